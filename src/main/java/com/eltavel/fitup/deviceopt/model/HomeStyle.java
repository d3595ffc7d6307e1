/*
 * Holds the home screen style: a status, a style number and a count. The ScreenStyleData
 * constructor copies status and style only, so count stays 0 until setCount is called.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;

/**
 * 主题
 * */
public class HomeStyle {

    /**
     * Holds the EScreenStyle returned by ScreenStyleData.getStatus.
     */
    private EScreenStyle optStatus;
    private int style;
    private int count;

    public HomeStyle() {
    }

    /**
     * Throws NullPointerException if homeStyle is null.
     */
    public HomeStyle(ScreenStyleData homeStyle) {
        this.optStatus = homeStyle.getStatus();
        this.style = homeStyle.getscreenStyle();
    }

    public EScreenStyle getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(EScreenStyle optStatus) {
        this.optStatus = optStatus;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "HomeStyle{" +
                "optStatus=" + optStatus +
                ", style=" + style +
                ", count=" + count +
                '}';
    }
}
