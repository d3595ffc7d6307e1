// Stand-in for the BluetoothKit library com.inuker.bluetooth.library (not available here): runs a search
// against the shared band registry (standin.band.Bands). The devices around are the registered
// bands; a classic (BR/EDR) round finds those registered with the function "classic". Results are
// reported on the main thread, as the library's client hands them on; a stop before the search ends cancels it.
package com.inuker.bluetooth.library.search;

import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import standin.band.Bands;

public final class SearchRunner {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SearchResponse running;

    public void search(SearchRequest request, SearchResponse response) {
        stop();
        running = response;
        main.post(response::onSearchStarted);
        if (request.classicTimes > 0 && request.classicDuration > 0) {
            for (Bands.Band band : Bands.ofKind(null)) {
                if (running != response) {
                    return;
                }
                if (band.supports("classic")) {
                    BluetoothDevice device = BluetoothUtils.getRemoteDevice(band.mac, band.name);
                    if (device != null) {
                        SearchResult result = new SearchResult(device, band.rssi, new byte[0]);
                        main.post(() -> response.onDeviceFounded(result));
                    }
                }
            }
        }
        if (running == response) {
            running = null;
            main.post(response::onSearchStopped);
        }
    }

    public void stop() {
        SearchResponse r = running;
        running = null;
        if (r != null) {
            main.post(r::onSearchCanceled);
        }
    }
}
