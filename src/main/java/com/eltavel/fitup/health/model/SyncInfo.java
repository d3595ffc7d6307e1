/*
 * Records where the last sync stopped: a MAC string, a time, a position and a change date, each
 * with a getter and setter. Nothing is validated or derived.
 */
package com.eltavel.fitup.health.model;

public class SyncInfo {


    private String lastReadMAC;//上一个上传的手环mac地址

    private long lastReadT;// 最后同步时间

    /**
     * Starts at 0 on a new instance, which cannot be told apart from a stored position of 0.
     */
    private int lastReadPos; //最后同步位置

    private String lastChangedDate;//最后改变日期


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
        // The two strings are quoted and the time and position print bare, so unset fields show as
        // 'null' and 0.
        return "SyncInfo{" +
                "lastReadMAC='" + lastReadMAC + '\'' +
                ", lastReadT=" + lastReadT +
                ", lastReadPos=" + lastReadPos +
                ", lastChangedDate='" + lastChangedDate + '\'' +
                '}';
    }
}
