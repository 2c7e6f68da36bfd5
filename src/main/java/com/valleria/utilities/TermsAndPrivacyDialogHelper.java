/*
 * Builds the sign-up consent dialog and the locale-specific links it shows. Each URL template
 * carries one %s that formatUrl fills from Tools.getDeviceSupportedLanguage. makeLinkClickable
 * turns the bracketed part of a string resource into a link to that URL. showDialog wires the
 * terms, privacy and rewards checkboxes and enables Continue only while both terms and privacy are
 * ticked. On Continue it dismisses the dialog and passes the rewards choice to the caller.
 */
package com.valleria.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.valleria.R;

import rx.functions.Action1;

public class TermsAndPrivacyDialogHelper {

    /**
     * Each template has a single %s that formatUrl replaces.
     */
    public static final String TOS_URL = "https://www.app.example/terms/?locale=%s";
    public static final String PP_URL = "https://www.app.example/privacy/?locale=%s";
    public static final String REWARDS_URL_VALLERIA = "https://www.app.example/privacy-nutshell/?locale=%s";
    public static final String REWARDS_URL = "https://www.app.example/rewarding-programs/?locale=%s";

    public static String getTosUrl(Context context) {
        return formatUrl(TOS_URL, context);
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return formatUrl(PP_URL, context);
    }

    /**
     * When Tools.isParempiVire or Tools.isMarsMars is true, REWARDS_URL is used; every other case
     * gets REWARDS_URL_VALLERIA. showDialog branches on the same test for the rewards text.
     */
    public static String getRewardsUrl(Context context) {
        String url;
        if (Tools.isParempiVire() || Tools.isMarsMars()) {
            url = REWARDS_URL;
        } else {
            url = REWARDS_URL_VALLERIA;
        }
        return formatUrl(url, context);
    }

    /**
     * The context argument is not used; the locale comes only from
     * Tools.getDeviceSupportedLanguage.
     */
    private static String formatUrl(String url, Context context) {
        return String.format(url, Tools.getDeviceSupportedLanguage());
    }

    public static void showDialog(final Activity activity, final Action1<Boolean> saveCallback) {
        final View layoutView = activity.getLayoutInflater().inflate(R.layout.sign_up_privacy_and_terms, null);
        // The custom title font is applied unless Tools.isParempiVire is true.
        if (!Tools.isParempiVire()) {
            final TextView titleTextView = layoutView.findViewById(R.id.title);
            final Typeface typeface = ResourcesCompat.getFont(activity, R.font.filsonsoft_medium);
            titleTextView.setTypeface(typeface);
        }

        final CheckBox tosCheckBox = layoutView.findViewById(R.id.checkbox_tos);
        final CheckBox privacyCheckBox = layoutView.findViewById(R.id.checkbox_pp);
        CheckBox rewardsCheckBox = layoutView.findViewById(R.id.checkbox_rewards);

        final TextView tosTextView = layoutView.findViewById(R.id.text_view_accept_tos);
        tosTextView.setLinkTextColor(Tools.getColor(activity, R.color.text_secondary_dark));
        makeLinkClickable(tosTextView, activity.getString(R.string.accept_tos), getTosUrl(activity));

        final TextView privacyPolicyTextView = layoutView.findViewById(R.id.text_view_accept_pp);
        privacyPolicyTextView.setLinkTextColor(Tools.getColor(activity, R.color.text_secondary_dark));
        makeLinkClickable(privacyPolicyTextView, activity.getString(R.string.accept_pp), getPrivacyPolicyUrl(activity));

        final TextView rewardstextView = layoutView.findViewById(R.id.text_view_rewards);
        rewardstextView.setLinkTextColor(Tools.getColor(activity, R.color.text_secondary_dark));
        if (Tools.isParempiVire() || Tools.isMarsMars()) {
            makeLinkClickable(rewardstextView, activity.getString(R.string.accept_rewards), getRewardsUrl(activity));
        } else {
            makeLinkClickable(rewardstextView, activity.getString(R.string.accept_rewards_valleria), getRewardsUrl(activity));

            // In this branch the rewards box is pre-checked and invisible, so the user cannot
            // change it and the callback receives true.
            rewardsCheckBox.setChecked(true);
            rewardsCheckBox.setVisibility(View.INVISIBLE);
        }

        Button continueButton = layoutView.findViewById(R.id.button_continue);

        // Only terms and privacy gate the button; the rewards box is optional. The listener fires
        // only on changes, so the button's state before any tick comes from the layout.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
                (buttonView, isChecked) -> continueButton.setEnabled(tosCheckBox.isChecked() && privacyCheckBox.isChecked());

        tosCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        privacyCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

        final Dialog dialog = new AlertDialog.Builder(activity)
                .setView(layoutView)
                .create();

        // The dialog is dismissed before the callback runs, and the callback gets the rewards box
        // state at the moment of the tap.
        continueButton.setOnClickListener(view -> {
                    dialog.dismiss();
                    saveCallback.call(rewardsCheckBox.isChecked());
                }
        );

        dialog.show();
    }

    /**
     * Every [ becomes an opening anchor to url and every ] a closing one. For example, Accept the
     * [terms] becomes Accept the <a href="url">terms</a>, and LinkMovementMethod then makes that
     * span tappable.
     */
    private static void makeLinkClickable(final TextView textView, String text, String url) {
        text = text.replace("[", String.format("<a href=\"%s\">", url)).replace("]", "</a>");
        textView.setText(Html.fromHtml(text));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
