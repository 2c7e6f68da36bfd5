/*
 * Shows a grid of cheer icons loaded from the API. Tapping one records an analytics event, returns
 * the entry and the chosen cheer to the target fragment through onActivityResult, and dismisses
 * the dialog. The caller must set the target fragment and request code, because newInstance only
 * stores the entry.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.CheerType;
import com.valleria.content.api.Entry;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.databinding.CheerIconBinding;
import com.valleria.utilities.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CheerDialogFragment extends DialogFragment {

    public static final String EXTRA_ENTRY = "com.valleria.fragments.CheerDialogFragment.ENTRY";
    public static final String EXTRA_CHEER = "com.valleria.fragments.CheerDialogFragment.CHEER";

    public static final Class TAG = CheerDialogFragment.class;

    private CheerAdapter adapter;

    /**
     * Only the entry goes into the arguments. Without a target fragment set by the caller, taps
     * are only logged as errors.
     */
    public static CheerDialogFragment newInstance(Entry entry) {
        CheerDialogFragment dialog = new CheerDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("entry", entry);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String title = getString(R.string.cheer);

        // The view is inflated with no parent because the AlertDialog supplies its container.
        GridView list = (GridView) getActivity().getLayoutInflater().inflate(R.layout.cheer_dialog, null);

        ValleRiaAPI2 api = ValleRiaAPI2.get(getActivity().getApplication());
        list.setAdapter(adapter = new CheerAdapter());
        // take(1) keeps only the first list of cheer types, and the grid stays empty until it
        // arrives. On error the failure is logged and the grid remains empty.
        api.cheerTypes()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cheers -> adapter.updateCheers(cheers),
                    e -> Log.e(TAG, "Failed to get cheer types", e));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                CheerType cheer = adapter.getItem(position);

                // track the cheer event.
                if (getActivity() != null) {
                    ((ValleRiaApplication)getActivity().getApplication()).sendEvent(
                            "cheer",
                            "cheerId: " + cheer.getId()
                    );
                }

                Intent intent = new Intent();
                // The cast selects the putExtra overload that takes a Parcelable, since
                // getParcelable is generic.
                intent.putExtra(EXTRA_ENTRY, (Parcelable) getArguments().getParcelable("entry"));
                intent.putExtra(EXTRA_CHEER, cheer);
                targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                dismiss();
            } else {
                Log.e(TAG, "Target fragment not set.");
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setInverseBackgroundForced(true)
                .setView(list)
                .create();
    }

    /**
     * Backs the grid with a list that starts empty and is replaced as a whole by updateCheers.
     */
    private class CheerAdapter extends BaseAdapter {
        private List<CheerType> cheers = Collections.emptyList();

        /**
         * The items are copied into a new list before the grid is told to redraw.
         */
        void updateCheers(Collection<CheerType> cheers) {
            this.cheers = new ArrayList<>();
            this.cheers.addAll(cheers);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cheers.size();
        }

        @Override
        public CheerType getItem(int position) {
            return cheers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the cheer type's id.
            return cheers.get(position).getId();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled view is rebound; otherwise a new icon view is inflated.
            CheerIconBinding binding = view == null ?
                    CheerIconBinding.inflate(LayoutInflater.from(getActivity()), parent, false)
                    : CheerIconBinding.bind(view);
            ImageView imageView = binding.getRoot();

            CheerType cheerType = getItem(position);

            // Builds a content description from the action string followed by the cheer name.
            imageView.setContentDescription(String.format("%s %s",
                    requireContext().getString(R.string.do_cheer_action),
                    cheerType.getName()));

            // Requests an icon URL sized for a height of 48 and loads it asynchronously into the
            // view.
            Glide.with(requireActivity())
                    .load(ApiTools.getImageUrlByHeight(getActivity(), cheerType.getIconUrl(), 48))
                    .into(imageView);
            return imageView;
        }
    }
}
