/*
 * Base for holders that display one Parcelable item: subclasses implement bind, and setOnSelected
 * attaches or clears a click handler on the whole row.
 */
package com.valleria.widgets.recycler;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java8.util.Optional;

import rx.functions.Action0;

public abstract class BindableViewHolder<T extends Parcelable> extends RecyclerView.ViewHolder {
    final Context context;

    public BindableViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public abstract void bind(T item);


    public void setOnSelected(Action0 a) {
        // A null action installs a no-op listener instead of keeping the previous one, so a
        // recycled row never runs a stale handler.
        Optional.ofNullable(a)
                .ifPresentOrElse(
                        action -> itemView.setOnClickListener(v -> action.call()),
                        () -> itemView.setOnClickListener(v -> {}));
    }

    protected <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
