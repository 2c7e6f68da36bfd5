/*
 * Wraps a library folder together with the id of its owning library and a list of its items. The
 * list starts empty and is filled by callers through getItems. The parcel form is the superclass
 * data, then the items, then the library id.
 */
package com.valleria.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.content.api.LibraryFolder;
import com.valleria.utilities.Collections;

import java.util.ArrayList;
import java.util.List;

public class LibraryFolderWithReferences extends LibraryFolder {
    private List<LibraryItemWithReferences> items = new ArrayList<LibraryItemWithReferences>();
    private long libraryId;

    /**
     * Reads in the same order writeToParcel writes: superclass data, items, library id.
     */
    protected LibraryFolderWithReferences(Parcel in) {
        super(in);
        in.readList(items, LibraryItemWithReferences.class.getClassLoader());
        libraryId = in.readLong();
    }

    /**
     * Copies the library id once at construction; contentLibrary must be non-null or getId throws.
     */
    public LibraryFolderWithReferences(LibraryFolder libraryFolder, ContentLibraryWithReferences contentLibrary) {
        super(libraryFolder);
        libraryId = contentLibrary.getId();
    }

    /**
     * Every folder is tied to the same owning library, and each wrapper starts with no items.
     */
    public static List<LibraryFolderWithReferences> wrapFolders(final ContentLibraryWithReferences contentLibrary, List<LibraryFolder> libraryFolders) {
        List<LibraryFolderWithReferences> wrapped = new ArrayList<LibraryFolderWithReferences>();

        Collections.each(libraryFolders, libraryFolder -> wrapped.add(new LibraryFolderWithReferences(libraryFolder, contentLibrary)));

        return wrapped;
    }

    public static final Parcelable.Creator<LibraryFolderWithReferences> CREATOR = new Parcelable.Creator<LibraryFolderWithReferences>() {
        @Override
        public LibraryFolderWithReferences createFromParcel(Parcel in) {
            return new LibraryFolderWithReferences(in);
        }

        @Override
        public LibraryFolderWithReferences[] newArray(int size) {
            return new LibraryFolderWithReferences[size];
        }
    };

    public List<LibraryItemWithReferences> getItems() {
        return items;
    }

    public long getLibraryId() {
        return libraryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeList(items);
        dest.writeLong(libraryId);
    }
}
