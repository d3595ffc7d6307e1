package com.eltavel.fitup.setup.model;

/**
 * Sends a follow request to a user.
 */
public class SendCareBean {
    /**
     * With no setters, these fields stay null unless filled by reflection.
     */
    private String sessionID;
    private String userID;
    private String friendID;
}
