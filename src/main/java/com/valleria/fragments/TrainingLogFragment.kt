/*
 * Shows a paged list of log entries filtered to one year, grouped under week headings. The list
 * can be a user's training log (optionally for one sport), medals, wellness, sick days, notes or
 * an organisation's megaphones. onCreate reads which list to show from the saved state or the
 * launching intent, and onViewCreated then restores or fetches the years that have entries, sets
 * the activity title and sets up the empty-state button. The chosen list decides both the years
 * request and the request page() makes for each page, while year is the filter they share.
 * Changing year through onYearChanged emits on refreshEvents, which starts a reload, and the year
 * menu item is shown only while years is non-empty.
 */
package com.valleria.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.MemoAndGoalCreateOrEditActivity
import com.valleria.activities.SickDayCreateOrEditActivity
import com.valleria.activities.TrainingLogActivity
import com.valleria.activities.TrainingLogActivity.Companion.EntryType
import com.valleria.activities.TrainingLogActivity.Companion.EntryType.MEDALS
import com.valleria.activities.TrainingLogActivity.Companion.EntryType.NOTES
import com.valleria.activities.TrainingLogActivity.Companion.EntryType.SICK_DAYS
import com.valleria.activities.TrainingLogActivity.Companion.EntryType.WELLNESS
import com.valleria.activities.TrainingLogCreateOrEditActivity
import com.valleria.activities.WellnessEntryCreateOrEditActivity
import com.valleria.content.api.Entry
import com.valleria.content.api.Sport
import com.valleria.content.api.UpdateNotifier.Type.FREE_ENTRY
import com.valleria.content.api.UpdateNotifier.Type.ME
import com.valleria.content.api.UpdateNotifier.Type.MEDAL
import com.valleria.content.api.UpdateNotifier.Type.MEGAPHONE
import com.valleria.content.api.UpdateNotifier.Type.PERSONAL_PROGRAM
import com.valleria.content.api.UpdateNotifier.Type.SICK_DAY
import com.valleria.content.api.UpdateNotifier.Type.SURVEY
import com.valleria.content.api.UpdateNotifier.Type.TRAINING_GOAL
import com.valleria.content.api.UpdateNotifier.Type.TRAINING_LOG
import com.valleria.content.api.UpdateNotifier.Type.WEIGHT
import com.valleria.content.api.UpdateNotifier.Type.WELLNESS_ENTRY
import com.valleria.widgets.recycler.PagedRecyclerAdapter
import com.valleria.widgets.recycler.TrainingLogRecyclerAdapter

