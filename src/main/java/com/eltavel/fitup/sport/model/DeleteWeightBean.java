package com.eltavel.fitup.sport.model;

/**
 * Request to delete weight records on the server, chosen by the filter.
 */
public class DeleteWeightBean {
    private String sessionID;
    private String userID;
    private DeleteT filter;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * A null filter leaves the filter field null in the request.
     */
    public void setFilter(DeleteT filter) {
        this.filter = filter;
    }
}
