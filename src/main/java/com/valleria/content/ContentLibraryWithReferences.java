/*
 * Wraps a content library so it can also hold its folders and items. Both lists start empty and
 * are filled by callers through the getters. The object travels between Android components as a
 * Parcelable: superclass state goes first, then folders, then items, and the reading constructor
 * must take them in that same order.
 */
package com.valleria.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.content.api.ContentLibrary;
import com.valleria.utilities.Collections;

import java.util.ArrayList;
import java.util.List;

public class ContentLibraryWithReferences extends ContentLibrary {
    private List<LibraryFolderWithReferences> folders = new ArrayList<LibraryFolderWithReferences>();
    private List<LibraryItemWithReferences> items = new ArrayList<LibraryItemWithReferences>();

    private ContentLibraryWithReferences(Parcel in) {
        super(in);
        // Reads in the order writeToParcel wrote: superclass data, then folders, then items; the
        // class loaders let readList rebuild the wrapper types.
        in.readList(folders, LibraryFolderWithReferences.class.getClassLoader());
        in.readList(items, LibraryItemWithReferences.class.getClassLoader());
    }

    public ContentLibraryWithReferences(ContentLibrary rhs) {
        super(rhs);
    }

    /**
     * Builds one wrapper for each library that Collections.each visits; every wrapper starts with
     * empty folder and item lists.
     */
    public static List<ContentLibraryWithReferences> wrapLibraries(List<ContentLibrary> libraries) {
        List<ContentLibraryWithReferences> wrapped = new ArrayList<ContentLibraryWithReferences>();

        Collections.each(libraries, library -> wrapped.add(new ContentLibraryWithReferences(library)));

        return wrapped;
    }

    /**
     * Searches only the folders already added to this wrapper, matching on id.
     */
    public LibraryFolderWithReferences getFolderById(final long folderId) {
        return Collections.find(folders, folder -> folder.getId() == folderId);
    }

    public static final Parcelable.Creator<ContentLibraryWithReferences> CREATOR = new Parcelable.Creator<ContentLibraryWithReferences>() {
        @Override
        public ContentLibraryWithReferences createFromParcel(Parcel in) {
            return new ContentLibraryWithReferences(in);
        }

        @Override
        public ContentLibraryWithReferences[] newArray(int size) {
            return new ContentLibraryWithReferences[size];
        }
    };

    public List<LibraryFolderWithReferences> getFolders() {
        return folders;
    }

    public List<LibraryItemWithReferences> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeList(folders);
        dest.writeList(items);
    }
}
