/*
 * Draws a horizontal line, as thick as the view is tall, that grows outward from the centre. An
 * optional mirrored gradient keeps the start colour near the middle and fades to the end colour at
 * both tips. start builds a scale animator and an alpha-fade animator; both write mScaleProportion
 * and mAlpha, which onDraw reads on each invalidate. When the fade ends, it restarts the scale
 * animator. onSizeChanged sets the sizes and gradients, and stop cancels and drops both animators
 * so the next start rebuilds them.
 */
package com.selrero.main.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.selrero.R;

public class LineLoadingView extends View {

    private Paint mPaint;
    /**
     * Horizontal scale applied about the centre in onDraw: 0 hides the line and 1 spans the full
     * width. It stays 0 before start, so nothing shows until the animation runs.
     */
    private float mScaleProportion; //缩放比例
    private int mLineStartColor; //线条起始颜色
    private int mLineEndColor; //线条结束颜色
    /**
     * Fraction of each half, measured from the centre, that keeps the start colour before fading.
     */
    private float mLineProportion; //LineStartColor, mLineStartColor显示大小占比
    private int mHeight; //高度
    private int mWidth; //宽度
    private int mAlpha = 255; //透明度
    private int mDuration; //动画持续时间
    private ValueAnimator mAnimator; //动画
    private ValueAnimator mAlphaAnimator; //透明动画
    private boolean mHasShader; //有无渲染
    private LinearGradient shaderLeft; //左
    private LinearGradient shaderRight; //右
    /**
     * Recomputed in onSizeChanged; the two halves meet at centerX.
     */
    int centerX;
    int centerY;

    public LineLoadingView(Context context) {
        this(context, null);
    }

    public LineLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LineLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within the styleable, and each falls back to its default
        // when unset; the array is recycled once all reads are done.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineLoadingViewStyle);
        mLineStartColor = typedArray.getColor(3, 0xFFFFFF00);
        mLineEndColor = typedArray.getColor(2, 0xFFFFFFFF);
        mLineProportion = typedArray.getFloat(4, 0.2f);
        mDuration = typedArray.getInt(0, 500);
        mHasShader = typedArray.getBoolean(1, false);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mLineStartColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        centerX = mWidth / 2;
        centerY = mHeight / 2;
        // Stroke width equals the view height, so a line drawn along centerY fills the view
        // vertically.
        mPaint.setStrokeWidth(h); //设置线条宽度
        if (mHasShader) {
            // For w=200, h=4 and proportion 0.2, the right gradient runs from x=100 to x=200: it
            // holds the start colour over the first 20% and fades to the end colour at the tip.
            // The left gradient mirrors this from x=0 to x=100.
            shaderRight = new LinearGradient(mWidth / 2, 0, mWidth, mHeight,
                    new int[]{mLineStartColor, mLineStartColor, mLineEndColor}, new float[]{0, mLineProportion, 1}, Shader.TileMode.CLAMP);
            shaderLeft = new LinearGradient(0, 0, mWidth / 2, mHeight,
                    new int[]{mLineEndColor, mLineStartColor, mLineStartColor}, new float[]{0, 1 - mLineProportion, 1}, Shader.TileMode.CLAMP);
        }
    }

    public void start() {
        if (mAnimator == null) {
            // Listeners are attached only when the animator is created, so repeated start calls
            // never stack them.
            mAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator.setInterpolator(new AccelerateInterpolator());
            mAnimator.setDuration(mDuration);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScaleProportion = (float) animation.getAnimatedValue();
                    // Every growth frame forces full opacity so that no leftover fade value shows.
                    mAlpha = 255;
                    invalidate();
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAlpha = 255;
                    mScaleProportion = 0;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAlpha = 255;
                    mScaleProportion = 1;
                }
            });
            // Fades from 255 to 1 over 100 ms while holding the line at full width.
            mAlphaAnimator = ValueAnimator.ofInt(255, 1);
            mAlphaAnimator.setInterpolator(new LinearInterpolator());
            mAlphaAnimator.setDuration(100);
            mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAlpha = (int) animation.getAnimatedValue();
                    mScaleProportion = 1;
                    invalidate();
                }
            });
            mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAlpha = 255;
                    mScaleProportion = 1;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAlpha = 255;
                    mScaleProportion = 0;
                    // Resets to a hidden, opaque line and then regrows it, forming the loop for as
                    // long as mAnimator exists.
                    if (mAnimator != null) {
                        mAnimator.start();
                    }
                }
            });
            mAnimator.start();
        } else {
            // An existing animator is reused and restarted only when idle, so a second start call
            // does not reset a running growth.
            if (!mAnimator.isRunning()) {
                mAnimator.start();
            }
        }
    }

    public void stop() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        if (mAlphaAnimator != null && mAlphaAnimator.isRunning()) {
            mAlphaAnimator.cancel();
        }
        // Cleared so that the next start builds fresh animators with the current mDuration.
        mAnimator = null;
        mAlphaAnimator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Scaling about the centre shrinks both halves evenly; at 0.5 with width 200, the drawn
        // line spans x=50 to x=150, and the shaders scale with it.
        canvas.scale(mScaleProportion, 1, mWidth / 2, mHeight / 2);
        mPaint.setAlpha(mAlpha);
        if (mHasShader) {
            mPaint.setShader(shaderRight);
        }

        // Both halves share one paint, so each shader must be set just before its half is drawn;
        // without shaders, both halves use mLineStartColor.
        canvas.drawLine(centerX, centerY, mWidth, centerY, mPaint);
        if (mHasShader) {
            mPaint.setShader(shaderLeft);
        }
        canvas.drawLine(0, centerY, centerX, centerY, mPaint);
        canvas.restore();
    }
}
