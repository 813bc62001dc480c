/*
 * Keeps the two thumb positions as floats in minPercentage and maxPercentage, which the setters
 * and onTouchEvent write and onDraw and the getters read. onTouchEvent turns a finger's x into a
 * percentage with the inverse of xOf, so drawing and touch share one mapping. On ACTION_DOWN it
 * picks a thumb and records it in draggingMin, and every later ACTION_MOVE of the gesture moves
 * that same thumb. It reports each move, and the end of the gesture, to the DhdBarCallBack.
 * onMeasure adds room for the labels only while a unit is set.
 */
package com.selrero.main.widget.clock.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range. minValue and maxValue are the thumbs' places in
 * percent (0 to 100) of the bar; a touch moves the nearer thumb to the finger, and the low thumb
 * never passes the high one. The units, when set, are written under the two ends.
 */
public class RangeSeekbar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius, 10dp. It also insets both ends of the track, so a thumb at 0 or 100 stays
     * inside the padding.
     */
    private final float radius;
    /**
     * Both percentages stay within 0 <= min <= max <= 100, because the setters and the touch code
     * clamp them against each other.
     */
    private float minPercentage = 0;
    private float maxPercentage = 100;
    private String minUnit;
    private String maxUnit;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture, so a drag never switches thumbs
     * midway.
     */
    private boolean draggingMin;
    private DhdBarCallBack callBack;

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp() needs getResources(), so it is only called after super() has run.
        radius = dp(10);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        trackPaint.setStrokeWidth(dp(3));
        rangePaint.setColor(Color.parseColor("#FF2856"));
        rangePaint.setStrokeWidth(dp(3));
        thumbPaint.setColor(Color.parseColor("#FF2856"));
        textPaint.setColor(Color.parseColor("#989898"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCallBack(DhdBarCallBack callBack) {
        this.callBack = callBack;
    }

    public int getMinValue() {
        // Rounds to the nearest whole percent, for example 33.6 gives 34.
        return Math.round(minPercentage);
    }

    public void setMinValue(int minValue) {
        // The clamp is to [0, current max]. With max 40, setMinValue(55) gives 40. To move a range
        // upward, such as from 0–40 to 50–80, call setMaxValue first.
        minPercentage = Math.max(0, Math.min(minValue, maxPercentage));
        invalidate();
    }

    public int getMaxValue() {
        return Math.round(maxPercentage);
    }

    public void setMaxValue(int maxValue) {
        // The clamp is to [current min, 100]. With min 60, setMaxValue(30) gives 60, so to move a
        // range downward, call setMinValue first.
        maxPercentage = Math.min(100, Math.max(maxValue, minPercentage));
        invalidate();
    }

    public void setUnit(String minUnit, String maxUnit) {
        this.minUnit = minUnit;
        this.maxUnit = maxUnit;
        // Setting or clearing units changes the height that onMeasure returns, so a new layout
        // pass is requested.
        requestLayout();
    }

    private boolean hasUnits() {
        return minUnit != null || maxUnit != null;
    }

    private float trackLeft() {
        return getPaddingLeft() + radius;
    }

    private float trackWidth() {
        // At least 1 pixel, so the division in onTouchEvent never divides by zero before layout or
        // on a view narrower than its padding.
        return Math.max(1, getWidth() - getPaddingRight() - radius - trackLeft());
    }

    private float xOf(float percentage) {
        // Example: paddingLeft 0, a radius of 30px and a width of 330 give trackLeft 30 and
        // trackWidth 270, so 50% maps to 30 + 135 = 165.
        return trackLeft() + trackWidth() * percentage / 100;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a radius of 30px, no padding, 36px text and a 12px dp(4) give 60 + 36 + 12 =
        // 108 with units, or 60 without them.
        float height = 2 * radius + getPaddingTop() + getPaddingBottom() + (hasUnits() ? textPaint.getTextSize() + dp(4) : 0);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Thumb centres and the track sit one radius below the top padding, matching the 2 *
        // radius that onMeasure reserves.
        float cy = getPaddingTop() + radius;
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, trackPaint);
        canvas.drawLine(xOf(minPercentage), cy, xOf(maxPercentage), cy, rangePaint);
        canvas.drawCircle(xOf(minPercentage), cy, radius, thumbPaint);
        canvas.drawCircle(xOf(maxPercentage), cy, radius, thumbPaint);
        // drawText places text by its baseline, so the baseline goes one text size below a 4dp gap
        // under the thumbs. This is the same room onMeasure adds.
        float textY = cy + radius + dp(4) + textPaint.getTextSize();
        if (minUnit != null) {
            canvas.drawText(minUnit, getPaddingLeft(), textY, textPaint);
        }
        if (maxUnit != null) {
            // The width is measured so that the right label ends at the right padding.
            canvas.drawText(maxUnit, getWidth() - getPaddingRight() - textPaint.measureText(maxUnit), textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example with the numbers above: x 300 gives 270 * 100 / 270 = 100. x 10 gives a negative
        // value, clamped to 0, so a touch past either end pins a thumb to that end.
        float percentage = Math.max(0, Math.min(100, (event.getX() - trackLeft()) * 100 / trackWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer thumb follows; where they meet, the side of the touch decides.
                float toMin = Math.abs(percentage - minPercentage);
                float toMax = Math.abs(percentage - maxPercentage);
                // Example: with both thumbs at 50, a touch at 40 picks min and a touch at 60 picks
                // max, so the thumbs can always be pulled apart.
                draggingMin = toMin < toMax || (toMin == toMax && percentage < minPercentage);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    // Each thumb is capped by the other one, so a drag past the other thumb leaves
                    // both at the same place.
                    minPercentage = Math.min(percentage, maxPercentage);
                } else {
                    maxPercentage = Math.max(percentage, minPercentage);
                }
                invalidate();
                if (callBack != null) {
                    callBack.onTouching(minPercentage, maxPercentage);
                }
                // Returning true claims the gesture, so the later MOVE and UP events reach this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel also reports an end, so the listener gets a final value even when the gesture
            // is taken away.
            case MotionEvent.ACTION_CANCEL:
                if (callBack != null) {
                    callBack.onEndTouch(minPercentage, maxPercentage);
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
