/*
 * Lists the user's notifications, paging by a notification-id cursor instead of page numbers and
 * reloading on NOTIFICATIONS updates. Each fetched page pushes its lowest id into lastSince, and
 * getPager pairs those cursors with scroll-end events, so each next request asks for notifications
 * older than the last one shown. Tapping a row marks it seen on the server, repaints the row if it
 * still shows that notification, and opens the screen that fits its action. NotificationViewHolder
 * draws the message with actor names in bold, an unread background, a relative time and an icon
 * chosen by action.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.RequestsActivity;
import com.valleria.activities.UserActivity;
import com.valleria.activities.WeeklySummaryActivity;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Notification;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.utilities.Tools;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;

import java.util.Arrays;
import java.util.Collection;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class NotificationsFragment extends TimeRefreshingPagedFragment<Notification> {

    /**
     * Cursor feed: page() emits into it, and getPager takes one value from it for each next-page
     * request.
     */
    private PublishSubject<Long> lastSince = PublishSubject.create();
    /**
     * Actions whose icon is the first actor's avatar instead of a fixed drawable.
     */
    private static final String[] NOTIFICATIONS_WITH_AVATAR = new String[]
            {"commented_on", "cheered_for", "popular_entry", "sent_message", "requested_friendship"};

    public NotificationsFragment() {
        super(R.layout.entries_list, R.string.no_notifications);
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter()
    {
        // The context is captured once, when the adapter is created, and used to inflate every
        // row.
        final Context activity = getActivity();
        return new PagedRecyclerAdapter<>(
                (parent, viewType) -> {
                    View view = LayoutInflater.from(activity).inflate(R.layout.entry_list_item_with_icon, parent, false);
                    return new NotificationViewHolder(view, getActivity());
                },
                (viewHolder, notification) -> {
                    // The unread flag is cleared on the model only after the server accepts the
                    // mark-seen call, and the result is handled on the main thread.
                    subscriptions.add(api.markSeen(notification.id).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
                                notification.unread = false;
                                NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
                                // Holders are recycled, so the row is repainted only if it still
                                // shows this notification; otherwise the cleared flag is picked up
                                // at the next bind.
                                if (holder.mostRecentlyBoundNotification == notification) {
                                    holder.markAsRead();
                                }
                            },
                            e -> HeiaLoadingSupport.handleException(getActivity(), e, () -> refreshEvents.onNext(null))));
                    // Entry-related actions fetch the entry first and then open it; a failed fetch
                    // is silently ignored.
                    if (notification.action.equals("commented_on") || notification.action.equals("created_megaphone") || notification.action.equals("cheered_for") || notification.action.equals("popular_entry") || notification.action.equals("got_tip")) {
                        subscriptions.add(api.entry(notification.item).subscribe(entry -> EntryActivity.launch(getActivity(), entry), e -> {}));
                    } else if (notification.action.equals("requested_friendship") && notification.actors.size() > 0) {
                        UserActivity.launch(getActivity(), notification.actors.get(0));
                    } else if (notification.action.equals("sent_message") && notification.actors.size() > 0) {
                        if (notification.conversation != null) {
                            ConversationActivity.launch(getActivity(), notification.conversation, null);
                        }
                    } else if (notification.action.equals("got_weekly_summary") && notification.item != null && notification.item.kind.equals("WeeklySummary")) {
                        WeeklySummaryActivity.Companion.launchFromNotification(getActivity(), notification.item.id);
                    } else if (notification.action.equals("invited_to_org")
                            || notification.action.equals("requested_to_join_team")
                            || notification.action.equals("invited_to_team")
                            || notification.action.equals("requested_to_become_coach")) {
                        RequestsActivity.Companion.launch(requireActivity());
                    }
                }
        );
    }

    @Override
    protected Observable<Long> getPager(Observable<Long> scrollEnds, long startPage) {
        // zip pairs each next-page request with a cursor, and only the cursor is kept. The first
        // cursor is startPage. Later cursors come only from lastSince, so no page loads
        // until page() emits one. Requests the zip has no room for (after the last page no cursor
        // comes) are dropped.
        return Observable.zip(lastSince.startWith(startPage), scrollEnds.onBackpressureDrop(), (lastSinceValue, ignoredEvent) -> lastSinceValue);
    }

    @Override
    protected Observable<? extends Collection<Notification>> page(long since) {
        return api.notifications(since, null).doOnNext(notifications -> {
            // The upper bound starts unlimited for the first request (since 0) and at since for
            // later ones.
            long maxId = Long.MAX_VALUE;
            if (since > 0) {
                maxId = since;
            }
            // Nothing is emitted for the last page, so zip gets no further cursor and paging
            // stops.
            if (ValleRiaAPI2.isLastPage(notifications)) {
                return;
            }
            // Example: since 0 and ids 50, 49, 40 give maxId 40, which is emitted. since 40 and
            // ids 39 to 30 give 30, emitted because 30 < 40. If no id is below since, maxId stays
            // at since and nothing is emitted, so the same cursor is never requested twice.
            for (Notification notification : notifications) {
                if (notification.id < maxId) {
                    maxId = notification.id;
                }
            }
            if (since == 0 || maxId < since) {
                lastSince.onNext(maxId);
            }
        });
    }

    @Override
    protected Observable refreshEvents() {
        return UpdateNotifier.updates(UpdateNotifier.Type.NOTIFICATIONS);
    }

    @Override
    protected long firstPage() {
        // The first request uses since 0, which page() treats as having no upper bound.
        return 0;
    }

    private static class NotificationViewHolder extends TimeRefreshingPagedFragment.TimeContainingViewHolder<Notification> {
        /**
         * Remembered so markAsRead can repaint with this row's current data instead of whatever it
         * showed earlier.
         */
        private Notification mostRecentlyBoundNotification;
        public ImageView icon;
        public TextView body;
        public TextView date;
        public CardView container;
        public Activity activity;

        NotificationViewHolder(View view, Activity runningActivity) {
            super(view);
            this.activity = runningActivity;
            icon = view.findViewById(R.id.entry_view_icon);
            body = view.findViewById(R.id.entry_view_text);
            date = view.findViewById(R.id.entry_view_datetime);
            container = view.findViewById(R.id.layout_notification_container);
        }

        @Override
        protected TextView getDate() {
            return date;
        }

        void markAsRead() {
            // Rebinding redraws the whole row with the cleared flag; with nothing bound, only the
            // background is reset to white.
            if (mostRecentlyBoundNotification != null) {
                mostRecentlyBoundNotification.unread = false;
                bind(mostRecentlyBoundNotification);
            } else {
                container.setCardBackgroundColor(Tools.getColor(activity, R.color.white));
            }
        }

        @Override
        public void bind(Notification notification) {
            boolean forNotificationsView = notification.forNotificationsView();
            // Notifications not meant for this list get zero width, zero height and no vertical
            // margin, so they stay in the adapter but take no visible space.
            int width = forNotificationsView ? RecyclerView.LayoutParams.MATCH_PARENT : 0;
            int height = forNotificationsView ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            int sideMarginInPixels = (int) itemView.getContext().getResources().getDimension(R.dimen.general_side_margin_dp);
            int fourDP = (int) itemView.getContext().getResources().getDimension(R.dimen.four_dp);
            layoutParams.setMargins(sideMarginInPixels, forNotificationsView ? fourDP : 0,
                    sideMarginInPixels, forNotificationsView ? fourDP : 0);
            itemView.setLayoutParams(layoutParams);

            mostRecentlyBoundNotification = notification;
            // A null message is treated as empty, so the span loop below finds no names.
            String notificationMessage = Tools.selfOrEmptyString(notification.message);
            SpannableStringBuilder span = new SpannableStringBuilder(notificationMessage);
            for (CompactUser actor : notification.actors) {
                String actorName = actor.getName();
                // Only the first occurrence of each actor's name is bolded, and names that do not
                // appear in the message are skipped.
                int startIndex = notificationMessage.indexOf(actorName);
                if (startIndex != -1) {
                    span.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + actorName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            body.setText(span);
            container.setCardBackgroundColor(Tools.getColor(activity, notification.unread ? R.color.option_selected : R.color.white));

            // The creation time is kept in the date view's tag, and updateCreatedSince formats the
            // relative time from it.
            date.setTag(notification.createdAt);
            updateCreatedSince();
            if (notification.action.equals("created_megaphone")) {
                Glide.with(activity).load(R.drawable.notification_megaphone).into(icon);
            } else if (notification.action.equals("got_weekly_summary")) {
                int res = Tools.isParempiVire() ? R.drawable.notification_weekly_report_pv :
                        R.drawable.notification_weekly_report;
                Glide.with(activity).load(res).into(icon);
            } else if (notification.action.equals("got_tip")) {
                ((ValleRiaApplication)activity.getApplication()).sendEvent("TIP", "notification cell");
                Glide.with(activity).load(R.drawable.notification_tip).into(icon);
            } else if (Arrays.asList(NOTIFICATIONS_WITH_AVATAR).contains(notification.action) && !notification.actors.isEmpty()) {
                ApiTools.downloadAvatar(activity, notification.actors.get(0), icon);
            }
        }
    }
}
