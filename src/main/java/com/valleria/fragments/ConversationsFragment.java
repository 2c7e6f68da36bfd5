/*
 * Shows the user's conversations as a paged list of cards that reloads when conversation updates
 * are announced, and lets the user start a new conversation. The start button opens a partner
 * picker for a result. The friend or team it returns is turned into a conversation by the API, and
 * that conversation is opened. Each card shows the partner's or team's avatar and name, the last
 * message, its time and a muted flag. The card also looks up a dominant avatar color, which is
 * handed on when the conversation is opened. Tapping a card clears its unread flag locally and
 * repaints it.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valleria.R;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.PickConversationPartnerActivity;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.Conversation;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Team;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.utilities.Tools;
import com.valleria.widgets.recycler.BindableViewHolder;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;

import java.util.Collection;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fragment class for listing a user's conversations.
 */
public class ConversationsFragment extends TimeRefreshingPagedFragment<Conversation> {
    private static final Class TAG = ConversationsFragment.class;
    /**
     * Request code that ties the picker's result back to onActivityResult; results with any other
     * request code are ignored.
     */
    private static final int SELECT_CONVERSATION_PARTNER = 1;

    public ConversationsFragment() {
        super(R.layout.conversations_list, R.string.no_conversations);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View startNewConversation = view.findViewById(R.id.start_new_conversation);
        // The start button must exist in the conversations_list layout given to the superclass,
        // since findViewById returns null otherwise.
        startNewConversation.setOnClickListener(v -> pickConversationPartner());
    }

    private void pickConversationPartner() {
        Intent intent = new Intent(getActivity(), PickConversationPartnerActivity.class);
        startActivityForResult(intent, SELECT_CONVERSATION_PARTNER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the picker is acted on, so cancelling does nothing. The presence
        // of the "SelectedFriend" extra picks the branch, and every other OK result is read as a
        // team pick under "SelectedTeam".
        if (requestCode == SELECT_CONVERSATION_PARTNER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("SelectedFriend")) {
                    CompactUser friend = data.getParcelableExtra("SelectedFriend");
                    // The fetch-or-create call is tracked by progress under its key and observed
                    // on the main thread, because the success handler starts an activity. Failures
                    // reach an empty handler, so nothing is opened and nothing is shown.
                    subscriptions.add(progress.start(api.fetchOrCreatePersonalConversation(friend.getId())
                            .observeOn(AndroidSchedulers.mainThread()),
                            "fetch-conversation").subscribe(
                            conversation -> ConversationActivity.launch(getActivity(), conversation, null),
                            e -> { })
                    );
                } else {
                    Team team = data.getParcelableExtra("SelectedTeam");
                    subscriptions.add(progress.start(api.fetchOrCreateTeamConversation(team.id)
                            .observeOn(AndroidSchedulers.mainThread()),
                            "fetch-team-conversation").subscribe(
                            conversation -> ConversationActivity.launch(getActivity(), conversation, null),
                            e -> { })
                    );
                }
            }
        }
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
        final Context context = getActivity();
        // Every row is a ConversationViewHolder inflated from conversations_list_item. A tap on a
        // row is routed to markAsReadAndOpenConversation.
        return new PagedRecyclerAdapter<>((parent, viewType) -> {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.conversations_list_item, parent, false);
            return new ConversationViewHolder(view);
        }, this::markAsReadAndOpenConversation);
    }

    @Override
    protected Observable<? extends Collection<Conversation>> page(long page) {
        // The adapter's long page number is narrowed to int for the API call.
        return ValleRiaAPI2.get(getActivity().getApplication()).conversations((int) page);
    }

    @Override
    protected Observable refreshEvents() {
        return UpdateNotifier.updates(UpdateNotifier.Type.CONVERSATION);
    }

    /**
     * The cast holds because createAdapter only creates ConversationViewHolder instances. The
     * color passed is whatever the holder has so far, which is still the default if the color
     * lookup has not answered yet. The unread flag is cleared only on the local item, and the card
     * is repainted at once instead of waiting for a rebind.
     */
    private void markAsReadAndOpenConversation(BindableViewHolder<Conversation> holder, Conversation item) {
        ConversationViewHolder h = (ConversationViewHolder) holder;
        ConversationActivity.launch(getActivity(), item, h.vibrantColor);
        item.setUnread(false);
        h.updateBackground(item);
    }

    private class ConversationViewHolder extends TimeContainingViewHolder<Conversation> {
        public CardView container;
        public ImageView imageView;
        public ImageView mutedImageView;
        public TextView name;
        /**
         * Hands the base holder the date view that shows the time since the last message.
         */
        @Override
        protected TextView getDate() {
            return date;
        }
        public TextView date;
        public TextView body;
        /**
         * Color passed to ConversationActivity when this card is opened; it is reset to the
         * default each time a new lookup starts.
         */
        public int vibrantColor = ConversationActivity.DEFAULT_CONVERSATION_COLOR;
        /**
         * Key of the conversation whose color is currently awaited by this holder.
         */
        private String colorKey;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_conversations_list_item_container);
            imageView = itemView.findViewById(R.id.image_view_conversations_list_item_other_party);
            mutedImageView = itemView.findViewById(R.id.image_view_conversation_muted);
            name = itemView.findViewById(R.id.text_view_conversations_list_item_name);
            date = itemView.findViewById(R.id.text_view_conversations_list_item_date);
            body = itemView.findViewById(R.id.text_view_conversations_list_item_body);
        }

        @Override
        public void bind(Conversation item) {
            // A conversation with a partner is personal, and one without is taken as a team
            // conversation. Color keys are "42" for user 42 and "Team42" for team 42, so a user
            // and a team with the same id never share a key.
            if (item.getPartner() != null) {
                ApiTools.downloadAvatar(getContext(), item.getPartner(), imageView);
                name.setText(item.getPartner().getName());
                fetchConversationColor(
                        item.getPartner().getAvatarUrl(),
                        String.valueOf(item.getPartner().getId())
                );
            } else {
                ApiTools.downloadAvatar(getContext(), item.getTeam(), imageView);
                name.setText(item.getTeam().name);
                fetchConversationColor(
                        item.getTeam().avatarUrl,
                        "Team" + item.getTeam().id
                );
            }

            updateBackground(item);

            // The last message's creation time is stored as the date view's tag before
            // updateCreatedSince runs, so the refreshed text belongs to this item.
            date.setTag(item.getLastMessage().getCreatedAt());

            updateCreatedSince();
            
            body.setText(item.getLastMessage().getBody());
            mutedImageView.setVisibility(item.isMuted() ? View.VISIBLE: View.GONE);
        }

        public void updateBackground(Conversation item) {
            container.setCardBackgroundColor(
                    Tools.getColor(getContext(), item.isUnread() ? R.color.option_selected : R.color.white)
            );
        }

        /**
         * The default color and the key are set before the asynchronous request starts. The
         * callback keeps a color only while the key still matches. So if a recycled holder is
         * rebound to another conversation before the old lookup answers, the late color for the
         * old key is dropped. The default is also the fallback value passed to the lookup.
         */
        private void fetchConversationColor(String url, String key) {
            vibrantColor = ConversationActivity.DEFAULT_CONVERSATION_COLOR;
            colorKey = key;
            ApiTools.getDominantColor(getContext(), url, key, ConversationActivity.DEFAULT_CONVERSATION_COLOR, (bmp, color) -> {
                if (key.equals(colorKey)) {
                    vibrantColor = color;
                }
            });
        }
    }
}
