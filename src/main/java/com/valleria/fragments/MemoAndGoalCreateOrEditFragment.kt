/*
 * Shows a form for writing or editing either a free-text diary entry or a training goal, with a
 * title, notes and a privacy switch, plus a date and photos for non-goals. onViewCreated first
 * restores state from the saved bundle or reads the launching activity's intent, and only then
 * binds the header, date row, visibility and text fields, because all of these depend on the goal
 * flag and the entry. saveEntry builds a fresh TrainingGoal or FreeEntry, carries over the
 * existing id and url, and saves it through the api under the "save" progress key. On success it
 * either finishes with the result (goal) or uploads media for the saved FreeEntry, while camera
 * permission and photo picker results come back through onActivityResult.
 */
package com.valleria.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.PermissionActivity
import com.valleria.content.api.ApiTools
import com.valleria.content.api.Entry
import com.valleria.content.api.FreeEntry
import com.valleria.content.api.TrainingGoal
import com.valleria.databinding.MemoCreateOrEditFormBinding
import com.valleria.widgets.EntryDatePicker
import com.valleria.widgets.toVisibility
import org.joda.time.LocalDate

class MemoAndGoalCreateOrEditFragment: EntryCreateOrEditFragment() {
    companion object {
        /**
         * Intent extra key read as a boolean; an entry passed in the "EntryExtra" extra overrides
         * it by its own runtime type.
         */
        const val CREATE_EDIT_GOAL = "CreateEditTrainingGoal"
        /**
         * Request code for the photo chooser, compared against requestCode in onActivityResult
         * alongside the camera permission code.
         */
        private const val SELECT_PHOTOS = 0
    }

    /**
     * True when no entry came in through the intent; kept across recreation and passed to
     * uploadMedia after saving.
     */
    private var creatingNewEntry = false
    private var entry: Entry? = null
    /**
     * Selects goal mode: goal resources, hidden date and media rows, and a TrainingGoal save
     * model.
     */
    private var goal = false

    override val isEdited: Boolean
        get() = dataChanged

    private lateinit var title: EditText
    private lateinit var notes: EditText
    private lateinit var mediaLayout: View

    private lateinit var binding: MemoCreateOrEditFormBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MemoCreateOrEditFormBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Used as the header label and passed to createEntryNotes; it depends on goal, so read it only
     * after state is initialized.
     */
    private val entryName: String
        get() =
            getString(if(goal) R.string.wellbeing_goal else R.string.diary_note)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Get entry to edit or create a new one
        super.onViewCreated(view, savedInstanceState)

        mediaLayout = binding.layoutMedia
        title = binding.editTextEntryFormTitle
        notes = binding.editTextEntryFormNotes

        // On recreation this branch restores only creatingNewEntry, entry and goal from the
        // bundle.
        if (savedInstanceState != null)
            initializeStateUponViewResume(savedInstanceState)
        else
            initializeStateUponViewFirstShow()

        binding.sportView.bind(
            entryName,
            if(goal) R.drawable.training_goal else R.drawable.ic_notes
        )

        propagateDateToUI()

        if (entry == null) {
            mediaPager!!.visibility = View.GONE
        }

        mediaPager!!.visibility = if (shouldShowMediaPager())
            View.VISIBLE
        else
            View.GONE

        if(goal) {
            requireActivity().setTitle(R.string.wellbeing_goal)
            binding.editTextEntryFormNotes.hint = getString(R.string.add_goal_ellipsis)
        }

        // With no entry, the privacy switch starts as private.
        setPrivacy(binding.privacy, entry?.isPrivateEntry ?: true)
        mediaLayout.visibility = (!goal).toVisibility()
        binding.date.visibility = (!goal).toVisibility()

        val entryTitle = entry?.title?.trim()
        val entryDescription = entry?.description?.trim()

        // If the title equals entryName ignoring case and there is no description, the title field
        // stays empty; any description makes the title show as stored.
        if(entryDescription.isNullOrEmpty()) {
            // Without a description, a title equal to the default entry name is not shown
            if(!entryTitle.equals(entryName, true))
                title.setText(entryTitle)
        }
        else {
            title.setText(entryTitle)
        }

        notes.setText(entryDescription)

