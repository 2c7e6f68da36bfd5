/*
 * Holds one recorded location sample and moves it between components as a Parcel, and to and from
 * JSON. The two formats are separate. writeToParcel and the private Parcel constructor exchange
 * the four fields in a fixed order, while toJSON and fromJSON use named keys. fromJSON updates an
 * existing instance in place, so it can fill either a new point or a copy.
 */
package com.valleria.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.utilities.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One point of a track: position, altitude (0 means no altitude) and time in milliseconds.
 */
public class TrackPoint implements Parcelable, JSONable {
    private double latitude;
    private double longitude;
    private double altitude;
    private long time;

    public TrackPoint() {
    }

    /**
     * Altitude and time stay 0 here, and 0 altitude reads as no altitude.
     */
    public TrackPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Copies all four primitive fields, so later setter calls on either point leave the other
     * unchanged.
     */
    public TrackPoint(TrackPoint rhs) {
        latitude = rhs.latitude;
        longitude = rhs.longitude;
        altitude = rhs.altitude;
        time = rhs.time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Lets Android rebuild points, and arrays of them, from a Parcel through the private
     * constructor.
     */
    public static final Creator<TrackPoint> CREATOR = new Creator<TrackPoint>() {
        @Override
        public TrackPoint createFromParcel(Parcel in) {
            return new TrackPoint(in);
        }

        @Override
        public TrackPoint[] newArray(int size) {
            return new TrackPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order in TrackPoint(Parcel) must match this write order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeLong(time);
    }

    private TrackPoint(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        time = in.readLong();
    }

    @Override
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put("latitude", latitude);
            result.put("longitude", longitude);
            result.put("altitude", altitude);
            result.put("time", time);
        } catch (JSONException ignored) { }
        return result;
    }

    /**
     * A missing field keeps its current value.
     */
    @Override
    public void fromJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        // For example, {"time": 5} sets time to 5 and leaves latitude, longitude and altitude as
        // they were before the call.
        latitude = json.optDouble("latitude", latitude);
        longitude = json.optDouble("longitude", longitude);
        altitude = json.optDouble("altitude", altitude);
        time = json.optLong("time", time);
    }
}
