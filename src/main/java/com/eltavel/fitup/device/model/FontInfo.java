package com.eltavel.fitup.device.model;

/**
 * A font package on the server: version, file address and the devices it fits.
 */
public class FontInfo {
    private String version;
    private int versionCode;
    private String path;
    private FontDeviceInfo[] firmwares;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public FontDeviceInfo[] getFirmwares() {
        return firmwares;
    }
}
