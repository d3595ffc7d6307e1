/*
 * Result wrapper that adds a list of HomeBpBean entries, userData, to the explain and result_code
 * fields inherited from BaseResultBean.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadBPBean extends BaseResultBean {

  private List<HomeBpBean> userData;

  public List<HomeBpBean> getUserData() {
    return userData;
  }

  public void setUserData(List<HomeBpBean> userData) {
    this.userData = userData;
  }

  @Override
  public String toString() {
    // Prints the inherited fields first, and userData shows null if it was never set.
    return "DowloadBPBean{" +
        "explain='" + explain + '\'' +
        ", result_code=" + result_code +
        ", userData=" + userData +
        '}';
  }
}
