/*
 * Holds one user's profile, goals, device and push details in mutable protected fields with plain
 * accessors. It also offers a shallow copy through clone and Parcelable support. writeToParcel
 * writes all 36 fields in declaration order, and the Parcel constructor reads them back in that
 * same order. Adding, removing or reordering a field therefore means editing both methods.
 * SubUserInfo appends its own fields right after this block. The fields are protected, so
 * SubUserInfo and same-package code can reach them directly.
 */
package com.eltavel.fitup.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class UserInfo implements Cloneable ,Parcelable {
    protected int id;//用户主键
    protected String name;//用户名
    protected String skinColor;//皮肤颜色
    protected String gender;//性别
    protected String birthday;//生日
    protected float height;//身高
    protected float weight;//体重
    protected int targetStep;//目标步数
    protected int targetSleep;//目标睡眠
    protected int targetKcal;//目标卡路里消耗
    protected int targetSleepPeriod;//目标睡眠时间
    protected int wakeUpHour;//唤醒时间（小时）
    protected int wakeUpMinute;//唤醒时间（分钟）
    protected int maxRate;//最大心率
    protected float targetWeight;//目标体重
    protected int timeZone;//时区信息, 相对于0时区的时间的有符号相对值
    protected String langCode;//语言代码
    protected String pushService;//通知渠道
    protected String umengAppName;//友盟应用名称
    protected String umengDeviceToken;//友盟设备token
    protected String appName;//应用名称
    protected int deviceNumber;//设备序号
    protected String profilePhoto;//头像
    protected String recCountry;//推荐国家
    protected String recCity;//推荐城市
    protected int likes;//点赞数
    protected String phone;//手机号码
    /**
     * 从业类型
     */
    protected int workType;
    /**
     * May be null. Both the getter and the setter pass the array reference itself, and clone
     * shares it, so edits to its elements show through every holder.
     */
    protected int[] jobType;
    /**
     * 职业说明
     */
    protected String jobStr;
    /**
     * A boxed Integer, so it can be null. That is why it travels through writeValue and readValue
     * instead of writeInt.
     */
    protected Integer stepRank;
    /**
     * 子账号名
     */
    protected String subUserName;
    protected String deviceMac;
    protected String deviceName;
    /**
     * Kept as a long and written with writeLong, so it keeps its full 64-bit range across the
     * parcel.
     */
    protected long lastSyncDeviceTime;
    protected int deviceIsPair;




    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }


    public int getTargetSleep() {
        return targetSleep;
    }

    public void setTargetSleep(int targetSleep) {
        this.targetSleep = targetSleep;
    }

    public int getTargetKcal() {
        return targetKcal;
    }

    public void setTargetKcal(int targetKcal) {
        this.targetKcal = targetKcal;
    }

    public int getTargetSleepPeriod() {
        return targetSleepPeriod;
    }

    public void setTargetSleepPeriod(int targetSleepPeriod) {
        this.targetSleepPeriod = targetSleepPeriod;
    }

    public int getWakeUpHour() {
        return wakeUpHour;
    }

    public void setWakeUpHour(int wakeUpHour) {
        this.wakeUpHour = wakeUpHour;
    }

    public int getWakeUpMinute() {
        return wakeUpMinute;
    }

    public void setWakeUpMinute(int wakeUpMinute) {
        this.wakeUpMinute = wakeUpMinute;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getPushService() {
        return pushService;
    }

    public void setPushService(String pushService) {
        this.pushService = pushService;
    }

    public String getUmengAppName() {
        return umengAppName;
    }

    public void setUmengAppName(String umengAppName) {
        this.umengAppName = umengAppName;
    }

    public String getUmengDeviceToken() {
        return umengDeviceToken;
    }

    public void setUmengDeviceToken(String umengDeviceToken) {
        this.umengDeviceToken = umengDeviceToken;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public float getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(float targetWeight) {
        this.targetWeight = targetWeight;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getRecCountry() {
        return recCountry;
    }

    public void setRecCountry(String recCountry) {
        this.recCountry = recCountry;
    }

    public String getRecCity() {
        return recCity;
    }

    public void setRecCity(String recCity) {
        this.recCity = recCity;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Returns the stored array, not a copy; a caller that changes its elements changes this
     * object.
     */
    public int[] getJobType() {
        return jobType;
    }

    /**
     * Keeps the caller's array reference without copying it.
     */
    public void setJobType(int[] jobType) {
        this.jobType = jobType;
    }

    public String getJobStr() {
        return jobStr;
    }

    public void setJobStr(String jobStr) {
        this.jobStr = jobStr;
    }

    /**
     * May return null; unboxing that result into an int throws NullPointerException.
     */
    public Integer getStepRank() {
        return stepRank;
    }

    public void setStepRank(Integer stepRank) {
        this.stepRank = stepRank;
    }

    public String getSubUserName() {
        return subUserName;
    }

    public void setSubUserName(String subUserName) {
        this.subUserName = subUserName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getLastSyncDeviceTime() {
        return lastSyncDeviceTime;
    }

    public void setLastSyncDeviceTime(long lastSyncDeviceTime) {
        this.lastSyncDeviceTime = lastSyncDeviceTime;
    }

    public int getDeviceIsPair() {
        return deviceIsPair;
    }

    public void setDeviceIsPair(int deviceIsPair) {
        this.deviceIsPair = deviceIsPair;
    }

    @Override
    public String toString() {
        // Prints every field. jobType is expanded with Arrays.toString, because plain
        // concatenation of an int[] would show only its type and hash code.
        return "UserInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", skinColor='" + skinColor + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", targetStep=" + targetStep +
                ", targetSleep=" + targetSleep +
                ", targetKcal=" + targetKcal +
                ", targetSleepPeriod=" + targetSleepPeriod +
                ", wakeUpHour=" + wakeUpHour +
                ", wakeUpMinute=" + wakeUpMinute +
                ", maxRate=" + maxRate +
                ", targetWeight=" + targetWeight +
                ", timeZone=" + timeZone +
                ", langCode='" + langCode + '\'' +
                ", pushService='" + pushService + '\'' +
                ", umengAppName='" + umengAppName + '\'' +
                ", umengDeviceToken='" + umengDeviceToken + '\'' +
                ", appName='" + appName + '\'' +
                ", deviceNumber=" + deviceNumber +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", recCountry='" + recCountry + '\'' +
                ", recCity='" + recCity + '\'' +
                ", likes=" + likes +
                ", phone='" + phone + '\'' +
                ", workType=" + workType +
                ", jobType=" + Arrays.toString(jobType) +
                ", jobStr='" + jobStr + '\'' +
                ", stepRank=" + stepRank +
                ", subUserName='" + subUserName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", lastSyncDeviceTime=" + lastSyncDeviceTime +
                ", deviceIsPair=" + deviceIsPair +
                '}';
    }

    @Override
    public Object clone(){
        UserInfo o = null;
        // UserInfo implements Cloneable, so Object.clone succeeds here. The catch exists only
        // because the checked exception must be handled.
        try{
            o = ( UserInfo )super.clone()
            ;
        }catch( CloneNotSupportedException e ){
            System.out.println( e.toString() )
            ;
        }
        return o;
    }


    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }


    /**
     * Builds a plain UserInfo through the Parcel constructor. A parcel written by a SubUserInfo
     * must be read through SubUserInfo.CREATOR, otherwise its trailing fields stay in the parcel
     * unread.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.skinColor);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeInt(this.targetStep);
        dest.writeInt(this.targetSleep);
        dest.writeInt(this.targetKcal);
        dest.writeInt(this.targetSleepPeriod);
        dest.writeInt(this.wakeUpHour);
        dest.writeInt(this.wakeUpMinute);
        dest.writeInt(this.maxRate);
        dest.writeFloat(this.targetWeight);
        dest.writeInt(this.timeZone);
        dest.writeString(this.langCode);
        dest.writeString(this.pushService);
        dest.writeString(this.umengAppName);
        dest.writeString(this.umengDeviceToken);
        dest.writeString(this.appName);
        dest.writeInt(this.deviceNumber);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
        dest.writeInt(this.likes);
        dest.writeString(this.phone);
        dest.writeInt(this.workType);
        // writeIntArray records the length before the elements, and -1 for null, which lets
        // createIntArray rebuild either case.
        dest.writeIntArray(this.jobType);
        dest.writeString(this.jobStr);
        // writeValue tags the value with its type, so both null and a number survive the round
        // trip. readValue consumes that tag at the matching step.
        dest.writeValue(this.stepRank);
        dest.writeString(this.subUserName);
        dest.writeString(this.deviceMac);
        dest.writeString(this.deviceName);
        dest.writeLong(this.lastSyncDeviceTime);
        // This is the last value of the UserInfo block; SubUserInfo.writeToParcel continues right
        // after it.
        dest.writeInt(this.deviceIsPair);
    }

    /**
     * Leaves numbers at zero and object fields, including jobType and stepRank, at null until the
     * setters run.
     */
    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. It is protected so SubUserInfo can run it
     * through super(in) before reading its own fields.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.skinColor = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.height = in.readFloat();
        this.weight = in.readFloat();
        this.targetStep = in.readInt();
        this.targetSleep = in.readInt();
        this.targetKcal = in.readInt();
        this.targetSleepPeriod = in.readInt();
        this.wakeUpHour = in.readInt();
        this.wakeUpMinute = in.readInt();
        this.maxRate = in.readInt();
        this.targetWeight = in.readFloat();
        this.timeZone = in.readInt();
        this.langCode = in.readString();
        this.pushService = in.readString();
        this.umengAppName = in.readString();
        this.umengDeviceToken = in.readString();
        this.appName = in.readString();
        this.deviceNumber = in.readInt();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
        this.likes = in.readInt();
        this.phone = in.readString();
        this.workType = in.readInt();
        // Returns a new array, or null when writeIntArray was given null.
        this.jobType = in.createIntArray();
        this.jobStr = in.readString();
        // readValue needs a class loader, and Integer's loader is enough for a boxed primitive.
        // The cast throws only if something other than an Integer or null was written at this
        // position.
        this.stepRank = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subUserName = in.readString();
        this.deviceMac = in.readString();
        this.deviceName = in.readString();
        this.lastSyncDeviceTime = in.readLong();
        this.deviceIsPair = in.readInt();
    }
}
