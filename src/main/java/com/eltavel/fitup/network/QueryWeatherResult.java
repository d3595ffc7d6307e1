/*
 * Plain holder for a weather query result: a result code, an explanation text and the weather data
 * kept as one string. It has no logic beyond getters, setters and a toString that prints all three
 * fields.
 */
package com.eltavel.fitup.network;

public class QueryWeatherResult {
    /**
     * Only result_code and explain are protected, so only these two can be reached directly from
     * subclasses and same-package code.
     */
    protected int result_code;
    protected String explain;
    /**
     * Kept as a String rather than a typed object, so any parsing happens in the caller.
     */
    private String weatherJson;

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getWeatherJson() {
        return weatherJson;
    }

    public void setWeatherJson(String weatherJson) {
        this.weatherJson = weatherJson;
    }

    @Override
    public String toString() {
        return "QueryWeatherResult{" +
                "result_code=" + result_code +
                ", explain='" + explain + '\'' +
                ", weatherJson='" + weatherJson + '\'' +
                '}';
    }
}
