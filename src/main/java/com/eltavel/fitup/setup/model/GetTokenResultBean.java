package com.eltavel.fitup.setup.model;

/**
 * Reply of the WeChat token call.
 */
public class GetTokenResultBean {
    /**
     * Only the token can be read back; expires_in is kept but has no getter.
     */
    private String access_token;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }
}
