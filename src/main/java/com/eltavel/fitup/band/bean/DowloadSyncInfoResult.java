/*
 * Wraps a single SyncInfo object, not a list, beside the inherited result_code and explain fields;
 * data stays null until setData is called.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

public class DowloadSyncInfoResult extends BaseResultBean{

    private SyncInfo data;

    public SyncInfo getData() {
        return data;
    }

    public void setData(SyncInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DowloadSyncInfoResult{" +
                "result_code=" + result_code +
                ", data=" + data +
                ", explain='" + explain + '\'' +
                '}';
    }
}
