package com.eltavel.fitup.device.model;

/**
 * WeRun device registration answer: overall error code and one result per device.
 */
public class UploadDeviceResultBean {
    private int errcode;
    /**
     * Returns the array itself, not a copy.
     */
    private UploadDeviceInfo[] resp;

    public int getErrcode() {
        return errcode;
    }

    public UploadDeviceInfo[] getResp() {
        return resp;
    }
}
