package com.eltavel.fitup.setup.model;

/**
 * WeChat status part of a reply: errcode 0 means fine.
 */
public class WeRunResultBean {
    private int errcode;
    /**
     * errmsg is kept, but only errcode can be read back.
     */
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }
}
