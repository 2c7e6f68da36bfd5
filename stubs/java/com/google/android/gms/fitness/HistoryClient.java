// Stand-in for play-services-fitness' com.google.android.gms.fitness.HistoryClient (not served):
// answers a DataReadRequest from FitnessStore. Raw reads give one data set per type; aggregates are
// computed per bucket (fixed time steps from the range start, or one per activity segment at least the
// minimum long that overlaps the range) from the points starting in it: steps, distance and calories
// summed, weight averaged, activity time summed per activity. Buckets without data are left out.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    private static final DataType[] RAW_TYPES = {DataType.TYPE_STEP_COUNT_DELTA, DataType.TYPE_ACTIVITY_SEGMENT,
            DataType.TYPE_WEIGHT, DataType.TYPE_CALORIES_EXPENDED, DataType.TYPE_DISTANCE_DELTA};

    HistoryClient() {
    }

    /**
     * Unlike the library, whose Task completes only after Google Fit answers, the Task returned
     * here is already complete and holds whatever FitnessStore contains at the moment of the call.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        List<DataPoint> all = FitnessStore.points();

        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            dataSets.add(new DataSet(type, select(all, type, start, end)));
        }

        List<long[]> intervals = new ArrayList<>();
        if (request.getBucketType() == DataReadRequest.BUCKET_BY_TIME) {
            long step = request.getBucketDuration(TimeUnit.MILLISECONDS);
            for (long t = start; t < end; t += step) intervals.add(new long[] {t, Math.min(t + step, end)});
        } else if (request.getBucketType() == DataReadRequest.BUCKET_BY_ACTIVITY_SEGMENT) {
            long min = request.getBucketDuration(TimeUnit.MILLISECONDS);
            for (DataPoint segment : all) {
                long s = segment.getStartTime(TimeUnit.MILLISECONDS);
                long e = segment.getEndTime(TimeUnit.MILLISECONDS);
                // as Fit reads a range: every segment that overlaps it, also one begun before it
                if (segment.getDataType() == DataType.TYPE_ACTIVITY_SEGMENT && s <= end && e >= start && e - s >= min) intervals.add(new long[] {s, e});
            }
        }
        List<Bucket> buckets = new ArrayList<>();
        for (long[] interval : intervals) {
            List<DataSet> sets = new ArrayList<>();
            for (DataType output : request.getAggregatedDataTypes()) {
                List<DataPoint> in = select(all, rawTypeOf(output), interval[0], interval[1]);
                if (!in.isEmpty()) sets.add(new DataSet(output, aggregate(output, in, interval[0], interval[1])));
            }
            if (!sets.isEmpty()) buckets.add(new Bucket(interval[0], interval[1], sets));
        }
        return Tasks.forResult(new DataReadResponse(buckets, dataSets));
    }

    private static DataType rawTypeOf(DataType aggregate) {
        for (DataType raw : RAW_TYPES) {
            if (raw.getAggregateType() == aggregate) return raw;
        }
        throw new IllegalArgumentException(aggregate + " is not an aggregate type");
    }

    private static List<DataPoint> select(List<DataPoint> all, DataType type, long start, long end) {
        List<DataPoint> out = new ArrayList<>();
        for (DataPoint p : all) {
            long t = p.getStartTime(TimeUnit.MILLISECONDS);
            if (p.getDataType() == type && t >= start && t < end) out.add(p);
        }
        return out;
    }

    private static List<DataPoint> aggregate(DataType output, List<DataPoint> in, long start, long end) {
        List<DataPoint> out = new ArrayList<>();
        if (output == DataType.AGGREGATE_ACTIVITY_SUMMARY) {
            Map<Integer, Long> durations = new LinkedHashMap<>();
            for (DataPoint p : in) {
                int activity = p.getValue(Field.FIELD_ACTIVITY).asInt();
                long d = p.getEndTime(TimeUnit.MILLISECONDS) - p.getStartTime(TimeUnit.MILLISECONDS);
                Long sum = durations.get(activity);
                durations.put(activity, (sum == null ? 0 : sum) + d);
            }
            for (Map.Entry<Integer, Long> e : durations.entrySet()) {
                out.add(new DataPoint(output, start, end).setValue(Field.FIELD_ACTIVITY, e.getKey())
                        .setValue(Field.FIELD_DURATION, e.getValue()));
            }
            return out;
        }
        Field field = output.getFields().get(0);
        double sum = 0;
        for (DataPoint p : in) sum += p.getValue(field).asFloat();
        double value = output == DataType.AGGREGATE_WEIGHT_SUMMARY ? sum / in.size() : sum;
        out.add(new DataPoint(output, start, end).setValue(field, value));
        return out;
    }
}
