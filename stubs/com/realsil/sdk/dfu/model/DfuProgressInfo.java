// Stand-in for the Realtek (realsil) OTA SDK (not available here): how far an OTA run is.
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int bytesSent;
    private final int totalBytes;

    public DfuProgressInfo(int bytesSent, int totalBytes) {
        this.bytesSent = bytesSent;
        this.totalBytes = totalBytes;
    }

    /** Percent sent, 0..100. */
    public int getProgress() {
        return totalBytes <= 0 ? 100 : (int) (bytesSent * 100L / totalBytes);
    }

    @Override
    public String toString() {
        return "DfuProgressInfo{" + bytesSent + "/" + totalBytes + ", " + getProgress() + "%}";
    }
}
