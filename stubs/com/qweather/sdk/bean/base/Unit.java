// Stand-in for the QWeather Android SDK (com.qweather.sdk, shipped as a jar download only, not served):
// unit system of a reply (temperatures in Celsius).
package com.qweather.sdk.bean.base;

public enum Unit {
    METRIC
}
