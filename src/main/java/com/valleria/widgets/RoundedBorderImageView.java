/*
 * An ImageView that clips everything it draws, background included, to a rounded rectangle. The
 * corner radius comes from the borderCornerRadius attribute as a dp integer, defaulting to 4, and
 * is converted to pixels once at construction.
 */
package com.valleria.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valleria.R;
import com.valleria.utilities.Tools;

public class RoundedBorderImageView extends ImageView {

    private int cornerRadius;

    public RoundedBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedBorderImageView);
        cornerRadius = Tools.convertDpToPixels(getContext(), typedArray.getInt(R.styleable.RoundedBorderImageView_borderCornerRadius, 4));
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip covers the whole canvas, starting at its origin.
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        Path path = new Path();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping before super.draw makes the background and the image both follow the rounded
        // corners.
        canvas.clipPath(path);

        super.draw(canvas);
    }
}
