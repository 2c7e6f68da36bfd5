/*
 * Parcelable model of a cheer that links a CompactUser to a CheerType, with a creation time and
 * removable/editable flags. writeToParcel and the private Parcel constructor must keep the same
 * field order. The nested user and type are written inline through their own writeToParcel and
 * read back through their CREATORs.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

public class Cheer implements Parcelable {

  private static final String TAG = "Cheer";

  /**
   * Id of a cheer that has no server id yet. The no-arg constructor also fills user, cheerType and
   * createdAt (ApiTools.EPOCH), so none is null when parcelled.
   */
  public static final long NEW = -1L;
  private long id;
  private CompactUser user;
  private CheerType cheerType;
  private DateTime createdAt;
  private boolean removable;
  private boolean editable;

  public Cheer() {
    this.id = NEW;
    this.user = new CompactUser();
    this.cheerType = new CheerType();
    this.createdAt = ApiTools.EPOCH;
  }

  public long getId() {
    return id;
  }

  public void setId(final long id) {
    this.id = id;
  }

  public CompactUser getUser() {
    return user;
  }

  public void setUser(final CompactUser user) {
    this.user = user;
  }

  public CheerType getCheerType() {
    return cheerType;
  }

  public boolean isRemovable() {
    return removable;
  }

  public void setRemovable(final boolean removable) {
    this.removable = removable;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(final boolean editable) {
    this.editable = editable;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeLong(this.id);
    // Nested objects are written without a null marker, so user and cheerType must be non-null at
    // this point.
    this.user.writeToParcel(dest, flags);
    this.cheerType.writeToParcel(dest, flags);
    dest.writeSerializable(this.createdAt);
    // Booleans travel as bytes 1 or 0 and read back as true only for 1.
    dest.writeByte(this.removable ? (byte) 1 : 0);
    dest.writeByte(this.editable ? (byte) 1 : 0);
  }

  private Cheer(Parcel in) {
    this.id = in.readLong();
    this.user = CompactUser.CREATOR.createFromParcel(in);
    this.cheerType = CheerType.CREATOR.createFromParcel(in);
    this.createdAt = (DateTime) in.readSerializable();
    this.removable = in.readByte() == 1;
    this.editable = in.readByte() == 1;
  }

  public static final Creator<Cheer> CREATOR = new Creator<Cheer>() {
    @Override
    public Cheer createFromParcel(Parcel source) {
      return new Cheer(source);
    }

    @Override
    public Cheer[] newArray(int size) {
      return new Cheer[size];
    }
  };

}
