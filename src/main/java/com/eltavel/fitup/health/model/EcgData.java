/*
 * Holds one ECG recording: its scalar readings, three integer sample lists, and the app, device
 * and phone details attached to it. It can be passed between Android components as a Parcelable.
 * An instance is filled in one of three ways: field by field through the setters, by copying a
 * DownloadDataBean value for value, or from a Parcel through CREATOR, which calls the protected
 * Parcel constructor. writeToParcel and that constructor must stay in step, writing and reading
 * every field in the same order with the matching Parcel method. clone gives a shallow copy that
 * shares the three lists with its source.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EcgData implements Parcelable, Cloneable {
    private String dataType;
    private String datestr;
    /**
     * Stored as a long, unlike the int readings, so it travels through writeLong and readLong.
     * Changing its type means changing both the write and the read side.
     */
    private long t;
    private int frequency;
    private int drawFrequency;
    private int type;
    private int duration;
    private int leadSign;
    private int avgHr;
    private int avgResRate;
    private int avgQt;
    private int avgHrv;
    /**
     * These three lists can be null when set directly or copied from a bean. After unparcelling,
     * each one is a freshly built, non-null ArrayList.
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
    /**
     * Leaves every field at its Java default: 0 for the numbers and null for the strings and
     * lists.
     */
    public EcgData() {

    }
    /**
     * Takes every field from the bean and sets none to a default. The three list fields store
     * whatever references the bean's getters return, so a change made to such a list through one
     * object shows through the other unless the getter hands out a copy.
     */
    public EcgData(DownloadDataBean downloadDataBean) {
        this.dataType = downloadDataBean.getDataType();
        this.t = downloadDataBean.getT();
        this.datestr = downloadDataBean.getDatestr();
        this.frequency = downloadDataBean.getFrequency();
        this.drawFrequency = downloadDataBean.getDrawFrequency();
        this.type = downloadDataBean.getType();
        this.duration = downloadDataBean.getDuration();
        this.leadSign = downloadDataBean.getLeadSign();
        this.avgHr = downloadDataBean.getAvgHr();
        this.avgResRate = downloadDataBean.getAvgResRate();
        this.avgQt = downloadDataBean.getAvgQt();
        this.avgHrv = downloadDataBean.getAvgHrv();
        this.originSigns = downloadDataBean.getOriginSigns();
        this.filterSigns = downloadDataBean.getFilterSigns();
        this.result8 = downloadDataBean.getResult8();
        this.appName = downloadDataBean.getAppName();
        this.appVersion = downloadDataBean.getAppVersion();
        this.deviceName = downloadDataBean.getDeviceName();
        this.deviceVersion = downloadDataBean.getDeviceVersion();
        this.phoneType = downloadDataBean.getPhoneType();
        this.phoneSystemVersion = downloadDataBean.getPhoneSystemVersion();
        this.remarks = downloadDataBean.getRemarks();
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * This accessor pair for the datestr field is spelled getDateStr and setDateStr, while
     * DownloadDataBean and the sibling beans use getDatestr. The JavaBeans property name is
     * therefore dateStr, not the field name.
     */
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
        // Each list prints through its own toString, so long sample lists give long output. Null
        // strings and lists print as null.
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
     * super.clone copies each field value as it stands, so the copy gets its own primitives and
     * shares the same immutable strings. The three List fields, however, point at the very same
     * list objects as the original, so give the copy new lists before changing their contents. If
     * the exception is ever caught, it is printed and null is returned instead of a copy.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (EcgData) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: dataType, datestr, t, the nine ints, the three lists, then
     * the seven strings. The Parcel constructor reads them back in exactly this sequence, so
     * inserting, removing or reordering a write without the same change there shifts every later
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
     * Rebuilds an instance in the order writeToParcel wrote it. Each list field is first set to a
     * new ArrayList and then filled in place by readList, so the field is never null afterwards.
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
        this.originSigns = new ArrayList<>();
        // Integer's class loader is passed so readList can resolve the element type of the values
        // that writeList stored.
        in.readList(this.originSigns, Integer.class.getClassLoader());
        this.filterSigns = new ArrayList<>();
        in.readList(this.filterSigns, Integer.class.getClassLoader());
        this.result8 = new ArrayList<>();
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
     * The framework looks up this static field by name to recreate EcgData objects.
     * createFromParcel delegates to the protected constructor, and newArray returns a typed array
     * of the requested size; for example, size 3 gives an array of three nulls.
     */
    public static final Creator<EcgData> CREATOR = new Creator<EcgData>() {
        @Override
        public EcgData createFromParcel(Parcel source) {
            return new EcgData(source);
        }

        @Override
        public EcgData[] newArray(int size) {
            return new EcgData[size];
        }
    };
}
