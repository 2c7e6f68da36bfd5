// Stand-in for play-services-fitness' com.google.android.gms.fitness.request.DataReadRequest (not
// served): which types to read raw or aggregate, over which time range, bucketed by time or by
// activity segment.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {

    /**
     * The library's DataReadRequest reports its bucketing with the Bucket.TYPE_ constants; these
     * codes belong to this stub alone and differ from the library's for activity segments.
     */
    public static final int BUCKET_NONE = 0;
    public static final int BUCKET_BY_TIME = 1;
    public static final int BUCKET_BY_ACTIVITY_SEGMENT = 2;

    private final List<DataType> readTypes;
    private final List<DataType> aggregateTypes;
    private final int bucketType;
    private final long bucketMillis;
    private final long startMillis;
    private final long endMillis;

    private DataReadRequest(Builder b) {
        readTypes = Collections.unmodifiableList(new ArrayList<>(b.readTypes));
        aggregateTypes = Collections.unmodifiableList(new ArrayList<>(b.aggregateTypes));
        bucketType = b.bucketType;
        bucketMillis = b.bucketMillis;
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public List<DataType> getDataTypes() {
        return readTypes;
    }

    /** The aggregate output types asked for. */
    public List<DataType> getAggregatedDataTypes() {
        return aggregateTypes;
    }

    public int getBucketType() {
        return bucketType;
    }

    /** Bucket length (by time) or shortest segment (by activity segment), in ms. */
    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final List<DataType> readTypes = new ArrayList<>();
        private final List<DataType> aggregateTypes = new ArrayList<>();
        private int bucketType = BUCKET_NONE;
        private long bucketMillis;
        private long startMillis;
        private long endMillis;

        /**
         * The library rejects a type that is asked for both raw and as an aggregate; this builder
         * accepts both.
         */
        public Builder read(DataType dataType) {
            readTypes.add(dataType);
            return this;
        }

        /** A raw type or its aggregate type; the response holds the aggregate type. */
        public Builder aggregate(DataType dataType) {
            DataType output = dataType.getAggregateType();
            if (output == null) {
                throw new IllegalArgumentException(dataType + " cannot be aggregated");
            }
            aggregateTypes.add(output);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketType = BUCKET_BY_TIME;
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder bucketByActivitySegment(int minDuration, TimeUnit unit) {
            bucketType = BUCKET_BY_ACTIVITY_SEGMENT;
            bucketMillis = unit.toMillis(minDuration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (startMillis <= 0 || endMillis < startMillis) {
                throw new IllegalStateException("invalid time range");
            }
            if (readTypes.isEmpty() && aggregateTypes.isEmpty()) {
                throw new IllegalStateException("nothing to read");
            }
            if (!aggregateTypes.isEmpty() && bucketType == BUCKET_NONE) {
                throw new IllegalStateException("aggregation needs a bucketing strategy");
            }
            if (bucketType == BUCKET_BY_TIME && bucketMillis <= 0) {
                throw new IllegalStateException("invalid bucket duration");
            }
            return new DataReadRequest(this);
        }
    }
}
