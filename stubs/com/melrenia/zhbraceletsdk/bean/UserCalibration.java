// Stand-in for the melrenia ZH bracelet SDK (not available here): the user's calibration values (heart rate, systolic, diastolic).
package com.melrenia.zhbraceletsdk.bean;

public class UserCalibration {
    private int userCalibrationHR;
    private int userCalibrationSBP;
    private int userCalibrationDBP;

    public int getUserCalibrationHR() {
        return userCalibrationHR;
    }

    public int getUserCalibrationSBP() {
        return userCalibrationSBP;
    }

    public int getUserCalibrationDBP() {
        return userCalibrationDBP;
    }
}
