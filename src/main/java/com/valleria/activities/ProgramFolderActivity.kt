/*
 * Shows the programs of one folder, which the caller passes as an intent extra, in a list backed
 * by ProgramsAdapter. Whenever UpdateNotifier reports a training log, wellness entry, survey or
 * personal program update, the activity fetches the folder again by id and replaces the stored
 * folder and the list contents. Tapping a program opens ProgramActivity together with the matching
 * started personal program, if there is one. The update subscription lives until onDestroy, and
 * the screen slides in from below and slides out downward.
 */
package com.valleria.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.PersonalProgram
import com.valleria.content.api.Program
import com.valleria.content.api.ProgramFolder
import com.valleria.content.api.UpdateNotifier
import com.valleria.utilities.Log
import com.valleria.utilities.ProgramClickListener
import com.valleria.utilities.ProgramsAdapter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class ProgramFolderActivity : HeiaActionBarActivity(R.layout.program_folder_activity), ProgramClickListener {

    private lateinit var api: ValleRiaAPI2
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ProgramsAdapter
    internal var subscriptions = CompositeSubscription()
    private lateinit var folder: ProgramFolder


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = ValleRiaAPI2(application)

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ProgramsAdapter(this)
        recyclerView.adapter = adapter
        // Launching through launchWithFolder supplies this extra; if it is missing, the non-null
        // assertion throws here.
        val programFolder = intent.getParcelableExtra<ProgramFolder>(PROGRAM_FOLDER_EXTRA)!!
        setFolder(programFolder)
        // The title comes only from the folder given at launch, because refreshFolder calls
        // setFolder but does not set the title again.
        title = folder.title

        // This is kept in subscriptions so that onDestroy stops the refreshes. In Rx an error ends
        // the stream, so after a logged failure no more refreshes happen.
        subscriptions.add(refreshEvents()
            .subscribe(
                { refreshFolder() },
                { e -> Log.e(TAG, "Personal program sub handling failed", e) })
        )
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_down)
    }

    private fun setFolder(folder: ProgramFolder) {
        // The folder is stored before the adapter is filled, so showProgram and the next
        // refreshFolder see the latest id and started programs.
        this.folder = folder
        adapter.setPrograms(folder.description, folder.programs.toTypedArray(), folder.startedPersonalPrograms.toTypedArray())
    }

    private fun showProgram(program: Program) {
        // Programs are matched by id. If the program has not been started, the value is null and
        // is passed on as null.
        val personalProgram = folder.startedPersonalPrograms.firstOrNull { it.program.id == program.id }
        ProgramActivity.launch(this, program, personalProgram, null)
    }

    private fun refreshEvents(): Observable<*> {
        return UpdateNotifier.updates(UpdateNotifier.Type.TRAINING_LOG,
            UpdateNotifier.Type.WELLNESS_ENTRY, UpdateNotifier.Type.SURVEY, UpdateNotifier.Type.PERSONAL_PROGRAM)
    }

    private fun refreshFolder() {
        // The result is observed on the main thread because setFolder updates the adapter.
        support.subscribe(
            support.progress(
                api.programFolder(folder.id).observeOn(AndroidSchedulers.mainThread()),
                "fetch-program-folder-details"
            )
        ) { folder -> setFolder(folder) }
    }

    override fun onClicked(program: Program?) {
        if (program != null) {
            showProgram(program)
        }
    }

    override fun onPersonalClicked(program: PersonalProgram?) {
    }

    companion object {
        private val PROGRAM_FOLDER_EXTRA = "ProgramFolderKey"
        val TAG = ProgramFolderActivity::class.java
        fun launchWithFolder(context: Context?, folder: ProgramFolder) {
            // A null context is logged and nothing is launched.
            if (context == null) {
                Log.e(TAG, "context is null")
                return
            }
            val intent = Intent(context, ProgramFolderActivity::class.java)
            intent.putExtra(PROGRAM_FOLDER_EXTRA, folder)
            context.startActivity(intent)

            // Only an Activity can override its transition. This enter animation pairs with
            // slide_out_down in finish.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.slide_in_up, R.anim.hold)
            }
        }
    }
}
