/*
 * Records a sync position for one device: a device mac string, a last date string and an int
 * position. The three fields are independent and set without checks, so position reads 0 and the
 * strings null until a caller sets them.
 */
package com.eltavel.fitup.band.bean;

public class DifferentialSync {
    private String deviceMac;
    private String lastDate;
    private int position;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "DifferentialSync{" +
                "deviceMac='" + deviceMac + '\'' +
                ", lastDate='" + lastDate + '\'' +
                ", position=" + position +
                '}';
    }
}
