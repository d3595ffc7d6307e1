/*
 * One entry of a batch friend edit, filled through setters only; ChangeFriends carries an array of
 * these. dontShow stays false until setDontShow is called.
 */
package com.eltavel.fitup.setup.model;

/**
 * New label, note, description and visibility for one friend.
 */
public class ChangeFriend {
    private String friendID;
    private String label;
    private String note;
    private String description;
    private boolean dontShow;

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDontShow(boolean dontShow) {
        this.dontShow = dontShow;
    }
}
