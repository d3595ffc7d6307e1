/*
 * Result wrapper that adds a list of HomeStepBean entries, userData, to the explain and
 * result_code fields inherited from BaseResultBean.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class DowloadStepBean extends BaseResultBean {

  private List<HomeStepBean> userData;

  public List<HomeStepBean> getUserData() {
    return userData;
  }

  public void setUserData(List<HomeStepBean> userData) {
    this.userData = userData;
  }

  @Override
  public String toString() {
    // Prints the inherited fields first, and userData shows null if it was never set.
    return "DowloadStepBean{" +
        "explain='" + explain + '\'' +
        ", result_code=" + result_code +
        ", userData=" + userData +
        '}';
  }
}
