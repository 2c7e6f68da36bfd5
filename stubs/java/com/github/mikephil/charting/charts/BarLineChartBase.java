// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase (not served):
// draws the x axis along the bottom, the left and right y axes, grid, limit lines, legend and
// borders, and maps data coordinates to pixels for the bar and line subclasses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawBorders;
    /**
     * On by default here, while the library's chart leaves the grid background off until it is
     * turned on.
     */
    private boolean drawGridBackground = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The drawing area and the data range shown in it, valid while drawing. */
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Extra x range on each side of the data, e.g. half a bar. */
    protected float xPadding() {
        return 0f;
    }

    protected float toPixelX(float x) {
        return content.left + (xMax == xMin ? 0.5f : (x - xMin) / (xMax - xMin)) * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (yMax == yMin ? 0.5f : (y - yMin) / (yMax - yMin)) * content.height();
    }

    protected abstract void drawData(Canvas canvas);

    /** Writes each entry's formatted y value above it when the data asks for it. */
    protected void drawValues(Canvas canvas) {
        if (!data.isDrawValuesEnabled()) return;
        // Values use the left axis's formatter, text size and colour, not each data set's own
        // value formatter and text settings as in the library.
        setText(axisLeft);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (DataSet<?> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                float y = set.getEntryForIndex(i).getY() * phaseY;
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getY()),
                        toPixelX(x), toPixelY(y) - dp(3), textPaint);
            }
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        xMin = xAxis.isAxisMinimumCustom() ? xAxis.getAxisMinimum() : data.getXMin() - xPadding();
        xMax = xAxis.isAxisMaximumCustom() ? xAxis.getAxisMaximum() : data.getXMax() + xPadding();
        // Both y axes and the limit lines share this left-axis range, and without a custom minimum
        // it always reaches down to 0 with no margin; the library gives each y axis its own range
        // from the data sets bound to it and adds a percentage of space above and below.
        YAxis rangeAxis = axisLeft;
        yMin = rangeAxis.isAxisMinimumCustom() ? rangeAxis.getAxisMinimum() : Math.min(0f, data.getYMin());
        yMax = rangeAxis.isAxisMaximumCustom() ? rangeAxis.getAxisMaximum() : data.getYMax();
        if (yMax <= yMin) yMax = yMin + 1f;

        float pad = dp(4);
        float left = pad + (axisLeft.isEnabled() ? labelWidth(axisLeft) + pad : 0f);
        float right = pad + dp(getExtraRightOffset()) + (axisRight.isEnabled() ? labelWidth(axisRight) + pad : 0f);
        setText(xAxis);
        float bottom = pad + (xAxis.isEnabled() ? textPaint.getTextSize() + pad : 0f);
        if (getLegend().isEnabled()) bottom += dp(getLegend().getTextSize()) + pad;
        content.set(left, pad + dp(6), getWidth() - right, getHeight() - bottom);

        if (drawGridBackground) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, linePaint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        drawLimitLines(canvas, true);

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
        drawValues(canvas);

        drawLimitLines(canvas, false);
        if (drawBorders) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(1));
            linePaint.setColor(Color.BLACK);
            canvas.drawRect(content, linePaint);
        }
        if (getLegend().isEnabled()) drawLegend(canvas);
    }

    private void setText(AxisBase axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
    }

    private float[] yLabels(YAxis axis) {
        float min = axis.isAxisMinimumCustom() ? axis.getAxisMinimum() : yMin;
        float max = axis.isAxisMaximumCustom() ? axis.getAxisMaximum() : yMax;
        return axis.computeLabels(min, max);
    }

    private float labelWidth(YAxis axis) {
        setText(axis);
        float width = 0f;
        for (float v : yLabels(axis)) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) return;
        linePaint.setStyle(Paint.Style.STROKE);
        float[] labels = yLabels(axis);
        if (axis.isDrawGridLinesEnabled()) {
            linePaint.setColor(axis.getGridColor());
            linePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
            for (float v : labels) {
                float y = toPixelY(v);
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            linePaint.setColor(axis.getZeroLineColor());
            linePaint.setStrokeWidth(dp(1));
            canvas.drawLine(content.left, toPixelY(0), content.right, toPixelY(0), linePaint);
        }
        float x = leftSide ? content.left : content.right;
        if (axis.isDrawAxisLineEnabled()) {
            linePaint.setColor(axis.getAxisLineColor());
            linePaint.setStrokeWidth(dp(1));
            canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        }
        setText(axis);
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = dp(4) * (leftSide ? -1 : 1);
        for (float v : labels) {
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x + gap,
                    toPixelY(v) + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        float[] labels = xAxis.computeLabels(xMin, xMax);
        linePaint.setStyle(Paint.Style.STROKE);
        if (xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(xAxis.getGridColor());
            linePaint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
            for (float v : labels) {
                canvas.drawLine(toPixelX(v), content.top, toPixelX(v), content.bottom, linePaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint.setColor(xAxis.getAxisLineColor());
            linePaint.setStrokeWidth(dp(1));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
        // The labels always go below the area, because the axis position is never read here; the
        // library honours it and defaults to the top.
        setText(xAxis);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float v : labels) {
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), toPixelX(v),
                    content.bottom + dp(4) + textPaint.getTextSize(), textPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behindData) continue;
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) continue;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(dp(line.getLineWidth()));
                if (line.getDash() != null) {
                    paint.setPathEffect(new DashPathEffect(new float[] {dp(line.getDash()[0]),
                            dp(line.getDash()[1])}, dp(line.getDashPhase())));
                }
                float y = toPixelY(line.getLimit());
                Path path = new Path();
                path.moveTo(content.left, y);
                path.lineTo(content.right, y);
                canvas.drawPath(path, paint);
                if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                    textPaint.setTextSize(dp(line.getTextSize()));
                    textPaint.setColor(line.getTextColor());
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(line.getLabel(), content.right - dp(4), y - dp(4), textPaint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        textPaint.setTextSize(dp(getLegend().getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float x = content.left;
        float y = getHeight() - dp(4);
        float box = textPaint.getTextSize() * 0.8f;
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (DataSet<?> set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            fill.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, fill);
            x += box + dp(4);
            textPaint.setColor(getLegend().getTextColor());
            canvas.drawText(set.getLabel(), x, y, textPaint);
            x += textPaint.measureText(set.getLabel()) + dp(8);
        }
    }
}
