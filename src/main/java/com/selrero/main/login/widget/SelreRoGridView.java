/*
 * Measures its height with an AT_MOST limit that no real layout reaches, so the grid takes the
 * full height of all its rows. On a finger lift that lands on no cell, it calls the blank-click
 * listener before normal touch handling runs.
 */
package com.selrero.main.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that shows all its rows (for grids inside scrolling lists) and reports a tap that
 * lands between or beside its cells.
 */
public class SelreRoGridView extends GridView {

    public interface OnClickBlankListener {
        void onClickBlank();
    }

    private OnClickBlankListener clickBlankListener;

    public SelreRoGridView(Context context) {
        super(context);
    }

    public SelreRoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelreRoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickBlankListener(OnClickBlankListener listener) {
        clickBlankListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is very large but still fits in a MeasureSpec's size bits, so the
        // grid can grow as tall as its rows need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is checked, and the event still goes to super, so item clicks and
        // scrolling keep working.
        if (clickBlankListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            clickBlankListener.onClickBlank();
        }
        return super.onTouchEvent(ev);
    }
}
