/*
 * Runs the phone side of a bracelet's BLE link. Sender methods build command bytes through
 * BleProtocol and write them to a GATT characteristic. Incoming notifications flow through
 * onCharacteristicChanged, then receiveData, then dispatchResponse, sharing rxBuffer, rxState,
 * rxOffset and rxRemaining across calls, and are handed to handlers or straight to the registered
 * listeners. setGatt must come before any write, since both write paths return false while gatt is
 * null. A payload upload runs as sendPayload, which writes a header frame with the stored screen
 * size and a CRC-8, then starts a TransmitTask three seconds later that writes the payload in
 * 20-byte packets. The device's status reply then leads to onSyncSuccess or onTransmitFailed,
 * which both store a flag and resend the screen settings.
 */
package com.melrenia.zhbraceletsdk.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.SwitchInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;

class BleProtocol2 {
   /**
    * Reset to 0 when a transmit starts and afterwards only logged; the task reports progress to
    * listeners instead.
    */
   int transmitProgress = 0;
   /**
    * Payload stored by sendPayload and read by TransmitTask in 20-byte slices, so it must be set
    * before startTransmit runs.
    */
   byte[] sendData;
   Context context;
   UserInfo userInfo;
   UserCalibration userCalibration;
   private final String logTag = "BleProtocol.class";

   /**
    * 400-byte assembly area for incoming frames; its reference is handed to dispatchResponse once
    * a frame is complete.
    */
   byte[] rxBuffer = new byte[400];
   /**
    * All-zero source used to blank the first 100 bytes of rxBuffer whenever a new frame starts.
    */
   byte[] rxTemplate = new byte[400];

   private static final int RX_STATE_IDLE = 0;
   private static final int RX_STATE_EXPECTING = 1;

   /**
    * Assembly state kept between notifications: rxOffset is the next write index in rxBuffer and
    * rxRemaining the bytes still expected for the current frame.
    */
   private int rxState = RX_STATE_IDLE;
   private int rxOffset = 0;
   private int rxRemaining = 0;

   /**
    * Set by receiveData after every packet and true only on the call that finishes a frame.
    */
   boolean frameComplete = false;

   BluetoothGatt gatt;
   private Handler handler;
   ArrayList<SimplePerformerListener> listeners = new ArrayList<>();
   /**
    * Milliseconds between a sync result and the resend of screen settings plus the state report.
    */
   private final int callbackDelay = 150;
   final int confirmDelay = 3000;

   TransmitTask transmitTask;
   DeviceSettingsStore screenSettings;

