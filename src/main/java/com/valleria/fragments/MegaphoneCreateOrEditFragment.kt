/*
 * A fragment form that creates or edits a megaphone entry tied to an organisation. On first show
 * it reads the entry, or just the organisation, from the activity's intent extras. After
 * recreation it restores them from the bundle written by onSaveInstanceState. Saving builds a
 * Megaphone from the title and notes fields and sends it through api.save under the "save"
 * progress key. The returned entry then goes to uploadMedia, and mediaUploadsFinished may save it
 * a second time to turn on notification.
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
import com.valleria.content.api.Entry
import com.valleria.content.api.Megaphone
import com.valleria.content.api.Organisation
import com.valleria.databinding.MegaphoneCreateOrEditFormBinding
import com.valleria.utilities.ButtonDisabler
import com.valleria.utilities.Log
import com.valleria.utilities.Tools

class MegaphoneCreateOrEditFragment : EntryCreateOrEditFragment() {
    private lateinit var binding: MegaphoneCreateOrEditFormBinding
    /**
     * True when the form opened without an existing entry. It is kept across recreation and
     * decides both notification timing and isEdited.
     */
    private var creatingNewEntry = false
    private var organisation: Organisation? = null
    /**
     * The entry being edited. After each successful save it is replaced by the copy the server
     * returned.
     */
    private var entry: Megaphone? = null

    private lateinit var title: EditText
    private lateinit var notes: EditText
    private lateinit var menuDisabler: ButtonDisabler

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MegaphoneCreateOrEditFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assignWidgetReferencesToInstanceVariables(view)


        if (savedInstanceState != null) {
            initializeStateUponViewResume(savedInstanceState)
        } else {
            initializeStateUponViewFirstShow()
        }

        // This runs after state initialisation, so its result replaces the GONE that first show
        // sets for a new entry.
        mediaPager!!.visibility = if (shouldShowMediaPager()) View.VISIBLE else View.GONE

        setOnClickListenersAndOtherHandlers(view)
    }

    private fun setOnClickListenersAndOtherHandlers(view: View) {
        binding.layoutAddPhoto.setOnClickListener { checkCameraPermissions() }

        // Require at least a title for an entry
        menuDisabler = ButtonDisabler { enable: Boolean? ->
            if (enable == true) {
                enableSaveButton()
            } else {
                disableSaveButton(false)
            }
        }
        menuDisabler.addRequirement(title) { text: String -> text.isNotEmpty() }
        // Evaluates the title requirement once now, so the save button's starting state matches
        // the current title, for example disabled on a blank new form.
        menuDisabler.checkRequirements()
    }

    private fun initializeStateUponViewFirstShow() {
        val intent = requireActivity().intent
        // The non-null assertion throws if the activity was started without extras. The class
        // loader is set so the Parcelable extras can be unmarshalled.
        val extras = intent.extras!!.apply { classLoader = requireActivity().classLoader }
        if (intent.hasExtra("EntryExtra")) {
            entry = extras.getParcelable("EntryExtra")
            if (entry != null) {
                organisation = entry!!.organisation
                // A null title becomes an empty string and trailing whitespace is trimmed.
                title.setText(Tools.rtrim(Tools.selfOrEmptyString(entry!!.title)))
                notes.setText(Tools.rtrim(Tools.selfOrEmptyString(entry!!.description)))
                showExistingPhotos(entry!!)
            }
        } else {
            organisation = extras.getParcelable("Organisation")
        }
        // This is also true when "EntryExtra" is present but holds null.
        creatingNewEntry = entry == null
        if (entry == null) {
            mediaPager!!.visibility = View.GONE
        }
        val textViewMegaphoneDisclaimer = binding.textViewMegaphoneDisclaimer
        // Needs an organisation, either from the entry or from the "Organisation" extra; without
        // one the non-null assertion throws.
        textViewMegaphoneDisclaimer.text =
            getString(R.string.info_message_disclaimer, organisation!!.name)
    }

    private fun initializeStateUponViewResume(savedInstanceState: Bundle) {
        savedInstanceState.classLoader = activity!!.classLoader
        // These keys must match the ones written in onSaveInstanceState.
        creatingNewEntry = savedInstanceState.getBoolean("creatingNewEntry")
        entry = savedInstanceState.getParcelable("entry")
        organisation = savedInstanceState.getParcelable("organisation")
        binding.textViewMegaphoneDisclaimer.text =
            getString(R.string.info_message_disclaimer, organisation!!.name)
    }

    private fun assignWidgetReferencesToInstanceVariables(view: View) {
        title = binding.editTextTitle
        notes = binding.editTextNotes
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("creatingNewEntry", creatingNewEntry)
        outState.putParcelable("entry", entry)
        outState.putParcelable("organisation", organisation)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results are handled. Camera permission opens the chooser with
        // SELECT_PHOTOS (0), and that result comes back here.
        if (resultCode == Activity.RESULT_OK) {
            // 20004: camera permission request
            if (requestCode == PermissionActivity.REQUEST_CODE_CAMERA) {
                showPhotoChooser(SELECT_PHOTOS)
            } else if (requestCode == SELECT_PHOTOS) {
                handleSelectPhotosResult(data)
            }
        }
    }

    override val isEdited: Boolean get() {
        // Because && binds before ||, the form counts as edited when dataChanged is set, or when a
        // new entry has already been saved and returned.
        return dataChanged || entry != null && creatingNewEntry
    }

    override fun saveEntry() {
        // The "save" key blocks a second save while one is in flight. The view check skips saving
        // once the view is gone.
        if (!progress.isOngoing("save") && view != null) {
            disableSaveButton()
            // Only id and url carry over from an existing entry; every other field comes from the
            // form.
            val entry = Megaphone()
            entry.setOrganisationId(this.organisation!!.id)
            if (this.entry != null) {
                entry.id = this.entry!!.id
                entry.url = (this.entry!!.url)
            }
            entry.setNotes(createEntryNotes(title.text.toString(), notes.text.toString()))

            // Notify right away when there are no photos or when editing; new entries with photos notify after uploads
            entry.notify = mediaPagerAdapter!!.count == 0 || !creatingNewEntry
            subscriptions.add(
                progress
                    .startOne(api.save(entry), "save")
                    .subscribe({ addedEntry -> onEntrySaved(addedEntry) }) { e ->
                        enableSaveButton()
                        // On failure the save button is re-enabled so the user can retry.
                        HeiaLoadingSupport.handleException(activity, e)
                    })
        }
    }

    private fun onEntrySaved(addedEntry: Megaphone) {
        Log.d(TAG, "Entry saved $addedEntry")
        this.entry = addedEntry
        // Uploads start from index 0 and are told whether this save created the entry.
        uploadMedia(addedEntry, 0, creatingNewEntry)
    }

    override fun mediaUploadsFinished(entry: Entry, newEntry: Boolean) {
        // Send notification
        if (creatingNewEntry && mediaPagerAdapter!!.count > 0) {
            this.entry!!.notify = true
            subscriptions.add(
                progress
                    .startOne(api.save(this.entry!!), "save")
                    .subscribe({ _: Megaphone? ->
                        super.mediaUploadsFinished(
                            entry,
                            newEntry
                        )
                    }) { e ->
                        enableSaveButton()
                        HeiaLoadingSupport.handleException(activity, e)
                    })
        } else {
            super.mediaUploadsFinished(entry, newEntry)
        }
    }

    override fun propagateDateToUI() {
        // Do nothing
    }

    companion object {
        private val TAG = MegaphoneCreateOrEditFragment::class.java
        /**
         * Request code for the photo chooser, checked in onActivityResult.
         */
        private const val SELECT_PHOTOS = 0
    }
}
