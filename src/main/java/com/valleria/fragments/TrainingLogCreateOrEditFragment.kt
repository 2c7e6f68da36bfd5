/*
 * Provides the form for creating or editing a training log entry. It fills its widgets from an
 * entry in the activity intent or from saved instance state, lets the user pick a sport, place,
 * date, mood, tags and sport parameter values, and on save builds a fresh TrainingLog from the
 * widgets and sends it through the inherited api and progress helpers. Control enters at
 * onViewCreated, which runs first-show or resume setup and then pushes date, location and sport
 * properties into the UI; the sport and place picker launchers feed their results back into the
 * same propagate methods. Parameter inputs are kept in paramViews by key, which setSport clears
 * and the propagate methods refill, and which saving and state saving read back. Tags exist only
 * as ToggleButtons in tagsLayout, each holding its Tag as the view tag.
 */
package com.valleria.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.ToggleButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.google.android.gms.maps.MapView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.PermissionActivity
import com.valleria.activities.PlacesActivity
import com.valleria.activities.SportListActivity
import com.valleria.content.Gpx
import com.valleria.content.Units
import com.valleria.content.api.ApiTools
import com.valleria.content.api.CompactSport
import com.valleria.content.api.Place
import com.valleria.content.api.Sport
import com.valleria.content.api.SportParam
import com.valleria.content.api.SportParamValue
import com.valleria.content.api.Tag
import com.valleria.content.api.TrainingLog
import com.valleria.databinding.TrainingLogCreateOrEditFormBinding
import com.valleria.rx.MapUtils
import com.valleria.utilities.FloatingPointNumberKeyListener
import com.valleria.utilities.ImageTools
import com.valleria.utilities.Log
import com.valleria.utilities.Tools
import com.valleria.utilities.makeMapSnapshot
import com.valleria.widgets.EditEntryFieldView
import com.valleria.widgets.HorizontalFlowLayout
import com.valleria.widgets.toVisibility
import java.util.Locale
import kotlin.math.roundToInt
import okhttp3.internal.trimSubstring
import org.joda.time.LocalDate
import rx.android.schedulers.AndroidSchedulers
import com.valleria.R

/**
 * Shares date, dataChanged, mediaPager, swipeRefreshLayout, progress, api and subscriptions with
 * its base class; several fields are lateinit and are only usable after onViewCreated has assigned
 * the widget references.
 */
class TrainingLogCreateOrEditFragment : EntryCreateOrEditFragment() {
    /**
     * The chosen sport; while it is null, saveEntry does nothing and the sport-dependent widgets
     * are not built.
     */
    private var sport: Sport? = null
    private lateinit var hours: EditText
    private lateinit var minutes: EditText
    private lateinit var seconds: EditText
    private lateinit var title: EditText
    private lateinit var notes: EditText
    private lateinit var mood: RadioGroup
    /**
     * The place picked in PlacesActivity; a place with id -1 is treated as unset both when showing
     * the location and when saving.
     */
    private var place: Place? = null
    private var tagsLayout: HorizontalFlowLayout? = null
    private var includeTrack: SwitchMaterial? = null
    private lateinit var includeTrackLayout: View
    /**
     * The entry being edited, taken from the intent or saved state and replaced by the server's
     * copy after a save; null when the form starts empty.
     */
    private var entry: TrainingLog? = null
    private lateinit var mapView: MapView
    private var creatingNewEntry: Boolean = false // Whether a new entry is being created
    private var defaultActionPerformed: Boolean = false // Whether the initial sport selection dialog has been shown
    lateinit var binding: TrainingLogCreateOrEditFormBinding
    /**
     * Cleared by setSport and refilled for the distance row and for each other parameter of the
     * current sport.
     */
    private val paramViews: MutableMap<String, View> = HashMap() // Parameter value views by parameter key

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // region -- View binding
        binding = TrainingLogCreateOrEditFormBinding.inflate(inflater, container, false)
        val view = binding.root
        // endregion

        view.requestTransparentRegion(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Widget references must exist before either setup branch, because both write to the
        // lateinit text fields and the map view.
        assignWidgetReferencesToInstanceVariables()

        // A non-null bundle means the view is being recreated, so state comes from
        // onSaveInstanceState instead of the activity intent.
        if (savedInstanceState != null) {
            initializeStateUponViewResume(savedInstanceState)
        } else {
            initializeStateUponViewFirstShow()
        }

        // Runs after either branch so the date, place and sport just loaded or restored are shown.
        propagateDateToUI()
        propagateLocationToUI()
        propagateActivityPropertiesToUI()

        // Must follow propagateActivityPropertiesToUI, since that call creates the parameter views
        // in paramViews that the saved values are written into.
        if (savedInstanceState != null) {
            refreshCustomParamsFromSavedInstanceState(paramViews, savedInstanceState)
        }

        setOnClickListenersAndOtherHandlers(view)

        // Pull down to refresh tags
        swipeRefreshLayout!!.isEnabled = true
        // A pull refreshes the tag list from the server, which rebuilds every tag button.
        swipeRefreshLayout!!.setOnRefreshListener { fetchTagsFromServer() }

        // The sport picker opens by itself only once per form; defaultActionPerformed is kept in
        // saved state, so recreating the view does not reopen it.
        if (sport == null && !defaultActionPerformed) {
            defaultActionPerformed = true
            showSportSelectionDialog()
        }

        binding.sportParams.onExpanded = { binding.sportParams.requestFocus() }

    }

