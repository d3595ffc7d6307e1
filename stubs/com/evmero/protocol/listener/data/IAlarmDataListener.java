// Stand-in for the com.evmero.protocol band SDK (not available here): three-alarm answers.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AlarmData;

public interface IAlarmDataListener extends IListener {
    void onAlarmDataChangeListener(AlarmData alarmData);
}
