// Stand-in for the QWeather Android SDK (com.qweather.sdk, shipped as a jar download only, not served):
// reply languages.
package com.qweather.sdk.bean.base;

public enum Lang {
    ZH_HANS, ZH_HANT, EN, JA, DE, FR, IT, ES, RU, KO, PT, SV, TR
}
