/*
 * Holds a content library's id, name, links, description and root folder ids as a Parcelable, and
 * provides regular expressions for web links to library items and folders.
 * internalizeContentLibraryLinks uses two of these patterns to rewrite every matching web link
 * inside a piece of text into the app's own valleria scheme, item links first and then library or
 * folder links. Instances come only from copying another instance or from a Parcel.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentLibrary implements Parcelable {

    /**
     * Captures the numeric library id in group 1 and the item id in group 2, accepting exercises,
     * library or kirjasto paths with item, items or kohde segments.
     */
    public static final String CONTENT_LIBRARY_ITEM_PATTERN = "https://www.sportsapp.example/(?:exercises|library|kirjasto)/(\\d+)/(?:items?|kohde)/(\\d+)";
    /**
     * Group 1 captures the whole path after the host, such as library/12 or library/12/folders/7,
     * so it can be reused under the app scheme.
     */
    public static final String CONTENT_LIBRARY_FOLDER_PATTERN = "https://www.sportsapp.example/((?:exercises|library|kirjasto)/(?:\\d+)(?:/(?:folders?|kansio)/(?:\\d+))?)";
    public static final String CONTENT_PATTERN = "https://www.sportsapp.example/((?:exercises|library|kirjasto)/(?:\\d+)/(?:items?|kohde)/(?:\\d+))";
    /**
     * Like the folder pattern, but captures the library id in group 1 and the optional folder id
     * in group 2.
     */
    public static final String CONTENT_LIBRARY_PATTERN = "https://www.sportsapp.example/(?:exercises|library|kirjasto)/(\\d+)(?:/(?:folders?|kansio)/(\\d+))?";

    private long id = -1;
    private String name = "";
    private String url = "";
    private String backgroundImageUrl = "";
    private String description = "";
    /**
     * Starts as the shared immutable empty list; the Parcel constructor replaces it with an
     * ArrayList before reading.
     */
    private List<Long> rootFoldersIds = Collections.emptyList();

    public ContentLibrary(ContentLibrary other) {
        id = other.id;
        name = other.name;
        url = other.url;
        backgroundImageUrl = other.backgroundImageUrl;
        description = other.description;
        // Assigns the same list instance as the source, so both objects share it.
        rootFoldersIds = other.rootFoldersIds;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<Long> getRootFoldersIds() {
        return rootFoldersIds;
    }

    public String getDescription() {
        return description;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    // Parcelable

    public static final Parcelable.Creator<ContentLibrary> CREATOR
            = new Parcelable.Creator<ContentLibrary>() {
        public ContentLibrary createFromParcel(Parcel in) {
            return new ContentLibrary(in);
        }

        public ContentLibrary[] newArray(int size) {
            return new ContentLibrary[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeString(url);
        out.writeString(backgroundImageUrl);
        out.writeString(description);
        out.writeList(rootFoldersIds);
    }

    protected ContentLibrary(Parcel in) {
        id = in.readLong();
        name = in.readString();
        url = in.readString();
        backgroundImageUrl = in.readString();
        description = in.readString();
        // readList adds to the given list, so it must be mutable
        rootFoldersIds = new ArrayList<>();
        in.readList(rootFoldersIds, Long.class.getClassLoader());
    }

    /**
     * Returns null for null input; text without matching links comes back unchanged.
     */
    public static String internalizeContentLibraryLinks(String contentLibraryLink) {
        if (contentLibraryLink == null) {
            return null;
        }

        Matcher internalURLMatcher = Pattern.compile(CONTENT_PATTERN)
                .matcher(contentLibraryLink);
        // replaceFirst resets the matcher and replaces the first match in the whole string, so the
        // matcher is rebound to the new text on each pass. The loop ends because a rewritten link
        // no longer starts with the https prefix; e.g. an item link with path library/12/items/34
        // becomes the valleria scheme followed by library/12/items/34.
        while (internalURLMatcher.find()) {
            contentLibraryLink = internalURLMatcher.replaceFirst(
                    "valleria" + "://" + internalURLMatcher.group(1));
            internalURLMatcher = internalURLMatcher.reset(contentLibraryLink);
        }
        // Second pass handles library and folder links, e.g. a kirjasto/5/kansio/7 path becomes
        // that same path under the valleria scheme; item links have already been rewritten by this
        // point.
        internalURLMatcher = Pattern.compile(CONTENT_LIBRARY_FOLDER_PATTERN)
                .matcher(contentLibraryLink);
        while (internalURLMatcher.find()) {
            contentLibraryLink = internalURLMatcher.replaceFirst(
                    "valleria" + "://" + internalURLMatcher.group(1));
            internalURLMatcher = internalURLMatcher.reset(contentLibraryLink);
        }
        return contentLibraryLink;
    }
}
