/*
 * Provides the form for creating or editing a sick-day entry, with a title, notes, a privacy
 * switch and a start and end date. On first show the entry comes from the launching intent's
 * "EntryExtra" parcel, and after recreation it comes from the saved bundle; onViewCreated then
 * fills the form from it. When creating, the end-date row is shown and saving chains one save per
 * day, with each save's callback sending the next day until endDate is reached. When editing, a
 * single save is made and the activity finishes with its result.
 */
package com.valleria.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.content.api.ApiTools
import com.valleria.content.api.SickDay
import com.valleria.databinding.SickDayCreateOrEditFormBinding
import com.valleria.widgets.EntryDatePicker
import com.valleria.widgets.toVisibility
import org.joda.time.LocalDate

class SickDayCreateOrEditFragment : EntryCreateOrEditFragment() {
    private lateinit var binding: SickDayCreateOrEditFormBinding

    private var privateEntry: SwitchMaterial? = null
    private var creatingNewEntry: Boolean = false
    private var entry: SickDay? = null
    /**
     * Last day of the range. It is only shown when creating, and the pickers keep it no earlier
     * than date.
     */
    internal var endDate = LocalDate.now()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SickDayCreateOrEditFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override val isEdited: Boolean get() {
        return dataChanged
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Activity resumed (after having been killed)
            initializeStateUponViewResume(savedInstanceState)
        } else {
            // No state bundle, i.e. launching the view for the first time
            initializeStateUponViewFirstShow()
        }

        // Format static text
        binding.sportView.bind(getString(R.string.sick_day),
                R.drawable.ic_sick_day)

        val title = entry?.title?.trim()?.toString()
        val notes = entry?.description?.trim()?.toString()
        if (notes.isNullOrEmpty() && title.equals(getString(R.string.sick_day), ignoreCase = true)) {
            // Don't show auto-generated title in title field
        } else {
            binding.editTextEntryFormTitle.setText(title)
        }

        binding.editTextEntryFormNotes.setText(notes)

        // Set the date field, unless the dates were restored
        if (savedInstanceState == null) {
            // A missing entry, or a date that ApiTools.isSet rejects, falls back to today. endDate
            // starts equal to date, so a new entry covers one day. After restore this is skipped
            // so the restored dates are kept.
            date = entry?.date ?: LocalDate.now()
            if (entry == null || !ApiTools.isSet(entry!!.date)) {
                date = LocalDate.now()
            }
            endDate = date!!
        }
        propagateDateToUI()

        setPrivacy(binding.privacy, entry?.isPrivateEntry ?: true)

        privateEntry = binding.privacy.switch
        // Taps on the privacy switch go to otherEditChangeObserver.
        privateEntry!!.setOnClickListener(otherEditChangeObserver)
    }

    override fun propagateDateToUI() {
        binding.startDate.bind(getString(R.string.start_date),
                buildDateString()) {
            EntryDatePicker(context,
                    date,
                    true) {
                dateSelected(it)
                // A start date later than the end date pulls the end date forward to the same day,
                // so the range never inverts.
                if (this.endDate.isBefore(it)) {
                    endDateSelected(it)
                }
            }.show()
        }

        binding.endDate.visibility = creatingNewEntry.toVisibility()
        binding.endDate.bind(getString(R.string.end_date),
                buildDateString(endDate)) {
            EntryDatePicker(context,
                    endDate,
                    true) {
                endDateSelected(it)
                // An end date earlier than the start date pulls the start date back to it.
                if (date!!.isAfter(it)) {
                    dateSelected(it)
                }
            }.show()
        }
    }

    /**
     * Setting dataChanged makes isEdited report true, and both date rows are then rebound.
     */
    internal fun endDateSelected(dt: LocalDate) {
        endDate = dt
        dataChanged = true
        propagateDateToUI()
    }

    /**
     * Initializes the state when the view hierarchy is shown for the first time
     */
    private fun initializeStateUponViewFirstShow() {
        val intent = requireActivity().intent
        if (intent.hasExtra("EntryExtra")) {
            val bundle = intent.extras
            bundle!!.classLoader = requireActivity().classLoader
            this.entry = bundle.getParcelable("EntryExtra")
        }

        // No EntryExtra means a new entry is being created.
        creatingNewEntry = entry == null
    }

    /**
     * Initializes the state after loss and when resuming the view hierarchy
     * @param savedInstanceState Bundle from which to restore data
     */
    private fun initializeStateUponViewResume(savedInstanceState: Bundle) {
        // Sets the app's class loader so the parcelled SickDay can be read back.
        savedInstanceState.classLoader = requireActivity().classLoader

        this.creatingNewEntry = savedInstanceState.getBoolean("creatingNewEntry")
        this.entry = savedInstanceState.getParcelable("entry")

        // Falls back to the saved value first, then the entry's date, then today.
        endDate = savedInstanceState.getSerializable("endDate") as? LocalDate ?: entry?.date ?: LocalDate.now()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putBoolean("creatingNewEntry", creatingNewEntry)
        bundle.putParcelable("entry", entry)
        bundle.putSerializable("endDate", endDate)
        super.onSaveInstanceState(bundle)
    }

    /**
     * With idlessCopy true, the edited entry's id and url are not copied, so each extra day goes
     * out as a separate entry.
     */
    private fun createSickDay(date: LocalDate, idlessCopy: Boolean = false): SickDay {
        val sickDay = SickDay()
        if (!idlessCopy) {
            entry?.let { retainedSick ->
                sickDay.id = retainedSick.id
                sickDay.url = retainedSick.url
            }
        }
        sickDay.date = date
        val title = binding.editTextEntryFormTitle.text.toString()
        val description = binding.editTextEntryFormNotes.text.toString()
        val autoGeneratedTitle = getString(R.string.sick_day)
        sickDay.notes = createEntryNotes(title, description, autoGeneratedTitle)
        sickDay.isPrivateEntry = privateEntry!!.isChecked
        return sickDay
    }

    override fun saveEntry() {
        // Ignores a save while one tagged "save" is in progress, or when the view is gone.
        if (!progress.isOngoing("save") && view != null) {
            disableSaveButton()

            saveSickDay(createSickDay(this.date!!)) { sendFollowingDate(it) }
        }
    }

    /**
     * Example: a start on Monday with endDate on Wednesday saves Monday, then Tuesday, then
     * Wednesday. Wednesday is not before endDate, so Wednesday's result finishes the activity.
     */
    private fun sendFollowingDate(sickDay: SickDay) {
        if (!creatingNewEntry) {
            onEntrySaved(sickDay)
        } else if (sickDay.date.isBefore(this.endDate)) {
            val date = sickDay.date.plusDays(1)
            saveSickDay(createSickDay(date, true)) { sendFollowingDate(it) }
        } else {
            onEntrySaved(sickDay)
        }
    }

    private fun saveSickDay(sickDay: SickDay, onSaved: (SickDay) -> Unit) {
        // The call is tracked by progress under "save" and kept in subscriptions. On error the
        // save button is re-enabled and the remaining days are not saved.
        subscriptions.add(progress.startOne(api.save(sickDay), "save")
                .subscribe(
                        { onSaved(it) },
                        {
                            enableSaveButton()
                            HeiaLoadingSupport.handleException(activity, it)
                        }
                ))
    }

    protected fun onEntrySaved(addedEntry: SickDay) {
        // Saving complete, return response
        this.entry = addedEntry
        // Only the last saved day is returned as the result.
        finishActivityWithResult(addedEntry)
    }
}
