/*
 * Builds the form for logging or editing a wellness entry and saves it. onViewCreated takes its
 * state from the saved Bundle or, on first show, from the activity's intent. It then draws the
 * date, privacy switch and one card per param of the chosen type. paramViews links each param to
 * its input view: onSaveInstanceState stores their values, the restore path writes them back, and
 * saveEntry turns them into WellnessParamValues. Saving sends the entry through api.save and then
 * uploads photos for the entry the server returns.
 */
package com.valleria.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.PermissionActivity
import com.valleria.activities.WellnessTypeListActivity
import com.valleria.content.api.ApiTools
import com.valleria.content.api.WellnessEntry
import com.valleria.content.api.WellnessParam
import com.valleria.content.api.WellnessParamValue
import com.valleria.content.api.WellnessType
import com.valleria.databinding.WellnessEntryCreateOrEditFormBinding
import com.valleria.databinding.WellnessParamCardBinding
import com.valleria.widgets.EntryDatePicker
import com.valleria.widgets.toVisibility
import java.util.HashMap
import java.util.Locale
import org.joda.time.LocalDate

/**
 * Logs or edits a wellness entry. A new entry starts with the wellness type picker; the chosen
 * type's params are shown as cards and saved with the entry.
 */
class WellnessEntryCreateOrEditFragment : EntryCreateOrEditFragment() {
    private lateinit var binding: WellnessEntryCreateOrEditFormBinding

    private var creatingNewEntry = false
    private var entry: WellnessEntry? = null
    private var wellnessType: WellnessType? = null

    /**
     * Keyed by param.key for radio, boolean and text params, and by param.key + "_" + option id
     * for each checkbox option. It holds views of the current type only, because every rebuild
     * clears it.
     */
    private val paramViews: MutableMap<String, View> = HashMap()

