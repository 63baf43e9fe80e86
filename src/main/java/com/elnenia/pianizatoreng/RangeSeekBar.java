/*
 * Draws a horizontal track with two draggable circular thumbs that mark a sub-range of [minValue,
 * maxValue], each with a number label above it. onDraw turns the stored left and right values into
 * x positions through valueToPixel. onTouchEvent runs the reverse path: pixelToValue, then
 * snapToStep, then clamping that keeps the thumbs at least one step apart. The pressed flags set
 * on ACTION_DOWN decide which thumb later ACTION_MOVE events update, and both are cleared on
 * release or cancel. Each accepted move reports both values to the listener and schedules a
 * redraw.
 */
package com.elnenia.pianizatoreng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private Paint trackPaint;
    private Paint activePaint;
    private Paint thumbPaint;
    private Paint thumbCenterPaint;
    private Paint thumbBorderPaint;
    private Paint textPaint;

    private float minValue = 0;
    private float maxValue = 100;
    private float leftValue = 25;
    private float rightValue = 75;
    private float step = 1;
    /**
     * These initializers run after the View constructor and before init(), so textSize already
     * holds the resource value when init() applies it to textPaint.
     */
    private float trackHeight = getResources().getDimension(R.dimen.trackHeight);
    private float  thumbRadius = getResources().getDimension(R.dimen.begun_radius);
    private float  textSize = getResources().getDimension(R.dimen.seekbar_txt);

    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE; at most one becomes true, because the down
     * handler uses an else-if.
     */
    private boolean leftThumbPressed = false;
    private boolean rightThumbPressed = false;

    private OnRangeChangeListener listener;

    public RangeSeekBar(Context context) {
        super(context);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds every Paint once so onDraw creates none of them; the active range and the thumb
     * border start with the same blue.
     */
    private void init() {
        trackPaint = new Paint();
        trackPaint.setColor(0xFFCCCCCC);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);

        activePaint = new Paint();
        activePaint.setColor(0xFF0000FF);
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint();
        thumbPaint.setColor(getResources().getColor(R.color.begunok));
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);

        thumbCenterPaint = new Paint();
        thumbCenterPaint.setColor(getResources().getColor(R.color.black));
        thumbCenterPaint.setAntiAlias(true);
        thumbCenterPaint.setStyle(Paint.Style.FILL);

        float thumbBorderWidth = getResources().getDimension(R.dimen.begun_outline);// Установите нужную ширину кисти
        thumbBorderPaint = new Paint();
        thumbBorderPaint.setColor(0xFF0000FF);
        thumbBorderPaint.setAntiAlias(true);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(thumbBorderWidth);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The track is inset by thumbRadius at each end, so a thumb sitting at minValue or
        // maxValue stays fully inside the view.
        float centerY = height / 2f;

        // Example: width 300, thumbRadius 20, range 0–100 and leftValue 25 give x = 20 + 0.25 ×
        // 260 = 85.
        float leftX = valueToPixel(leftValue);
        float rightX = valueToPixel(rightValue);

        // Draw background track
        canvas.drawRect(thumbRadius, centerY - trackHeight / 2, width - thumbRadius,
                centerY + trackHeight / 2, trackPaint);

        // Draw active range
        canvas.drawRect(leftX, centerY - trackHeight / 2, rightX,
                centerY + trackHeight / 2, activePaint);

        // Draw thumbs
        drawThumbWithText(canvas, leftX, centerY, leftValue + 1);
        // Both labels show the stored value plus one, so a rightValue of 75 is drawn as 76.
        drawThumbWithText(canvas, rightX, centerY, rightValue + 1);
    }

    /**
     * Paints the filled circle, then its stroked outline, then a centre dot of a quarter radius;
     * the text baseline sits 10 pixels above the circle's top, centred on x by the CENTER
     * alignment.
     */
    private void drawThumbWithText(Canvas canvas, float x, float y, float value) {
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
        canvas.drawCircle(x, y, thumbRadius, thumbBorderPaint);
        canvas.drawCircle(x, y, thumbRadius / 4, thumbCenterPaint);

        String text = formatValue(value);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, x, y - thumbRadius - 10, textPaint); // 10 - отступ вверх над бегунком
    }


    /**
     * Whole values print without decimals (26.0 gives "26"); others get one decimal through
     * String.format with the default locale, so the separator can differ.
     */
    private String formatValue(float value) {
        // Отображаем как целое число, если значение целое
        int intValue = (int) value;
        if (value == intValue) {
            return String.valueOf(intValue);
        } else {
            return String.format("%.1f", value);
        }
    }

    /**
     * Ticks run from 15 to 5 pixels above the centre line at each step from minValue to maxValue;
     * the guard stops a zero or negative step from looping forever.
     */
    private void drawStepMarks(Canvas canvas, float centerY) {
        if (step <= 0) return;

        Paint pPaint = new Paint();
        pPaint.setColor(Color.DKGRAY);
        pPaint.setStrokeWidth(2);

        for (float v = minValue; v <= maxValue; v += step) {
            float x = valueToPixel(v);
            canvas.drawLine(x, centerY - 15, x, centerY - 5, pPaint);
        }
    }

    /**
     * Always returns true, so the view keeps getting the MOVE and UP events of a gesture that
     * started on it, even when the touch missed both thumbs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float newValue;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test uses only horizontal distance, within 1.5 thumb radii; the left
                // thumb is tested first, so it is grabbed when both are within reach.
                float leftX = valueToPixel(leftValue);
                float rightX = valueToPixel(rightValue);

                // Проверка нажатия на левый бегунок
                if (Math.abs(x - leftX) <= thumbRadius * 1.5) {
                    leftThumbPressed = true;
                }
                // Проверка нажатия на правый бегунок
                else if (Math.abs(x - rightX) <= thumbRadius * 1.5) {
                    rightThumbPressed = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A touch beyond either end of the track maps to a value outside the range; the
                // clamps below pull it back.
                newValue = pixelToValue(x);
                newValue = snapToStep(newValue);

                if (leftThumbPressed) {
                    // The left value stays within [minValue, rightValue − step]; with right 75 and
                    // step 1, dragging to 80 leaves it at 74.
                    leftValue = Math.max(minValue, Math.min(newValue, rightValue - step));
                    if (listener != null) listener.onRangeChanged(leftValue, rightValue);
                    invalidate();
                } else if (rightThumbPressed) {
                    // The same rule mirrored: the right value stays within [leftValue + step,
                    // maxValue].
                    rightValue = Math.min(maxValue, Math.max(newValue, leftValue + step));
                    if (listener != null) listener.onRangeChanged(leftValue, rightValue);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                leftThumbPressed = false;
                rightThumbPressed = false;
                break;
        }
        return true;
    }

    /**
     * Rounds to the nearest multiple of step counted from minValue: with min 0 and step 5, a value
     * of 12.4 is 2.48 steps, rounded to 2, giving 10.
     */
    private float snapToStep(float value) {
        if (step <= 0) return value;

        float stepsFromMin = (value - minValue) / step;
        int nearestStep = Math.round(stepsFromMin);
        return minValue + (nearestStep * step);
    }

    /**
     * A linear map of [minValue, maxValue] onto [thumbRadius, width − thumbRadius]; pixelToValue
     * is its inverse.
     */
    private float valueToPixel(float value) {
        return thumbRadius + (value - minValue)
                / (maxValue - minValue) * (getWidth() - 2 * thumbRadius);
    }

    private float pixelToValue(float pixel) {
        return minValue + (pixel - thumbRadius)
                / (getWidth() - 2 * thumbRadius) * (maxValue - minValue);
    }

    // Public methods
    public void setRange(float min, float max) {
        // Both thumbs move to the new ends, so any earlier selection is dropped.
        this.minValue = min;
        this.maxValue = max;
        this.leftValue = min;
        this.rightValue = max;
        requestLayout();
        invalidate();
    }

    public void setValues(float left, float right) {
        // Each value is clamped into [minValue, maxValue] on its own; it is not snapped to step
        // and not ordered against the other value.
        leftValue = Math.max(minValue, Math.min(left, maxValue));
        rightValue = Math.max(minValue, Math.min(right, maxValue));
        invalidate();
    }

    public void setStep(float step) {
        this.step = step;
        // Passes the current values back through setValues, which only re-clamps them to the
        // range; they are not moved onto the new step grid.
        setValues(leftValue, rightValue);
    }

    public float getStep() {
        return step;
    }

    public float getLeftValue() {
        return leftValue;
    }

    public float getRightValue() {
        return rightValue;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    // Color customization methods
    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    public void setActiveColor(int color) {
        activePaint.setColor(color);
        thumbBorderPaint.setColor(color);
        invalidate();
    }

    public void setThumbRadius(float radius) {
        // The radius also shifts the pixel-to-value mapping, because both conversions inset the
        // track by thumbRadius.
        this.thumbRadius = radius;
        invalidate();
    }

    public void setTrackHeight(float height) {
        this.trackHeight = height;
        invalidate();
    }

    // Метод установки размера шрифта
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidate();
    }

    // Метод установки цвета текста
    public void setTextColor(int color) {
        // Uses the same paint as setThumbTextColor, so either call recolours the thumb labels.
        textPaint.setColor(color);
        invalidate();
    }

    public void setThumbTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setThumbBorderPaint(int color) {
        // Changes only the outline, whereas setActiveColor recolours the outline and the active
        // range together.
        thumbBorderPaint.setColor(color);
        invalidate();
    }

    // Метод получения текущего размера шрифта
    public float getTextSize() {
        return textSize;
    }

    public void setCustomTypeface(Typeface typeface) {
        // A null typeface is ignored and the current one is kept.
        if (typeface != null) {
            textPaint.setTypeface(typeface);
            invalidate();
        }
    }

    /**
     * Receives the stored left and right values, without the plus one shown in the labels, after
     * each accepted drag step.
     */
    public interface OnRangeChangeListener {
        void onRangeChanged(float min, float max);
    }
}
