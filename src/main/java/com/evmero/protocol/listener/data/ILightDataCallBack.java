/*
 * Callback that passes an int array, not bytes, to the implementer through onGreenLightDataChange.
 */
package com.evmero.protocol.listener.data;

public interface ILightDataCallBack {
  void  onGreenLightDataChange(int[] greenDatas);
}
