/*
 * Provides the form for creating or editing a meal wellness entry. onViewCreated binds the widgets
 * and then fills state in one of two ways. It restores the state from a saved bundle, or it reads
 * the entry or wellness type from the host activity's intent extras. It then builds one widget per
 * parameter of the wellness type, and registers each input view in paramViews. The meal time lives
 * as a LocalTime in the time text view's tag and is encoded as hours * 100 + minutes, both in
 * saved state and in the value sent on save. saveEntry assembles a fresh WellnessEntry from these
 * views, submits it through api.save and then uploads media for the saved entry.
 */
package com.valleria.fragments

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.PermissionActivity
import com.valleria.content.api.ApiTools
import com.valleria.content.api.WellnessEntry
import com.valleria.content.api.WellnessParam
import com.valleria.content.api.WellnessParamOption
import com.valleria.content.api.WellnessParamValue
import com.valleria.content.api.WellnessType
import com.valleria.databinding.MealCreateOrEditFormBinding
import com.valleria.utilities.Collections
import com.valleria.utilities.Log
import com.valleria.utilities.Tools
import com.valleria.widgets.EditEntryInputField
import com.valleria.widgets.EditEntrySwitchView
import com.valleria.widgets.EntryDatePicker
import java.util.HashMap
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * Relies on EntryCreateOrEditFragment for date, dataChanged, mediaPager, progress, api,
 * subscriptions and for helpers such as createWidget, buildParamValuesFromUIData,
 * storeCustomParameters and uploadMedia.
 */
class MealCreateOrEditFragment : EntryCreateOrEditFragment() {
    private lateinit var binding: MealCreateOrEditFormBinding

    /**
     * Set when no entry arrived in the intent, and restored from saved state. It feeds isEdited
     * and is passed to uploadMedia after a save.
     */
    private var creatingNewEntry = false
    /**
     * The entry being edited, or null for a new one. After a successful save it is replaced by the
     * server's copy.
     */
    private var entry: WellnessEntry? = null
    /**
     * Supplies the parameter list that drives the form. If it is still null after initialization,
     * the host activity is finished.
     */
    private var wellnessType: WellnessType? = null
    /**
     * Only carried through saved state here, never read otherwise.
     */
    private var defaultActionPerformed = false

    /**
     * Maps a param key to its input view, or param key plus "_" plus option id for each checkbox
     * option. It is rebuilt whenever the param area is rebuilt, and read on save and on state
     * saving.
     */
    private val paramViews: MutableMap<String, View> = HashMap()

    private lateinit var title: EditText
    private lateinit var paramsLayout: LinearLayout
    private lateinit var notes: EditText
    private lateinit var dateLayout: View
    private lateinit var dateTextView: TextView
    private lateinit var privateEntry: SwitchMaterial

    private lateinit var timeOuterLayout: View
    /**
     * Its tag holds the chosen LocalTime, or null when no time is set. Save and state saving read
     * the tag, not the displayed text.
     */
    private lateinit var timeTextView: TextView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        this.binding = MealCreateOrEditFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, since both initialization paths and the propagate calls below touch
        // these lateinit widgets.
        assignWidgetReferencesToInstanceVariables(view)

        // run through once so we get data into views
        if (savedInstanceState != null) {
            initializeStateUponViewResume(savedInstanceState)
        } else {
            initializeStateUponViewFirstShow()
        }

        // propagate current values to views
        propagateDateToUI()
        // Clears and rebuilds every param view from the entry and resets the meal time, so saved
        // user edits have to be reapplied after this call.
        propagateActivityPropertiesToUI()

        if (savedInstanceState != null) {
            // Applied after the rebuild so unsaved edits override the values stored in the entry.
            refreshCustomParamsFromSavedInstanceState(paramViews, savedInstanceState)
            if (savedInstanceState.containsKey("mealTime")) {
                val savedTime = savedInstanceState.getInt("mealTime")
                // Decodes the packed time, for example 1945 becomes 19:45.
                setMealTime(LocalTime(savedTime / 100, savedTime % 100))
            }
        }

        // + setup click listeners
        setOnClickListenersAndOtherHandlers(view)

