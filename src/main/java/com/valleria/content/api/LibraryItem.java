/*
 * Wraps one library entry whose type is named by the kind string (Program, Survey, Video or
 * WorkoutPackage), together with its ids and links, and parcels it. kindToClass maps the kind to
 * the entry's class. Both the Parcel constructor and the JSON deserializer use it to pick the
 * entry type. The typed getters cast entry without checks and rely on kind matching it. getTitle
 * and getDescription dispatch on kind and turn null into an empty string.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LibraryItem implements Parcelable {

    private String kind = "";
    /**
     * Has no default, so it stays null unless a constructor sets it.
     */
    private String canonicalUrl;
    /**
     * Holds the Program, Survey, LibraryVideo or WorkoutPackage that matches kind, or null for any
     * other kind.
     */
    private Parcelable entry;
    private long folderId = -1;
    private long id = -1;
    private String url = "";

    public LibraryItem() {
    }

    /**
     * A null source leaves every field at its default. The entry object is shared with the source,
     * not copied.
     */
    public LibraryItem(LibraryItem otherItem) {
        if (otherItem != null) {
            canonicalUrl = otherItem.canonicalUrl;
            entry = otherItem.entry;
            folderId = otherItem.folderId;
            id = otherItem.id;
            kind = otherItem.kind;
            url = otherItem.url;
        }
    }

    public LibraryItem(String canonicalUrl, Parcelable entry, long folderId, long id, String kind, String url) {
        this.canonicalUrl = canonicalUrl;
        this.entry = entry;
        this.folderId = folderId;
        this.id = id;
        this.kind = kind;
        this.url = url;
    }

    protected LibraryItem(Parcel in) {
        kind = in.readString();
        canonicalUrl = in.readString();

        // The entry's class supplies the class loader for readParcelable; an unknown kind falls
        // back to this class's loader.
        Class classRef = kindToClass(kind);
        // The entry slot is always read; for an unknown kind, entry stays null.
        Parcelable readEntry = in.readParcelable(classRef != null
                ? classRef.getClassLoader() : LibraryItem.class.getClassLoader());
        // The value is read before being dropped so that folderId, id and url are then read from
        // the position writeToParcel left them at.
        if (classRef != null) {
            entry = readEntry;
        }

        folderId = in.readLong();
        id = in.readLong();
        url = in.readString();
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public Parcelable getEntry() {
        return entry;
    }

    public long getFolderId() {
        return folderId;
    }

    public long getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Casts without checking kind, so callers test isProgram first; a mismatched entry throws
     * ClassCastException and a null entry returns null.
     */
    public Program getProgram() {
        return (Program) entry;
    }

    public Survey getSurvey() {
        return (Survey) entry;
    }

    public LibraryVideo getVideo() {
        return (LibraryVideo) entry;
    }

    public WorkoutPackage getWorkoutPackage() {
        return (WorkoutPackage) entry;
    }

    public boolean isProgram() {
        return "Program".equals(kind);
    }

    public boolean isSurvey() {
        return "Survey".equals(kind);
    }

    public boolean isVideo() {
        return "Video".equals(kind);
    }

    public boolean isWorkout() {
        return "WorkoutPackage".equals(kind);
    }

    /**
     * Any kind outside the four known ones leaves the title empty.
     */
    public String getTitle() {
        String title = "";
        if (isProgram()) {
            title = getProgram().getTitle();
        } else if (isSurvey()) {
            title = getSurvey().getTitle();
        } else if (isVideo()) {
            title = getVideo().getTitle();
        } else if (isWorkout()) {
            title = getWorkoutPackage().getTitle();
        }
        // A null title from the entry becomes an empty string.
        return title != null ? title : "";
    }

    public String getDescription() {
        String text = "";
        if (isProgram()) {
            Program program = getProgram();
            text = program.getDescription();
            String subtitle = program.getSubtitle();
            // For a program, a non-empty subtitle replaces the description; a null or "" subtitle
            // keeps the description.
            if (subtitle != null && !subtitle.isEmpty()) {
                text = subtitle;
            }
        } else if (isSurvey()) {
            text = getSurvey().getDescription();
        } else if (isVideo()) {
            text = getVideo().getDescription();
        } else if (isWorkout()) {
            text = getWorkoutPackage().getDescription();
        }
        return text != null ? text : "";
    }

    /**
     * Matches are exact and case-sensitive. Any other string, or null, returns null, and callers
     * treat that as having no typed entry.
     */
    public static Class kindToClass(String kind) {
        if ("Program".equals(kind)) {
            return Program.class;
        } else if ("Survey".equals(kind)) {
            return Survey.class;
        } else if ("Video".equals(kind)) {
            return LibraryVideo.class;
        } else if ("WorkoutPackage".equals(kind)) {
            return WorkoutPackage.class;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind);
        dest.writeString(canonicalUrl);
        // writeParcelable records the entry's class name with its data, which lets the reader
        // rebuild the right type.
        dest.writeParcelable(entry, flags);
        dest.writeLong(folderId);
        dest.writeLong(id);
        dest.writeString(url);
    }

    public static final Creator<LibraryItem> CREATOR = new Creator<LibraryItem>() {
        @Override
        public LibraryItem createFromParcel(Parcel in) {
            return new LibraryItem(in);
        }

        @Override
        public LibraryItem[] newArray(int size) {
            return new LibraryItem[size];
        }
    };
}
