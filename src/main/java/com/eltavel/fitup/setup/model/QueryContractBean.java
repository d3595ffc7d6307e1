/*
 * Ranking lookup request: datestr picks the date, and queryUserIDs and queryUsernames list the
 * users to look up by ID or by user name, each stored as the array reference passed in.
 */
package com.eltavel.fitup.setup.model;

/**
 * Looks up users by ID or user name for the ranking of a date.
 */
public class QueryContractBean {
    private String sessionID;
    private String userID;
    private String datestr;
    private String[] queryUserIDs;
    private String[] queryUsernames;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setQueryUserIDs(String[] queryUserIDs) {
        this.queryUserIDs = queryUserIDs;
    }

    public void setQueryUsernames(String[] queryUsernames) {
        this.queryUsernames = queryUsernames;
    }
}
