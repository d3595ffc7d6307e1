// Stand-in for the com.evmero.protocol band SDK (not available here): count-down timer setting.
package com.evmero.protocol.model.settings;

public class CountDownSetting {
    private int countDownSecond;
    private boolean openWatchUI;
    private boolean standAlone;

    public CountDownSetting(int countDownSecond, boolean openWatchUI, boolean standAlone) {
        this.countDownSecond = countDownSecond;
        this.openWatchUI = openWatchUI;
        this.standAlone = standAlone;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    public boolean isStandAlone() {
        return standAlone;
    }
}
