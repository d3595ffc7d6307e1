/*
 * Keeps four values tied to a read: a string lastReadMAC, a long lastReadT, an int lastReadPos and
 * a lastChangedDate string, each changed only through its own setter.
 */
package com.eltavel.fitup.band.bean;

public class SyncInfo {

    private String lastReadMAC;

    /**
     * Each setter changes only its own field, so lastReadT and lastReadPos keep their old values
     * when lastReadMAC changes unless they are set as well.
     */
    private long lastReadT;

    private int lastReadPos;

    private String lastChangedDate;

    public String getLastReadMAC() {
        return lastReadMAC;
    }

    public void setLastReadMAC(String lastReadMAC) {
        this.lastReadMAC = lastReadMAC;
    }

    public long getLastReadT() {
        return lastReadT;
    }

    public void setLastReadT(long lastReadT) {
        this.lastReadT = lastReadT;
    }

    public int getLastReadPos() {
        return lastReadPos;
    }

    public void setLastReadPos(int lastReadPos) {
        this.lastReadPos = lastReadPos;
    }

    public String getLastChangedDate() {
        return lastChangedDate;
    }

    public void setLastChangedDate(String lastChangedDate) {
        this.lastChangedDate = lastChangedDate;
    }

    @Override
    public String toString() {
        return "SyncInfo{" +
                "lastReadMAC='" + lastReadMAC + '\'' +
                ", lastReadT=" + lastReadT +
                ", lastReadPos=" + lastReadPos +
                ", lastChangedDate='" + lastChangedDate + '\'' +
                '}';
    }
}
