// Stand-in for the com.evmero.protocol band SDK (not available here): firmware version check.
package com.evmero.protocol.listener.oad;

import com.evmero.protocol.listener.base.IListener;

public interface OnUpdateCheckListener extends IListener {
    void onNetVersionInfo(int code, String version, String description);
    void onDownLoadOadFile(float progress);
    void onCheckSuccess(String oadFileName);
    void onCheckFail(int errorCode);
    void findOadDevice(String mac);
}
