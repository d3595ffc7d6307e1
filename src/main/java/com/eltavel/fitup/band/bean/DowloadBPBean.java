/*
 * Adds a list of HomeBpBean entries to the inherited result fields; toString reads explain and
 * result_code directly from BaseResultBean, so those fields must stay visible to subclasses.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadBPBean extends BaseResultBean{
    private List<HomeBpBean> userData;

    public List<HomeBpBean> getUserData() {
        return userData;
    }

    public void setUserData(List<HomeBpBean> userData) {
        this.userData = userData;
    }

    @Override
    public String toString() {
        return "DowloadBPBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", userData=" + userData +
                '}';
    }
}