import org.joda.time.LocalDate

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class TrainingLogFragment : EntriesFragment(
    R.string.no_entries,
    TRAINING_LOG,
    FREE_ENTRY,
    WEIGHT,
    SICK_DAY,
    MEDAL,
    TRAINING_GOAL,
    WELLNESS_ENTRY,
    PERSONAL_PROGRAM,
    SURVEY,
    MEGAPHONE,
    ME) {

    /**
     * Null means no special entry type, so every when below falls through to the plain training
     * log branches.
     */
    var entryType: EntryType? = null
    /**
     * -1 means no user was given; page() then uses the requests without a user id, and
     * getCachedData can serve offline data only in this case.
     */
    var userId = -1L
    private var sport: Sport? = null
    /**
     * 0 means no year was given; onViewCreated replaces it with the current calendar year when not
     * restoring.
     */
    private var year: Int = 0
    private var selectYearMenuItem: MenuItem? = null
    /**
     * An empty list hides the year menu item and makes showYearSelection do nothing.
     */
    private var years: List<Int> = emptyList()
    /**
     * -1 means no organisation; only then do the organisation branches in onViewCreated and page()
     * stay unused.
     */
    private var orgId = -1L
    private var orgName: String? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.select_year, menu)
        selectYearMenuItem = menu.findItem(R.id.menu_year)
        // The menu may be created before or after the years arrive, so visibility is applied here
        // as well as in setYears.
        updateYearMenuVisibility()
    }

    private fun updateYearMenuVisibility() {
        selectYearMenuItem?.isVisible = !years.isEmpty()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }

        if (item.itemId == R.id.menu_year) {
            showYearSelection()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun showYearSelection() {
        // Guards the dialog so it is never shown with no items to pick.
        if (years.isEmpty()) return
        val mapped = years.map { it.toString() }.toTypedArray()
        return AlertDialog.Builder(activity)
            .setTitle(R.string.select_year)
            .setItems(mapped) { _, index -> onYearChanged(years[index]) }
            .create()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence over the intent extras. onSaveInstanceState writes the user
        // under "userId" rather than the TrainingLogActivity key, which is why the second key is
        // checked; sport, year and entry type come back in onViewCreated.
        val extras = savedInstanceState ?: requireActivity().intent.extras
        if (extras != null && extras.containsKey("com.valleria.activities.TrainingLogActivity.USER")) {
            userId = extras.getLong("com.valleria.activities.TrainingLogActivity.USER")
        } else if (extras != null && extras.containsKey("userId")) {
            userId = extras.getLong("userId")
        }

        if (extras?.containsKey("com.valleria.activities.TrainingLogActivity.SPORT") == true) {
            sport = extras.getParcelable("com.valleria.activities.TrainingLogActivity.SPORT")
        }

        if (extras?.containsKey("com.valleria.activities.TrainingLogActivity.YEAR") == true) {
            year = extras.getInt("com.valleria.activities.TrainingLogActivity.YEAR")
        }

        if (extras?.containsKey("com.valleria.activities.TrainingLogActivity.ENTRY_TYPE") == true) {
            // The entry type travels as an index into entryTypesValues; an index outside that
            // array throws here.
            entryType = TrainingLogActivity.entryTypesValues[extras.getInt("com.valleria.activities.TrainingLogActivity.ENTRY_TYPE")]
        }

        // onSaveInstanceState writes these two keys under the same names, so the organisation
        // survives recreation whichever bundle is read.
        orgId = extras?.getLong("com.valleria.activities.TrainingLogActivity.ORGANISATION_ID", -1L) ?: -1L
        orgName = extras?.getString("com.valleria.activities.TrainingLogActivity.ORGANISATION_NAME", null)
    }

    private fun setEmptyView() {
        subscriptions.add(
            api.me()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    if (entryType == WELLNESS || entryType == SICK_DAYS || entryType == NOTES || userId == user.id) {
                        setButtonData(ButtonData(R.string.log_entry, ::logNewEntry))
                    }
                }, { })
        )
    }

    internal fun logNewEntry() {
        // Medals, a null type and any other type open the training log editor.
        val intentComponent = when (entryType) {
            WELLNESS -> WellnessEntryCreateOrEditActivity::class.java
            SICK_DAYS -> SickDayCreateOrEditActivity::class.java
            NOTES -> MemoAndGoalCreateOrEditActivity::class.java
            else -> TrainingLogCreateOrEditActivity::class.java
        }
        requireContext().startActivity(Intent(requireContext(), intentComponent))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            // The restore path reads back the keys written by onSaveInstanceState and does not
            // fetch the years again.
            year = savedInstanceState.getInt("year")

            val restoredYears = savedInstanceState.getIntegerArrayList("years")?.toList() ?: emptyList()

            setYears(restoredYears)
            adapter?.notifyDataSetChanged()

            userId = savedInstanceState.getLong("userId", -1)
            if (savedInstanceState.containsKey("sport")) {
                sport = savedInstanceState.getParcelable("sport")
            }
            if (savedInstanceState.containsKey("entry_type")) {
                entryType = TrainingLogActivity.entryTypesValues[savedInstanceState.getInt("entry_type")]
            }
        } else {
            // A year from the intent extras is kept; only the unset value 0 becomes the current
            // year.
            if (year == 0) {
                year = LocalDate().year
            }

            // Offers the current year as the only choice until the fetch returns, so the menu item
            // can show at once.
            setYears(listOf(year))
            adapter?.notifyDataSetChanged()

            // Entry types are checked before orgId and userId here, so a medals list asks for
            // medal years even when a user id is set; with no type, organisation or user the
            // general years request runs, else the user's years with the sport id or -1.
            val observable = when {
                entryType == MEDALS -> api.medalsYears()
                entryType == WELLNESS -> api.wellnessYears()
                entryType == SICK_DAYS -> api.sickDaysYears()
                entryType == NOTES -> api.freeEntriesYears()
                orgId != -1L -> api.megaphonesYearsInOrg(orgId)
                userId == -1L -> api.years()
                else -> api.trainingLogsYears(userId, sport?.id ?: -1L)
            }

            subscriptions.add(
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ fetchedYears ->
                        val fetchedYearsList = ((fetchedYears ?: emptyList<Int>()).sorted()).toMutableList()
                        // The sorted list makes first() the earliest year. For example, year 2024
                        // with fetched [2022, 2021] becomes 2021 and triggers a reload. An empty
                        // result, or one containing the current year, leaves year unchanged.
                        if (!fetchedYearsList.isEmpty() && !fetchedYearsList.contains(year)) {
                            onYearChanged(fetchedYearsList.first())
                        }
                        // A refresh happens only if the year changed above. Otherwise the
                        // list already loaded for this year stands.
                        onYearChanged(year)
                        // Stored after the year check so the dialog lists exactly the fetched
                        // years; an empty result hides the menu item.
                        setYears(fetchedYearsList)
                    }, { throwable -> HeiaLoadingSupport.handleException(activity, throwable) })
            )
        }

        // A sport's name wins over every entry type, and the organisation name is used only when
        // neither a sport nor a listed type applies.
        requireActivity().title = when {
            sport != null -> sport!!.name
            entryType == WELLNESS -> requireContext().getString(R.string.wellness_log)
            entryType == MEDALS -> requireContext().getString(R.string.my_achievements)
            entryType == SICK_DAYS -> requireContext().getString(R.string.my_sick_days)
            entryType == NOTES -> requireContext().getString(R.string.my_notes)
            orgName != null -> orgName
            else -> requireContext().getString(R.string.training_log)
        }

        // Runs on both the restore path and the fresh path, since the button is not saved in the
        // state.
        setEmptyView()
    }

    private fun setYears(input: List<Int>) {
        years = input
        updateYearMenuVisibility()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong("userId", userId)
        outState.putInt("year", year)
        // Copied into an ArrayList because that is the type Bundle.putIntegerArrayList accepts.
        outState.putIntegerArrayList("years", ArrayList(years))

        outState.putLong("com.valleria.activities.TrainingLogActivity.ORGANISATION_ID", orgId)
        outState.putString("com.valleria.activities.TrainingLogActivity.ORGANISATION_NAME", orgName)

        val currentSport = sport
        if (currentSport != null) {
            outState.putParcelable("sport", currentSport)
        }
        // Saved as the ordinal and read back through entryTypesValues in onViewCreated.
        entryType?.let { outState.putInt("entry_type", it.ordinal) }

        super.onSaveInstanceState(outState)
    }

    override fun createAdapter(): PagedRecyclerAdapter<out Parcelable> {
        // A row tap emits the row's entry on selectionsSubject; cheer and comment taps go to the
        // onCheer and onComment handlers.
        return TrainingLogRecyclerAdapter(
            activity, subscriptions, progress, swipes, api,
            { _, rowData -> selectionsSubject.onNext(rowData.entry) },
            { entry -> onCheer(entry) },
            { entry -> onComment(entry) }
        )
    }

    private fun onYearChanged(newYear: Int) {
        // Picking the year already shown does nothing, so no reload is triggered.
        if (newYear != year) {
            year = newYear
            refreshEvents.onNext(null)
        }
    }

    override fun entryGroup(entry: Entry): String {
        val builder = StringBuilder()
        val date = entry.date

        // All future-dated entries share one group, whatever their week.
        if (date.isAfter(today)) {
            return getText(R.string.planned_entries).toString()
        }

        builder.append(getText(R.string.week))
        builder.append(" ")
        // Joda's ISO week is used, so days in early January can fall in week 52 or 53 of the
        // previous weekyear.
        builder.append(date.weekOfWeekyear)

        // The weekyear is added only outside the current weekyear, e.g. week 52 of 2023 seen in 2024 gets
        // " 52 (2023)" after the week label.
        if (date.weekyear != today.weekyear) {
            builder.append(" (")
            builder.append(date.weekyear)
            builder.append(")")
        }

        return builder.toString()
    }

    override fun getCachedData(page: Long): List<Entry>? {
        // Offline data is offered only when neither a user nor a sport is set, whatever the entry
        // type; every other case returns null.
        return if (userId == -1L && sport == null) {
            api.offlineTrainingLog(year, page.toInt())
        } else {
            null
        }
    }

    override fun page(page: Long): Observable<out Collection<Entry>> {
        // A user id is checked first, so any list opened for a user fetches that user's training
        // log, with the sport id or null.
        return when {
            userId != -1L -> api.trainingLog(userId, year, page.toInt(), sport?.id)
            entryType == MEDALS -> api.medalsLog(year, page.toInt())
            entryType == WELLNESS -> api.wellnessLog(year, page.toInt())
            entryType == NOTES -> api.freeEntriesLog(year, page.toInt())
            entryType == SICK_DAYS -> api.sickDaysLog(year, page.toInt())
            orgId != -1L -> api.megaphonesInOrg(orgId, year, page.toInt())
            sport != null -> api.trainingLog(year, page.toInt(), sport!!.id)
            else -> api.trainingLog(year, page.toInt())
        }
    }

    override fun delayClearingOldResults(): Boolean {
        return true
    }
}
