/*
 * Lays children out left to right and wraps to a new row when the next child, with its margins and
 * the right padding, would pass the width. Each row is as tall as its tallest child including
 * vertical margins, and GONE children take no space. onMeasure and onLayout repeat the same
 * wrapping walk, the first to find the total height and the second to place the children. They
 * must change together, or the placed rows will disagree with the measured height.
 */
package com.valleria.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class HorizontalFlowLayout extends RelativeLayout {

    public HorizontalFlowLayout(Context context) {
        super(context);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout's measure pass sizes the children, so the getMeasuredWidth/Height values
        // below are valid; the dimension it sets is overwritten at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for(int i=0; i<getChildCount(); i++) {
            View view = getChildAt(i);
            if(view.getVisibility() == GONE) continue;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();

            int topMargin = 0;
            int heightMargin = 0;
            int leftMargin = 0;
            int widthMargin = 0;

            // Margins count only for MarginLayoutParams; other params leave all four at 0.
            if(view.getLayoutParams() != null && view.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                leftMargin = layoutParams.leftMargin;
                widthMargin = layoutParams.rightMargin;
                topMargin = layoutParams.topMargin;
                heightMargin = layoutParams.bottomMargin;
            }

            // Example: width 300, paddings 10, x 200: a child 90 wide with no margins reaches
            // exactly 300 and fits, while one 91 wide wraps. A first child wider than the row also
            // wraps, but rowHeight is still 0, so it stays on the top row.
            if(x + leftMargin + w + widthMargin + getPaddingRight() > availableWidth) {
                x = getPaddingLeft();
                y += rowHeight;
                // The new row starts with the wrapped child's height alone.
                rowHeight = h + topMargin + heightMargin;
            } else {
                rowHeight = Math.max(rowHeight, h + topMargin + heightMargin);
            }

            x += leftMargin + w + widthMargin;
        }

        // Adds the last row, which the loop never adds to y, plus the bottom padding.
        int measuredHeight = y + rowHeight + getPaddingBottom();
        // Width always takes the full spec size. Height takes the content height when UNSPECIFIED,
        // or when AT_MOST and the content is smaller than the limit; otherwise it takes the spec
        // size.
        setMeasuredDimension(availableWidth, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                && measuredHeight < availableHeight) ? measuredHeight : availableHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // Wraps against the laid-out width here, not the measure spec, so both passes agree only
        // when the layout matches the measured width.
        int maxWidth = r - l;
        int rowHeight = 0;
        for(int i=0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if(view.getVisibility() == GONE) continue;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();

            int topMargin = 0;
            int heightMargin = 0;
            int leftMargin = 0;
            int widthMargin = 0;

            if(view.getLayoutParams() != null && view.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                leftMargin = layoutParams.leftMargin;
                widthMargin = layoutParams.rightMargin;
                topMargin = layoutParams.topMargin;
                heightMargin = layoutParams.bottomMargin;
            }

            if(x + leftMargin + w + widthMargin + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = h + topMargin + heightMargin;
            } else {
                rowHeight = Math.max(rowHeight, topMargin + h + heightMargin);
            }

            // Places the child inside its left and top margins at its measured size.
            view.layout(x + leftMargin, y + topMargin, x + leftMargin + w, y + topMargin + h);

            x += leftMargin + w + widthMargin;
        }
    }
}
