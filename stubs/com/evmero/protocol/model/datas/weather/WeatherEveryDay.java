// Stand-in for the com.evmero.protocol band SDK (not available here): one day of a weather forecast.
package com.evmero.protocol.model.datas.weather;

import com.evmero.protocol.model.datas.TimeData;

public class WeatherEveryDay {
    private TimeData timeBean;
    private int temperatureMaxC;
    private int temperatureMinC;
    private int temperatureMaxF;
    private int temperatureMinF;
    private int weatherStateWhiteDay;
    private int weatherStateNightDay;
    private String windLevel;
    private double canSeeWay;
    private int yellowLevel;

    public void setCanSeeWay(double canSeeWay) {
        this.canSeeWay = canSeeWay;
    }

    public void setTemperatureMaxC(int temperatureMaxC) {
        this.temperatureMaxC = temperatureMaxC;
    }

    public void setTemperatureMaxF(int temperatureMaxF) {
        this.temperatureMaxF = temperatureMaxF;
    }

    public void setTemperatureMinC(int temperatureMinC) {
        this.temperatureMinC = temperatureMinC;
    }

    public void setTemperatureMinF(int temperatureMinF) {
        this.temperatureMinF = temperatureMinF;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public void setWeatherStateNightDay(int weatherStateNightDay) {
        this.weatherStateNightDay = weatherStateNightDay;
    }

    public void setWeatherStateWhiteDay(int weatherStateWhiteDay) {
        this.weatherStateWhiteDay = weatherStateWhiteDay;
    }

    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    public void setYellowLevel(int yellowLevel) {
        this.yellowLevel = yellowLevel;
    }
}
