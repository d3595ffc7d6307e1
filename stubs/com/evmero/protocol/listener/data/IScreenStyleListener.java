// Stand-in for the com.evmero.protocol band SDK (not available here): home screen style.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ScreenStyleData;

public interface IScreenStyleListener extends IListener {
    void onScreenStyleDataChange(ScreenStyleData screenStyleData);
}
