/*
 * Carries a third-party sign-in request: the provider type, its token and the name, gender and
 * photo that provider returned, each filled through its setter.
 */
package com.eltavel.fitup.login.model;

/**
 * Sign-in with a third-party account: provider type, its token and the profile it gave.
 */
public class ThirdLoginRequestBean {
    private String type;
    private String token;
    private String name;
    private String gender;
    private String profilePhoto;

    public void setType(String type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    /**
     * The text lists only type, name and gender, so token and profilePhoto never appear in it.
     */
    @Override
    public String toString() {
        return "ThirdLoginRequestBean{type='" + type + "', name='" + name + "', gender='" + gender + "'}";
    }
}
