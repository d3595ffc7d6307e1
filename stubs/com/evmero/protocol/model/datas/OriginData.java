// Stand-in for the com.evmero.protocol band SDK (not available here): five-minute history record.
package com.evmero.protocol.model.datas;

public class OriginData {
    private String date;
    private TimeData mTime;
    private int rateValue;
    private int allPackage;
    private int packageNumber;

    public int getAllPackage() {
        return allPackage;
    }

    public String getDate() {
        return date;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public int getRateValue() {
        return rateValue;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public void setAllPackage(int allPackage) {
        this.allPackage = allPackage;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    @Override
    public String toString() {
        return "OriginData{" + "date=" + date + ", mTime=" + mTime + ", rateValue=" + rateValue
                + ", allPackage=" + allPackage + ", packageNumber=" + packageNumber + "}";
    }
}
