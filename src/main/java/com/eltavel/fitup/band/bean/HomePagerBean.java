package com.eltavel.fitup.band.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable summary of one day. It holds a date string, a step count with its target, a calorie
 * count with its target, sleep hours as a float, and six support flags. It is built either through
 * the no-argument constructor and setters, or rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must keep the same field order and types. The six flags travel as one
 * byte each.
 */
public class HomePagerBean implements Parcelable {
    private String date;
    private int step;
    private float sleepHour;
    private int target;
    private int targetKcal;
    private int kcal;
    /**
     * This is the only flag that starts true, and only on the no-argument constructor path; the
     * other five start false.
     */
    private boolean supportPrecisionSleep;
    private boolean supportBp;
    private boolean supportSpo2;
    private boolean supportHrv;
    private boolean supportEcg;
    private boolean supportFullSpo2;

    /**
     * Sets supportPrecisionSleep to true so that a freshly built bean reports that feature unless
     * a setter turns it off.
     */
    public HomePagerBean() {
        supportPrecisionSleep = true;
    }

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

    public boolean isSupportFullSpo2() {
        return supportFullSpo2;
    }

    public void setSupportFullSpo2(boolean supportFullSpo2) {
        this.supportFullSpo2 = supportFullSpo2;
    }

    @Override
    public String toString() {
        // sleepHour prints in Float form; for example, 7.5f prints 7.5 and 8f prints 8.0.
        return "HomePagerBean{" + "date='" + date + '\'' + ", step=" + step + ", sleepHour=" + sleepHour + ", target=" + target + ", targetKcal=" + targetKcal + ", kcal=" + kcal + ", " +
                "supportPrecisionSleep=" + supportPrecisionSleep + ", supportBp=" + supportBp + ", supportSpo2=" + supportSpo2 + ", supportHrv=" + supportHrv + ", supportEcg=" + supportEcg
                + ", supportFullSpo2=" + supportFullSpo2 + '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Writes a string, five numbers, then six flag bytes, in the order date, step, sleepHour,
     * target, targetKcal, kcal, followed by the flags from supportPrecisionSleep to
     * supportFullSpo2. Parcel.writeString accepts a null date.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeInt(this.step);
        dest.writeFloat(this.sleepHour);
        dest.writeInt(this.target);
        dest.writeInt(this.targetKcal);
        dest.writeInt(this.kcal);
        // Each boolean is encoded as byte 1 for true and 0 for false, because the flags are sent
        // as raw bytes.
        dest.writeByte(this.supportPrecisionSleep ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportBp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportSpo2 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportHrv ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportEcg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportFullSpo2 ? (byte) 1 : (byte) 0);
    }

    /**
     * Does not call the no-argument constructor, so supportPrecisionSleep comes only from the
     * parcel and not from that constructor's default of true.
     */
    protected HomePagerBean(Parcel in) {
        this.date = in.readString();
        this.step = in.readInt();
        this.sleepHour = in.readFloat();
        this.target = in.readInt();
        this.targetKcal = in.readInt();
        this.kcal = in.readInt();
        // Any nonzero byte decodes as true, not just 1; the six reads must stay in the same order
        // as the six writes.
        this.supportPrecisionSleep = in.readByte() != 0;
        this.supportBp = in.readByte() != 0;
        this.supportSpo2 = in.readByte() != 0;
        this.supportHrv = in.readByte() != 0;
        this.supportEcg = in.readByte() != 0;
        this.supportFullSpo2 = in.readByte() != 0;
    }

    /**
     * Android uses this public static CREATOR to rebuild instances, and newArray only allocates a
     * null-filled array of the given size.
     */
    public static final Parcelable.Creator<HomePagerBean> CREATOR = new Parcelable.Creator<HomePagerBean>() {
        @Override
        public HomePagerBean createFromParcel(Parcel source) {
            return new HomePagerBean(source);
        }

        @Override
        public HomePagerBean[] newArray(int size) {
            return new HomePagerBean[size];
        }
    };
}
