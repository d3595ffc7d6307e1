/*
 * Log upload request: username and datestr have getters and setters, while content and mode are
 * write-only here. mode is a free string, and no field is checked.
 */
package com.eltavel.fitup.setup.model;

/**
 * Uploads one day's app log for a user.
 */
public class UploadLogRequest {
    private String username;
    private String datestr;
    private String content;
    private String mode;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
