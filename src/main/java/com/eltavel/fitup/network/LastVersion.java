package com.eltavel.fitup.network;

import java.util.List;

/**
 * Server config: the newest version of each app type.
 */
public class LastVersion {
    /**
     * No setter; the list is filled only when the object is read from the server reply, and
     * otherwise stays null.
     */
    private List<AppVersion> appVersions;

    public List<AppVersion> getAppVersions() {
        return appVersions;
    }
}
