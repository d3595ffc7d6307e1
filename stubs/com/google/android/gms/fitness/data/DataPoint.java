// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// Google Fit: one reading (time or time interval, and a value per field).
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final Map<Field, Value> values = new LinkedHashMap<>();
    private long startNanos;
    private long endNanos;

    private DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        for (Field f : dataSource.getDataType().getFields()) {
            values.put(f, new Value(f.getFormat()));
        }
    }

    public static DataPoint create(DataSource dataSource) {
        return new DataPoint(dataSource);
    }

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startNanos = unit.toNanos(start);
        endNanos = unit.toNanos(end);
        return this;
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        startNanos = unit.toNanos(timestamp);
        endNanos = startNanos;
        return this;
    }

    public Value getValue(Field field) {
        Value v = values.get(field);
        if (v == null) {
            throw new IllegalArgumentException(field + " not a field of " + dataSource.getDataType());
        }
        return v;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    @Override
    public String toString() {
        return dataSource.getDataType() + "@" + getEndTime(TimeUnit.MILLISECONDS) + values;
    }
}
