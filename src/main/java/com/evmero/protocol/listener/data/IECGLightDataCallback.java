/*
 * Callback that passes a raw byte array to the implementer through onEcgLightDataChange.
 */
package com.evmero.protocol.listener.data;

public interface IECGLightDataCallback {
  void  onEcgLightDataChange(byte[] greenDatas);
}
