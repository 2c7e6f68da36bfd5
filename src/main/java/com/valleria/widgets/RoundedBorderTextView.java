/*
 * A text view clipped to a rounded rectangle before drawing. The XML constructors read
 * borderCornerRadius in dp (default 5) and convert it to pixels. The code-only constructor leaves
 * cornerRadius at -1, which draw treats as a pill shape.
 */
package com.valleria.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valleria.R;
import com.valleria.utilities.Tools;

public class RoundedBorderTextView extends AppCompatTextView {

    /**
     * -1 means no attribute was read and selects the half-height radius in draw.
     */
    private int cornerRadius = -1;

    public RoundedBorderTextView(Context context) {
        super(context);
    }

    public RoundedBorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedBorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedBorderTextView);
        cornerRadius = Tools.convertDpToPixels(getContext(), typedArray.getInt(R.styleable.RoundedBorderTextView_borderCornerRadius, 5));
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());

        Path path = new Path();
        // Example: a 40px-tall view gets radius 20, making both ends fully round; the integer
        // division drops an odd pixel.
        float radius = cornerRadius < 0 ? getHeight() / 2 : cornerRadius;
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);

        super.draw(canvas);
    }
}
