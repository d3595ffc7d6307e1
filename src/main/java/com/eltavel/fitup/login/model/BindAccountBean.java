package com.eltavel.fitup.login.model;

/**
 * Binds a phone number or e-mail (checked by a verification code) to an account.
 */
public class BindAccountBean {
    /**
     * Only userID can be read back. username, password and code are write-only and reach the body
     * through Gson.
     */
    private String userID;
    private String username;
    private String password;
    private String code;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
