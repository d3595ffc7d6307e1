/*
 * Holds five on/off device settings as nullable Boolean fields. The boolean constructor fills all
 * five through the setters, while the no-arg constructor leaves each one null until it is set.
 * toString prints every field and shows null for any that is unset.
 */
package com.melrenia.zhbraceletsdk.bean;

public class SwitchInfo {
    /**
     * These fields are package-private Boolean objects, so same-package code can read or write
     * them directly. A getter returns null for a field that was never set, and unboxing that null
     * into a boolean throws NullPointerException.
     */
    Boolean timeFormat;
    Boolean unitProduction;
    Boolean liftTheWrist;
    Boolean continuousHR;
    Boolean dontDisturb;

    public SwitchInfo() {

    }
    public SwitchInfo(boolean timeFormat, boolean unitProduction, boolean liftTheWrist, boolean continuousHR, boolean dontDisturb) {
        this.setTimeFormat(timeFormat);
        this.setUnitProduction(unitProduction);
        this.setLiftTheWrist(liftTheWrist);
        this.setContinuousHR(continuousHR);
        this.setDontDisturb(dontDisturb);
    }

    public Boolean getContinuousHR() {
        return continuousHR;
    }

    public Boolean getDontDisturb() {
        return dontDisturb;
    }

    public Boolean getLiftTheWrist() {
        return liftTheWrist;
    }

    public Boolean getTimeFormat() {
        return timeFormat;
    }

    public Boolean getUnitProduction() {
        return unitProduction;
    }

    public void setContinuousHR(Boolean continuousHR) {
        this.continuousHR = continuousHR;
    }

    public void setDontDisturb(Boolean dontDisturb) {
        this.dontDisturb = dontDisturb;
    }

    public void setLiftTheWrist(Boolean liftTheWrist) {
        this.liftTheWrist = liftTheWrist;
    }

    public void setTimeFormat(Boolean timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setUnitProduction(Boolean unitProduction) {
        this.unitProduction = unitProduction;
    }

    @Override
    public String toString() {
        return "SwitchInfo{" +
                "timeFormat=" + timeFormat +
                ", unitProduction=" + unitProduction +
                ", liftTheWrist=" + liftTheWrist +
                ", continuousHR=" + continuousHR +
                ", dontDisturb=" + dontDisturb +
                '}';
    }


}
