/*
 * Holds one chat message, carries it between Android components as a Parcelable, and can split its
 * body into text, image and video pieces. Each construction takes a fresh negative transient id
 * from a shared counter. The body is rewritten through ContentLibrary on the first getBody call,
 * and a missing type is worked out from imageUrl the first time it is needed. splitImagesAndVideos
 * scans the body for video and image URLs in a fixed order, shortening it as it goes, and wraps
 * each match in a copy whose type picks the field that holds it.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class Message implements Parcelable {

    /**
     * Id set by the no-argument constructor for a message that has no server id yet.
     */
    public static final long NEW = -1;

    /**
     * Matches an http or https URL without whitespace that ends in .jpg, .jpeg or .png, plus any
     * query or fragment after the extension.
     */
    public static final Pattern IMAGE_PATTERN =
            Pattern.compile("http(s)?://[^\\s]*\\.(?:jpg|jpeg|png)(?:(?:#|\\?)?[^\\s]*)?");

    /**
     * writeToParcel stores the ordinal, so reordering these constants changes how parcelled
     * messages are read back.
     */
    public static enum Type {
        MESSAGE, INTERNAL_IMAGE, EXTERNAL_IMAGE, YOUTUBE_VIDEO, VIMEO_VIDEO, KUMEPA_VIDEO
    }

    /**
     * Shared by all instances: each new message takes the next lower value, first -2, then -3, so
     * transient ids are distinct within the process.
     */
    private static AtomicLong transientIdGenerator = new AtomicLong(-1);
    private long id;
    private CompactUser from;
    private CompactUser to;
    private String conversationUrl;
    private String url;
    private String body = "";
    private boolean unread;
    private DateTime createdAt;
    private String imageUrl;
    private Type type;
    private long transientId;

    public String videoId;

    //These values are used for conversation continuation
    public boolean isContinuationMessage;

    /**
     * Parcelled together with the body, so a restored message does not rewrite its links a second
     * time.
     */
    private boolean internalized = false;

    //These are kumepa video values
    public String previewUrl;
    public String hlsUrl;
    public String videoTitle;

    public Message() {
        internalized = false;
        id = NEW;
        from = new CompactUser();
        conversationUrl = "";
        url = "";
        unread = false;
        createdAt = ApiTools.EPOCH;
        transientId = transientIdGenerator.decrementAndGet();
    }

    private Message(Parcel in) {
        internalized = false;
        id = in.readLong();
        from = CompactUser.CREATOR.createFromParcel(in);
        if (in.readByte() != 0) {
            to = CompactUser.CREATOR.createFromParcel(in);
        }
        conversationUrl = in.readString();
        url = in.readString();
        body = in.readString();
        unread = in.readByte() == 1;
        createdAt = (DateTime) in.readSerializable();
        imageUrl = in.readString();
        videoId = in.readString();
        type = Type.values()[in.readInt()];
        isContinuationMessage = in.readByte() != 0;
        internalized = in.readByte() != 0;
        previewUrl = in.readString();
        hlsUrl = in.readString();
        videoTitle = in.readString();
        transientId = in.readLong();
    }

    /**
     * Builds one split piece. Other fields come from copy, and the user objects are shared rather
     * than cloned. The body goes to the field that its type uses. A YouTube id also yields a
     * preview image URL built from that id, and a Kumepa URL serves as both the preview and the
     * stream.
     */
    public Message(Message copy, String body, Type type) {
        internalized = false;
        id = copy.id;
        from = copy.from;
        to = copy.to;
        conversationUrl = copy.conversationUrl;
        url = copy.url;
        unread = copy.unread;
        createdAt = copy.createdAt;
        this.type = type;
        if (type == Type.YOUTUBE_VIDEO || type == Type.VIMEO_VIDEO) {
            videoId = body;
            if (type == Type.YOUTUBE_VIDEO)
                previewUrl = String.format("https://img.youtube.com/vi/%s/maxresdefault.jpg", videoId);
        } else if (type == Type.KUMEPA_VIDEO) {
            previewUrl = body;
            hlsUrl = body;
        } else if (type == Type.INTERNAL_IMAGE || type == Type.EXTERNAL_IMAGE) {
            imageUrl = body;
        } else {
            this.body = body;
        }
        transientId = transientIdGenerator.decrementAndGet();
    }

    public long getId() {
        return id;
    }

    public long getTransientId() {
        return transientId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CompactUser getFrom() {
        return from;
    }

    public void setFrom(CompactUser from) {
        this.from = from;
    }

    public CompactUser getTo() {
        return to;
    }

    public void setTo(CompactUser to) {
        this.to = to;
    }

    public String getConversationUrl() {
        return conversationUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Rewrites links once and caches the result through internalized. Text set later with setBody
     * is returned unchanged because the flag stays set.
     */
    public String getBody() {
        if (!this.internalized) {
            this.body = ContentLibrary.internalizeContentLibraryLinks(body);
            this.internalized = true;
        }
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isUnread() {
        return unread;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    /**
     * Internal images swap scale in for the {size} placeholder, so a/{size}/b.png with scale large
     * gives a/large/b.png. Videos return previewUrl, which the copy constructor leaves unset for
     * Vimeo.
     */
    public String getImageUrl(String scale) {
        if (isVideo()) {
            return previewUrl;
        } else if (getType() == Type.INTERNAL_IMAGE) {
            return imageUrl.replace("{size}", scale);
        } else {
            return imageUrl;
        }
    }

    /**
     * Decides once from imageUrl: null or empty gives MESSAGE, anything else gives INTERNAL_IMAGE,
     * and the result is kept in the field.
     */
    public Type getType() {
        if (type == null) {
            type = TextUtils.isEmpty(imageUrl) ? Type.MESSAGE : Type.INTERNAL_IMAGE;
        }
        return type;
    }

    public boolean isImage() {
        return getType() == Type.INTERNAL_IMAGE || getType() == Type.EXTERNAL_IMAGE;
    }

    public boolean isVideo() {
        return isVimeo() || isYoutube() || isKumepa();
    }

    public boolean isYoutube() {
        return getType() == Type.YOUTUBE_VIDEO;
    }

    public boolean isVimeo() {
        return getType() == Type.VIMEO_VIDEO;
    }

    public boolean isKumepa() {
        return getType() == Type.KUMEPA_VIDEO;
    }

    /**
     * Shortens this message's body as a side effect. Trace for 'hi Y see P bye', with Y a YouTube
     * link and P a png link: the YouTube pass adds 'hi' and Y's id, leaving 'see P bye'. The image
     * pass adds 'see' and P, leaving 'bye'. This message then follows, carrying 'bye'.
     */
    public List<Message> splitImagesAndVideos() {

        List<Message> messages = new ArrayList<>();
        match(messages, Video.YOUTUBE_PATTERN, Type.YOUTUBE_VIDEO, 1);
        match(messages, Video.VIMEO_PATTERN, Type.VIMEO_VIDEO, 1);
        match(messages, Video.KUMEPA_PATTERN, Type.KUMEPA_VIDEO, 0);
        match(messages, IMAGE_PATTERN, Type.EXTERNAL_IMAGE, 0);

        // Kept only if text or a non-text type remains. An image with leftover text gets that text
        // as an extra MESSAGE piece.
        if (getType() != Type.MESSAGE || !body.isEmpty()) {
            messages.add(this);
            if (isImage() && !body.isEmpty()) {
                messages.add(new Message(this, getBody(), Type.MESSAGE));
            }
        }

        return messages;
    }

    /**
     * gr chooses the payload: group 1 for the captured YouTube or Vimeo id, and group 0 for the
     * whole Kumepa or image URL. Text before a match that is blank after trimming is dropped.
     */
    private void match(List<Message> messages, Pattern pattern, Type type, int gr) {
        Matcher matcher = pattern.matcher(body);

        while (matcher.find()) {

            if (matcher.start() > 0) {
                String textBefore = body.substring(0, matcher.start()).trim();
                if (!textBefore.isEmpty()) {
                    messages.add(new Message(this, textBefore, Type.MESSAGE));
                }
            }

            String videoId = matcher.group(gr);
            String rest = body.substring(matcher.end()).trim();
            // Resetting onto the shortened body keeps later find results and substrings indexed
            // into the same string.
            body = rest;
            matcher.reset(rest);

            messages.add(new Message(this, videoId, type));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Settles a lazily derived type first, because ordinal() on a null type would fail.
        Type type = getType(); // ensure type is calculated.
        dest.writeLong(id);
        from.writeToParcel(dest, flags);
        dest.writeByte((byte) (to != null ? 1 : 0));
        if (to != null) {
            to.writeToParcel(dest, flags);
        }
        dest.writeString(conversationUrl);
        dest.writeString(url);
        dest.writeString(body);
        dest.writeByte((byte) (unread ? 1 : 0));
        dest.writeSerializable(createdAt);
        dest.writeString(imageUrl);
        dest.writeString(videoId);
        dest.writeInt(type.ordinal());
        dest.writeByte((byte) (isContinuationMessage ? 1 : 0));
        dest.writeByte((byte) (internalized ? 1 : 0));
        dest.writeString(previewUrl);
        dest.writeString(hlsUrl);
        dest.writeString(videoTitle);
        dest.writeLong(transientId);
    }

    public final static Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
