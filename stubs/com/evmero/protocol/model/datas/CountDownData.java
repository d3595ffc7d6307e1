// Stand-in for the com.evmero.protocol band SDK (not available here): count-down timer answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECountDownStatus;

public class CountDownData {
    private boolean oprateSuccess;
    private ECountDownStatus status;
    private boolean openWatchUI;
    private boolean countDownByWatch;
    private int countDownSecondWatch;
    private int countDownSecondApp;

    public CountDownData(boolean oprateSuccess, ECountDownStatus status, boolean openWatchUI,
            boolean countDownByWatch, int countDownSecondWatch, int countDownSecondApp) {
        this.oprateSuccess = oprateSuccess;
        this.status = status;
        this.openWatchUI = openWatchUI;
        this.countDownByWatch = countDownByWatch;
        this.countDownSecondWatch = countDownSecondWatch;
        this.countDownSecondApp = countDownSecondApp;
    }

    public int getCountDownSecondApp() {
        return countDownSecondApp;
    }

    public int getCountDownSecondWatch() {
        return countDownSecondWatch;
    }

    public ECountDownStatus getStatus() {
        return status;
    }

    public boolean isCountDownByWatch() {
        return countDownByWatch;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    public boolean isOprateSuccess() {
        return oprateSuccess;
    }
}
