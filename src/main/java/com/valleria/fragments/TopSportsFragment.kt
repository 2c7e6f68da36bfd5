/*
 * Shows a paged list of one user's top sports for a chosen year, with an options popup to switch
 * the year. userId comes from the activity intent or from saved state, with -1 meaning the user's
 * own data, and it picks which API calls load the years and the pages. Assigning year retitles the
 * activity and emits on refreshEvents. The years list always holds the current year, sorted newest
 * first, and its indices are the popup item ids. Saved state carries year, userId and years across
 * recreation.
 */
package com.valleria.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import com.valleria.R
import com.valleria.activities.HeiaActionBarActivity
import com.valleria.content.api.TopSport
import com.valleria.utilities.Log
import com.valleria.widgets.recycler.PagedRecyclerAdapter

import java.util.Collections

import org.joda.time.LocalDate

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * A fragment that displays a list of a user's top sports.
 */
class TopSportsFragment : PagedFragment<TopSport>(R.layout.entries_list, R.string.no_entries) {

    /**
     * Item ids in the year popup are indices into this list.
     */
    private var years: List<Int>? = null

    /**
     * Every assignment, even of an unchanged value, resets the title and emits a refresh.
     */
    var year: Int? = null
        set(value) {
            field = value
            val string:String = if (myUser()) {
                // Set the fragment title.
                getString(R.string.my_top_sports, value)
            } else {
                getString(R.string.sports, value)
            }
            activity.also {
                when (it) {
                    is HeiaActionBarActivity -> it.setTitleAndSubtitle(string, null)
                    else -> requireActivity().title = string
                }
            }
            refreshEvents.onNext(null)
        }

    var userId:Long = -1
    /**
     * -1 marks the user's own data, matching the intent default and the API branches below.
     */
    fun myUser() = (userId == -1L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    private fun currentYear(): Int = LocalDate.now().year

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (savedInstanceState != null) {
            // Restore the saved state.
            year = savedInstanceState.getInt("year")
            userId = savedInstanceState.getLong("userId")
            setYears(savedInstanceState.getIntegerArrayList("years"))
        } else {
            // With no intent extra, userId stays -1, the own-user case.
            userId = requireActivity().intent?.getLongExtra("com.valleria.activities.TopSportsActivity.USER_ID", -1L) ?: -1L
            year = currentYear()
            // Starts with only the current year so the popup works before the API answers.
            setYears(ArrayList())
            // Results arrive on the main thread because setYears rebuilds the activity menu; a
            // failure is only logged and keeps the current-year list.
            subscriptions.add(
                (when (userId) {
                    -1L -> api.myTopSportYears()
                    else -> api.usersTopSportsYears(userId)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setYears(it) }, { e -> Log.e(TAG, "Error fetching top sports years", e) }))
        }

        return view
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // On restore, year was assigned while userId still held its default of -1, so reassigning
        // it here reruns the setter with the restored userId and recomputes the title.
        year = this.year
    }

    private fun setYears(yrs: MutableList<Int>?) {
        currentYear().also {
            // This mutates the passed list. For example, [5, 3] with a current year of 7 becomes
            // [7, 5, 3] after the reverse sort.
            if (!yrs!!.contains(it)) yrs.add(it)
        }
        years = com.valleria.utilities.Collections.sorted(yrs, Collections.reverseOrder())
        // Rebuilds the options menu so a later popup uses the new list.
        requireActivity().invalidateOptionsMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Ensures a value for the non-null putInt; the assignment also runs the setter.
        if (year === null) year = currentYear()
        outState.putInt("year", year!!)
        outState.putLong("userId", userId)
        years?.also {
            outState.putIntegerArrayList("years", ArrayList(it))
        }
        super.onSaveInstanceState(outState)
    }


    /**
     * Each row inflates the card layout and gets this fragment as the source of context, year and
     * userId; the second callback does nothing.
     */
    override fun createAdapter(): PagedRecyclerAdapter<out Parcelable> =
            PagedRecyclerAdapter<TopSport>(
                    // Build the viewholders for the list of top sports.
                    { parent, _ ->
                        TopSportViewHolder(
                                LayoutInflater.from(activity).inflate(R.layout.wellbeing_card_line, parent, false),
                                this)
                    },
                    // No-op.
                    { _, _ -> }
            )

    /**
     * Requests 50 items per page for the selected year, so year must be set before paging starts.
     */
    override fun page(page: Long): Observable<out Collection<TopSport>> = (when (userId) {
        -1L -> api.myTopSports(year!!, 50, page.toInt())
        else -> api.usersTopSports(userId, year!!, 50, page.toInt())
    })


    // Options menu.

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.top_sports_year, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.top_sport_year -> {
                    // The popup anchors on the view in the activity that has the menu item's id.
                    requireActivity().findViewById<View>(R.id.top_sport_year).run {
                        PopupMenu(this@TopSportsFragment.context, this).run {
                            // Each year becomes an item whose id and order are its index, so the
                            // click handler maps the id straight back to years.
                            for (i in years!!.indices)
                                menu.add(0, i, i, years!![i].toString())
                            setOnMenuItemClickListener {
                                years!![it.itemId].also {
                                    // Picking the year already shown changes nothing, so no extra
                                    // refresh is emitted.
                                    if (it != year!!)
                                        year = it
                                }
                                true
                            }
                            show()
                            // Returning true marks the menu click as handled.
                            true
                        }
                    }
                }
                else -> super.onOptionsItemSelected(item)
            }

    companion object {
        internal val TAG = TopSportsFragment::class.java
    }
}
