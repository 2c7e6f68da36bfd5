/*
 * Shows one feed entry in a scrolling detail screen, with its header, notes, media, tags, GPX map,
 * cheers and comments. The entry comes from the launching intent or from saved state, or it is
 * fetched by id and kind. updateView first loads the current user, then doUpdateView fills every
 * section, while refreshEntry loads comments, cheers and the GPX track as three parallel streams.
 * The single action button, the options menu and the comment box change with the entry's state.
 * The cheer and stop-program dialogs and the child activities report back through onActivityResult
 * using the companion's request codes, and all Rx work goes into subscriptions, which onDestroy
 * clears.
 */
package com.valleria.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ToggleButton
import android.widget.ViewSwitcher
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.google.android.gms.maps.MapView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valleria.ValleRiaApplication
import com.valleria.R
import com.valleria.activities.EntryCreateOrEditActivity
import com.valleria.activities.GPXMapActivity
import com.valleria.activities.HeiaActionBarActivity
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.PhotoViewActivity
import com.valleria.activities.SurveyActivity
import com.valleria.activities.UserActivity
import com.valleria.content.Gpx
import com.valleria.content.api.ApiTools
import com.valleria.content.api.Cheer
import com.valleria.content.api.CheerType
import com.valleria.content.api.Comment
import com.valleria.content.api.Entry
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.Medal
import com.valleria.content.api.Megaphone
import com.valleria.content.api.PersonalProgram
import com.valleria.content.api.PlannedSurvey
import com.valleria.content.api.Tag
import com.valleria.content.api.Tip
import com.valleria.content.api.TrainingGoal
import com.valleria.content.api.TrainingLog
import com.valleria.content.api.User
import com.valleria.content.api.WellnessEntry
import com.valleria.databinding.CommentBinding
import com.valleria.rx.PagedObservable
import com.valleria.utilities.Log
import com.valleria.utilities.Tools
import com.valleria.utilities.makeMapSnapshot
import com.valleria.widgets.AfterTextChangedListener
import com.valleria.widgets.EditEntrySportView
import com.valleria.widgets.EntryCheersView
import com.valleria.widgets.EntryDetailsData
import com.valleria.widgets.HorizontalFlowLayout
import com.valleria.widgets.MediaPagerAdapter
import com.valleria.widgets.VideoPagerAdapter
import com.valleria.widgets.toVisibility
import com.jakewharton.rxbinding.view.RxView
import org.joda.time.LocalDate
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func2
import rx.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

/**
 * api, progress and subscriptions come from RefreshableAPIFragment; this class assigns api itself
 * in onCreate, before any view code uses it.
 */
class EntryFragment : RefreshableAPIFragment() {

    /**
     * The entry on screen. It stays null until it arrives from the intent, saved state or the
     * fetch, and most update methods return early while it is null. It is replaced after a cheer
     * or an edit.
     */
    private var entry: Entry? = null
    /**
     * Read once from the launching intent. It selects the contextual header icon and, in
     * updateMenu, moves the delete item out of the toolbar.
     */
    private var fromAgenda = false

    /**
     * Set in onCreateView; later methods assume the view has been inflated.
     */
    private lateinit var headerView: EditEntrySportView
    private lateinit var sectionNotes: View
    private var staticActionsLayout: View? = null
    private lateinit var commentsLayout: LinearLayout
    /**
     * Row holding the new-comment box; updateCheerAndCommentViews shows it only for commentable
     * entries.
     */
    private var commentLayout: View? = null
    private var newCommentLayout: TextInputLayout? = null
    private var commentEditText: TextInputEditText? = null
    private var tagsSection: View? = null
    private var tagsLayout: HorizontalFlowLayout? = null
    private lateinit var cheersView: EntryCheersView
    private var scrollView: NestedScrollView? = null
    private var mapLayout: View? = null
    private var mapView: MapView? = null
    private var mapSnapshot: ImageView? = null
    /**
     * Child 0 is shown until setGpx has a snapshot bitmap, after which it flips to the next child.
     */
    private var mapSwitcher: ViewSwitcher? = null
    private lateinit var mediaPagerAdapter: MediaPagerAdapter
    private lateinit var videoPagerAdapter: VideoPagerAdapter

    /**
     * Strain tags in their stored order; a training log's strain tag is coloured by its position
     * in this list.
     */
    private var strainTags: List<Tag>? = null

    /**
     * These stay null until onCreateOptionsMenu has run; updateMenu toggles their visibility
     * afterwards.
     */
    private var accountMenuItem: MenuItem? = null
    private var deleteMenuItem: MenuItem? = null
    private var shareMenuItem: MenuItem? = null
    private var stopProgramMenuItem: MenuItem? = null

    /**
     * Container of the single action button. updateEntryAction resets its visibility and the
     * button's label and handler, and updateSendCommentIcon hides it while a comment is being
     * typed.
     */
    private lateinit var myEntryActionView: View
    private lateinit var myEntryButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        // Only strain tags are kept, and their order decides the tag colours in doUpdateView.
        strainTags = ApiTools.getTags(preferences).filter { it.isStrain }

        api = ValleRiaAPI2.get(requireActivity().application)

        setHasOptionsMenu(true)

