/*
 * Narrows the bindable holder to feed rows, which bind a RecyclerItem.
 */
package com.valleria.widgets.recycler;

import android.view.View;

public abstract class FeedViewHolder extends BindableViewHolder<RecyclerItem> {
    public FeedViewHolder(View itemView) {
        super(itemView);
    }
}
