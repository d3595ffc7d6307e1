// Stand-in for the com.evmero.protocol band SDK (not available here): "find phone" pressed on the band.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

public interface IFindPhonelistener extends IListener {
    void findPhone();
}
