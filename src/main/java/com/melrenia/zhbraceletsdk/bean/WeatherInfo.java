/*
 * Holds one weather entry as four strings: date, type, low temperature and high temperature. The
 * four-argument constructor fills them through the setters; the no-arg constructor leaves all four
 * null.
 */
package com.melrenia.zhbraceletsdk.bean;

public class WeatherInfo {
    /**
     * Every value is kept as text, so nothing here parses it or checks its range; whatever builds
     * the object decides the format.
     */
    private String WeatherDate;
    private String WeatherType;
    private String WeatherLowTemp;
    private String WeatherHeightTemp;
    public WeatherInfo() {
    }
    public WeatherInfo(String WeatherDate, String WeatherType, String WeatherLowTemp, String WeatherHeightTemp) {
       this.setWeatherDate(WeatherDate);
       this.setWeatherType(WeatherType);
       this.setWeatherLowTemp(WeatherLowTemp);
       this.setWeatherHeightTemp(WeatherHeightTemp);
    }

    public String getWeatherDate() {
        return WeatherDate;
    }

    public String getWeatherHeightTemp() {
        return WeatherHeightTemp;
    }

    public String getWeatherLowTemp() {
        return WeatherLowTemp;
    }

    public String getWeatherType() {
        return WeatherType;
    }

    public void setWeatherDate(String weatherDate) {
        WeatherDate = weatherDate;
    }

    public void setWeatherHeightTemp(String weatherHeightTemp) {
        WeatherHeightTemp = weatherHeightTemp;
    }

    public void setWeatherLowTemp(String weatherLowTemp) {
        WeatherLowTemp = weatherLowTemp;
    }

    public void setWeatherType(String weatherType) {
        WeatherType = weatherType;
    }
}
