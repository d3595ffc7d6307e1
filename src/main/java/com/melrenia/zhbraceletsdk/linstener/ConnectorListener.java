/*
 * Callback interface for Bluetooth connection changes: connected, disconnected, or connection
 * attempt failed.
 */
package com.melrenia.zhbraceletsdk.linstener;

public interface ConnectorListener {

    //当蓝牙连接上时
    void onConnect();

    void onDisconnect();

    void onConnectFailed();

}
