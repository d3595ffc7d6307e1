package com.eltavel.fitup.common;

/**
 * Base of the server replies: result_code 0 means success, explain says why otherwise.
 */
public class BaseResultBean {

    protected int result_code;
    protected String explain;

    /**
     * Callers test this against 0; explain has no getter here.
     */
    public int getResult_code() {
        return result_code;
    }
}
