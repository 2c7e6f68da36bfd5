/*
 * Shows a section title in the feed, with an optional badge. The badge's background, text colour,
 * visibility and tap action depend on the given value, the active flag and the callback. Feed
 * items go through bind(RecyclerItem), which passes the item's header with active set to true and
 * a null value, so in that path the badge stays hidden.
 */
package com.valleria.widgets.recycler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.valleria.R;
import com.valleria.databinding.EntriesHeaderLargeBinding;
import com.valleria.utilities.Tools;

import rx.functions.Action0;

public class HeaderHolder extends FeedViewHolder {

    private final TextView header;
    private final TextView badge;

    public HeaderHolder(EntriesHeaderLargeBinding binding) {
        super(binding.getRoot());

        header = binding.textViewEntriesHeader;
        badge = binding.textViewBadge;
    }

    @Override
    public void bind(RecyclerItem item) {
        bind(item.header, null, true, null);
    }

    public void bind(String title, String value, Boolean active, Action0 selected) {
        header.setText(title);

        // Skips all badge work when the binding holds no badge view.
        if (badge != null) {
            // active must not be null, because it is unboxed here. When true, the badge gets the
            // red circle background; otherwise it has none.
            Drawable background = active ? Tools.getDrawable(itemView.getContext(), R.drawable.circle_red) : null;
            badge.setBackground(background);
            badge.setText(value);
            // Active gives white text on the red circle. Inactive with a callback uses the action
            // colour. Inactive without a callback uses the section-title colour.
            @ColorRes int textColor = active ? R.color.white : selected != null ? R.color.action_color : R.color.section_title;
            badge.setTextColor(Tools.getColor(itemView.getContext(), textColor));
            // For example, a value of "3" shows the badge, while null or "" hides it.
            badge.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
            // The listener is set even without a callback; in that case a tap does nothing.
            badge.setOnClickListener(view -> {
                if (selected != null) {
                    selected.call();
                }
            });
        }
    }

}
