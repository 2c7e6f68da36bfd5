/*
 * Lists the user's organisations in a paged list that only ever has one page, and lets a row open
 * options to view that organisation's teams or leave it. page() fetches and filters the
 * organisations, and the adapter builds an OrganisationViewHolder for each row. Each resume clears
 * onboarding state, sets the join button and emits on refreshEvents. A successful leave emits on
 * refreshEvents the same way.
 */
package com.valleria.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.TeamsActivity
import com.valleria.content.api.Organisation
import com.valleria.databinding.OrganisationsListItemBinding
import com.valleria.utilities.Collections
import com.valleria.utilities.OnboardingState
import com.valleria.utilities.showOrganisationOptions
import com.valleria.widgets.recycler.BindableViewHolder
import com.valleria.widgets.recycler.PagedRecyclerAdapter

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class OrganisationsFragment : PagedFragment<Organisation>(R.layout.entries_list, R.string.no_organisations) {

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just the first, before the join button is set up.
        OnboardingState(context).clear()
        setButtonData(ButtonData(R.string.join_community, { joinNewOrganisation(requireContext()) }))
        refreshEvents.onNext(null)
    }

    override fun createAdapter(): PagedRecyclerAdapter<out Parcelable> =
        PagedRecyclerAdapter({ parent, _ ->
            OrganisationsListItemBinding.inflate(LayoutInflater.from(context), parent, false).let {
                OrganisationViewHolder(it)
            }
        }, { holder, item -> })

    /**
     * The page number is ignored, so every call makes the same request. Together with isLastPage
     * always returning true, only one page is ever requested. The !! throws if the collection
     * holds a null element.
     */
    override fun page(page: Long): Observable<out Collection<Organisation>> =
        api.organisations()
                .map { collection ->
                    // The organisation with id 8 is never listed
                    Collections.filter(collection) { item ->
                        item!!.id != Organisation.VALLERIA_ORGANISATION_ID
                    }
                }

    // All organisations arrive in a single page
    override fun isLastPage(pageResults: Collection<*>?): Boolean = true

    inner class OrganisationViewHolder(val binding: OrganisationsListItemBinding) : BindableViewHolder<Organisation>(binding.root) {

        override fun bind(item: Organisation?) {
            // context!! throws if the holder binds while the fragment is detached. Every row loads
            // the same drawable, cropped to a circle, rather than a picture for that organisation.
            Glide.with(context!!)
                    .load(R.drawable.organisation)
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.imageViewOrganisationIcon)

            binding.textViewOrganisationName.text = item?.name

            // The listener captures this bind's item, so a rebound row opens options for its new
            // organisation.
            itemView.setOnClickListener { v -> showPopupMenu(v, item) }
        }

        internal fun showPopupMenu(anchor: View, organisation: Organisation?) {
            // A null item gives a click that does nothing.
            organisation ?: return

            showOrganisationOptions(itemView.context, organisation,
                    { organisation -> showTeams(organisation) },
                    { organisation -> leaveOrganisation(organisation) })
        }

        internal fun showTeams(organisation: Organisation) {
            val intent = with(organisation) {
                Intent(activity, TeamsActivity::class.java).apply {
                    // These extra keys must match the keys TeamsActivity reads, spelling included.
                    putExtra("organizationId", id)
                    putExtra("organizationKind", kind)
                }
            }
            startActivity(intent)
        }

        internal fun leaveOrganisation(organisation: Organisation) {
            // Adding the subscription to subscriptions ties its lifetime to the fragment.
            // Observing on the main thread lets both callbacks touch the UI, and success triggers
            // a refresh so the departed organisation drops out of the list.
            subscriptions.add(
                    progress.start(
                            api.leaveOrganisation(organisation.id)
                                    .observeOn(AndroidSchedulers.mainThread()),
                            "leave-org")
                            .subscribe(
                                    { refreshEvents.onNext(null) },
                                    { e -> HeiaLoadingSupport.handleException(activity, e) }
                            )
            )
        }
    }
}
