/*
 * Renders a text feed entry whose description contains placeholders of the form {{hash}}. Each
 * placeholder is replaced by the name of the entity that the entry's dictionary maps that hash to.
 * The inserted name becomes a clickable span that reports the entry, entity and hash to the
 * supplied callback. The actor's avatar is then downloaded into the image view.
 */
package com.valleria.widgets.recycler;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valleria.content.api.ApiTools;
import com.valleria.content.api.TextEntry;
import com.valleria.databinding.EntriesTextEntryBinding;

import rx.functions.Action3;

class TextEntryHolder extends FeedViewHolder {

    private final Action3<TextEntry, TextEntry.Entity, TextEntry.EntityHash> clicked;
    private final TextView description;
    private final ImageView avatar;

    public TextEntryHolder(EntriesTextEntryBinding binding,
                           Action3<TextEntry, TextEntry.Entity, TextEntry.EntityHash> clicked) {
        super(binding.getRoot());

        this.clicked = clicked;
        description = binding.textViewEntriesTextEntryDescription;
        avatar = binding.imageViewEntriesTextEntryAvatar;
    }

    @Override
    public void bind(RecyclerItem item) {
        // The cast expects the item to hold a TextEntry, which RecyclerItem pairs with the
        // TEXT_ENTRY type.
        TextEntry entry = ((TextEntry) item.entry);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(entry.getDescription());
        for (TextEntry.EntityHash hash : entry.getDictionary().keySet()) {
            TextEntry.Entity entity = entry.getDictionary().get(hash);
            // Example: hash u1 gives {{u1}}, so "{{u1}} liked" with u1 mapped to Sam becomes "Sam
            // liked", with a span over characters 0 to 3.
            String pattern = "{{" + hash.toString() + "}}";

            int idx;
            // The search restarts from the beginning after each replacement, because earlier
            // positions shift. This way, every occurrence of the pattern is replaced.
            while ((idx = spannableStringBuilder.toString().indexOf(pattern)) != -1) {
                spannableStringBuilder = spannableStringBuilder.replace(idx, idx + pattern.length(), entity.getName());
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Only entities of kind User are coloured as links. No entity name is
                        // underlined.
                        if (entity.getKind().equals("User")) {
                            ds.setColor(ds.linkColor);
                        }
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        clicked.call(entry, entity, hash);
                    }
                }, idx, idx + entity.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        description.setText(spannableStringBuilder);
        // Taps on ClickableSpans reach onClick only with a link movement method installed.
        description.setMovementMethod(LinkMovementMethod.getInstance());

        ApiTools.downloadAvatar(avatar.getContext(), entry.getActor(), avatar);
    }

}
