/*
 * Builds a registration request from setters alone: a device count, the device entries, an
 * operation type and a product id, all held as given.
 */
package com.eltavel.fitup.device.model;

/**
 * WeChat WeRun device registration request (field names are the JSON keys).
 */
public class UploadDeviceBean {
    private String device_num;
    private DeviceInfo[] device_list;
    private String op_type;
    private String product_id;

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    /**
     * Keeps the caller's array itself, so changes the caller later makes to that array also appear
     * in this request.
     */
    public void setDevice_list(DeviceInfo[] device_list) {
        this.device_list = device_list;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
