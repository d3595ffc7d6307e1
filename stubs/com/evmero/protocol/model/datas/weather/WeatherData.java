// Stand-in for the com.evmero.protocol band SDK (not available here): weather forecast sent to the band.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;
import java.util.List;

public class WeatherData {
    private int crc;
    private String cityName;
    private int source;
    private TimeData timeBean;
    /** The hourly forecast; the app sends none. */
    private List<?> weatherEvery3HourList;
    private List<WeatherEveryDay> weatherEverdayList;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setWeatherEverdayList(List<WeatherEveryDay> weatherEverdayList) {
        this.weatherEverdayList = weatherEverdayList;
    }

    public void setWeatherEvery3HourList(List<?> weatherEvery3HourList) {
        this.weatherEvery3HourList = weatherEvery3HourList;
    }
}
