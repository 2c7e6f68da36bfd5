/*
 * Binds the training-log create-or-edit form layout to typed references for its views. inflate
 * builds R.layout.training_log_create_or_edit_form, optionally adds it to a parent, and hands the
 * root to bind. bind looks up each required descendant by id in a fixed order, wraps the
 * map_snapshot view in its own EntryMapSnapshotBinding, and passes everything to the private
 * constructor, which only stores it. Callers then read the public final fields or getRoot. A
 * binding exists only when every listed view was found; otherwise bind throws, so no field is ever
 * null.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valleria.R;
import com.valleria.widgets.EditEntryInputField;
import com.valleria.widgets.EditEntrySportParams;
import com.valleria.widgets.EditEntrySportView;
import com.valleria.widgets.EditEntrySwitchView;
import com.valleria.widgets.HorizontalFlowLayout;

/**
 * All fields are final and assigned once in the constructor, so a binding keeps referring to the
 * same view objects for its whole lifetime, even if those views are later removed from the tree.
 */
public final class TrainingLogCreateOrEditFormBinding implements ViewBinding {
    /**
     * Held as a LinearLayout because bind casts the root to that type; getRoot hands back this
     * same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditEntryInputField date;

    @NonNull
    public final EditEntryInputField distance;

    @NonNull
    public final EditText editTextEntryFormHours;

    @NonNull
    public final EditText editTextEntryFormMinutes;

    @NonNull
    public final EditText editTextEntryFormNotes;

    @NonNull
    public final EditText editTextEntryFormSeconds;

    @NonNull
    public final EditText editTextEntryFormTitle;

    @NonNull
    public final EditEntrySwitchView excludeFromStats;

    /**
     * Held as a TextView. A view with this id that is not a TextView makes bind fail with
     * ClassCastException when the lookup result is assigned.
     */
    @NonNull
    public final TextView imageButtonEntryFormTags;

    @NonNull
    public final TextView layoutAddPhoto;

    @NonNull
    public final CardView layoutEntryFormIncludeTrack;

    @NonNull
    public final HorizontalFlowLayout layoutEntryFormTags;

    @NonNull
    public final EditEntryInputField location;

    /**
     * Stores the nested binding for the map snapshot section rather than a View; its views are
     * reached through that binding's own fields or its getRoot.
     */
    @NonNull
    public final EntryMapSnapshotBinding mapSnapshot;

    @NonNull
    public final ViewPager mediaPager;

    @NonNull
    public final EditEntrySwitchView privacy;

    /**
     * The five mood buttons and their RadioGroup are kept as separate fields, so callers can read
     * the group and also address each button directly.
     */
    @NonNull
    public final RadioButton radioButtonEntryFormMood1;

    @NonNull
    public final RadioButton radioButtonEntryFormMood2;

    @NonNull
    public final RadioButton radioButtonEntryFormMood3;

    @NonNull
    public final RadioButton radioButtonEntryFormMood4;

    @NonNull
    public final RadioButton radioButtonEntryFormMood5;

    @NonNull
    public final RadioGroup radioGroupEntryFormMood;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final EditEntrySportParams sportParams;

    @NonNull
    public final EditEntrySportView sportView;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    @NonNull
    public final SwitchMaterial switchEntryFormIncludeTrack;

