/*
 * Holds one forecast day as read-only fields: date, temperature range, day and night icons, day
 * text, wind direction, UV index and visibility.
 */
package com.eltavel.fitup.network;

/**
 * One forecast day of the weather reply.
 */
public class WeatherInfo {
    /**
     * Every field stays a String, temperatures included, so callers must parse any value they
     * compute with.
     */
    private String fxDate;
    private String tempMax;
    private String tempMin;
    private String iconDay;
    private String iconNight;
    private String textDay;
    private String windDirDay;
    private String uvIndex;
    private String vis;

    public String getFxDate() {
        return fxDate;
    }

    public String getTempMax() {
        return tempMax;
    }

    public String getTempMin() {
        return tempMin;
    }

    public String getIconDay() {
        return iconDay;
    }

    public String getIconNight() {
        return iconNight;
    }

    public String getTextDay() {
        return textDay;
    }

    public String getWindDirDay() {
        return windDirDay;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public String getVis() {
        return vis;
    }
}
