/*
 * Hosts the content library fragment and builds its arguments from the launching intent. An item
 * deep link is tried first, then a library or folder deep link, then an empty bundle, and explicit
 * extras are layered on top. The fragment is looked up by id each time and receives search text,
 * back presses and personal program updates. Subscriptions are added in onResume and
 * onCreateOptionsMenu and cleared in onPause, so that handling runs only while the activity is in
 * the foreground.
 */
package com.valleria.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.valleria.R
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.LibraryFolder
import com.valleria.content.api.UpdateNotifier
import com.valleria.fragments.LibraryFragment
import com.valleria.utilities.Log
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import rx.subscriptions.CompositeSubscription

class LibraryActivity : HeiaActionBarActivity(R.layout.content_libraries, true) {

    companion object {
        val TAG: Class<LibraryActivity> = LibraryActivity::class.java

        const val SELECTED_LIBRARY_ID_EXTRA = "com.valleria.activities.LibraryActivity.SELECTED_LIBRARY"
        const val SELECTED_FOLDER_EXTRA = "com.valleria.activities.LibraryActivity.SELECTED_FOLDER"
        const val SELECTED_FOLDER_ID_EXTRA = "com.valleria.activities.LibraryActivity.SELECTED_FOLDER_ID"
        const val SELECTED_ITEM_ID_EXTRA = "com.valleria.activities.LibraryActivity.SELECTED_ITEM_ID"

        /**
         * Extras are set only for non-null arguments, so onCreate can use hasExtra to tell whether
         * anything was preselected. The slide-up animation pairs with the slide-down in finish.
         */
        fun launch(activity: Activity, selectedLibraryId: Long?, selectedFolder: LibraryFolder?) {
            val intent = Intent(activity, LibraryActivity::class.java)
            if (selectedLibraryId != null)
                intent.putExtra(SELECTED_LIBRARY_ID_EXTRA, selectedLibraryId)
            if (selectedFolder != null)
                intent.putExtra(SELECTED_FOLDER_EXTRA, selectedFolder as Parcelable)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold)
        }
    }

    private var search: EditText? = null
    private val subscriptions = CompositeSubscription()
    /**
     * Forwards each text change straight to the fragment's search query, with no length filter or
     * debounce. onDestroy removes it from the search field and drops it.
     */
    private var filterWatcher: TextWatcher? = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            fragment()!!.updateSearchQuery(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.content_library)

        val intent = intent
        // Either parser may call finish() through verifySignedIn when the user is signed out, so
        // the second parse is skipped once finishing. The empty Bundle ensures the extras below
        // always have a target.
        var extra: Bundle? =
            // Check first for item-id deep-link format
            parseItemDeepLink(intent.data) ?:
                // and handle normal cases
                (if (isFinishing) null else parseDeepLink(getIntent().data)) ?:
                Bundle()

        if (intent.hasExtra(SELECTED_LIBRARY_ID_EXTRA)) {
            extra!!.putLong(SELECTED_LIBRARY_ID_EXTRA, intent.getLongExtra(SELECTED_LIBRARY_ID_EXTRA, 0))
        }

        if (intent.hasExtra(SELECTED_FOLDER_EXTRA)) {
            extra!!.putParcelable(SELECTED_FOLDER_EXTRA,
                    intent.getParcelableExtra<Parcelable>(SELECTED_FOLDER_EXTRA))
        }

        // Arguments are delivered only if the fragment already exists in the layout after
        // super.onCreate; otherwise the bundle is dropped.
        fragment()?.arguments = extra
    }

    private fun verifySignedIn(): Boolean {
        val api = ValleRiaAPI2.get(application)
        if (!api.isSignedIn) {
            startActivity(Intent(this@LibraryActivity, MainActivity::class.java))
            finish()
            return false
        }
        return true
    }

    private fun parseItemDeepLink(uri: Uri?): Bundle? {
        // A bare /<library>/<item> path matches the first alternative (groups 1 and 2), and a path
        // starting with exercises, library or kirjasto matches the second (groups 3 and 4). For
        // /library/12/items/34 this gives library 12 and item 34.
        val pat = Pattern.compile("^(?:/(\\d{1,18})/(?:items?|kohde)/(\\d{1,18}))|" +
            "(?:/(?:exercises|library|kirjasto)/(\\d{1,18})/(?:items?|kohde)/(\\d{1,18}))$")
        if (uri != null && uri.path != null) {
            // Only these hosts, or hosts containing valleria, count as item links, and sign-in is
            // checked only after the host matches.
            if (uri.host == "exercises" || uri.host == "library" || uri.host == "kirjasto" ||
                    uri.host?.contains("valleria") == true) {
                if (verifySignedIn()) {
                    val m = pat.matcher(uri.path)
                    // Try each match; the first one with both ids wins
                    while (m.find()) {
                        // Only one alternative takes part in a match, so the ids come from groups
                        // 1 and 2 or from 3 and 4. The 18-digit cap keeps toLong below
                        // Long.MAX_VALUE, which has 19 digits.
                        val libraryId: String? = m.group(1) ?: m.group(3)
                        val programId: String? = m.group(2) ?: m.group(4)
                        if (libraryId != null && programId!=null) {
                            val extra = Bundle()
                            extra.putLong(SELECTED_LIBRARY_ID_EXTRA, libraryId.toLong())
                            extra.putLong(SELECTED_ITEM_ID_EXTRA, programId.toLong())
                            return extra
                        }
                    }
                }
            }


        }
        return null
    }

    /**
     * The first alternative accepts /<library>, /<library>/<folder> or /<library>/folder/<folder>.
     * The second allows one optional word segment before exercises, library or kirjasto. For
     * example, /en/library/5/folders/9 gives library 5 and folder 9. No host is checked, and
     * sign-in is verified before matching.
     */
    private fun parseDeepLink(uri: Uri?): Bundle? {
        // Library id with an optional folder id, in short or full link paths
        val pat = Pattern.compile("^(?:/(\\d{1,18})(?:/(?:folders?|kansio))?/?(\\d{1,18})?)" +
                "|(?:/\\w+)?/(?:exercises|library|kirjasto)/(\\d{1,18})" +
                "(?:/(?:folders?|kansio)/(\\d{1,18}))?$")
        if (uri != null && uri.path != null) {
            if (verifySignedIn()) {
                val m = pat.matcher(uri.path)
                // Try each match; the first one with a library id wins
                while (m.find()) {
                    val libraryId: String? = m.group(1) ?: m.group(3)
                    if (libraryId != null) {
                        val extra = Bundle()
                        extra.putLong(SELECTED_LIBRARY_ID_EXTRA, libraryId.toLong())

                        val folderId: String? = m.group(2) ?: m.group(4)
                        if (folderId != null)
                            extra.putLong(SELECTED_FOLDER_ID_EXTRA, folderId.toLong())

                        return extra
                    }
                }
            }
        }
        return null
    }


    /**
     * search is assigned only here, so onResume can resubscribe only after the menu has been
     * created once. The subscription made here covers the first display.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.content_library_list, menu)
        // Search is special
        val searchMenuItem = menu.findItem(R.id.menu_content_library_search)
        searchMenuItem.setActionView(R.layout.app_bar_search)
        search = searchMenuItem.actionView as EditText
        subscribeSearchQuery()

        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                search!!.setText("")
                val imm = getSystemService(INPUT_METHOD_SERVICE)
                (imm as? InputMethodManager)?.hideSoftInputFromWindow(search!!.windowToken, 0)
                fragment()!!.cancelSearch()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                search!!.requestFocus()
                val imm = getSystemService(INPUT_METHOD_SERVICE)
                (imm as? InputMethodManager)?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                fragment()!!.startSearch()
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(menuItem)
    }

    override fun onBackPressed() {
        // The fragment gets the first chance to handle back, and the activity closes only when
        // goBack returns false.
        if (!fragment()!!.goBack())
            finish()
    }

    override fun onResume() {
        // Personal program updates refresh the fragment only while the activity is resumed, since
        // onPause clears this subscription.
        subscriptions.add(UpdateNotifier.updates(UpdateNotifier.Type.PERSONAL_PROGRAM).subscribe({
            fragment()?.updatePersonalPrograms()
        }, { e ->
            Log.e(TAG, "Personal program sub handling failed", e)
        }))
        if (search != null)
            subscribeSearchQuery()
        super.onResume()
    }

    private fun subscribeSearchQuery() {
        // A query reaches the fragment only after 300 ms without typing, only when it differs from
        // the last value and only if it is longer than two characters. Typing ab sends nothing,
        // while abc sends one query.
        subscriptions.add(RxTextView.textChanges(search!!)
                .map<String>({ it.toString() })
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .filter({ it.length > 2 })
                .subscribe { s -> fragment()!!.updateSearchQuery(s) })
    }

    override fun onPause() {
        // clear() unsubscribes everything but leaves the composite usable, so onResume can add to
        // it again.
        subscriptions.clear()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Re-parsing the intent decides whether this is an item deep link, which closes once
        // hidden. The parse re-runs verifySignedIn, which can itself finish the activity.
        if (isFinishing) return
        // An activity opened from an item deep link is closed once it is no longer visible
        val intent = getIntent()
        val extra = parseItemDeepLink(intent.data)
        if (extra != null) {
            finish()
        }
    }


    override fun finish() {
        super.finish()
        // The zero enter animation and slide-down exit mirror the slide-up used in launch. They
        // apply to every finish call, including those from verifySignedIn and onStop.
        overridePendingTransition(0, R.anim.slide_out_down)
    }

    override fun onDestroy() {
        if (search != null && filterWatcher != null) {
            search!!.removeTextChangedListener(filterWatcher)
            filterWatcher = null
        }
        // After unsubscribe the composite is closed for good, unlike the clear in onPause.
        subscriptions.unsubscribe()

        super.onDestroy()
    }

    private fun fragment(): LibraryFragment? {
        // Looked up on each call rather than cached, and returns null when no such fragment
        // exists. Callers that use !! assume it is present.
        return supportFragmentManager.findFragmentById(R.id.fragment_content_library_list) as LibraryFragment?
    }
}
