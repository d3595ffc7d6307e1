/*
 * Pairs the inherited result_code and explain text with a list of HomeRateBean entries. The list
 * is kept by reference as set, and a null list prints as null in toString.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadRateBean extends BaseResultBean {


   private List<HomeRateBean> userData;

    public List<HomeRateBean> getUserData() {
        return userData;
    }

    public void setUserData(List<HomeRateBean> userData) {
        this.userData = userData;
    }

    @Override
    public String toString() {
        return "DowloadRateBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", userData=" + userData +
                '}';
    }
}
