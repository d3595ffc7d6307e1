/*
 * Carries one sport record as a mutable bean of plain getters and setters, and moves it between
 * Android components through the Parcelable contract. writeToParcel writes every field in one
 * fixed sequence and the protected Parcel constructor reads them back in that same sequence. The
 * Parcel holds no field names, so any added, removed or reordered field must change both methods
 * together, or later values are read into the wrong fields. CREATOR is the entry point Android
 * uses to rebuild instances, and toString dumps every field, arrays included, for logging.
 */
package com.eltavel.fitup.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SportInfoBean implements Parcelable {
    private String city;
    private int weatherTemp;
    private int weatherType;
    private int uploadFlag;

    /**
     * Kilometre and mile arrays are kept as separate fields; nothing in this class derives one
     * from the other, so callers must set each variant they need.
     */
    private int[] stepsPerKm;
    private int[] secondsPerKm;
    private int[] stepsPerMi;
    private int[] secondsPerMi;
    private int[] altitudePerKm;
    private int[] altitudePerMi;
    private String weatherCode;
    private String weatherStr;

    private String dmKey;
    private int rateArrayType;
    private boolean isShow;
    private int badgeID;

    private String sportType;
    private int mapType;
    private boolean showSign;
    private int sportModel;
    private String datestr;
    private long t;
    private float length;
    private int duration;
    private int speed;
    private float energy;
    private int avgHB;
    private String extension;
    private int steps;
    private int pauses;
    private int durAe;
    private int durPause;
    private int joule;
    /**
     * The class never checks that these arrays have matching lengths, either with each other or
     * with scalar totals such as steps.
     */
    private int[] arrSteps;
    private float[] arrLen;
    private float[] arrCal;
    private int[] arrHB;
    private int[] arrJo;

    private String picture;
    /**
     * Declared with the C-style bracket, this is an ordinary double[] and is parcelled with
     * writeDoubleArray and createDoubleArray.
     */
    private double path[];

    /**
     * Builds an empty record to be filled through the setters; every int, long and float starts at
     * zero, every boolean at false, and every String and array at null.
     */
    public SportInfoBean() {
    }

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

    public int getAvgHB() {
        return avgHB;
    }

    public void setAvgHB(int avgHB) {
        this.avgHB = avgHB;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes show up in this
     * bean; every other array getter here behaves the same way.
     */
    public double[] getPath() {
        return path;
    }

    /**
     * Keeps the caller's array by reference, so later edits to it change this bean; null is
     * accepted and is parcelled as null.
     */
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

    public int[] getStepsPerKm() {
        return stepsPerKm;
    }

    public void setStepsPerKm(int[] stepsPerKm) {
        this.stepsPerKm = stepsPerKm;
    }

    public int[] getSecondsPerKm() {
        return secondsPerKm;
    }

    public void setSecondsPerKm(int[] secondsPerKm) {
        this.secondsPerKm = secondsPerKm;
    }

    public int[] getStepsPerMi() {
        return stepsPerMi;
    }

    public void setStepsPerMi(int[] stepsPerMi) {
        this.stepsPerMi = stepsPerMi;
    }

    public int[] getSecondsPerMi() {
        return secondsPerMi;
    }

    public void setSecondsPerMi(int[] secondsPerMi) {
        this.secondsPerMi = secondsPerMi;
    }

    public int[] getAltitudePerKm() {
        return altitudePerKm;
    }

    public void setAltitudePerKm(int[] altitudePerKm) {
        this.altitudePerKm = altitudePerKm;
    }

    public int[] getAltitudePerMi() {
        return altitudePerMi;
    }

    public void setAltitudePerMi(int[] altitudePerMi) {
        this.altitudePerMi = altitudePerMi;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getWeatherTemp() {
        return weatherTemp;
    }

    public void setWeatherTemp(int weatherTemp) {
        this.weatherTemp = weatherTemp;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherStr() {
        return weatherStr;
    }

    public void setWeatherStr(String weatherStr) {
        this.weatherStr = weatherStr;
    }

    public int getRateArrayType() {
        return rateArrayType;
    }

    public void setRateArrayType(int rateArrayType) {
        this.rateArrayType = rateArrayType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * The respiration fields are declared at the very end of the class, but their place in the
     * Parcel is set by writeToParcel, where they are the last two values.
     */
    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }

    public int getRespirationRateMinute() {
        return respirationRateMinute;
    }

    public void setRespirationRateMinute(int respirationRateMinute) {
        this.respirationRateMinute = respirationRateMinute;
    }

    /**
     * Arrays.toString prints the contents of each array and prints null for an unset one, so the
     * output does not fail on null fields; weatherCode and weatherStr are printed without the
     * quotes used for the other strings.
     */
    @Override
    public String toString() {
        return "SportInfoBean{" +
                "sportType='" + sportType + '\'' +
                ", datestr='" + datestr + '\'' +
                ", t=" + t +
                ", length=" + length +
                ", duration=" + duration +
                ", speed=" + speed +
                ", energy=" + energy +
                ", avgHB=" + avgHB +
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
                ", stepsPerKm=" + Arrays.toString(stepsPerKm) +
                ", secondsPerKm=" + Arrays.toString(secondsPerKm) +
                ", stepsPerMi=" + Arrays.toString(stepsPerMi) +
                ", secondsPerMi=" + Arrays.toString(secondsPerMi) +
                ", altitudePerKm=" + Arrays.toString(altitudePerKm) +
                ", altitudePerMi=" + Arrays.toString(altitudePerMi) +
                ", city='" + city + '\'' +
                ", weatherTemp=" + weatherTemp +
                ", weatherType=" + weatherType +
                ", weatherCode=" + weatherCode +
                ", weatherStr=" + weatherStr +
                ", rateArrayType=" + rateArrayType +
                ", mapType=" + mapType +
                ", respirationRate=" + respirationRate +
                ", respirationRateMinute=" + respirationRateMinute +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed sequence that the Parcel constructor mirrors line for line; flags goes
     * unused because no field is itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sportType);
        dest.writeString(this.datestr);
        dest.writeLong(this.t);
        dest.writeFloat(this.length);
        dest.writeInt(this.duration);
        dest.writeInt(this.speed);
        dest.writeFloat(this.energy);
        dest.writeInt(this.avgHB);
        // writeDoubleArray records the length before the values, and a null array is written as
        // length -1 so that it comes back as null.
        dest.writeDoubleArray(this.path);
        dest.writeString(this.picture);
        dest.writeString(this.extension);
        dest.writeInt(this.steps);
        dest.writeInt(this.pauses);
        dest.writeInt(this.durAe);
        dest.writeInt(this.durPause);
        dest.writeInt(this.joule);
        dest.writeIntArray(this.arrSteps);
        dest.writeFloatArray(this.arrLen);
        dest.writeFloatArray(this.arrCal);
        dest.writeIntArray(this.arrHB);
        dest.writeIntArray(this.arrJo);
        dest.writeString(this.dmKey);
        dest.writeInt(this.uploadFlag);
        // Each boolean goes out as one byte, 1 for true and 0 for false, matching the readByte()
        // != 0 checks in the constructor.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.badgeID);
        dest.writeInt(this.sportModel);
        dest.writeIntArray(this.stepsPerKm);
        dest.writeIntArray(this.secondsPerKm);
        dest.writeIntArray(this.stepsPerMi);
        dest.writeIntArray(this.secondsPerMi);
        dest.writeIntArray(this.altitudePerKm);
        dest.writeIntArray(this.altitudePerMi);
        dest.writeString(this.city);
        dest.writeInt(this.weatherTemp);
        dest.writeInt(this.weatherType);
        dest.writeString(this.weatherCode);
        dest.writeString(this.weatherStr);
        dest.writeInt(this.rateArrayType);
        dest.writeInt(this.mapType);
        // Written last, so the constructor must also read these two last.
        dest.writeInt(this.respirationRate);
        dest.writeInt(this.respirationRateMinute);
    }

    /**
     * Rebuilds a bean from a Parcel filled by writeToParcel, reading each value in exactly the
     * order it was written; a Parcel laid out any other way yields wrong values or reads past its
     * data. Being protected, it is reached from other packages through CREATOR.
     */
    protected SportInfoBean(Parcel in) {
        this.sportType = in.readString();
        this.datestr = in.readString();
        this.t = in.readLong();
        this.length = in.readFloat();
        this.duration = in.readInt();
        this.speed = in.readInt();
        this.energy = in.readFloat();
        this.avgHB = in.readInt();
        // createDoubleArray reads the length written by writeDoubleArray and returns a new array,
        // or null when -1 was written.
        this.path = in.createDoubleArray();
        this.picture = in.readString();
        this.extension = in.readString();
        this.steps = in.readInt();
        this.pauses = in.readInt();
        this.durAe = in.readInt();
        this.durPause = in.readInt();
        this.joule = in.readInt();
        this.arrSteps = in.createIntArray();
        this.arrLen = in.createFloatArray();
        this.arrCal = in.createFloatArray();
        this.arrHB = in.createIntArray();
        this.arrJo = in.createIntArray();
        this.dmKey = in.readString();
        this.uploadFlag = in.readInt();
        // Any nonzero byte counts as true, so the 1 or 0 written earlier maps back to the original
        // boolean.
        this.isShow = in.readByte() != 0;
        this.showSign = in.readByte() != 0;
        this.badgeID = in.readInt();
        this.sportModel = in.readInt();
        this.stepsPerKm = in.createIntArray();
        this.secondsPerKm = in.createIntArray();
        this.stepsPerMi = in.createIntArray();
        this.secondsPerMi = in.createIntArray();
        this.altitudePerKm = in.createIntArray();
        this.altitudePerMi = in.createIntArray();
        this.city = in.readString();
        this.weatherTemp = in.readInt();
        this.weatherType = in.readInt();
        this.weatherCode = in.readString();
        this.weatherStr = in.readString();
        this.rateArrayType = in.readInt();
        this.mapType = in.readInt();
        this.respirationRate = in.readInt();
        this.respirationRateMinute = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to unmarshal the class;
     * createFromParcel passes the Parcel on to the protected constructor.
     */
    public static final Creator<SportInfoBean> CREATOR = new Creator<SportInfoBean>() {
        @Override
        public SportInfoBean createFromParcel(Parcel source) {
            return new SportInfoBean(source);
        }

        @Override
        public SportInfoBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for code that
            // unmarshals arrays of beans.
            return new SportInfoBean[size];
        }
    };

    /**
     * Declared here rather than with the other fields; where a field sits makes no difference in
     * Java, and both start at zero until they are set or read from a Parcel.
     */
    private int respirationRate;
    private int respirationRateMinute;
}
