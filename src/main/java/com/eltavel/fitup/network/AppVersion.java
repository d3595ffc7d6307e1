package com.eltavel.fitup.network;

/**
 * Latest version of one app type, from the server config.
 */
public class AppVersion {
    /**
     * These are filled only by JSON parsing. versionCode is numeric, and versionName is free text.
     */
    private int appType;
    private int versionCode;
    private String versionName;

    public int getAppType() {
        return appType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
