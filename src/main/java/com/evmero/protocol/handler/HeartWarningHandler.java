/*
 * Reads and writes the heart-rate warning setting of a Bluetooth device. setHeartWarning encodes
 * an upper limit, a lower limit and an on/off flag into a four-byte command, and readHeartWarning
 * sends the fixed read command. Each reply passed to receive is decoded into HeartWaringData for
 * the listener stored by that same call. Every reply produces exactly one listener call, even when
 * it is too short to decode.
 */
package com.evmero.protocol.handler;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.ProtocolBase;
import com.evmero.protocol.command.BleCommands;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.enums.EHeartWaringStatus;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class HeartWarningHandler extends ProtocolBase {
    IHeartWaringDataListener listener;

    /**
     * Frames under six bytes carry only the UNKONW status. Otherwise elements 1 and 2 are the
     * upper and lower limits, bytes 3 and 4 are the action and result that choose the status, and
     * byte 5 is the on/off flag.
     */
    private HeartWaringData parseWarningData(byte[] data) {
        final HeartWaringData hd = new HeartWaringData();
        if (data.length < 6) {
            hd.setStatus(EHeartWaringStatus.UNKONW);
            return hd;
        }
        int[] iArray = VpBleByteUtil.byte2HexToIntArr(data);
        int heartHigh = iArray[1];
        int heartLow = iArray[2];
        hd.setStatus(parseWarningStatus(data));
        boolean isOpen = parseOpenFlag(data[5]);
        hd.setOpen(isOpen);
        hd.setHeartHigh(heartHigh);
        hd.setHeartLow(heartLow);
        return hd;
    }

    /**
     * Only 0x01 means on; 0x00 and every other value read as off.
     */
    private boolean parseOpenFlag(byte open) {
        if (open == 0x00) return false;
        else if (open == 0x01) return true;
        return false;
    }

    /**
     * An action of 0x10 means unsupported, whatever the result byte holds. Otherwise the result
     * byte picks the operation (1 open, 0 close, 2 read), and an action of 1 or 0 picks success or
     * failure; e.g. result 2 with action 1 gives READ_SUCCESS. Any other pair gives UNKONW.
     */
    private EHeartWaringStatus parseWarningStatus(byte[] data) {
        byte action = data[3];
        byte okState = data[4];
        if (action == (byte) 0x10) {
            return EHeartWaringStatus.UNSUPPORT;
        } else if (okState == (byte) 0x01 && action == (byte) 0x01) {
            return EHeartWaringStatus.OPEN_SUCCESS;
        } else if (okState == (byte) 0x01 && action == (byte) 0x00) {
            return EHeartWaringStatus.OPEN_FAIL;
        } else if (okState == (byte) 0x00 && action == (byte) 0x01) {
            return EHeartWaringStatus.CLOSE_SUCCESS;
        } else if (okState == (byte) 0x00 && action == (byte) 0x00) {
            return EHeartWaringStatus.CLOSE_FAIL;
        } else if (okState == (byte) 0x02 && action == (byte) 0x01) {
            return EHeartWaringStatus.READ_SUCCESS;
        } else if (okState == (byte) 0x02 && action == (byte) 0x00) {
            return EHeartWaringStatus.READ_FAIL;
        }
        return EHeartWaringStatus.UNKONW;
    }

    @Override
    public void handler(byte[] data) {
        super.handler(data);
        HeartWaringData wd = parseWarningData(data);
        listener.onHeartWaringDataChange(wd);
    }

    @Override
    public void readHeartWarning(BluetoothClient client, String mac, BleWriteResponse response) {
        super.readHeartWarning(client, mac, response);
        super.send(BleCommands.READ_HEART_WARNING, client, mac, response);
    }

    @Override
    public void receive(byte[] data, IListener listener) {
        this.listener = (IHeartWaringDataListener) listener;
        this.handler(data);
    }

    @Override
    public void setHeartWarning(BluetoothClient client, String mac, BleWriteResponse response, HeartWaringSetting setting) {
        super.setHeartWarning(client, mac, response, setting);
        byte[] data = encodeSetting(setting);
        super.send(data, client, mac, response);
    }

    /**
     * Fixed lead byte 0xAC, then one byte each for the upper limit, the lower limit and the flag,
     * which is 1 for on and 0 for off.
     */
    private byte[] encodeSetting(HeartWaringSetting setting) {
        byte[] data = new byte[4];
        data[0] = (byte) 0xAC;
        int heartHigh = setting.getHeartHigh();
        int heartLow = setting.getHeartLow();
        data[1] = VpBleByteUtil.intToBytes(heartHigh)[3];
        data[2] = VpBleByteUtil.intToBytes(heartLow)[3];
        if (setting.isOpen()) {
            data[3] = (byte) 0x01;
        } else {
            data[3] = (byte) 0x00;
        }
        return data;
    }
}
