// Stand-in for the com.evmero.protocol band SDK (not available here): private blood pressure setting.
package com.evmero.protocol.model.settings;

public class BpSetting {
    private boolean openPrivateModel;
    private int highPressure;
    private int lowPressure;
    private boolean angioAdjuste;

    public BpSetting(boolean openPrivateModel, int highPressure, int lowPressure) {
        this.openPrivateModel = openPrivateModel;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public boolean isAngioAdjuste() {
        return angioAdjuste;
    }

    public boolean isOpenPrivateModel() {
        return openPrivateModel;
    }

    public void setAngioAdjuste(boolean angioAdjuste) {
        this.angioAdjuste = angioAdjuste;
    }
}
