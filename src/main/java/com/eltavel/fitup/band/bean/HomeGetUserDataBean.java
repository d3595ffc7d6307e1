/*
 * Request payload that asks for one dataType. It adds session and user IDs, an optional span and a
 * QueryTime range to what BaseRequestBean carries. Values are stored exactly as set, with no
 * checks or defaults.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseRequestBean;

public class HomeGetUserDataBean extends BaseRequestBean {
    private String sessionID;
    private String userID;
    private String dataType;
    /**
     * Boxed Integer, so span can stay null when unset, whereas an int would default to 0.
     */
    private Integer span;
    private QueryTime t;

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

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getSpan() {
        return span;
    }

    public void setSpan(Integer span) {
        this.span = span;
    }

    public QueryTime getT() {
        return t;
    }

    public void setT(QueryTime t) {
        this.t = t;
    }

    @Override
    public String toString() {
        // span prints as null when it is unset, and t prints through QueryTime's toString.
        return "HomeGetUserDataBean{" + "sessionID='" + sessionID + '\'' + ", userID='" + userID + '\'' + ", dataType='" + dataType + '\'' + ", span=" + span + ", t=" + t + '}';
    }
}
