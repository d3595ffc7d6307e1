// Stand-in for the com.evmero.protocol band SDK (not available here): minute item of a sport-mode record.
package com.evmero.protocol.model.datas;

public class SportModelOriginItemData {
    private int crc;
    private int rate;
    private int stepCount;
    private int sportCount;
    private float kcal;
    private float distance;

    public SportModelOriginItemData(int crc, int rate, int stepCount, int sportCount, float kcal, float distance) {
        this.crc = crc;
        this.rate = rate;
        this.stepCount = stepCount;
        this.sportCount = sportCount;
        this.kcal = kcal;
        this.distance = distance;
    }

    public int getCrc() {
        return crc;
    }

    public float getDistance() {
        return distance;
    }

    public float getKcal() {
        return kcal;
    }

    public int getRate() {
        return rate;
    }

    public int getSportCount() {
        return sportCount;
    }

    public int getStepCount() {
        return stepCount;
    }

    @Override
    public String toString() {
        return "SportModelOriginItemData{" + "crc=" + crc + ", rate=" + rate
                + ", stepCount=" + stepCount + ", sportCount=" + sportCount + ", kcal=" + kcal
                + ", distance=" + distance + "}";
    }
}
