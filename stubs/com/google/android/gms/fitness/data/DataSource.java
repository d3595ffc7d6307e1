// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// Google Fit: where a data set comes from (app, data type, stream name, raw or derived).
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final String appPackageName;
    private final DataType dataType;
    private final String streamName;
    private final int type;

    private DataSource(Builder b) {
        this.appPackageName = b.appPackageName;
        this.dataType = b.dataType;
        this.streamName = b.streamName;
        this.type = b.type;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getStreamName() {
        return streamName;
    }

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private String streamName = "";
        /**
         * This stub falls back to a raw source when setType is never called, so build() succeeds
         * without it; the Google Fit builder instead rejects a data source whose type was never
         * set.
         */
        private int type = TYPE_RAW;

        public Builder setAppPackageName(Context context) {
            this.appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            return new DataSource(this);
        }
    }
}
