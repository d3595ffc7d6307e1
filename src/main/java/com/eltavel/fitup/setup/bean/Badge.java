/*
 * Records one badge award as an ID, a date string and a seconds count, with plain accessors and a
 * toString.
 */
package com.eltavel.fitup.setup.bean;

public class Badge {
    private int badgeID;//勋章ID
    private String datestr;//日期
    /**
     * Stored separately from datestr; nothing here keeps the two in agreement.
     */
    private long t;//秒数

    public Badge() {
    }

    public int getBadgeID() {
        return badgeID;
    }

    public void setBadgeID(int badgeID) {
        this.badgeID = badgeID;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    @Override
    public String toString() {
        return "Badge{" +
                "badgeID=" + badgeID +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                '}';
    }
}
