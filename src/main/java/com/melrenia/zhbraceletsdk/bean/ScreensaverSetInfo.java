/*
 * Holds screensaver display settings: text color as an int, X and Y coordinates and an enable
 * flag, each stored exactly as passed with no range or color-format checks.
 */
package com.melrenia.zhbraceletsdk.bean;

//屏保设置信息
public class ScreensaverSetInfo {
    private int ScreenSetTextColor;//屏保设置文字颜色
    private int ScreenCoordinatX;//屏保设置X坐标
    private int ScreenCoordinatY;//屏保设置Y坐标
    private boolean ScreenEnable;//屏保是否可用

    public ScreensaverSetInfo() {
    }

    /**
     * Order is color, X, Y, enable; color and both coordinates are ints, so swapping them compiles
     * without warning.
     */
    public ScreensaverSetInfo(int screenSetTextColor, int screenCoordinatX, int screenCoordinatY, boolean screenEnable) {
        setScreenSetTextColor(screenSetTextColor);
        setScreenCoordinatX(screenCoordinatX);
        setScreenCoordinatY(screenCoordinatY);
        setScreenEnable(screenEnable);
    }

    public int getScreenSetTextColor() {
        return ScreenSetTextColor;
    }

    /**
     * The color is an opaque int; no channel layout is decoded or enforced here.
     */
    public void setScreenSetTextColor(int screenSetTextColor) {
        ScreenSetTextColor = screenSetTextColor;
    }

    public int getScreenCoordinatX() {
        return ScreenCoordinatX;
    }

    public void setScreenCoordinatX(int screenCoordinatX) {
        ScreenCoordinatX = screenCoordinatX;
    }

    public int getScreenCoordinatY() {
        return ScreenCoordinatY;
    }

    public void setScreenCoordinatY(int screenCoordinatY) {
        ScreenCoordinatY = screenCoordinatY;
    }

    public boolean isScreenEnable() {
        return ScreenEnable;
    }

    public void setScreenEnable(boolean screenEnable) {
        ScreenEnable = screenEnable;
    }
}
