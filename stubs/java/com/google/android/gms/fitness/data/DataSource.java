// Stand-in for play-services-fitness' com.google.android.gms.fitness.data.DataSource (not served): the
// description of a data stream (app, type, raw or derived, stream name), built with its Builder.
package com.google.android.gms.fitness.data;

/**
 * The library's DataSource has getters such as getDataType, getType and getStreamName; this one
 * keeps its values but exposes none of them.
 */
public final class DataSource {

    public static final int TYPE_DERIVED = 1;

    private final String appPackageName;
    private final DataType dataType;
    private final int type;
    private final String streamName;

    private DataSource(Builder b) {
        appPackageName = b.appPackageName;
        dataType = b.dataType;
        type = b.type;
        streamName = b.streamName;
    }

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private int type = -1;
        private String streamName = "";

        public Builder setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public DataSource build() {
            if (dataType == null || type < 0) {
                throw new IllegalStateException("a data source needs a data type and a type");
            }
            return new DataSource(this);
        }
    }
}
