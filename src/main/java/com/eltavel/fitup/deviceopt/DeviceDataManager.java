/*
 * Holds shared state for the current device in one lazily created object: connection and sync
 * flags, the password, supported-function, social-message and custom-switch settings, an HRP
 * parameter packet, a download result and several lists of numbers and names. Callers store values
 * as the device reports them and read them from elsewhere through getInstance. clearDeviceData
 * resets the flags and single-object settings but leaves the lists, the download result, stepFlag,
 * homePagerBeans and the listener untouched. setEarPairStatus is the only setter with a side
 * effect: it also notifies the registered EarPairStatusListener.
 */
package com.eltavel.fitup.deviceopt;

import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.device.model.DownloadUiResultBean;
import com.eltavel.fitup.deviceopt.listener.EarPairStatusListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceDataManager {
  private boolean lowPower;

  private DeviceDataManager() {
  }

  private static DeviceDataManager instance;

  /**
   * The outer null check skips locking once the object exists; the inner check, under the class
   * lock, stops two threads that both saw null from each creating their own object.
   */
  public static DeviceDataManager getInstance() {
    if (instance == null) {
      synchronized (DeviceDataManager.class) {
        if (instance == null) {
          instance = new DeviceDataManager();
        }
      }
    }
    return instance;
  }

  private boolean isConfirmed;
  private boolean isSyncedHealthData;
  private boolean isSyncedPerson;
  private boolean isSyncedLangue;
  private boolean isSyncedCustom;
  private boolean isCheckEarMac;
  private boolean isSyncData;
  private boolean connecting;
  /**
   * Zero after clearDeviceData; change it through setEarPairStatus so the listener hears about it.
   */
  private int earPairStatus;
  /**
   * Only one listener is held: setting another replaces it, and clearDeviceData does not remove
   * it, so it keeps receiving status changes across resets.
   */
  private EarPairStatusListener earPairStatusListener;
  private PwdInfo pwdData;
  private DeviceFunction functionDeviceSupportData;
  private SocialMsg functionSocailMsgData;
  private SwitchSetting customSettingData;
  /**
   * The lists start empty rather than null, so their getters return an empty list until a setter
   * replaces them; clearDeviceData never resets them.
   */
  private List<DeviceTypeInfoItem> deviceTypeInfoItems = new ArrayList<>();
  private ApplicationLayerHrpParamsPacket hrpParamsPacket;
  private List<Integer> deviceNums = new ArrayList<>();
  private List<String> helpNames = new ArrayList<>();
  private List<String> vepNames = new ArrayList<>();
  private List<String> ukNames = new ArrayList<>();
  private List<Integer> ukNums = new ArrayList<>();
  private List<String> zhNames = new ArrayList<>();
  private List<Integer> audioNums = new ArrayList<>();
  private List<Integer> fullSpo2Nums = new ArrayList<>();
  private DownloadUiResultBean downloadUiResult;

  public boolean isConfirmed() {
    return isConfirmed;
  }

  public void setConfirmed(boolean confirmed) {
    isConfirmed = confirmed;
  }

  public boolean isSyncedHealthData() {
    return isSyncedHealthData;
  }

  public void setSyncedHealthData(boolean syncedHealthData) {
    isSyncedHealthData = syncedHealthData;
  }

  public boolean isSyncedPerson() {
    return isSyncedPerson;
  }

  public void setSyncedPerson(boolean syncedPerson) {
    isSyncedPerson = syncedPerson;
  }

  public boolean isSyncedLangue() {
    return isSyncedLangue;
  }

  public void setSyncedLangue(boolean syncedLangue) {
    isSyncedLangue = syncedLangue;
  }

  public boolean isSyncedCustom() {
    return isSyncedCustom;
  }

  public void setSyncedCustom(boolean syncedCustom) {
    isSyncedCustom = syncedCustom;
  }

  public boolean isCheckEarMac() {
    return isCheckEarMac;
  }

  public void setCheckEarMac(boolean checkEarMac) {
    isCheckEarMac = checkEarMac;
  }

  public int getEarPairStatus() {
    return earPairStatus;
  }

  /**
   * The value is stored before the callback, so a listener that calls getEarPairStatus sees the
   * new value. The listener fires even when the value is unchanged, e.g. clearDeviceData passing 0
   * while the status is already 0.
   */
  public void setEarPairStatus(int earPairStatus) {
    this.earPairStatus = earPairStatus;
    if (earPairStatusListener != null) {
      earPairStatusListener.onStatusChange(earPairStatus);
    }
  }

  public EarPairStatusListener getEarPairStatusListener() {
    return earPairStatusListener;
  }

  /**
   * Passing null stops notifications, since setEarPairStatus checks for null before calling.
   */
  public void setEarPairStatusListener(EarPairStatusListener earPairStatusListener) {
    this.earPairStatusListener = earPairStatusListener;
  }

  public PwdInfo getPwdData() {
    return pwdData;
  }

  public void setPwdData(PwdInfo pwdData) {
    this.pwdData = pwdData;
  }

  public DeviceFunction getFunctionDeviceSupportData() {
    return functionDeviceSupportData;
  }

  public void setFunctionDeviceSupportData(DeviceFunction functionDeviceSupportData) {
    this.functionDeviceSupportData = functionDeviceSupportData;
  }

  public SocialMsg getFunctionSocailMsgData() {
    return functionSocailMsgData;
  }

  public void setFunctionSocailMsgData(SocialMsg functionSocailMsgData) {
    this.functionSocailMsgData = functionSocailMsgData;
  }

  public SwitchSetting getCustomSettingData() {
    return customSettingData;
  }

  public void setCustomSettingData(SwitchSetting customSettingData) {
    this.customSettingData = customSettingData;
  }

  public boolean isSyncData() {
    return isSyncData;
  }

  public void setSyncData(boolean syncData) {
    isSyncData = syncData;
  }

  public boolean isConnecting() {
    return connecting;
  }

  public void setConnecting(boolean connecting) {
    this.connecting = connecting;
  }

  public boolean isLowPower() {
    return lowPower;
  }

  public void setLowPower(boolean lowPower) {
    this.lowPower = lowPower;
  }

  /**
   * Replaces the shared object for every caller; passing null makes the next getInstance build a
   * fresh one with default values.
   */
  public static void setInstance(DeviceDataManager instance) {
    DeviceDataManager.instance = instance;
  }

  public ApplicationLayerHrpParamsPacket getHrpParamsPacket() {
    return hrpParamsPacket;
  }

  public void setHrpParamsPacket(ApplicationLayerHrpParamsPacket hrpParamsPacket) {
    this.hrpParamsPacket = hrpParamsPacket;
  }

  /**
   * Returns the stored list itself, so changes a caller makes to it are seen by every other user
   * of the shared object.
   */
  public List<DeviceTypeInfoItem> getDeviceTypeInfoItems() {
    return deviceTypeInfoItems;
  }

  /**
   * Stores the reference as given; passing null makes getDeviceTypeInfoItems return null instead
   * of an empty list, and the same holds for the other list setters.
   */
  public void setDeviceTypeInfoItems(List<DeviceTypeInfoItem> deviceTypeInfoItems) {
    this.deviceTypeInfoItems = deviceTypeInfoItems;
  }

  public List<Integer> getDeviceNums() {
    return deviceNums;
  }

  public void setDeviceNums(List<Integer> deviceNums) {
    this.deviceNums = deviceNums;
  }

  public List<String> getHelpNames() {
    return helpNames;
  }

  public void setHelpNames(List<String> helpNames) {
    this.helpNames = helpNames;
  }

  public List<String> getVepNames() {
    return vepNames;
  }

  public void setVepNames(List<String> vepNames) {
    this.vepNames = vepNames;
  }

  public List<String> getUkNames() {
    return ukNames;
  }

  public void setUkNames(List<String> ukNames) {
    this.ukNames = ukNames;
  }

  public List<Integer> getUkNums() {
    return ukNums;
  }

  public void setUkNums(List<Integer> ukNums) {
    this.ukNums = ukNums;
  }

  public List<String> getZhNames() {
    return zhNames;
  }

  public void setZhNames(List<String> zhNames) {
    this.zhNames = zhNames;
  }

  public List<Integer> getAudioNums() {
    return audioNums;
  }

  public void setAudioNums(List<Integer> audioNums) {
    this.audioNums = audioNums;
  }

  public List<Integer> getFullSpo2Nums() {
    return fullSpo2Nums;
  }

  public void setFullSpo2Nums(List<Integer> fullSpo2Nums) {
    this.fullSpo2Nums = fullSpo2Nums;
  }

  public DownloadUiResultBean getDownloadUiResult() {
    return downloadUiResult;
  }

  public void setDownloadUiResult(DownloadUiResultBean downloadUiResult) {
    this.downloadUiResult = downloadUiResult;
  }

  /**
   * Public and starts true; clearDeviceData does not reset it.
   */
  public boolean stepFlag = true;
  /**
   * Null until some caller assigns a map, since nothing here creates one.
   */
  public Map<String, HomePagerBean> homePagerBeans;

  /**
   * Goes through the setters rather than the fields, so resetting the pair status also notifies
   * the EarPairStatusListener with 0.
   */
  public void clearDeviceData() {
    setConfirmed(false);
    setSyncedHealthData(false);
    setSyncedPerson(false);
    setSyncedLangue(false);
    setSyncedCustom(false);
    setCheckEarMac(false);
    setSyncData(false);
    setConnecting(false);
    setEarPairStatus(0);
    setPwdData(null);
    setFunctionDeviceSupportData(null);
    setFunctionSocailMsgData(null);
    setCustomSettingData(null);
    setHrpParamsPacket(null);
    setLowPower(false);
  }
}
