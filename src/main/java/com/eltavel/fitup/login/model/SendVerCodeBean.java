package com.eltavel.fitup.login.model;

/**
 * Asks the server to send a verification code to a phone number or e-mail (type PHONE/EMAIL).
 */
public class SendVerCodeBean {
    /**
     * appName is an int here, while reg sends appName as a string in its map.
     */
    private String username;
    private String type;
    private int appName;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAppName(int appName) {
        this.appName = appName;
    }
}
