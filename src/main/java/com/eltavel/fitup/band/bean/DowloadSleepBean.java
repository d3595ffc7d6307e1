/*
 * Carries a list of HomeSleepBean entries next to the result_code and explain fields inherited
 * from BaseResultBean; setUserData stores the given list itself, so later changes to it show
 * through getUserData.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadSleepBean extends BaseResultBean{

    private List<HomeSleepBean> userData;

    public List<HomeSleepBean> getUserData() {
        return userData;
    }

    public void setUserData(List<HomeSleepBean> userData) {
        this.userData = userData;
    }

    @Override
    public String toString() {
        return "DowloadSleepBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", userData=" + userData +
                '}';
    }
}
