/*
 * Result wrapper that adds a list of HomeSleepBean entries, userData, to the explain and
 * result_code fields inherited from BaseResultBean.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadSleepBean extends BaseResultBean {

  private List<HomeSleepBean> userData;

  public List<HomeSleepBean> getUserData() {
    return userData;
  }

  public void setUserData(List<HomeSleepBean> userData) {
    this.userData = userData;
  }

  @Override
  public String toString() {
    // Prints the inherited fields first, and userData shows null if it was never set.
    return "DowloadSleepBean{" +
        "explain='" + explain + '\'' +
        ", result_code=" + result_code +
        ", userData=" + userData +
        '}';
  }

}
