// Stand-in for the com.evmero.protocol band SDK (not available here): multi-alarm answers.
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AlarmData2;

public interface IAlarm2DataListListener extends IListener {
    void onAlarmDataChangeListListener(AlarmData2 alarmData2);
}
