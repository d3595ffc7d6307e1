// Stand-in for the AMap location SDK (com.amap.api.location, per the project rules not used from the registry):
// a fix: an android.location.Location plus AMap's error code, country and city. Parcelable
// with its own fields kept.
package com.amap.api.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a fix as an android.location.Location plus six AMap fields, which writeToParcel appends
 * after the Location data and CREATOR reads back in the same order. Unlike AMap's own class, this
 * stub has no address, province, district or other place fields.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String country = "";
    private String city = "";
    private int locationType = 1;
    private int gpsAccuracyStatus = 1;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** 1 = GPS fix. */
    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /** 1 = good GPS signal, 0 = weak. */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(errorCode);
        dest.writeString(errorInfo);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeInt(locationType);
        dest.writeInt(gpsAccuracyStatus);
    }

    public static final Parcelable.Creator<AMapLocation> CREATOR = new Parcelable.Creator<AMapLocation>() {
        @Override
        public AMapLocation createFromParcel(Parcel in) {
            AMapLocation l = new AMapLocation(Location.CREATOR.createFromParcel(in));
            l.errorCode = in.readInt();
            l.errorInfo = in.readString();
            l.country = in.readString();
            l.city = in.readString();
            l.locationType = in.readInt();
            l.gpsAccuracyStatus = in.readInt();
            return l;
        }

        @Override
        public AMapLocation[] newArray(int size) {
            return new AMapLocation[size];
        }
    };
}
