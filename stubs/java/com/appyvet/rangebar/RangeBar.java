// Stand-in for MaterialRangeBar's com.appyvet.rangebar.RangeBar (not served): a horizontal bar with
// evenly spaced ticks from tickStart to tickEnd and two thumbs (only the right one when the range is
// off) that snap to ticks when dragged; the listener hears the thumb indices and tick values.
// Sizes as the app passes them: selector size, bar weight and bar bottom padding in px, the rest in dp.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnRangeBarChangeListener listener;
    private boolean rangeEnabled = true;
    private float tickStart = 0f;
    private float tickEnd = 5f;
    private float tickInterval = 1f;
    private float tickHeight = 1f;
    private int tickColor = Color.GRAY;
    private float pinRadius = 12f;
    private float pinPadding = 4f;
    private float selectorSize;
    private int selectorColor = Color.DKGRAY;
    private int connectingLineColor = Color.DKGRAY;
    private float connectingLineWeight = 2f;
    private int barColor = Color.LTGRAY;
    private float barWeight;
    private float barPaddingBottom = -1f;
    private int leftIndex;
    private int rightIndex;
    private boolean draggingLeft;

    public RangeBar(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        selectorSize = 8f * density;
        barWeight = 2f * density;
        rightIndex = getTickCount() - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setRangeBarEnabled(boolean enabled) {
        rangeEnabled = enabled;
        if (!enabled) leftIndex = 0;
        invalidate();
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        clampIndices();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        clampIndices();
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        clampIndices();
    }

    public void setTickHeight(float tickHeightDp) {
        tickHeight = tickHeightDp;
        invalidate();
    }

    public void setTickColor(int color) {
        tickColor = color;
        invalidate();
    }

    public void setPinRadius(float pinRadiusDp) {
        pinRadius = pinRadiusDp;
        invalidate();
    }

    public void setPinPadding(float pinPaddingDp) {
        pinPadding = pinPaddingDp;
        invalidate();
    }

    public void setSelectorSize(float selectorSizePx) {
        selectorSize = selectorSizePx;
        invalidate();
    }

    public void setSelectorColor(int color) {
        selectorColor = color;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        connectingLineColor = color;
        invalidate();
    }

    public void setConnectingLineWeight(float weightDp) {
        connectingLineWeight = weightDp;
        invalidate();
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public void setBarWeight(float weightPx) {
        barWeight = weightPx;
        invalidate();
    }

    public void setBarPaddingBottom(float paddingPx) {
        barPaddingBottom = paddingPx;
        invalidate();
    }

    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        int last = getTickCount() - 1;
        // Indices outside the ticks are clamped here, and a right index below the left is raised
        // to it, with no error; MaterialRangeBar throws IllegalArgumentException for out-of-bounds
        // pin indices.
        int left = rangeEnabled ? Math.max(0, Math.min(leftPinIndex, last)) : 0;
        int right = Math.max(left, Math.min(rightPinIndex, last));
        setIndices(left, right);
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    private int getTickCount() {
        // A non-positive interval, or an end at or below the start, leaves one tick in this stub,
        // whereas MaterialRangeBar's tick setters throw IllegalArgumentException when the tick
        // count would fall under two.
        if (tickInterval <= 0) return 1;
        return Math.max(1, (int) Math.floor((tickEnd - tickStart) / tickInterval + 1e-4) + 1);
    }

    private String tickValue(int index) {
        float value = tickStart + index * tickInterval;
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void clampIndices() {
        int last = getTickCount() - 1;
        leftIndex = Math.min(leftIndex, last);
        rightIndex = Math.min(rightIndex, last);
        invalidate();
    }

    private void setIndices(int left, int right) {
        boolean changed = left != leftIndex || right != rightIndex;
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (changed && listener != null) {
            listener.onRangeChangeListener(this, left, right, tickValue(left), tickValue(right));
        }
    }

    private float barLeft() {
        return getPaddingLeft() + selectorSize;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - selectorSize;
    }

    private float tickX(int index) {
        int count = getTickCount();
        return count == 1 ? barLeft() : barLeft() + (barRight() - barLeft()) * index / (count - 1);
    }

    private int nearestTick(float x) {
        int count = getTickCount();
        if (count == 1 || barRight() <= barLeft()) return 0;
        int index = Math.round((x - barLeft()) / (barRight() - barLeft()) * (count - 1));
        return Math.max(0, Math.min(index, count - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int tick = nearestTick(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = rangeEnabled
                        && Math.abs(event.getX() - tickX(leftIndex)) < Math.abs(event.getX() - tickX(rightIndex));
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) setIndices(Math.min(tick, rightIndex), rightIndex);
                else setIndices(leftIndex, Math.max(tick, leftIndex));
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = barPaddingBottom >= 0 ? getHeight() - barPaddingBottom : getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(barColor);
        paint.setStrokeWidth(barWeight);
        canvas.drawLine(barLeft(), y, barRight(), y, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(tickColor);
        for (int i = 0; i < getTickCount(); i++) {
            canvas.drawCircle(tickX(i), y, tickHeight * density, paint);
        }

        float from = rangeEnabled ? tickX(leftIndex) : barLeft();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(connectingLineColor);
        paint.setStrokeWidth(connectingLineWeight * density);
        canvas.drawLine(from, y, tickX(rightIndex), y, paint);

        paint.setStyle(Paint.Style.FILL);
        if (rangeEnabled) drawThumb(canvas, leftIndex, y);
        drawThumb(canvas, rightIndex, y);
    }

    private void drawThumb(Canvas canvas, int index, float y) {
        float x = tickX(index);
        paint.setColor(selectorColor);
        canvas.drawCircle(x, y, selectorSize, paint);
        if (pinRadius > 0) {
            float radius = pinRadius * density;
            float pinY = y - selectorSize - pinPadding * density - radius;
            canvas.drawCircle(x, pinY, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius);
            canvas.drawText(tickValue(index), x, pinY + radius / 3f, paint);
        }
    }
}
