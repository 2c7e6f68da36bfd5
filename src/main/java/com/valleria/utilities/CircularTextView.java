/*
 * Draws a text view on top of a circle. Each draw pass sets the height and width to the larger
 * side, paints a circular outline and an inset filled disc, then lets the text view draw its text
 * over them. Colors and the inset width come from setters, and setScoreDeviation picks the colors
 * and label from the sign of a number.
 */
package com.valleria.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valleria.R;

public class CircularTextView extends androidx.appcompat.widget.AppCompatTextView{
    /**
     * Gap in pixels between the outline radius and the filled disc; setStrokeWidth converts it
     * from dp.
     */
    private float strokeWidth;
    int strokeColor;
    int solidColor;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint solidPain = new Paint();
        solidPain.setColor(solidColor);
        solidPain.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // A 40x30 view gives h = 40 and r = 20, so both circles are centred at (20, 20) and the
        // fill radius is 20 minus strokeWidth.
        int h = Math.max(getHeight(), getWidth());
        int r = h /2;
        setHeight(h);
        setWidth(h);
        canvas.drawCircle(r, r, r, strokePaint);
        canvas.drawCircle(r, r, r - strokeWidth, solidPain);
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels by screen density, so 2 dp at density 3.0 gives a 6-pixel inset.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
    }

    public void setStrokeColor(String color) {
        setStrokeColor(Color.parseColor(color));
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setSolidColor(String color) {
        setSolidColor(Color.parseColor(color));
    }

    public void setSolidColor(int color) {
        solidColor = color;
    }

    public void setScoreDeviation(Context context, int deviation) {
        setSolidColor(Tools.getColor(context, R.color.transparent));
        if (deviation > 0) {
            int color = Tools.getColor(context, R.color.green_positive);
            setStrokeColor(color);
            setTextColor(color);
            // Positive values get an explicit plus sign, so 5 shows as +5; negative values already
            // carry their minus sign from String.valueOf.
            setText(String.format("+%d", deviation));
        } else if (deviation < 0)  {
            int color = Tools.getColor(context, R.color.hh_red);
            setStrokeColor(color);
            setTextColor(color);
            setText(String.valueOf(deviation));
        } else {
            // Zero shows a dash instead of a number and is the only case with a non-transparent
            // fill.
            int color = Tools.getColor(context, R.color.gray_delta);
            setStrokeColor(color);
            setTextColor(color);
            setSolidColor(Tools.getColor(context, R.color.light_background));
            setText("-");
        }
    }
}
