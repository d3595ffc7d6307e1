// Stand-in for Umeng Share (com.umeng.socialize, share-core not served by the registry): the
// receiver for Twitter share results; it records each result broadcast (action and extras),
// readable by a run or test with getReceived.
package com.umeng.socialize.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UMTwitterReceiver extends BroadcastReceiver {
    private static final List<Intent> RECEIVED = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (RECEIVED) {
            RECEIVED.add(new Intent(intent));
        }
    }

    public static List<Intent> getReceived() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }
}
