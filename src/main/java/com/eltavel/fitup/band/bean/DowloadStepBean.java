/*
 * Extends BaseResultBean with a userData list of HomeStepBean entries. toString prints explain
 * before result_code and the list, reading the two inherited fields directly rather than through
 * accessors.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadStepBean extends BaseResultBean{

    private List<HomeStepBean> userData;


    public List<HomeStepBean> getUserData() {
        return userData;
    }

    public void setUserData(List<HomeStepBean> userData) {
        this.userData = userData;
    }

    @Override
    public String toString() {
        return "DowloadStepBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", userData=" + userData +
                '}';
    }
}
