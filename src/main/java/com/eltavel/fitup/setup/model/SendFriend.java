/*
 * Friend request body: content is the message to friendID, and label, note and description set how
 * that friend is filed. All seven fields are set independently through setters, none is checked,
 * and any field left unset stays null.
 */
package com.eltavel.fitup.setup.model;

/**
 * Sends a friend request with a message and the label, note and description to file it under.
 */
public class SendFriend {
    private String sessionID;
    private String userID;
    private String friendID;
    private String content;
    private String label;
    private String note;
    private String description;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFriendID(String friendID) {
        this.friendID = friendID;
    }

    public void setContent(String content) {
        this.content = content;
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
}
