package com.eltavel.fitup.health.model;

/**
 * Filter of a health data query: the data type and the time range.
 */
public class HealthDataFilter {
    private String dataType;
    /**
     * Time range of the query; null until setT is called.
     */
    private QueryTime t;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setT(QueryTime t) {
        this.t = t;
    }
}
