/*
 * Callback invoked with an int array through readIdFinish; unlike most listeners here, it extends
 * no base listener.
 */
package com.evmero.protocol.listener.data;

public interface IECGReadIdListener {

    void readIdFinish(int[] id);

}
