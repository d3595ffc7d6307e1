/*
 * Data holder for one badge record, used as the element type of the data array in
 * DownloadBadgeResultBean: an integer badge ID, a date string and a long t, with accessors and a
 * toString that prints all three.
 */
package com.eltavel.fitup.setup.model;

//我获得的徽章
public class Badge {
    private int badgeID;
    private String datestr;
    private long t;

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
