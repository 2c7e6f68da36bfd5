/*
 * Binds a first-use prompt row in the feed: the item's action chooses a matching circular image, a
 * label and the screen that a tap on the row opens. The holder keeps the generated binding for its
 * views. It uses the inherited context to read strings, load the image and start the screen. An
 * item whose action is not one of the four handled ones returns early, so the row keeps whatever
 * an earlier bind put there.
 */
package com.valleria.widgets.recycler;

import android.content.Intent;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valleria.R;
import com.valleria.activities.FindFriendsActivity;
import com.valleria.activities.TrackerActivity;
import com.valleria.activities.TrainingLogCreateOrEditActivity;
import com.valleria.activities.WearablesActivity;
import com.valleria.databinding.FirstUseActionBinding;
import com.valleria.utilities.Tools;

class FirstUseActionHolder extends FeedViewHolder {

    FirstUseActionBinding binding;

    public FirstUseActionHolder(FirstUseActionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(RecyclerItem item) {
        @DrawableRes int drawable;
        String text;
        Intent newIntent = null;
        // Each branch sets the drawable, the text and the intent together. The final else returns
        // before any view is touched, so drawable and text are definitely assigned in the code
        // below.
        if (item.action == RecyclerItem.Action.ADD_FRIENDS) {
            drawable = R.drawable.first_use_add_friends;
            // This is the only label formatted with an argument, the product name.
            text = context.getString(R.string.first_use_add_friends, Tools.getProductName());
            newIntent = new Intent(context, FindFriendsActivity.class);
        } else if (item.action == RecyclerItem.Action.CONNECT_WEARABLES) {
            drawable = R.drawable.first_use_connect_wearables;
            text = context.getString(R.string.first_use_connect_wearables);
            newIntent = new Intent(context, WearablesActivity.class);
        } else if (item.action == RecyclerItem.Action.START_GPS_TRACKING) {
            drawable = R.drawable.first_use_gps_tracking;
            text = context.getString(R.string.first_use_gps_tracking);
            newIntent = new Intent(context, TrackerActivity.class);
        } else if (item.action == RecyclerItem.Action.LOG_ACTIVITY) {
            drawable = R.drawable.first_use_log_activity;
            text = context.getString(R.string.first_use_log_activity);
            newIntent = new Intent(context, TrainingLogCreateOrEditActivity.class);
        } else {
            return;
        }

        binding.textViewFirstUseAction.setText(text);
        // Glide loads the drawable resource and crops it to a circle before placing it in the
        // image view.
        Glide.with(context)
                .load(drawable)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.imageViewFirstUseAction);
        // The lambda can only capture an effectively final variable, and newIntent is assigned in
        // several branches, so it is copied here first.
        Intent finalNewIntent = newIntent;
        // Holders are reused, so each bind replaces the listener with one that opens the screen
        // for the current item's action.
        binding.layoutFirstUseAction.setOnClickListener(view -> context.startActivity(finalNewIntent));
    }

}
