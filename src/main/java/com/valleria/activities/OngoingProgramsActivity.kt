/*
 * Shows the user's ongoing personal programs in a list, fetching every page of them from the API
 * and leaving out super programs. onCreate finds the views and subscribes to update notifications,
 * so that each change to training logs, wellness entries, surveys or personal programs reloads the
 * whole list. It then loads once directly. Each load shows the progress bar, combines all pages on
 * the main thread and hands the result to setPrograms, which switches between the list and the
 * empty-state view. onDestroy clears the subscriptions.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valleria.R
import com.valleria.content.api.ApiTools
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.PersonalProgram
import com.valleria.content.api.Program
import com.valleria.content.api.UpdateNotifier
import com.valleria.rx.PagedObservable
import com.valleria.utilities.Log
import com.valleria.utilities.ProgramClickListener
import com.valleria.utilities.ProgramsAdapter

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class OngoingProgramsActivity : HeiaActionBarActivity(R.layout.ongoing_programs_activity), ProgramClickListener {

    companion object {
        internal val TAG = OngoingProgramsActivity::class.java

        /**
         * With a null context this only logs an error and starts nothing.
         */
        fun launch(context: Context?) {
            if (context == null) {
                Log.e(TAG, "context is null")
                return
            }
            context.startActivity(Intent(context, OngoingProgramsActivity::class.java))
        }
    }

    private lateinit var api: ValleRiaAPI2
    private lateinit var progressBar: View
    private lateinit var noOngoingPrograms: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ProgramsAdapter
    /**
     * Holds the update-notification subscription so that onDestroy can clear it and stop reloads
     * after the activity is gone.
     */
    internal var subscriptions = CompositeSubscription()
    private lateinit var programs: List<PersonalProgram>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = ValleRiaAPI2(application)
        progressBar = findViewById(R.id.progress_bar)
        noOngoingPrograms = findViewById(R.id.layout_no_ongoing_programs)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.text_view_start_program).setOnClickListener {
            LibraryActivity.launch(this, null, null)
        }

        adapter = ProgramsAdapter(this)
        title = getString(R.string.ongoing_programs)

        // Every emitted update event triggers a full reload, whatever its type; errors from the
        // stream are only logged.
        subscriptions.add(refreshEvents().subscribe(Action1<Any> {
            refreshPrograms()
        }, Action1<Throwable> { e -> Log.e(TAG, "Personal program sub handling failed", e) }))

        // Loads once right away rather than waiting for an update event.
        refreshPrograms()
    }

    override fun onDestroy() {
        subscriptions.clear()
        super.onDestroy()
    }

    /**
     * Plain program clicks are ignored; only personal programs open a detail screen.
     */
    override fun onClicked(program: Program?) { }

    override fun onPersonalClicked(program: PersonalProgram?) {
        if (program != null)
            showProgram(program)
    }

    private fun setPrograms(programs: List<PersonalProgram>?) {
        progressBar.visibility = View.GONE
        // The empty-state check treats a list holding only super programs as empty, since those
        // are filtered out below.
        val noneShown = programs.orEmpty().all { it.program!!.isSuperProgram }
        noOngoingPrograms.visibility = if (noneShown) View.VISIBLE else View.GONE
        recyclerView.visibility = if (noneShown) View.GONE else View.VISIBLE
        // The adapter is attached again on every call.
        recyclerView.adapter = adapter

        // Super programs are not listed among the ongoing ones
        val filtered = ArrayList<PersonalProgram>()
        for (p in programs ?: emptyList())
            if (!p.program!!.isSuperProgram)
                filtered.add(p)
        this.programs = filtered
        // The adapter receives an array of the filtered list, not the full one.
        adapter.setPrograms(this.programs.toTypedArray())
    }

    private fun showProgram(program: PersonalProgram) {
        ProgramActivity.launch(this, program.program, program, null)
    }

    private fun refreshEvents(): Observable<*> {
        return UpdateNotifier.updates(UpdateNotifier.Type.TRAINING_LOG,
                UpdateNotifier.Type.WELLNESS_ENTRY,
                UpdateNotifier.Type.SURVEY,
                UpdateNotifier.Type.PERSONAL_PROGRAM)
    }

    private fun refreshPrograms() {
        // Requests pages through myPrograms until isLastPage reports the last one.
        val pages = PagedObservable.allPages(api::myPrograms, ValleRiaAPI2::isLastPage)

        val observable = ApiTools.combinePages(pages)
                .observeOn(AndroidSchedulers.mainThread())

        progressBar.visibility = View.VISIBLE
        // On failure an empty list is passed, so the progress bar still hides and the empty state
        // appears.
        support.subscribe(support.progress(observable, "my-programs"),
                { data -> setPrograms(data) },
                { setPrograms(emptyList()) })
    }
}