   private final boolean autoRetry = true;
   private final boolean verifyCrc = true;
   private final boolean ackRequired = true;
   private final int maxFailures = 200;
   /**
    * Pause in milliseconds between payload packets and before retries, indexed by the stored speed
    * level 0..4, so higher levels pace faster.
    */
   final int[] delayTable = new int[]{40, 30, 25, 20, 10};
   /**
    * Defaults that apply until loadDelayConfig runs.
    */
   private int writeDelay = 20;
   private int retryDelay = 20;
   /**
    * Each send method here wraps one BleProtocol builder and writes through writeChunks, ignoring
    * the returned boolean.
    */
   void sendStatusQuery() { writeChunks(BleProtocol.buildQueryCommand49()); }
   void sendStringCommand(String value, int offset) { writeChunks(BleProtocol.buildTextCommand(value, offset)); }
   void sendSwitchInfo(SwitchInfo value) { writeChunks(BleProtocol.buildSwitchCommand(value)); }
   /**
    * Returns writeRaw's result, false when gatt, service or characteristic are missing or the
    * write is refused; TransmitTask retries on false.
    */
   boolean writeData(byte[] value) { return writeRaw(value); }
   // Reassembles notification packets into one frame; frameComplete is set once the whole frame is in rxBuffer.
   void receiveData(byte[] value) {
      switch(rxState) {
         case RX_STATE_IDLE:
            // A frame can only start with a first byte of -85; any other packet arriving while
            // idle is ignored.
            if(value[0] == -85) {
               // At least four bytes are needed to read the length field at bytes 2 and 3.
               if(value.length < 4 || value.length > rxBuffer.length) {
                  frameComplete = false;
                  return;
               }
               rxOffset = 0;
               System.arraycopy(rxTemplate, 0, rxBuffer, 0, 100);
               System.arraycopy(value, 0, rxBuffer, rxOffset, value.length);
               rxOffset = value.length;
               // Frame length is the big-endian value at bytes 2..3 plus 8. Example: 0x00, 0x1C
               // gives 28 + 8 = 36; a 20-byte first packet leaves 16, so the state moves to
               // expecting and a following 16-byte packet completes the frame.
               rxRemaining = ((value[2] & 0xff) << 8 | (value[3] & 0xff)) + 8;
               rxRemaining -= value.length;
               if(rxRemaining > 0) {
                  rxState = RX_STATE_EXPECTING;
               } else {
                  rxState = RX_STATE_IDLE;
                  rxOffset = 0;
                  frameComplete = true;
                  return;
               }
               frameComplete = false;
               return;
            }
            frameComplete = false;
            return;
         case RX_STATE_EXPECTING:
            // A continuation that would run past the buffer abandons the frame and returns to idle
            // to wait for the next start byte.
            if(value.length > rxBuffer.length - rxOffset) {
               rxState = RX_STATE_IDLE;
               rxOffset = 0;
               rxRemaining = 0;
               frameComplete = false;
               return;
            }
            System.arraycopy(value, 0, rxBuffer, rxOffset, value.length);
            rxOffset += value.length;
            rxRemaining -= value.length;
            // Bytes beyond the expected count are still copied; rxRemaining may go negative and
            // the frame still counts as complete.
            if(rxRemaining <= 0) {
               rxState = RX_STATE_IDLE;
               frameComplete = true;
               return;
            }
            frameComplete = false;
            return;
         default:
            return;
      }
   }
   void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
      // Only notifications from uuid3 feed the frame assembler.
      if (characteristic.getUuid().equals(BleUuids.uuid3)) {
         byte[] value = characteristic.getValue();
         if (value.length > 0) {
            receiveData(value);
         }
         // rxBuffer is passed whole, so handlers see the 400-byte array with the frame at its
         // start.
         if (frameComplete) {
            dispatchResponse(rxBuffer);
         }
      }
   }
   /**
    * Leaves context, screenSettings and handler null; sendPayload, screensaver handling and the
    * sync callbacks need the other constructor.
    */
   BleProtocol2() {}
   BleProtocol2(Context context) {
      this.context = context;
      screenSettings = new DeviceSettingsStore(context);
      // new Handler() binds to the constructing thread's looper, so delayed sends and sync
      // callbacks run there.
      handler = new Handler();
   }
   void sendDeviceQuery() { writeChunks(BleProtocol.buildStatusQueryCommand()); }
   void sendCommandF() { writeChunks(BleProtocol.buildSetCommand25On()); }
   void sendCommandWithId(int value) { writeChunks(BleProtocol.buildSingleByteCommand(value)); }
   void sendCommandE() {
      // Fresh zeroed receive arrays before this query; rxState, rxOffset and rxRemaining keep
      // their current values.
      rxBuffer = new byte[400];
      rxTemplate = new byte[400];
      writeChunks(BleProtocol.buildQueryCommand28());
   }
   void sendCommandG() { writeChunks(BleProtocol.buildSetCommand25Off()); }
   void resetAndSend() {
      rxBuffer = new byte[400];
      rxTemplate = new byte[400];
      writeChunks(BleProtocol.buildTimeSyncCommand());
   }
   void sendWeather(List<WeatherInfo> value) {
      BraceletUtils.log(logTag,"设置屏保设置");
      writeChunks(BleProtocol.buildWeatherCommand(value));
   }
   void sendCommandI() { writeChunks(BleProtocol.buildQueryCommand12()); }
   void sendCommandH() { writeChunks(BleProtocol.buildQueryCommand6()); }
   void sendPayload(byte[] value) {
      // Delays are loaded first so the task launched below paces by the current speed level.
      this.loadDelayConfig();
      this.sendData = value;
      // CRC-8 over the whole payload; it travels in the header frame together with the stored
      // screen width and height.
      byte checksum = this.computeCrc(value);
      BraceletUtils.log(this.logTag, "crc = " + (checksum & 255));
      int resW = screenSettings.getScreensaverResolutionWidth();
      int resH = screenSettings.getScreensaverResolutionHeight();
      BraceletUtils.log(logTag, "屏保 = OutputX = " + resW);
      BraceletUtils.log(logTag, "屏保 = OutputY = " + resH);
      this.sendCommandWithValues(resW, resH, checksum);
      // Packet streaming starts three seconds after the header; the runnable runs on the handler
      // thread and launches the AsyncTask from there.
      handler.postDelayed(new Runnable() {
         public void run() {
            BleProtocol2.this.startTransmit();
         }
      }, 3000L);
   }
   void sendAlarms(ArrayList<AlarmInfo> value) { writeChunks(BleProtocol.buildAlarmCommand(value)); }
   void sendBooleanCommandC(boolean value) { writeChunks(BleProtocol.buildEnableCommand41(value)); }
   void sendBooleanCommandB(boolean value) { writeChunks(BleProtocol.buildEnableCommand(value)); }
   void sendBooleanCommandE(boolean value) { writeChunks(BleProtocol.buildToggleCommand32(value)); }
   void sendMedicalInfo(MedicalInfo value) { writeChunks(BleProtocol.buildMedicalCommand(value)); }
   // Writes the data in 20-byte chunks with a short pause after each write.
   boolean writeChunks(byte[] data) {
      // Returns false without writing when not connected or when service uuid1 or characteristic
      // uuid2 is absent.
      if(this.gatt == null) {
         return false;
      } else {
         BluetoothGattService service = this.gatt.getService(BleUuids.uuid1);
         if(service == null) {
            return false;
         } else {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleUuids.uuid2);
            if(characteristic == null) {
               return false;
            } else {
               int length = data.length;
               boolean ok = false;
               int offset = 0;
               // Example with 45 bytes: chunks of 20, 20 and 5 are written from offsets 0, 20 and
               // 40, then length drops to -15 and the loop ends. An empty array writes nothing and
               // returns false.
               while (length > 0) {
                  if (length < 20) {
                     byte[] chunk = new byte[length];
                     for (int index = 0; index < length; ++index) {
                        chunk[index] = data[index + offset];
                     }
                     characteristic.setValue(chunk);
                  } else {
                     byte[] chunk = new byte[20];
                     for (int index = 0; index < 20; ++index) {
                        chunk[index] = data[index + offset];
                     }
                     characteristic.setValue(chunk);
                  }
                  // ok is overwritten each round, so the return value reflects only the last
                  // chunk's write.
                  ok = this.gatt.writeCharacteristic(characteristic);
                  offset += 20;
                  length -= 20;
                  try {
                     // Blocks the calling thread 80 ms per chunk; the 45-byte example waits 240 ms
                     // in total.
                     Thread.sleep(80L);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }

               return ok;
            }
         }
      }
   }
   void sendBooleanCommandD(boolean value) { writeChunks(BleProtocol.buildToggleCommand10(value)); }
   void sendBooleanCommand(boolean value) { writeChunks(BleProtocol.buildOptionCommand(value)); }
   /**
    * Writes the whole array at once to characteristic uuid3d02 of service uuid3d01, without
    * chunking or pauses; both payload packets and the header frame take this path.
    */
   boolean writeRaw(byte[] data) {
      if(this.gatt == null) {
         return false;
      } else {
         BluetoothGattService service = this.gatt.getService(BleUuids.uuid3d01);
         if(service == null) {
            return false;
         } else {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleUuids.uuid3d02);
            if(characteristic == null) {
               return false;
            } else {
               characteristic.setValue(data);
               return this.gatt.writeCharacteristic(characteristic);
            }
         }
      }
   }
   void sendIntCommandC(int value) { writeChunks(BleProtocol.buildShortValueCommand(value)); }
   void sendIntCommand(int value) { writeChunks(BleProtocol.buildTimestampCommand(value)); }

   /**
    * Must be set to a connected gatt before any write; with null every write returns false.
    */
   void setGatt(BluetoothGatt gatt) {
      this.gatt = gatt;
   }

   void addListener(SimplePerformerListener listener) {
      // Adding an already registered listener has no effect, so each is notified once per event.
      if(!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }
   }

   void sendSettingsQuery() { writeChunks(BleProtocol.buildQueryCommand48()); }

   void removeListener(SimplePerformerListener listener) {
      if(this.listeners.contains(listener)) {
         this.listeners.remove(listener);
      }
   }

   void sendCommandJ() {
      rxBuffer = new byte[400];
      rxTemplate = new byte[400];
      writeChunks(BleProtocol.buildQueryCommand33());
   }

   void sendCommandK() {
      rxBuffer = new byte[400];
      rxTemplate = new byte[400];
      writeChunks(BleProtocol.buildQueryCommand51());
   }

   void sendUserInfo(UserInfo userInfo) {
      // Stored so later motion frames are parsed with this height and weight.
      this.userInfo = userInfo;
      writeChunks(BleProtocol.buildUserInfoCommand(userInfo));
   }

   void sendUserCalibration(UserCalibration userCalibration) {
      // Stored so later heart frames are parsed with these calibration values.
      this.userCalibration = userCalibration;
      writeChunks(BleProtocol.buildCalibrationCommand(userCalibration));
   }

   void sendMeetingInfo(MeetingInfo value) { writeChunks(BleProtocol.buildMeetingCommand(value)); }

   void sendDrinkInfo(DrinkInfo value) { writeChunks(BleProtocol.buildDrinkCommand(value)); }

   void sendSitInfo(SitInfo sitInfo) {
      writeChunks(BleProtocol.buildSitCommand(sitInfo));
   }
   void sendMeasureInfo(MesureInfo info) {
      writeChunks(BleProtocol.buildMeasureCommand(info));
   }

   private void handleDeviceInfo(byte[] value) {
      DeviceInfo device_info = BleProtocol.parseDeviceInfo(value);
      if (device_info == null) {
         return;
      }
      BraceletUtils.log(logTag, "Electricity = " + device_info.getDeviceBattery());
      BraceletUtils.log(logTag, "Types of = " + device_info.getDeviceType());
      BraceletUtils.log(logTag, "version number = " + device_info.getDeviceVersionNumber());
      BraceletUtils.log(logTag, "Version name = " + device_info.getDeviceVersionName());
      BraceletUtils.log(logTag, "Is Support Blood = " + device_info.isSupportBlood());
      BraceletUtils.log(logTag, "Is Support Screensaver = " + device_info.isSupportScreensaver());
      BraceletUtils.log(logTag, "Is Support Weather = " + device_info.isSupportWeather());

      // sendCommandK reassigns rxBuffer, but the array being handled here is the old one and stays
      // intact for the notify below.
      if (device_info.isSupportScreensaver()) {
         sendCommandK();
      }

      ListenerNotifier.notifyDeviceInfo(listeners, device_info);
   }

   // One byte step of a CRC-8 with polynomial 0x97.
   private byte updateCrc(byte value, byte crc) {
      byte result = (byte)(value ^ crc);
      for(int bit = 0; bit < 8; ++bit) {
         int topBit = result & 128;
         result <<= 1;
         if(topBit != 0) {
            result ^= 0xffffff97;
         }
      }

      return result;
   }

   private void handleMotionData(byte[] value) {
      // Defaults 170 and 65 apply when no user info was sent or a field is zero; height 180 with
      // weight 0 parses as 180 and 65.
      int height = 170;
      int weight = 65;
      if (this.userInfo != null) {
         if (this.userInfo.getUserHeight() != 0) {
            height = this.userInfo.getUserHeight();
         }
         if (this.userInfo.getUserWeight() != 0) {
            weight = this.userInfo.getUserWeight();
         }
      }
      MotionInfo motionInfo = BleProtocol.parseMotionInfo(value, height, weight);
      if (motionInfo == null) {
         return;
      }
      // Frames whose date fails the date check are dropped without notifying listeners.
      if (!ProtocolUtils.isValidDate(motionInfo.getMotionDate())) {
         return;
      }
      BraceletUtils.log(this.logTag, "date = " + motionInfo.getMotionDate());
      BraceletUtils.log(this.logTag, "Calories = " + BraceletUtils.formatFloor(0, motionInfo.getMotionCalorie()) + " kml");
      BraceletUtils.log(this.logTag, "distance = " + BraceletUtils.formatFloor(2, motionInfo.getMotionDistance()) + " km");
      BraceletUtils.log(this.logTag, "Step count = " + motionInfo.getMotionStep());
      BraceletUtils.log(this.logTag, "data = " + motionInfo.getMotionData().toString());

      ListenerNotifier.notifyMotionInfo(this.listeners, motionInfo);
   }

   private void handleSleepData(byte[] value) {
      SleepInfo sleepInfo = BleProtocol.parseSleepInfo(value);
      if (sleepInfo == null) {
         return;
      }
      if (!ProtocolUtils.isValidDate(sleepInfo.getSleepDate())) {
         return;
      }
      BraceletUtils.log(this.logTag, "date = " + sleepInfo.getSleepDate());
      BraceletUtils.log(this.logTag, "Total sleep time = " + sleepInfo.getSleepTotalTime());
      BraceletUtils.log(this.logTag, "Deep sleep time = " + sleepInfo.getSleepDeepTime());
      BraceletUtils.log(this.logTag, "Shallow sleep time = " + sleepInfo.getSleepLightTime());
      BraceletUtils.log(this.logTag, "Day and night = " + sleepInfo.getSleepStayupTime());
      BraceletUtils.log(this.logTag, "Day and night a wake up times = " + sleepInfo.getSleepWakingNumber());
      BraceletUtils.log(this.logTag, "data = " + sleepInfo.getSleepData().toString());
      BraceletUtils.log(this.logTag, "total time = " + sleepInfo.getTotalTime());
      ListenerNotifier.notifySleepInfo(this.listeners, sleepInfo);
   }

   private void handleDeviceCheck(byte[] value) {
      ArrayList<SimplePerformerListener> listeners;
      boolean isCheckDevice;
      // The check result is reported to listeners in both cases, true or false.
      if (ProtocolUtils.verifyChecksumAlt(value)) {
         BraceletUtils.log(this.logTag, "device check = true");
         listeners = this.listeners;
         isCheckDevice = true;
      } else {
         BraceletUtils.log(this.logTag, "device check = false");
         listeners = this.listeners;
         isCheckDevice = false;
      }
      ListenerNotifier.notifyCheckDevice(listeners, isCheckDevice);
   }

   private void handleWoHeartData(byte[] value) {
      WoHeartInfo woHeartInfo = BleProtocol.parseWoHeartInfo(value);
      if (woHeartInfo == null) {
         return;
      }
      if (!ProtocolUtils.isValidDate(woHeartInfo.getWoHeartDate())) {
         return;
      }
      BraceletUtils.log(this.logTag, "date = " + woHeartInfo.getWoHeartDate());
      BraceletUtils.log(this.logTag, "Maximum sleep = " + woHeartInfo.getWoHeartSleepMax());
      BraceletUtils.log(this.logTag, "Minimum sleep = " + woHeartInfo.getWoHeartSleepMin());
      BraceletUtils.log(this.logTag, "Sleep average = " + woHeartInfo.getWoHeartSleepAvg());
      BraceletUtils.log(this.logTag, "Full day = " + woHeartInfo.getWoHeartDayMax());
      BraceletUtils.log(this.logTag, "The smallest day = " + woHeartInfo.getWoHeartDayMin());
      BraceletUtils.log(this.logTag, "Full day average = " + woHeartInfo.getWoHeartDayAvg());
      BraceletUtils.log(this.logTag, "up to date = " + woHeartInfo.getWoHeartRecent());
      BraceletUtils.log(this.logTag, "data = " + woHeartInfo.getWoHeartData().toString());
      ListenerNotifier.notifyWoHeartInfo(this.listeners, woHeartInfo);
   }

   private void handleHeartData(byte[] value) {
      // Defaults 70, 120 and 70 are used for each calibration value that is missing or zero.
      int calibrationHR = 70;
      int calibrationSBP = 120;
      int calibrationDBP = 70;

        if (userCalibration != null) {
            if (userCalibration.getUserCalibrationHR() != 0) {
                calibrationHR = userCalibration.getUserCalibrationHR();
            }
            if (userCalibration.getUserCalibrationSBP() != 0) {
                calibrationSBP = userCalibration.getUserCalibrationSBP();
            }
            if (userCalibration.getUserCalibrationDBP() != 0) {
                calibrationDBP = userCalibration.getUserCalibrationDBP();
            }
        }

        HeartInfo info = BleProtocol.parseHeartInfo(value, calibrationHR, calibrationSBP, calibrationDBP);
        if (info != null) {
            BraceletUtils.log(logTag, "heart rate = " + info.getHeartInfoHR());
            BraceletUtils.log(logTag, "systolic pressure = " + info.getHeartInfoSBP());
            BraceletUtils.log(logTag, "diastolic pressure = " + info.getHeartInfoDBP());
        }

        // Listeners are notified even when parsing returned null.
        ListenerNotifier.notifyHeartInfo(listeners, info);
   }

   private void handleScreensaverData(byte[] value) {
      ScreensaverInfo screensaverInfo = BleProtocol.parseScreensaverInfo(value);
      if (screensaverInfo == null) {
         return;
      }
      BraceletUtils.log(logTag, "Screen Height = " + screensaverInfo.getScreenHeight());
      BraceletUtils.log(logTag, "Screen Width = " + screensaverInfo.getScreenWidth());
      BraceletUtils.log(logTag, "Time Width = " + screensaverInfo.getTimeWidth());
      BraceletUtils.log(logTag, "Time Height = " + screensaverInfo.getTimeHeight());
      BraceletUtils.log(logTag, "Screen Shape = " + screensaverInfo.getScreenShape());
      // Shape, size and time area are stored; sendPayload later reads the width and height from
      // this store for its header frame.
      screenSettings.saveScreenShape(screensaverInfo.getScreenShape());
      screenSettings.saveScreensaverResolutionWidth(screensaverInfo.getScreenWidth());
      screenSettings.saveScreensaverResolutionHeight(screensaverInfo.getScreenHeight());
      screenSettings.saveScreensaverTimeWidth(screensaverInfo.getTimeWidth());
      screenSettings.saveScreensaverTimeHeight(screensaverInfo.getTimeHeight());
      ListenerNotifier.notifyScreensaverInfo(listeners, screensaverInfo);
   }

   private void handleSetStateResult(byte[] value) {
      // Byte 13 carries the id of the answered setting; masking turns e.g. -1 into 255 before
      // lookup, and a negative index means no match and is not reported.
      byte commandId = value[13];
      BraceletUtils.log(logTag, "回调=设置状态回调===========tag = " + (commandId & 255));
      int result = BleProtocol.findCommandIndex(commandId & 255);
      BraceletUtils.log(logTag, "回调=设置状态回调===========result == " + result);
      if (result >= 0) {
         ListenerNotifier.notifySetState(listeners, result);
      }
   }

   private void handleOfflineBloodPressure(byte[] value) {
      List offBpList = BleProtocol.parseOffBpList(value);
      // A null or empty list produces no notification.
      if (offBpList == null || offBpList.size() <= 0) {
         return;
      }
      BraceletUtils.log(logTag, "data = " + offBpList.toString());
      ListenerNotifier.notifyOffBpList(listeners, offBpList);
   }

   private void handleSyncStatus(byte[] value) {
      // Status byte 13 equal to 1 leads to onSyncSuccess; any other value, including 0, leads to
      // onTransmitFailed.
      int isSuccess = value[13] & 255;
      BraceletUtils.log(logTag, "ble 同步数据 = is_success = " + isSuccess);
      if (isSuccess == 1) {
         onSyncSuccess();
      } else {
         onTransmitFailed();
      }
   }

   byte computeCrc(byte[] data) {
      // Starting from 0 means an empty array yields a CRC of 0.
      byte crc = 0;
      for (byte b : data) {
         crc = updateCrc(b, crc);
      }
      return crc;
   }

   void dispatchResponse(byte[] response) {
      // Only frames with first byte -85 and byte 8 equal to 3 are routed; byte 10 selects the
      // handler and unknown values are ignored.
      if (response[0] != -85) return;
      if (response[8] != 3) return;
      switch (response[10]) {
         case 2:
            BraceletUtils.log(logTag, "回调=运动=============");
            handleMotionData(response);
            break;
         case 3:
            BraceletUtils.log(logTag, "回调=睡眠=============");
            handleSleepData(response);
            break;
         case 4:
            BraceletUtils.log(logTag, "回调=完成=============");
            ListenerNotifier.notifyComplete(listeners);
            break;
         case 6:
            BraceletUtils.log(logTag, "回调=拍照=============");
            ListenerNotifier.notifyPhoto(listeners);
            break;
         case 7:
            BraceletUtils.log(logTag, "回调=找手机=============");
            ListenerNotifier.notifyFindPhone(listeners);
            break;
         case 8:
            BraceletUtils.log(logTag, "回调=设备信息=============");
            handleDeviceInfo(response);
            break;
         case 9:
            BraceletUtils.log(logTag, "回调=MAC地址=============");
            handleDeviceCheck(response);
            break;
         case 11:
            BraceletUtils.log(logTag, "回调=键测量返回心率=============");
            handleHeartData(response);
            break;
         case 12:
            BraceletUtils.log(logTag, "回调=来电拒接=============");
            ListenerNotifier.notifyCloseCall(listeners);
            break;
         case 13:
            BraceletUtils.log(logTag, "回调=运动心率=============");
            handleWoHeartData(response);
            break;
         case 14:
            BraceletUtils.log(logTag, "回调=屏保设置=============");
            handleScreensaverData(response);
            // After the reported screen data is stored, the screen settings are written back 200
            // ms later on the handler thread.
            this.handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                  BleProtocol2.this.sendScreenSettings();
               }
            }, 200L);
            break;
         case 15:
            BraceletUtils.log(logTag, "回调=发送状态=============");
            handleSyncStatus(response);
            break;
         case 16:
            BraceletUtils.log(logTag, "回调=离线血压=============");
            handleOfflineBloodPressure(response);
            break;
         case 23:
            BraceletUtils.log(logTag, "回调=设置状态回调=============");
            handleSetStateResult(response);
            break;
         default:
            break;
      }
   }

   /**
    * Header frame sent in one raw write; its result is not checked.
    */
   void sendCommandWithValues(int width, int height, byte crc) { writeRaw(BleProtocol.buildRawFrame(width, height, crc)); }

   /**
    * Background uploader for sendData: writes it in 20-byte packets through writeRaw, repeats a
    * packet until it succeeds or failures pass maxFailures, and reports percentage progress on the
    * UI thread.
    */
   class TransmitTask extends AsyncTask<Void, Integer, Integer> {
      /**
       * Set at the first packet and at loop end; only recorded, never reported.
       */
      long startTime; //start time
      long endTime; //end time
      String statusText = "";
      private Context context;

      TransmitTask(Context context) {
     this.context = context;
  }

      @Override
      protected void onPreExecute() {
      }

      @Override
      protected Integer doInBackground(Void... voids) {
         // Packet count and last packet length come from ProtocolUtils; each packet is sliced from
         // sendData at packetIndex × 20.
         int dataLength = ProtocolUtils.calcPacketCount(BleProtocol2.this.sendData);
         int remainder = ProtocolUtils.lastPacketLength(BleProtocol2.this.sendData);
         BraceletUtils.log(BleProtocol2.this.logTag, "发送数据 data_lenght = " + dataLength);
         BraceletUtils.log(BleProtocol2.this.logTag, "发送数据 data_remainder = " + remainder);
         statusText = "";
         int failureCount = 0;
         for (int packetIndex = 0; packetIndex < dataLength; packetIndex++) {
            if (packetIndex == 0) {
               startTime = System.currentTimeMillis();
            }

       // When remainder is 0, nothing is written for the last index and the loop ends.
       if (packetIndex == (dataLength - 1)) { // last packet
        if (remainder > 0) {
         byte[] finalPacket = new byte[remainder];
         for (int index = 0; index < remainder; index++) {
           finalPacket[index] = BleProtocol2.this.sendData[packetIndex * 20 + index];
         }
         if (BleProtocol2.this.writeData(finalPacket)) {
           publishProgress(packetIndex);
           // Success resets the counter, so only consecutive failures count toward the limit.
           failureCount = 0;
         } else {
               failureCount++;
               // Decrementing here makes the loop's increment land on the same packet again.
               packetIndex--; // Retry writing the final packet
               BleProtocol2.this.waitRetryDelay();
             }
        }
       } else { // Not the last packet
             byte[] normalPacket = new byte[20];
             for (int index = 0; index < 20; index++) {
                normalPacket[index] = BleProtocol2.this.sendData[packetIndex * 20 + index];
             }
             if (BleProtocol2.this.writeData(normalPacket)) {
                publishProgress(packetIndex);
                failureCount = 0;
             } else {
              failureCount++;
              packetIndex--; // Retry
              BleProtocol2.this.waitRetryDelay();
       }
       // The pacing pause follows every non-final packet, whether or not its write succeeded.
       BleProtocol2.this.waitWriteDelay();
       }
            // The 201st consecutive failure ends the upload; onTransmitFailed cancels this running
            // task and schedules the failure report.
            if (failureCount > BleProtocol2.this.maxFailures) { //写入数据失败
               BleProtocol2.this.onTransmitFailed();
               BraceletUtils.log(BleProtocol2.this.logTag, "发送数据 i = " + packetIndex + "  失败 =");
               break;
            }
         }

         endTime = System.currentTimeMillis();
         return null;
      }

      @Override
      protected void onProgressUpdate(Integer... values) {
         int dataLength = ProtocolUtils.calcPacketCount(BleProtocol2.this.sendData);
         // Share of packets written so far: index 9 of 40 packets gives (9 + 1) / 40 × 100 = 25.
         float percentage = (float) (values[0] + 1) / (dataLength) * 100;
         ListenerNotifier.notifyScreensaverProgress(BleProtocol2.this.listeners, percentage);
      }

      @Override
      protected void onPostExecute(Integer result) {
         BraceletUtils.log(BleProtocol2.this.logTag, "onPostExecute transmissionProgress = " + BleProtocol2.this.transmitProgress);
         BraceletUtils.log(BleProtocol2.this.logTag, "已发送 = " + BleProtocol2.this.transmitProgress);
      }
   }

   void sendScreenSettings() {
      BraceletUtils.log(logTag, "设置屏保设置");
      // The command is built from whatever screenSettings holds at this moment.
      writeChunks(BleProtocol.buildScreenSaverCommand(screenSettings));
   }

   void startTransmit() {
      // A new task is created on each call because an AsyncTask instance can execute only once.
      transmitProgress = 0;
      transmitTask = new TransmitTask(context);
      transmitTask.execute(new Void[0]);
   }

   void loadDelayConfig() {
      int speedLevel = screenSettings.getScreensaverSpeedLevel();
      // The stored level is clamped to 0..4 before indexing delayTable: 7 becomes 4 (10 ms), -1
      // becomes 0 (40 ms).
      if (speedLevel < 0) {
         speedLevel = 0;
      } else if (speedLevel > 4) {
         speedLevel = 4;
      }
      writeDelay = delayTable[speedLevel];
      // Writes and retries share the same pause.
      retryDelay = delayTable[speedLevel];
   }

   void waitWriteDelay() {
      try {
         Thread.sleep(writeDelay);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }

   void waitRetryDelay() {
      try {
         Thread.sleep(retryDelay);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }

   void onTransmitFailed() {
      // Flag 0 is stored before the posted runnable, which hands screenSettings to the command
      // builder 150 ms later.
      screenSettings.saveScreensaverIsUserImager(0);
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            sendScreenSettings();
            ListenerNotifier.notifyScreensaverState(listeners, false);
         }
      }, callbackDelay);
      // Only a running, uncancelled task is cancelled; when called from doInBackground the task
      // cancels itself and its loop then breaks.
      if (transmitTask != null
              && !transmitTask.isCancelled()
              && transmitTask.getStatus() == AsyncTask.Status.RUNNING) {
         transmitTask.cancel(true);
         transmitTask = null;
      }
   }

   void onSyncSuccess() {
      // Flag 1 is stored before the delayed resend and the true state report to listeners.
      screenSettings.saveScreensaverIsUserImager(1);
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            sendScreenSettings();
            ListenerNotifier.notifyScreensaverState(listeners, true);
         }
      }, callbackDelay);
  }
}
