package com.eltavel.fitup.network;

/**
 * Weather reply: status code ("200" when fine) and the forecast days.
 */
public class WeatherResultBean {
    /**
     * The code is text, so compare it with "200" by equals, not as a number.
     */
    private String code;
    private WeatherInfo[] daily;

    public String getCode() {
        return code;
    }

    public WeatherInfo[] getDaily() {
        return daily;
    }
}