        mediaPagerAdapter = MediaPagerAdapter(requireActivity())
        // The video adapter shares this fragment's subscriptions and progress, so its loads are
        // tracked and cleared with the fragment's own.
        videoPagerAdapter = VideoPagerAdapter(requireActivity(), subscriptions, progress, null)

        // Used by updateMenu and by the header icon choice in doUpdateView.
        fromAgenda = requireActivity().intent.getBooleanExtra(
            "com.valleria.activities.EntryActivity.FROM_AGENDA", false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val intent = requireActivity().intent
        var isMegaphone = false
        var isTip = false

        // On first creation, a parcelled entry in the intent takes priority over an ENTRY_KIND
        // flag. After recreation, the entry is restored from the "entry" key written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            when {
                intent.hasExtra("com.valleria.activities.EntryActivity.ENTRY") -> {
                    entry = intent.getParcelableExtra("com.valleria.activities.EntryActivity.ENTRY")
                }
                intent.hasExtra("com.valleria.activities.EntryActivity.ENTRY_KIND") -> {
                    when (intent.getStringExtra("com.valleria.activities.EntryActivity.ENTRY_KIND")) {
                        "Tip" -> isTip = true
                        "Megaphone" -> isMegaphone = true
                    }
                }
            }
        } else {
            // Lets the Bundle find the app's Entry subclasses when it unparcels the saved entry.
            savedInstanceState.classLoader = requireActivity().classLoader
            entry = savedInstanceState.getParcelable("entry")
        }

        // When an entry object is at hand, its actual type decides the megaphone and tip flags.
        entry?.let {
            isMegaphone = it is Megaphone
            isTip = it is Tip
        }

        // Tip views are reported through sendEvent. When the screen was opened from a
        // notification, an extra "notification" event is sent first.
        if (isTip) {
            val fromNotification = intent.getBooleanExtra("com.valleria.activities.EntryActivity.FROM_NOTIFICATION", false)
            if (fromNotification)
                (requireActivity().application as ValleRiaApplication).sendEvent("TIP", "notification")
            (requireActivity().application as ValleRiaApplication).sendEvent("TIP", "entry view")
        }

        // Megaphones and tips use their own layout, and every other entry uses the standard
        // details form.
        val layout = if (isMegaphone || isTip) R.layout.entry_megaphone_details_form
        else R.layout.entry_details_form

        val root = inflater.inflate(layout, container, false) as ViewGroup
        root.requestTransparentRegion(root)
        scrollView = root.findViewById(R.id.scroll_view_entry_details)

        // If only an id and a kind were passed, the entry is fetched here, and the scroll view
        // stays hidden until it arrives.
        if (savedInstanceState == null) {
            if (intent.hasExtra("com.valleria.activities.EntryActivity.ENTRY")) {
                entry = intent.getParcelableExtra("com.valleria.activities.EntryActivity.ENTRY")
            } else {
                if (intent.hasExtra("com.valleria.activities.EntryActivity.ENTRY_ID") &&
                    intent.hasExtra("com.valleria.activities.EntryActivity.ENTRY_KIND")
                ) {
                    Log.d(
                        TAG,
                        "Entry ${intent.getLongExtra("com.valleria.activities.EntryActivity.ENTRY_ID", 0)} " +
                                "of type ${intent.getStringExtra("com.valleria.activities.EntryActivity.ENTRY_KIND")} " +
                                "" + AndroidSchedulers.mainThread()
                    )
                    // take(1) keeps only the first result. By the time it lands, onCreateView has
                    // returned, so the callback redraws through the fragment's view, then updates
                    // the action button and menu and starts the comment, cheer and GPX loads.
                    subscriptions.add(
                        progress.start(
                            api.entry(
                                intent.getLongExtra(
                                    "com.valleria.activities.EntryActivity.ENTRY_ID",
                                    0
                                ),
                                intent.getStringExtra("com.valleria.activities.EntryActivity.ENTRY_KIND")
                            ),
                            "fetch-entry"
                        )
                            .take(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { result ->
                                    entry = result
                                    scrollView!!.visibility = View.VISIBLE
                                    updateView(view)
                                    updateEntryAction()
                                    updateMenu()
                                    refreshEntry()
                                    view!!.invalidate()
                                },
                                { error -> HeiaLoadingSupport.handleException(activity, error) }
                            )
                    )
                }
            }
        }

        if (entry == null) {
            scrollView!!.visibility = View.GONE
        }

        val goToUser = View.OnClickListener {
            if (entry != null && entry!!.user != null && entry!!.user!!.id != -1L) {
                UserActivity.launch(activity, entry!!.user)
            }
        }

        headerView = root.findViewById(R.id.header_view)

        sectionNotes = root.findViewById(R.id.section_notes)

        tagsSection = root.findViewById(R.id.tags_layout)
        tagsLayout = root.findViewById(R.id.layout_entry_details_tags)

        staticActionsLayout = root.findViewById(R.id.layout_static_actions)

        commentsLayout = root.findViewById(R.id.layout_entry_details_comments)

        commentLayout = root.findViewById(R.id.layout_entry_details_new_comment)
        commentEditText = root.findViewById(R.id.edit_text)
        // Each text change retints the send icon and toggles the action button.
        commentEditText?.addTextChangedListener(AfterTextChangedListener(Action1 {
            updateSendCommentIcon()
        }))
        newCommentLayout = root.findViewById(R.id.new_comment_layout)
        // The end icon posts the comment; putComment ignores the tap when the box holds nothing
        // postable.
        newCommentLayout?.setEndIconOnClickListener { putComment() }

        cheersView = root.findViewById(R.id.cheers_view)

        mapLayout = root.findViewById(R.id.gpx_card)
        mapView = root.findViewById(R.id.lite_listrow_map)

        // A MapView needs its lifecycle calls forwarded; passing null means no saved map state is
        // restored.
        mapView?.onCreate(null)

        val expandView = root.findViewById<View>(R.id.icon_expand)
        expandView?.visibility = true.toVisibility()

        mapSnapshot = root.findViewById(R.id.map_snapshot)
        mapSwitcher = root.findViewById(R.id.map_switcher)
        // Tapping the map opens the full GPX map. It only does something when the entry is a
        // training log.
        mapSwitcher?.setOnClickListener {
            getTrainingLog()?.let { trainingLog ->
                GPXMapActivity.launch(
                    requireContext(), trainingLog.gpxUrl!!,
                    trainingLog.sport?.name?.capitalize(Locale.getDefault()),
                    trainingLog.user?.name
                )
            }
        }
        myEntryActionView = root.findViewById(R.id.my_entry_action_view)
        myEntryButton = root.findViewById(R.id.button_save)

        // root is passed explicitly because the fragment's view is not set until this method
        // returns.
        updateView(root)
        updateEntryAction()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The dialog's result returns through onActivityResult under CHEER, with the chosen cheer type
     * and entry.
     */
    internal fun startCheering() {
        val fragment = CheerDialogFragment.newInstance(entry)
        fragment.setTargetFragment(this@EntryFragment, CHEER)
        fragment.show(requireFragmentManager(), "CheerDialogFragment")
    }

    /**
     * Chooses the single button's label and handler. For planned entries: a survey gets "take
     * survey", a wellness tip gets "ok" (mark as read), a quick-complete wellness entry gets
     * "done", and anything else gets "continue", which edits with today's date. Non-planned
     * entries get "edit" only when showEdit holds.
     */
    private fun updateEntryAction() {
        val quickActionContainer = myEntryActionView

        val actionBtn = myEntryButton
        // The old handler is cleared first so a handler from an earlier entry state cannot stay
        // attached.
        actionBtn.setOnClickListener(null)

        if (entry?.isPlannedEntry == true) {
            quickActionContainer.visibility = true.toVisibility()
            if (entry is PlannedSurvey) {
                actionBtn.setText(R.string.take_survey)
                actionBtn.setOnClickListener { takeSurvey(entry as PlannedSurvey) }
            } else if (entry is WellnessEntry && (entry as WellnessEntry).wellnessType.isTip) {
                actionBtn.setText(R.string.ok)
                actionBtn.setOnClickListener { markAsRead(entry as WellnessEntry) }
            } else if (entry is WellnessEntry && (entry as WellnessEntry).wellnessType.isQuickComplete) {
                val isPlanned = (entry as WellnessEntry).isPlannedEntry
                actionBtn.setText(if (isPlanned) R.string.done else R.string.change)
                actionBtn.setOnClickListener { quickComplete(entry as WellnessEntry) }
            } else {
                actionBtn.setText(R.string.continue_text)
                actionBtn.setOnClickListener { editEntry(true) }
            }
        } else {
            // Edit is offered only for editable entries that are neither wellness tips nor surveys
            // and that have an editor class for their type.
            val showEdit = entry != null && entry!!.isEditable &&
                    (entry !is WellnessEntry || !(entry as WellnessEntry).wellnessType.isTip) &&
                    entry !is PlannedSurvey &&
                    EntryCreateOrEditActivity.getTargetClassByEntryType(entry) != null
            quickActionContainer.visibility = showEdit.toVisibility()
            actionBtn.setText(R.string.edit)
            actionBtn.setOnClickListener { editEntry(false) }
        }
    }

    /**
     * Sets the status to "regular" on the shown object, then saves it. On success the activity
     * closes; on error the exception handler runs and the screen stays open.
     */
    private fun quickComplete(entry: WellnessEntry) {
        entry.status = "regular"
        subscriptions.add(progress.start(api.save(entry), "quick-complete")
            .subscribe(
                {
                    requireActivity().finish()
                },
                { error -> HeiaLoadingSupport.handleException(activity, error) }
            ))
    }

    /**
     * A successful result under TAKE_SURVEY closes this screen in onActivityResult.
     */
    private fun takeSurvey(ps: PlannedSurvey) {
        startActivityForResult(SurveyActivity.createIntent(activity, ps.survey, ps.id), TAKE_SURVEY)
    }

    /**
     * Besides setting the status, this dates the entry today before saving it, and closes the
     * screen once the save succeeds.
     */
    private fun markAsRead(entry: WellnessEntry) {
        entry.status = "regular"
        entry.date = LocalDate.now()
        subscriptions.add(progress.startOne(api.save(entry), "save")
            .subscribe(
                {
                    requireActivity().finish()
                },
                { error -> HeiaLoadingSupport.handleException(activity, error) }
            ))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Shows or hides the map card for an entry that is already known, before any GPX loads.
        initMap()

        // Comments, cheers and the GPX track load here only on first creation.
        if (savedInstanceState == null) {
            refreshEntry()
        }

        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CHEER && resultCode == Activity.RESULT_OK) {
            // The dialog returns both the entry and the chosen cheer type, and putCheer sends them
            // to the API.
            val entry: Entry? = data?.getParcelableExtra("com.valleria.fragments.CheerDialogFragment.ENTRY")
            val cheer: CheerType? = data?.getParcelableExtra("com.valleria.fragments.CheerDialogFragment.CHEER")
            putCheer(entry, cheer)

        } else if (requestCode == EDIT && resultCode == Activity.RESULT_OK) {
            // The planned flag is read before the entry is replaced. If a planned entry comes back
            // completed, for example after "continue", the screen closes instead of redrawing.
            val isPlannedEntry = entry!!.isPlannedEntry
            entry = data!!.getParcelableExtra("EntryExtra")
            if (isPlannedEntry && !entry!!.isPlannedEntry) {
                requireActivity().finish()
                return
            }
            // Once the entry is no longer planned, the static actions are hidden.
            if (!entry!!.isPlannedEntry) {
                staticActionsLayout?.visibility = View.GONE
            }
            val view = view
            view?.let { updateView(it) }
        } else if (requestCode == TAKE_SURVEY && resultCode == Activity.RESULT_OK) {
            requireActivity().finish()
        } else if (requestCode == STOP_PROGRAM && resultCode == Activity.RESULT_OK) {
            // The confirmation dialog returns the program to stop, and the screen closes once the
            // stop request succeeds.
            val program = data?.getParcelableExtra<PersonalProgram>("program")
            subscriptions.add(progress.start(api.stopProgram(program), "stop")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    requireActivity().finish()
                }, { error ->
                    HeiaLoadingSupport.handleException(activity, error)
                }))

        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The four item references are kept so that updateMenu can change their visibility later,
        // including after an asynchronous fetch.
        inflater.inflate(R.menu.entry, menu)
        accountMenuItem = menu.findItem(R.id.menu_account)
        deleteMenuItem = menu.findItem(R.id.menu_delete)
        shareMenuItem = menu.findItem(R.id.menu_share)
        stopProgramMenuItem = menu.findItem(R.id.menu_stop_program)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Visibility is reapplied every time the menu is prepared.
        updateMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_account -> {
                if (entry != null) {
                    UserActivity.launch(activity, entry!!.user)
                }
                true
            }
            R.id.menu_delete -> {
                // Created without a comment argument, so the dialog deletes the whole entry.
                val deleteDialogFragment = DeleteDialogFragment()
                deleteDialogFragment.setTargetFragment(this@EntryFragment, DELETE)
                deleteDialogFragment.show(requireFragmentManager(), "DeleteDialogFragment")
                true
            }
            R.id.menu_share -> {
                // The share text is built from the entry title, and Tools.shareUrl sends it
                // together with the entry's share URL.
                val shareString = getString(R.string.share_entry_verb, entry!!.getTitle(context))
                Tools.shareUrl(activity, shareString, entry!!.shareUrl)
                true
            }
            R.id.menu_stop_program -> {
                CancelProgramDialogFragment.confirmCancellation(this, STOP_PROGRAM, entry!!.personalProgram)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * When a planned entry is completed, its date is set to today only while the launch intent is
     * built, and the old date is then put back on this object. For example, an entry planned for
     * an earlier day opens in the editor dated today, while this screen keeps the planned date
     * unless EDIT returns a new entry.
     */
    private fun editEntry(markAsCompleted: Boolean) {
        val oldDate = entry!!.date
        if (markAsCompleted) entry!!.date = LocalDate.now()
        val editIntent = EntryCreateOrEditActivity.buildLaunchIntent(context, entry)

        // When no editor exists for the entry type, nothing is launched.
        if (editIntent != null) {
            startActivityForResult(editIntent, EDIT)
        }

        entry!!.date = oldDate
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back under the same key in onCreateView.
        outState.putParcelable("entry", entry)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending request and click stream this fragment registered.
        subscriptions.clear()
    }

    /**
     * Adjusts the menu for the current entry. From the agenda, the stop-program item appears only
     * for entries tied to a personal program, and delete goes to the overflow without an icon
     * (show-as-action 0). Otherwise delete follows isRemovable, and share appears only for
     * non-planned entries that have a share URL.
     */
    private fun updateMenu() {
        if (fromAgenda) {
            stopProgramMenuItem?.let {
                it.isVisible = entry?.personalProgram != null
            }
            deleteMenuItem?.setShowAsAction(0)
            deleteMenuItem?.icon = null
        }
        if (entry != null) {
            deleteMenuItem?.isVisible = entry!!.isRemovable
            shareMenuItem?.isVisible = !entry!!.isPlannedEntry && !TextUtils.isEmpty(entry!!.shareUrl)
            api.me().take(1).observeOn(AndroidSchedulers.mainThread()).subscribe { me ->
                accountMenuItem?.let {
                    // The account item is hidden for the viewer's own entries and for users
                    // flagged isValleRia.
                    it.isVisible = me.id != entry!!.user!!.id && !entry!!.user!!.isValleRia
                }
            }
        } else {
            deleteMenuItem!!.isVisible = false
        }
    }

    /**
     * A comments section can show without the input row. For example, an entry that is no longer
     * commentable but has two comments shows its list and hides the new-comment box.
     */
    private fun updateCheerAndCommentViews(view: View?, me: User?) {
        if (entry == null) {
            return
        }
        // The cheer control also needs the current user, which may be null.
        cheersView.updateCheerAction(entry!!, me) { startCheering() }

        val commentsSection = view!!.findViewById<View>(R.id.comments_section)
        commentsSection.visibility = (entry!!.isCommentable || entry!!.commentsCount > 0).toVisibility()

        commentLayout!!.visibility = entry!!.isCommentable.toVisibility()
    }

    /**
     * Both the title and the cheer control depend on the current user, so drawing waits for one
     * result from api.me().
     */
    private fun updateView(view: View?) {
        if (entry == null || view == null) {
            return
        }
        // If the current user can't be loaded, the entry is still shown without it
        api.me().take(1).observeOn(AndroidSchedulers.mainThread()).subscribe({ me ->
            doUpdateView(view, me)
        }, {
            doUpdateView(view, null)
        })
    }

    /**
     * Refills every section in order: title, map card, header icon, header text, mood, notes,
     * details, photos, videos, tags, then cheers and comments. It can run more than once, so each
     * section resets its own views.
     */
    private fun doUpdateView(view: View?, me: User?) {
        if (entry == null || view == null) {
            return
        }
        updateTitle(me)
        initMap()

        val trainingLog = getTrainingLog()
        val icon = headerView.getIcon()

        // Training goals use a bundled drawable, megaphones use the author's avatar, and medals
        // load their icon URL at width 48.
        if (entry is TrainingGoal) {
            Glide.with(requireActivity()).asBitmap()
                .load(R.drawable.training_goal)
                .into(icon)
        } else if (entry is Megaphone) {
            ApiTools.downloadAvatar(activity, entry!!.user, icon)
        } else if (entry is Medal) {
            Glide.with(requireActivity())
                .load(
                    ApiTools.getImageUrlByWidth(
                        activity,
                        entry!!.iconUrl, 48
                    )
                )
                .into(icon)
        } else {
            // Favourite training logs get an SVG icon; all other entries load a 48-pixel image by
            // size.
            val iconUrl = entry!!.getContextualIconUrl(fromAgenda)
            if (TrainingLog.isFavourite(entry)) {
                // A one-off io worker inflates the SVG off the main thread and unsubscribes itself
                // in finally, so it runs only once.
                val worker = Schedulers.io().createWorker()
                worker.schedule {
                    try {
                        Tools.inflateSVG(requireActivity(), iconUrl, icon)
                    } finally {
                        worker.unsubscribe()
                    }
                }
            } else {
                Glide.with(requireActivity()).load(
                    ApiTools.getImageUrlBySize(
                        activity, iconUrl, 48
                    )
                ).into(icon)
            }
        }

        // For medals, the header's distance and duration slots carry the description and the
        // property text; for other entries they stay empty.
        val distance = if (entry is Medal) entry?.description else null
        val duration = if (entry is Medal) entry?.getPropertiesWithNoKind(context) else null
        headerView.bind(entry!!.getTitle(activity), null, distance, duration)

        headerView.setPrivate(entry!!.isPrivateEntry)

        var moodIconId: Int? = null

        if (trainingLog != null) {
            // Moods 1 to 5 map to the five mood icons, and any other value leaves no icon.
            when (trainingLog.mood.toInt()) {
                1 -> moodIconId = R.drawable.btn_mood_1_on
                2 -> moodIconId = R.drawable.btn_mood_2_on
                3 -> moodIconId = R.drawable.btn_mood_3_on
                4 -> moodIconId = R.drawable.btn_mood_4_on
                5 -> moodIconId = R.drawable.btn_mood_5_on
            }
        }
        headerView.setMoodIcon(moodIconId)

        // Medals already show their description in the header, so their notes section stays
        // hidden, as it does for an empty description.
        if (entry is Medal || TextUtils.isEmpty(entry!!.description)) {
            sectionNotes.visibility = View.GONE
        } else {
            sectionNotes.visibility = View.VISIBLE
            Tools.linkify(view.findViewById(R.id.edit_text_entry_form_title), entry!!.description)
        }

        val entryData: EntryDetailsData? = view.findViewById(R.id.entry_data)
        entryData?.bind(entry)

        mediaPagerAdapter.displayMediaForEntry(
            entry,
            Action1 { showFullImage(it) },
            view.findViewById(R.id.pager_entry_photos),
            view.findViewById(R.id.pager_indicator_entry_photos)
        )

        // The section is shown only if displayMediaForEntry left the adapter with at least one
        // item.
        view.findViewById<View>(R.id.media_layout)?.visibility = (mediaPagerAdapter.count > 0).toVisibility()

        videoPagerAdapter.displayVideos(
            entry!!.videos,
            view.findViewById(R.id.pager_entry_videos),
            view.findViewById(R.id.pager_indicator_entry_videos)
        )

        view.findViewById<View>(R.id.videos_layout)?.visibility = (videoPagerAdapter.count > 0).toVisibility()

        // Tags are cleared and hidden first, so repeated calls never duplicate buttons and entries
        // without tags show nothing.
        tagsLayout!!.removeAllViews()
        tagsSection!!.visibility = View.GONE
        tagsLayout!!.visibility = View.GONE

        if (trainingLog != null && trainingLog.tags.isNotEmpty()) {
            // TAG_HEIGHT is in dp. At a density of 2.0, 40 × 2.0 gives 80 pixels, rounded to the
            // nearest integer.
            val height = (TAG_HEIGHT * resources.displayMetrics.density).roundToInt()
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                height
            )

            tagsSection!!.visibility = View.VISIBLE
            tagsLayout!!.visibility = View.VISIBLE

            // Each tag becomes a disabled toggle button, so it displays the tag but does not react
            // to taps.
            for (tag in trainingLog.tags) {
                val tagButton = ToggleButton(requireActivity())
                tagButton.layoutParams = layoutParams
                tagButton.text = tag.name
                tagButton.setTextColor(Color.WHITE)
                if (tag.isStrain) {
                    // The first strain tag is green, the second orange and the third red. A later
                    // strain tag, or one missing from the list (index -1), falls back to blue like
                    // every non-strain tag.
                    when (strainTags!!.indexOf(tag)) {
                        0 -> tagButton.setBackgroundResource(R.drawable.btn_green_normal)
                        1 -> tagButton.setBackgroundResource(R.drawable.btn_orange_normal)
                        2 -> tagButton.setBackgroundResource(R.drawable.btn_red_normal)
                        else -> tagButton.setBackgroundResource(R.drawable.btn_blue_normal)
                    }
                } else {
                    tagButton.setBackgroundResource(R.drawable.btn_blue_normal)
                }
                tagButton.isEnabled = false
                tagsLayout!!.addView(tagButton)
            }
        }

        updateCheerAndCommentViews(view, me)
    }

    /**
     * An action-bar activity gets the title with no subtitle; any other activity has its own title
     * set.
     */
    private fun updateTitle(me: User?) {
        val title = getTitle(entry!!, me)
        (activity as? HeiaActionBarActivity)?.setTitleAndSubtitle(title, null)
            ?: run {
                requireActivity().title = title
            }
    }

    private fun showFullImage(uri: Uri) {
        if (context != null) {
            PhotoViewActivity.launch(requireContext(), uri)
        }
    }

    /**
     * Precedence: a megaphone shows its organisation name or the info message, a tip shows "tip",
     * the viewer's own entry shows "medal" or "my entry", and anyone else's entry shows the
     * author's name or "entry".
     */
    private fun getTitle(entry: Entry, me: User?): String {
        val isMine = me != null && entry.user!!.id == me.id
        val title = if (entry is Megaphone) {
            entry.organisation?.name ?: run { getString(R.string.info_message) }
        } else if (entry is Tip) {
            getString(R.string.tip)
        } else if (isMine) {
            getString(if (entry is Medal) R.string.medal else R.string.my_entry)
        } else {
            entry.user?.name ?: run { getString(R.string.entry) }
        }
        return title
    }


    internal fun refreshEntry() {
        // Falls back to the intent's entry when the field is still null, and does nothing if
        // neither exists.
        val entry = entry
            ?: requireActivity().intent.getParcelableExtra<Entry>("com.valleria.activities.EntryActivity.ENTRY")
            ?: return
        // One pending load each for comments, cheers and the GPX track; the last one may scroll to the comments
        val loading = 3
        // Each of the three streams below calls doScroll once when it completes or fails, whether
        // or not it had anything to load. Only the call that brings this counter to exactly zero
        // can scroll. Later calls push it below zero and do nothing. The third call is the one
        // that brings it to zero.
        val loadComplete = AtomicInteger(loading)

        // Runs once per stream. When the counter reaches zero and the intent asks for it, the view
        // keeps scrolling to the comments for up to one second.
        val doScroll = Action0 {
            if (loadComplete.decrementAndGet() == 0) {
                val intent = requireActivity().intent
                if (intent.getBooleanExtra("com.valleria.activities.EntryActivity.SCROLL_TO_COMMENTS", false)) {
                    scrollToBottomUntil(System.currentTimeMillis() + 1000)
                }
            }
        }

        val entryObservable = Observable.just(entry)
        // Subscribing once writes the resolved entry back into the field, which matters when it
        // came from the intent fallback.
        entryObservable.subscribe({ result -> this.entry = result },
            { error -> HeiaLoadingSupport.handleException(activity, error) })
        // A failed stream counts as finished for the scroll counter before the error is reported.
        val errorAction = Action1<Throwable> {
            doScroll.call()
            HeiaLoadingSupport.handleException(activity, it)
        }
        // Comments are reloaded in full; getComments clears the old rows first.
        subscriptions.add(
            entryObservable
                .flatMap<Collection<Comment>?> { entry -> getComments(entry) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted { doScroll.call() }
                .subscribe(Action1 { addComments(it) }, errorAction)
        )
        // Cheers come from the entry itself, so this stream needs no network call.
        subscriptions.add(
            entryObservable.flatMap<Collection<Cheer>?> { entry -> getCheers(entry) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted { doScroll.call() }
                .subscribe(Action1 { addCheers(it) }, errorAction)
        )
        // Non-training-log entries map to null and entries without a GPX URL are filtered out, so
        // the stream completes empty and only counts toward the scroll.
        subscriptions.add(
            entryObservable.map { it as? TrainingLog }
                .filter { it?.gpxUrl != null }
                .flatMap<Gpx?> { trainingLog -> progress.start(api.gpx(trainingLog), "gpx") }
                .doOnCompleted { doScroll.call() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Action1 { gpx -> setGpx(gpx!!, getTrainingLog()?.gpxUrl?.trim()) },
                    errorAction
                )
        )
    }

    /**
     * Scrolls to the bottom, then scrolls again after each layout pass until the deadline, because
     * comments and images loading late keep changing the height. Each listener removes itself
     * before recursing, so only one is registered at a time. After the deadline, the next call
     * returns without adding a listener.
     */
    private fun scrollToBottomUntil(time: Long) {
        if (System.currentTimeMillis() > time) {
            return
        }

        scrollView!!.fullScroll(View.FOCUS_DOWN)
        val root = view

        root?.let {
            root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    scrollToBottomUntil(time)
                }
            })
        }
    }

    private fun getComments(e: Entry): Observable<out Collection<Comment>?> {
        // Keeps the last child and removes every view before it. With three old comments plus the
        // kept child, the layout has four children, so three are removed, and addComments later
        // inserts the new rows before the kept child.
        if (commentsLayout.childCount > 1) {
            commentsLayout.removeViews(0, commentsLayout.childCount - 1)
        }

        // Skips the request when the field's comment count is zero; otherwise pages are fetched
        // until one comes back empty, and all of them are emitted.
        return if (entry?.commentsCount ?: 0 > 0)
            progress.start(
                PagedObservable.allPages(
                    { page -> api.comments(e, page) },
                    { comments -> comments.isNotEmpty() }
                ), "get-comments"
            )
        else Observable.empty()
    }

    /**
     * Requires a loaded entry and trims whitespace before checking the text length.
     */
    private val canPostComment: Boolean
        get() = entry != null && commentEditText?.getText()?.trim().toString().length > 0

    private fun updateSendCommentIcon() {
        // The send icon is tinted in the action colour when posting is possible and grey
        // otherwise.
        newCommentLayout?.endIconDrawable?.setTint(
            Tools.getColor(
                context,
                if (canPostComment) R.color.action_color
                else R.color.grey_color
            )
        )

        // The action button is hidden while there is text to post, and updateEntryAction brings it
        // back once the box empties.
        if (canPostComment) {
            myEntryActionView.visibility = false.toVisibility()
        } else {
            updateEntryAction()
        }
    }

    /**
     * Posts the text, clears the box and bumps the local count before reloading. Starting from
     * zero comments, the count becomes 1, so getComments fetches instead of returning empty.
     */
    private fun putComment() {
        if (!canPostComment) {
            return
        }

        subscriptions.add(
            progress.startOne(
                api.comment(
                    entry,
                    commentEditText!!.text.toString()
                ), "comment"
            )
                .doOnNext(Action1 {
                    if (activity != null) {
                        (requireActivity().application as ValleRiaApplication).sendEvent("comment", "comment")
                    }
                    commentEditText!!.setText("")
                    entry!!.commentsCount = entry!!.commentsCount + 1
                }).flatMap<Collection<Comment>?> { e -> getComments(e) }
                .subscribe(
                    Action1 { addComments(it) },
                    Action1 { error -> HeiaLoadingSupport.handleException(activity, error) }
                ))
    }

    private fun putCheer(entry: Entry?, cheer: CheerType?) {
        // The cheer response is paired with one emission of the current user, because the cheer
        // control needs both.
        subscriptions.add(progress.startOne(api.cheer(entry, cheer).zipWith(api.me().take(1),
            Func2 { entry: Entry?, user: User? ->
                Pair(entry, user)
            }), "cheer")
            .doOnNext {
                // A returned entry replaces the field. When it is null, getCheers emits nothing
                // and the cheer list stays as it was.
                if (it.first != null) {
                    this.entry = it.first
                    cheersView.updateCheerAction(this.entry!!, it.second) { startCheering() }
                }
            }
            .flatMap { (first) -> getCheers(first) }
            .subscribe(
                Action1 { addCheers(it) },
                Action1 { error -> HeiaLoadingSupport.handleException(activity, error) }
            ))
    }


    /**
     * Ignores repeat taps while a delete is in flight, and closes the screen once the delete
     * succeeds.
     */
    private fun deleteEntry() {
        if (progress.isOngoing("delete")) {
            return
        }

        subscriptions.add(
            progress.startOne(api.delete(entry), "delete").subscribe(
                { requireActivity().finish() },
                { error -> HeiaLoadingSupport.handleException(activity, error) }
            ))
    }


    /**
     * Decrements the count before reloading. Deleting the only comment takes the count from 1 to
     * 0, so getComments removes the old rows and returns empty, leaving the list cleared.
     */
    private fun deleteComment(comment: Comment) {
        if (progress.isOngoing("delete-comment")) {
            return
        }

        subscriptions.add(progress
            .startOne(api.deleteComment(entry, comment), "delete-comment")
            .doOnNext { entry!!.commentsCount = entry!!.commentsCount - 1 }
            .flatMap<Collection<Comment>?> { e -> getComments(e) }
            .subscribe(
                Action1 { addComments(it) },
                Action1 { error -> HeiaLoadingSupport.handleException(activity, error) }
            ))
    }

    /**
     * Hides the keyboard first, so it does not cover the progress indicator after a comment is
     * sent.
     */
    override fun showProgress() {
        Tools.hideKeyboard(activity)
        super.showProgress()
    }

    /**
     * Each comment is inserted at its own index, which keeps server order ahead of the retained
     * last child; only the first row has no divider.
     */
    private fun addComments(comments: Collection<Comment>?) {
        for (entry in comments!!.withIndex()) {
            commentsLayout.addView(
                createCommentView(requireActivity().layoutInflater, entry.value, entry.index == 0),
                entry.index
            )
        }
    }

    private fun createCommentView(
        inflater: LayoutInflater,
        comment: Comment,
        first: Boolean
    ): View {
        // Inflated against commentsLayout for layout params but not attached; addComments inserts
        // the row.
        val binding = CommentBinding.inflate(inflater, commentsLayout, false)

        binding.messageDivider.visibility = (!first).toVisibility()
        val userAvatar = binding.userAvatar

        // Avatar clicks open the author's profile, and the click subscription is cleared with the
        // fragment's other subscriptions.
        val clickedComment = RxView.clicks(userAvatar).map { comment }
        subscriptions.add(
            clickedComment.subscribe(
                Action1 { comment -> UserActivity.launch(activity, comment.user) },
                Action1 { error -> HeiaLoadingSupport.handleException(activity, error) })
        )
        ApiTools.downloadAvatar(activity, comment.user, userAvatar)

        val messageText = binding.messageText
        Tools.linkify(messageText, comment.notes)

        // Only removable comments react to taps, which open a delete dialog carrying the tapped
        // comment.
        if (comment.isRemovable) {
            messageText.tag = comment
            messageText.setOnClickListener { v ->
                val tappedComment = v.tag as Comment
                val deleteDialogFragment = DeleteDialogFragment.newInstance(tappedComment)
                deleteDialogFragment.setTargetFragment(this, DELETE)
                deleteDialogFragment.show(
                    requireFragmentManager(),
                    "DeleteDialogFragment"
                )
            }
        }

        val messageUsernameAndDate = binding.messageUsernameAndDate
        // Shows the author's name and the short-format creation date, separated by a comma.
        messageUsernameAndDate.text = String.format(
            "%s, %s",
            comment.user!!.name,
            Tools.shortDate().print(comment.createdAt)
        )
        return binding.root
    }

    /**
     * Reads the cheers already on the entry; a null entry emits nothing.
     */
    private fun getCheers(e: Entry?): Observable<out Collection<Cheer>?> {
        if (e == null) {
            return Observable.empty()
        }
        return Observable.just(e.cheers)
    }

    /**
     * Null cheers are dropped, and a null collection binds an empty list.
     */
    private fun addCheers(cheers: Collection<Cheer?>?) {
        cheersView.bind(cheers?.filterNotNull() ?: emptyList())
    }

    private fun setGpx(gpx: Gpx, gpxUrl: String?) {
        // The snapshot bitmap replaces the placeholder, and the switcher only advances from child
        // 0, so a second call cannot flip it back.
        mapView?.makeMapSnapshot(requireContext(), gpx, gpxUrl) {
            mapSnapshot?.setImageBitmap(it)
            if (mapSwitcher?.displayedChild == 0)
                mapSwitcher?.showNext()
        }
    }

    private fun initMap() {
        // The card shows only for training logs whose GPX URL is not blank.
        mapLayout?.let {
            mapLayout!!.visibility = (!getTrainingLog()?.gpxUrl.isNullOrBlank()).toVisibility()
        }
    }

    private fun getTrainingLog(): TrainingLog? {
        return entry as? TrainingLog
    }

    /**
     * One dialog serves both deletions: a "comment" argument deletes that comment, and no argument
     * deletes the entry. OK calls the target EntryFragment's methods directly instead of returning
     * a result, and nothing happens if the target is not set.
     */
    class DeleteDialogFragment : DialogFragment() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(
                STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog
            )
        }

        /**
         * The message and the action both depend on whether a comment was passed.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val comment = arguments?.getParcelable<Comment>("comment")

            return AlertDialog.Builder(activity).setMessage(
                getString(
                    if (comment == null) R.string.delete_entry
                    else R.string.delete_comment
                )
            )
                .setPositiveButton(
                    getText(R.string.ok)
                ) { _, _ ->
                    val entryFragment: EntryFragment? = targetFragment as EntryFragment?
                    if (entryFragment != null) {
                        if (comment == null) {
                            entryFragment.deleteEntry()
                        } else {
                            entryFragment.deleteComment(comment)
                        }
                    }
                }
                .setNegativeButton(getText(R.string.cancel), null).create()
        }

        /**
         * Called with no argument, it stores a null comment, which gives an entry-deletion dialog.
         */
        companion object {
            @JvmOverloads
            fun newInstance(comment: Comment? = null): DeleteDialogFragment {
                val frag = DeleteDialogFragment()
                val args = Bundle()
                args.putParcelable("comment", comment)
                frag.arguments = args
                return frag
            }
        }
    }

    companion object {

        /**
         * Used as the log tag for debug output.
         */
        private val TAG = EntryFragment::class.java

        private const val CHEER_HEIGHT = 70

        /**
         * Tag button height in dp, converted to pixels in doUpdateView.
         */
        private const val TAG_HEIGHT = 40

        /**
         * Request codes for child results and dialog targets; they must stay distinct so that
         * onActivityResult can tell them apart.
         */
        const val CHEER = 1
        private const val EDIT = 2
        private const val DELETE = 3
        private const val TAKE_SURVEY = 4
        private const val STOP_PROGRAM = 5
    }
}
