/*
 * Models one logged workout as a status entry: its sport, mood, duration split into hours, minutes
 * and seconds, heart rate, calories, sport parameter values, place, tags, and an optional GPS
 * track with laps. A log can be created empty, copied, restored from a Parcel, or built from a
 * sport and a DailyActivity. getKindDescription and getAdditionalProperties turn the values into
 * display text, and distance appears only in the first of these. toJson writes the fields for the
 * server. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * after the superclass.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valleria.R;
import com.valleria.content.Duration;
import com.valleria.content.LapData;
import com.valleria.content.TrackPoint;
import com.valleria.services.fit.DailyActivity;

import java.util.ArrayList;
import java.util.List;

import java8.util.function.Predicate;
import java8.util.stream.StreamSupport;

public class TrainingLog extends StatusEntry {

    private CompactSport sport;
    /**
     * Kept as a raw byte and sent to the server as its decimal string, so a mood of 3 becomes "3".
     */
    private byte mood;
    private String moodIconUrl;

    private int calories;

    /**
     * The duration is stored as three separate parts; getDuration wraps them in a Duration and
     * setDuration fills all three at once.
     */
    private int durationH;
    private int durationM;
    private int durationS;

    private int avgHr;
    private int maxHr;

    private List<SportParamValue> sportParamValues;

    private boolean favourite;

    private boolean excludeStats;

    private Place place;

    private List<Tag> tags;

    private String gpxUrl;

    /**
     * When true, toJson sends an empty "gpx" value even if a track was generated. It is not
     * written to the Parcel, so a restored log starts with false.
     */
    private boolean removeGpx = false;

    /**
     * Final, and false from the no-argument constructor; only the Parcel and copy constructors can
     * carry a true value.
     */
    private final boolean editableSport;

    /**
     * A non-empty trackPoints list makes toJson build a GPX document; laps go into that document
     * only in development builds.
     */
    private List<TrackPoint> trackPoints;
    private List<LapData> laps;

    // not sent to server
    private boolean tracked;

    /**
     * Sent as "workout_collection_id" only when it is positive, so 0 means no workout.
     */
    private int workoutId;

    private PersonalProgram personalProgram;

    /**
     * Every list and object starts non-null, so toJson and the display methods can iterate without
     * null checks. The constructor also points the entry at the training_logs endpoint.
     */
    public TrainingLog() {
        super();
        sport = new CompactSport();
        moodIconUrl = "";
        sportParamValues = new ArrayList<>();
        place = new Place();
        tags = new ArrayList<>();
        gpxUrl = "";
        workoutId = 0;
        trackPoints = new ArrayList<>();
        laps = new ArrayList<>();
        tracked = false;
        editableSport = false;
        setUrl(ValleRiaAPI2.API_URL + "/training_logs");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one method must
     * be mirrored in the other.
     */
    protected TrainingLog(Parcel in) {
        super(in);
        sport = in.readParcelable(CompactSport.class.getClassLoader());
        mood = in.readByte();
        moodIconUrl = in.readString();
        calories = in.readInt();
        durationH = in.readInt();
        durationM = in.readInt();
        durationS = in.readInt();
        avgHr = in.readInt();
        maxHr = in.readInt();
        sportParamValues = in.createTypedArrayList(SportParamValue.CREATOR);
        favourite = in.readByte() != 0;
        excludeStats = in.readByte() != 0;
        place = in.readParcelable(Place.class.getClassLoader());
        tags = in.createTypedArrayList(Tag.CREATOR);
        gpxUrl = in.readString();
        editableSport = in.readByte() != 0;
        personalProgram = in.readParcelable(PersonalProgram.class.getClassLoader());
        trackPoints = in.createTypedArrayList(TrackPoint.CREATOR);
        laps = in.createTypedArrayList(LapData.CREATOR);
        tracked = in.readByte() != 0;
        workoutId = in.readInt();
    }

    public static final Parcelable.Creator<TrainingLog> CREATOR = new Parcelable.Creator<TrainingLog>() {
        @Override
        public TrainingLog createFromParcel(Parcel in) {
            return new TrainingLog(in);
        }

        @Override
        public TrainingLog[] newArray(int size) {
            return new TrainingLog[size];
        }
    };

    /** Copy constructor */
    public TrainingLog(TrainingLog other) {
        // Lists are copied into new ArrayLists, so adding or removing items in the copy leaves the
        // original unchanged, but the elements themselves are shared. Sport and place are rebuilt
        // through their own copy constructors, personalProgram is shared, and tracked is reset to
        // false rather than copied.
        super(other);
        setUrl(other.getUrl());
        sport = new CompactSport(other.sport);
        mood = other.mood;
        moodIconUrl = other.moodIconUrl;

        calories = other.calories;

        durationH = other.durationH;
        durationM = other.durationM;
        durationS = other.durationS;

        avgHr = other.avgHr;
        maxHr = other.maxHr;

        sportParamValues = new ArrayList<>(other.sportParamValues);

        favourite = other.favourite;
        excludeStats = other.excludeStats;

        // A null place in the source becomes an empty Place, so the copy never holds null here.
        place = other.place != null ? new Place(other.place) : new Place();

        tags = new ArrayList<>(other.tags);

        gpxUrl = other.gpxUrl;

        editableSport = other.editableSport;

        trackPoints = new ArrayList<>(other.trackPoints);
        laps = new ArrayList<>(other.laps);

        tracked = false;
        workoutId = other.workoutId;

        personalProgram = other.personalProgram;

        removeGpx = other.removeGpx;
    }

    /**
     * Creates a private entry dated to the day's activity. this() runs first so that
     * sportParamValues exists before it is filled. For each of the sport's parameters,
     * DailyActivity supplies a value, possibly using the step target; null results are skipped, so
     * the list can be shorter than the parameter list.
     */
    public TrainingLog(Sport sport, DailyActivity dailyActivity, int dailyStepsTarget) {
        this();
        setPrivateEntry(true);
        setDate(dailyActivity.date);
        this.sport = sport;
        for (SportParam sportParam : sport.getSportParams()) {
            SportParamValue value = dailyActivity.toSportParamValue(sportParam, dailyStepsTarget);
            if (value != null)
                sportParamValues.add(value);
        }
    }

    /**
     * Linear scan that returns the first value whose parameter key matches, or null when none
     * does.
     */
    public SportParamValue findSportParamValueByKey(String sportParamKey) {
        for (SportParamValue value : sportParamValues) {
            if (value.getSportParam().getKey().equals(sportParamKey)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.TRAINING_LOG;
    }

    @Override
    public String getIconUrl() {
        return sport.getIconUrl();
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.sport.setIconUrl(iconUrl);
    }

    public CompactSport getSport() {
        return sport;
    }

    public void setSport(CompactSport sport) {
        this.sport = sport;
    }

    public byte getMood() {
        return mood;
    }

    public void setMood(byte mood) {
        this.mood = mood;
    }

    public String getMoodIconUrl() {
        return moodIconUrl;
    }

    public void setMoodIconUrl(String moodIconUrl) {
        this.moodIconUrl = moodIconUrl;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDurationH() {
        return durationH;
    }

    public void setDurationH(int durationH) {
        this.durationH = durationH;
    }

    public int getDurationM() {
        return durationM;
    }

    public void setDurationM(int durationM) {
        this.durationM = durationM;
    }

    public int getDurationS() {
        return durationS;
    }

    public void setDurationS(int durationS) {
        this.durationS = durationS;
    }

    public Duration getDuration() {
        return new Duration(this);
    }

    public void setDuration(Duration duration) {
        this.durationH = duration.getHours();
        this.durationM = duration.getMinutes();
        this.durationS = duration.getSeconds();
    }

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public void addSportParamValue(SportParamValue value) {
        sportParamValues.add(value);
    }

    public List<SportParamValue> getSportParamValues() {
        return sportParamValues;
    }

    public void setSportParamValues(List<SportParamValue> sportParamValues) {
        this.sportParamValues = sportParamValues;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite){
        this.favourite = favourite;
    }

    public boolean isExcludeStats() {
        return excludeStats;
    }

    public void setExcludeStats(boolean excludeStats) {
        this.excludeStats = excludeStats;
    }

    /**
     * A null place is replaced by a new empty Place that is not stored, so changes made to the
     * returned object are lost.
     */
    public Place getPlace() {
        if (place == null) {
            return new Place();
        } else {
            return place;
        }
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public String getGpxUrl() {
        return gpxUrl;
    }

    public String resetGpxUrl() {
        // Clears the URL and returns the new value, which is always null.
        return gpxUrl = null;
    }

    public void setRemoveGpx(boolean removeGpx) {
        this.removeGpx = removeGpx;
    }

    // checks if the training log may have an editable sport
    public boolean isEditableSport() {
        // True when the flag is set, when there is no sport, or when the sport's id is -1.
        return editableSport || sport == null || sport.getId() == -1;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public int getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(int workoutId) {
        this.workoutId = workoutId;
    }

    @Override
    public String getPlannedIconUrl() {
        return sport.getPlannedIconUrl();
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public void setTrackPoints(List<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public List<LapData> getLaps() {
        return laps;
    }

    public void setLaps(List<LapData> laps) {
        this.laps = laps;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    @Override
    public PersonalProgram getPersonalProgram() {
        return personalProgram;
    }

    @Override
    protected String getKindDescription(Context context) {
        // Builds text such as sport name, first set distance with its unit, then duration. For
        // example, with "Running", a distance of 5 km and a non-zero duration, the result is
        // "Running 5 km" followed by the duration wrapped in the duration_property string. Without
        // a distance, the formatted duration is appended bare.
        StringBuilder builder = new StringBuilder();
        builder.append(sport.getName());
        boolean distanceFound = false;
        for (SportParamValue value : sportParamValues) {
            SportParam sportParam = value.getSportParam();
            if (sportParam.getKey().equals("distance") && value.isSet()) {
                builder.append(" ").append(value.toString()).append(" ").append(sportParam.getUnitName());
                distanceFound = true;
                // Only the first set distance value is used.
                break;
            }
        }
        Duration duration = getDuration();
        // A zero duration is left out entirely, so the text may be just the sport name.
        if (!duration.isZero()) {
            builder.append(" ");
            builder.append(distanceFound ?
                    context.getString(R.string.duration_property, duration.getFormatted(context)) :
                    duration.getFormatted(context));
        }
        return builder.toString();
    }

    @Override
    public String getAdditionalProperties(Context context) {
        return getAdditionalProperties(context, null);
    }

    /**
     * Distance is skipped here because getKindDescription already shows it. A value is kept only
     * when include is null or include.test returns true for it.
     */
    public String getAdditionalProperties(Context context, Predicate<SportParamValue> include) {
        PropertyTextBuilder builder = new PropertyTextBuilder();

        // Keeps only set values, drops distance, then applies the optional include predicate; each
        // survivor is added with its parameter name, value and unit.
        StreamSupport.stream(sportParamValues).filter(value ->
                value.isSet() && !value.getSportParam().getKey().equals("distance") &&
                        (include == null || include.test(value)))
                .forEach(value -> builder.addProperty(context, value.getSportParam().getName(),
                        value.getValue(), value.getSportParam().getUnitName()));

        // Heart rate is shown only when at least one figure is positive. With avg 140 and max 0
        // the value reads avg, 140, bpm; with both positive the two parts are joined by a comma.
        if (avgHr > 0 || maxHr > 0) {
            StringBuilder value = new StringBuilder();
            if (avgHr > 0) {
                value.append(context.getString(R.string.avg))
                        .append(" ").append(avgHr).append(" ").append(context.getString(R.string.bpm));
                if (maxHr > 0) {
                    value.append(", ");
                }
            }
            if (maxHr > 0) {
                value.append(context.getText(R.string.max))
                        .append(" ").append(maxHr).append(" ").append(context.getString(R.string.bpm));
            }
            builder.addProperty(context, context.getString(R.string.heart_rate), value, null);
        }

        // Calories of zero or less are omitted.
        if (calories > 0) {
            builder.addProperty(context, context.getString(R.string.calories), calories + " " +
                            context.getString(R.string.kcal), null);
        }

        return builder.toString();

    }

    @Override
    public JsonObject toJson(Context context, JsonObject jsonObject) {
        // The superclass writes its own fields first; this method then adds the training-specific
        // ones to the same object.
        jsonObject = super.toJson(context, jsonObject);

        jsonObject.addProperty("sport_id", sport.getId());
        jsonObject.addProperty("duration_h", durationH);
        jsonObject.addProperty("duration_m", durationM);
        jsonObject.addProperty("duration_s", durationS);
        jsonObject.addProperty("mood", Byte.toString(mood));
        jsonObject.addProperty("calories", calories);
        jsonObject.addProperty("avg_hr", avgHr);
        jsonObject.addProperty("max_hr", maxHr);
        jsonObject.addProperty("favourite", favourite);

        if (trackPoints.size() > 0) {
            // Laps are included in the GPX only when the development boolean resource is true;
            // otherwise null is passed.
            boolean withLaps = context.getResources().getBoolean(R.bool.development);
            jsonObject.addProperty("gpx", ApiTools.createGpx(context.getString(R.string.app_name), trackPoints,
                    withLaps ? laps : null));
        }
        // Runs after GPX generation, so an empty value replaces any generated track.
        if (removeGpx) {
            jsonObject.addProperty("gpx", "");
        }

        JsonArray jsonSportParams = new JsonArray();
        // The array is attached before it is filled; JsonObject keeps the reference, so values
        // added afterwards still appear. Only set values are sent, as key/value objects.
        jsonObject.add("sport_param_values", jsonSportParams);
        for (SportParamValue sportParamValue : sportParamValues) {
            if (sportParamValue.isSet()) {
                jsonSportParams.add(createJsonObjectFrom(sportParamValue.getSportParam().getKey(),
                        sportParamValue.getValue()));
            }
        }

        // place_id is omitted when there is no place or its id is -1.
        if (place != null && place.getId() != -1) {
            jsonObject.addProperty("place_id", place.getId());
        }

        jsonObject.addProperty("exclude_stats", excludeStats);

        JsonArray jsonTags = new JsonArray();
        // Tags are sent by name only, as a plain string array.
        for (Tag tag : tags) {
            jsonTags.add(new JsonPrimitive(tag.getName()));
        }
        jsonObject.add("tags", jsonTags);

        if (workoutId > 0) {
            jsonObject.addProperty("workout_collection_id", workoutId);
        }

        return jsonObject;
    }

    /**
     * Returns false for null or for any entry that is not a TrainingLog, because instanceof fails
     * for both.
     */
    public static boolean isFavourite(Entry entry) {
        return entry instanceof TrainingLog && ((TrainingLog) entry).isFavourite();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(sport, flags);
        dest.writeByte(mood);
        dest.writeString(moodIconUrl);
        dest.writeInt(calories);
        dest.writeInt(durationH);
        dest.writeInt(durationM);
        dest.writeInt(durationS);
        dest.writeInt(avgHr);
        dest.writeInt(maxHr);
        dest.writeTypedList(sportParamValues);
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeByte((byte) (excludeStats ? 1 : 0));
        dest.writeParcelable(place, flags);
        dest.writeTypedList(tags);
        dest.writeString(gpxUrl);
        dest.writeByte((byte) (editableSport ? 1 : 0));
        dest.writeParcelable(personalProgram, flags);
        dest.writeTypedList(trackPoints);
        dest.writeTypedList(laps);
        dest.writeByte((byte) (tracked ? 1 : 0));
        dest.writeInt(workoutId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
