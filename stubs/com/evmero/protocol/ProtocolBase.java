// Stand-in for the com.evmero.protocol band SDK (not available here): base of the command handlers. A
// handler encodes a command, send() writes it to the band, and receive() parses the band's answer for a
// listener. The band is not here: a written frame goes to standin.band.Bands as text in band.received
// ("CMD: " and the frame in hex) and is answered 0 when the band is connected, -1 when not.
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.config.DeviceSettings;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.List;

import standin.band.Bands;

public abstract class ProtocolBase {
    protected Context mContext = VPOperateManager.appContext;

    /** Parses one frame from the band; the base only checks it is there. */
    public void handler(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("no frame");
        }
    }

    public abstract void receive(byte[] data, IListener listener);

    public void send(byte[] data, BluetoothClient client, String mac, BleWriteResponse response) {
        Bands.Band band = Bands.get(mac);
        boolean ok = band != null && band.connected;
        if (ok) {
            StringBuilder hex = new StringBuilder("CMD:");
            for (byte b : data) {
                hex.append(String.format(" %02X", b & 0xFF));
            }
            band.received.add(hex.toString());
        }
        if (response != null) {
            response.onResponse(ok ? 0 : -1);
        }
    }

    public void startDetectHeart(BluetoothClient client, String mac, BleWriteResponse response) {
        DeviceSettings.getInstance(mContext).setHeartDetecting(true);
    }

    public void stopDetectHeart(BluetoothClient client, String mac, BleWriteResponse response) {
        DeviceSettings.getInstance(mContext).setHeartDetecting(false);
    }

    /** Hooks run before a handler sends its command; the base has nothing to prepare. */
    public void readHeartWarning(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void setHeartWarning(BluetoothClient client, String mac, BleWriteResponse response,
            HeartWaringSetting setting) {
    }

    public void readAlarm(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void setAlarm(BluetoothClient client, String mac, BleWriteResponse response,
            List<AlarmSetting> alarmSettings) {
    }
}
