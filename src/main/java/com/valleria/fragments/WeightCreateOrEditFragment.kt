/*
 * Provides a form for logging a weight value and a date. It either creates a new entry or edits
 * one passed in the hosting activity's intent under "EntryExtra". On first show it reads that
 * entry, disables saving, and fetches the weight list to show the first one as the last logging.
 * On recreation it restores the same state from the bundle written by onSaveInstanceState instead.
 * A text watcher turns the save button on or off depending on whether the field parses as a
 * number, and saveEntry sends a Weight through api.save and hands the result back to the activity.
 */
package com.valleria.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.content.Units
import com.valleria.content.api.ApiTools
import com.valleria.content.api.Entry
import com.valleria.content.api.Weight
import com.valleria.databinding.WeightCreateOrEditFormBinding
import com.valleria.utilities.Log
import com.valleria.widgets.EntryDatePicker
import com.valleria.widgets.toVisibility
import org.joda.time.LocalDate

class WeightCreateOrEditFragment : EntryCreateOrEditFragment() {
    private lateinit var binding: WeightCreateOrEditFormBinding

    /**
     * Set once at first show from whether an intent entry exists, then carried across recreation
     * through the saved bundle.
     */
    private var creatingNewEntry = false
    private var entry: Weight? = null

    private lateinit var weight: EditText

    /**
     * Kept so the last-logging row can be redrawn after recreation without fetching again.
     */
    private var lastLoggedWeight: Weight? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WeightCreateOrEditFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        assignWidgetReferencesToInstanceVariables()

        // This branch must run before the date logic below, since the date restored from the
        // bundle decides whether today's date is applied.
        if (savedInstanceState != null) {
            initializeStateUponViewResume(savedInstanceState)
            lastWeightLogged(lastLoggedWeight)
        } else {
            disableSaveButton()
            initializeStateUponViewFirstShow()
            // Only the first weight in the returned list is shown; an empty list or a failed
            // request hides the last-logging row.
            subscriptions.add(progress.startOne(api.weights(), "weights").subscribe(
                    { weights -> lastWeightLogged(weights.firstOrNull()) },
                    { lastWeightLogged(null) }
            ))
        }

