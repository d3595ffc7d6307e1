// Stand-in for the Realtek (realsil) OTA SDK (not available here): bytes sent and time taken.
package com.realsil.sdk.dfu.model;

public class Throughput {
    private final long bytes;
    private final long millis;

    public Throughput(long bytes, long millis) {
        this.bytes = bytes;
        this.millis = millis;
    }

    @Override
    public String toString() {
        return "Throughput{" + bytes + " bytes in " + millis + " ms}";
    }
}
