/*
 * Download result pairing the inherited explain and result_code with a list of SportInfoBean
 * records. toString prints all three.
 */
package com.eltavel.fitup.sport.bean;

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