        setOnClickListenersAndOtherHandlers(view)
    }

    override fun propagateDateToUI() {
        binding.date.bind(getString(R.string.date), buildDateString()) {
            // The picker opens on the current date and hands the chosen value to dateSelected.
            EntryDatePicker(context, date, true) { dateSelected(it) }.show()
        }
    }

    private fun setOnClickListenersAndOtherHandlers(
        view: View
    ) {
        // Toggling privacy notifies otherEditChangeObserver, so the change counts as an edit.
        binding.privacy.switch.setOnClickListener(otherEditChangeObserver)

        binding.layoutAddPhoto.setOnClickListener {
            // Adding photos starts with a camera permission check; its OK result arrives in
            // onActivityResult as REQUEST_CODE_CAMERA, which opens the chooser.
            checkCameraPermissions()
        }
    }

    private fun initializeStateUponViewFirstShow() {

        val intent = requireActivity().intent
        goal = intent.getBooleanExtra(CREATE_EDIT_GOAL, false)

        if (intent.hasExtra("EntryExtra")) {
            val extras = intent.extras!!
            // The class loader must be set before getParcelable so the Entry subclass can be
            // unmarshalled.
            extras.classLoader = requireActivity().classLoader
            entry = extras.getParcelable("EntryExtra")
            if (entry != null) {
                goal = entry is TrainingGoal
                date = entry!!.date
                showExistingPhotos(entry!!)
            }
        }

        creatingNewEntry = (entry == null)

        // A missing entry or an unset date falls back to today's local date.
        if (entry == null || !ApiTools.isSet(entry!!.date))
            date = LocalDate()
    }

    private fun initializeStateUponViewResume(savedInstanceState: Bundle) {
        val activity = requireActivity()

        savedInstanceState.classLoader = activity.classLoader

        creatingNewEntry = savedInstanceState.getBoolean("creatingNewEntry")

        entry = savedInstanceState.getParcelable("entry")

        goal = savedInstanceState.getBoolean("goal")
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putBoolean("creatingNewEntry", creatingNewEntry)
        bundle.putParcelable("entry", entry)
        bundle.putBoolean("goal", goal)
        super.onSaveInstanceState(bundle)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Both request codes are handled only on RESULT_OK; cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PermissionActivity.REQUEST_CODE_CAMERA)
                showPhotoChooser(SELECT_PHOTOS)

            if (requestCode == SELECT_PHOTOS)
                handleSelectPhotosResult(data)
        }
    }

    override fun saveEntry() {

        // Ignores repeated taps while a save is in flight or after the view is gone.
        if (progress.isOngoing("save") || view == null)
            return

            // The save button is re-enabled only in the error handler; success leaves it disabled.
            disableSaveButton()

            val titleStr = title.text.toString()
            val notesStr = notes.text.toString()

            val createdEntryNotes = createEntryNotes(titleStr, notesStr, entryName)

            val privacy = binding.privacy.switch.isChecked

            val entryWriteModel: Entry

            if(goal) {
                entryWriteModel = TrainingGoal()
            }
            else {
                entryWriteModel = FreeEntry()
            }

            // Copying id and url ties the new write model to the entry being edited.
            if (entry != null) {
                entryWriteModel.id = entry!!.id
                entryWriteModel.url = entry!!.url
            }

            // Goals are always stamped with today's date; the picker value applies only to free
            // entries.
            entryWriteModel.date = if(goal) LocalDate.now() else date
            entryWriteModel.notes = createdEntryNotes
            entryWriteModel.isPrivateEntry = privacy

            subscriptions.add(
                progress.startOne(
                    api.save(entryWriteModel),
                    "save"
                ).subscribe(
                    {
                        if(this.goal)
                            done(it)
                        else {
                            // The cast yields null when the saved result is not a FreeEntry.
                            onEntrySaved(it as? FreeEntry)
                        }
                    },
                    {
                        enableSaveButton()
                        HeiaLoadingSupport.handleException(activity, it)
                    }
                )
            )
        }

        private fun onEntrySaved(addedEntry: FreeEntry?) {
            entry = addedEntry
            // The saved entry replaces the edited one, so later saves reuse its id; upload starts
            // at index 0 with the creatingNewEntry flag.
            uploadMedia(entry!!, 0, creatingNewEntry)
        }

        /**
         * Finishes the activity with the saved entry as its result; the entry must be non-null.
         */
        fun done(entry: Entry?) = finishActivityWithResult(entry!!)
    }
