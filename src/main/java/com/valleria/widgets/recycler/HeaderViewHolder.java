/*
 * Holds a plain section-header row and writes a SectionHeader's title into its title view on each
 * bind.
 */
package com.valleria.widgets.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valleria.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The title view is looked up again on every bind rather than cached.
     */
    public void bind(SectionHeader item) {
        ((TextView) itemView.findViewById(R.id.title)).setText(item.title);
    }

}
