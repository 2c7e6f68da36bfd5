/*
 * Shows a content library as a tree: a root list of program folders and libraries, one library's
 * folders, the items in a leaf folder, and a search mode. loadData picks what to fetch from
 * selectedLibraryId, selectedFolder, searchQuery and the fragment arguments, and goBack walks that
 * state upward. Root entries are compared with a snapshot kept in SharedPreferences so that added
 * libraries and program folders are flagged new, and the number of flags feeds the library tab
 * badge. Personal programs are fetched on start, and the reload that follows is skipped if the
 * last one was under five minutes ago.
 */
package com.valleria.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeadersGridLayoutManager
import com.valleria.R
import com.valleria.ValleRiaApplication
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.LibraryActivity
import com.valleria.activities.MainActivity
import com.valleria.activities.ProgramActivity
import com.valleria.activities.ProgramFolderActivity
import com.valleria.activities.SurveyActivity
import com.valleria.activities.SurveyDescriptionActivity
import com.valleria.activities.WorkoutActivity
import com.valleria.content.api.ApiTools
import com.valleria.content.api.ContentLibrary
import com.valleria.content.api.LibraryFolder
import com.valleria.content.api.LibraryItem
import com.valleria.content.api.LibraryVideo
import com.valleria.content.api.PersonalProgram
import com.valleria.content.api.Program
import com.valleria.content.api.ProgramFolder
import com.valleria.content.api.UpdateNotifier
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.WorkoutPackage
import com.valleria.rx.PagedObservable
import com.valleria.utilities.Log

import com.valleria.utilities.ObjectSerializer
import com.valleria.utilities.Preferences
import com.valleria.utilities.Tools
import com.valleria.widgets.LibraryFoldersAdapter
import com.valleria.widgets.LibraryItemType
import com.valleria.widgets.LibraryItemVm
import com.valleria.widgets.LibraryItemsAdapter
import com.valleria.widgets.acronym
import com.valleria.widgets.getLibraryItemsVm

import java.io.Serializable
import java.util.ArrayList
import java.util.Locale
import org.joda.time.DateTime
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2

/**
 * The first two keys hold serialized ArrayList<Long> values of ids still flagged new; the third
 * holds a serialized ArrayList<String> of root entry keys.
 */
private const val NEW_LIBRARIES = "NEW_LIBRARIES"
private const val NEW_PROGRAM_FOLDERS = "NEW_PROGRAM_FOLDERS"
private const val ROOT_LIBRARIES = "ROOT_LIBRARIES"

/**
 * The ids are copied into an ArrayList because the serializer takes a Serializable; apply() writes
 * the change asynchronously.
 */
fun SharedPreferences.saveNewLibraries(ids: List<Long>) {
    edit().putString(NEW_LIBRARIES, ObjectSerializer.serialize(ArrayList(ids) as Serializable)).apply()
}
fun SharedPreferences.getNewLibraries(): List<Long> {
    // The fallback is a serialized empty list, so a missing key goes through the same deserialize
    // path as a stored value.
    return ObjectSerializer.deserialize(this.getString(NEW_LIBRARIES, ObjectSerializer.serialize(ArrayList<Long>() as Serializable))) as ArrayList<Long>
}

fun SharedPreferences.saveNewProgramFolders(ids: List<Long>) {
    edit().putString(NEW_PROGRAM_FOLDERS, ObjectSerializer.serialize(ArrayList(ids) as Serializable)).apply()
}
fun SharedPreferences.getNewProgramFolders(): List<Long> {
    return ObjectSerializer.deserialize(this.getString(NEW_PROGRAM_FOLDERS, ObjectSerializer.serialize(ArrayList<Long>() as Serializable))) as ArrayList<Long>
}

/**
 * A null list removes the key, so the next getRootLibraries falls back to the empty default and
 * every root entry then counts as added.
 */
