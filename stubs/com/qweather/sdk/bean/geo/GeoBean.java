// Stand-in for the QWeather Android SDK (com.qweather.sdk, shipped as a jar download only, not served):
// reply of a city lookup.
package com.qweather.sdk.bean.geo;

import com.qweather.sdk.bean.base.Code;

import java.util.List;

public class GeoBean {
    private final Code code;
    private final List<LocationBean> locationBean;

    public GeoBean(Code code, List<LocationBean> locationBean) {
        this.code = code;
        this.locationBean = locationBean;
    }

    public Code getCode() {
        return code;
    }

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    /** One matching city. */
    public static class LocationBean {
        private final String id;
        private final String name;

        public LocationBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
