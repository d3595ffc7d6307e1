// Stand-in for the com.evmero.protocol band SDK (not available here): password check answer with device info.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;

public class PwdData {
    private EPwdStatus mStatus;
    private int deviceNumber;
    private String deviceVersion;
    private String deviceTestVersion;
    private boolean haveDrinkData;
    private EFunctionStatus isOpenNightTurnWriste = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus findPhoneFunction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wearDetectFunction = EFunctionStatus.UNSUPPORT;

    public PwdData(EPwdStatus mStatus, int deviceNumber, String deviceVersion, String deviceTestVersion,
            boolean haveDrinkData, EFunctionStatus isOpenNightTurnWriste, EFunctionStatus findPhoneFunction,
            EFunctionStatus wearDetectFunction) {
        this.mStatus = mStatus;
        this.deviceNumber = deviceNumber;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = deviceTestVersion;
        this.haveDrinkData = haveDrinkData;
        this.isOpenNightTurnWriste = isOpenNightTurnWriste;
        this.findPhoneFunction = findPhoneFunction;
        this.wearDetectFunction = wearDetectFunction;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public EFunctionStatus getFindPhoneFunction() {
        return findPhoneFunction;
    }

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public boolean isHaveDrinkData() {
        return haveDrinkData;
    }

    public EFunctionStatus isOpenNightTurnWriste() {
        return isOpenNightTurnWriste;
    }

    @Override
    public String toString() {
        return "PwdData{" + "mStatus=" + mStatus + ", deviceNumber=" + deviceNumber
                + ", deviceVersion=" + deviceVersion + ", deviceTestVersion=" + deviceTestVersion
                + ", haveDrinkData=" + haveDrinkData + ", isOpenNightTurnWriste=" + isOpenNightTurnWriste
                + ", findPhoneFunction=" + findPhoneFunction + ", wearDetectFunction=" + wearDetectFunction + "}";
    }
}
