/*
 * Server reply for a sport data download: the inherited explain and result_code plus a list of
 * SportInfoBean entries, all of which toString prints.
 */
package com.eltavel.fitup.sport.model;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadSportDataResultBean extends BaseResultBean {
    private List<SportInfoBean> data;

    public List<SportInfoBean> getData() {
        return data;
    }

    public void setData(List<SportInfoBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DowloadSportDataResultBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", data=" + data +
                '}';
    }
}
