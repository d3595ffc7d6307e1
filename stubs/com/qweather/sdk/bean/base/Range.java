// Stand-in for the QWeather Android SDK (com.qweather.sdk, shipped as a jar download only, not served):
// area a city lookup searches.
package com.qweather.sdk.bean.base;

public enum Range {
    WORLD
}
