/*
 * Result wrapper that carries one SyncInfo object, data, alongside the explain and result_code
 * fields inherited from BaseResultBean.
 */
package com.eltavel.fitup.health.model;

import com.eltavel.fitup.common.BaseResultBean;

/**
 * 获取同步信息bean
 */
public class DowloadSyncInfoResult extends BaseResultBean {

  private SyncInfo data;

  public SyncInfo getData() {
    return data;
  }

  public void setData(SyncInfo data) {
    this.data = data;
  }


  @Override
  public String toString() {
    // data prints through SyncInfo's toString, or as null when it is unset.
    return "DowloadSyncInfoResult{" +
        "result_code=" + result_code +
        ", data=" + data +
        ", explain='" + explain + '\'' +
        '}';
  }
}
