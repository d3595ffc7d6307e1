package com.eltavel.fitup.network;

/**
 * Weather query: location, language, unit, forecast range and the time the answer must be valid from.
 */
public class QueryWeatherRequest {
    /**
     * Setters only: the request is built field by field and then sent. Fields left unset stay
     * null, or 0 for validSince.
     */
    private String location;
    private String lang;
    private String unit;
    private String range;
    private long validSince;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setValidSince(long validSince) {
        this.validSince = validSince;
    }
}
