/*
 * Asks the user to confirm restarting a personal program. On yes, it hands the program back as an
 * Intent extra under "program", with RESULT_OK and the target request code. The result goes to the
 * hosting activity when that activity implements StartStopProgramDialogListener, otherwise to the
 * target fragment's onActivityResult.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valleria.R;
import com.valleria.activities.StartStopProgramDialogListener;
import com.valleria.content.api.PersonalProgram;

public class RestartProgramDialogFragment extends DialogFragment {
    public static final String TAG = "RestartProgramDialogFragment";

    public static RestartProgramDialogFragment confirmRestart(Fragment parent, int requestCode, PersonalProgram program) {
        RestartProgramDialogFragment dialog = new RestartProgramDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("program", program);
        dialog.setArguments(args);
        dialog.setTargetFragment(parent, requestCode);
        // The target is set even for a null parent, but the dialog is shown only when a parent
        // exists. The instance is returned either way.
        if (parent != null) {
            dialog.show(parent.getFragmentManager(), TAG);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The program is copied into the intent once, when the dialog is built, and the yes
        // handler reuses that intent.
        PersonalProgram program = getArguments().getParcelable("program");

        Intent intent = new Intent();
        intent.putExtra("program", program);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.restart_program)
                .setNegativeButton(R.string.no, (dialog, which) -> {
                })
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // The activity check runs at click time, so an activity implementing the
                    // listener takes precedence even when a target fragment was set.
                    if (getActivity() instanceof StartStopProgramDialogListener) {
                        ((StartStopProgramDialogListener) getActivity())
                                .onRequestCode(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    } else {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                })
                .create();
    }
}
