/*
 * Holds one step record as a Parcelable: a row id, day and moment timestamps, step and sport
 * counts, goals, distance and calorie readings, an upload status and an interval. writeToParcel
 * writes the eleven fields in declaration order, and the protected Parcel constructor reads them
 * back in that same order when CREATOR calls it. Because the two lists must stay aligned, any
 * field added, removed or reordered has to be changed in both places.
 */
package com.eltavel.fitup.health.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SportStepBean implements Parcelable {
    /**
     * A plain int with no generation logic here; it defaults to 0 for a new bean.
     */
    private int _id;

    /**
     * 当天时间戳
     */
    private long date;

    /**
     * 时间戳
     */
    private long time;

    /**
     * 步数
     */
    private int step;

    /**
     * 运动
     */
    private int sport;

    /**
     * 步数目标
     */
    private int target;

    /**
     * 卡路里目标
     */
    private int targetKcal;

    /**
     * 距离值
     */
    private float distanceValue;

    /**
     * 卡路里
     */
    private float calcValue;

    /**
     * 上传状态
     */
    private int uploaded;

    /**
     * 步数间隔
     */
    private int span;

    /**
     * Leaves every field at 0, including uploaded and _id, until the setters run.
     */
    public SportStepBean() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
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

    public float getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(float distanceValue) {
        this.distanceValue = distanceValue;
    }

    public float getCalcValue() {
        return calcValue;
    }

    public void setCalcValue(float calcValue) {
        this.calcValue = calcValue;
    }

    /**
     * The upload status is an int, not a boolean, so it can hold values other than 0 and 1, and it
     * is parcelled with writeInt.
     */
    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    /**
     * Prints all eleven fields for logging.
     */
    @Override
    public String toString() {
        return "SportStepBean{" +
                "_id=" + _id +
                ", date=" + date +
                ", time=" + time +
                ", step=" + step +
                ", sport=" + sport +
                ", target=" + target +
                ", targetKcal=" + targetKcal +
                ", distanceValue=" + distanceValue +
                ", calcValue=" + calcValue +
                ", uploaded=" + uploaded +
                ", span=" + span +
                '}';
    }

    /**
     * Returns 0 because only primitives are parcelled, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is _id, date, time, step, sport, target, targetKcal, distanceValue, calcValue,
     * uploaded, span. The two timestamps use writeLong and the two readings use writeFloat, so the
     * read side must use the same types at the same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeLong(this.date);
        dest.writeLong(this.time);
        dest.writeInt(this.step);
        dest.writeInt(this.sport);
        dest.writeInt(this.target);
        dest.writeInt(this.targetKcal);
        dest.writeFloat(this.distanceValue);
        dest.writeFloat(this.calcValue);
        dest.writeInt(this.uploaded);
        dest.writeInt(this.span);
    }

    /**
     * Mirrors writeToParcel one for one. Reading date with readInt instead of readLong, for
     * example, would shift every later field and corrupt it.
     */
    protected SportStepBean(Parcel in) {
        this._id = in.readInt();
        this.date = in.readLong();
        this.time = in.readLong();
        this.step = in.readInt();
        this.sport = in.readInt();
        this.target = in.readInt();
        this.targetKcal = in.readInt();
        this.distanceValue = in.readFloat();
        this.calcValue = in.readFloat();
        this.uploaded = in.readInt();
        this.span = in.readInt();
    }

    /**
     * Android locates this static field to unparcel SportStepBean. It delegates to the protected
     * Parcel constructor, and newArray returns an array whose slots start as null.
     */
    public static final Parcelable.Creator<SportStepBean> CREATOR = new Parcelable.Creator<SportStepBean>() {
        @Override
        public SportStepBean createFromParcel(Parcel source) {
            return new SportStepBean(source);
        }

        @Override
        public SportStepBean[] newArray(int size) {
            return new SportStepBean[size];
        }
    };
}
