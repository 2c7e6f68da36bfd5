/*
 * Base fragment that shows a paged list in a RecyclerView, loading further pages as the user
 * scrolls to the list end and starting again from the first page on each refresh.
 * initializeObservables turns refreshes into a replayed stream of start pages called reloads. Each
 * reload switches to a new pager driven by scroll ends, and each page from the pager is fetched
 * through getItems and appended to the adapter. Nothing runs until onViewCreated connects reloads.
 * currentPage and emptyMessage go into the saved state so a recreated fragment resumes where it
 * was.
 */
package com.valleria.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.rx.PagedObservable
import com.valleria.rx.RecyclerViewObservables
import com.valleria.widgets.recycler.EmptyRecyclerView
import com.valleria.widgets.recycler.PagedRecyclerAdapter
import com.valleria.widgets.toVisibility
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.observables.ConnectableObservable

/**
 * pageLayout is the layout to inflate and emptyMessage is a string resource; with triggerImmediate
 * false, the initial page is skipped so nothing loads until the first refresh.
 */
abstract class PagedFragment<T : Parcelable> @JvmOverloads constructor(
        private val pageLayout : Int,
        private var emptyMessage : Int,
        private val triggerImmediate : Boolean = true) : RefreshableAPIFragment() {

    protected lateinit var listView : EmptyRecyclerView
    protected var empty : TextView? = null
    @JvmField protected var adapter : PagedRecyclerAdapter<Parcelable>? = null
    /**
     * Replays its last page number to late subscribers, so the pager and pagedItems chains both
     * see the same current start page.
     */
    protected var reloads : ConnectableObservable<Long>? = null
    private var pagedItems : Observable<out Collection<out T>>? = null

    protected var emptyView : View? = null
    protected var emptyViewButton : TextView? = null

    private var buttonData : ButtonData? = null

    /**
     * Last page number emitted by the pager, saved in onSaveInstanceState so a recreated fragment
     * starts from it.
     */
    private var currentPage = 0L

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.classLoader = requireActivity().classLoader // Use the activity's class loader for saved Parcelables
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        val v = inflater.inflate(pageLayout, container, false)

        if (savedInstanceState != null) {
            emptyMessage = savedInstanceState.getInt("emptyMessage")
        }

        setEmptyText(getString(emptyMessage))

        listView = v.findViewById(android.R.id.list) as EmptyRecyclerView
        listView.layoutManager = LinearLayoutManager(activity)
        // The adapter restores its saved entries before it is attached to the list.
        adapter = createAdapter() as PagedRecyclerAdapter<Parcelable>
        adapter!!.onRestore(savedInstanceState)
        listView.adapter = adapter
        empty = v.findViewById(android.R.id.empty)
        emptyView = v.findViewById(R.id.empty_view)
        emptyViewButton = v.findViewById(R.id.empty_view_button)

        emptyViewButton?.visibility = false.toVisibility()

        // The custom empty view is preferred; the plain empty text view is used only when the
        // layout has none.
        listView.setEmptyView(emptyView ?: empty)

        return v
    }

    fun setButtonData(buttonData : ButtonData?) {
        this.buttonData = buttonData
        emptyViewButton?.visibility = false.toVisibility()
        if (buttonData != null) {
            // The button copies the empty text's visibility, or stays GONE when the layout has no
            // empty text view.
            emptyViewButton?.visibility = empty?.visibility ?: View.GONE
            emptyViewButton?.setText(buttonData.textId)
            emptyViewButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v : View?) {
                    buttonData.callback.invoke()
                }
            })
        }
    }

    private fun setEmptyText(text : String?) {
        empty?.text = text
        if (this.buttonData != null) {
            // While button data is set, the button shows only for non-blank text, so the empty
            // string set on refresh hides it.
            this.emptyViewButton?.visibility = (!text.isNullOrBlank()).toVisibility()
        }
    }

    override fun allowSwipeRefresh() : Boolean {
        return isNewestAtTop()
    }

    override fun initializeObservables(state : Bundle?, view : View) {
        super.initializeObservables(state, view)

        // throttleFirst passes at most one scroll-end event per 100 ms, so a fling does not
        // request several pages at once.
        val scrollEnds =
                RecyclerViewObservables.scrollEnds(listView, true, isNewestAtTop())
                        .throttleFirst(100, TimeUnit.MILLISECONDS)

        currentPage = state?.getLong("currentPage", firstPage()) ?: firstPage()

        // The first value is the saved or first page, and every later refresh maps to firstPage;
        // skip(1) drops that first value when triggerImmediate is false.
        reloads = refreshes.map { _ -> firstPage() }
                .startWith(currentPage)
                .skip(if (triggerImmediate) 0 else 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { page: Long ->
                    if (page == firstPage()) {
                        // Deferred clearing keeps old rows visible until the reloaded first page
                        // arrives instead of blanking the list at once.
                        if (delayClearingOldResults()) {
                            adapter?.clearOnNextAdd()
                        } else {
                            adapter?.clear()
                        }
                    }
                }
                .replay(1)

        // switchMap drops the previous pager on each reload, and takeUntil(refreshes) stops scroll
        // tracking as soon as the next refresh fires.
        val pager = reloads?.switchMap { page: Long ->
            getPager(scrollEnds.takeUntil(refreshes), page)
        }

        pagedItems = reloads?.switchMap { page ->
            PagedObservable.pagedWithStream(
                pager,
                { this.getItems(it) },
                { this.isLastPage(it) })
        }

        // Clears the empty message at each refresh so it is not shown while the reload is running.
        subscriptions.add(refreshes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { setEmptyText("") },
                        { error -> HeiaLoadingSupport.handleException(activity, error) }
                ))

        subscriptions.add(pager?.subscribe(
                { page -> currentPage = page },
                { error -> HeiaLoadingSupport.handleException(activity, error) }))

        subscriptions.add(observePagedItems(pagedItems))
    }

    protected open fun getPager(scrollEnds : Observable<Long>, startPage : Long) : Observable<Long> {
        // With no seed, scan passes the first scroll-end value through unchanged and adds one to
        // the previous page for each later event.
        return scrollEnds.scan { prev, _ -> if (prev == null) startPage else prev + 1 }
    }

    protected fun observePagedItems(pagedItems : Observable<out Collection<out T>>?) : Subscription {
        return pagedItems!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { values -> addEntriesToAdapter(values) },
                        { error -> HeiaLoadingSupport.handleException(activity, error) }
                )
    }

    override fun onViewCreated(view : View, state : Bundle?) {
        super.onViewCreated(view, state)
        // Throws if initializeObservables has not built reloads; connecting starts emissions to
        // the chains built there.
        reloads!!.connect()
    }

    protected open fun addEntriesToAdapter(items : Collection<out T>) {
        adapter?.addEntries(items)
    }

    /**
     * Subclasses whose API counts pages from zero override this, and reloads then use that value.
     */
    protected open fun firstPage() : Long {
        return 1L
    }

    protected abstract fun page(page : Long) : Observable<out Collection<T>>?

    protected open fun isLastPage(pageResults : Collection<*>?) : Boolean {
        return ValleRiaAPI2.isLastPage(pageResults)
    }

    protected abstract fun createAdapter() : PagedRecyclerAdapter<out Parcelable>

    protected open fun delayClearingOldResults() : Boolean {
        return false
    }

    override fun onSaveInstanceState(outState : Bundle) {
        adapter?.onSave(outState)
        outState.putInt("emptyMessage", emptyMessage)
        outState.putLong("currentPage", currentPage)
        super.onSaveInstanceState(outState)
    }

    /**
     * Loads the given page and shows the empty message when the first page comes back empty.
     */
    internal fun getItems(pageNumber : Long) : Observable<out Collection<T>> {
        // The page request is wrapped in progress.startOne under the "get-items" key. The empty
        // check runs only for the first page while the adapter has no items.
        return progress.startOne(page(pageNumber), "get-items")
                .doOnNext { collection ->
                    if (pageNumber == firstPage() && adapter != null && adapter!!.itemCount == 0) {
                        // By operator precedence, a null result sets the message even when empty
                        // is null, while an empty collection needs the empty view to exist.
                        if (collection == null || collection.isEmpty() && empty != null) {
                            setEmptyText(getString(emptyMessage))
                        }
                    }
                }
    }

    /**
     * Also sets which end of the list counts as the scroll end, and allowSwipeRefresh returns this
     * value.
     */
    protected open fun isNewestAtTop() : Boolean {
        return true
    }
}
