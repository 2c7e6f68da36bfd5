/*
 * Sets up an androidplot XYPlot with nine domain slots, 0 to 8, and fills them with bar series and
 * a dashed target line. The bar helpers pad the caller's values with one extra value at each end,
 * so seven values fill the nine slots. That matches the nine points of addTargetSeries and the
 * label lookup in setDomainLabels, which leaves slots 0 and 8 blank when seven labels are given.
 * The two formats turn axis numbers into duration text or slot labels.
 */
package com.valleria.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.androidplot.Plot;
import com.androidplot.ui.Insets;
import com.androidplot.ui.Size;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class GraphUtils {
    /**
     * Reads the axis value as seconds and takes the text from Tools.getDisplayStringForDuration. A
     * value that is not a Number throws ClassCastException, and parseObject always returns null.
     */
    public static class DurationFormat extends Format {

        @Override
        public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
            double timeInSeconds = ((Number) object).doubleValue();

            buffer.append(Tools.getDisplayStringForDuration(timeInSeconds));
            return buffer;
        }

        @Override
        public Object parseObject(String string, ParsePosition position) {
            return null;
        }
    }

    /**
     * Changes the caller's list: maxValue is inserted at the front and appended at the end, so a
     * list reused across calls grows by two each time. One series per slot is then added, where
     * only that slot holds its own value and every other slot holds maxValue. Example: [3, 5] with
     * max 10 becomes [10, 3, 5, 10], and the series for slot 1 is [10, 3, 10, 10], drawn at alpha
     * 0.25.
     */
    public static void addBarGraphSeries(XYPlot plot, List<Number> values, int color, Number maxValue) {
        values.add(0, maxValue);
        values.add(maxValue);
        final int numberOfValues = values.size();
        for (int i = 0; i < numberOfValues; i++) {
            final List<Number> singleValueList = makeSingleValueSerie(i, numberOfValues, values.get(i), maxValue);
            final BarFormatter formatter = new BarFormatter(color, Color.TRANSPARENT);
            // The alpha fraction is scaled to the 0 to 255 range and truncated. For example, 255
            // times 0.25 is 63.75, which becomes 63.
            formatter.getFillPaint().setAlpha((int) (255 * getAlphaByPosition(i)));
            plot.addSeries(new SimpleXYSeries(singleValueList, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, ""), formatter);
        }
        // Bar width is fixed at 13dp converted to pixels, whatever the plot width.
        plot.getRenderer(BarRenderer.class).setBarGroupWidth(
                BarRenderer.BarGroupWidthMode.FIXED_WIDTH, Tools.convertDpToPixels(plot.getContext(), 13));
    }

    private static List<Number> makeSingleValueSerie(int correctValuePosition, int length, Number value, Number maxValue) {
        final List<Number> values = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            values.add(i == correctValuePosition ? value : maxValue);
        }
        return values;
    }

    /**
     * The two-argument forms pass null as the padding value.
     */
    public static void addPositiveBarGraphSeries(XYPlot plot, List<Number> values) {
        addPositiveBarGraphSeries(plot, values, null);
    }

    public static void addPositiveBarGraphSeries(XYPlot plot, List<Number> values, Number topValue) {
        addBarGraphSeries(plot, values, Color.WHITE, topValue);
    }

    public static void addNegativeBarGraphSeries(XYPlot plot, List<Number> values) {
        addNegativeBarGraphSeries(plot, values, null);
    }

    /**
     * Same call as the positive variant: both use white and pass the bound on as maxValue, so they
     * draw identically.
     */
    public static void addNegativeBarGraphSeries(XYPlot plot, List<Number> values, Number bottomValue) {
        addBarGraphSeries(plot, values, Color.WHITE, bottomValue);
    }

    /**
     * Nine equal points draw a flat line across slots 0 to 8. The vertex and fill colours are 0,
     * which is fully transparent, so only the line shows.
     */
    public static void addTargetSeries(XYPlot plot, Number target) {
        final List<Number> targetValues = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            targetValues.add(target);
        }
        final LineAndPointFormatter formatter = new LineAndPointFormatter(
                Color.WHITE, 0, 0, new PointLabelFormatter(Color.TRANSPARENT));
        formatter.getLinePaint().setAlpha(200);
        // Draws dashes of 10 pixels followed by gaps of 5, starting at phase 0.
        formatter.getLinePaint().setPathEffect(new DashPathEffect(new float[]{10f, 5f}, 0));
        formatter.getLinePaint().setStyle(Paint.Style.STROKE);
        formatter.getLinePaint().setStrokeWidth(3f);

        final SimpleXYSeries targetSeries = new SimpleXYSeries(targetValues, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "<SeriesName>");
        plot.addSeries(targetSeries, formatter);
    }

    public static void initializeGraph(XYPlot plot) {
        plot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
        final XYGraphWidget graph = plot.getGraph();
        final float textSize = graph.getLineLabelStyle(XYGraphWidget.Edge.RIGHT).getPaint().getTextSize();
        // The width of five zeros, plus 3dp of spacing, sets the room the insets reserve for the
        // right-edge labels.
        final float labelWidth = graph.getLineLabelStyle(XYGraphWidget.Edge.RIGHT).getPaint().measureText("00000");
        final int threeDp = Tools.convertDpToPixels(plot.getContext(), 3);
        graph.setPaddingBottom(threeDp);
        graph.setGridInsets(new Insets(textSize / 2, textSize, 0, labelWidth + threeDp));
        graph.setSize(Size.FILL);
        // Moves each right-edge label down by half the text height minus 3dp. For example, with 30
        // pixel text and 3dp equal to 6 pixels, the label moves 9 pixels lower.
        graph.setLineLabelRenderer(XYGraphWidget.Edge.RIGHT, new XYGraphWidget.LineLabelRenderer() {
            @Override
            public void drawLabel(Canvas canvas, XYGraphWidget.LineLabelStyle style, Number val, float x, float y, boolean drawLabelOnLeft) {
                super.drawLabel(canvas, style, val, x, y + textSize / 2 - threeDp, drawLabelOnLeft);
            }
        });

        // A step of 1 over fixed bounds 0 to 8 gives one grid line per slot.
        plot.setDomainStep(StepMode.INCREMENT_BY_VAL, 1);
        plot.setDomainBoundaries(0, 8, BoundaryMode.FIXED);
    }

    public static void setDomainLabels(XYPlot plot, List<String> domainLabels) {
        // The labels are copied into an array now, so later changes to the list do not change the
        // axis.
        final String[] days = domainLabels.toArray(new String[]{});
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {
            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
                final int slot = ((Number) obj).intValue();
                // Slot 1 shows the first label. Slot 0 and any slot beyond the label count show
                // nothing.
                if (slot >= 1 && slot <= days.length) {
                    toAppendTo.append(days[slot - 1]);
                }
                return toAppendTo;
            }
            @Override
            public Object parseObject(String source, ParsePosition pos){
                return null;
            }
        });
    }

    private static float getAlphaByPosition(int position) {
        // Gives the bars at positions 1-6 a gradually increasing alpha.
        float alpha;
        switch (position) {
            case 1:
                alpha = 0.25f;
                break;
            case 2:
                alpha = 0.34f;
                break;
            case 3:
                alpha = 0.44f;
                break;
            case 4:
                alpha = 0.55f;
                break;
            case 5:
                alpha = 0.64f;
                break;
            case 6:
                alpha = 0.75f;
                break;
            // Position 0 and every position from 7 up stay fully opaque. This covers both padding
            // bars when seven values are given.
            default:
                alpha = 1;
        }
        return alpha;
    }
}