    /**
     * Only drops the key-to-view map; the parameter widgets themselves are reset by
     * binding.sportParams.resetViews.
     */
    private fun resetParamsView() {
        paramViews.clear()
    }

    /**
     * Switches the current sport, rebinds the distance row, which is handled here and not with the
     * other parameters, and renames the title when it still matches the old sport.
     */
    private fun setSport(sport: Sport?) {
        resetParamsView()

        // The distance row is shown only when the new sport has a distance parameter.
        val sportParam = sport?.getSportParamByKey(DISTANCE_PARAMETER)
        binding.distance.visibility = (sportParam != null).toVisibility()
        if (sportParam != null) {
            val units = Units(activity)
            val name = Tools.capitalize(sportParam.name)
            val unitName = units.getLocalisedNameForLocalisedUnit(sportParam.unitName)
            val label =
                if (!unitName.isEmpty()) "$name ($unitName)" else name
            // A distance already stored on the entry is carried over, converted from the unit of
            // the entry's parameter to the unit of the new sport's parameter.
            val entrySpv = entry?.findSportParamValueByKey(DISTANCE_PARAMETER)
            val value = entrySpv?.let {
                val existingSportParam = it.sportParam
                convertParameterValueToNewUnit(existingSportParam, sportParam, it.value)
            }
            binding.distance.bind(label, value, sportParam.inputType)
            paramViews[DISTANCE_PARAMETER] = binding.distance.editField
        }

        val prevSport = this.sport
        this.sport = sport

        // The title follows the sport only while the user has not changed it: with the old sport
        // "Running" and the title "Running", switching to "Cycling" sets "Cycling", while a typed
        // title stays; the comparison is exact and case-sensitive.
        if (prevSport != null) {
            val currentTitle = if (title.text == null) "" else title.text.toString()
            if (currentTitle == if (prevSport.name == null) "" else prevSport.name!!) {
                title.setText(if (sport?.name == null) "" else sport.name)
            }
        }
    }

    /**
     * PromptOnCancel is true only for a new entry from the intent, one with id -1, that has no
     * sport yet.
     */
    private fun showSportSelectionDialog() {
        val intent = Intent(activity, SportListActivity::class.java)
        intent.putExtra(
            "PromptOnCancel",
            creatingNewEntry && sport == null && entry != null
        )
        launchSportActivity.launch(intent)
    }

    // region -- ActivityResultLauncher
    private val launchSportActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result ->

