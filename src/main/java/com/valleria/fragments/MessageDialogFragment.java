/*
 * Shows a plain alert dialog with a title, a message and an OK button that only closes it.
 * newInstance puts both texts in the arguments bundle, so they survive fragment recreation, and
 * onCreateDialog reads them back under the same keys.
 */
package com.valleria.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.valleria.R;

public class MessageDialogFragment extends DialogFragment {

    public static final String TAG = "MessageDialogFragment";

    /**
     * This is the way to build the dialog, since onCreateDialog reads its arguments without a null
     * check.
     */
    public static MessageDialogFragment newInstance(CharSequence title, CharSequence message) {
        MessageDialogFragment result = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"))
                .setPositiveButton(getText(R.string.ok), null)
                .create();
    }
}
