// Stand-in for the melrenia ZH bracelet SDK (not available here): tells the registered connection
// listeners that the band connected or disconnected.
package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;

import java.util.ArrayList;
import java.util.List;

final class ConnectorUtils {
    private ConnectorUtils() {
    }

    static void notifyConnected(List<ConnectorListener> listeners) {
        for (ConnectorListener l : new ArrayList<>(listeners)) {
            l.onConnect();
        }
    }

    static void notifyDisconnected(List<ConnectorListener> listeners) {
        for (ConnectorListener l : new ArrayList<>(listeners)) {
            l.onDisconnect();
        }
    }
}
