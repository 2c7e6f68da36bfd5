/*
 * Wraps a library item with the id of its owning library and carries both through parcels,
 * superclass data first and the library id last.
 */
package com.valleria.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.content.api.LibraryItem;
import com.valleria.utilities.Collections;

import java.util.ArrayList;
import java.util.List;

public class LibraryItemWithReferences extends LibraryItem {
    private long libraryId;

    /**
     * A null library is allowed and leaves libraryId at 0.
     */
    public LibraryItemWithReferences(LibraryItem libraryItem, ContentLibraryWithReferences contentLibrary) {
        super(libraryItem);
        if (contentLibrary != null) {
            libraryId = contentLibrary.getId();
        }
    }

    /**
     * Wraps each item against the same library, which may be null, and returns the wrappers in a
     * new list.
     */
    public static List<LibraryItemWithReferences> wrapItems(final ContentLibraryWithReferences contentLibrary, List<LibraryItem> libraryItems) {
        List<LibraryItemWithReferences> wrapped = new ArrayList<LibraryItemWithReferences>();

        Collections.each(libraryItems, libraryItem -> wrapped.add(new LibraryItemWithReferences(libraryItem, contentLibrary)));

        return wrapped;
    }

    public static final Parcelable.Creator<LibraryItemWithReferences> CREATOR = new Parcelable.Creator<LibraryItemWithReferences>() {
        @Override
        public LibraryItemWithReferences createFromParcel(Parcel in) {
            return new LibraryItemWithReferences(in);
        }

        @Override
        public LibraryItemWithReferences[] newArray(int size) {
            return new LibraryItemWithReferences[size];
        }
    };

    public long getLibraryId() {
        return libraryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeLong(libraryId);
    }

    /**
     * Must read the library id after the superclass data, mirroring writeToParcel.
     */
    protected LibraryItemWithReferences(Parcel in) {
        super(in);

        libraryId = in.readLong();
    }
}