    private TrainingLogCreateOrEditFormBinding(@NonNull LinearLayout rootView,
            @NonNull EditEntryInputField date, @NonNull EditEntryInputField distance,
            @NonNull EditText editTextEntryFormHours, @NonNull EditText editTextEntryFormMinutes,
            @NonNull EditText editTextEntryFormNotes, @NonNull EditText editTextEntryFormSeconds,
            @NonNull EditText editTextEntryFormTitle, @NonNull EditEntrySwitchView excludeFromStats,
            @NonNull TextView imageButtonEntryFormTags, @NonNull TextView layoutAddPhoto,
            @NonNull CardView layoutEntryFormIncludeTrack,
            @NonNull HorizontalFlowLayout layoutEntryFormTags, @NonNull EditEntryInputField location,
            @NonNull EntryMapSnapshotBinding mapSnapshot, @NonNull ViewPager mediaPager,
            @NonNull EditEntrySwitchView privacy, @NonNull RadioButton radioButtonEntryFormMood1,
            @NonNull RadioButton radioButtonEntryFormMood2,
            @NonNull RadioButton radioButtonEntryFormMood3,
            @NonNull RadioButton radioButtonEntryFormMood4,
            @NonNull RadioButton radioButtonEntryFormMood5,
            @NonNull RadioGroup radioGroupEntryFormMood, @NonNull NestedScrollView scrollView,
            @NonNull EditEntrySportParams sportParams, @NonNull EditEntrySportView sportView,
            @NonNull SwipeRefreshLayout swipeLayout,
            @NonNull SwitchMaterial switchEntryFormIncludeTrack) {
        this.rootView = rootView;
        this.date = date;
        this.distance = distance;
        this.editTextEntryFormHours = editTextEntryFormHours;
        this.editTextEntryFormMinutes = editTextEntryFormMinutes;
        this.editTextEntryFormNotes = editTextEntryFormNotes;
        this.editTextEntryFormSeconds = editTextEntryFormSeconds;
        this.editTextEntryFormTitle = editTextEntryFormTitle;
        this.excludeFromStats = excludeFromStats;
        this.imageButtonEntryFormTags = imageButtonEntryFormTags;
        this.layoutAddPhoto = layoutAddPhoto;
        this.layoutEntryFormIncludeTrack = layoutEntryFormIncludeTrack;
        this.layoutEntryFormTags = layoutEntryFormTags;
        this.location = location;
        this.mapSnapshot = mapSnapshot;
        this.mediaPager = mediaPager;
        this.privacy = privacy;
        this.radioButtonEntryFormMood1 = radioButtonEntryFormMood1;
        this.radioButtonEntryFormMood2 = radioButtonEntryFormMood2;
        this.radioButtonEntryFormMood3 = radioButtonEntryFormMood3;
        this.radioButtonEntryFormMood4 = radioButtonEntryFormMood4;
        this.radioButtonEntryFormMood5 = radioButtonEntryFormMood5;
        this.radioGroupEntryFormMood = radioGroupEntryFormMood;
        this.scrollView = scrollView;
        this.sportParams = sportParams;
        this.sportView = sportView;
        this.swipeLayout = swipeLayout;
        this.switchEntryFormIncludeTrack = switchEntryFormIncludeTrack;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers get the layout-specific type
     * without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root receives no layout params from a container. Use the
     * three-argument form when the eventual parent is known.
     */
    @NonNull
    public static TrainingLogCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because
     * parent.addView would otherwise throw NullPointerException.
     */
    @NonNull
    public static TrainingLogCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout params for the
        // parent type without attaching. The call then returns the layout's own root rather than
        // parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.training_log_create_or_edit_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // When attachToParent is true the root is already inside parent here, so if bind throws
        // for a missing view, the partly usable layout stays attached.
        return bind(root);
    }

    /**
     * Accepts any view whose descendants carry the required ids, not only one built by inflate,
     * but rootView itself must be a LinearLayout or the final cast throws ClassCastException. Each
     * lookup result goes into a variable of the expected widget class, so a view with the right id
     * but the wrong class also throws ClassCastException at that assignment.
     */
    @NonNull
    public static TrainingLogCreateOrEditFormBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the id of the first missing one is reported.
        int id;
        // break missingId leaves this labeled block and skips the return, landing on the throw
        // below, and id still holds the value set just before the failed lookup. For example, if
        // date is found but distance is not, the exception names R.id.distance and no later ids
        // are looked up.
        missingId: {
            id = R.id.date;
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants, not rootView itself, and returns null if none has the id or rootView is
            // not a ViewGroup. If two descendants share an id, the first one found is used.
            EditEntryInputField date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.distance;
            EditEntryInputField distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.edit_text_entry_form_hours;
            EditText editTextEntryFormHours = ViewBindings.findChildViewById(rootView, id);
            if (editTextEntryFormHours == null) {
                break missingId;
            }

            id = R.id.edit_text_entry_form_minutes;
            EditText editTextEntryFormMinutes = ViewBindings.findChildViewById(rootView, id);
            if (editTextEntryFormMinutes == null) {
                break missingId;
            }

            id = R.id.edit_text_entry_form_notes;
            EditText editTextEntryFormNotes = ViewBindings.findChildViewById(rootView, id);
            if (editTextEntryFormNotes == null) {
                break missingId;
            }

            id = R.id.edit_text_entry_form_seconds;
            EditText editTextEntryFormSeconds = ViewBindings.findChildViewById(rootView, id);
            if (editTextEntryFormSeconds == null) {
                break missingId;
            }

            id = R.id.edit_text_entry_form_title;
            EditText editTextEntryFormTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTextEntryFormTitle == null) {
                break missingId;
            }

