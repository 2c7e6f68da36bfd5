/*
 * Shows a confirmation dialog for stopping a personal program. The positive button sends
 * RESULT_OK, with the program in an intent, either to the hosting activity, when it implements
 * StartStopProgramDialogListener, or else to the target fragment's onActivityResult. The negative
 * button just closes the dialog.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valleria.R;
import com.valleria.activities.StartStopProgramDialogListener;
import com.valleria.content.api.PersonalProgram;

public class CancelProgramDialogFragment extends DialogFragment {

    public static final String TAG = "CancelProgramDialogFragment";

    /**
     * Stores the program in the arguments and records the target fragment and request code. The
     * dialog is shown on the fragment's FragmentManager only when the fragment is non-null, but
     * the instance is returned either way.
     */
    public static CancelProgramDialogFragment confirmCancellation(final Fragment fragment, int requestCode, PersonalProgram program) {
        CancelProgramDialogFragment sdf = new CancelProgramDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("program", program);
        sdf.setArguments(args);
        sdf.setTargetFragment(fragment, requestCode);
        if (fragment != null) {
            sdf.show(fragment.getFragmentManager(), TAG);
        }
        return sdf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The program is read from the arguments rather than a field, so it is still available
        // when the dialog is recreated.
        final PersonalProgram program = getArguments().getParcelable("program");

        final Intent intent = new Intent();
        intent.putExtra("program", program);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_planned_entries_question)
                .setMessage(R.string.all_planned_entries_will_be_deleted)
                .setNegativeButton(R.string.dont_stop, (dialog, which) -> { })
                .setPositiveButton(R.string.stop, (dialog, which) -> {
                    // An activity listener takes precedence over the target fragment; in both
                    // cases the request code is the one given to confirmCancellation.
                    if (getActivity() instanceof StartStopProgramDialogListener) {
                        ((StartStopProgramDialogListener) getActivity()).onRequestCode(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    } else {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                })
                .create();
    }

}
