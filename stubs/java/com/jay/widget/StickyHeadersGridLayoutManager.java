// Stand-in for sticky-layoutmanager's com.jay.widget.StickyHeadersGridLayoutManager (not served): a
// GridLayoutManager whose list pins the current StickyHeaders header at the top.
package com.jay.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Here T is unbounded and never used, so any type argument compiles, while the library bounds it
 * to an adapter that also implements StickyHeaders.
 */
public class StickyHeadersGridLayoutManager<T> extends GridLayoutManager {

    private final StickyHeaderDecoration decoration = new StickyHeaderDecoration();

    public StickyHeadersGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(decoration);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        decoration.reset();
        super.onItemsChanged(recyclerView);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        decoration.reset();
        super.onAdapterChanged(oldAdapter, newAdapter);
    }
}
