/*
 * Groups devices found in a scan under one type name and match name, with a signal strength and
 * the list of DeviceInfoBean entries that share that type or name. It is Parcelable, so a group
 * can be handed between Android components. writeToParcel and the Parcel constructor must use the
 * same field order, since a Parcel stores values by position without names.
 */
package com.eltavel.fitup.device.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceScanBean implements Parcelable {
    private String typeName;//设备分类
    private String name;//用来判断匹配的名字
    private int rssi;//信号强度
    private List<DeviceInfoBean> results;//type或name相同的设备列表

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public List<DeviceInfoBean> getResults() {
        return results;
    }

    public void setResults(List<DeviceInfoBean> results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        // Each list element is written through its own Parcelable code; a null list is written as
        // a marker and read back as null.
        dest.writeTypedList(this.results);
    }

    public DeviceScanBean() {
    }

    protected DeviceScanBean(Parcel in) {
        this.typeName = in.readString();
        this.name = in.readString();
        this.rssi = in.readInt();
        // Builds a new list through DeviceInfoBean.CREATOR, in the order the elements were
        // written.
        this.results = in.createTypedArrayList(DeviceInfoBean.CREATOR);
    }

    public static final Creator<DeviceScanBean> CREATOR = new Creator<DeviceScanBean>() {
        @Override
        public DeviceScanBean createFromParcel(Parcel source) {
            return new DeviceScanBean(source);
        }

        @Override
        public DeviceScanBean[] newArray(int size) {
            return new DeviceScanBean[size];
        }
    };
}
