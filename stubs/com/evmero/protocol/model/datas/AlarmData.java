// Stand-in for the com.evmero.protocol band SDK (not available here): three-alarm answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EAalarmStatus;
import com.evmero.protocol.model.settings.AlarmSetting;
import java.util.List;

public class AlarmData {
    private EAalarmStatus status;
    private List<AlarmSetting> alarmSettingList;

    public void setAlarmSettingList(List<AlarmSetting> alarmSettingList) {
        this.alarmSettingList = alarmSettingList;
    }

    public void setStatus(EAalarmStatus status) {
        this.status = status;
    }
}
