/*
 * IListener callback reporting one int result code to the implementer through response.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

public interface IResponseListener extends IListener {

    void response(int resultState);
}
