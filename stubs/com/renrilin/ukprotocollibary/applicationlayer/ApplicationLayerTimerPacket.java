// Stand-in for the renrilin UK band SDK (not available here): the band's countdown timer.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.TimerOpt;

public class ApplicationLayerTimerPacket {
    private TimerOpt opt;
    private int seconds;
    private boolean show;

    public TimerOpt getOpt() {
        return opt;
    }

    public void setOpt(TimerOpt opt) {
        this.opt = opt;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "TimerPacket{" + "opt=" + opt + ", " + "seconds=" + seconds + ", " + "show=" + show + "}";
    }
}
