/*
 * Holds one library folder's metadata (counts, links, parent and child folder ids) and carries it
 * across Android Parcels. writeToParcel and the Parcel constructor handle the same fields in the
 * same order, so the two must change together. A null parent id is written as -1 and read back as
 * null. The copy constructor and getSubfoldersIds pass on the same subfolder list object rather
 * than a copy.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibraryFolder implements Parcelable {

    /**
     * Defaults to -1 for a folder built with the no-argument constructor.
     */
    private long id = -1;
    private String name = "";
    private String description = "";
    private int programCount = 0;
    private int surveyCount = 0;
    private String url = "";
    private int videoCount = 0;
    private String backgroundImageUrl = "";
    /**
     * Null means no parent. Because the parcel round trip maps null to -1 and -1 back to null, a
     * real parent id of -1 would also come back as null.
     */
    private Long parentFolderId = null;
    /**
     * Starts as an immutable empty list. Only the Parcel constructor replaces it with a mutable
     * ArrayList.
     */
    private List<Long> subfoldersIds = Collections.emptyList();

    public LibraryFolder() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * field read from the parcel.
     */
    protected LibraryFolder(Parcel in) {
        id = in.readLong();
        name = in.readString();
        programCount = in.readInt();
        surveyCount = in.readInt();
        url = in.readString();
        videoCount = in.readInt();
        description = in.readString();
        backgroundImageUrl = in.readString();
        // readLong returns a primitive that is boxed here, so null is restored by the -1 check
        // below.
        parentFolderId = in.readLong();

        if (parentFolderId == -1) {
            parentFolderId = null;
        }

        // readList adds to the list, so it has to be mutable
        subfoldersIds = new ArrayList<>();
        in.readList(subfoldersIds, Long.class.getClassLoader());
    }

    // Copy constructor
    public LibraryFolder(LibraryFolder folder) {
        this.id = folder.id;
        this.name = folder.name;
        this.programCount = folder.programCount;
        this.surveyCount = folder.surveyCount;
        this.url = folder.url;
        this.videoCount = folder.videoCount;
        this.description = folder.description;
        this.backgroundImageUrl = folder.backgroundImageUrl;
        this.parentFolderId = folder.parentFolderId;
        // Assigns the same list object rather than copying it, so both folders see any change made
        // to it.
        this.subfoldersIds = folder.subfoldersIds;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getProgramCount() {
        return programCount;
    }

    public int getSurveyCount() {
        return surveyCount;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public Long getParentFolderId() {
        return parentFolderId;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public List<Long> getSubfoldersIds() {
        return subfoldersIds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(programCount);
        dest.writeInt(surveyCount);
        dest.writeString(url);
        dest.writeInt(videoCount);
        dest.writeString(description);
        dest.writeString(backgroundImageUrl);
        // writeLong takes a primitive and cannot carry null, so null is written as -1 for the
        // reader to map back.
        dest.writeLong(parentFolderId == null ? -1 : parentFolderId);
        dest.writeList(subfoldersIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LibraryFolder> CREATOR = new Creator<LibraryFolder>() {
        @Override
        public LibraryFolder createFromParcel(Parcel in) {
            return new LibraryFolder(in);
        }

        @Override
        public LibraryFolder[] newArray(int size) {
            return new LibraryFolder[size];
        }
    };
}
