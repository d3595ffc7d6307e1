/*
 * Turns heart-rate frames from the device into HeartData for a listener, and sends the start and
 * stop detection commands. receive always stores the listener, but it parses only while
 * DeviceSettings reports that heart detection is running. handler then forwards exactly one result
 * per frame.
 */
package com.evmero.protocol.handler;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.ProtocolBase;
import com.evmero.protocol.command.BleCommands;
import com.evmero.protocol.config.DeviceSettings;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.util.VpBleByteUtil;

public class HeartDataHandler extends ProtocolBase {
    IHeartDataListener listener;
    private static final String TAG = "aa";

    /**
     * Element 1 of the int array is the reading and element 5 a busy code; each is treated as 0
     * when the frame is too short to hold it. A busy code of 1, 4 or 5 wins over the reading.
     * Otherwise a reading of 1 or 2 means a wearing error, and 30 to 200 means a normal rate. Any
     * other reading, say 0 or 250, returns early with the data set but the status left at
     * STATE_INIT.
     */
    private HeartData parseHeartData(byte[] data) {
        final HeartData hd = new HeartData();
        int[] iArray = VpBleByteUtil.byte2HexToIntArr(data);
        hd.setHeartStatus(EHeartStatus.STATE_INIT);
        int iData = 0;
        if (iArray.length >= 2) {
            iData = iArray[1];
        }
        hd.setData(iData);
        int iBusy = 0;
        if (iArray.length >= 6) {
            iBusy = iArray[5];
        }
        EHeartStatus hs = EHeartStatus.STATE_INIT;
        if (iBusy == 1 || iBusy == 4 || iBusy == 5) {
            hs = EHeartStatus.STATE_HEART_BUSY;
        } else if (iData == 1 || iData == 2) {
            hs = EHeartStatus.STATE_HEART_WEAR_ERROR;
        } else {
            if (iData >= 30 && iData <= 200) {
                hs = EHeartStatus.STATE_HEART_NORMAL;
            } else {
                return hd;
            }
        }
        hd.setHeartStatus(hs);
        return hd;
    }

    @Override
    public void handler(byte[] data) {
        super.handler(data);
        HeartData hd = parseHeartData(data);
        listener.onDataChange(hd);
    }

    @Override
    public void startDetectHeart(BluetoothClient client, String mac, BleWriteResponse response) {
        super.startDetectHeart(client, mac, response);
        super.send(BleCommands.START_HEART_DETECT, client, mac, response);
    }

    @Override
    public void stopDetectHeart(BluetoothClient client, String mac, BleWriteResponse response) {
        super.stopDetectHeart(client, mac, response);
        super.send(BleCommands.STOP_HEART_DETECT, client, mac, response);
    }

    @Override
    public void receive(byte[] data, IListener listener) {
        this.listener = (IHeartDataListener) listener;
        boolean isHeart = DeviceSettings.getInstance(mContext).isHeartDetecting();
        if (isHeart) {
            this.handler(data);
        }
    }
}
