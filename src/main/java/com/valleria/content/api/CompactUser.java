/*
 * Models a user as shown in social listings: identity, name, avatar and profile links, location,
 * training goal, a friendship status string and a reason string for suggestions. Display text is
 * built on demand: getName joins the name parts, getLocation turns a country code into a localized
 * country name and joins it with the city, and getDescriptionForFriendListing picks one of reason,
 * training goal or location. The friendship helpers compare the status string with fixed values,
 * equality and hashing depend only on the id, and the object travels between Android components as
 * a Parcelable.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.valleria.utilities.Tools;

import java.util.Locale;

public class CompactUser implements Parcelable {

    public static final long UNKNOWN = -1;

    /**
     * Four fixed ids checked by isValleRia; a user whose id equals any one of them makes it return
     * true.
     */
    public static final long VALLERIA_ID_1 = 367858473253L;
    public static final long VALLERIA_ID_2 = 352088261648L;
    public static final long VALLERIA_ID_3 = 388567730224L;
    public static final long VALLERIA_ID_4 = 528794283785L;

    private long id;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String url;
    private String country;
    private String city;
    private String trainingFor;
    private String friendshipStatus;
    private String pymkReason;

    public CompactUser() {
        id = UNKNOWN;
        firstName = "";
        lastName = "";
        avatarUrl = "";
        url = "";
        country = "";
        city = "";
        trainingFor = "";
    }

    /**
     * Reads the other instance's fields directly, including friendshipStatus and pymkReason, which
     * the no-argument constructor leaves null.
     */
    public CompactUser(CompactUser toCopy) {
        id = toCopy.id;
        firstName = toCopy.firstName;
        lastName = toCopy.lastName;
        avatarUrl = toCopy.avatarUrl;
        url = toCopy.url;
        country = toCopy.country;
        city = toCopy.city;
        trainingFor = toCopy.trainingFor;
        friendshipStatus = toCopy.friendshipStatus;
        pymkReason = toCopy.pymkReason;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFriendshipStatus() { return friendshipStatus; }

    public void setFriendshipStatus(String friendshipStatus) { this.friendshipStatus = friendshipStatus; }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Maps the stored country code to a name in the device's default locale, e.g. city Oulu with
     * code FI gives "Oulu, Finland" in an English locale; with only one part present the plain
     * concatenation yields just that part, and with neither it yields an empty string.
     */
    public String getLocation() {
        String city = Tools.selfOrEmptyString(getCity());
        String countryCode = Tools.selfOrEmptyString(country);
        if (!countryCode.isEmpty()) {
            // An empty language plus a country code builds a region-only Locale, whose
            // getDisplayCountry gives the country's name.
            Locale locale = new Locale("", countryCode);
            countryCode = locale.getDisplayCountry();
        }
        String location;
        if (!city.isEmpty() && !countryCode.isEmpty()) {
            location = city + ", " + countryCode;
        } else {
            location = city + countryCode;
        }
        return location;
    }

    /**
     * Adds the separating space only when something was already appended, e.g. firstName "" with
     * lastName "Lee" gives "Lee", firstName "Ann" with lastName null gives "Ann", and both null
     * give an empty string.
     */
    public String getName() {
        StringBuilder nameBuilder = new StringBuilder();

        if (firstName != null) {
            nameBuilder.append(firstName);
        }
        if (lastName != null) {
            if (nameBuilder.length() > 0) {
                nameBuilder.append(" ");
            }
            nameBuilder.append(lastName);
        }
        return nameBuilder.toString();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCountryCode() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getTrainingFor() {
        return trainingFor;
    }

    public String getPymkReason() {
        return pymkReason;
    }

    /**
     * Each friendship helper tests one literal status, so an unset (null) status makes all four
     * return false.
     */
    public boolean hasRequestedFriendship() {
        return "requested".equals(friendshipStatus);
    }

    public boolean isFriend() {
        return "friend".equals(friendshipStatus);
    }

    public boolean hasBeenRequestedToBeAFriend() {
        return "pending".equals(friendshipStatus);
    }

    public boolean hasNoFriendRelation() {
        return "not_friend".equals(friendshipStatus);
    }

    public boolean isValleRia() {
        return getId() == VALLERIA_ID_1 || getId() == VALLERIA_ID_2 || getId() == VALLERIA_ID_3
                || getId() == VALLERIA_ID_4;
    }

    /**
     * Chooses one line: the suggestion reason when present and the user is not already a friend,
     * otherwise a non-empty training goal, otherwise the location string, which may itself be
     * empty.
     */
    public String getDescriptionForFriendListing() {
        String reason = Tools.selfOrEmptyString(getPymkReason());
        String trainingFor = Tools.selfOrEmptyString(getTrainingFor());
        String location = getLocation();

        if (!reason.isEmpty() && !isFriend()) {
            return reason;
        } else if (!trainingFor.isEmpty()) {
            return trainingFor;
        } else {
            return location;
        }
    }

    // Parcelable

    public static final Parcelable.Creator<CompactUser> CREATOR
            = new Parcelable.Creator<CompactUser>() {
        public CompactUser createFromParcel(Parcel in) {
            return new CompactUser(in);
        }

        public CompactUser[] newArray(int size) {
            return new CompactUser[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Write order (id, names, avatar, url, status, country, city, training goal) differs from the
     * field declaration order and must be mirrored exactly by the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(avatarUrl);
        out.writeString(url);
        out.writeString(friendshipStatus);
        out.writeString(country);
        out.writeString(city);
        out.writeString(trainingFor);

    }

    protected CompactUser(Parcel in) {
        id = in.readLong();
        firstName = in.readString();
        lastName = in.readString();
        avatarUrl = in.readString();
        url = in.readString();
        friendshipStatus = in.readString();
        country = in.readString();
        city = in.readString();
        trainingFor = in.readString();
    }

    /**
     * Writes only first_name and last_name into the caller's JsonObject and returns that same
     * object, so any other properties already in the template are kept.
     */
    public JsonObject toJson(JsonObject template) {
        template.addProperty("first_name", this.firstName);
        template.addProperty("last_name", this.lastName);

        return template;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof CompactUser && ((CompactUser)object).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its upper and lower halves, matching equals,
        // which compares ids only.
        return (int) (id ^ (id >>> 32));
    }

}