fun SharedPreferences.saveRootLibraries(titles: List<String>?) {
    if (titles != null) {
        edit().putString(ROOT_LIBRARIES, ObjectSerializer.serialize(ArrayList(titles) as Serializable)).apply()
    } else {
        edit()
                .remove(ROOT_LIBRARIES)
                .apply()
    }
}

fun SharedPreferences.getRootLibraries(): List<String> {
    return ObjectSerializer.deserialize(this.getString(ROOT_LIBRARIES, ObjectSerializer.serialize(ArrayList<String>() as Serializable))) as ArrayList<String>
}

class LibraryFragment : RefreshableAPIFragment() {

  companion object {
    val TAG = LibraryFragment::class.java
  }

  private lateinit var itemsAdapters: LibraryItemsAdapter
  private lateinit var prefs: SharedPreferences
  private lateinit var recyclerView: RecyclerView

  /**
   * Epoch millis of the last reload started from onPersonalProgramsUpdated; zero makes
   * shouldUpdate pass on the first check.
   */
  private var lastUpdateMillis: Long = 0
  /**
   * Null means the root list; a library id shows that library's folders, or selectedFolder's
   * content when that is also set.
   */
  private var selectedLibraryId: Long? = null
  private var selectedFolder: LibraryFolder? = null
  /**
   * Folder id taken from the arguments, resolved to selectedFolder once the library's folders
   * arrive and then cleared.
   */
  private var selectedFolderId: Long? = null
  /**
   * Non-null while a search is active, which makes loadData rerun the search instead of
   * navigating.
   */
  private var searchQuery: String? = null

