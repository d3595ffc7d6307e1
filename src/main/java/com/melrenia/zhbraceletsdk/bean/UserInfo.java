/*
 * Carries a user's height, weight, age and sex. The four-argument constructor fills all of them
 * through the setters.
 */
package com.melrenia.zhbraceletsdk.bean;

/**
 *用户基本信息
 * */
public class UserInfo {

    private int UserHeight;
    private int UserWeight;
    private int Age;
    /**
     * Sex is a nullable Boolean while the other three are ints that default to 0. After the no-arg
     * constructor, getSex returns null until setSex is called.
     */
    private Boolean Sex;

    public UserInfo() {

    }

    public UserInfo(int UserHeight, int UserWeight, int Age, boolean Sex){
        this.setUserHeight(UserHeight);
        this.setUserWeight(UserWeight);
        this.setAge(Age);
        this.setSex(Sex);

    }

    public int getAge() {
        return Age;
    }

    public Boolean getSex() {
        return Sex;
    }

    public int getUserHeight() {
        return UserHeight;
    }

    public int getUserWeight() {
        return UserWeight;
    }

    public void setAge(int age) {
        Age = age;
    }

    public void setSex(Boolean sex) {
        Sex = sex;
    }

    public void setUserHeight(int userHeight) {
        UserHeight = userHeight;
    }

    public void setUserWeight(int userWeight) {
        UserWeight = userWeight;
    }
}
