/*
 * Groups one lap's figures for the current lap and the running total with an optional end point,
 * and moves them through parcels and JSON. A new or cleared instance holds two empty ParcelableLap
 * objects and no end point. The parcel format is a leading int, the two laps, then a flag byte
 * telling whether an end point follows, and the Parcel constructor must read in that order.
 */
package com.valleria.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.services.TrackerService;
import com.valleria.utilities.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class LapData implements Parcelable, JSONable {
    private TrackerService.ParcelableLap current;
    private TrackerService.ParcelableLap cumulative;
    private TrackPoint endPoint;

    public LapData() {
        clear();
    }

    /**
     * Makes new lap and point objects rather than sharing those of rhs, so later changes to either
     * side stay separate.
     */
    public LapData(LapData rhs) {
        current = new TrackerService.ParcelableLap(rhs.current);
        cumulative = new TrackerService.ParcelableLap(rhs.cumulative);
        endPoint = rhs.endPoint != null ? new TrackPoint(rhs.endPoint) : null;
    }

    public void clear() {
        current = new TrackerService.ParcelableLap();
        cumulative = new TrackerService.ParcelableLap();
        endPoint = null;
    }

    /**
     * Returns the stored object itself, not a copy.
     */
    public TrackerService.Lap getCurrent() {
        return current;
    }

    public void setCurrent(TrackerService.ParcelableLap current) {
        this.current = current;
    }

    public TrackerService.Lap getCumulative() {
        return cumulative;
    }

    public void setCumulative(TrackerService.ParcelableLap cumulative) {
        this.cumulative = cumulative;
    }

    public TrackPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(TrackPoint endPoint) {
        this.endPoint = endPoint;
    }

    public static final Creator<LapData> CREATOR = new Creator<LapData>() {
        @Override
        public LapData createFromParcel(Parcel in) {
            return new LapData(in);
        }

        @Override
        public LapData[] newArray(int size) {
            return new LapData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(0); // leading int, skipped when reading
        current.writeToParcel(dest, flags);
        cumulative.writeToParcel(dest, flags);
        // Flag 1 means a TrackPoint follows; with 0 the reader leaves endPoint null.
        if (endPoint != null) {
            dest.writeByte((byte) 1);
            endPoint.writeToParcel(dest, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    public LapData(Parcel in) {
        in.readInt();
        current = TrackerService.ParcelableLap.CREATOR.createFromParcel(in);
        cumulative = TrackerService.ParcelableLap.CREATOR.createFromParcel(in);
        endPoint = in.readByte() == 1 ? TrackPoint.CREATOR.createFromParcel(in) : null;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();

        try {
            result.put("current", current.toJSON());
            result.put("cumulative", cumulative.toJSON());
            if (endPoint != null) {
                result.put("endPoint", endPoint.toJSON());
            }
        } catch (JSONException ignored) { }

        return result;
    }

    /**
     * For non-null input both laps are replaced, and a missing key passes null to
     * ParcelableLap.fromJSON. The end point is replaced only when the key exists; otherwise the
     * previous one is kept.
     */
    @Override
    public void fromJSON(JSONObject json) {
        if (json == null) {
            return;
        }

        current = new TrackerService.ParcelableLap();
        current.fromJSON(json.optJSONObject("current"));

        cumulative = new TrackerService.ParcelableLap();
        cumulative.fromJSON(json.optJSONObject("cumulative"));

        if (json.has("endPoint")) {
            endPoint = new TrackPoint();
            endPoint.fromJSON(json.optJSONObject("endPoint"));
        }
    }
}
