/*
 * Holds one LastVersion under latestVersions, which stays null until set. toString embeds its
 * string form, or null when it is unset.
 */
package com.eltavel.fitup.network;

public class PublicConfig {
    private LastVersion latestVersions;

    public LastVersion getLatestVersions() {
        return latestVersions;
    }

    public void setLatestVersions(LastVersion latestVersions) {
        this.latestVersions = latestVersions;
    }

    @Override
    public String toString() {
        return "PublicConfig{" +
                "latestVersions=" + latestVersions +
                '}';
    }
}
