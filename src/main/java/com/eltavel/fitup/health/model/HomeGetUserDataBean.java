/*
 * Request body for a user data query, carrying a session id, a user id, a data type string, a span
 * and a QueryTime on top of whatever BaseRequestBean holds. Values go in through the setters and
 * come back through the getters.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseRequestBean;

public class HomeGetUserDataBean extends BaseRequestBean {

    private String sessionID;
    private String userID;
    private String dataType;
    /**
     * This is a boxed Integer, unlike the primitive fields in the other beans, so it can be left
     * null when no span is set. Code that auto-unboxes getSpan() into an int gets a
     * NullPointerException in that case.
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
        // span prints as null when it was never set, rather than 0.
        return "HomeGetUserDataBean{" +
                "sessionID='" + sessionID + '\'' +
                ", userID='" + userID + '\'' +
                ", dataType='" + dataType + '\'' +
                ", span=" + span +
                ", t=" + t +
                '}';
    }
}
