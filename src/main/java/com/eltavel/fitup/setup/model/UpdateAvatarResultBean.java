package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply to a photo upload: the address the photo is served at.
 */
public class UpdateAvatarResultBean extends BaseResultBean {
    private String profilePhoto;

    /**
     * Null if the reply did not include a photo address.
     */
    public String getProfilePhoto() {
        return profilePhoto;
    }
}
