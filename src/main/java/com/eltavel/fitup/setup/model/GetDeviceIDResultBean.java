package com.eltavel.fitup.setup.model;

/**
 * Reply of the WeChat device ID call: status, device ID and its QR ticket.
 */
public class GetDeviceIDResultBean {
    private WeRunResultBean resp_msg;
    private String deviceid;
    private String qrticket;

    /**
     * Null unless the reply set it; check its errcode before trusting getDeviceid().
     */
    public WeRunResultBean getResp_msg() {
        return resp_msg;
    }

    public String getDeviceid() {
        return deviceid;
    }
}
