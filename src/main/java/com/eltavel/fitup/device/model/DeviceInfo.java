/*
 * Carries one device's registration details as plain string fields for a device registration
 * request. Every field is a String, even ones that look numeric or positional, so each value goes
 * out in whatever text form the caller passes in. The class has only setters, so a caller fills it
 * field by field, and any field left unset stays null.
 */
package com.eltavel.fitup.device.model;

/**
 * One device entry of a WeChat WeRun device registration request (field names are the JSON keys).
 */
public class DeviceInfo {
    /**
     * The id and mac are set independently, and nothing here checks their format or that they
     * belong to the same device.
     */
    private String id;
    private String mac;
    private String connect_protocol;
    private String auth_key;
    private String close_strategy;
    private String conn_strategy;
    private String crypt_method;
    private String auth_ver;
    private String manu_mac_pos;
    private String ser_mac_pos;
    private String ble_simple_protocol;

    public void setId(String id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setConnect_protocol(String connect_protocol) {
        this.connect_protocol = connect_protocol;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public void setClose_strategy(String close_strategy) {
        this.close_strategy = close_strategy;
    }

    public void setConn_strategy(String conn_strategy) {
        this.conn_strategy = conn_strategy;
    }

    public void setCrypt_method(String crypt_method) {
        this.crypt_method = crypt_method;
    }

    public void setAuth_ver(String auth_ver) {
        this.auth_ver = auth_ver;
    }

    public void setManu_mac_pos(String manu_mac_pos) {
        this.manu_mac_pos = manu_mac_pos;
    }

    public void setSer_mac_pos(String ser_mac_pos) {
        this.ser_mac_pos = ser_mac_pos;
    }

    public void setBle_simple_protocol(String ble_simple_protocol) {
        this.ble_simple_protocol = ble_simple_protocol;
    }
}