        if (entry != null && ApiTools.isSet(entry!!.date)) {
            propagateDateToUI()
            focusWeight()
        } else {
            // Today's date is applied only when no date was restored, so a date picked before
            // recreation survives.
            if (savedInstanceState?.getSerializable("selectedDate") == null) date = LocalDate()
            propagateDateToUI()
            focusWeight()
        }
    }

    private fun lastWeightLogged(weight: Weight?) {
        lastLoggedWeight = weight

        binding.lastLoggingLayout.visibility = (weight != null).toVisibility()

        if (weight != null) {
            binding.lastLoggingText.text = getString(R.string.last_logging, buildDateString(weight.date))
            binding.lastLoggingValue.text = "${weight.value} ${getWeightUnitName()}"
        }

        focusWeight()
    }

    private fun focusWeight() {
        // The focus and keyboard request waits 300 ms and is dropped if the fragment has lost its
        // context by then.
        binding.weight.editField.postDelayed({
            val ctx = context ?: return@postDelayed
            binding.weight.editField.requestFocus()
            val imgr = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imgr?.showSoftInput(binding.weight.editField, 0)
        }, 300)
    }

    private fun initializeStateUponViewFirstShow() {
        val activity: FragmentActivity? = requireActivity()
        val intent = activity!!.intent
        if (intent.hasExtra("EntryExtra")) {
            val extras = intent.extras!!
            extras.classLoader = requireActivity().classLoader
            entry = extras.getParcelable("EntryExtra")

            // When editing, the form starts from the stored date and value, for example 72.5 shown
            // as "72.5".
            if (entry != null) {
                date = entry!!.date
                weight.setText(entry!!.value.toString())
            }
        }

        // A null entry, whether from no extra or an unreadable one, means the form creates a new
        // weight.
        this.creatingNewEntry = entry == null
    }

    private fun initializeStateUponViewResume(savedInstanceState: Bundle) {
        val activity: FragmentActivity? = requireActivity()
        val extras = savedInstanceState
        // Setting the class loader lets getParcelable rebuild the Weight objects stored in this
        // bundle.
        extras.classLoader = activity!!.classLoader
        creatingNewEntry = extras.getBoolean("creatingNewEntry")
        entry = extras.getParcelable("entry")
        lastLoggedWeight = extras.getParcelable("lastLoggedWeight")
        (extras.getSerializable("selectedDate") as? LocalDate)?.let { date = it }
    }

    private fun getWeightUnitName(): String {
        val units = Units(requireContext())
        return units.getLocalisedNameForLocalisedUnit("kg")
    }

    private fun assignWidgetReferencesToInstanceVariables() {
        // The label joins the weight string with the localised kg unit name, and input is limited
        // to numbers with a decimal flag.
        binding.weight.bind("${getString(R.string.weight)} (${getWeightUnitName()})", null, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        weight = binding.weight.editField
        weight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Runs on every edit, so the save button always follows whether the current text
            // parses.
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                if (enteredWeight == null)
                    disableSaveButton(false)
                else
                    enableSaveButton()
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putBoolean("creatingNewEntry", creatingNewEntry)
        bundle.putParcelable("entry", entry)
        bundle.putParcelable("lastLoggedWeight", lastLoggedWeight)
        bundle.putSerializable("selectedDate", date)
        super.onSaveInstanceState(bundle)
    }

    override fun propagateDateToUI() {
        binding.date.bind(getString(R.string.date), buildDateString()) { EntryDatePicker(context, date, true) { d -> dateSelected(d) }.show()}
    }

    /**
     * Trims characters up to the space character and swaps commas for dots, so " 72,5 " gives
     * 72.5; blank or non-numeric text yields null instead of throwing.
     */
    private val enteredWeight: Float?
        get() = try {
            weight.text.toString().trim { it <= ' ' }.replace(",", ".").toFloat()
        } catch (e: Exception) {
            null
        }

    override fun saveEntry() {
        // Skips while a save is already in flight under the "save" key, or once the view is gone.
        if (progress.isOngoing("save")) return
        if (view == null) return

        val enteredWeight = this.enteredWeight
        // Unparseable input sends nothing and moves focus back to the field.
        if (enteredWeight == null) {
            weight.requestFocus()
            return
        }

        // Disabled before sending so a second tap cannot start another save; both failure paths
        // below enable it again.
        disableSaveButton()

        try {
            val newW = Weight()
            // Copying id and url ties the new object to the entry being edited; without an entry
            // they stay unset and a new weight is saved.
            if (entry != null) {
                newW.id = entry!!.id
                newW.url = entry!!.url
            }
            newW.date = date
            newW.value = enteredWeight
            // Every weight saved from this form is marked private.
            newW.isPrivateEntry = true

            subscriptions.add(progress.startOne(api.save(newW), "save")
                    .subscribe(
                            { weight -> onEntrySaved(weight) },
                            { e ->
                                enableSaveButton()
                                HeiaLoadingSupport.handleException(activity, e)
                            }))
        } catch (e: Exception) {
            enableSaveButton()
            Log.e(TAG, "Could not process the weight for saving", e)
        }
    }

    override val isEdited: Boolean
        get() = dataChanged

    /**
     * Keeps the weight returned by the save and finishes the activity with it as the result entry.
     */
    protected fun onEntrySaved(addedEntry: Weight?) {
        entry = addedEntry
        finishActivityWithResult(addedEntry as Entry)
    }

    companion object {
        private val TAG = WeightCreateOrEditFragment::class.java
        private const val SELECT_PHOTOS = 0
    }
}
