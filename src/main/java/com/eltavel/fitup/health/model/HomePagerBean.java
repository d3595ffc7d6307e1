/*
 * Holds one home-page summary (a date string, step, sleep and calorie figures, and a set of device
 * feature flags) and lets it travel between Android components as a Parcelable. Callers fill it
 * through the setters or the public no-arg constructor. writeToParcel flattens every field into a
 * Parcel in a fixed order. CREATOR rebuilds an instance through the protected Parcel constructor,
 * which reads the fields back in that same order. The two sequences form a single positional
 * contract, so they must be changed together.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePagerBean implements Parcelable {
    /**
     * Android looks up this static CREATOR field to unparcel the class. It can reach the protected
     * Parcel constructor because it is nested in the same class. newArray only allocates the
     * array, so every slot starts as null.
     */
    public static final Creator<HomePagerBean> CREATOR = new Creator<HomePagerBean>() {
        @Override
        public HomePagerBean createFromParcel(Parcel in) {
            return new HomePagerBean(in);
        }

        @Override
        public HomePagerBean[] newArray(int size) {
            return new HomePagerBean[size];
        }
    };
    /**
     * The date is kept as free text, with no format check; it is parcelled through writeString and
     * readString.
     */
    private String date;
    private int step;
    private float sleepHour;
    private int target;
    private int targetKcal;
    private int kcal;
    /**
     * This is the only feature flag that defaults to true, so a bean built with the no-arg
     * constructor reports precision sleep as supported until it is set to false. An unparcelled
     * bean takes whatever byte was written instead.
     */
    private boolean supportPrecisionSleep = true; // 是否支持精准睡眠
    private boolean supportBp = false;
    private boolean supportSpo2 = false;
    private boolean supportHrv = false;
    private boolean supportEcg = false;
    private boolean supportTemp = false;
    private boolean supportFullSpo2 = false;
    private boolean supportRtkSpo2 = false;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(float sleepHour) {
        this.sleepHour = sleepHour;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTargetKcal() {
        return targetKcal;
    }

    public void setTargetKcal(int targetKcal) {
        this.targetKcal = targetKcal;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public boolean isSupportPrecisionSleep() {
        return supportPrecisionSleep;
    }

    public void setSupportPrecisionSleep(boolean supportPrecisionSleep) {
        this.supportPrecisionSleep = supportPrecisionSleep;
    }

    public boolean isSupportBp() {
        return supportBp;
    }

    public void setSupportBp(boolean supportBp) {
        this.supportBp = supportBp;
    }

    public boolean isSupportSpo2() {
        return supportSpo2;
    }

    public void setSupportSpo2(boolean supportSpo2) {
        this.supportSpo2 = supportSpo2;
    }

    public boolean isSupportHrv() {
        return supportHrv;
    }

    public void setSupportHrv(boolean supportHrv) {
        this.supportHrv = supportHrv;
    }

    public boolean isSupportEcg() {
        return supportEcg;
    }

    public void setSupportEcg(boolean supportEcg) {
        this.supportEcg = supportEcg;
    }

    public boolean isSupportTemp() {
        return supportTemp;
    }

    public void setSupportTemp(boolean supportTemp) {
        this.supportTemp = supportTemp;
    }

    public boolean isSupportFullSpo2() {
        return supportFullSpo2;
    }

    public void setSupportFullSpo2(boolean supportFullSpo2) {
        this.supportFullSpo2 = supportFullSpo2;
    }

    public boolean isSupportRtkSpo2() {
        return supportRtkSpo2;
    }

    public void setSupportRtkSpo2(boolean supportRtkSpo2) {
        this.supportRtkSpo2 = supportRtkSpo2;
    }

    /**
     * Lists every field in declaration order for logging; it has no role in parcelling.
     */
    @Override
    public String toString() {
        return "HomePagerBean{" +
                "date='" + date + '\'' +
                ", step=" + step +
                ", sleepHour=" + sleepHour +
                ", target=" + target +
                ", targetKcal=" + targetKcal +
                ", kcal=" + kcal +
                ", supportPrecisionSleep=" + supportPrecisionSleep +
                ", supportBp=" + supportBp +
                ", supportSpo2=" + supportSpo2 +
                ", supportHrv=" + supportHrv +
                ", supportEcg=" + supportEcg +
                ", supportTemp=" + supportTemp +
                ", supportFullSpo2=" + supportFullSpo2 +
                ", supportRtkSpo2=" + supportRtkSpo2 +
                '}';
    }

    /**
     * Returns 0 because the bean holds only primitives and a String, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is date, step, sleepHour, target, targetKcal, kcal, then the eight flags.
     * Adding, removing or reordering a write without the matching read in the Parcel constructor
     * shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeInt(this.step);
        dest.writeFloat(this.sleepHour);
        dest.writeInt(this.target);
        dest.writeInt(this.targetKcal);
        dest.writeInt(this.kcal);
        // Each boolean is written as a single byte, so supportBp = true becomes byte 1 and false
        // becomes byte 0.
        dest.writeByte(this.supportPrecisionSleep ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportBp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportSpo2 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportHrv ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportEcg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportTemp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportFullSpo2 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportRtkSpo2 ? (byte) 1 : (byte) 0);
    }

    /**
     * This constructor leaves the numbers at 0, the date null and the flags at their field
     * defaults, ready for the setters.
     */
    public HomePagerBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Any nonzero byte counts as true, so
     * byte 1 gives true and byte 0 gives false.
     */
    protected HomePagerBean(Parcel in) {
        this.date = in.readString();
        this.step = in.readInt();
        this.sleepHour = in.readFloat();
        this.target = in.readInt();
        this.targetKcal = in.readInt();
        this.kcal = in.readInt();
        this.supportPrecisionSleep = in.readByte() != 0;
        this.supportBp = in.readByte() != 0;
        this.supportSpo2 = in.readByte() != 0;
        this.supportHrv = in.readByte() != 0;
        this.supportEcg = in.readByte() != 0;
        this.supportTemp = in.readByte() != 0;
        this.supportFullSpo2 = in.readByte() != 0;
        this.supportRtkSpo2 = in.readByte() != 0;
    }
}
