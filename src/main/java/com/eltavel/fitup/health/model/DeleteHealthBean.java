package com.eltavel.fitup.health.model;

/**
 * Request to delete health records on the server, chosen by the filter.
 */
public class DeleteHealthBean {
    private String sessionID;
    private String userID;
    private DeleteHealthDateFilter filter;

    /**
     * The class has setters only, so none of its fields can be read through it.
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setFilter(DeleteHealthDateFilter filter) {
        this.filter = filter;
    }
}