            id = R.id.exclude_from_stats;
            EditEntrySwitchView excludeFromStats = ViewBindings.findChildViewById(rootView, id);
            if (excludeFromStats == null) {
                break missingId;
            }

            id = R.id.image_button_entry_form_tags;
            TextView imageButtonEntryFormTags = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonEntryFormTags == null) {
                break missingId;
            }

            id = R.id.layout_add_photo;
            TextView layoutAddPhoto = ViewBindings.findChildViewById(rootView, id);
            if (layoutAddPhoto == null) {
                break missingId;
            }

            id = R.id.layout_entry_form_include_track;
            CardView layoutEntryFormIncludeTrack = ViewBindings.findChildViewById(rootView, id);
            if (layoutEntryFormIncludeTrack == null) {
                break missingId;
            }

            id = R.id.layout_entry_form_tags;
            HorizontalFlowLayout layoutEntryFormTags = ViewBindings.findChildViewById(rootView, id);
            if (layoutEntryFormTags == null) {
                break missingId;
            }

            id = R.id.location;
            EditEntryInputField location = ViewBindings.findChildViewById(rootView, id);
            if (location == null) {
                break missingId;
            }

            id = R.id.map_snapshot;
            // The included section is looked up as a plain View and only then wrapped. The
            // resulting binding, not the View, is what reaches the constructor.
            View mapSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (mapSnapshot == null) {
                break missingId;
            }
            // Wrapping happens before the remaining lookups, so any exception from
            // EntryMapSnapshotBinding.bind surfaces before a later missing view in this layout
            // could be reported.
            EntryMapSnapshotBinding binding_mapSnapshot = EntryMapSnapshotBinding.bind(mapSnapshot);

            id = R.id.media_pager;
            ViewPager mediaPager = ViewBindings.findChildViewById(rootView, id);
            if (mediaPager == null) {
                break missingId;
            }

            id = R.id.privacy;
            EditEntrySwitchView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.radio_button_entry_form_mood_1;
            RadioButton radioButtonEntryFormMood1 = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonEntryFormMood1 == null) {
                break missingId;
            }

            id = R.id.radio_button_entry_form_mood_2;
            RadioButton radioButtonEntryFormMood2 = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonEntryFormMood2 == null) {
                break missingId;
            }

            id = R.id.radio_button_entry_form_mood_3;
            RadioButton radioButtonEntryFormMood3 = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonEntryFormMood3 == null) {
                break missingId;
            }

            id = R.id.radio_button_entry_form_mood_4;
            RadioButton radioButtonEntryFormMood4 = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonEntryFormMood4 == null) {
                break missingId;
            }

            id = R.id.radio_button_entry_form_mood_5;
            RadioButton radioButtonEntryFormMood5 = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonEntryFormMood5 == null) {
                break missingId;
            }

            id = R.id.radio_group_entry_form_mood;
            RadioGroup radioGroupEntryFormMood = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupEntryFormMood == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sport_params;
            EditEntrySportParams sportParams = ViewBindings.findChildViewById(rootView, id);
            if (sportParams == null) {
                break missingId;
            }

            id = R.id.sport_view;
            EditEntrySportView sportView = ViewBindings.findChildViewById(rootView, id);
            if (sportView == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.switch_entry_form_include_track;
            SwitchMaterial switchEntryFormIncludeTrack = ViewBindings.findChildViewById(rootView, id);
            if (switchEntryFormIncludeTrack == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The LinearLayout cast is the only check on
            // the root's own type, and it runs after all child views were found.
            return new TrainingLogCreateOrEditFormBinding((LinearLayout) rootView, date, distance,
                    editTextEntryFormHours, editTextEntryFormMinutes, editTextEntryFormNotes,
                    editTextEntryFormSeconds, editTextEntryFormTitle, excludeFromStats,
                    imageButtonEntryFormTags, layoutAddPhoto, layoutEntryFormIncludeTrack,
                    layoutEntryFormTags, location, binding_mapSnapshot, mediaPager, privacy,
                    radioButtonEntryFormMood1, radioButtonEntryFormMood2,
                    radioButtonEntryFormMood3, radioButtonEntryFormMood4,
                    radioButtonEntryFormMood5, radioGroupEntryFormMood, scrollView, sportParams,
                    sportView, swipeLayout, switchEntryFormIncludeTrack);
        }
        // getResourceName turns the numeric id back into a name of the form package:type/entry, so
        // the message shows a readable name ending in something like id/date instead of a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means no caller can ever hold a binding with a
        // null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
