/*
 * Draws itself as a rounded track, coloured by the opened state, with a white thumb. The thumb
 * sits at the right end when the switch is open and at the left end when it is closed. setOpened
 * and performClick both redraw the view. Measuring asks for a default size of 48 by 28 dp, which
 * the parent's spec can change.
 */
package com.selrero.main.setting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch: a click flips it, then the click listener runs and can read isOpened(). The
 * listener hears the switch turning off only when responseClickWhenClose is set.
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private boolean responseClickWhenClose;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without clickable, a tap would not reach performClick, so the switch would never flip.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean getResponseClickWhenClose() {
        return responseClickWhenClose;
    }

    public void setResponseClickWhenClose(boolean responseClickWhenClose) {
        this.responseClickWhenClose = responseClickWhenClose;
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        // The state flips first, so this tests the new state: turning on reaches the listener, and
        // turning off reaches it only with responseClickWhenClose.
        if (opened || responseClickWhenClose) {
            return super.performClick();
        }
        // Reports the click as handled even though no listener ran.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // resolveSize keeps the default unless the spec is exact or its limit is smaller. At
        // density 2, for example, the default is 96 by 56 px.
        setMeasuredDimension(resolveSize((int) (48 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        track.set(0, 0, getWidth(), height);
        paint.setColor(opened ? Color.parseColor("#FF2856") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        float thumbX = opened ? getWidth() - height / 2 : height / 2;
        // A radius of height/2 - 2 leaves a 2 px rim inside the track. With a height of 56, the
        // thumb has radius 26 and its centre is 28 px from the end.
        canvas.drawCircle(thumbX, height / 2, height / 2 - 2, paint);
    }
}
