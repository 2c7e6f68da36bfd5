/*
 * Models a full user profile on top of CompactUser, adding settings, targets, counters and consent
 * flags that travel between app components as a Parcel and go to the server as JSON. Several
 * getters substitute defaults for unset values: metric units, the epoch birthday, and the step and
 * sleep targets. toJson sends those substituted values, while the parcel keeps the raw fields. The
 * time zone offset and locale are stored snapshots that callers compare with the device's current
 * state through hasTzOffsetChanged and hasLocaleChanged. writeToParcel and the Parcel constructor
 * must keep the same field order, after the CompactUser part.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valleria.utilities.Tools;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

public class User extends CompactUser
{
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>()
    {
        public User createFromParcel ( Parcel parcel )
        {
            return new User( parcel );
        }

        public User[] newArray ( int n )
        {
            return new User[ n ];
        }
    };

    private String level;

    private DateTime createdAt;

    private String locale;

    private String measurementUnits;

    private LocalDate birthday;

    private String email;

    private String gender;

    private String mySports;

    private String recordsAndHighlights;

    private int trainingLogsCount;

    private String trainingLogsUrl;

    private int medalsCount;

    private int friendsCount;

    private String privacy;

    /**
     * Starts at 10000 but can be overwritten with 0, which getDailyStepsTarget treats as unset.
     */
    private int dailyStepsTarget = 10000;

    /**
     * Same scheme as the steps target: 0 means unset and reads back as 450.
     */
    private int sleepTarget = 450;

    /**
     * Gson reads and writes this field under the JSON key consent_rewards, and toJson also emits
     * that key explicitly.
     */
    @SerializedName ( "consent_rewards" )
    private boolean participateToRewardingPrograms = false;

    // TimeZone offset in minutes to GMT, example for Rome in winter it is 60, in summer 120
    private Integer tzOffset;

    @SerializedName ( "location_privacy" )
    private String locationPrivacy;

    public String getMeasurementUnits ()
    {
        // A null unit string counts as metric, so hasMetrics is true for users whose units were
        // never set; an empty string is not mapped and makes hasMetrics false.
        return measurementUnits == null ? "metric" : measurementUnits;
    }

    public void setMeasurementUnits ( String measurementUnits )
    {
        this.measurementUnits = measurementUnits;
    }

    public User ()
    {
    }

    public User ( CompactUser user )
    {
        super( user );
    }

    public boolean hasMetrics ()
    {
        return getMeasurementUnits().equals( "metric" );
    }

    public DateTime getCreatedAt ()
    {
        return createdAt;
    }

    public LocalDate getBirthday ()
    {
        // A missing birthday reads as the date part of ApiTools.EPOCH rather than null, so callers
        // get a LocalDate in every case.
        return birthday == null ? ApiTools.EPOCH.toLocalDate() : birthday;
    }

    public void setBirthday ( LocalDate birthday )
    {
        this.birthday = birthday;
    }

    public String getEmail ()
    {
        return email;
    }

    public String getGender ()
    {
        return gender;
    }

    public void setGender ( String gender )
    {
        this.gender = gender;
    }

    public String getMySports ()
    {
        return mySports;
    }

    public void setMySports ( String mySports )
    {
        this.mySports = mySports;
    }

    public String getRecordsAndHighlights ()
    {
        return recordsAndHighlights;
    }

    public void setRecordsAndHighlights ( String recordsAndHighlights )
    {
        this.recordsAndHighlights = recordsAndHighlights;
    }

    public int getTrainingLogsCount ()
    {
        return trainingLogsCount;
    }

    public String getTrainingLogsUrl ()
    {
        return trainingLogsUrl;
    }

    public int getFriendsCount ()
    {
        return friendsCount;
    }

    public String getPrivacy ()
    {
        return privacy;
    }

    public void setPrivacy ( String privacy )
    {
        this.privacy = privacy;
    }

    public void setLocationPrivacy ( String locationPrivacy ) {
        this.locationPrivacy = locationPrivacy;
    }

    public String getLocationPrivacy () {
        return this.locationPrivacy;
    }

    public int getDailyStepsTarget ()
    {
        // Zero reads as 10000; any other value, including a negative one, is returned as is.
        return dailyStepsTarget == 0 ? 10000 : dailyStepsTarget;
    }

    public void setDailyStepsTarget ( int dailyStepsTarget )
    {
        this.dailyStepsTarget = dailyStepsTarget;
    }

    public int getSleepTarget ()
    {
        return sleepTarget == 0 ? 450 : sleepTarget;
    }

    public void setSleepTarget ( int sleepTarget )
    {
        this.sleepTarget = sleepTarget;
    }

    public boolean getRewardingPrograms() {
        return this.participateToRewardingPrograms;
    }

    public void setRewardingPrograms( boolean participateToRewardingPrograms) {
        this.participateToRewardingPrograms = participateToRewardingPrograms;
    }

    public static int getCurrentTzOffset ()
    {
        // TimeZone.getOffset gives milliseconds, including daylight saving, at the given instant;
        // dividing by 1000 and then by 60 yields minutes. For example, 7200000 ms becomes 120, and
        // integer division drops any leftover seconds.
        return TimeZone.getDefault().getOffset( System.currentTimeMillis() ) / 1000 / 60;
    }

    public boolean hasTzOffsetChanged ()
    {
        // True when no offset was ever stored, so a user without a snapshot always reports a
        // change. The null check must come first, because comparing against a null Integer would
        // unbox it and throw.
        return tzOffset == null || getCurrentTzOffset() != tzOffset;
    }

    public Integer getTzOffset ()
    {
        return tzOffset;
    }

    public void setTzOffset ()
    {
        // Takes no argument: it snapshots the device offset at call time.
        this.tzOffset = getCurrentTzOffset();
    }

    public String getLocale() {return locale;}
    public void setLocale(String locale) {this.locale = locale;}
    public boolean hasLocaleChanged ( String newLocale )
    {
        // newLocale must not be null; a null stored locale makes this return true for any new
        // locale.
        return !newLocale.equals( locale );
    }

    @Override
    public JsonObject toJson ( JsonObject jsonObject )
    {
        // The parent fills its own fields into the object first, and the properties below are
        // added to the same object.
        JsonObject result = super.toJson( jsonObject );

        // Units and privacy are omitted from the payload when null or empty.
        if ( !TextUtils.isEmpty( measurementUnits ) )
        {
            result.addProperty( "measurement_units", measurementUnits );
        }

        if ( !TextUtils.isEmpty( privacy ) )
        {
            result.addProperty( "privacy", privacy );
        }

        // The birthdate is sent as an ISO yyyy-MM-dd string, and only when ApiTools.isSet accepts
        // it.
        if ( ApiTools.isSet( birthday ) )
        {
            result.addProperty( "birthdate", ISODateTimeFormat.date().print( birthday ) );
        }

        // These three text fields are always sent, each passed through Tools.selfOrEmptyString.
        result.addProperty( "gender", Tools.selfOrEmptyString( gender ) );
        result.addProperty( "my_sports", Tools.selfOrEmptyString( mySports ) );
        result.addProperty( "records_and_highlights", Tools.selfOrEmptyString( recordsAndHighlights ) );
        // The targets go through their getters, so a stored 0 is sent as 10000 or 450 instead.
        result.addProperty( "daily_steps_target", getDailyStepsTarget() );
        result.addProperty( "sleep_target", getSleepTarget() );

        // The offset is sent only once setTzOffset or deserialisation has stored one.
        if ( tzOffset != null )
        {
            result.addProperty( "tz_offset", tzOffset );
        }

        // Locale and location privacy are added even when null, which Gson stores as JSON null.
        result.addProperty( "locale", this.locale );

        result.addProperty( "consent_rewards", this.participateToRewardingPrograms);

        result.addProperty( "location_privacy", this.locationPrivacy);

        return result;
    }

    @Override
    public void writeToParcel ( Parcel dest, int flags )
    {
        // The write order below must match the Parcel constructor exactly; adding a field to only
        // one side shifts every later read.
        super.writeToParcel( dest, flags );
        dest.writeSerializable( this.createdAt );
        dest.writeString( this.locale );
        dest.writeString( this.measurementUnits );
        dest.writeSerializable( this.birthday );
        dest.writeString( this.email );
        dest.writeString( this.gender );
        dest.writeString( this.level );
        dest.writeString( this.mySports );
        dest.writeString( this.recordsAndHighlights );
        dest.writeInt( this.trainingLogsCount );
        dest.writeString( this.trainingLogsUrl );
        dest.writeInt( this.medalsCount );
        dest.writeInt( this.friendsCount );
        dest.writeString( this.privacy );
        dest.writeInt( this.dailyStepsTarget );
        dest.writeInt( this.sleepTarget );
        // writeValue records a type tag, so a null offset survives the round trip, which writeInt
        // could not do.
        dest.writeValue( this.tzOffset );
        dest.writeByte( (byte) (this.participateToRewardingPrograms ? 1 : 0) );
        dest.writeString( this.locationPrivacy );
        // A presence byte comes before the goal so the reader knows whether a TrainingGoal parcel
        // follows.
        dest.writeByte((byte) (this.trainingGoal != null ? 1 : 0 ));
        if (this.trainingGoal != null) {
            dest.writeParcelable(this.trainingGoal, flags);
        }
    }

    protected User ( Parcel in )
    {
        super( in );
        this.createdAt = (DateTime) in.readSerializable();
        this.locale = in.readString();
        this.measurementUnits = in.readString();
        this.birthday = (LocalDate) in.readSerializable();
        this.email = in.readString();
        this.gender = in.readString();
        this.level = in.readString();
        this.mySports = in.readString();
        this.recordsAndHighlights = in.readString();
        this.trainingLogsCount = in.readInt();
        this.trainingLogsUrl = in.readString();
        this.medalsCount = in.readInt();
        this.friendsCount = in.readInt();
        this.privacy = in.readString();
        this.dailyStepsTarget = in.readInt();
        this.sleepTarget = in.readInt();
        // Mirrors writeValue, so a null written on the other side comes back as null.
        this.tzOffset = (Integer) in.readValue( Integer.class.getClassLoader() );
        this.participateToRewardingPrograms = in.readByte() != 0;
        this.locationPrivacy = in.readString();

        // Check if existing a TrainingGoal
        int emptyTrainingGoal = in.readByte();
        if ( emptyTrainingGoal != 0 ) {
            // Read only when the presence byte was nonzero; otherwise trainingGoal stays null.
            this.trainingGoal = in.readParcelable( TrainingGoal.class.getClassLoader() );
        }
    }

    private TrainingGoal trainingGoal;
    public TrainingGoal getTrainingGoal () { return this.trainingGoal;}
    public void setTrainingGoal( TrainingGoal trainingGoal) {this.trainingGoal = trainingGoal;}
}
