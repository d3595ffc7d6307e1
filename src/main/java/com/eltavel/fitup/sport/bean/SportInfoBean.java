/*
 * Holds one sport record: type, date string, time value t, totals such as length, duration,
 * energy, steps and joules, per-sample arrays, a path of doubles, and display, badge and upload
 * fields. It implements Parcelable so a record can pass between Android components. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The other members are plain accessors.
 */
package com.eltavel.fitup.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SportInfoBean implements Parcelable {

    /**
     * Android needs this public static CREATOR: createFromParcel rebuilds a record through the
     * protected constructor, and newArray allocates a typed array of the given size.
     */
    public static final Creator<SportInfoBean> CREATOR = new Creator<SportInfoBean>() {
        @Override
        public SportInfoBean createFromParcel(Parcel in) {
            return new SportInfoBean(in);
        }

        @Override
        public SportInfoBean[] newArray(int size) {
            return new SportInfoBean[size];
        }
    };
    private String sportType;
    private String datestr;
    private long t;
    private float length;
    private int duration;
    private int speed;
    private float energy;// 卡路里
    /**
     * May be null; writeDoubleArray and createDoubleArray carry a null array across a parcel as
     * null.
     */
    private double[] path;
    private String picture;// 图片
    private String extension;
    private int steps;     // 总步数

    private int pauses;     // 暂停次数
    private int durAe;      // 有氧运动时长
    private int durPause;   //暂停总时长
    private int joule;      // 焦耳
    private int[] arrSteps; // 步数数组
    private float[] arrLen;  // 距离数组
    private float[] arrCal;  // 卡路里数组
    private int[] arrHB;    // 心率数组
    private int[] arrJo;    // 焦耳数组
    private String dmKey;
    private int uploadFlag;
    private boolean isShow;
    private boolean showSign;//是否显示徽章信息
    private int badgeID;

    private int sportModel;//运动模式

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public double[] getPath() {
        return path;
    }

    public void setPath(double[] path) {
        this.path = path;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getPauses() {
        return pauses;
    }

    public void setPauses(int pauses) {
        this.pauses = pauses;
    }

    public int getDurAe() {
        return durAe;
    }

    public void setDurAe(int durAe) {
        this.durAe = durAe;
    }

    public int getDurPause() {
        return durPause;
    }

    public void setDurPause(int durPause) {
        this.durPause = durPause;
    }

    public int getJoule() {
        return joule;
    }

    public void setJoule(int joule) {
        this.joule = joule;
    }

    public int[] getArrSteps() {
        return arrSteps;
    }

    public void setArrSteps(int[] arrSteps) {
        this.arrSteps = arrSteps;
    }

    public float[] getArrLen() {
        return arrLen;
    }

    public void setArrLen(float[] arrLen) {
        this.arrLen = arrLen;
    }

    public float[] getArrCal() {
        return arrCal;
    }

    public void setArrCal(float[] arrCal) {
        this.arrCal = arrCal;
    }

    public int[] getArrHB() {
        return arrHB;
    }

    public void setArrHB(int[] arrHB) {
        this.arrHB = arrHB;
    }

    public int[] getArrJo() {
        return arrJo;
    }

    public void setArrJo(int[] arrJo) {
        this.arrJo = arrJo;
    }

    public String getDmKey() {
        return dmKey;
    }

    public void setDmKey(String dmKey) {
        this.dmKey = dmKey;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isShowSign() {
        return showSign;
    }

    public void setShowSign(boolean showSign) {
        this.showSign = showSign;
    }

    public int getBadgeID() {
        return badgeID;
    }

    public void setBadgeID(int badgeID) {
        this.badgeID = badgeID;
    }

    public int getSportModel() {
        return sportModel;
    }

    public void setSportModel(int sportModel) {
        this.sportModel = sportModel;
    }

    @Override
    public String toString() {
        // Arrays.toString prints array contents, or "null" for a null array, where plain
        // concatenation would print only a type tag and hash code.
        return "SportInfoBean{" +
                "sportType='" + sportType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", length=" + length +
                ", duration=" + duration +
                ", speed=" + speed +
                ", energy=" + energy +
                ", path=" + Arrays.toString(path) +
                ", picture='" + picture + '\'' +
                ", extension='" + extension + '\'' +
                ", steps=" + steps +
                ", pauses=" + pauses +
                ", durAe=" + durAe +
                ", durPause=" + durPause +
                ", joule=" + joule +
                ", arrSteps=" + Arrays.toString(arrSteps) +
                ", arrLen=" + Arrays.toString(arrLen) +
                ", arrCal=" + Arrays.toString(arrCal) +
                ", arrHB=" + Arrays.toString(arrHB) +
                ", arrJo=" + Arrays.toString(arrJo) +
                ", dmKey='" + dmKey + '\'' +
                ", uploadFlag=" + uploadFlag +
                ", isShow=" + isShow +
                ", showSign=" + showSign +
                ", badgeID=" + badgeID +
                ", sportModel=" + sportModel +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * can flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 26 fields in declaration order. The Parcel constructor must read the same types
     * in the same order, because a Parcel carries no field names and a single mismatch shifts
     * every later value. The flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sportType);
        parcel.writeString(datestr);
        parcel.writeLong(t);
        parcel.writeFloat(length);
        parcel.writeInt(duration);
        parcel.writeInt(speed);
        parcel.writeFloat(energy);
        // Parcel array writers store the length first, with -1 for a null array, so the matching
        // create reader rebuilds an array of the right size or returns null.
        parcel.writeDoubleArray(path);
        parcel.writeString(picture);
        parcel.writeString(extension);
        parcel.writeInt(steps);
        parcel.writeInt(pauses);
        parcel.writeInt(durAe);
        parcel.writeInt(durPause);
        parcel.writeInt(joule);
        parcel.writeIntArray(arrSteps);
        parcel.writeFloatArray(arrLen);
        parcel.writeFloatArray(arrCal);
        parcel.writeIntArray(arrHB);
        parcel.writeIntArray(arrJo);
        parcel.writeString(dmKey);
        parcel.writeInt(uploadFlag);
        // Each flag goes out as one byte, 1 for true and 0 for false, matching the readByte() != 0
        // test on the read side.
        parcel.writeByte(isShow ? (byte) 1 : (byte) 0);
        parcel.writeByte(showSign ? (byte) 1 : (byte) 0);
        parcel.writeInt(badgeID);
        parcel.writeInt(sportModel);
    }

    /**
     * No-argument constructor for code that builds a record through setters; all fields start at
     * Java defaults: null, 0 or false.
     */
    public SportInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go in at the
     * same position in both methods, or every value after it is read into the wrong field.
     */
    protected SportInfoBean(Parcel in) {
        sportType = in.readString();
        datestr = in.readString();
        t = in.readLong();
        length = in.readFloat();
        duration = in.readInt();
        speed = in.readInt();
        energy = in.readFloat();
        // Reads the stored length first and returns null when it is -1, so a null path stays null.
        path = in.createDoubleArray();
        picture = in.readString();
        extension = in.readString();
        steps = in.readInt();
        pauses = in.readInt();
        durAe = in.readInt();
        durPause = in.readInt();
        joule = in.readInt();
        arrSteps = in.createIntArray();
        arrLen = in.createFloatArray();
        arrCal = in.createFloatArray();
        arrHB = in.createIntArray();
        arrJo = in.createIntArray();
        dmKey = in.readString();
        uploadFlag = in.readInt();
        // Any nonzero byte counts as true, so a written 1 comes back true and a written 0 comes
        // back false.
        isShow = in.readByte() != 0;
        showSign = in.readByte() != 0;
        badgeID = in.readInt();
        sportModel = in.readInt();
    }
}