  /**
   * Keyed by program id; it marks ongoing programs in the items list and is passed along when a
   * program opens.
   */
  private var personalPrograms = HashMap<Long, PersonalProgram>()
  /**
   * Flat list of every folder in the selected library; children are found through parentFolderId.
   */
  private var foldersInLibrary: List<LibraryFolder> = emptyList()
  private val librariesAdapters = LibraryFoldersAdapter { itemSelected(it) }
  /**
   * Stack of adapter positions pushed when an entry is tapped and popped by scrollToPrevious on
   * the way back.
   */
  private val scrollPositions = ArrayList<Int>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.library, container, false)
  }

  /**
   * Arguments win over restored values; when an argument is absent, the value restored in
   * onViewCreated is kept.
   */
  override fun onStart() {
    super.onStart()
    selectedLibraryId = libraryArgs() ?: selectedLibraryId
    selectedFolder = folderArgs() ?: selectedFolder
    selectedFolderId = folderIdArgs()
    // This fetch ends in onPersonalProgramsUpdated, which is what starts the first loadData.
    updatePersonalPrograms()
  }

  override fun refreshStarted() {
    loadData()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // The id is written only when set, so onViewCreated can tell a saved null from a real id
    // through containsKey.
    selectedLibraryId?.let { outState.putLong("selectedLibraryId", it) }
    outState.putParcelable("selectedFolder", selectedFolder)
    outState.putString("searchQuery", searchQuery)
    outState.putLong("lastUpdate", lastUpdateMillis)
    super.onSaveInstanceState(outState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("selectedLibraryId")) {
        selectedLibraryId = savedInstanceState.getLong("selectedLibraryId")
      }
    }
    // Missing saved state gives zero, so a fresh start always passes shouldUpdate.
    lastUpdateMillis = savedInstanceState?.getLong("lastUpdate") ?: 0
    prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
    selectedFolder = savedInstanceState?.getParcelable("selectedFolder")
    searchQuery = savedInstanceState?.getString("searchQuery", null)

    // The items adapter uses the fragment's subscriptions, asks isProgramOngoing for each program
    // id and sends taps to openItem.
    itemsAdapters = LibraryItemsAdapter(
      requireContext(), subscriptions,
      (requireActivity().application as ValleRiaApplication).vimeoAdapter,
      { isProgramOngoing(it) },
      { openItem(it) }
    )
    recyclerView = view.findViewById(R.id.library_list)
    recyclerView.layoutManager = StickyHeadersGridLayoutManager<RecyclerView.ViewHolder>(context, 1)

    // Organization updates reload at once, without the five-minute limit that
    // onPersonalProgramsUpdated applies.
    subscriptions += UpdateNotifier.updates(UpdateNotifier.Type.ORGANIZATION).subscribe(
      { loadData() },
      { e -> Log.e(TAG, "Open requests sub handling failed", e) }
    )
  }

  private fun isProgramOngoing(it: Long) = personalPrograms.containsKey(it)

  private fun openItem(it: LibraryItem) {
    // Kinds are checked in the order program, survey, video, workout; an item matching none of
    // them does nothing.
    when {
      it.isProgram() -> it.program.let { program ->
        logLibraryEvent("program-${program.id}")
        showProgram(program)
      }
      it.isSurvey() -> it.survey.let { survey ->
        logLibraryEvent("survey-${survey.id}")
        when {
          // Descriptions of five characters or fewer skip the description screen and launch the
          // survey directly.
          survey.description.length <= 5 ->
            SurveyActivity.launch(requireContext(), it.survey)
          else ->
            SurveyDescriptionActivity.launch(requireActivity(), it.survey, -1L)
        }
      }
      it.isVideo() -> it.video.let { video ->
        logLibraryEvent("video-${video.provider}-${video.videoId}")
        showVideo(video)
      }
      it.isWorkout() -> {
        logLibraryEvent("workout-${it.workoutPackage.id}")
        showWorkout(it.workoutPackage)
      }
    }
  }

  private fun logLibraryEvent(eventName: String) {
    if (eventName.isNotBlank()) {
      (requireActivity().application as ValleRiaApplication).sendEvent("library", "library-$eventName")
    }
  }

  private fun showVideo(video: LibraryVideo) {
    Tools.showVideo(
      requireActivity(), subscriptions, progress, video.isYoutube(),
      video.videoId, video.streamUrl
    )
  }

  private fun showProgram(program: Program) {
    ProgramActivity.launch(requireActivity(), program, personalPrograms[program.id], null)
  }

  private fun showWorkout(program: WorkoutPackage?) {
    program?.let { WorkoutActivity.launch(it, requireActivity()) }
  }

  /**
   * Gives null when there are no arguments or the key is absent, so a missing value is never read
   * as getLong's default.
   */
  private fun longArgs(key: String) = when {
    arguments == null -> null
    !requireArguments().containsKey(key) -> null
    else -> requireArguments().getLong(key)
  }

  private fun libraryArgs() = longArgs("com.valleria.activities.LibraryActivity.SELECTED_LIBRARY")

  private fun folderArgs() = when {
    arguments == null -> null
    !requireArguments().containsKey("com.valleria.activities.LibraryActivity.SELECTED_FOLDER") -> null
    else -> requireArguments().getParcelable<LibraryFolder>("com.valleria.activities.LibraryActivity.SELECTED_FOLDER")
  }

  private fun folderIdArgs() = longArgs("com.valleria.activities.LibraryActivity.SELECTED_FOLDER_ID")

  private fun itemIdArgs() = longArgs("com.valleria.activities.LibraryActivity.SELECTED_ITEM_ID")

  private fun onUpdate() {
    val now = DateTime.now()
    lastUpdateMillis = now.millis
  }

  // Data is reloaded at most every five minutes
  private fun shouldUpdate(): Boolean {
    val now = DateTime.now()
    return now.millis - lastUpdateMillis >= 5 * 60 * 1000
  }

  override fun allowSwipeRefresh() = true

  /**
   * Returns false when already at the level the fragment was opened at, and true after moving up
   * one level.
   */
  fun goBack(): Boolean {
    // The items list is emptied in every case, even when false is returned, so leaf items do not
    // linger while the upper level loads.
    resetItems()
    return when {
      selectedLibraryId == null -> false

      // A fragment opened on a given library stops at that library's folders instead of going on
      // to the root list.
      selectedFolder == null && selectedLibraryId == libraryArgs() -> false

      // Leaving a library for the root list; goBack = true makes loadData restore the saved scroll
      // position.
      selectedFolder == null -> {
        selectedLibraryId = null
        loadData(goBack = true)
        true
      }

      // The folder given in the arguments is the top level for this fragment.
      selectedFolder == folderArgs() -> false

      // The parent must be present in foldersInLibrary, otherwise first throws; the parent is
      // reopened with its scroll position restored.
      selectedFolder!!.parentFolderId != null -> onFolderSelected(
        foldersInLibrary.first { it.id == selectedFolder!!.parentFolderId }, true
      ).run { true }

      else -> showRootFolders(true).run { true }
    }
  }

  /**
   * Swipe refresh is disabled and an empty items list is shown until a query arrives.
   */
  fun startSearch() {
    logLibraryEvent("start-search")
    swipes.isEnabled = false
    recyclerView.adapter = itemsAdapters
    resetItems()
  }

  private fun resetItems() {
    itemsAdapters.setItems(emptyList())
  }

  /**
   * Re-enabling swipes and clearing the query lets loadData go back to normal navigation.
   */
  fun cancelSearch() {
    swipes.isEnabled = true
    searchQuery = null
    loadData()
  }

  fun scrollToTop() {
    recyclerView.smoothScrollToPosition(0)
  }

  fun updateSearchQuery(query: String) {
    // Queries shorter than two characters after trimming are dropped and keep the earlier
    // searchQuery; for example " a " trims to "a" and returns.
    query.trim().let {
      if (it.length < 2) return
      searchQuery = it
      logLibraryEvent("search-$query")

      // Every emitted page is gathered here, and the list reaches the adapter only when the stream
      // completes.
      val allItems = ArrayList<LibraryItem>()
      subscriptions += progress.start(api.searchContentLibraryItems(it), "search-content-items",)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnCompleted {
          // Results of a query that is no longer the current one are not shown.
          if (it != searchQuery) return@doOnCompleted
          // The adapter is swapped only when needed, since a search can begin from the folders
          // view.
          if (recyclerView.adapter !is LibraryItemsAdapter) {
            recyclerView.adapter = itemsAdapters
          }
          itemsAdapters.setItems(allItems)
        }
        .subscribe({ if (it != null) allItems.addAll(it) },
          {
            Log.e(TAG, "Something wrong in fetching the search content items for query $searchQuery")
            HeiaLoadingSupport.handleException(activity, it)
          }
        )
    }
  }

  private fun loadData(goBack: Boolean = false) {
    // Branches in priority order: a deep-linked item from the arguments, then an active search,
    // then the root list, otherwise the selected library's folders.
    val libraryId = libraryArgs()
    val contentItemId = itemIdArgs()
    when {
      contentItemId != null && libraryId != null ->
        subscriptions += progress.start(api.libraryItem(libraryId, contentItemId), "content item")
          .observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The item argument is removed after use, so a later reload does not open the same
            // item again.
            arguments?.remove("com.valleria.activities.LibraryActivity.SELECTED_ITEM_ID")
            openItem(it)
          }, {
            HeiaLoadingSupport.handleException(activity, it)
          })

      searchQuery != null -> updateSearchQuery(searchQuery!!)

      selectedLibraryId == null -> {
        // The root view drops folder state left over from a library.
        foldersInLibrary = emptyList()
        selectedFolder = null
        Log.d(TAG, "Root Library")
        // Program folders and libraries are zipped so both lists arrive together; a null list
        // becomes empty.
        subscriptions += progress.start(api.programFolders(), "program-folders")
          .zipWith(
            api.allContentLibraries(),
            Func2<List<ProgramFolder>?, List<ContentLibrary>?, Pair<List<ProgramFolder>, List<ContentLibrary>>> { folders, libraries ->
              (folders ?: emptyList()) to (libraries ?: emptyList())
            })
          .observeOn(AndroidSchedulers.mainThread()).subscribe({ (folders, libraries) ->
            recyclerView.adapter = librariesAdapters
            recyclerView.layoutManager = StickyHeadersGridLayoutManager<RecyclerView.ViewHolder>(context, 1)
            val items = getLibraryItemsVm(folders, libraries, context)
            // New entries are flagged and the badge is updated before the list is shown.
            librariesAdapters.items = detectRootItemsChange(items)
            if(goBack) scrollToPrevious()
          }, {
            HeiaLoadingSupport.handleException(activity, it)
          })
      }
      else -> loadAllFolders(goBack)
    }
  }

  // Compares the root items with the previously stored ones and marks the added ones as new
  private fun detectRootItemsChange(items: List<LibraryItemVm>): List<LibraryItemVm> {
    // Ids of current root entries of one kind, used to drop stale ids from the stored new-lists.
    fun getIds(kind: LibraryItemType) = items.filterIsInstance<LibraryItemVm.Item>()
      .filter { it.item.kind == kind }.map { it.item.id }

    // Each key joins kind acronym, id, a dash, title and description in lowercase, so a changed
    // title or description also makes an entry count as new.
    val rootFolders = items.filterIsInstance<LibraryItemVm.Item>()
      .map { it.item.kind.acronym() + it.item.id + "-" + it.title + (it.item.description ?: "") }
      .map { it.lowercase(Locale.getDefault()) }
    // The previous snapshot is read before the current keys replace it.
    val rootItems = prefs.getRootLibraries()
    prefs.saveRootLibraries(rootFolders)
    val newProgramFolders = ArrayList(prefs.getNewProgramFolders())
    val newLibraries = ArrayList(prefs.getNewLibraries())

    // Keys absent from the previous snapshot are new; the id is read from index 1 up to the first
    // dash, so the acronym is taken as one character, and a key like x12-yoga gives 12.
    for (item in rootFolders) {
      if (rootItems.contains(item)) continue
      val index = item.indexOf('-')
      val id = item.substring(1, index).toLong()

      // ignoreCase is needed because the keys were lowercased; anything without the program folder
      // prefix counts as a library.
      if (item.startsWith(LibraryItemType.PROGRAM_FOLDER.acronym(), true)) {
        if (!newProgramFolders.contains(id)) newProgramFolders.add(id)
      } else {
        if (!newLibraries.contains(id)) newLibraries.add(id)
      }
    }
    // Ids of entries no longer present at root are dropped before each list is saved.
    checkForRemovedIDs(newProgramFolders, getIds(LibraryItemType.PROGRAM_FOLDER))
    prefs.saveNewProgramFolders(newProgramFolders)

    checkForRemovedIDs(newLibraries, getIds(LibraryItemType.LIBRARY))
    prefs.saveNewLibraries(newLibraries)
    return updateNewFlags(items)
  }

  private fun notifyLibraryTabBadge(size: Int) {
    Preferences.setLibraryBadgeCount(context, size)
    UpdateNotifier.notify(UpdateNotifier.Type.LIBRARY_TAB_BADGE)
  }

  /**
   * A selected id is removed from its stored list and saved, so the flag clears once opened;
   * section titles pass through unchanged.
   */
  private fun updateNewFlags(
    items: List<LibraryItemVm>,
    selectedProgramFolderId: Long? = null,
    selectedLibraryId: Long? = null
  ): List<LibraryItemVm> {
    val newProgramFolders = prefs.getNewProgramFolders().let {
      if (selectedProgramFolderId == null) return@let it
      it.filterNot { folder -> folder == selectedProgramFolderId }.also { updated ->
        prefs.saveNewProgramFolders(updated)
      }
    }
    val newLibraries = prefs.getNewLibraries().let {
      if (selectedLibraryId != null) {
        it.filterNot { library -> library == selectedLibraryId }.also { updated ->
          prefs.saveNewLibraries(updated)
        }
      } else
        it
    }

    // For example two new program folders and one new library give a badge of 3, and opening that
    // library then brings it to 2.
    notifyLibraryTabBadge(newProgramFolders.size + newLibraries.size)

    // Each Item is copied with isNew taken from the list that matches its kind.
    return items.map {
      when (it) {
        is LibraryItemVm.SectionTitle -> it
        is LibraryItemVm.Item -> if (it.item.kind == LibraryItemType.PROGRAM_FOLDER)
          it.copy(isNew = newProgramFolders.contains(it.item.id))
        else it.copy(isNew = newLibraries.contains(it.item.id))
      }
    }
  }

  private fun checkForRemovedIDs(
    programIds: ArrayList<Long>,
    ids: List<Long>
  ) {
    // Walks backwards so removeAt never shifts an index still to be visited; [4, 7, 9] against ids
    // [7] removes 9, then 4, leaving [7].
    var index = programIds.size
    while (--index >= 0) {
      val programId = programIds[index]
      if (!ids.contains(programId)) programIds.removeAt(index)
    }
  }

  private fun loadAllFolders(goBack: Boolean) {
    // Requires a selected library; on success the view goes to the resolved folder or the
    // library's root folders.
    subscriptions += progress.start(api.allFoldersInLibrary(selectedLibraryId!!), "folders")
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ folders ->
        foldersInLibrary = folders
        // An argument folder id is resolved once and stored back as the folder argument, so goBack
        // treats that folder as the top level.
        if(selectedFolderId != null) {
          // If no folder matches the id, selectedFolder becomes null and the root folders are
          // shown.
          selectedFolder = foldersInLibrary.firstOrNull { it.id == selectedFolderId }
          arguments?.putParcelable("com.valleria.activities.LibraryActivity.SELECTED_FOLDER", selectedFolder)
          selectedFolderId = null
          arguments?.remove("com.valleria.activities.LibraryActivity.SELECTED_FOLDER_ID")
        }
        if (selectedFolder != null)
          onFolderSelected(selectedFolder!!)
        else
          showRootFolders()
      }, {
        Log.e(TAG, "Something wrong in loading all the folders in library $selectedLibraryId")
        HeiaLoadingSupport.handleException(activity, it)
        // On failure the fragment falls back to the root list.
        selectedLibraryId = null
        loadData()
      })
  }

  private fun updateScrollPositions(position: Int) {
    scrollPositions += position
  }

  private fun scrollToPrevious() {
    // Pops the last saved position; with an empty stack nothing scrolls.
    if(scrollPositions.isNotEmpty()) {
      recyclerView.scrollToPosition(scrollPositions.last())
      scrollPositions.removeAt(scrollPositions.size - 1)
    }
  }

  private fun itemSelected(item: LibraryItemVm) {
    // Section titles and other non-Item rows are ignored; the position is pushed before any
    // navigation so the way back can restore it.
    if (item !is LibraryItemVm.Item) return
    updateScrollPositions(librariesAdapters.positionOf(item))
    val itemId = item.item.id
    when (item.item.kind) {
      LibraryItemType.LIBRARY -> {
        logLibraryEvent(itemId.toString())
        val updatedItems = updateNewFlags(items = librariesAdapters.items, selectedLibraryId = itemId)
        librariesAdapters.items = updatedItems
        // Inside MainActivity a library opens in its own LibraryActivity, so the position stack is
        // cleared; elsewhere the library is shown in place.
        if (requireActivity() is MainActivity) {
          scrollPositions.clear()
          LibraryActivity.launch(requireActivity(), itemId, null)
        } else {
          selectedLibraryId = itemId
          loadData()
        }
      }

      LibraryItemType.FOLDER -> {
        val folder = item.item.data as LibraryFolder
        logLibraryEvent("$selectedLibraryId-${folder.id}")
        onFolderSelected(folder)
      }

      LibraryItemType.PROGRAM_FOLDER -> {
        logLibraryEvent("program-folder-$itemId")
        ProgramFolderActivity.launchWithFolder(
          activity, item.item.data as ProgramFolder
        )
        // The program folder's new flag is cleared after its activity is launched.
        val updatedItems = updateNewFlags(items = librariesAdapters.items, selectedProgramFolderId = itemId)
        librariesAdapters.items = updatedItems
      }

      else -> {}
    }
  }

  private fun setActivityTitle(it: String?) {
    // The title is set only outside MainActivity and only for a non-blank name.
    if (requireActivity() !is MainActivity) {
      if (!it.isNullOrBlank()) requireActivity().title = it
    }
  }

  private fun onFolderSelected(folder: LibraryFolder, goBack: Boolean = false) {
    setActivityTitle(folder.name)

    // A folder without subfolder ids is a leaf whose items are fetched; otherwise its children are
    // taken from foldersInLibrary by parentFolderId.
    if (folder.subfoldersIds.isNullOrEmpty()) {
      selectedFolder = folder
      loadItemsInFolder(folder.id)
    } else {
      selectedFolder = folder
      val subFolders = foldersInLibrary.filter { it.parentFolderId == folder.id }
      showFolders(subFolders, goBack)
    }
  }

  private fun fetchPersonalPrograms(): Observable<ArrayList<PersonalProgram>> {
    Log.i(TAG, "fetching personal programs")
    // Pages of myPrograms are requested until isLastPage holds, then combined into one list.
    return ApiTools.combinePages(PagedObservable.allPages<Collection<PersonalProgram>>(
      { page -> api.myPrograms(page) },
      { ValleRiaAPI2.isLastPage(it) }))
  }

  fun updatePersonalPrograms() {
    // Success and error both reach onPersonalProgramsUpdated, so the reload decision runs even
    // when the fetch fails.
    subscriptions += fetchPersonalPrograms()
      .subscribe({ programs ->
        personalPrograms.clear()
        // Keyed by program id, a later personal program for the same program replaces an earlier
        // one.
        programs.forEach { personalPrograms[it.program.id] = it }
        onPersonalProgramsUpdated()
      }, {
        Log.e(TAG, "Error in fetching personal programs")
        onPersonalProgramsUpdated()
      })
  }

  private fun onPersonalProgramsUpdated() {
    // Reloads only when at least five minutes have passed; a lastUpdateMillis of zero always
    // passes, and onUpdate records the time after loadData starts.
    if (shouldUpdate()) {
      loadData()
      onUpdate()
    } else
      Log.d(TAG, "Do not load data if the last loading was too recent")
  }

  private fun loadItemsInFolder(folderId: Long) {
    // Items from every emitted page are collected and handed to the adapter only on completion.
    val allItems = ArrayList<LibraryItem>()

    subscriptions += progress.start(api.allContentLibraryItems(selectedLibraryId!!, folderId), "items")
      .observeOn(AndroidSchedulers.mainThread())
      .doOnCompleted {
        if (recyclerView.adapter !is LibraryItemsAdapter) {
          recyclerView.adapter = itemsAdapters
        }
        itemsAdapters.setItems(allItems)
      }
      .subscribe({ allItems.addAll(it) },
        {
          Log.e(TAG, "Something wrong in loading all the items in folder $folderId")
          HeiaLoadingSupport.handleException(activity, it)
        }
      )
  }

  private fun showRootFolders(goBack: Boolean = false) {
    // The title is set whenever the libraries arrive, while the root folders are shown at once
    // from foldersInLibrary without waiting for them.
    subscriptions += api.allContentLibraries()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ libraries ->
        val library = libraries.firstOrNull { lib -> lib.id == selectedLibraryId }
        setActivityTitle(library?.name)
      }, { Log.e(TAG, "Something wrong in loading the libraries", it) })
    selectedFolder = null
    val rootFolders = foldersInLibrary.filter { it.parentFolderId == null }
    showFolders(rootFolders, goBack)
  }

  private fun showFolders(folders: List<LibraryFolder>, goBack: Boolean = false) {
    // The folders adapter replaces whichever adapter is showing, including the items list.
    recyclerView.adapter = librariesAdapters
    librariesAdapters.items = getLibraryItemsVm(folders, context)
    if (goBack) scrollToPrevious()
  }
}
