/*
 * Each frame, a Camera is rotated about the Y axis by 360 degrees times the interpolated time, and
 * its matrix is copied into the transformation. initialize records the centre of the view so the
 * turn pivots there.
 */
package com.selrero.main.widget.clock;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Turns a view once round its vertical axis, about its centre, in one second.
 */
public class AwardRotateAnimation extends Animation {
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    public AwardRotateAnimation() {
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The centre is half the animated view's size: a 200 by 100 px view gives 100 and 50.
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        // save and restore stop each frame's rotation from adding to the one before it.
        camera.restore();
        // Moving to the origin before the rotation and back after it makes the view turn round its
        // centre instead of its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
