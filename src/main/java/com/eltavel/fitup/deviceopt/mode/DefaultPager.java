/*
 * Holds the screen size, the size of the time area and a shape code, copied from the SDK's
 * ScreensaverInfo or set one by one through setters. The no-argument constructor leaves all five
 * values at 0. No units are given and no values are checked, so the numbers pass through exactly
 * as the SDK reports them.
 */
package com.eltavel.fitup.deviceopt.mode;

import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;

public class DefaultPager {

    /*
   *
   * 屏幕宽度
   * */
    private int  ScreenWidth;

    /*
    *
    * 屏幕高度
    * */
    private int ScreenHeight;
    /*
     *
     * 时间宽度
     * */
    private int  TimeWidth;

    /*
    *
    * 时间高度
    * */
    private int TimeHeight;

    /*
    *
    * 屏幕形状
    * */
    private int  ScreenShape;


    public DefaultPager() {
    }

    /**
     * Throws NullPointerException on a null argument. Height is copied before width here, but each
     * value still goes to the field with the matching name.
     */
    public DefaultPager(ScreensaverInfo data) {
     this.ScreenWidth=data.getScreenWidth();
     this.ScreenHeight=data.getScreenHeight();
     this.TimeHeight=data.getTimeHeight();
     this.TimeWidth=data.getTimeWidth();
     this.ScreenShape=data.getScreenShape();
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

    /**
     * Returns the raw integer shape code as the SDK reported it, with no mapping to named shapes.
     */
    public int getScreenShape() {
        return ScreenShape;
    }

    public void setScreenShape(int screenShape) {
        ScreenShape = screenShape;
    }

    /**
     * Lists the fields in declaration order, which is not the order the constructor assigns them.
     */
    @Override
    public String toString() {
        return "DefaultPager{" +
                "ScreenWidth=" + ScreenWidth +
                ", ScreenHeight=" + ScreenHeight +
                ", TimeWidth=" + TimeWidth +
                ", TimeHeight=" + TimeHeight +
                ", ScreenShape=" + ScreenShape +
                '}';
    }
}
