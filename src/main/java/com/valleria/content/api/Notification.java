/*
 * Carries one notification: who acted, the action code, the related item and an optional
 * conversation, with Parcelable support. The action string sorts a notification into generic
 * requests, friend requests, messages or the general notifications view. writeToParcel and read
 * must keep the same field order.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Notification implements Parcelable {

    public static final long NEW = -1;

    private static final String TAG = "Cheer";

    public long id;
    public String url;
    public List<CompactUser> actors;
    public String action;
    /**
     * Gson fills this field from the JSON key object.
     */
    @SerializedName("object")
    public NotificationItem item;
    public boolean unread;
    public DateTime createdAt;
    public String message;
    public Conversation conversation;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeList(actors);
        dest.writeString(action);
        dest.writeParcelable(item, flags);
        dest.writeInt(unread ? 1 : 0);
        dest.writeSerializable(createdAt);
        // This flag byte tells read whether a conversation follows, since the conversation may be
        // null.
        dest.writeByte((byte) (conversation != null ? 1 : 0));
        if (conversation != null) {
            conversation.writeToParcel(dest, flags);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        public Notification createFromParcel(Parcel in) {
            return read(in);
        }

        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them. Actors and item are resolved with this
     * class's loader.
     */
    private static Notification read(Parcel in) {
        Notification notification = new Notification();
        notification.id = in.readLong();
        notification.url = in.readString();
        notification.actors = new ArrayList<>();
        in.readList(notification.actors, Notification.class.getClassLoader());
        notification.action = in.readString();
        notification.item = in.readParcelable(Notification.class.getClassLoader());
        notification.unread = in.readByte() == 1;
        notification.createdAt = (DateTime) in.readSerializable();
        notification.conversation = in.readByte() != 0
                ? Conversation.CREATOR.createFromParcel(in)
                : null;
        return notification;
    }

    /**
     * action must be non-null: each check calls equals on it, so a null action throws before any
     * category is chosen.
     */
    public boolean isGenericRequest() {
        return action.equals("invited_to_org") ||
                action.equals("invited_to_team") ||
                action.equals("requested_to_join_team") ||
                action.equals("requested_to_become_coach");
    }

    public boolean isFriendRequest() {
        return action.equals("requested_friendship");
    }

    public boolean isMessage() {
        return action.equals("sent_message");
    }

    /**
     * True only when the action is none of the four generic request codes, requested_friendship or
     * sent_message.
     */
    public boolean forNotificationsView() {
        return !isGenericRequest() && !isMessage() && !isFriendRequest();
    }
}
