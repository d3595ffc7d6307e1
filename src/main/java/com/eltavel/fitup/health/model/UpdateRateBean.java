/*
 * Bundles session ID, user ID and HomeRateBean records; each setter stores its argument as is, the
 * list by reference, and nothing here reads them back.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

/**
 * Upload of heart rate records.
 */
public class UpdateRateBean {
    private String sessionID;
    private String userID;
    private List<HomeRateBean> userData;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserData(List<HomeRateBean> userData) {
        this.userData = userData;
    }
}
