// Stand-in for the QWeather Android SDK (com.qweather.sdk, shipped as a jar download only, not served):
// the account (public id and key) and which service is used.
package com.qweather.sdk.view;

public class HeConfig {
    private static String publicId;
    private static String key;
    private static boolean devService;

    public static void init(String publicId, String key) {
        HeConfig.publicId = publicId;
        HeConfig.key = key;
    }

    public static void switchToDevService() {
        devService = true;
    }

    static boolean isInitialized() {
        return publicId != null && !publicId.isEmpty() && key != null && !key.isEmpty();
    }
}