    /**
     * On RESULT_OK the chosen type replaces the current one. The privacy switch is reset to that
     * type's default, overwriting the user's setting, and the param cards are rebuilt.
     */
    private val launchWellnessTypeActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data!!
            // The extras hold the app's own Parcelable classes, so they are read with the
            // activity's class loader.
            data.setExtrasClassLoader(requireActivity().classLoader)
            wellnessType = data.getParcelableExtra(WellnessTypeListActivity.SELECTED_WELLNESS_TYPE)
            setPrivacy(binding.privacy, wellnessType!!.isPrivateByDefault)
            propagateWellnessTypeToUI()
        } else if (wellnessType == null) {
            // Cancelling the picker before any type was chosen abandons the new entry.
            entryCreationCancelled()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WellnessEntryCreateOrEditFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            savedInstanceState.classLoader = requireActivity().classLoader
            creatingNewEntry = savedInstanceState.getBoolean("creatingNewEntry")
            entry = savedInstanceState.getParcelable("entry")
            wellnessType = savedInstanceState.getParcelable("wellnessType")
        } else {
            initializeStateUponViewFirstShow()
        }

        propagateDateToUI()
        // The loaded entry's own flag comes first, then the type's default, then false. A new
        // entry whose type is private by default starts private.
        setPrivacy(binding.privacy, entry?.isPrivateEntry ?: wellnessType?.isPrivateByDefault ?: false)
        propagateWellnessTypeToUI()

        // Runs after propagateWellnessTypeToUI, which builds the param views the values go into.
        if (savedInstanceState != null) {
            refreshCustomParamsFromSavedInstanceState(paramViews, savedInstanceState)
        }

        binding.privacy.switch.setOnClickListener(otherEditChangeObserver)
        binding.layoutAddPhoto.setOnClickListener { checkCameraPermissions() }
        // The server takes the type only when an entry is created, so only a new entry can change it.
        if (creatingNewEntry) {
            binding.wellnessView.setOnClickListener { showWellnessTypeSelection() }
        }

        // This only happens on first show, so recreating the fragment does not launch the picker a
        // second time.
        if (wellnessType == null && savedInstanceState == null) {
            showWellnessTypeSelection()
        }
    }

    private fun initializeStateUponViewFirstShow() {
        val intent = requireActivity().intent
        if (intent.hasExtra(ENTRY_EXTRA)) {
            intent.setExtrasClassLoader(requireActivity().classLoader)
            entry = intent.getParcelableExtra(ENTRY_EXTRA)
        }
        // True exactly when the intent carried no entry. An entry loaded for editing leaves it
        // false for the life of this state.
        creatingNewEntry = entry == null
        entry?.let {
            wellnessType = it.wellnessType
            binding.editTextEntryFormTitle.setText(it.title?.trim())
            binding.editTextEntryFormNotes.setText(it.description?.trim())
            showExistingPhotos(it)
        }
        // Falls back to today when the entry is missing, has no date, or has one that
        // ApiTools.isSet rejects.
        date = entry?.date?.takeIf { ApiTools.isSet(it) } ?: LocalDate.now()
    }

    private fun showWellnessTypeSelection() {
        launchWellnessTypeActivity.launch(Intent(activity, WellnessTypeListActivity::class.java))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("creatingNewEntry", creatingNewEntry)
        outState.putParcelable("entry", entry)
        outState.putParcelable("wellnessType", wellnessType)
        // Captures the current param inputs so that onViewCreated can put them back once the cards
        // have been rebuilt.
        storeCustomParameters(outState, paramViews)
        super.onSaveInstanceState(outState)
    }

    /**
     * Cancelled results and other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // A granted camera permission (request 20004) is followed by the photo chooser.
            if (requestCode == PermissionActivity.REQUEST_CODE_CAMERA) {
                showPhotoChooser(SELECT_PHOTOS)
            } else if (requestCode == SELECT_PHOTOS) {
                handleSelectPhotosResult(data)
            }
        }
    }

    /**
     * Besides the tracked edits, an existing entry also counts as changed when the type now
     * selected differs from the one it was loaded with.
     */
    override val isEdited: Boolean
        get() = dataChanged || (entry != null && entry!!.wellnessType != wellnessType)

    override fun propagateDateToUI() {
        binding.date.bind(getString(R.string.date), buildDateString()) {
            EntryDatePicker(context, date, true) { selected -> dateSelected(selected) }.show()
        }
    }

    private fun propagateWellnessTypeToUI() {
        // Clearing both lets a newly picked type replace the params of the previous one.
        paramViews.clear()
        binding.layoutParams.removeAllViews()
        binding.wellnessView.bind(wellnessType, creatingNewEntry)
        wellnessType?.let { type ->
            binding.editTextEntryFormTitle.hint = type.title
            binding.cardNotes.visibility = type.isAddingNotesAllowed.toVisibility()
            type.params.forEach { addParamView(it) }
        }
        // Recomputed on every rebuild, since the result can depend on the newly chosen type.
        mediaPager!!.visibility = shouldShowMediaPager().toVisibility()
    }

    private fun addParamView(param: WellnessParam) {
        // This is the loaded entry's stored value for the param. It is null for a new entry or
        // when the entry lacks the param.
        val value = entry?.findWellnessParamValueByKey(param.key)?.value
        if (param.isRadioType || param.isCheckBoxType) {
            // Only radio and checkbox params get this header. Boolean and text widgets carry
            // param.name themselves.
            createHeaderTextViewWidget(binding.layoutParams, param.name.uppercase(Locale.getDefault()))
        }
        val card = createParamCardView(requireContext(), binding.layoutParams)
        when {
            param.isRadioType -> {
                val group = RadioGroup(requireContext())
                param.options.forEachIndexed { index, option ->
                    // buildParamValuesFromUIData reads the checked button id as the option's index.
                    group.addView(RadioButton(requireContext()).apply {
                        id = index
                        text = option.name
                    })
                }
                // Checks the option whose id equals the stored value. indexOfFirst gives -1 when
                // none matches, and the clamp turns that into the first option. With option ids
                // [5, 7, 9], a stored 7 checks index 1, while null checks index 0.
                group.check(maxOf(0, param.options.indexOfFirst { it.id == value }))
                card.addView(group)
                paramViews[param.key] = group
            }
            param.isCheckBoxType -> {
                val column = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
                card.addView(column)
                // The stored value of a checkbox param is an array of checked option ids. Any
                // other value leaves every switch off.
                val checked = (value as? Array<*>)?.toList() ?: emptyList()
                // Each option has its own switch, under the key buildParamValuesFromUIData reads.
                param.options.forEach { option ->
                    paramViews[param.key + "_" + option.id] = createSwitch(column, option.name, option.id in checked)
                }
            }
            // With no stored Boolean, the switch starts on.
            param.isBooleanType -> paramViews[param.key] = createSwitch(card, param.name, value as? Boolean ?: true)
            else -> paramViews[param.key] =
                createEditTextWidget(param.name, value?.toString() ?: "", param.inputType) { card.addView(it) }.editField
        }
    }

    private fun createSwitch(parent: ViewGroup, name: String, isChecked: Boolean) =
        createSwitchWidget(name, isChecked) { parent.addView(it) }.switch.apply {
            // Taps on each switch reach otherEditChangeObserver, the same as taps on the privacy
            // switch.
            setOnClickListener(otherEditChangeObserver)
        }

    override fun saveEntry() {
        // Ignores a second save while one is running, once the view is gone, or before a type is chosen.
        val type = wellnessType
        if (progress.isOngoing("save") || view == null || type == null) {
            return
        }
        disableSaveButton()
        // A fresh entry is built from the form instead of changing the loaded one, which stays
        // untouched if the save fails.
        val newEntry = WellnessEntry()
        newEntry.wellnessType = type
        newEntry.setParamValues(buildParamValuesFromUIData(paramViews, type.params)
        { param, value -> WellnessParamValue(param, value) })
        // Copying id and url makes the save update the loaded entry rather than add a new one.
        entry?.let {
            newEntry.id = it.id
            newEntry.url = it.url
        }
        newEntry.date = date
        // Only a date after today marks the entry planned. Today or earlier leaves it unplanned.
        if (date!!.isAfter(LocalDate.now())) newEntry.setPlanned()
        // createEntryNotes gets the title field, the notes field and the type's title as its
        // fallback hint.
        newEntry.notes = createEntryNotes(
            binding.editTextEntryFormTitle.text.toString(),
            binding.editTextEntryFormNotes.text.toString(),
            type.title
        )
        newEntry.isPrivateEntry = binding.privacy.switch.isChecked

        // Running the save under the "save" key is what makes isOngoing above block a second save.
        // A failure re-enables the button so the user can retry.
        subscriptions.add(progress
            .startOne(api.save(newEntry), "save")
            .subscribe({ addedEntry ->
                entry = addedEntry
                // Photos are uploaded once the saved entry has its id.
                uploadMedia(addedEntry, 0, creatingNewEntry)
            }) { e: Throwable ->
                enableSaveButton()
                HeiaLoadingSupport.handleException(activity, e)
            })
    }

    companion object {
        /**
         * This request code goes to showPhotoChooser and is matched again in onActivityResult.
         */
        private const val SELECT_PHOTOS = 0

        /**
         * Adds an empty param card to [parent] and returns it, so that one param's views can be
         * added into it.
         */
        @JvmStatic
        fun createParamCardView(context: Context, parent: ViewGroup): ViewGroup =
            WellnessParamCardBinding.inflate(LayoutInflater.from(context), parent, true).root
    }
}
