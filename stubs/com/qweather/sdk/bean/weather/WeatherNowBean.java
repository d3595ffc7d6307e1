// Stand-in for the QWeather Android SDK (com.qweather.sdk, shipped as a jar download only, not served):
// reply of a current-weather query.
package com.qweather.sdk.bean.weather;

import com.qweather.sdk.bean.base.Code;

public class WeatherNowBean {
    private final Code code;
    private final NowBaseBean now;

    public WeatherNowBean(Code code, NowBaseBean now) {
        this.code = code;
        this.now = now;
    }

    public Code getCode() {
        return code;
    }

    public NowBaseBean getNow() {
        return now;
    }

    /** The current conditions: temperature (Celsius in metric), icon code and text. */
    public static class NowBaseBean {
        private final String temp;
        private final String icon;
        private final String text;

        public NowBaseBean(String temp, String icon, String text) {
            this.temp = temp;
            this.icon = icon;
            this.text = text;
        }

        public String getTemp() {
            return temp;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
