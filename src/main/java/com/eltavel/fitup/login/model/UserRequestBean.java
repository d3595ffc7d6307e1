/*
 * Holds a username and password pair; both fields start null until their setters fill them.
 */
package com.eltavel.fitup.login.model;

/**
 * Credentials: the signin request body, also what UserInfoDao remembers.
 */
public class UserRequestBean {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
