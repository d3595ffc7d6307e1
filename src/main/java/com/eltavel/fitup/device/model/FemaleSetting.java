/*
 * Mutable holder for one set of female reminder values, built through one of four constructors or
 * filled by setters. The constructors differ in which fields they fill and whether they fix type:
 * two set it to 3 or 4, the five-argument one takes it from the caller, and the empty one leaves
 * it 0. No code here checks that the filled fields match the type.
 */
package com.eltavel.fitup.device.model;

/**
 * 女性提醒设置bean
 */
public class FemaleSetting {
    /**
     * A type value picks the form: the (lastDay, dueDate) constructor sets type 3 and the gender
     * constructor sets type 4. Other types come from the caller.
     */
    private int id;
    private int type;
    /**
     * lengh is spelled this way to match the getter and setter names; renaming it changes the
     * bean's property name.
     */
    private int lengh;
    private int interval;
    /**
     * Dates are kept as plain strings; nothing in this class parses them or checks their format.
     */
    private String lastDay;
    private String dueDate;
    private String gender;
    private String birthDay;
    private boolean smartPrediction;

    public FemaleSetting() {
    }

    /**
     * 经期设置下发
     */
    public FemaleSetting(int type, int lengh, int interval,boolean smartPrediction, String lastDay) {
        // The caller's type is stored unchecked, and dueDate, gender and birthDay stay null with
        // this constructor.
        this.type = type;
        this.lengh = lengh;
        this.interval = interval;
        this.lastDay = lastDay;
        this.smartPrediction = smartPrediction;
    }

    /**
     * Sets type 3 with only the two dates; lengh and interval stay 0 and smartPrediction stays
     * false.
     */
    public FemaleSetting(String lastDay, String dueDate) {
        this.type = 3;
        this.lastDay = lastDay;
        this.dueDate = dueDate;
    }

    /**
     * 男士经期提醒设置下发
     */
    public FemaleSetting(int lengh, int interval, String gender,String birthDay, boolean smartPrediction, String lastDay) {
        // Of the string fields only dueDate is left unset here, so it stays null.
        this.type = 4;
        this.lengh = lengh;
        this.interval = interval;
        this.gender = gender;
        this.birthDay = birthDay;
        this.lastDay = lastDay;
        this.smartPrediction = smartPrediction;
    }

    /**
     * No constructor sets id, so it stays 0 until setId is called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /**
     * Nothing stops this from overwriting the 3 or 4 a constructor chose, and no other field is
     * changed to match the new type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getLengh() {
        return lengh;
    }

    public void setLengh(int lengh) {
        this.lengh = lengh;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public boolean isSmartPrediction() {
        return smartPrediction;
    }

    public void setSmartPrediction(boolean smartPrediction) {
        this.smartPrediction = smartPrediction;
    }

    @Override
    public String toString() {
        // String fields that were never set print as the word null inside quotes.
        return "FemaleSetting{" +
                "id=" + id +
                ", type=" + type +
                ", lengh=" + lengh +
                ", interval=" + interval +
                ", lastDay='" + lastDay + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", gender='" + gender + '\'' +
                ", birthDay='" + birthDay + '\'' +
                ", smartPrediction=" + smartPrediction +
                '}';
    }
}
