/*
 * Holds one recording's data: descriptive ints and strings, three Integer lists, and app, device
 * and phone details. Besides plain accessors, it can be passed between Android components as a
 * Parcelable, written field by field in writeToParcel and rebuilt in the same order by the Parcel
 * constructor that CREATOR calls, and it can be copied through clone. Both paths depend on the
 * same field set, so a new field has to be added to writeToParcel and the Parcel constructor
 * together, and to toString if it should be printed.
 */
package com.eltavel.fitup.band.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Cloneable is what lets super.clone in clone succeed; without it Object.clone would
 * throw CloneNotSupportedException.
 */
public class EcgData implements Parcelable, Cloneable {
    private String dataType;
    private String datestr;
    private long t;
    private int frequency;
    //绘制用的频率
    private int drawFrequency;
    private int type;
    private int duration;
    private int leadSign;
    private int avgHr;
    private int avgResRate;
    private int avgQt;
    private int avgHrv;
    /**
     * The three lists hold Integer values and are null on a new instance until set; the setters
     * keep the caller's list rather than a copy.
     */
    private List<Integer> originSigns;
    private List<Integer> filterSigns;
    private List<Integer> result8;
    private String appName;
    private String appVersion;
    private String deviceName;
    private String deviceVersion;
    private String phoneType;
    private String phoneSystemVersion;
    private String remarks;


    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDateStr() {
        return datestr;
    }

    public void setDateStr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getDrawFrequency() {
        return drawFrequency;
    }

    public void setDrawFrequency(int drawFrequency) {
        this.drawFrequency = drawFrequency;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public void setLeadSign(int leadSign) {
        this.leadSign = leadSign;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public int getAvgResRate() {
        return avgResRate;
    }

    public void setAvgResRate(int avgResRate) {
        this.avgResRate = avgResRate;
    }

    public int getAvgQt() {
        return avgQt;
    }

    public void setAvgQt(int avgQt) {
        this.avgQt = avgQt;
    }

    public int getAvgHrv() {
        return avgHrv;
    }

    public void setAvgHrv(int avgHrv) {
        this.avgHrv = avgHrv;
    }

    public List<Integer> getOriginSigns() {
        return originSigns;
    }

    public void setOriginSigns(List<Integer> originSigns) {
        this.originSigns = originSigns;
    }

    public List<Integer> getFilterSigns() {
        return filterSigns;
    }

    public void setFilterSigns(List<Integer> filterSigns) {
        this.filterSigns = filterSigns;
    }

    public List<Integer> getResult8() {
        return result8;
    }

    public void setResult8(List<Integer> result8) {
        this.result8 = result8;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneSystemVersion() {
        return phoneSystemVersion;
    }

    public void setPhoneSystemVersion(String phoneSystemVersion) {
        this.phoneSystemVersion = phoneSystemVersion;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        return "EcgData{" +
                "dataType='" + dataType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", frequency=" + frequency +
                ", drawFrequency=" + drawFrequency +
                ", type=" + type +
                ", duration=" + duration +
                ", leadSign=" + leadSign +
                ", avgHr=" + avgHr +
                ", avgResRate=" + avgResRate +
                ", avgQt=" + avgQt +
                ", avgHrv=" + avgHrv +
                ", originSigns=" + originSigns +
                ", filterSigns=" + filterSigns +
                ", result8=" + result8 +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", phoneSystemVersion='" + phoneSystemVersion + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }

    /**
     * The no-argument constructor leaves every field at its default of 0 or null, for callers that
     * fill it through setters.
     */
    public EcgData() {
    }

    @Override
    public Object clone() {
        EcgData stu = null;
        try {
            stu = (EcgData) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
            return stu;
        }
        return stu;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the Parcelable machinery that the flattened form holds no special
        // objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel carries no field names or tags, so this write order is the format itself: 2
        // strings, a long, 9 ints, 3 lists, then 7 strings. The Parcel constructor must read them
        // back in exactly this order, because moving one write shifts every later value into the
        // wrong field without raising an error.
        dest.writeString(this.dataType);
        dest.writeString(this.datestr);
        dest.writeLong(this.t);
        dest.writeInt(this.frequency);
        dest.writeInt(this.drawFrequency);
        dest.writeInt(this.type);
        dest.writeInt(this.duration);
        dest.writeInt(this.leadSign);
        dest.writeInt(this.avgHr);
        dest.writeInt(this.avgResRate);
        dest.writeInt(this.avgQt);
        dest.writeInt(this.avgHrv);
        // writeList writes each element together with its type, which is why readList on the other
        // side is given a class loader to rebuild the Integer values.
        dest.writeList(this.originSigns);
        dest.writeList(this.filterSigns);
        dest.writeList(this.result8);
        dest.writeString(this.appName);
        dest.writeString(this.appVersion);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceVersion);
        dest.writeString(this.phoneType);
        dest.writeString(this.phoneSystemVersion);
        dest.writeString(this.remarks);
    }

    /**
     * Rebuilds an instance from a Parcel by reading the fields in the order writeToParcel wrote
     * them; CREATOR calls it for each incoming object.
     */
    protected EcgData(Parcel in) {
        this.dataType = in.readString();
        this.datestr = in.readString();
        this.t = in.readLong();
        this.frequency = in.readInt();
        this.drawFrequency = in.readInt();
        this.type = in.readInt();
        this.duration = in.readInt();
        this.leadSign = in.readInt();
        this.avgHr = in.readInt();
        this.avgResRate = in.readInt();
        this.avgQt = in.readInt();
        this.avgHrv = in.readInt();
        // Each list is created empty before readList, because readList adds into the list it is
        // given rather than returning a new one.
        this.originSigns = new ArrayList<Integer>();
        in.readList(this.originSigns, Integer.class.getClassLoader());
        this.filterSigns = new ArrayList<Integer>();
        in.readList(this.filterSigns, Integer.class.getClassLoader());
        this.result8 = new ArrayList<Integer>();
        in.readList(this.result8, Integer.class.getClassLoader());
        this.appName = in.readString();
        this.appVersion = in.readString();
        this.deviceName = in.readString();
        this.deviceVersion = in.readString();
        this.phoneType = in.readString();
        this.phoneSystemVersion = in.readString();
        this.remarks = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to turn a Parcel back into EcgData;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<EcgData> CREATOR = new Creator<EcgData>() {
        @Override
        public EcgData createFromParcel(Parcel source) {
            return new EcgData(source);
        }

        @Override
        public EcgData[] newArray(int size) {
            // newArray only allocates an array of the requested size, so its elements start as
            // null.
            return new EcgData[size];
        }
    };
}
