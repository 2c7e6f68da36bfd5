/*
 * Shows one training program, either as a preview of the catalogue program or as the user's own
 * running personal copy, and lets the user start, stop or restart it. Loading runs from program
 * details to personal program details and then to setProgram, which stores both objects, restyles
 * the banner and button and fills the agenda. loadProgramPreview groups the program's entries into
 * pages, and loadProgramAgenda fetches the personal items and groups them by week; both build the
 * AgendaFragment pages in createWeekFragments. Start, stop and restart go through dialog fragments
 * whose answers arrive in onRequestCode, and startingOrStopping blocks clicks, refreshes and
 * finish while a call is running. The current ids are written back into the intent on pause, and
 * finish returns the current objects to the caller.
 */
package com.valleria.activities

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.valleria.R
import com.valleria.ValleRiaApplication
import com.valleria.content.api.Entry
import com.valleria.content.api.PersonalProgram
import com.valleria.content.api.PlannedSurvey
import com.valleria.content.api.Program
import com.valleria.content.api.ProgramEntry
import com.valleria.content.api.Survey
import com.valleria.content.api.SurveyResult
import com.valleria.content.api.UpdateNotifier
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.fragments.AgendaFragment
import com.valleria.fragments.CancelProgramDialogFragment
import com.valleria.fragments.RestartProgramDialogFragment
import com.valleria.fragments.StartProgramFragment
import com.valleria.services.PeriodicPlannedEntriesCheckWorker
import com.valleria.utilities.AgendaPageAdapter
import com.valleria.utilities.AgendaPageChangeListener
import com.valleria.utilities.Log
import com.valleria.utilities.SvgSoftwareLayerSetter
import com.valleria.utilities.Tools
import kotlin.math.roundToInt
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Resolves the theme's actionBarSize attribute as a pixel dimension, truncated to Int; it returns
 * 0 when the theme does not define the attribute.
 */
fun getActionBarHeight(context: Context): Int {
	val styledAttributes = context.theme.obtainStyledAttributes(IntArray(1).apply {
		set(0, android.R.attr.actionBarSize)
	})

	return styledAttributes.getDimension(0, 0f).toInt()
}

/**
 * Listens to its own app bar offset to fade the toolbar, and receives dialog answers through
 * onRequestCode from StartStopProgramDialogListener.
 */
