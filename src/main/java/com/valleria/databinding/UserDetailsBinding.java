/*
 * Binds the user details layout, whose root is a RelativeLayout, to typed references for its
 * action buttons, icon, name and property texts, scroll and swipe containers, and the
 * latest-activity, top-sports and training-goal sections. inflate builds R.layout.user_details,
 * optionally adds it to a parent, and calls bind. bind looks up each required descendant in a
 * fixed order and passes them to the private constructor only when all are present. A missing view
 * makes bind throw NullPointerException naming the first missing id, so an instance never has a
 * null field.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.EditEntrySportView;

/**
 * All fields are final and set once, so a binding keeps pointing at the views bind found for as
 * long as it lives.
 */
public final class UserDetailsBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the root to that class; getRoot returns it with
     * that narrower type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonPrimaryAction;

    @NonNull
    public final Button buttonSecondaryAction;

    @NonNull
    public final ImageView imageViewUserIcon;

    /**
     * latestActivity and trainingGoal are both EditEntrySportView instances, and each is paired
     * with its own LinearLayout field for its section.
     */
    @NonNull
    public final EditEntrySportView latestActivity;

    @NonNull
    public final LinearLayout latestActivityLayout;

    @NonNull
    public final LinearLayout layoutUserInfoAndAddPerson;

    @NonNull
    public final LinearLayout layoutUserInformation;

    @NonNull
    public final TextView openTrainingLog;

    @NonNull
    public final NestedScrollView scrollViewUserDetails;

    /**
     * R.id.swipe_layout is the same id constant that TrainingLogCreateOrEditFormBinding looks up.
     * Each lookup is limited to the descendants of its own root, so the two bindings do not pick
     * up each other's view.
     */
    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    @NonNull
    public final TextView textViewUserLatestActivityHeader;

    @NonNull
    public final TextView textViewUserName;

    @NonNull
    public final TextView textViewUserProperties;

    @NonNull
    public final TextView textViewUserTopSports;

    @NonNull
    public final TextView topSportSeeAll;

    @NonNull
    public final LinearLayout topSportsContainer;

    @NonNull
    public final LinearLayout topSportsLayout;

    @NonNull
    public final EditEntrySportView trainingGoal;

    @NonNull
    public final LinearLayout trainingGoalLayout;

    /**
     * Private and reached only from bind after every argument was checked non-null; it stores each
     * one unchanged.
     */
    private UserDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonPrimaryAction, @NonNull Button buttonSecondaryAction,
            @NonNull ImageView imageViewUserIcon, @NonNull EditEntrySportView latestActivity,
            @NonNull LinearLayout latestActivityLayout,
            @NonNull LinearLayout layoutUserInfoAndAddPerson,
            @NonNull LinearLayout layoutUserInformation, @NonNull TextView openTrainingLog,
            @NonNull NestedScrollView scrollViewUserDetails,
            @NonNull SwipeRefreshLayout swipeLayout,
            @NonNull TextView textViewUserLatestActivityHeader,
            @NonNull TextView textViewUserName, @NonNull TextView textViewUserProperties,
            @NonNull TextView textViewUserTopSports, @NonNull TextView topSportSeeAll,
            @NonNull LinearLayout topSportsContainer, @NonNull LinearLayout topSportsLayout,
            @NonNull EditEntrySportView trainingGoal,
            @NonNull LinearLayout trainingGoalLayout) {
        this.rootView = rootView;
        this.buttonPrimaryAction = buttonPrimaryAction;
        this.buttonSecondaryAction = buttonSecondaryAction;
        this.imageViewUserIcon = imageViewUserIcon;
        this.latestActivity = latestActivity;
        this.latestActivityLayout = latestActivityLayout;
        this.layoutUserInfoAndAddPerson = layoutUserInfoAndAddPerson;
        this.layoutUserInformation = layoutUserInformation;
        this.openTrainingLog = openTrainingLog;
        this.scrollViewUserDetails = scrollViewUserDetails;
        this.swipeLayout = swipeLayout;
        this.textViewUserLatestActivityHeader = textViewUserLatestActivityHeader;
        this.textViewUserName = textViewUserName;
        this.textViewUserProperties = textViewUserProperties;
        this.textViewUserTopSports = textViewUserTopSports;
        this.topSportSeeAll = topSportSeeAll;
        this.topSportsContainer = topSportsContainer;
        this.topSportsLayout = topSportsLayout;
        this.trainingGoal = trainingGoal;
        this.trainingGoalLayout = trainingGoalLayout;
    }

    /**
     * Returns the object given to bind, typed as RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment, so the root gets no layout params from a container until a
     * caller adds it somewhere.
     */
    @NonNull
    public static UserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since the addView call below would otherwise
     * throw NullPointerException.
     */
    @NonNull
    public static UserDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching is wanted. This way inflate returns the
        // layout root itself, and parent is used only to create matching layout params.
        View root = inflater.inflate(R.layout.user_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws because a view is missing, the root has already been added to parent when
        // attachToParent was true.
        return bind(root);
    }

    /**
     * Works on any root whose descendants carry these ids, but the root must be a RelativeLayout,
     * and each found view must match its variable's class, or ClassCastException is thrown.
     */
    @NonNull
    public static UserDetailsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the id of the first missing one is reported.
        int id;
        // A failed lookup breaks out of this block, skipping the return and reaching the throw
        // with id still set to the failed lookup. For example, if both buttons exist but
        // image_view_user_icon does not, the message names that id and the remaining views are
        // never searched.
        missingId: {
            id = R.id.button_primary_action;
            // findChildViewById searches below rootView, not rootView itself, and returns null
            // when no descendant has the id.
            Button buttonPrimaryAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrimaryAction == null) {
                break missingId;
            }

            id = R.id.button_secondary_action;
            Button buttonSecondaryAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonSecondaryAction == null) {
                break missingId;
            }

            id = R.id.image_view_user_icon;
            ImageView imageViewUserIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageViewUserIcon == null) {
                break missingId;
            }

            id = R.id.latest_activity;
            EditEntrySportView latestActivity = ViewBindings.findChildViewById(rootView, id);
            if (latestActivity == null) {
                break missingId;
            }

            id = R.id.latest_activity_layout;
            LinearLayout latestActivityLayout = ViewBindings.findChildViewById(rootView, id);
            if (latestActivityLayout == null) {
                break missingId;
            }

            id = R.id.layout_user_info_and_add_person;
            LinearLayout layoutUserInfoAndAddPerson = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserInfoAndAddPerson == null) {
                break missingId;
            }

            id = R.id.layout_user_information;
            LinearLayout layoutUserInformation = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserInformation == null) {
                break missingId;
            }

            id = R.id.open_training_log;
            TextView openTrainingLog = ViewBindings.findChildViewById(rootView, id);
            if (openTrainingLog == null) {
                break missingId;
            }

            id = R.id.scroll_view_user_details;
            NestedScrollView scrollViewUserDetails = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewUserDetails == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.text_view_user_latest_activity_header;
            TextView textViewUserLatestActivityHeader = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserLatestActivityHeader == null) {
                break missingId;
            }

            id = R.id.text_view_user_name;
            TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserName == null) {
                break missingId;
            }

            id = R.id.text_view_user_properties;
            TextView textViewUserProperties = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserProperties == null) {
                break missingId;
            }

            id = R.id.text_view_user_top_sports;
            TextView textViewUserTopSports = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserTopSports == null) {
                break missingId;
            }

            id = R.id.top_sport_see_all;
            TextView topSportSeeAll = ViewBindings.findChildViewById(rootView, id);
            if (topSportSeeAll == null) {
                break missingId;
            }

            id = R.id.top_sports_container;
            LinearLayout topSportsContainer = ViewBindings.findChildViewById(rootView, id);
            if (topSportsContainer == null) {
                break missingId;
            }

            id = R.id.top_sports_layout;
            LinearLayout topSportsLayout = ViewBindings.findChildViewById(rootView, id);
            if (topSportsLayout == null) {
                break missingId;
            }

            id = R.id.training_goal;
            EditEntrySportView trainingGoal = ViewBindings.findChildViewById(rootView, id);
            if (trainingGoal == null) {
                break missingId;
            }

            id = R.id.training_goal_layout;
            LinearLayout trainingGoalLayout = ViewBindings.findChildViewById(rootView, id);
            if (trainingGoalLayout == null) {
                break missingId;
            }

            // Reached only after all lookups succeeded. The RelativeLayout cast is the single
            // check on the root's own type, and it happens last.
            return new UserDetailsBinding((RelativeLayout) rootView, buttonPrimaryAction,
                    buttonSecondaryAction, imageViewUserIcon, latestActivity, latestActivityLayout,
                    layoutUserInfoAndAddPerson, layoutUserInformation, openTrainingLog,
                    scrollViewUserDetails, swipeLayout, textViewUserLatestActivityHeader,
                    textViewUserName, textViewUserProperties, textViewUserTopSports, topSportSeeAll,
                    topSportsContainer, topSportsLayout, trainingGoal, trainingGoalLayout);
        }
        // getResourceName maps the integer id back to its package:type/entry name, so the message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here guarantees that a returned binding has every field non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
