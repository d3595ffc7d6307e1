/*
 * A Parcelable record of one step entry: an int id, two longs, integer counts and targets, two
 * floats, an uploaded int and a span. writeToParcel writes the eleven fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so an
 * Android Parcel can carry the object between components. The field defaults of 0 apply only to
 * objects built with the no-arg constructor, since the Parcel constructor overwrites every field.
 */
package com.eltavel.fitup.band.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportStepBean implements Parcelable {
    private int _id;
    private long date = 0;
    private long time = 0;
    private int step = 0;
    private int sport = 0;
    private int target = 0;
    private int targetKcal = 0;
    private float distanceValue = 0;
    private float calcValue = 0;
    /**
     * uploaded has no initializer but, as an int field, still starts at 0 like _id; the explicit
     * zeros on the other fields change nothing.
     */
    private int uploaded;
    private int span = 0;

    public SportStepBean() {
    }

    /**
     * Reads must mirror writeToParcel in order and type, since a Parcel carries no field names;
     * adding, removing or swapping one shifts every later value, e.g. reading time before date
     * would swap the two longs.
     */
    protected SportStepBean(Parcel in) {
        _id = in.readInt();
        date = in.readLong();
        time = in.readLong();
        step = in.readInt();
        sport = in.readInt();
        target = in.readInt();
        targetKcal = in.readInt();
        distanceValue = in.readFloat();
        calcValue = in.readFloat();
        uploaded = in.readInt();
        span = in.readInt();
    }

    /**
     * Parcel readers find the class's Creator through this public static field; newArray only
     * allocates an array of the given size with every slot null.
     */
    public static final Creator<SportStepBean> CREATOR = new Creator<SportStepBean>() {
        @Override
        public SportStepBean createFromParcel(Parcel in) {
            return new SportStepBean(in);
        }

        @Override
        public SportStepBean[] newArray(int size) {
            return new SportStepBean[size];
        }
    };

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
     * Returns 0 because only primitives are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; a new field must be appended here and read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeLong(date);
        dest.writeLong(time);
        dest.writeInt(step);
        dest.writeInt(sport);
        dest.writeInt(target);
        dest.writeInt(targetKcal);
        dest.writeFloat(distanceValue);
        dest.writeFloat(calcValue);
        dest.writeInt(uploaded);
        dest.writeInt(span);
    }
}
