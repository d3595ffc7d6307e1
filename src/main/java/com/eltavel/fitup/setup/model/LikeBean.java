package com.eltavel.fitup.setup.model;

/**
 * Likes (or takes back a like of) a user's result on a date.
 */
public class LikeBean {
    /**
     * Request body only: every field is set through a setter, and none is read back here.
     */
    private String sessionID;
    private String userID;
    private String who;
    private String datestr;
    private int opcode;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public void setOpcode(int opcode) {
        this.opcode = opcode;
    }
}
