// Stand-in for play-services-fitness' com.google.android.gms.fitness.request.SessionReadRequest (not
// served): the sessions overlapping a time interval, sleep sessions only when asked for.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SessionReadRequest {

    private final long startMillis;
    private final long endMillis;
    private final boolean includeSleepSessions;
    private final boolean fromAllApps;
    private final List<DataType> dataTypes;

    private SessionReadRequest(Builder b) {
        startMillis = b.startMillis;
        endMillis = b.endMillis;
        includeSleepSessions = b.includeSleepSessions;
        fromAllApps = b.fromAllApps;
        dataTypes = Collections.unmodifiableList(new ArrayList<>(b.dataTypes));
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public boolean includeSleepSessions() {
        return includeSleepSessions;
    }

    public boolean includeSessionsFromAllApps() {
        return fromAllApps;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public static final class Builder {
        private long startMillis;
        private long endMillis;
        private boolean includeSleepSessions;
        private boolean fromAllApps;
        private final List<DataType> dataTypes = new ArrayList<>();

        public Builder readSessionsFromAllApps() {
            fromAllApps = true;
            return this;
        }

        public Builder includeSleepSessions() {
            includeSleepSessions = true;
            return this;
        }

        /**
         * In the library the response then holds these types' data sets for each session; here the
         * list is only stored and returned by getDataTypes.
         */
        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public SessionReadRequest build() {
            if (startMillis <= 0 || endMillis < startMillis) {
                throw new IllegalStateException("invalid time interval");
            }
            return new SessionReadRequest(this);
        }
    }
}
