/*
 * Request body for a date-based health data query, carrying a session id, a user id, a QueryTime,
 * a day count and a HealthDataFilter on top of whatever BaseRequestBean holds. Values go in
 * through the setters and come back through the getters.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseRequestBean;

public class GetDataByDateBean extends BaseRequestBean {

    private String sessionID;
    private String userID;
    private QueryTime t;
    /**
     * Because this is a primitive int, a day count that is never set reads as 0 rather than null.
     */
    private int days;
    private HealthDataFilter filter;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public QueryTime getT() {
        return t;
    }

    public void setT(QueryTime t) {
        this.t = t;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public HealthDataFilter getFilter() {
        return filter;
    }

    public void setFilter(HealthDataFilter filter) {
        this.filter = filter;
    }

    /**
     * Prints only the fields declared here, not anything inherited from BaseRequestBean; t and
     * filter appear through their own toString.
     */
    @Override
    public String toString() {
        return "GetDataByDateBean{" +
                "sessionID='" + sessionID + '\'' +
                ", userID='" + userID + '\'' +
                ", t=" + t +
                ", days=" + days +
                ", filter=" + filter +
                '}';
    }
}
