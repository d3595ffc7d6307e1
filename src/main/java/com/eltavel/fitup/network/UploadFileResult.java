package com.eltavel.fitup.network;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * Reply to a file upload: the address the file is served at.
 */
public class UploadFileResult extends BaseResultBean {
    /**
     * No setter; only the reply fills url.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
