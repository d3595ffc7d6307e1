/*
 * Holds screensaver geometry as five plain ints: screen width and height, time area width and
 * height, and a screen shape code. Setters store values as given, so nothing ensures the time area
 * fits inside the screen.
 */
package com.melrenia.zhbraceletsdk.bean;

//屏保参数
public class ScreensaverInfo {
    private int ScreenWidth;//屏幕宽度
    private int ScreenHeight;//屏幕高度
    private int TimeWidth;//时间宽度
    private int TimeHeight;//时间高度
    private int ScreenShape;//屏幕形状

    public ScreensaverInfo() {
    }

    /**
     * Argument order is screen width, screen height, time width, time height, shape; all are ints,
     * so a swap compiles unnoticed.
     */
    public ScreensaverInfo(int screenWidth, int screenHeight, int timeWidth, int timeHeight, int screenShape) {
        setScreenWidth(screenWidth);
        setScreenHeight(screenHeight);
        setTimeWidth(timeWidth);
        setTimeHeight(timeHeight);
        setScreenShape(screenShape);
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

    /**
     * The shape is a raw int with no set of allowed values defined here.
     */
    public void setScreenShape(int screenShape) {
        ScreenShape = screenShape;
    }
}