class ProgramActivity: HeiaActionBarActivity(R.layout.program, true),
        AppBarLayout.OnOffsetChangedListener,
        StartStopProgramDialogListener {

    /**
     * The catalogue program; it stays null when only a personal program id was passed and the
     * program details were never loaded.
     */
    private var program: Program? = null
    /**
     * Non-null means the user has the program; it stays non-null after the program ends, and
     * programEnded tells the two states apart.
     */
    private var personalProgram: PersonalProgram? = null
    /**
     * Preview pages, one AgendaFragment per inner list: grouped by week, in pages of
     * PROGRAM_TASKS_PER_PAGE, or a single page for a super program.
     */
    private var programAgendaWeeks: List<List<ProgramEntry>> = emptyList()
    /**
     * Pages for a personal program: entries grouped by the Monday of their week, chunks of ten for
     * dateless programs, or a single page for a super program.
     */
    private var personalAgendaWeeks: List<List<Entry>> = emptyList()
    /**
     * True while a start, stop or restart call is in flight; the start/stop button, refresh and
     * finish all return early while it is set.
     */
    private var startingOrStopping = false

    private lateinit var api: ValleRiaAPI2
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var appBar: AppBarLayout

    private lateinit var bannerBackground: View
    private lateinit var headerImage: ImageView
    private lateinit var progressBanner: View
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var programStatusText: TextView
    private lateinit var startStopButton: Button
    private lateinit var detailsTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var readMoreButton: View
    private lateinit var agendaView: View
    private lateinit var weekPager: ViewPager
    private lateinit var adapter: AgendaPageAdapter
    private lateinit var leftArrow: View
    private lateinit var rightArrow: View
    private lateinit var pageListener: AgendaPageChangeListener

    /**
     * Set to the primary colour in onCreate; onOffsetChanged applies it with a varying alpha as
     * the header collapses.
     */
    private var toolbarBackgroundColor = 0

    /**
     * Optional survey from the launching intent; it is passed to api.startProgram and written back
     * into the intent on pause.
     */
    private var survey: Survey? = null

    /**
     * Holds the update stream subscription from onCreate; onDestroy clears it.
     */
    internal var subscriptions = CompositeSubscription()

    companion object {
        val TAG = ProgramActivity::class.java

        const val PROGRAM_EXTRA = "com.valleria.activities.ProgramActivity.PROGRAM"
        const val PERSONAL_PROGRAM_EXTRA = "com.valleria.activities.ProgramActivity.PERSONAL_PROGRAM"
        const val SURVEY_EXTRA = "com.valleria.activities.ProgramActivity.SURVEY"
        const val PARENT_PROGRAM_ID = "com.valleria.activities.ProgramActivity.PARENT_PROGRAM_ID"

        // Request code for startActivityForResult in launch; the caller receives the result that
        // finish sets.
        const val PROGRAM_CODE = 0

        // Request codes given to the three dialog fragments and matched in onRequestCode.
        const val START_PROGRAM = 0
        const val STOP_PROGRAM = 1
        const val RESTART_PROGRAM = 2

        const val DESCRIPTION_COMPACT_LINES = 3
        // Page size both for paged previews and for dateless personal agendas.
        const val PROGRAM_TASKS_PER_PAGE = 10

        // Only one id extra is written, and a personal program wins over a program. The parent
        // program id comes from the program when one is given, and otherwise from the personal
        // program's program.
        fun launch(context: Context, program: Program?, personalProgram: PersonalProgram?, survey: Survey?) {
            val intent = Intent(context, ProgramActivity::class.java)
            if(personalProgram != null) {
                intent.putExtra(PERSONAL_PROGRAM_EXTRA, personalProgram.id)
            } else if(program != null) {
                intent.putExtra(PROGRAM_EXTRA, program.id)
            }
            val parentProgramId = if(program != null) program.parentProgramId else personalProgram?.program?.parentProgramId
            parentProgramId?.let {
                intent.putExtra(PARENT_PROGRAM_ID, it)
            }
            if(survey != null) {
                intent.putExtra(SURVEY_EXTRA, survey)
            }

            // context must be an Activity; any other Context makes this cast throw.
            val activity = context as Activity
            activity.startActivityForResult(intent, PROGRAM_CODE)
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The swipe refresh widget is disabled; reloading is driven by refreshEvents below.
        support.withSwipe{ refresh ->
            refresh.isEnabled = false
        }

        api = ValleRiaAPI2.get(application)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)
        toolbar = findViewById(R.id.toolbar)
        appBar = findViewById(R.id.appbar)

        bannerBackground = findViewById(R.id.header_background)
        headerImage = findViewById(R.id.header_image)
        progressBanner = findViewById(R.id.program_progress_banner)
        progressBar = findViewById(R.id.program_progress_bar)
        progressText = findViewById(R.id.program_progress_text)
        programStatusText = findViewById(R.id.program_status_text)
        startStopButton = findViewById(R.id.start_stop_button)
        detailsTextView = findViewById(R.id.program_details)
        titleTextView = findViewById(R.id.program_title)
        descriptionTextView = findViewById(R.id.program_description)
        readMoreButton = findViewById(R.id.read_more)
        agendaView = findViewById(R.id.agenda_view)
        initializeWeekPager()
        leftArrow = findViewById(R.id.layout_arrow_left)
        leftArrow.setOnClickListener { switchWeek(-1) }
        rightArrow = findViewById(R.id.layout_arrow_right)
        rightArrow.setOnClickListener { switchWeek(1) }

        toolbarBackgroundColor = Tools.getColor(this, R.color.primary_color)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ab_close)

        setupToolbar()

        // Any update of the four listed kinds calls refresh. An error is only logged, and it ends
        // the Rx subscription, so no later updates arrive.
        subscriptions.add(
                refreshEvents()
                    .subscribe({
                        refresh()
                    }, { err -> Log.e(TAG, "Personal program sub handling failed", err)})
        )

        // Read before loading starts, so a start triggered later by the user can pass the survey
        // on.
        survey = intent?.extras?.getParcelable(SURVEY_EXTRA)

        loadProgramDetails()
    }

    private fun loadProgramDetails() {
        // getLong returns the -1 default when the extra is missing, and the trailing ?: -1 covers
        // a null extras bundle.
        val programId = intent?.extras?.getLong(PROGRAM_EXTRA, -1)?:-1
        if(programId != -1L) {
            support.subscribe(support.progress(api.programDetails(programId), "Program Details"),
                    { loadedProgram ->
                        loadPersonalProgramDetails(loadedProgram)
                    },
                    { err ->
                        Log.e(TAG, "Could not load program details", err)
                        // A failed catalogue load closes the screen; startingOrStopping is still
                        // false at this point, so finish is not blocked.
                        finish()
                    })
        } else {
            loadPersonalProgramDetails(null)
        }
    }

    /**
     * Runs after the catalogue step with its result, or with null. When both ids are missing,
     * setProgram receives two nulls and stops after styling the banner and button.
     */
    private fun loadPersonalProgramDetails(loadedProgram: Program?) {
        val personalProgramId = intent?.extras?.getLong(PERSONAL_PROGRAM_EXTRA, -1)?:-1
        if(personalProgramId != -1L) {
            support.subscribe(support.progress(api.personalProgramDetails(personalProgramId), "Personal Program Details"),
                    { loadedPersonalProgram ->
                        setProgram(loadedProgram, loadedPersonalProgram)
                    },
                    { err ->
                        Log.e(TAG, "Could not load personal program details", err)
                        // A failed personal load falls back to showing the plain program as not
                        // started.
                        setProgram(loadedProgram, null)
                    })
        } else {
            setProgram(loadedProgram, null)
        }
    }

    /**
     * Emits whenever UpdateNotifier reports a change to training log entries, wellness entries,
     * surveys or personal programs.
     */
    private fun refreshEvents() = UpdateNotifier.updates(
            UpdateNotifier.Type.TRAINING_LOG,
            UpdateNotifier.Type.WELLNESS_ENTRY,
            UpdateNotifier.Type.SURVEY,
            UpdateNotifier.Type.PERSONAL_PROGRAM
    )

    /**
     * Moves one page in the given direction and stays put at either end. For example, with 4 pages
     * at index 3, a direction of +1 fails the 3 < 3 test and nothing happens.
     */
    private fun switchWeek(direction: Int) {
        val currentPage = weekPager.currentItem
        if (currentPage > 0 && direction < 0) {
            weekPager.setCurrentItem(currentPage - 1, true)
        } else if (currentPage < adapter.count-1 && direction > 0) {
            weekPager.setCurrentItem(currentPage + 1, true)
        }
    }

    private fun initializeWeekPager() {
        weekPager = findViewById(R.id.pager_program_agenda)
        // Keeps one page on each side of the current one alive.
        weekPager.offscreenPageLimit = 1
        adapter = AgendaPageAdapter(supportFragmentManager)
        val dateView = findViewById<TextView>(R.id.text_view_agenda_dates)
        val animationView = findViewById<TextView>(R.id.text_view_agenda_dates_animation)
        // The listener owns the date header views; onPageChanged is called back through it on
        // every page change to update the arrows.
        pageListener = AgendaPageChangeListener(adapter, weekPager, dateView, animationView,
                Action1<Int> { position -> onPageChanged(position) })
        weekPager.addOnPageChangeListener(pageListener)
        weekPager.adapter = adapter
    }

    /**
     * Used only for super programs. It returns the Program entries in the personal agenda whose id
     * matches no linked personal program's program id. For example, agenda programs 5 and 7 with
     * program 7 linked give [5].
     */
    private fun plannedPrograms(): List<Program> =
        when {
            !superProgram() -> emptyList()
            else -> (personalProgram
                    ?.linkedPersonalPrograms
                    ?: emptyList())
                    .let { linked ->
                        personalAgendaWeeks
                                .flatten()
                                .filterIsInstance<Program>()
                                .filter { program ->
                                    linked.none { linkedProgram ->
                                        linkedProgram.program.id == program.id
                                    }
                                }
                    }
        }

    /**
     * Create a single AgendaFragment for each page and pass the corresponding agenda to it in the args.
     * Finally, select the initial page.
     */
    private fun createWeekFragments(silent: Boolean) {
        // Clearing first means every call rebuilds all pages from the current week lists.
        adapter.removeAllFragments()

        if(programOngoing()) {
            // Program entries are dropped from each page's agenda; for a super program they reach
            // the fragment instead as linked or planned programs. Items are sorted by date unless
            // the program is dateless.
            personalAgendaWeeks.forEach { weekAgenda ->
                val bundle = Bundle()
                // Personal pages pass Entry items under programAgenda, while preview pages pass
                // ProgramEntry items under programEntries.
                bundle.putParcelableArray("programAgenda",
                    weekAgenda.filter { it !is Program }
                        .let { items ->
                            if(isDatelessProgram()) items
                            else items.sortedBy { it.date }
                        }
                        .toTypedArray()
                )
                bundle.putBoolean("superProgram", superProgram())
                bundle.putString("programType", getProgram()?.startType)
                bundle.putBoolean("programOngoing", programOngoing())
                bundle.putBoolean("showProgramsFirst", getProgram()?.isShowProgramsFirst == true)
                if(superProgram()) {
                    // For a super program, add the linked programs and planned programs to the args
                    Log.i(TAG, "Adding the linked programs and planned programs to the args")
                    bundle.putParcelableArray("linkedPrograms",
                            personalProgram?.linkedPersonalPrograms?.toTypedArray())
                    bundle.putParcelableArray("plannedPrograms",
                            plannedPrograms().toTypedArray())
                }
                val fragment = AgendaFragment()
                fragment.arguments = bundle
                adapter.addFragment(fragment)
            }
        } else {
            programAgendaWeeks.forEach { weekAgenda ->
                val bundle = Bundle()
                bundle.putParcelableArray("programEntries", weekAgenda.toTypedArray())
                bundle.putBoolean("superProgram", superProgram())
                bundle.putString("programType", getProgram()?.startType)
                bundle.putBoolean("programOngoing", programOngoing())
                bundle.putBoolean("showProgramsFirst", getProgram()?.isShowProgramsFirst == true)
                val fragment = AgendaFragment()
                fragment.arguments = bundle
                adapter.addFragment(fragment)
            }
        }

        // The agenda view is made visible only once its pages exist.
        agendaView.visibility = View.VISIBLE

        // Display the data; begin on the current week if found, otherwise on the first page
        adapter.notifyDataSetChanged()
        // Finds the page holding an entry whose week starts on the same Monday as today. Any day
        // of the current week maps to that Monday, so the page is found; if no page matches,
        // indexOfFirst gives -1 and the first page is used. Previews always start on page 0.
        val position = if(programOngoing()) {
            val today = LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY)
            personalAgendaWeeks.indexOfFirst { it.any { activity -> activity.date.withDayOfWeek(DateTimeConstants.MONDAY).isEqual(today) } }
                    .let { if(it < 0) 0 else it }
        } else {
            0
        }

        // A silent rebuild, as from refresh, leaves the pager where it is.
        if(!silent) {
            weekPager.setCurrentItem(position, false)
        }
        // The listener is called directly, so the date header and arrows are updated for position
        // even when the pager was not moved.
        pageListener.onPageSelected(position)
    }

    private fun isDatelessProgram(): Boolean = getProgram()?.isDateless == true

    private fun isContinuousProgram(): Boolean = getProgram()?.isContinuous == true

    private fun isWeeklyProgram(): Boolean = getProgram()?.isWeekly == true

    /**
     * The personal program's own program takes precedence over the catalogue one.
     */
    private fun getProgram(): Program? = personalProgram?.program ?: program

    /**
     * Also true for an ended program; programEnded checks isDone separately.
     */
    private fun programOngoing(): Boolean = personalProgram != null

    private fun superProgram(): Boolean = getProgram()?.isSuperProgram == true

    private fun programEnded(): Boolean = personalProgram?.isDone == true

    private fun onPageChanged(position: Int) {
        // The left arrow is hidden on the first page, and the right arrow on the last page of
        // whichever page list is showing.
        leftArrow.visibility = if(position == 0) INVISIBLE else VISIBLE

        val weeks = if(programOngoing()) personalAgendaWeeks else programAgendaWeeks
        rightArrow.visibility = if(position != weeks.size-1) VISIBLE else INVISIBLE
    }

    override fun onResume() {
        super.onResume()

        // Listeners are set again on every resume. The read-more click animates maxLines up to 100
        // over 1000 ms and then removes itself, so it can run only once.
        readMoreButton.setOnClickListener {
            val animation = ObjectAnimator.ofInt(descriptionTextView, "maxLines", 100)
            animation.duration = 1000
            animation.start()
            readMoreButton.visibility = View.GONE
            readMoreButton.setOnClickListener(null)
        }

        startStopButton.setOnClickListener {
            if(startingOrStopping) return@setOnClickListener
            // The ended check must come first, because an ended program also counts as ongoing.
            when {
                programEnded() -> restartProgram()
                programOngoing() -> stopProgram()
                else -> startProgram()
            }
        }
    }

    /**
     * The dialog's answer comes back to onRequestCode with RESTART_PROGRAM.
     */
    private fun restartProgram() {
        RestartProgramDialogFragment
            .confirmRestart(
                    null,
                    RESTART_PROGRAM,
                    personalProgram
            )
            .show(supportFragmentManager, "RestartProgramFragment")
    }

    /**
     * The start dialog returns the chosen start date as the startDate extra under START_PROGRAM.
     */
    private fun startProgram() {
        getProgram()?.let { program ->
            StartProgramFragment
                    .newInstance(null, START_PROGRAM, program)
                    .show(supportFragmentManager, "StartProgramFragment")
        } ?: Log.e(TAG, "Cannot start a program. The program is null")
    }

    private fun stopProgram() {
        CancelProgramDialogFragment
                .confirmCancellation(
                        null,
                        STOP_PROGRAM,
                        personalProgram
                )
                .show(supportFragmentManager, "CancelProgramFragment")
    }

    /**
     * START_PROGRAM needs a data intent carrying a LocalDate under startDate, whatever the result
     * code; stop and restart act only on RESULT_OK.
     */
    override fun onRequestCode(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            START_PROGRAM -> doStartProgram(data!!.getSerializableExtra("startDate") as LocalDate)
            STOP_PROGRAM -> if (resultCode == Activity.RESULT_OK) doStopProgram()
            RESTART_PROGRAM -> if (resultCode == Activity.RESULT_OK) doRestartProgram()
        }
    }

    /**
     * Works on the catalogue field program, which must be non-null here. On success the returned
     * personal program is shown and the flag is cleared; on error only the flag is cleared.
     */
    private fun doStartProgram(date: LocalDate) {
        Log.d(TAG, "Start the program ${program!!.id}")
        (application as ValleRiaApplication).sendEvent("program", "start-program-${program!!.id}")
        startingOrStopping = true
        // -1 marks an absent parent id; launch writes this extra only when a parent id is known.
        intent?.extras?.getLong(PARENT_PROGRAM_ID, -1)?.let { parentId ->
            if(parentId != -1L) {
                program?.setParentProgramId(parentId)
            }
        }
        support.subscribe(
            support.progress(
                    api.startProgram(program!!, date, survey)
                    .observeOn(AndroidSchedulers.mainThread()),
                    "start-program"
            ),
            { programPersonal ->
                this.setProgram(this.program, programPersonal)
                updatePlannedEntriesNotifications()
                startingOrStopping = false
            },
            {
                startingOrStopping = false
            }
        )
    }

    /**
     * Expects a personal program. On success the screen falls back to its program shown as not
     * started.
     */
    private fun doStopProgram() {
        Log.d(TAG, "Stop the personal program ${personalProgram!!.id}")
        (application as ValleRiaApplication).sendEvent("program", "stop-program-${personalProgram!!.program?.id}")
        startingOrStopping = true
        support.subscribe(
            support.progress(
                    api.stopProgram(personalProgram!!)
                    .observeOn(AndroidSchedulers.mainThread()),
                    "stop-program"
            ),
            {
                setProgram(personalProgram?.program, null)
                updatePlannedEntriesNotifications()
                startingOrStopping = false
            },
            {
                startingOrStopping = false
            }
        )
    }

    /**
     * Stops and then starts again. The stop success handler leaves startingOrStopping set, and
     * doStartProgram sets it again and clears it later, so nothing can run between the two calls.
     */
    private fun doRestartProgram() {
        Log.d(TAG, "Restart personal program ${personalProgram!!.id}")
        (application as ValleRiaApplication).sendEvent("program", "reset-program-${personalProgram!!.program?.id}")
        startingOrStopping = true
        support.subscribe(
            support.progress(
                    api.stopProgram(personalProgram!!)
                    .observeOn(AndroidSchedulers.mainThread()),
                    "stop-program"
            ),
            {
                // This moves the personal program's program into the program field, which
                // doStartProgram then uses via program!!.
                setProgram(personalProgram?.program, null)
                // Weekly programs restart on the Monday of the current week, so a restart on a
                // Thursday starts on the Monday three days earlier; other programs restart today.
                val startDate = if (program?.isWeekly == true) {
                    LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY)
                } else {
                    LocalDate.now()
                }
                doStartProgram(startDate)
            },
            {
                startingOrStopping = false
            }
        )
    }

    private fun updatePlannedEntriesNotifications() {
        PeriodicPlannedEntriesCheckWorker.schedulePlannedEntriesCheckNow(applicationContext)
    }

    override fun onPause() {
        super.onPause()

        // loadProgramDetails reads these same extras, so a recreated activity loads the current
        // state. After a start the personal id is present, and after a stop it is removed so the
        // program is not reloaded as running.
        program?.let { intent.putExtra(PROGRAM_EXTRA, it.id) } ?: intent.removeExtra(PROGRAM_EXTRA)
        personalProgram?.let { intent.putExtra(PERSONAL_PROGRAM_EXTRA, it.id) } ?: intent.removeExtra(PERSONAL_PROGRAM_EXTRA)
        intent.putExtra(SURVEY_EXTRA, survey)
    }

    override fun onDestroy() {
        // Unsubscribes from the update stream so refresh is not called after destroy.
        subscriptions.clear()
        super.onDestroy()
    }

    override fun finish() {
        // While a call is running, closing is ignored and the screen stays open.
        if(startingOrStopping) {
            return
        }

        // The result carries the objects themselves rather than ids, unlike launch; the personal
        // program is included only when there is one.
        val intent = Intent()
        intent.putExtra(PROGRAM_EXTRA, program)
        personalProgram?.let {
            intent.putExtra(PERSONAL_PROGRAM_EXTRA, personalProgram)
        }

        setResult(Activity.RESULT_OK, intent)

        super.finish()
        // Slides out downward, matching the slide_in_up used in launch.
        overridePendingTransition(0, R.anim.slide_out_down)
    }

    /**
     * Redraws silently so the current page is kept. For a running super program it fetches the
     * personal program again first; otherwise it reapplies the current state, which for a running
     * program fetches its items again in loadProgramAgenda.
     */
    fun refresh() {
        if(startingOrStopping) {
            return
        }
        if(programOngoing() && superProgram()) {
            // fetch updated details for a super program if need be
            support.subscribe(
                    support.progress(
                            api.personalProgramDetails(personalProgram!!.id)
                                .observeOn(AndroidSchedulers.mainThread()),
                            "fetch-personal-program-details"
                    ),
                    {  loadedPersonalProgram ->
                        setProgram(program, loadedPersonalProgram, true)
                    }
            )
        } else {
            setProgram(program, personalProgram, true)
        }
    }

    /**
     * The banner and button are styled before the null check, so even an empty state updates them.
     * silent is passed through to createWeekFragments.
     */
    private fun setProgram(program: Program?, personalProgram: PersonalProgram?, silent: Boolean = false) {
        this.program = program
        this.personalProgram = personalProgram
        setBanner()
        setButtonStyle()

        if(getProgram() == null) {
            return
        }

        setTextViews()

        // Both preview and agenda give a super program a single page, so week arrows are of no use
        // there.
        findViewById<View>(R.id.arrow_navigation)
                .visibility = if(superProgram()) GONE else VISIBLE

        if(programOngoing()) {
            loadProgramAgenda(silent)
        } else {
            // Only loadProgramAgenda sets the status, so a stopped program must not keep it.
            programStatusText.text = null
            loadProgramPreview(silent)
        }
    }

    /**
     * When the program has no entries yet, full details are fetched and setProgram runs again,
     * this time not silently.
     */
    private fun loadProgramPreview(silent: Boolean) {
        val entries = getProgram()?.entries
        if(entries.isNullOrEmpty()) {
            support.subscribe(
                    support.progress(api.programDetails(getProgram()!!.id)
                            .observeOn(AndroidSchedulers.mainThread()),
                            "fetch-program-details"),
                    { detailedProgram ->
                        setProgram(detailedProgram, personalProgram)
                    }
            )
        } else {
            // Zero-padded keys make string order match numeric order up to 999. For example, week
            // 2 day 10 becomes "002-010" and sorts before week 10 day 1, which becomes "010-001".
            val sortedEntries = entries.sortedBy { programEntry ->
                "${programEntry.week.toString().padStart(3, '0')}-${programEntry.day.toString().padStart(3, '0')}"
            }
            if(superProgram()) {
                programAgendaWeeks = listOf(sortedEntries)
                setDetailsText(getProgram()?.subtitle)
            } else if(isWeeklyProgram()) {
                // LinkedHashMap keeps the weeks in sorted order, so each value list becomes one
                // page.
                val groupedEntriesByWeek = LinkedHashMap<Int?, MutableList<ProgramEntry>>()
                sortedEntries.forEach { programEntry ->
                    groupedEntriesByWeek.getOrPut(programEntry.week) { mutableListOf() }
                            .add(programEntry)
                }
                programAgendaWeeks = groupedEntriesByWeek.values.toList()

                setDetailsText(groupedEntriesByWeek.size, entries.size)
            } else {
                // Fills pages of ten in sorted order; for example, 23 entries give pages of 10, 10
                // and 3.
                val groupedEntriesPerPage = mutableListOf<MutableList<ProgramEntry>>()
                groupedEntriesPerPage.add(mutableListOf())
                var page = 0
                sortedEntries.forEach { programEntry ->
                    if (groupedEntriesPerPage[page].size >= PROGRAM_TASKS_PER_PAGE) {
                        page++
                        groupedEntriesPerPage.add(mutableListOf())
                    }
                    groupedEntriesPerPage[page].add(programEntry)
                }
                programAgendaWeeks = groupedEntriesPerPage
                // last() cannot fail here because the empty case took the other branch. The week
                // count comes from the last entry's day; for example, day 20 gives 20 / 7 + 1 = 3.
                // Dateless programs show only the task count.
                setDetailsText(
                    if(isDatelessProgram()) null else sortedEntries.last().day / DateTimeConstants.DAYS_PER_WEEK + 1,
                    entries.size
                )
            }
            createWeekFragments(silent)
        }
    }

    private fun loadProgramAgenda(silent: Boolean) {
        personalProgram?.let { personal ->
            support.subscribe(
                support.progress(
                        api.personalProgramItems(personal.id)
                        .observeOn(AndroidSchedulers.mainThread()),
                        "fetch-personal-program-items"
                ),
                { items ->
                    val entries = items.mapNotNull { it.entry }
                    // Only non-Program entries count as tasks for the details text and progress.
                    val entriesForProgress = entries.count {
                        it !is Program
                    }
                    // Stamps this personal program's id as the parent id on surveys and
                    // sub-programs, which is the field launch reads into PARENT_PROGRAM_ID.
                    if(superProgram()) {
                        entries.filterIsInstance<PlannedSurvey>()
                                .forEach { it.survey?.setParentProgramId(personalProgram!!.id) }
                        entries.filterIsInstance<SurveyResult>()
                                .forEach { it.survey?.setParentProgramId(personalProgram!!.id) }
                        entries.filterIsInstance<Program>()
                                .forEach { it.setParentProgramId(personalProgram!!.id) }
                        // If super program; Do not group entries
                        personalAgendaWeeks = listOf(entries)

                        setDetailsText(getProgram()?.subtitle)
                    } else if(isDatelessProgram()) {
                        // If dateless program; split the entries into pages of equal size
                        personalAgendaWeeks = entries.chunked(PROGRAM_TASKS_PER_PAGE)

                        setDetailsText(null, entriesForProgress)
                    } else {
                        // Weeks keep the order in which they first appear in the items, and are
                        // not sorted here; createWeekFragments sorts only within a page.
                        val groupedEntries = LinkedHashMap<LocalDate, MutableList<Entry>>()
                        entries.forEach { entry ->
                            groupedEntries.getOrPut(entry.date.withDayOfWeek(DateTimeConstants.MONDAY)) { mutableListOf() }
                                    .add(entry)
                        }
                        // Refresh personal program agenda
                        personalAgendaWeeks = groupedEntries.values.toList()
                        // Counts weeks that have entries, not the span between them; entries in
                        // weeks 1 and 3 only give 2.
                        setDetailsText(personalAgendaWeeks.size, entriesForProgress)
                    }
                    // Progress example: 12 non-Program entries with 4 planned, linked programs (10
                    // items, 6 done) and (5, 5), and 1 planned program. This gives done = 12 - 4 +
                    // 11 = 19 and total = 12 + 15 + 1 = 28.
                    val plannedActivitiesCount = entries.count { it.isPlannedEntry }
                    var itemsFromLinkedPrograms: Pair<Int?,Int?>? = Pair(0, 0)
                    // The reduce sums items count and items done across all linked personal
                    // programs; with none, the pair stays (0, 0).
                    if(!personalProgram!!.linkedPersonalPrograms.isNullOrEmpty()) {
                        itemsFromLinkedPrograms = personalProgram!!.linkedPersonalPrograms
                                ?.map { Pair(it.itemsCount, it.itemsDone) }
                                ?.reduce { itemsCountAndDone1, itemsCountAndDone2 ->
                                    Pair(
                                            itemsCountAndDone1.first + itemsCountAndDone2.first,
                                            itemsCountAndDone1.second + itemsCountAndDone2.second
                                    )
                                }
                    }
                    setProgressDetails(
                            // Ignore a planned activity while calculating program progress
                            entriesForProgress - plannedActivitiesCount + (itemsFromLinkedPrograms?.second ?: 0),
                            entriesForProgress + (itemsFromLinkedPrograms?.first ?: 0) + plannedPrograms().size
                    )
                    // The status text is set only here, which is why setProgram clears it for a
                    // program that is not running.
                    programStatusText.text = resources.getString(
                            if(programEnded()) R.string.program_ended else R.string.program_ongoing
                    )

                    createWeekFragments(silent)
                }
            )
        }
    }

    private fun setTextViews() {
        // The text is filled only while the title is empty, so a refresh does not collapse a
        // description the user has expanded.
        if(titleTextView.text.isNullOrEmpty()) {
            titleTextView.text = getProgram()!!.title
            descriptionTextView.text = getProgram()!!.description
            // lineCount is known only after layout, so the check is posted. For example, a
            // five-line description is clamped to 3 lines and shows read more.
            descriptionTextView.post {
                val lineCount = descriptionTextView.lineCount
                if (lineCount <= DESCRIPTION_COMPACT_LINES) {
                    readMoreButton.visibility = View.GONE
                } else {
                    descriptionTextView.maxLines = DESCRIPTION_COMPACT_LINES
                    readMoreButton.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds the count with the task label, and puts the weeks plural and a bullet before it when
     * a week count is given. For example, 3 weeks and 20 tasks give "3 ", the weeks plural, a
     * bullet, then "20 " and the label.
     */
    private fun setDetailsText(weeksCount: Int?, activitiesCount: Int) {
        val program_tasks = String.format(
            "%d %s",
            activitiesCount,
            if (activitiesCount > 1) resources.getString(R.string.task) else resources.getString(R.string.tasks_number)
        )
        if(weeksCount != null) {
            val weeks = resources.getQuantityString(R.plurals.weeks, weeksCount)
            val detailsText = String.format("%d %s \u2022 %s", weeksCount, weeks, program_tasks)
            setDetailsText(detailsText)
        } else {
            setDetailsText(program_tasks)
        }
    }

    private fun setDetailsText(text: String?) {
        detailsTextView.setText(text)
    }

    @SuppressLint("SetTextI18n")
    private fun setProgressDetails(done: Int, total: Int) {
        // A total of zero or less hides the banner and avoids dividing by zero.
        if(total <= 0) {
            progressBanner.visibility = View.INVISIBLE
            return
        }
        progressBanner.visibility = View.VISIBLE
        // For example, 19 done of 28 gives 67.86, which rounds to 68 percent.
        progressBar.progress = (done / total.toFloat() * 100).roundToInt()
        progressText.text = "$done / $total"
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if(menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun setupToolbar() {
        appBar.addOnOffsetChangedListener(this)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val ctx = this
        // Pixel height of the action bar; the 30 fade range is added to it in the same units.
        val toolbarHeight = getActionBarHeight(ctx)
        val fadeRange = 30
        val condition = toolbarHeight + fadeRange
        appBarLayout ?: return
        val totalScrollRange = appBarLayout.totalScrollRange
        // verticalOffset is zero when the app bar is fully expanded and falls to -totalScrollRange
        // when it is collapsed, so visibleHeaderHeight is the header height still showing.
        val visibleHeaderHeight = totalScrollRange + verticalOffset

        when {
            // With more than condition pixels of header showing, the toolbar uses the gradient
            // drawable; the transparent colour set just before is replaced by it.
            visibleHeaderHeight > condition -> {
                toolbar.setBackgroundColor(Tools.getColor(ctx, R.color.transparent))
                toolbar.background = Tools.getDrawable(ctx, R.drawable.navbar_gradient)
            }
            // With less header showing than the toolbar's height, the toolbar gets the full opaque
            // primary colour.
            visibleHeaderHeight < toolbarHeight -> {
                toolbar.background = null
                toolbar.setBackgroundColor(toolbarBackgroundColor)
            }
            else -> {
                // The alpha ramps across the 30-unit band between toolbarHeight and condition.
                // With a toolbar height of 56, condition is 86, and a visibleHeaderHeight of 71 gives (86 -
                // 71) / 30 * 255 = 127, about half opaque.
                val color = ColorUtils.setAlphaComponent(toolbarBackgroundColor, ((condition - visibleHeaderHeight).toFloat()/fadeRange*255).toInt())
                toolbar.background = null
                toolbar.setBackgroundColor(color)

            }
        }
    }

    private fun setBanner() {
        // Uses the first non-blank of bannerUrl, svgIconUrl and iconUrl.
        var iconUrl: String? = getProgram()?.bannerUrl
        if(iconUrl.isNullOrBlank()) {
            iconUrl = getProgram()?.svgIconUrl
        }
        if(iconUrl.isNullOrBlank()) {
            iconUrl = getProgram()?.iconUrl
        }
        if(iconUrl != null) {
            // The {size} placeholder is filled before loading; URLs without it are left unchanged.
            iconUrl = iconUrl.replace("{size}", "192x192")
            // Any URL containing .svg, ignoring case, is decoded into a PictureDrawable with
            // SvgSoftwareLayerSetter; other images are center-cropped.
            if(iconUrl.contains(".svg", true)) {

                Glide.with(this)
                    .`as`(PictureDrawable::class.java)
                    .listener(SvgSoftwareLayerSetter())
                    .load(Uri.parse(iconUrl))
                        .into(headerImage)
            } else {
                Glide.with(this)
                    .load(iconUrl)
                    .apply(RequestOptions().centerCrop())
                    .into(headerImage)
            }
            // A running program dims the header image to 40 percent. setProgressDetails can still
            // hide the banner later when there is nothing to count.
            headerImage.alpha = if(programOngoing()) 0.4f else 1f
            progressBanner.visibility = if(programOngoing()) VISIBLE else INVISIBLE
        }

        bannerBackground.setBackgroundColor(
                Tools.getColor(this, if(programOngoing()) R.color.program_banner_color else R.color.white)
        )
    }

    private fun setButtonStyle() {
        // The button is hidden only for an ended program that is not a super program; an ended
        // super program shows restart.
        startStopButton.visibility = if(!programEnded() || superProgram()) VISIBLE else GONE
        if(programOngoing()) {
            startStopButton.background = Tools.getDrawable(this, R.drawable.stop_program_button)
            startStopButton.setTextColor(Tools.getColor(this, R.color.primary_color))
            // The ongoing style is shared by stop and restart, and only the label shows which one
            // a click will trigger.
            startStopButton.setText(if(programEnded()) { R.string.restart_program } else { R.string.stop_program })
        } else {
            startStopButton.background = Tools.getDrawable(this, R.drawable.start_program_button)
            startStopButton.setTextColor(Tools.getColor(this, R.color.white))
            startStopButton.setText(R.string.start_program)
        }
    }
}
