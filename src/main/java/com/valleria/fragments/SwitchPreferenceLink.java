/*
 * Renders this switch preference's summary with a tappable link to the rewards URL. On each bind
 * the summary's bracketed span becomes an HTML anchor to that URL. Tapping anywhere on the summary
 * text opens the same URL through an ACTION_VIEW intent.
 */
package com.valleria.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.valleria.utilities.TermsAndPrivacyDialogHelper;

public class SwitchPreferenceLink extends SwitchPreferenceCompat {

    public SwitchPreferenceLink(Context context) {
        super(context);
    }

    public SwitchPreferenceLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreferenceLink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder){
        super.onBindViewHolder(holder);
        TextView tv = (TextView) holder.itemView.findViewById(android.R.id.summary);
        String str = (String) getSummary();
        String url = TermsAndPrivacyDialogHelper.getRewardsUrl(getContext());
        // Every "[" and "]" is replaced, not only the first; for example "Read [terms] now"
        // becomes "Read <a href=\"URL\">terms</a> now" before Html.fromHtml turns it into styled
        // text.
        str = str.replace("[", String.format("<a href=\"%s\">", url));
        str = str.replace("]", "</a>");
        tv.setText(Html.fromHtml(str));
        tv.setOnClickListener((view) -> {
            Intent browseIntent = new Intent(Intent.ACTION_VIEW);
            browseIntent.setData(Uri.parse(url));
            getContext().startActivity(browseIntent);
        });
    }
}
