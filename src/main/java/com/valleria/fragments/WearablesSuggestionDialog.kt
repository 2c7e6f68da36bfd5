/*
 * A dialog that cannot be cancelled and suggests setting up a wearable, with instruction text
 * built from string resources. Both buttons record through Preferences that the suggestion was
 * shown, and only the positive button also opens WearablesActivity.
 */
package com.valleria.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.valleria.R
import com.valleria.activities.WearablesActivity
import com.valleria.databinding.WearablesSuggestionBinding
import com.valleria.utilities.Preferences

class WearablesSuggestionDialog: DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why it is set here and
        // not in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps don't close the dialog, so it can only close through one
        // of the two buttons, and both of them record the flag.
        isCancelable = false

        val binding = WearablesSuggestionBinding.inflate(requireActivity().layoutInflater)

        binding.wearablesInfo.text = getString(R.string.onboarding_wearables_instructions, getString(R.string.google_fit), getString(R.string.app_name))

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)
            .setPositiveButton(getText(R.string.start)) { _, _ ->
                Preferences.setWearablesSuggested(requireContext())
                // The flag is saved before the activity is launched.
                WearablesActivity.launch(requireContext())
            }
            .setNegativeButton(getText(R.string.not_now)) { _, _ ->
                Preferences.setWearablesSuggested(requireContext())
            }

        return builder.create()
    }

    companion object {
        const val TAG = "GoogleFitLoginDialog"
    }
}
