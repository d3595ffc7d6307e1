// Stand-in for the renrilin UK band SDK (not available here): one workout the band recorded.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSportItemPacket {
    private int sportModel;
    private int minutes;
    private int sportMinute;
    private int sportSecond;
    private int steps;
    private int calories;
    private int distance;
    private int respirationRate;
    private int respirationRateMinute;

    public ApplicationLayerSportItemPacket(int sportModel, int minutes, int sportMinute, int sportSecond, int steps, int calories, int distance, int respirationRate, int respirationRateMinute) {
        this.sportModel = sportModel;
        this.minutes = minutes;
        this.sportMinute = sportMinute;
        this.sportSecond = sportSecond;
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.respirationRate = respirationRate;
        this.respirationRateMinute = respirationRateMinute;
    }

    public int getSportModel() {
        return sportModel;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSportMinute() {
        return sportMinute;
    }

    public int getSportSecond() {
        return sportSecond;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public int getRespirationRateMinute() {
        return respirationRateMinute;
    }

    @Override
    public String toString() {
        return "SportItemPacket{" + "sportModel=" + sportModel + ", " + "minutes=" + minutes + ", " + "sportMinute=" + sportMinute + ", " + "sportSecond=" + sportSecond + ", " + "steps=" + steps + ", " + "calories=" + calories + ", " + "distance=" + distance + ", " + "respirationRate=" + respirationRate + ", " + "respirationRateMinute=" + respirationRateMinute + "}";
    }
}
