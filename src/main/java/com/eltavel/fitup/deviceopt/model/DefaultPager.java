/*
 * Holds screen geometry for a screensaver or default page: screen width, height and shape, plus
 * the size of the time display area. The ScreensaverInfo constructor copies all five values. The
 * no-arg constructor leaves them at 0 until set.
 */
package com.eltavel.fitup.deviceopt.model;

import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;

public class DefaultPager {
    private int ScreenWidth;   //屏幕宽
    private int ScreenHeight;  //屏幕高
    private int TimeHeight;     //时间高
    private int TimeWidth;
    /**
     * The shape is a plain int code taken from ScreensaverInfo; its meaning is not defined here.
     */
    private int ScreenShape;   //屏幕形状


    public DefaultPager() {}

    /**
     * Throws NullPointerException if info is null; the values are copied as ints, so later changes
     * to info are not reflected here.
     */
    public DefaultPager(ScreensaverInfo info) {
        this.ScreenWidth = info.getScreenWidth();   //屏幕宽
        this.ScreenHeight = info.getScreenHeight();  //屏幕高
        this.TimeHeight = info.getTimeHeight();     //时间高
        this.TimeWidth = info.getTimeWidth();
        this.ScreenShape = info.getScreenShape();
    }

    public int getScreenWidth() {
        return ScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        ScreenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return ScreenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        ScreenHeight = screenHeight;
    }

    public int getTimeWidth() {
        return TimeWidth;
    }

    public void setTimeWidth(int timeWidth) {
        TimeWidth = timeWidth;
    }

    public int getTimeHeight() {
        return TimeHeight;
    }

    public void setTimeHeight(int timeHeight) {
        TimeHeight = timeHeight;
    }

    public int getScreenShape() {
        return ScreenShape;
    }

    public void setScreenShape(int screenShape) {
        ScreenShape = screenShape;
    }

    @Override
    public String toString() {
        // Prints TimeWidth before TimeHeight, the reverse of the field declaration order.
        return "DefaultPager{" +
                "ScreenWidth=" + ScreenWidth +
                ", ScreenHeight=" + ScreenHeight +
                ", TimeWidth=" + TimeWidth +
                ", TimeHeight=" + TimeHeight +
                ", ScreenShape=" + ScreenShape +
                '}';
    }
}
