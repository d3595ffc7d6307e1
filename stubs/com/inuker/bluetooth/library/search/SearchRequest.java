// Stand-in for the BluetoothKit library com.inuker.bluetooth.library (not available here): what a search looks for:
// rounds of classic (BR/EDR) searching, each with its duration in ms.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    final int classicDuration;
    final int classicTimes;

    private SearchRequest(int classicDuration, int classicTimes) {
        this.classicDuration = classicDuration;
        this.classicTimes = classicTimes;
    }

    public static class Builder {
        private int classicDuration;
        private int classicTimes;

        public Builder searchBluetoothClassicDevice(int duration, int times) {
            classicDuration = duration;
            classicTimes = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(classicDuration, classicTimes);
        }
    }
}
