/*
 * Holds a watch home-screen style result: the style index and the screen-style status returned
 * with it. It is filled from ScreenStyleData or through setters.
 */
package com.eltavel.fitup.deviceopt.mode;

import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;

public class HomeStyle{

    /**
     * Despite its name, this holds the EScreenStyle value that ScreenStyleData reports as its
     * status, not an OptStatus.
     */
    private EScreenStyle optStatus;
    private int style;

    public HomeStyle() {

    }

    /**
     * Copies the status and the style number from the data object; a null argument throws a
     * NullPointerException.
     */
    public HomeStyle(ScreenStyleData screenStyleData) {
        this.optStatus = screenStyleData.getStatus();
        this.style = screenStyleData.getscreenStyle();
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

    @Override
    public String toString() {
        return "HomeStyle{" +
                "optStatus=" + optStatus +
                ", style=" + style +
                '}';
    }
}
