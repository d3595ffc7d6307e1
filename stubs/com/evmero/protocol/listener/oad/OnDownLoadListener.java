// Stand-in for the com.evmero.protocol band SDK (not available here): firmware file download.
package com.evmero.protocol.listener.oad;

import com.evmero.protocol.listener.base.IListener;

public interface OnDownLoadListener extends IListener {
    void onProgress(float progress);
    void onFinish();
}
