/*
 * Wraps one PublicConfig that stays null until set. toString embeds the PublicConfig's own string
 * form, or null when it is unset.
 */
package com.eltavel.fitup.network;

public class GetConfigResult {
    private PublicConfig publicConfig;

    public PublicConfig getPublicConfig() {
        return publicConfig;
    }

    public void setPublicConfig(PublicConfig publicConfig) {
        this.publicConfig = publicConfig;
    }

    @Override
    public String toString() {
        return "GetConfigResult{" +
                "publicConfig=" + publicConfig +
                '}';
    }
}
