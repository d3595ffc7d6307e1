// Stand-in for the com.evmero.protocol band SDK (not available here): head of a sport-mode record.
package com.evmero.protocol.model.datas;

public class SportModelOriginHeadData {
    private String date;
    private int crc;
    private TimeData startTime;
    private int sportTime;
    private int stepCount;
    private int sportCount;
    private double kcals;
    private double distance;
    private int pauseCount;
    private int pauseTime;
    private int peisu;
    private int oxsporttimes;
    private int sportType;
    private int averRate;

    /** The date is the day of startTime. */
    public SportModelOriginHeadData(int crc, TimeData startTime, int sportTime, int stepCount, int sportCount,
            double kcals, double distance, int pauseCount, int pauseTime, int peisu, int oxsporttimes,
            int sportType, int averRate) {
        this.crc = crc;
        this.startTime = startTime;
        this.sportTime = sportTime;
        this.stepCount = stepCount;
        this.sportCount = sportCount;
        this.kcals = kcals;
        this.distance = distance;
        this.pauseCount = pauseCount;
        this.pauseTime = pauseTime;
        this.peisu = peisu;
        this.oxsporttimes = oxsporttimes;
        this.sportType = sportType;
        this.averRate = averRate;
        this.date = startTime.getDateForDb();
    }

    public int getAverRate() {
        return averRate;
    }

    public int getCrc() {
        return crc;
    }

    public String getDate() {
        return date;
    }

    public double getDistance() {
        return distance;
    }

    public double getKcals() {
        return kcals;
    }

    public int getOxsporttimes() {
        return oxsporttimes;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public int getPeisu() {
        return peisu;
    }

    public int getSportCount() {
        return sportCount;
    }

    public int getSportTime() {
        return sportTime;
    }

    public int getSportType() {
        return sportType;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    @Override
    public String toString() {
        return "SportModelOriginHeadData{" + "date=" + date + ", crc=" + crc + ", startTime=" + startTime
                + ", sportTime=" + sportTime + ", stepCount=" + stepCount
                + ", sportCount=" + sportCount + ", kcals=" + kcals + ", distance=" + distance
                + ", pauseCount=" + pauseCount + ", pauseTime=" + pauseTime + ", peisu=" + peisu
                + ", oxsporttimes=" + oxsporttimes + ", sportType=" + sportType + ", averRate=" + averRate + "}";
    }
}
