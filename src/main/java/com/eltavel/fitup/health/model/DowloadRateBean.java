/*
 * Result wrapper that adds a list of HomeRateBean entries, userData, to the explain and
 * result_code fields inherited from BaseResultBean.
 */
package com.eltavel.fitup.health.model;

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
    // Prints the inherited fields first, and userData shows null if it was never set.
    return "DowloadRateBean{" +
        "explain='" + explain + '\'' +
        ", result_code=" + result_code +
        ", userData=" + userData +
        '}';
  }

}
