// Stand-in for the Realtek (realsil) OTA SDK (not available here): the base of the OTA
// adapters, and the callback they report to.
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

public abstract class DfuAdapter {
    /** Adapter state: initialized, ready to connect. */
    static final int STATE_INIT_OK = 0x0102;
    /** Adapter state: connected to the device and its info read, ready for an OTA. */
    static final int STATE_CONNECTED_READY = 0x020F;
    /** Process state: the image was sent and activated. */
    static final int PROCESS_COMPLETED = 0x020C;
    /** Error types. */
    static final int ERROR_TYPE_CONNECT = 1;
    static final int ERROR_TYPE_OTA = 2;

    DfuHelperCallback callback;

    public static abstract class DfuHelperCallback {
        public void onStateChanged(int state) {
        }

        public void onTargetInfoChanged(OtaDeviceInfo otaDeviceInfo) {
        }

        public void onError(int type, int code) {
        }

        public void onProcessStateChanged(int state, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }
    }
}
