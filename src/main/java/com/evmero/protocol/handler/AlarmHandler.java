/*
 * Encodes alarm settings for a Bluetooth device and decodes its alarm replies into AlarmData for a
 * listener. setAlarm packs three alarms into an 11-byte command and sends it, while readAlarm
 * sends the fixed read command. Replies arrive through receive, which stores the listener before
 * handler parses them, so receive must come first. parseAlarmData reports unusable frames to that
 * listener itself and returns null, and handler forwards only non-null results, so each reply
 * reaches the listener once.
 */
package com.evmero.protocol.handler;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.ProtocolBase;
import com.evmero.protocol.command.BleCommands;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.model.datas.AlarmData;
import com.evmero.protocol.model.enums.EAalarmStatus;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmHandler extends ProtocolBase {

    /**
     * Replaced on every receive call; both handler and parseAlarmData report to it.
     */
    IAlarmDataListener listener;

    /**
     * Byte 0 is always the fixed lead byte 0xAB. Only a list of exactly three settings fills bytes
     * 1-9 with hour, minute and on/off flag for each alarm in list order, plus byte 10 as 0x01. A
     * list of any other size yields the lead byte followed by ten zero bytes. Example: a first
     * alarm at 450 minutes that is on gives hours 7 and minutes 30, so bytes 1-3 become 7, 30, 1.
     */
    public byte[] encodeAlarmSettings(List<AlarmSetting> alarmSettings) {
        byte[] data = new byte[11];
        data[0] = (byte) 0xAB;
        if (alarmSettings.size() == 3) {
            int iToOpen = 0;
            for (int i = 0; i < alarmSettings.size(); i++) {
                iToOpen = alarmSettings.get(i).isOpen() ? 1 : 0;
                int hoursTime = alarmSettings.get(i).getAlarmTime() / 60;
                int mins = alarmSettings.get(i).getAlarmTime() % 60;
                if (i == 0) {
                    // Only element 3 of the intToBytes result is written, so each field takes one
                    // byte.
                    data[1] = VpBleByteUtil.intToBytes(hoursTime)[3];
                    data[2] = VpBleByteUtil.intToBytes(mins)[3];
                    data[3] = (byte) iToOpen;
                }
                if (i == 1) {
                    data[4] = VpBleByteUtil.intToBytes(hoursTime)[3];
                    data[5] = VpBleByteUtil.intToBytes(mins)[3];
                    data[6] = (byte) iToOpen;
                }
                if (i == 2) {
                    data[7] = VpBleByteUtil.intToBytes(hoursTime)[3];
                    data[8] = VpBleByteUtil.intToBytes(mins)[3];
                    data[9] = (byte) iToOpen;
                }
                data[10] = (byte) 0x01;
            }
        }
        return data;
    }


    /**
     * Needs at least 12 bytes: byte 1 is the action, which must be 1 or 0, and byte 11 is the
     * result code, compared with 1 and 6 (the octal literals 01 and 06). Code 1 gives
     * SETTING_SUCCESS for action 1 or SETTING_FAIL for action 0. Code 6 gives READ_SUCCESS or
     * READ_FAIL the same way. Any other code gives UNKONW. Alarms sit at elements 2-4, 5-7 and
     * 8-10 of the int array as hour, minute and flag. Each becomes a minute count, e.g. 7 and 30
     * give 450; a flag counts as on only when it equals 1.
     */
    private AlarmData parseAlarmData(byte[] data) {
        AlarmData ad = new AlarmData();
        List<AlarmSetting> alarmSettingList = new ArrayList<AlarmSetting>();
        ad.setAlarmSettingList(alarmSettingList);
        int iOkState = 1;
        if (data.length >= 12) {
            iOkState = data[11];
            int action = data[1];
            boolean isError = false;
            if (action == 1) { //1:设置闹钟
            } else if (action == 0) { //读取闹钟
            } else {
                isError = true;
            }
            if (!isError) {
                EAalarmStatus eAalarmStatus = EAalarmStatus.UNKONW;
                if (iOkState == 01) {
                    if (action == 1) {
                        eAalarmStatus = EAalarmStatus.SETTING_SUCCESS;
                    } else {
                        eAalarmStatus = EAalarmStatus.SETTING_FAIL;
                    }
                } else if (iOkState == 06) {
                    if (action == 1) {
                        eAalarmStatus = EAalarmStatus.READ_SUCCESS;
                    } else {
                        eAalarmStatus = EAalarmStatus.READ_FAIL;
                    }
                } else {
                    eAalarmStatus = EAalarmStatus.UNKONW;
                }
                ad.setStatus(eAalarmStatus);
                int[] iArray = VpBleByteUtil.byte2HexToIntArr(data);
                boolean openFirst = iArray[4] == 1 ? true : false;
                boolean openSecond = iArray[7] == 1 ? true : false;
                boolean openThird = iArray[10] == 1 ? true : false;
                int firstMinute = iArray[2] * 60 + iArray[3];
                int secondMinute = iArray[5] * 60 + iArray[6];
                int thirdMinute = iArray[8] * 60 + iArray[9];
                AlarmSetting firstSet = new AlarmSetting(firstMinute, openFirst);
                AlarmSetting secondSet = new AlarmSetting(secondMinute, openSecond);
                AlarmSetting thirdSet = new AlarmSetting(thirdMinute, openThird);
                alarmSettingList.add(firstSet);
                alarmSettingList.add(secondSet);
                alarmSettingList.add(thirdSet);
                ad.setAlarmSettingList(alarmSettingList);
                return ad;
            } else {
                ad.setStatus(EAalarmStatus.UNKONW);
                listener.onAlarmDataChangeListener(ad);
                return null;
            }
        }
        // Frames shorter than 12 bytes end here, reported the same way as an unknown action.
        ad.setStatus(EAalarmStatus.UNKONW);
        listener.onAlarmDataChangeListener(ad);
        return null;
    }

    @Override
    public void handler(byte[] data) {
        AlarmData ad = parseAlarmData(data);
        if (ad == null) {
            return;
        } else {
            listener.onAlarmDataChangeListener(ad);
        }
    }

    @Override
    public void receive(byte[] data, IListener listener) {
        this.listener = (IAlarmDataListener) listener;
        this.handler(data);
    }

    @Override
    public void setAlarm(BluetoothClient mClient, String mac, BleWriteResponse mResponse, List<AlarmSetting> alarmSettings) {
        byte[] data = encodeAlarmSettings(alarmSettings);
        super.send(data, mClient, mac, mResponse);
    }

    @Override
    public void readAlarm(BluetoothClient mClient, String mac, BleWriteResponse mResponse) {
        super.readAlarm(mClient, mac, mResponse);
        byte[] data = BleCommands.READ_ALARM;
        super.send(data, mClient, mac, mResponse);
    }
}
