// Stand-in for the renrilin UK band SDK (not available here): the band's status (low power flag).
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

public class ApplicationLayerDeviceStatusPacket {
    private DeviceFunctionStatus lowPower;

    public ApplicationLayerDeviceStatusPacket(DeviceFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    public DeviceFunctionStatus getLowPower() {
        return lowPower;
    }

    @Override
    public String toString() {
        return "DeviceStatusPacket{" + "lowPower=" + lowPower + "}";
    }
}
