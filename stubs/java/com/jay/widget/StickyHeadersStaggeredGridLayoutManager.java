// Stand-in for sticky-layoutmanager's com.jay.widget.StickyHeadersStaggeredGridLayoutManager (not
// served): a StaggeredGridLayoutManager whose list pins the current StickyHeaders header at the top.
package com.jay.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StickyHeadersStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private final StickyHeaderDecoration decoration = new StickyHeaderDecoration();

    public StickyHeadersStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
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
