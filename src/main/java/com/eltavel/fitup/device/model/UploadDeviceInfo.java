package com.eltavel.fitup.device.model;

/**
 * Per-device result of a WeRun device registration.
 */
public class UploadDeviceInfo {
    /**
     * Compare this per device as well, since the overall code can be 0 while one device fails.
     */
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
