/*
 * Represents a message thread, either with a team or with a single partner user, along with its
 * last message and unread and muted flags, and carries it between Android components as a
 * Parcelable. Nested objects are written by their own writeToParcel after a presence byte and are
 * read back through their CREATORs only when that byte is non-zero. A new instance has an UNKNOWN
 * user id, an empty url and a fresh Message as its last message.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {

    public static final long UNKNOWN = -1;

    private long id;
    private Team group;
    private CompactUser partner;
    private Long userId;
    private String url;
    private Message lastMessage;
    private boolean unread;
    private boolean muted;

    /**
     * id stays 0 and team and partner stay null; only the Parcel constructor fills them.
     */
    public Conversation() {
        userId = UNKNOWN;
        url = "";
        lastMessage = new Message();
        unread = false;
    }

    public long getId() {
        return id;
    }

    public Team getTeam() {
        return group;
    }

    public CompactUser getPartner() {
        return partner;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }


    // Parcelable

    public static final Parcelable.Creator<Conversation> CREATOR
            = new Parcelable.Creator<Conversation>() {
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        // Each nullable nested object is preceded by a flag byte, 1 when present, so the reader
        // knows whether to parse it; the Parcel constructor must consume these in this exact
        // order.
        out.writeByte((byte) (group != null ? 1 : 0));
        if (group != null) {
            group.writeToParcel(out, flags);
        }
        out.writeByte((byte) (partner != null ? 1 : 0));
        if (partner != null) {
            partner.writeToParcel(out, flags);
        }
        // Written as a Serializable so that a null Long survives the round trip; the reader casts
        // it back to Long.
        out.writeSerializable(userId);
        out.writeString(url);
        out.writeByte((byte) (lastMessage == null ? 0 : 1));
        if (lastMessage != null) {
            lastMessage.writeToParcel(out, flags);
        }
        out.writeByte((byte) (unread ? 1 : 0));
        out.writeByte((byte) (muted ? 1 : 0));
    }

    private Conversation(Parcel in) {
        id = in.readLong();
        group = in.readByte() != 0 ? Team.CREATOR.createFromParcel(in) : null;
        partner = in.readByte() != 0 ? CompactUser.CREATOR.createFromParcel(in) : null;
        userId = (Long) in.readSerializable();
        url = in.readString();
        lastMessage = in.readByte() != 0 ? Message.CREATOR.createFromParcel(in) : null;
        unread = in.readByte() == 1;
        muted = in.readByte() == 1;
    }
}
