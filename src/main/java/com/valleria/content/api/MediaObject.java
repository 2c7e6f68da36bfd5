/*
 * A media record (ids, links, type, notes, creation time) that parcels itself, writing createdAt
 * through Java serialization. Equality and hash code use only id, so two objects with the same id
 * match in sets and maps even when their other fields differ.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * Content media.
 */
public class MediaObject implements Parcelable {

    public long id;
    public String url;
    public String type;
    public String imageUrl;
    public String contentUrl;
    public String notes;
    public DateTime createdAt;

    public MediaObject() {
        // New objects start at ApiTools.EPOCH rather than null.
        createdAt = ApiTools.EPOCH;
    }

    public MediaObject(Parcel in) {
        id = in.readLong();
        url = in.readString();
        type = in.readString();
        imageUrl = in.readString();
        contentUrl = in.readString();
        notes = in.readString();
        // Must be read at the same position where writeToParcel wrote createdAt, after notes.
        createdAt = (DateTime) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(imageUrl);
        dest.writeString(contentUrl);
        dest.writeString(notes);
        dest.writeSerializable(createdAt);
    }

    @Override
    public boolean equals(Object otherObject) {
        // Subclasses of MediaObject also compare equal when their ids match.
        if (otherObject != null && otherObject instanceof MediaObject) {
            MediaObject other = (MediaObject) otherObject;
            return other.id == this.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, e.g. id 1 gives 1,
        // and id 4294967296 also gives 1.
        return (int) (id ^ (id >>> 32));
    }

    public static final Parcelable.Creator<MediaObject> CREATOR = new Parcelable.Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };
}
