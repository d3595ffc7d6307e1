// Stand-in for the renrilin UK band SDK (not available here): the band's alarm clocks.
package com.renrilin.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLayerAlarmsPacket {
    private final List<ApplicationLayerAlarmPacket> alarms = new ArrayList<>();

    public List<ApplicationLayerAlarmPacket> getAlarms() {
        return alarms;
    }

    public void add(ArrayList<ApplicationLayerAlarmPacket> list) {
        alarms.addAll(list);
    }

    @Override
    public String toString() {
        return "AlarmsPacket{" + "alarms=" + alarms + "}";
    }
}
