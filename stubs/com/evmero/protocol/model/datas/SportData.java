// Stand-in for the com.evmero.protocol band SDK (not available here): today's steps.
package com.evmero.protocol.model.datas;

public class SportData {
    private int step;
    private double dis;
    private double kcal;

    public double getDis() {
        return dis;
    }

    public double getKcal() {
        return kcal;
    }

    public int getStep() {
        return step;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "SportData{" + "step=" + step + ", dis=" + dis + ", kcal=" + kcal + "}";
    }
}
