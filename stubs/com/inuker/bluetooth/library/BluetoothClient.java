// Stand-in for the BluetoothKit library com.inuker.bluetooth.library (not available here): the Bluetooth client
// (adapter state and device search; see search.SearchRunner for what a search finds).
package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchRunner;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

public class BluetoothClient {
    private final SearchRunner searcher = new SearchRunner();

    public BluetoothClient(Context context) {
        // the adapter is the default one; the context is not needed to reach it
    }

    public boolean isBluetoothOpened() {
        return BluetoothUtils.isBluetoothEnabled();
    }

    public void search(SearchRequest request, SearchResponse response) {
        searcher.search(request, response);
    }

    public void stopSearch() {
        searcher.stop();
    }
}