        when (result.resultCode) {
            // An OK result must carry the chosen sport in its data; the sport is applied and the
            // sport-dependent widgets are rebuilt.
            Activity.RESULT_OK -> {
                val data = result.data!!
                setSport(data.getParcelableExtra("SelectedSport"))
                propagateActivityPropertiesToUI()
            }
            // Cancelling the picker while creating with no sport abandons creation; once a sport
            // is set, cancelling keeps it.
            Activity.RESULT_CANCELED -> if (creatingNewEntry && sport == null) {
                entryCreationCancelled()
            }
        }

    }

    /**
     * Receives the place picked in PlacesActivity and marks the form as changed.
     */
    private val launchPlacesActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            dataChanged = true
            val data = result.data!!
            // The class loader is set so the Place parcelable in the extras can be unmarshalled.
            data.setExtrasClassLoader(requireActivity().classLoader)
            place = data.getParcelableExtra("com.valleria.activities.PlacesActivity.PLACE")
            propagateLocationToUI()
        }
    }
    // endregion

    private fun setOnClickListenersAndOtherHandlers(view: View) {
        // Add tags
        @Suppress("DEPRECATION")
        binding.imageButtonEntryFormTags.setOnClickListener {
            val add = AddTagDialogFragment.newInstance()
            // The target fragment lets the dialog call addTag on this fragment when the user
            // confirms.
            add.setTargetFragment(this, ADD_TAG)
            add.show(requireFragmentManager(), AddTagDialogFragment.TAG)
        }

        // Mood buttons only report an edit here; the checked mood is read when saving.
        for (id in MOOD_RESOURCE_IDS) {
            val radio = view.findViewById<View>(id)
            radio.setOnClickListener(otherEditChangeObserver)
        }

        binding.privacy.switch.setOnClickListener(otherEditChangeObserver)

        binding.excludeFromStats.switch.setOnClickListener(otherEditChangeObserver)

        // The REQUEST_CODE_CAMERA branch of onActivityResult then opens the photo chooser.
        binding.layoutAddPhoto.setOnClickListener { checkCameraPermissions() }

        includeTrack?.setOnClickListener(otherEditChangeObserver)
        // Only unchecking asks for confirmation; the dialog's cancel re-checks the switch, which
        // fires this listener with true and so opens no second dialog.
        includeTrack?.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                confirmRemovingTrack()
            }
        }
    }

    /**
     * Choosing remove leaves the switch off, which saveEntry turns into omitting the track or
     * requesting GPX removal; cancel turns the switch back on.
     */
    private fun confirmRemovingTrack() {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.confirm_remove_track)
            .setMessage(R.string.track_removed_permanently)
            .setPositiveButton(R.string.remove, null)
            .setNegativeButton(R.string.cancel) { _, _ -> includeTrack?.isChecked = true }
            .create()
        dialog.show()
    }

    private fun initializeStateUponViewFirstShow() {
        fetchTagsFromServer()
        // Cached tags are shown at once, and the server response started above rebuilds the
        // buttons when it arrives.
        var tags: Collection<Tag> = ApiTools.getTags(PreferenceManager.getDefaultSharedPreferences(requireActivity()))
        propagateTagsToUI(tags, null)

        val intent = requireActivity().intent
        // EntryExtra holds either an entry to edit or a prefilled entry with id -1.
        if (intent.hasExtra("EntryExtra")) {
            val bundle = intent.extras!!
            bundle.classLoader = requireActivity().classLoader
            // The class loader is set so the TrainingLog parcelable can be read from the bundle.
            entry = bundle.getParcelable("EntryExtra") as TrainingLog?
            if (entry != null) {
                setInternalVariablesBasedOnInputEntry()
                updateCommonUIControlsBasedOnInputEntry()
                showExistingPhotos(entry!!)
            }
        }
        // An id of -1 marks an entry the server does not have yet, so a prefilled entry still
        // counts as new.
        creatingNewEntry = entry == null || entry!!.id == -1L
        // A missing or unset date defaults to today.
        if (entry == null || !ApiTools.isSet(entry!!.date)) {
            date = LocalDate()
        }
        // Without an entry there are no existing photos, so the media pager is hidden.
        if (entry == null) {
            mediaPager!!.visibility = View.GONE
        }
    }

    /**
     * Reads the same keys onSaveInstanceState writes; tags are rebuilt with the saved checked set
     * instead of the entry's tags.
     */
    private fun initializeStateUponViewResume(savedInstanceState: Bundle) {
        // Restores the state saved in onSaveInstanceState.
        savedInstanceState.classLoader = requireActivity().classLoader
        setSport(savedInstanceState.getParcelable("activitySport") as Sport?)
        place = savedInstanceState.getParcelable("place") as Place?
        creatingNewEntry = savedInstanceState.getBoolean("creatingNewEntry")
        defaultActionPerformed = savedInstanceState.getBoolean("defaultActionPerformed")
        entry = savedInstanceState.getParcelable("entry") as TrainingLog?
        var tags = savedInstanceState.getParcelableArrayList<Tag>("tags")?: listOf()
        val checkedTags = savedInstanceState.getParcelableArrayList<Tag>("checkedTags") ?: listOf()
        propagateTagsToUI(tags, checkedTags)
        // false leaves includeTrack as it is instead of forcing it on.
        updateMap(false)
    }

    private fun assignWidgetReferencesToInstanceVariables() {
        // region -- Tags
        tagsLayout = binding.layoutEntryFormTags
        // endregion

        // region -- Duration
        hours = binding.editTextEntryFormHours
        minutes = binding.editTextEntryFormMinutes
        seconds = binding.editTextEntryFormSeconds
        // endregion

        // region -- Title, notes and mood
        title = binding.editTextEntryFormTitle
        notes = binding.editTextEntryFormNotes
        mood = binding.radioGroupEntryFormMood
        // endregion

        // region -- Include track on map
        includeTrackLayout = binding.layoutEntryFormIncludeTrack
        includeTrack = binding.switchEntryFormIncludeTrack
        // endregion

        // region -- Map
        mapView = binding.mapSnapshot.liteListrowMap
        // MapView needs onCreate before use; no saved map state is passed.
        mapView.onCreate(null)
        // endregion
    }

    /**
     * Sets the privacy and exclude-from-stats switches from the entry, both off when there is no
     * entry.
     */
    private fun configureUI() {
        setPrivacy(binding.privacy, entry?.isPrivateEntry ?: false)
        binding.excludeFromStats.bind(
            R.string.exclude_from_stats,
            entry?.isExcludeStats ?: false,
            R.string.exclude_from_stats_explained,
            R.color.grey_color
        )
    }

    /**
     * A sport id of -1 counts as no sport; otherwise the sport is built from the entry's compact
     * sport and parameter values, and its exclude-stats flag is copied from the entry.
     */
    private fun setInternalVariablesBasedOnInputEntry() {
        val entry = entry!!
        if (entry.sport != null && entry.sport.id != -1L) {
            setSport(Sport(entry.sport, entry.sportParamValues))
            sport!!.isExcludeStats = entry.isExcludeStats
        }
        date = entry.date
    }

    /**
     * Keys must match those read in initializeStateUponViewResume.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putParcelable("activitySport", sport)
        bundle.putParcelable("place", place)
        bundle.putBoolean("creatingNewEntry", creatingNewEntry)
        bundle.putBoolean("defaultActionPerformed", defaultActionPerformed)
        bundle.putParcelable("entry", entry)

        storeCustomParameters(bundle, paramViews)

        val checkedOnly = false
        // All tags are stored so the button set can be rebuilt, and the checked ones separately so
        // the selection can be restored.
        bundle.putParcelableArrayList("tags", getTags(checkedOnly))

        bundle.putParcelableArrayList("checkedTags", getTags(true))
        super.onSaveInstanceState(bundle)
    }

    /**
     * Only OK results are handled: picked photos, and a granted camera permission that opens the
     * photo chooser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i(TAG, "Activity result: requestCode=$requestCode, resultCode=$resultCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SELECT_PHOTOS -> handleSelectPhotosResult(data)
                PermissionActivity.REQUEST_CODE_CAMERA -> showPhotoChooser(SELECT_PHOTOS)
            }
        }
    }

    override val isEdited: Boolean get() {
        // True after any user change, for a new prefilled entry, or when the chosen sport differs
        // from the entry's sport.
        return dataChanged || (entry != null && creatingNewEntry) || (entry != null && entry!!.sport != sport)
    }

    private fun updateCommonUIControlsBasedOnInputEntry() {
        if (entry == null) {
            return
        }

        // A null title becomes an empty string and a non-null one is trimmed.
        val entryTitle = if (entry!!.title == null) "" else entry!!.title.trim()
        // Notes are read after skipping as many characters as the title has, then trimmed: with
        // the title "Morning run" (11 characters) and notes "Morning run\nFelt good", the notes
        // field shows "Felt good".
        val entryNotes = if (entry!!.notes == null) null else entry!!.notes.trimSubstring(entry!!.title?.length ?: 0).trim()
        val sportName = sport?.name?.lowercase(Locale.getDefault()) ?: ""

        // region -- Title
        if (entryNotes.isNullOrEmpty()) {
            // Without notes, a title equal to the sport name is shown as empty
            if (entryTitle.lowercase(Locale.getDefault()) == sportName) {
                // The comparison ignores case, so "running" matches the sport name "Running" and
                // the field is left empty.
                title.setText("")
            } else {
                title.setText(entryTitle)
            }
        } else {
            title.setText(entryTitle)
        }
        // endregion

        notes.setText(entryNotes)
        // Duration parts of zero or less are shown as empty fields rather than "0".
        hours.setText(if (entry!!.durationH > 0) entry!!.durationH.toString() else "")
        minutes.setText(if (entry!!.durationM > 0) entry!!.durationM.toString() else "")
        seconds.setText(if (entry!!.durationS > 0) entry!!.durationS.toString() else "")

        // region -- Mood
        mood.clearCheck()
        // The mood byte is looked up as an Int; a value with no matching radio button, such as 0,
        // leaves every mood unchecked.
        val entryMood = entry!!.mood.toInt()
        if (moodToResource.containsKey(entryMood)) {
            mood.check(moodToResource[entryMood]!!)
        }
        // endregion

        // region -- Cal, HR (Custom parameters are handled later)
        binding.sportParams.bind(
            if (entry!!.calories > 0) entry!!.calories.toString() else "",
            if (entry!!.avgHr > 0) entry!!.avgHr.toString() else "",
            if (entry!!.maxHr > 0) entry!!.maxHr.toString() else ""
        )
        // endregion

        updateMap(true)

        // region -- Privacy
        configureUI()
        // endregion
    }

    /**
     * True when the entry has track points in memory or a GPX URL; with no entry both checks see
     * null, so it is false.
     */
    private fun showMap(): Boolean {
        return !(entry?.trackPoints.isNullOrEmpty() && entry?.gpxUrl.isNullOrEmpty())
    }

    /**
     * Shows or hides the track row and, when there is a track, fills the map snapshot from memory,
     * the bitmap cache or a GPX download.
     */
    private fun updateMap(setIncludeTrackChecked: Boolean) {
        val showMap = showMap()
        includeTrackLayout.visibility = showMap.toVisibility()

        // region -- Create route snapshot if user has track data
        if (showMap) {
            if (setIncludeTrackChecked) {
                includeTrack?.isChecked = true
            }
            // Track points already in memory are rendered directly, without a download.
            if (!entry?.trackPoints.isNullOrEmpty() == true) {
                // List<TrackPoint> => Create map snapshot
                showMapSnapshot(Gpx(entry!!.trackPoints, entry!!.laps))
            } else if (!entry?.gpxUrl.isNullOrEmpty()) {
                // No track data in memory but GpxURL available to download
                val key = entry?.gpxUrl
                // The GPX URL is the cache key, and the same URL is passed as cacheKey when the
                // downloaded track is rendered.
                val bitmap = ImageTools.getBitmapFromMemCache(key)
                if (bitmap != null) {
                    showMap(bitmap)
                } else {
                    // A placeholder image is shown while the GPX downloads under the "gpx"
                    // progress key; results are observed on the main thread because they touch
                    // views.
                    binding.mapSnapshot.mapSnapshot.setImageResource(R.drawable.world_gmaps)
                    subscriptions.add(progress.start(api.gpx(entry), "gpx").observeOn(AndroidSchedulers.mainThread()).subscribe({ it ->
                        it?.also {
                            showMapSnapshot(it, key)
                        }
                    }, { e: Throwable -> Log.d(TAG, "Loading GPX failed: $e") }))
                }
            }
        }
        // endregion
    }

    /**
     * Renders the track through the lite MapView into a bitmap and hands it to showMap.
     */
    private fun showMapSnapshot(gpx: Gpx, cacheKey: String? = null) =
        mapView.makeMapSnapshot(requireContext(), gpx, cacheKey) { bitmap: Bitmap ->
            showMap(bitmap)
        }

    private fun showMap(map: Bitmap) {
        binding.mapSnapshot.mapSnapshot.setImageBitmap(map)
        val mapSwitcher = binding.mapSnapshot.mapSwitcher
        // showNext only runs while the switcher is on its first child, so repeated calls do not
        // cycle back to it.
        if (mapSwitcher.displayedChild == 0) {
            binding.mapSnapshot.mapSwitcher.showNext()
        }
    }

    /**
     * Binds the date row and opens a picker on tap; Joda months run 1 to 12 and the picker's 0 to
     * 11, so March is passed as 2 and 2 comes back as month 3.
     */
    override fun propagateDateToUI() {
        binding.date.bind(
            getString(R.string.date),
            buildDateString()
        ) {
            // With no date set yet, the picker opens on today.
            val current = date ?: LocalDate()
            DatePickerDialog(requireContext(), { _, year, month, day ->
                date = LocalDate(year, month + 1, day)
                dataChanged = true
                propagateDateToUI()
            }, current.year, current.monthOfYear - 1, current.dayOfMonth).show()
        }
    }

    private fun propagateLocationToUI() {
        // A picked place with a real id wins; otherwise the entry's place name is used, and a
        // blank or missing name shows the add_location prompt.
        val locationName = if (place != null && place!!.id != -1L) place!!.name else entry?.place?.name
        val label = if (locationName?.trim().isNullOrEmpty()) getString(R.string.add_location) else locationName

        binding.location.bind(getString(R.string.location), label) {
            launchPlacesActivity.launch(Intent(activity, PlacesActivity::class.java))
        }
    }

    private fun propagateActivityPropertiesToUI() {

        propagateSportEntryPropertiesToUI()

        if (entry != null) {
            // The privacy switch follows the entry, once configureUI has set it up.
            binding.privacy.switch.isChecked = entry!!.isPrivateEntry
        }
    }

    /**
     * No entry, or an id of -1, counts as not stored, since -1 > -1 is false.
     */
    private fun isExistingEntry(): Boolean = (entry?.id ?: -1L) > -1L

    /**
     * Rebuilds the sport row and parameter widgets; configureUI and the pager and track visibility
     * are updated even when no sport is chosen yet.
     */
    private fun propagateSportEntryPropertiesToUI() {
        configureUI()

        mediaPager!!.visibility = shouldShowMediaPager().toVisibility()

        includeTrackLayout.visibility = showMap().toVisibility()

        if (sport == null) {
            return
        }

        // region -- Set sport
        val shouldDisableSportChange = isExistingEntry() && !entry!!.isEditableSport
        binding.sportView.bind(sport!!, !shouldDisableSportChange)
        if (shouldDisableSportChange) {
            binding.sportView.setOnClickListener(null)
        } else {
            binding.sportView.setOnClickListener { showSportSelectionDialog() }
        }
        // endregion

        val units = Units(activity)

        // region -- Sport parameters
        binding.sportParams.resetViews()
        // Distance is skipped because setSport binds it in its own row.
        sport!!.sportParams.filter { it.key != DISTANCE_PARAMETER }.forEach { propagateSportSportParamPropertiesToUI(units, it) }
        // endregion
    }

    private fun propagateSportSportParamPropertiesToUI(units: Units, sportParam: SportParam) {
        if (sportParam.key == DISTANCE_PARAMETER) {
            return
        }
        if (sportParam.isBooleanType) {
            propagateBooleanSportParamPropertiesToUI(sportParam)
        } else {
            propagateTextOrNumberSportParamPropertiesToUI(units, sportParam)
        }
    }

    private fun propagateBooleanSportParamPropertiesToUI(sportParam: SportParam) {
        // A missing value or one that is not a Boolean leaves the switch off.
        val checked = entry?.findSportParamValueByKey(sportParam.key)?.value as? Boolean ?: false
        val label = sportParam.name.capitalize(Locale.getDefault())
        val sportParams = binding.sportParams
        val widget = createSwitchWidget(label, checked) { sportParams.addParamView(it) }
        // Toggling the switch marks the form as changed.
        widget.switch.setOnCheckedChangeListener { _, _ -> dataChanged = true }
        paramViews[sportParam.key] = widget.valueView
        addParamView(sportParam.key, widget)
    }

    /**
     * Builds a text field labelled with the localised unit, e.g. "Weight (kg)", or the bare name
     * when the unit name is empty, prefilled with the entry's value converted to this parameter's
     * unit.
     */
    private fun propagateTextOrNumberSportParamPropertiesToUI(units: Units, sportParam: SportParam) {
        var label = Tools.capitalize(sportParam.name)
        val unitName = units.getLocalisedNameForLocalisedUnit(sportParam.unitName)
        if (unitName.isNotEmpty()) {
            label = "$label ($unitName)"
        }
        val entrySpv = entry?.findSportParamValueByKey(sportParam.key)
        val value: String? = entrySpv?.let {
            val existingSportParam = it.sportParam
            convertParameterValueToNewUnit(existingSportParam, sportParam, it.value)
        }
        val inputType = sportParam.inputType
        val sportParams = binding.sportParams
        val widget = createEditTextWidget(label, value, inputType) { sportParams.addParamView(it) }
        // "int" parameters accept digits only, with no sign or decimal point; from Android O the
        // locale-aware listener constructor is used.
        if (sportParam.valueType == "int") {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                widget.editField.keyListener = DigitsKeyListener(Locale.getDefault(), false, false)
            } else {
                widget.editField.keyListener = DigitsKeyListener(false, false)
            }

        } else if (sportParam.valueType == "float") {
            widget.editField.keyListener = FloatingPointNumberKeyListener(true)
        }
        addParamView(sportParam.key, widget)
    }

    private fun addParamView(key: String, view: EditEntryFieldView) {
        paramViews[key] = view.valueView
    }

    /**
     * Converts only when the value is a Number and both parameters have a unit type, going through
     * metric: from the old unit to metric, then to the target unit, formatted without trailing
     * zeros; any other value is returned as its string, and null gives "".
     */
    private fun convertParameterValueToNewUnit(existingParam: SportParam, newParam: SportParam, value: Any?): String {
        if (value is Number && existingParam.unitType != null && newParam.unitType != null) {
            val metricValue = Units.convertToMetric(existingParam.unitType, value.toDouble())
            val targetUnitType = getTargetUnitType(existingParam.unitType, newParam.unitType)
            return Tools.removeTrailingZeros(Units.formatDecimal(Units.convertFromMetric(targetUnitType, metricValue)))
        }
        return value?.toString() ?: ""
    }

    /**
     * Changes the target only for speed units: existing "kmph" with new "mi" gives "mph", existing
     * "mph" with new "km" gives "kmph", and an existing speed unit with any other new type is
     * kept; a non-speed existing type, e.g. "km" to "mi", gives the new type.
     */
    private fun getTargetUnitType(existingType: String, newType: String): String {
        var targetUnitType = newType
        if ("kmph" == existingType || "mph" == existingType) {
            targetUnitType = if ("km" == newType) {
                "kmph"
            } else if ("mi" == newType) {
                "mph"
            } else {
                existingType
            }
        }
        return targetUnitType
    }

    /**
     * Strain tags are coloured by their order among strain tags: first green, second orange, third
     * red, any further ones green; other tags are blue. A null checked list selects the entry's
     * tags.
     */
    private fun propagateTagsToUI(tags: Collection<Tag>, checked: List<Tag>?) {
        if (tagsLayout != null) {
            tagsLayout!!.removeAllViews()
            var i = 0
            for (tag in tags) {
                val button = createTagButton(tag)

                if (tag.isStrain) {
                    when (i) {
                        0 -> button.setBackgroundResource(R.drawable.btn_toggle_green)
                        1 -> button.setBackgroundResource(R.drawable.btn_toggle_orange)
                        2 -> button.setBackgroundResource(R.drawable.btn_toggle_red)
                        else -> button.setBackgroundResource(R.drawable.btn_toggle_green)
                    }
                    i++
                } else {
                    button.setBackgroundResource(R.drawable.btn_toggle_blue)
                }
                tagsLayout!!.addView(button)
            }
        }
        selectTags(checked ?: entry?.tags)
    }

    private fun createTagButton(tag: Tag): ToggleButton {
        // Converts 40 dp to pixels, e.g. 80 px at density 2.0.
        val height = (TAG_HEIGHT_DP * resources.displayMetrics.density).roundToInt()
        val params: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        val button = ToggleButton(activity)
        button.layoutParams = params
        button.text = tag.name
        button.textOn = tag.name
        button.textOff = tag.name
        // The Tag object is kept as the view tag, and getTags and selectTags read it back from
        // there.
        button.tag = tag
        button.setTextColor(Color.WHITE)
        button.isAllCaps = false
        button.textSize = 12f
        // The button has already toggled when this runs; strain tags act as a single choice, so
        // checking one unchecks the others, and clicking the checked one leaves none selected.
        button.setOnClickListener { v ->
            dataChanged = true
            if (tagsLayout != null) {
                val clickedTag = v.tag as Tag
                if (clickedTag.isStrain) {
                    for (i in 0 until tagsLayout!!.childCount) {
                        val b = tagsLayout!!.getChildAt(i) as ToggleButton
                        val t = b.tag as Tag
                        if (t.isStrain && t != clickedTag) {
                            b.isChecked = false
                        }
                    }
                }
            }
        }
        return button
    }

    /**
     * Each button is checked exactly when its Tag is in the list by contains; a null list unchecks
     * them all.
     */
    private fun selectTags(checked: List<Tag>?) {
        if (tagsLayout != null) {
            for (i in 0 until tagsLayout!!.childCount) {
                val button = tagsLayout!!.getChildAt(i) as ToggleButton
                if (checked != null) {
                    button.isChecked = checked.contains(button.tag as Tag)
                } else {
                    button.isChecked = false
                }
            }
        }
    }

    private fun addTag(name: String) {
        // Strips leading and trailing characters up to and including space, which covers control
        // characters as well.
        val trimmedName = name.trim { it <= ' ' }
        if (tagsLayout != null && trimmedName.isNotEmpty()) {
            val toAdd = Tag()
            toAdd.name = trimmedName
            // A tag equal to an existing button's Tag is not added again; a new one starts checked
            // and blue.
            if (!getTags(false).contains(toAdd)) {
                val button = createTagButton(toAdd)
                button.isChecked = true
                button.setBackgroundResource(R.drawable.btn_toggle_blue)
                tagsLayout!!.addView(button)
            }
        }
    }

    /**
     * Collects the Tags from the buttons in their order, all of them or only the checked ones.
     */
    private fun getTags(checkedOnly: Boolean): ArrayList<Tag> {
        val tags = ArrayList<Tag>()
        if (tagsLayout != null) {
            for (i in 0 until tagsLayout!!.childCount) {
                val button = tagsLayout!!.getChildAt(i) as ToggleButton
                if (!checkedOnly || button.isChecked) {
                    tags.add(button.tag as Tag)
                }
            }
        }
        return tags
    }

    /**
     * The server list replaces every button and reselects the entry's tags, so unsaved tag choices
     * are reset; errors go to HeiaLoadingSupport.
     */
    private fun fetchTagsFromServer() {
        subscriptions.add(
            progress.startOne(api.tags(), "tags").subscribe(
                { tags -> propagateTagsToUI(tags, null) },
                { e -> HeiaLoadingSupport.handleException(activity, e) }
            )
        )
    }

    override fun saveEntry() {
        // A save already running under the "save" key, a missing view or a missing sport makes
        // this a no-op.
        if (progress.isOngoing("save") || view == null) {
            return
        }

        if (sport == null) {
            return
        }

        // The button is re-enabled only in the error handler below; success goes on to
        // onEntrySaved.
        disableSaveButton()

        // The server receives a fresh TrainingLog filled from the widgets; the loaded entry is not
        // modified.
        val toSend = TrainingLog()
        toSend.sport = CompactSport(sport!!)

        // region -- Location
        if (place != null && place!!.id != -1L) {
            toSend.place = place!!
        }
        // endregion

        // region -- Duration parts
        toSend.durationH = ApiTools.parseInt(hours.text.toString())
        toSend.durationM = ApiTools.parseInt(minutes.text.toString())
        toSend.durationS = ApiTools.parseInt(seconds.text.toString())
        // endregion

        // region -- Mood
        val moodResId = mood.checkedRadioButtonId
        // With no mood checked the radio id is -1, which has no mapping, so mood stays 0.
        toSend.mood = 0
        if (resourceToMood.containsKey(moodResId)) {
            toSend.mood = resourceToMood[moodResId]!!.toByte()
        }
        // endregion

        // region -- Other options
        toSend.calories = ApiTools.parseInt(binding.sportParams.calories)
        toSend.setAvgHr(ApiTools.parseInt(binding.sportParams.avgHr))
        toSend.setMaxHr(ApiTools.parseInt(binding.sportParams.maxHr))
        // With an entry and the switch on, the in-memory track points and laps are sent again;
        // otherwise, if the entry has a GPX URL, GPX removal is requested exactly when the switch
        // is off.
        if (entry != null && includeTrack!!.isChecked) {
            toSend.trackPoints = entry!!.trackPoints
            toSend.laps = entry!!.laps
        } else if (!entry?.gpxUrl.isNullOrEmpty()) {
            // GPX URL set => GPX data exists on the server.
            // Allow removing that track
            toSend.setRemoveGpx(!includeTrack!!.isChecked)
        }
        // endregion

        // region -- Sport parameter values
        toSend.sportParamValues = buildParamValuesFromUIData(paramViews, sport!!.sportParams) { param, value ->
            SportParamValue(param, value)
        }
        // endregion

        toSend.tags = getTags(true) // Only checked tags are sent

        // region -- Keep the identity of the edited entry
        if (entry != null) {
            toSend.id = entry!!.id
            toSend.url = entry!!.url
            toSend.workoutId = entry!!.workoutId // Connected workout
        }
        // endregion

        toSend.date = date
        // date must be non-null here; a day after today marks the entry as planned.
        if (date!!.isAfter(LocalDate.now())) {
            toSend.setPlanned()
        }

        val currentTitle = title.text?.toString()
        val currentNotes = notes.text?.toString()
        val sportName = sport!!.name
        // Title, notes and sport name are merged into the single notes field, which
        // updateCommonUIControlsBasedOnInputEntry later splits using the title length.
        toSend.notes = createEntryNotes(currentTitle, currentNotes, sportName)

        toSend.setExcludeStats(binding.excludeFromStats.switch.isChecked)
        toSend.setPrivateEntry(binding.privacy.switch.isChecked)

        subscriptions.add(
            progress.startOne(api.save(toSend), "save").subscribe(
                { entry -> onEntrySaved(entry) },
                { e ->
                    enableSaveButton()
                    HeiaLoadingSupport.handleException(activity, e)
                }
            )
        )
    }

    /**
     * Stores the server's entry and starts uploading photos for it.
     */
    private fun onEntrySaved(addedEntry: TrainingLog) {
        Log.d(TAG, "Entry saved $addedEntry")

        // Drop the GPX URL when the track was excluded
        if (includeTrackLayout.visibility == true.toVisibility() && (includeTrack != null) && !includeTrack!!.isChecked) {
            // When the track row is visible and the switch is off, the returned entry's GPX URL is
            // reset.
            addedEntry.resetGpxUrl()
        }
        // From here on entry is the server's copy, so isExistingEntry and isEdited use its id.
        entry = addedEntry

        // Upload media associated to this Entry
        uploadMedia(addedEntry, 0, creatingNewEntry)
    }

    /**
     * Prompts for a tag name and hands it to addTag on the target fragment, which must be a
     * TrainingLogCreateOrEditFragment set with setTargetFragment, or the cast in the positive
     * button fails.
     */
    class AddTagDialogFragment : DialogFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val message = getString(R.string.add_new_tag)
            val activity = requireActivity()

            @SuppressLint("InflateParams")
            val view = activity.layoutInflater.inflate(R.layout.entry_form_add, null, false)
            val editText = view.findViewById<EditText>(R.id.edit_text_entry_form_add)
            return AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(view)
                .setNegativeButton(getText(R.string.cancel), null)
                .setPositiveButton(getText(R.string.add_tag)) { _, _ ->
                    @Suppress("DEPRECATION") val fragment =
                        targetFragment as TrainingLogCreateOrEditFragment
                    fragment.addTag(editText.text.toString())
                }
                .create()
        }

        companion object {
            /**
             * Fragment manager tag used when the dialog is shown.
             */
            const val TAG = "EntryEditFragment.AddTagDialogFragment"
            fun newInstance(): AddTagDialogFragment {
                return AddTagDialogFragment()
            }
        }
    }

    companion object {
        private val TAG = TrainingLogCreateOrEditFragment::class.java
        /**
         * Height of each tag button in dp, converted to pixels in createTagButton.
         */
        private const val TAG_HEIGHT_DP = 40
        private const val ADD_TAG = 2
        private const val SELECT_PHOTOS = 2
        private const val DISTANCE_PARAMETER = "distance"
        /**
         * The mood radio buttons, used to attach edit listeners and as one side of the mood
         * mappings.
         */
        private val MOOD_RESOURCE_IDS = arrayOf(
            R.id.radio_button_entry_form_mood_1,
            R.id.radio_button_entry_form_mood_2, R.id.radio_button_entry_form_mood_3,
            R.id.radio_button_entry_form_mood_4, R.id.radio_button_entry_form_mood_5
        )
        /**
         * The mood values stored on an entry.
         */
        private val MOOD_IDS = arrayOf(1, 2, 3, 4, 5)
        /**
         * Maps a stored mood to its radio button id when filling the form.
         */
        private val moodToResource: Map<Int, Int> = MapUtils.toMap(MOOD_IDS, MOOD_RESOURCE_IDS)
        /**
         * Maps a checked radio button id back to the mood value when saving.
         */
        private val resourceToMood: Map<Int, Int> = MapUtils.toMap(MOOD_RESOURCE_IDS, MOOD_IDS)
    }
}
