/*
 * Parcelable model for a feed row: a view-type code plus the fields the matching holder reads,
 * which are an entry, a header string or a first-use action. Each constructor sets the view type
 * from the argument it receives, and type() maps entry classes to codes. writeToParcel and the
 * parcel constructor handle the fields in the same order.
 */
package com.valleria.widgets.recycler;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.content.api.Entry;
import com.valleria.content.api.Megaphone;
import com.valleria.content.api.TextEntry;
import com.valleria.content.api.Tip;

public class RecyclerItem implements Parcelable {

    /**
     * The view-type codes, distinct values 0 through 6, that the adapter and holders switch on.
     */
    public static final int MAIN_HEADER = 0;
    public static final int HEADER = 1;
    public static final int FEED_ENTRY = 2;
    public static final int FEED_MEGAPHONE = 3;
    public static final int TEXT_ENTRY = 4;
    public static final int SEPARATOR = 5;
    public static final int FIRST_USE_ACTION = 6;

    public int viewType;
    public Entry entry;
    public String header;
    /**
     * Defaults to ADD_FRIENDS, so it is non-null unless set otherwise and writeToParcel can take
     * its ordinal.
     */
    public Action action = Action.ADD_FRIENDS;

    public RecyclerItem(Parcel parcel) {
        this.viewType = parcel.readInt();
        // This class's loader is used to resolve the entry's concrete class.
        this.entry = parcel.readParcelable(RecyclerItem.class.getClassLoader());
        this.header = parcel.readString();
        // The action is stored as its ordinal; for example, 2 reads back as START_GPS_TRACKING.
        // Reordering the enum constants therefore changes how parcels read back.
        this.action = Action.values()[parcel.readInt()];
    }

    public RecyclerItem(int viewType) {
        this.viewType = viewType;
    }

    public RecyclerItem(Entry entry) {
        this.entry = entry;
        // The type comes from the entry's runtime class, so a TextEntry passed as an Entry still
        // gets TEXT_ENTRY.
        this.viewType = type(entry);
    }

    public RecyclerItem(TextEntry textEntry) {
        this.entry = textEntry;
        this.viewType = TEXT_ENTRY;
    }

    public RecyclerItem(Action action) {
        this.viewType = FIRST_USE_ACTION;
        this.action = action;
    }

    public RecyclerItem(String header) {
        this.viewType = HEADER;
        this.header = header;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(viewType);
        parcel.writeParcelable(entry, flags);
        parcel.writeString(header);
        parcel.writeInt(action.ordinal());
    }

    public static final Parcelable.Creator<RecyclerItem> CREATOR = new Creator<RecyclerItem>() {
        @Override
        public RecyclerItem createFromParcel(Parcel parcel) {
            return new RecyclerItem(parcel);
        }

        @Override
        public RecyclerItem[] newArray(int i) {
            return new RecyclerItem[i];
        }
    };

    /**
     * Checks TextEntry first, then Megaphone or Tip, which both map to FEED_MEGAPHONE. Anything
     * else, including null, becomes FEED_ENTRY.
     */
    public static int type(Entry entry) {
        return entry instanceof TextEntry
                ? TEXT_ENTRY
                : (entry instanceof Megaphone || entry instanceof Tip)
                ? FEED_MEGAPHONE
                : FEED_ENTRY;
    }

    public enum Action {
        ADD_FRIENDS, CONNECT_WEARABLES, START_GPS_TRACKING, LOG_ACTIVITY
    }
}