        // if anything fails on the way, just quit
        if (wellnessType == null) {
            // Reached when neither saved state nor the intent provided a wellness type.
            requireActivity().finish()
        }
    }

    private fun setOnClickListenersAndOtherHandlers(view: View) {
        // The chosen date is handed to dateSelected.
        dateLayout!!.setOnClickListener {
            EntryDatePicker(context, date, false) { selected: LocalDate ->
                dateSelected(
                    selected
                )
            }.show()
        }

        // Privacy toggles are reported through the shared edit-change observer.
        binding.privacy.switch.setOnClickListener(otherEditChangeObserver)
        view.findViewById<View>(R.id.layout_add_photo).setOnClickListener {
            checkCameraPermissions()
        }

        // Tapping the time row opens the time picker.
        view.findViewById<View>(R.id.layout_entry_time).setOnClickListener { v: View? -> showTimeSelector() }
    }

    private fun initializeStateUponViewFirstShow() {
        val hostActivity = requireActivity()
        val intent = hostActivity.intent
        val bundle: Bundle? = intent.extras
        // The class loader is set so the parcelable extras can be unmarshalled with app classes.
        // bundle!! throws if the intent carries no extras.
        bundle!!.classLoader = requireActivity().classLoader
        if (intent.hasExtra("EntryExtra")) {
            entry = bundle.getParcelable<WellnessEntry?>("EntryExtra")
            if (entry != null) {
                // An existing entry decides the type, date, title, notes, privacy and shown
                // photos.
                wellnessType = entry!!.wellnessType
                date = entry!!.date
                title.setText(Tools.rtrim(Tools.selfOrEmptyString(entry!!.title)))
                notes.setText(Tools.rtrim(Tools.selfOrEmptyString(entry!!.description)))
                privateEntry.isChecked = entry!!.isPrivateEntry
                showExistingPhotos(entry!!)
            }
        } else if (intent.hasExtra("MealWellnessType")) {
            wellnessType = bundle.getParcelable<WellnessType?>("MealWellnessType")
            // For a new entry, privacy starts from the type's default.
            privateEntry.isChecked = wellnessType!!.isPrivateByDefault
        }
        creatingNewEntry = (entry == null)
        // Falls back to today when there is no entry, or when the entry's date is not set
        // according to ApiTools.isSet.
        if ((entry == null || !ApiTools.isSet(entry!!.date))) {
            date = LocalDate()
        }
        if (entry == null) {
            // New entries start with the media pager hidden; propagateWellnessEntryPropertiesToUI
            // later sets it from shouldShowMediaPager.
            mediaPager!!.visibility = View.GONE
        }
    }

    private fun initializeStateUponViewResume(savedInstanceState: Bundle?) {
        val hostActivity = requireActivity()
        // Same class-loader setup as for intent extras, so the stored parcelables can be read
        // back.
        savedInstanceState!!.classLoader = hostActivity.classLoader
        wellnessType = savedInstanceState.getParcelable<WellnessType?>("activityWellness")
        creatingNewEntry = savedInstanceState.getBoolean("creatingNewEntry")
        defaultActionPerformed = savedInstanceState.getBoolean("defaultActionPerformed")
        entry = savedInstanceState.getParcelable<WellnessEntry?>("entry")
    }

    private fun assignWidgetReferencesToInstanceVariables(view: View) {
        title = view.findViewById(R.id.edit_text_title)
        dateLayout = view.findViewById(R.id.layout_entry_date)
        dateTextView = view.findViewById(R.id.text_view_entry_date)
        timeOuterLayout = view.findViewById(R.id.layout_entry_time_outer)
        timeTextView = view.findViewById(R.id.text_view_entry_time)
        paramsLayout = view.findViewById(R.id.layout_params)
        notes = binding.editTextEntryFormNotes
        privateEntry = binding.privacy.switch
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("activityWellness", wellnessType)
        outState.putBoolean("creatingNewEntry", creatingNewEntry)
        outState.putBoolean("defaultActionPerformed", defaultActionPerformed)
        outState.putParcelable("entry", entry)
        (timeTextView.tag as? LocalTime)?.let { outState.putInt("mealTime", it.hourOfDay * 100 + it.minuteOfHour) }
        storeCustomParameters(outState, paramViews)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i(TAG, "Activity result: requestCode=$requestCode, resultCode=$resultCode")
        // Only successful results are handled. A granted camera permission opens the photo
        // chooser, whose result arrives with SELECT_PHOTOS.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PermissionActivity.REQUEST_CODE_CAMERA) {
                showPhotoChooser(SELECT_PHOTOS)
            } else if (requestCode == SELECT_PHOTOS) {
                handleSelectPhotosResult(data)
            }
        }
    }

    /**
     * True when the base class saw edits, when an entry exists while creatingNewEntry is set, or
     * when the current type differs from the entry's type.
     */
    override val isEdited: Boolean
        get() = (dataChanged || (entry != null && creatingNewEntry
                || (entry != null && entry!!.wellnessType != wellnessType)))

    override fun propagateDateToUI() {
        dateTextView.text = buildDateString()
    }

    /**
     * Clearing paramViews and the layout first keeps repeated calls from leaving duplicate widgets
     * or stale keys.
     */
    private fun propagateActivityPropertiesToUI() {
        paramViews.clear()
        paramsLayout.removeAllViews()
        if (wellnessType != null) {
            // Resets the time so an entry without a stored time shows an empty row and sends no
            // time.
            setMealTime(null)
            title.hint = wellnessType!!.title
            propagateWellnessEntryPropertiesToUI()
            // param 182 is the meal time
            val hasTime =
                Collections.find(wellnessType!!.params) { param: WellnessParam? -> param!!.id == WellnessParam.MEAL_TIME } != null
            timeOuterLayout.visibility = if (hasTime) View.VISIBLE else View.GONE
        }
        // Privacy comes from the entry's flag if there is one, otherwise from the type's default,
        // otherwise false.
        setPrivacy(binding.privacy, entry?.isPrivateEntry ?: wellnessType?.isPrivateByDefault ?: false)
    }

    private fun propagateWellnessEntryPropertiesToUI() {
        // Each param gets its own vertical container in paramsLayout. The meal-time param gets one
        // too, although its value is shown in the separate time row.
        for (param: WellnessParam in wellnessType!!.params) {
            val paramLayout =
                createWidget(
                    paramsLayout,
                    { context: Context? -> LinearLayout(context) },
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        orientation = LinearLayout.VERTICAL
                    }
            propagateWellnessEntryParamPropertiesToUI(param, paramLayout)
        }
        mediaPager!!.visibility = if (shouldShowMediaPager()) View.VISIBLE else View.GONE
    }

    private fun propagateWellnessEntryParamPropertiesToUI(
        param: WellnessParam,
        paramLayout: LinearLayout
    ) {
        // Checks run in this order: radio, boolean, checkbox, the meal-time id, then a text field
        // for everything else. A meal-time param that also matches a type check is rendered as
        // that type.
        if (param.isRadioType) {
            propagateWellnessEntryRadioParamPropertiesToUI(param, paramLayout)
        } else if (param.isBooleanType) {
            propagateWellnessEntryBooleanParamPropertiesToUI(param, paramLayout)
        } else if (param.isCheckBoxType) {
            propagateWellnessEntryCheckboxParamPropertiesToUI(param, paramLayout)
        } else if (param.id == WellnessParam.MEAL_TIME) {
            // the time is stored as hours * 100 + minutes
            entry?.findWellnessParamValueByKey(param.key)?.value?.let { paramValueAny ->
                (paramValueAny as? Number)?.toInt()?.let { paramValueInt ->
                    if (paramValueInt >= 0 && paramValueInt <= 2359)
                        setMealTime(LocalTime(paramValueInt / 100, paramValueInt % 100))
                }
            }
            // The time row's header takes the param's name.
            binding.textViewEntryTimeHeader.text = param.name
        } else {
            propagateWellnessEntryTextFieldParamPropertiesToUI(param, paramLayout)
        }
    }

    private fun setMealTime(time: LocalTime?) {
        // With null the text is blanked and the tag cleared, so saveEntry skips the time value.
        timeTextView.text = if (time != null) Tools.formatTime(context, time) else ""
        timeTextView.tag = time
    }

    private fun showTimeSelector() {
        // The picker opens at the stored time, or at 12:00 when none is set, and follows the
        // device's 24-hour setting.
        val time = timeTextView.tag as? LocalTime
        TimePickerDialog(
            context,
            { _, hour, min -> setMealTime(LocalTime(hour, min)) },
            time?.hourOfDay ?: 12,
            time?.minuteOfHour ?: 0,
            DateFormat.is24HourFormat(context)
        ).show()
    }

    /**
     * Prefills from the stored value's string form, or from an empty string. The inner edit field
     * is registered under the param key.
     */
    private fun propagateWellnessEntryTextFieldParamPropertiesToUI(
        param: WellnessParam,
        paramLayout: LinearLayout
    ) {
        val paramValue = entry?.findWellnessParamValueByKey(param.key)
        val input = EditEntryInputField(requireContext())
        input.bind(param.name, paramValue?.value?.toString() ?: "", param.inputType)
        paramViews[param.key] = input.editField
        WellnessEntryCreateOrEditFragment.createParamCardView(requireContext(), paramLayout).addView(input)
    }

    /**
     * Adds a labelled switch row to the parent, marks dataChanged on every tap and returns the
     * switch so callers can register it.
     */
    private fun createSwitchMaterialRow(
        parent: ViewGroup,
        name: String,
        isChecked: Boolean
    ): SwitchMaterial {
        val view = EditEntrySwitchView(requireContext())
        parent.addView(view)
        view.bind(name, isChecked)
        view.switch.setOnClickListener { dataChanged = true }
        return view.switch
    }

    private fun propagateWellnessEntryCheckboxParamPropertiesToUI(
        param: WellnessParam,
        paramLayout: LinearLayout
    ) {
        createHeaderTextViewWidget(paramLayout, param.name.uppercase(Locale.getDefault()))
        // Stored selections are read only when the value is an array of Long. Anything else yields
        // null, and every option switch starts off.
        val paramValue =
            entry?.findWellnessParamValueByKey(param.key)?.let { paramValue ->
                val optionValues = paramValue.value
                if (optionValues is Array<*> && optionValues.isArrayOf<Long>())
                    optionValues.filterIsInstance<Long>().toSet()
                else null
            }

        val paramLayoutTarget =
            createWidget(
                WellnessEntryCreateOrEditFragment.createParamCardView(requireContext(), paramLayout),
                { context: Context? -> LinearLayout(context) },
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.orientation = LinearLayout.VERTICAL
            }

        param.options.forEach { option ->
            val material = createSwitchMaterialRow(
                paramLayoutTarget, option.name, paramValue?.contains(option.id) == true
            )
            // Each option switch gets its own key, for example param key "fiber" and option id 3
            // give "fiber_3".
            paramViews[getKeyForOption(param, option)] = material
            material.isChecked = paramValue?.contains(option.id) == true
        }

    }

    private fun propagateWellnessEntryBooleanParamPropertiesToUI(
        param: WellnessParam,
        paramLayout: LinearLayout
    ) {
        val paramValue = entry?.findWellnessParamValueByKey(param.key)
        // Without a stored value the switch starts checked.
        val value = if (paramValue != null) paramValue.value as Boolean else true

        val material = createSwitchMaterialRow(
            WellnessEntryCreateOrEditFragment.createParamCardView(requireContext(), paramLayout), param.name, value
        )
        paramViews[param.key] = material
    }

    private fun propagateWellnessEntryRadioParamPropertiesToUI(
        param: WellnessParam,
        paramLayout: LinearLayout
    ) {
        createHeaderTextViewWidget(paramLayout, param.name.uppercase(Locale.getDefault()))
        val paramLayoutTarget =
            WellnessEntryCreateOrEditFragment.createParamCardView(requireContext(), paramLayout)
        // The stored value of a radio param is the id of the selected option.
        var selectedOptionId: Long? = null
        val existing = entry?.findWellnessParamValueByKey(param.key)
        if (existing != null) {
            selectedOptionId = existing.value as Long
        }
        val group = createWidget(
            paramLayoutTarget,
            { context: Context? -> RadioGroup(context) },
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        paramViews[param.key] = group
        // Radio button view ids are the options' positions 0, 1, 2 and so on, not the option ids.
        var id = 0
        val spaceDp16px = Tools.convertDpToPixels(context, 16)
        for (option: WellnessParamOption in param.options) {
            createWidget(
                group,
                { context: Context? -> RadioButton(context) },
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.setPadding(0, spaceDp16px, 0, spaceDp16px)
                this.id = id++
                text = option.name
                isChecked = (selectedOptionId != null && selectedOptionId == option.id)
            }
        }
        if (selectedOptionId == null) {
            // With no stored choice, the button with view id 0, the first option, is checked.
            group.check(0)
        }
    }

    private fun getKeyForOption(param: WellnessParam, option: WellnessParamOption): String {
        // Builds the per-option key used in paramViews for checkbox switches.
        return param.key.toString() + "_" + option.id
    }

    override fun saveEntry() {
        // Ignores the call while a save tagged "save" is running, or once the view is gone.
        if (progress!!.isOngoing("save") || view == null) {
            return
        }
        disableSaveButton()
        // A fresh object is built every time. For an existing entry, its id and url are copied
        // below so the server updates that entry.
        val entry = WellnessEntry()
        entry.wellnessType = wellnessType
        val paramValues = entry.getParamValues().toMutableList()
        // Param values are read back from paramViews by the base helper and wrapped as
        // WellnessParamValue.
        paramValues.addAll(buildParamValuesFromUIData(paramViews, wellnessType!!.params)
        { param, value -> WellnessParamValue(param, value) })

        // A wellness type without param 182 sends no time value.
        val timeParam = wellnessType!!.params.firstOrNull { param -> param.id == WellnessParam.MEAL_TIME }
        // The time is added only when the type has a meal-time param and a time is set, for
        // example 13:07 is sent as 1307.
        if (timeParam != null) timeTextView.tag?.let { timeLocal ->
            val time = timeLocal as LocalTime
            paramValues.add(WellnessParamValue(timeParam, time.hourOfDay * 100 + time.minuteOfHour))
        }

        entry.setParamValues(paramValues)
        if (this.entry != null) {
            entry.id = this.entry!!.id
            entry.url = this.entry!!.url
        }
        entry.date = date
        // A date after today marks the entry as planned.
        if (date!!.isAfter(LocalDate.now())) entry.setPlanned()
        // Trimming removes every character up to and including space from both ends.
        var name: String = title.text.toString().trim { it <= ' ' }
        val text: String = notes.text.toString().trim { it <= ' ' }
        // With notes but no title, the type's title followed by a newline is used. For example
        // "Lunch" and "salad" give "Lunch\nsalad", and a title alone is sent unchanged.
        if (name.isEmpty() && text.isNotEmpty()) {
            name = """
                ${wellnessType!!.title}

                """.trimIndent()
        } else if (!name.isEmpty() && !text.isEmpty()) {
            name += "\n";
        }
        entry.setNotes(name + text)
        entry.setPrivateEntry(privateEntry.isChecked)

        // progress tracks the request under "save". On failure the save button is re-enabled and
        // the error is passed to HeiaLoadingSupport.
        subscriptions.add(progress!!
            .startOne(api.save(entry), "save")
            .subscribe({ addedEntry ->
                onEntrySaved(addedEntry)
            }) { e: Throwable ->
                enableSaveButton()
                HeiaLoadingSupport.handleException(
                    activity,
                    e
                )
            })
    }

    private fun onEntrySaved(addedEntry: WellnessEntry) {
        Log.d(TAG, "Entry saved $addedEntry")
        // Keeps the server's copy so a later save reuses its id and url.
        entry = addedEntry
        // Media upload starts at index 0, and creatingNewEntry tells it whether the entry was new.
        uploadMedia(addedEntry, 0, creatingNewEntry)
    }

    companion object {
        private val TAG: Class<*> = MealCreateOrEditFragment::class.java

        /**
         * Request code for the photo chooser, matched again in onActivityResult.
         */
        private const val SELECT_PHOTOS = 0
    }
}
