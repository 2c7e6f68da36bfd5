// Part of the stand-in for sticky-layoutmanager's com.jay.widget layout managers (not served): draws a
// copy of the current section's header (the last StickyHeaders position at or above the first
// visible item) at the top of the list, pushed up by the next header as it arrives.
package com.jay.widget;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.ViewHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof StickyHeaders) || parent.getChildCount() == 0) {
            return;
        }
        StickyHeaders sticky = (StickyHeaders) adapter;
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            int p = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (p != RecyclerView.NO_POSITION) first = Math.min(first, p);
        }
        if (first == Integer.MAX_VALUE) {
            return;
        }
        int position = first;
        while (position >= 0 && !sticky.isStickyHeader(position)) position--;
        if (position < 0) {
            return;
        }
        int top = parent.getPaddingTop();
        View own = findChild(parent, position);
        if (own != null && own.getTop() >= top) {
            return;
        }
        View view = headerView(parent, adapter, position);
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (p > position && p != RecyclerView.NO_POSITION && sticky.isStickyHeader(p)) {
                offset = Math.min(offset, child.getTop() - top - view.getHeight());
            }
        }
        // The pinned header is only painted onto the canvas, not added as a child view, so it
        // takes no touches and taps on it reach the item underneath; the library's layout managers
        // attach the sticky header as a real view instead.
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top + offset);
        view.draw(canvas);
        canvas.restore();
    }

    private static View findChild(RecyclerView parent, int position) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == position) return child;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private View headerView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        if (header == null || header.getItemViewType() != type) {
            header = adapter.createViewHolder(parent, type);
            headerPosition = RecyclerView.NO_POSITION;
        }
        if (headerPosition != position) {
            adapter.bindViewHolder(header, position);
            headerPosition = position;
        }
        View view = header.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /** Forgets the cached header so the next draw binds it again. */
    void reset() {
        header = null;
        headerPosition = RecyclerView.NO_POSITION;
    }
}
