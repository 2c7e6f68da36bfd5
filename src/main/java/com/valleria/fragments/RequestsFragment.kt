/*
 * Shows a paged list of open requests, each row with accept and reject actions, and updates the
 * list once the server answers. page() supplies the pages, and each row's RequestViewHolder calls
 * back into onRequestAccepted or promptToReject. Accepting calls the api at once. Rejecting asks
 * for confirmation in a dialog first. Results are observed on the main thread and tracked in
 * subscriptions, and errors go to HeiaLoadingSupport.handleException.
 */
package com.valleria.fragments

import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.content.api.Request
import com.valleria.widgets.recycler.BindableViewHolder
import com.valleria.widgets.recycler.PagedRecyclerAdapter
import com.valleria.widgets.recycler.RequestViewHolder
import java8.util.function.Predicate
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Action2
import rx.functions.Func2

class RequestsFragment : PagedFragment<Parcelable>(R.layout.requests_list, R.string.no_requests) {
	lateinit var divider: Drawable

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Loaded here so it is ready when onCreateView applies it; the !! throws if the drawable
		// resolves to null.
		divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider_gray)!!
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)
		val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
		decoration.setDrawable(divider)
		// listView is only used after super.onCreateView has run.
		listView.addItemDecoration(decoration)
		return view
	}

	/**
	 * The second callback does nothing.
	 */
	override fun createAdapter(): PagedRecyclerAdapter<Parcelable> =
		PagedRecyclerAdapter(Func2(this::createViewHolder), Action2 { _, _ -> })

	/**
	 * The Long page number is narrowed with toInt, so values outside the Int range wrap.
	 */
	override fun page(page: Long): Observable<out Collection<Parcelable>> =
		api.openRequests(page.toInt())

	/**
	 * viewType is ignored, so every row uses the same layout and the same holder type.
	 */
	private fun createViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Parcelable> {
		val view = LayoutInflater.from(context)
			.inflate(R.layout.friend_candidate_list_item, parent, false)
		return RequestViewHolder(
			context,
			view,
			Action1(this::onRequestAccepted),
			Action1(this::promptToReject)
		) as BindableViewHolder<Parcelable>
	}

	private fun onRequestAccepted(request: Request) {
		val observable = progress.start(api.acceptRequest(request.id), "accept-request")
		subscriptions.add(
			observable.observeOn(AndroidSchedulers.mainThread()).subscribe(
				this::requestAccepted,
				{ e -> HeiaLoadingSupport.handleException(view, e) }
			)
		)
	}

	private fun requestAccepted(request: Request) {
		// The copy marked "accepted" replaces the items that the predicate matches.
		val request1 = request.copy(status = "accepted")
		adapter?.updateItems(Predicate { request1 == it }, request1)
	}

	fun promptToReject(request: Request) {
		// first throws if the request has no reject action; that action's title labels the confirm
		// button.
		val action = request.actions.first { it.isReject() }
		val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_ValleRia))
		// Falls back to an empty message when there is no context.
		builder.setMessage(context?.getString(R.string.confirm_reject_request) ?: "")
			.setPositiveButton(action.title) { _, _ -> reject(request) }
			.setNegativeButton(R.string.cancel) { _, _ -> }
			.show()
	}

	private fun reject(request: Request) {
		val observable = progress.start(api.rejectRequest(request.id), "reject-request")
		subscriptions.add(
			observable.observeOn(AndroidSchedulers.mainThread()).subscribe(
				this::requestRejected,
				{ e -> HeiaLoadingSupport.handleException(view, e) }
			)
		)
	}

	private fun requestRejected(request: Request) {
		// Removes every item equal to the request emitted by rejectRequest.
		adapter?.removeItems(Predicate { it == request })
	}
}
