// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// Google Fit: data points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        return DataPoint.create(dataSource);
    }

    public void add(DataPoint point) {
        if (point.getDataSource().getDataType() != dataSource.getDataType()) {
            throw new IllegalArgumentException("Data point of another data type");
        }
        points.add(point);
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(points);
    }
}
