/*
 * Holds one comment on an entry and carries it between Android components as a Parcelable. Outside
 * code reads it through getters only. writeToParcel and the private Parcel constructor must stay
 * in step field by field: id, then the user's own fields, then notes, then the creation time, then
 * the removable flag.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * A comment on an entry. A new Comment has id NEW, an empty user, empty notes and EPOCH as
 * creation time.
 */
public class Comment implements Parcelable {

  /**
   * Id of a comment that has not been saved yet.
   */
  public static final long NEW = -1L;
  private long id;
  private CompactUser user;
  private String notes;
  private DateTime createdAt;
  private boolean removable;

  public Comment() {
    this.id = NEW;
    this.user = new CompactUser();
    this.notes = "";
    this.createdAt = ApiTools.EPOCH;
  }

  public long getId() {
    return id;
  }

  public CompactUser getUser() {
    return user;
  }

  public String getNotes() {
    return notes;
  }

  public DateTime getCreatedAt() {
    return createdAt;
  }

  public boolean isRemovable() {
    return removable;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeLong(this.id);
    // The user is written inline with no class name or null marker, so the reader must call
    // CompactUser.CREATOR directly at exactly this point in the stream.
    this.user.writeToParcel(dest, flags);
    dest.writeString(this.notes);
    // The DateTime goes through Java serialization and is cast back on read.
    dest.writeSerializable(this.createdAt);
    // One byte stands for the flag: 1 reads back as true and any other byte as false.
    dest.writeByte(this.removable ? (byte) 1 : 0);
  }

  private Comment(Parcel in) {
    this.id = in.readLong();
    this.user = CompactUser.CREATOR.createFromParcel(in);
    this.notes = in.readString();
    this.createdAt = (DateTime) in.readSerializable();
    this.removable = in.readByte() == 1;
  }

  public static final Creator<Comment> CREATOR = new Creator<Comment>() {
    @Override
    public Comment createFromParcel(Parcel source) {
      return new Comment(source);
    }

    @Override
    public Comment[] newArray(int size) {
      return new Comment[size];
    }
  };

}
