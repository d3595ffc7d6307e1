// Stand-in for the QWeather Android SDK (com.qweather.sdk, shipped as a jar download only, not served):
// city lookup and current weather. There is no network here: a query is answered (on the main
// thread) only from what a run or test put on the stand-in with putCity/putWeatherNow; anything
// else gets onError.
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QWeather {
    private static final List<GeoBean.LocationBean> CITIES = new ArrayList<>();
    private static final Map<String, WeatherNowBean.NowBaseBean> NOW = new ConcurrentHashMap<>();

    public interface OnResultGeoListener {
        void onError(Throwable throwable);

        void onSuccess(GeoBean geoBean);
    }

    public interface OnResultWeatherNowListener {
        void onError(Throwable throwable);

        void onSuccess(WeatherNowBean weatherNowBean);
    }

    /** Makes a city findable by name (run/test hook). */
    public static void putCity(GeoBean.LocationBean city) {
        synchronized (CITIES) {
            CITIES.add(city);
        }
    }

    /** Sets the current weather of a city id (run/test hook). */
    public static void putWeatherNow(String locationId, WeatherNowBean.NowBaseBean now) {
        NOW.put(locationId, now);
    }

    /** Cities whose name contains the query (case-insensitive), at most number of them. */
    public static void getGeoCityLookup(Context context, String location, Range range, int number, Lang lang,
                                        OnResultGeoListener listener) {
        List<GeoBean.LocationBean> found = new ArrayList<>();
        String q = location == null ? "" : location.trim().toLowerCase(Locale.ROOT);
        synchronized (CITIES) {
            for (GeoBean.LocationBean c : CITIES) {
                if (!q.isEmpty() && found.size() < number && c.getName() != null
                        && c.getName().toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(c);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!HeConfig.isInitialized()) {
                listener.onError(new IllegalStateException("HeConfig.init was not called"));
            } else if (found.isEmpty()) {
                listener.onError(new IOException("no weather service reachable for " + location));
            } else {
                listener.onSuccess(new GeoBean(Code.OK, found));
            }
        });
    }

    public static void getWeatherNow(Context context, String locationId, Lang lang, Unit unit,
                                     OnResultWeatherNowListener listener) {
        WeatherNowBean.NowBaseBean now = locationId == null ? null : NOW.get(locationId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!HeConfig.isInitialized()) {
                listener.onError(new IllegalStateException("HeConfig.init was not called"));
            } else if (now == null) {
                listener.onError(new IOException("no weather service reachable for " + locationId));
            } else {
                listener.onSuccess(new WeatherNowBean(Code.OK, now));
            }
        });
    }
}
