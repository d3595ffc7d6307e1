/*
 * Photo upload request filled through setters only; profilePhoto carries the image data itself
 * rather than a file path, and extension names its file type. No field is checked or derived.
 */
package com.eltavel.fitup.setup.model;

/**
 * Uploads a profile photo (Base64 image data and its file extension).
 */
public class UpdateAvatarBean {
    private String sessionID;
    private String userID;
    private String profilePhoto;
    private String extension;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
