// Stand-in for play-services-fitness' com.google.android.gms.fitness.data.DataType (not served): a
// kind of fitness data, its fields, the OAuth scope that reads it, and for raw types the aggregate
// type that sums or summarises it over a bucket.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {

    private static final String SCOPE = "https://www.googleapis.com/auth/fitness.";
    static final String ACTIVITY_READ = SCOPE + "activity.read";
    static final String BODY_READ = SCOPE + "body.read";
    static final String LOCATION_READ = SCOPE + "location.read";
    static final String SLEEP_READ = SCOPE + "sleep.read";

    public static final DataType AGGREGATE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta.aggregate", ACTIVITY_READ, true, Field.FIELD_STEPS);
    /**
     * The library's activity summary also carries a segment count field, which this type lacks, so
     * aggregated points here hold only the activity and its duration.
     */
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY =
            new DataType("com.google.activity.summary", ACTIVITY_READ, true, Field.FIELD_ACTIVITY, Field.FIELD_DURATION);
    /**
     * The library's weight summary has average, max and min fields; here it has only FIELD_WEIGHT,
     * which HistoryClient fills with the mean of the bucket's weights.
     */
    public static final DataType AGGREGATE_WEIGHT_SUMMARY =
            new DataType("com.google.weight.summary", BODY_READ, true, Field.FIELD_WEIGHT);
    public static final DataType AGGREGATE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended.aggregate", ACTIVITY_READ, true, Field.FIELD_CALORIES);
    public static final DataType AGGREGATE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta.aggregate", LOCATION_READ, true, Field.FIELD_DISTANCE);

    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", ACTIVITY_READ, AGGREGATE_STEP_COUNT_DELTA, Field.FIELD_STEPS);
    /** A stretch of one activity; its points carry FIELD_ACTIVITY. */
    public static final DataType TYPE_ACTIVITY_SEGMENT =
            new DataType("com.google.activity.segment", ACTIVITY_READ, AGGREGATE_ACTIVITY_SUMMARY, Field.FIELD_ACTIVITY);
    public static final DataType TYPE_WEIGHT =
            new DataType("com.google.weight", BODY_READ, AGGREGATE_WEIGHT_SUMMARY, Field.FIELD_WEIGHT);
    public static final DataType TYPE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", ACTIVITY_READ, AGGREGATE_CALORIES_EXPENDED, Field.FIELD_CALORIES);
    public static final DataType TYPE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta", LOCATION_READ, AGGREGATE_DISTANCE_DELTA, Field.FIELD_DISTANCE);
    public static final DataType TYPE_SPEED =
            new DataType("com.google.speed", LOCATION_READ, null, Field.FIELD_SPEED);
    /**
     * Has no fields here, while the library's sleep segment type carries the sleep stage of each
     * segment.
     */
    public static final DataType TYPE_SLEEP_SEGMENT =
            new DataType("com.google.sleep.segment", SLEEP_READ, null);

    private final String name;
    private final String scope;
    private final DataType aggregate;
    private final boolean isAggregate;
    private final List<Field> fields;

    private DataType(String name, String scope, DataType aggregate, Field... fields) {
        this(name, scope, aggregate, false, fields);
    }

    private DataType(String name, String scope, boolean isAggregate, Field... fields) {
        this(name, scope, null, isAggregate, fields);
    }

    private DataType(String name, String scope, DataType aggregate, boolean isAggregate, Field... fields) {
        this.name = name;
        this.scope = scope;
        this.aggregate = aggregate;
        this.isAggregate = isAggregate;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    /** The OAuth scope that lets an app read this type. */
    public String getReadScope() {
        return scope;
    }

    /** The type this raw type is aggregated into, this type if it is an aggregate, else null. */
    public DataType getAggregateType() {
        return isAggregate ? this : aggregate;
    }

    @Override
    public String toString() {
        return name;
    }
}
