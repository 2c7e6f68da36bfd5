/*
 * Row holder for a separator. Binding sets nothing, so the row shows its layout as inflated.
 */
package com.valleria.widgets.recycler;

import android.view.View;

public class SeparatorHolder extends FeedViewHolder {

    public SeparatorHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RecyclerItem item) {

    }
}
