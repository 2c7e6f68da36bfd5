/*
 * Shows one chat conversation as a paged list of messages, with a compose box for text and an
 * image picker for photo messages. The conversation comes from the hosting activity's intent in
 * onViewCreated; the menu, header and view holders then read it without null checks. Fetched pages
 * pass through addEntriesToAdapter, which splits each message into image, video and text pieces,
 * prepends them, and recomputes continuation flags over the whole list. Sending text, uploading an
 * image, or a failed mark-as-read emit on refreshEvents, and refreshEvents() passes only
 * conversation update notifications carrying this conversation's id. Bubble color comes from an
 * intent extra, a cached color, or the dominant color of the partner or team avatar.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImage;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.TeamMembersActivity;
import com.valleria.activities.UserActivity;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.Conversation;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Message;
import com.valleria.content.api.Team;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.content.api.rest.ParcelFDRequestBody;
import com.valleria.utilities.Tools;
import com.valleria.video.vimeo.VimeoAdapter;
import com.valleria.view.Views;
import com.valleria.widgets.AfterTextChangedListener;
import com.valleria.widgets.recycler.PagedRecyclerAdapter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ConversationFragment extends TimeRefreshingPagedFragment<Message> {
    private static final Class TAG = ConversationFragment.class;
    /**
     * Request code for the image chooser started from the upload button; onActivityResult matches
     * on it.
     */
    private static final int PICK_USER_IMAGE_ACTION = 1;

    /**
     * Set in onViewCreated and null before that, which page() and putMessage check for.
     */
    private Conversation conversation;
    private EditText message;
    private ImageView send;
    private ImageView sendEmpty;
    /**
     * Fill color for message bubbles; the dominant-color callback can overwrite it later, and only
     * rows bound after that pick up the new value.
     */
    private int conversationColor;

    public ConversationFragment() {
        // Passes the list layout and the empty-state text to the paged base fragment.
        super(R.layout.conversation_list, R.string.no_messages);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu would not be called for the members and mute actions.
        setHasOptionsMenu(true);
    }

    @Override
    protected PagedRecyclerAdapter<? extends Parcelable> createAdapter() {
        Activity activity = this.getActivity();

        // Each row gets a ConversationViewHolder, and tapping a row opens the sender's profile
        // through UserActivity.launch.
        return new PagedRecyclerAdapter<Message>(
                (parent, viewType) -> {
                    View view = LayoutInflater.from(activity).inflate(R.layout.conversation_message, parent, false);
                    return new ConversationViewHolder(view);
                },
                (view, message) -> UserActivity.launch(activity, message.getFrom())
        ) {
            @Override
            public long getItemId(int position) {
                // Item ids use the message's transient id rather than its position.
                return entries.get(position).getTransientId();
            }
        };
    }

    @Override
    protected Observable<Collection<Message>> page(long page) {
        // With no conversation loaded yet, an empty observable yields no page.
        if (conversation == null) {
            return Observable.empty();
        }

        // Loading the first page also marks the conversation read on the server.
        if (page == 1) {
            markAsRead();
        }

        // The page number is narrowed to int for the API call.
        return api.getMessages(conversation.getId(), (int) page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        message = (EditText) v.findViewById(R.id.edit_text_new_message);
        // Every edit re-evaluates which send icon is shown.
        message.addTextChangedListener(new AfterTextChangedListener(editable -> updateSendIcon()));

        send = (ImageView) v.findViewById(R.id.image_view_send_message);
        send.setOnClickListener(view -> {
            // Whitespace-only input is ignored; the trimmed text becomes the body of a new
            // Message.
            String messageText = message.getText().toString().trim();
            if (messageText.length() > 0) {
                Message m = new Message();
                m.setBody(messageText);
                putMessage(m);
            }
        });
        sendEmpty = (ImageView) v.findViewById(R.id.image_view_send_message_empty);
        ImageView upload = (ImageView) v.findViewById(R.id.image_view_upload_image);
        upload.setOnClickListener(view -> {
            // Opens the cropper library's chooser for an image source; the picked image comes back
            // in onActivityResult under PICK_USER_IMAGE_ACTION.
            startActivityForResult(
                    CropImage.INSTANCE.getPickImageChooserIntent(
                            getContext(),
                            getString(R.string.select_image_source),
                            true,
                            true
                    ), PICK_USER_IMAGE_ACTION
            );
        });
        ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(true);
        // With stacking from the end set just above, the list fills from the bottom; up to 15
        // off-screen rows stay cached and the pool keeps up to 15 recycled views of view type 0.
        listView.setItemViewCacheSize(15);
        listView.getRecycledViewPool().setMaxRecycledViews(0, 15);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent it = getActivity().getIntent();

        // The conversation is read from a fully qualified extra key, and the lines below
        // dereference it directly, so the hosting intent must carry it.
        conversation = it.getParcelableExtra("com.valleria.activities.ConversationActivity.CONVERSATION");
        String cacheKey;
        String partnerAvatarUrl;
        // Direct chats key their cached color by the partner's user id, team chats by "Team" plus
        // the team id; team 42 gives "Team42", which cannot equal a bare numeric user id.
        if (conversation.getPartner() != null) {
            cacheKey = String.valueOf(conversation.getPartner().getId());
            partnerAvatarUrl = conversation.getPartner().getAvatarUrl();
        } else {
            cacheKey = "Team" + conversation.getTeam().id;
            partnerAvatarUrl = conversation.getTeam().avatarUrl;
        }
        // The color falls back from the intent extra, to the color cached under cacheKey, to
        // ConversationActivity.DEFAULT_CONVERSATION_COLOR.
        int defaultConversationColor = ApiTools.getCachedConversationColor(getContext(), cacheKey, ConversationActivity.DEFAULT_CONVERSATION_COLOR);
        conversationColor = it.getIntExtra("com.valleria.activities.ConversationActivity.CONVERSATION_COLOR",
                defaultConversationColor);
        // Only when no color was passed in is the avatar's dominant color computed; its callback
        // replaces conversationColor.
        if (!it.hasExtra("com.valleria.activities.ConversationActivity.CONVERSATION_COLOR")) {
            ApiTools.getDominantColor(
                    getContext(),
                    partnerAvatarUrl,
                    cacheKey,
                    defaultConversationColor,
                    (result, color) -> conversationColor = color
            );
        }

        showConversationHeader(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uploads only for a successful result of this request while a conversation is loaded.
        if (requestCode == PICK_USER_IMAGE_ACTION && resultCode == Activity.RESULT_OK && conversation != null) {
            try {
                Uri uri = CropImage.INSTANCE.getPickImageResultUriContent(getContext(), data);
                // The picked content URI is opened read-only and sent as a JPEG body named
                // image.jpg; failures resolving or opening it fall into the catch below.
                ParcelFileDescriptor fileDescriptor = getContext().getContentResolver().openFileDescriptor(uri, "r");
                ParcelFDRequestBody body = new ParcelFDRequestBody(fileDescriptor, "image.jpg", "image/jpeg");
                // A successful upload emits a refresh so the new image message gets loaded; upload
                // errors go to the shared handler.
                subscriptions.add(
                        progress.start(api.sendImageMessage(conversation.getId(), body), "upload-image")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        sent -> refreshEvents.onNext(null),
                                        ex -> HeiaLoadingSupport.handleException(getActivity(), ex)
                                )
                );
            } catch (Exception e) {
                HeiaLoadingSupport.handleException(getActivity(), e);
            }
        }
    }

    /**
     * Null for one-to-one chats, which the members menu item relies on.
     */
    @Nullable
    private Team getTeam() {
        return conversation.getTeam();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.conversation_status, menu);

        MenuItem members = menu.findItem(R.id.menu_members);
        // The members action appears only in team chats with at least one member.
        members.setVisible(getTeam() != null && getTeam().memberCount > 0);
        members.setOnMenuItemClickListener(item -> showTeamMembers());
        // The members icon is tinted white.
        DrawableCompat.setTint(
                members.getIcon(),
                ContextCompat.getColor(requireContext(), R.color.white)
        );

        // Mute and unmute visibility is set separately so it can be rerun after a toggle.
        updateMenuActions(menu);
    }

    private void updateMenuActions(Menu menu) {
        // Exactly one of mute and unmute is visible, chosen by the conversation's muted flag.
        MenuItem mute = menu.findItem(R.id.menu_mute);
        mute.setVisible(!conversation.isMuted());
        // Muting asks for confirmation first, while unmuting happens immediately.
        mute.setOnMenuItemClickListener(item -> confirmMutingConversation(menu));

        MenuItem unmute = menu.findItem(R.id.menu_unmute);
        unmute.setVisible(conversation.isMuted());
        unmute.setOnMenuItemClickListener(item -> toggleMutedStatus(menu, false));
    }

    private boolean showTeamMembers() {
        // Opens the team member list using this fragment's subscriptions, progress and API;
        // returning true consumes the menu click.
        TeamMembersActivity.Companion.showMembers(
                requireActivity(),
                getTeam(),
                subscriptions,
                progress,
                api
        );

        return true;
    }

    private boolean confirmMutingConversation(Menu menu) {
        // The positive button performs the mute; cancel just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mute_prompt_title)
                .setMessage(R.string.mute_prompt_description)
                .setPositiveButton(R.string.mute, (dialogInterface, i) -> toggleMutedStatus(menu, true))
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();

        return true;
    }

    private boolean toggleMutedStatus(Menu menu, boolean isMuted) {
        // The local muted flag and the menu change only after the server call succeeds; the
        // progress key includes the target state, so muting uses "mute-true".
        subscriptions.add(
                progress.start(api.updateMutedStatus(conversation.getId(), isMuted).observeOn(AndroidSchedulers.mainThread()), "mute-" + isMuted)
                        .subscribe(
                                updated -> {
                                    conversation.setMuted(isMuted);
                                    updateMenuActions(menu);
                                },
                                ex -> HeiaLoadingSupport.handleException(getActivity(), ex)
                        )
        );

        return true;
    }

    @Override
    protected void addEntriesToAdapter(Collection<? extends Message> entries) {
        // Each message may split into several entries; each split list is reversed and every piece
        // inserted at index 0. For pieces [A, B], B goes in first and A then lands above it, so
        // the top reads A, B, and a message later in the collection ends up above earlier ones.
        int insertedCount = 0;
        for (Message m : entries) {
            List<Message> splitMessages = m.splitImagesAndVideos();
            Collections.reverse(splitMessages);
            for (Message splitMessage : splitMessages) {
                adapter.addEntry(0, splitMessage);
                insertedCount++;
            }
        }
        // Continuation depends on neighbouring rows, so flags are recomputed over the whole list,
        // not only the new entries.
        List<Parcelable> currentMessages = adapter.getEntries();
        updateMessageContinuationStates(currentMessages);
        // The new block is announced at the top, and every row after it is marked changed because
        // its continuation flag may have flipped. With 5 inserted into 20 rows, rows 5 through 19
        // (15 items) are marked changed.
        adapter.notifyItemRangeInserted(0, insertedCount);
        if (currentMessages.size() > insertedCount) {
            adapter.notifyItemRangeChanged(insertedCount, currentMessages.size() - insertedCount);
        }
    }

    /**
     * Walks the list top to bottom; a message continues the previous one when both have the same
     * relative-time text and the same sender id. The first message is never a continuation, and
     * since the text is relative to now, grouping follows that text's granularity.
     */
    private void updateMessageContinuationStates(List<Parcelable> messages) {
        DateTime lastDate = null;
        CompactUser lastSender = null;
        for (Parcelable e : messages) {
            Message m = (Message) e;
            m.isContinuationMessage = false;

            if (lastDate != null) {
                CharSequence currentDateText = DateUtils.getRelativeTimeSpanString(m.getCreatedAt().getMillis());
                CharSequence lastDateText = DateUtils.getRelativeTimeSpanString(lastDate.getMillis());
                // lastSender is assigned together with lastDate, so it is set whenever this branch
                // runs.
                boolean fromSameSender = lastSender.getId() == m.getFrom().getId();
                m.isContinuationMessage = currentDateText.equals(lastDateText) && fromSameSender;
            }

            lastDate = m.getCreatedAt();
            lastSender = m.getFrom();
        }
    }

    private void updateSendIcon() {
        // Whitespace-only text counts as empty, showing the empty-send icon instead of the active
        // one.
        int messageLength = message.getText().toString().trim().length();
        boolean shouldShowEmpty = messageLength == 0;

        send.setVisibility(shouldShowEmpty ? View.GONE : View.VISIBLE);
        sendEmpty.setVisibility(shouldShowEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * The activity title becomes the partner's name in one-to-one chats and the team's name
     * otherwise; the host must be a ConversationActivity for the cast.
     */
    private void showConversationHeader(View view) {
        if (view != null && conversation != null) {
            CompactUser other = null;
            if (conversation.getPartner() != null) {
                other = conversation.getPartner();
            }
            String partnerName = other != null ? other.getName() : conversation.getTeam().name;
            ((ConversationActivity) getActivity()).setTitle(partnerName);
        }
    }

    private void markAsRead() {
        // The server is only called when the conversation is flagged unread; on failure, the
        // handler is given a callback that emits a refresh.
        if (conversation.isUnread()) {
            subscriptions.add(
                    progress.startOne(api.updateUnreadStatus(conversation.getId(), false), "mark-as-read")
                            .subscribe(
                                    it -> conversation.setUnread(false),
                                    ex -> HeiaLoadingSupport.handleException(
                                            getActivity(),
                                            ex,
                                            () -> refreshEvents.onNext(null)
                                    )
                            )
            );
        }
    }

    private void putMessage(Message message) {
        if (conversation == null) {
            return;
        }

        // A local api from the application shadows the inherited field for this send.
        ValleRiaAPI2 api = ValleRiaAPI2.get(getActivity().getApplication());
        subscriptions.add(
                progress.startOne(api.sendMessage(conversation.getId(), message), "send-message")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                returned -> {
                                    // On success the keyboard is hidden, the input is cleared
                                    // (which the text listener turns into the empty-send icon),
                                    // and a refresh loads the sent message; failures also trigger
                                    // a refresh.
                                    Tools.hideKeyboard(getActivity());
                                    // this.message is the EditText field, since the parameter
                                    // shadows it.
                                    this.message.setText("");
                                    refreshEvents.onNext(null);
                                },
                                ex -> HeiaLoadingSupport.handleException(
                                        getActivity(),
                                        ex,
                                        () -> refreshEvents.onNext(null)
                                )
                        )
        );
    }

    @Override
    protected void showProgress() {
        super.showProgress();
        // The send button stays disabled while any progress is shown and is re-enabled in
        // hideProgress.
        Views.disable(send);
    }

    @Override
    protected void hideProgress() {
        super.hideProgress();
        Views.enable(send);
    }

    @Override
    protected Observable refreshEvents() {
        // Only Long parameters equal to this conversation's id pass the filter; other types and
        // other conversations are dropped.
        return UpdateNotifier.updateParameters(UpdateNotifier.Type.CONVERSATION)
                .filter(it -> it instanceof Long && ((Long) it) == conversation.getId());
    }

    @Override
    protected boolean isNewestAtTop() {
        // Oldest messages sit at the top and the newest at the bottom, matching stackFromEnd.
        return false;
    }

    /**
     * Holds per-row binding state; the base holder reads date and prefix through the getters to
     * render the created-since text.
     */
    private class ConversationViewHolder extends TimeContainingViewHolder<Message> {
        private boolean fromMe;
        private TextView date;
        private String prefix = "";
        /**
         * Lets the asynchronous Vimeo callback check that this row still shows the message it
         * fetched for.
         */
        private Message boundItem;

        public ConversationViewHolder(View view) {
            super(view);
        }

        @Override
        protected TextView getDate() {
            return date;
        }

        @Override
        protected String getPrefix() {
            return prefix;
        }

        @Override
        public void bind(Message item) {
            boundItem = item;
            // A message is from the local user when the sender id equals the API's local user id.
            fromMe = item.getFrom().getId() == api.getLocalUserId();
            boolean mediaMessage = item.isImage() || item.isVideo();
            // Other people's messages in team chats get the sender's name plus ", " as a date
            // prefix; one-to-one chats and own messages get none.
            prefix = fromMe || conversation.getTeam() == null ? "" : item.getFrom().getName() + ", ";
            // The unused avatar slot is INVISIBLE, not GONE, so it keeps its space in the layout.
            findViewById(R.id.image_view_me).setVisibility(fromMe ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.image_view_other_party).setVisibility(fromMe ? View.INVISIBLE : View.VISIBLE);
            ImageView avatar = (ImageView) findViewById(fromMe ? R.id.image_view_me : R.id.image_view_other_party);
            ApiTools.downloadAvatar(ConversationFragment.this.getActivity(), item.getFrom(), avatar);
            // Continuation messages hide the avatar and drop the separator, visually grouping them
            // with the message above.
            avatar.setVisibility(item.isContinuationMessage ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.view_non_continuation_message_separator).setVisibility(item.isContinuationMessage ? View.GONE : View.VISIBLE);

            // Find and apply bubble background drawable with proper direction.
            updateMessageBubble(item);

            // At most one of the incoming, outgoing and media layouts is visible, chosen by sender
            // and media type.
            findViewById(R.id.layout_incoming_message).setVisibility(!fromMe && !mediaMessage ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_outgoing_message).setVisibility(fromMe && !mediaMessage ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_image).setVisibility(mediaMessage ? View.VISIBLE : View.GONE);
            ImageView imageView = (ImageView) findViewById(R.id.image_view_message);
            // Layout params are reset on every bind so a recycled image view starts at full width
            // and content height.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            if (mediaMessage) {
                findViewById(R.id.layout_image).setVisibility(View.VISIBLE);
                // Images load at the "480" size, and a tap opens the "1080" size in an external
                // viewer.
                if (item.isImage()) {
                    Glide.with(ConversationFragment.this.requireContext())
                            .load(item.getImageUrl("480"))
                            .into(imageView);
                    imageView.setOnClickListener(v -> ConversationFragment.this.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(item.getImageUrl("1080"))
                    )));
                } else if (item.previewUrl != null) {
                    // A video that already has a preview is rendered now; a Vimeo video without
                    // one fetches metadata first, and other videos without a preview get no
                    // preview here.
                    bindVideo(item);
                } else if (item.getType() == Message.Type.VIMEO_VIDEO) {
                    fetchVimeoVideoDetails(item);
                }
                // Media and text rows keep their timestamps in different views; the chosen one is
                // tagged with the creation time for updateCreatedSince.
                date = (TextView) findViewById(R.id.text_view_image_datetime);
            } else {
                Tools.linkify(
                        (TextView) findViewById(fromMe ? R.id.text_view_outgoing_message_text : R.id.text_view_incoming_message_text),
                        item.getBody()
                );
                date = (TextView) findViewById(fromMe ? R.id.text_view_outgoing_datetime : R.id.text_view_incoming_datetime);
            }
            date.setTag(item.getCreatedAt());
            updateCreatedSince();
        }

        private void bindVideo(Message item) {
            ImageView imageView = (ImageView) findViewById(R.id.image_view_message);
            // For kumepa videos the preview is taken at a fixed frame time of 3000000 µs, which is
            // 3 seconds. Other videos pass null.
            Long frameTimeMicros = item.isKumepa() ? 3000000L : null;
            // Renders the preview with the video title into the message image view.
            Tools.renderVideoPreview(
                    ConversationFragment.this.getContext(),
                    ConversationFragment.this.getView(),
                    imageView,
                    item.previewUrl,
                    item.videoTitle,
                    18,
                    frameTimeMicros
            );
            // Tapping the preview opens the player with the YouTube flag, video id and HLS URL
            // stored on the message.
            imageView.setOnClickListener(it -> Tools.showVideo(
                    ConversationFragment.this.getActivity(),
                    subscriptions,
                    progress,
                    item.isYoutube(),
                    item.videoId,
                    item.hlsUrl
            ));
        }

        /**
         * Results are written onto the message itself so a later bind takes the preview path
         * directly; the row is redrawn only if a preview came back and the holder still shows the
         * same message.
         */
        private void fetchVimeoVideoDetails(Message item) {
            VimeoAdapter vimeoAdapter = ((ValleRiaApplication) ConversationFragment.this.getActivity().getApplication()).getVimeoAdapter();
            subscriptions.add(
                    vimeoAdapter.getVideoMetadata(item.videoId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    metadata -> Tools.extractVimeoMetadata(
                                            metadata,
                                            (hlsVideoUrl, videoPreview, videoName) -> {
                                                item.previewUrl = videoPreview;
                                                item.videoTitle = videoName;
                                                item.hlsUrl = hlsVideoUrl;
                                                if (videoPreview != null && boundItem == item) {
                                                    bindVideo(item);
                                                }
                                            }
                                    ),
                                    ex -> HeiaLoadingSupport.handleException(ConversationFragment.this.getActivity(), ex)
                            )
            );
        }

        private void updateMessageBubble(Message item) {
            View bubbleView = findViewById(fromMe ? R.id.layout_outgoing_message_bubble : R.id.layout_incoming_message_bubble);

            // Continuation messages use the bubble variant without the direction tail.
            int bubbleDrawable = fromMe ? R.drawable.outgoing_bubble_bg : R.drawable.incoming_bubble_bg;
            if (item.isContinuationMessage) {
                bubbleDrawable = fromMe ? R.drawable.outgoing_bubble_bg_wo_direction : R.drawable.incoming_bubble_bg_wo_direction;
            }

            Drawable dr = Tools.getDrawable(ConversationFragment.this.getContext(), bubbleDrawable);
            // The conversation color is applied to the drawable before it becomes the bubble
            // background.
            applyBubbleColor(dr, conversationColor);
            bubbleView.setBackground(dr);
        }

        private void applyBubbleColor(Drawable dr, int conversationColor) {
            // Recursively colors the drawable: a GradientDrawable is filled, a RotateDrawable is
            // unwrapped, every layer of a LayerDrawable is visited, and any other type is left
            // unchanged.
            if (dr instanceof GradientDrawable) {
                ((GradientDrawable) dr).setColor(conversationColor);
            } else if (dr instanceof RotateDrawable) {
                applyBubbleColor(((RotateDrawable) dr).getDrawable(), conversationColor);
            } else if (dr instanceof LayerDrawable) {
                LayerDrawable selectorDrawable = (LayerDrawable) dr;
                int numberOfDrawables = selectorDrawable.getNumberOfLayers();
                for (int i = 0; i < numberOfDrawables; i++) {
                    applyBubbleColor(selectorDrawable.getDrawable(i), conversationColor);
                }
            }
        }
    }
}
