/*
 * Parcelable, JSON-convertible cheer type identified by an int id, with an icon URL, a byte level
 * and a name. equals and hashCode use the id alone. The parcel order id, iconUrl, level, name must
 * match between writeToParcel and the private constructor, and fromJSON reads the same keys toJSON
 * writes.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.utilities.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheerType implements Parcelable, JSONable {

  public static final int NEW = -1;

  private int id;
  private String iconUrl;
  private byte level;
  private String name;

  /**
   * A new type has id and level -1 (NEW narrowed to byte) and empty strings, so the getters return
   * non-null values until a setter or fromJSON changes them.
   */
  public CheerType() {
    this.id = NEW;
    this.iconUrl = "";
    this.level = NEW;
    this.name = "";
  }

  public int getId() {
    return id;
  }

  public void setId(final int id) {
    this.id = id;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(final String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.iconUrl);
    dest.writeByte(this.level);
    dest.writeString(this.name);
  }

  private CheerType(Parcel in) {
    this.id = in.readInt();
    this.iconUrl = in.readString();
    this.level = in.readByte();
    this.name = in.readString();
  }

  public static final Creator<CheerType> CREATOR = new Creator<CheerType>() {
    @Override
    public CheerType createFromParcel(Parcel source) {
      return new CheerType(source);
    }

    @Override
    public CheerType[] newArray(int size) {
      return new CheerType[size];
    }
  };

  @Override
  public JSONObject toJSON() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", this.id);
      jsonObject.put("icon_url", this.iconUrl);
      jsonObject.put("level", this.level);
      jsonObject.put("name", this.name);
    } catch (JSONException e) {
    }
    return jsonObject;
  }

  @Override
  public void fromJSON(final JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    this.id = jsonObject.optInt("id", this.id);
    this.iconUrl = jsonObject.optString("icon_url");
    this.level = (byte) jsonObject.optInt("level");
    this.name = jsonObject.optString("name");
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + this.id;
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final CheerType other = (CheerType) obj;
    if (this.id != other.id) {
      return false;
    }
    return true;
  }
}
