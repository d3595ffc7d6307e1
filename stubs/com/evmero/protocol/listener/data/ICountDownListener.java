// Stand-in for the com.evmero.protocol band SDK (not available here): count-down timer.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.CountDownData;

public interface ICountDownListener extends IListener {
    void OnCountDownDataChange(CountDownData countDownData);
}
