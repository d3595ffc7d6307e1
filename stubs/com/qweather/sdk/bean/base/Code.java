// Stand-in for the QWeather Android SDK (com.qweather.sdk, shipped as a jar download only, not served):
// status code of a reply.
package com.qweather.sdk.bean.base;

public enum Code {
    OK
}
