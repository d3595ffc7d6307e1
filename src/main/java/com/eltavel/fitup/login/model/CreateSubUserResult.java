/*
 * Holds the reply to a sub-user creation request: the result_code and explain inherited from
 * BaseResultBean, plus the new sub-user's ID and session ID, each read and written through plain
 * accessors.
 */
package com.eltavel.fitup.login.model;

import com.eltavel.fitup.common.BaseResultBean;

public class CreateSubUserResult extends BaseResultBean {
    private String subUserID;
    private String subUserSessionID;

    /**
     * Leaves both IDs null until the setters run.
     */
    public CreateSubUserResult() {
    }

    public String getSubUserID() {
        return subUserID;
    }

    public void setSubUserID(String subUserID) {
        this.subUserID = subUserID;
    }

    public String getSubUserSessionID() {
        return subUserSessionID;
    }

    public void setSubUserSessionID(String subUserSessionID) {
        this.subUserSessionID = subUserSessionID;
    }

    @Override
    public String toString() {
        // Prints the inherited result_code and explain next to the two IDs, so one log line shows
        // both the outcome and the returned identifiers.
        return "CreateSubUserResult{" +
                "subUserID='" + subUserID + '\'' +
                ", subUserSessionID='" + subUserSessionID + '\'' +
                ", result_code=" + result_code +
                ", explain='" + explain + '\'' +
                '}';
    }
}
