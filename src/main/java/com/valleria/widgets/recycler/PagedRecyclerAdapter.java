/*
 * Adapter over a growing list of parcelable entries. Pages are appended with addEntries, which can
 * also insert an extra entry between neighbouring entries. A holder factory creates rows and a
 * view-type function classifies them. Clearing can be deferred with clearOnNextAdd, so the old
 * rows stay on screen until the next page arrives. On bind, each holder gets its entry and a
 * selection callback that reports both the holder and the entry to the caller.
 */
package com.valleria.widgets.recycler;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import java8.util.Optional;
import java8.util.function.Predicate;

import rx.functions.Action2;
import rx.functions.Func1;
import rx.functions.Func2;

public class PagedRecyclerAdapter<T extends Parcelable> extends RecyclerView.Adapter<BindableViewHolder<T>> {

    /**
     * Replaced rather than emptied when cleared. getEntries returns this list itself, so changes
     * made through it send no notifications.
     */
    protected ArrayList<T> entries = new ArrayList<>();

    protected final Func2<ViewGroup, Integer, ? extends BindableViewHolder<T>> holderCreator;
    /**
     * With the two-argument constructor, every entry maps to view type 0.
     */
    private final Func1<T, Integer> viewTypeDetector;
    protected final Action2<BindableViewHolder<T>, T> selected;
    /**
     * Set by clearOnNextAdd and consumed by the next addEntries call.
     */
    private boolean clearOnNextAdd;

    public PagedRecyclerAdapter(Func2<ViewGroup, Integer, ? extends BindableViewHolder<T>> holderCreator, Action2<BindableViewHolder<T>, T> selected) {
        this(holderCreator, (Func1<T, Integer>) v -> 0, selected);
    }

    public PagedRecyclerAdapter(Func2<ViewGroup, Integer, ? extends BindableViewHolder<T>> holderCreator, Func1<T, Integer> viewTypeDetector, Action2<BindableViewHolder<T>, T> selected) {
        this.holderCreator = holderCreator;
        this.viewTypeDetector = viewTypeDetector;
        this.selected = selected;
    }

    public void addEntries(@Nullable Collection<? extends T> entries) {
        addEntries(entries, null);
    }

    public boolean aboutToClear() {
        return clearOnNextAdd;
    }

    public void addEntries(@Nullable Collection<? extends T> entries,
                           @Nullable Func2<T, T, ? extends T> transformer) {

        // This runs before the null check, so addEntries(null) after clearOnNextAdd empties the
        // list, and in that case no change is notified.
        if (clearOnNextAdd) {
            this.entries = createEmptyEntryList();
            clearOnNextAdd = false;
        }

        Optional.ofNullable(entries)
                .ifPresent(e -> {
                    // previous starts at the current last entry, so the transformer also sees the
                    // join between the old list and the new page. Example: with list [a], page [b,
                    // c] and a transformer returning x for (a, b) and y for (b, c), the list
                    // becomes [a, x, b, y, c].
                    T previous = this.entries.isEmpty()
                            ? null
                            : this.entries.get(this.entries.size() - 1);
                    for (T entry : entries) {
                        if (transformer != null && previous != null) {
                            T intermediateEntry = transformer.call(previous, entry);
                            // A null result from the transformer means nothing is inserted between
                            // that pair.
                            if (intermediateEntry != null) {
                                // Intermediate entries go straight into the list, while page
                                // entries go through the overridable addEntry.
                                this.entries.add(intermediateEntry);
                            }
                        }

                        addEntry(entry);
                        previous = entry;
                    }
                    notifyDataSetChanged();
                });
    }

    /**
     * Subclasses can supply a different list; addEntries, clear and onSave all take it from here.
     */
    protected ArrayList<T> createEmptyEntryList() {
        return new ArrayList<>();
    }

    /**
     * Neither addEntry overload notifies, so the caller must trigger a refresh.
     */
    public void addEntry(T entry) {
        this.entries.add(entry);
    }

    public void addEntry(int position, T entry) {
        this.entries.add(position, entry);
    }

    public List<T> getEntries() {
        return entries;
    }

    public void clearOnNextAdd() {
        this.clearOnNextAdd = true;
    }

    public void clear() {
        entries = createEmptyEntryList();
        notifyDataSetChanged();
    }

    /**
     * Every match is replaced with the same updated object, and each changed position is notified.
     * set keeps the size unchanged, so the loop can continue over the list.
     */
    public void updateItems(Predicate<T> predicate, T updated) {
        int at = 0;
        for (T item : entries) {
            if (predicate.test(item)) {
                this.entries.set(at, updated);
                notifyItemChanged(at);
            }
            at++;
        }
    }

    /**
     * The index advances only when nothing is removed, because a removal shifts the next entry
     * into the current index. Example: [a, b, c] with a and b matching removes a at 0, then b (now
     * at 0), and keeps c.
     */
    public void removeItems(Predicate<T> predicate) {
        int at = 0;
        while (at < entries.size()) {
            if (predicate.test(entries.get(at))) {
                entries.remove(at);
                notifyItemRemoved(at);
            } else {
                at++;
            }
        }
    }

    @Override
    public BindableViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.holderCreator.call(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BindableViewHolder<T> holder, int position) {
        T item = entries.get(position);
        // Set on every bind so that a reused holder reports its current item.
        holder.setOnSelected(() -> selected.call(holder, item));
        holder.bind(item);
    }

    public void onRestore(Bundle outState) {
        if (outState != null) {
            // Replaces the list with the one stored under the key "items".
            entries = outState.getParcelableArrayList("items");
        }
    }

    public void onSave(Bundle outState) {
        if (outState != null) {
            outState.putParcelableArrayList("items", createEmptyEntryList());
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The detector must return the same codes the holder factory expects as viewType.
        return viewTypeDetector.call(entries.get(position));
    }
}
