/*
 * Request payload that adds a session ID, a user ID, a QueryTime range, a day count and a
 * HealthDataFilter to what BaseRequestBean carries. It only stores what its setters receive and
 * checks nothing; unset references stay null and days stays 0.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseRequestBean;

public class GetDataByDateBean extends BaseRequestBean {
    private String sessionID;
    private String userID;
    /**
     * Holds a QueryTime, whose two Long bounds are boxed and may each be left null.
     */
    private QueryTime t;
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

    @Override
    public String toString() {
        // The two IDs are printed inside quotes, while t and filter are printed through their own
        // toString, and the word null is printed when either is unset.
        return "GetDataByDateBean{" + "sessionID='" + sessionID + '\'' + ", userID='" + userID + '\'' + ", t=" + t + ", days=" + days + ", filter=" + filter + '}';
    }
}
