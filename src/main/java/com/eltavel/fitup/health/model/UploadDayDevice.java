/*
 * Session ID, user ID and a DayDeviceInfo list named data rather than userData; setters only, with
 * the list kept by reference.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of the devices used per day.
 */
public class UploadDayDevice {
    private String sessionID;
    private String userID;
    private List<DayDeviceInfo> data;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setData(List<DayDeviceInfo> data) {
        this.data = data;
    }
}
