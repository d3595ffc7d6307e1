// Stand-in for the com.evmero.protocol band SDK (not available here): ECG measurement parameters.
package com.evmero.protocol.model.datas;

public class EcgDetectInfo {
    private int frequency;
    private int drawFrequency;

    public EcgDetectInfo(int frequency, int drawFrequency) {
        this.frequency = frequency;
        this.drawFrequency = drawFrequency;
    }

    public int getDrawFrequency() {
        return drawFrequency;
    }

    public int getFrequency() {
        return frequency;
    }

    @Override
    public String toString() {
        return "EcgDetectInfo{" + "frequency=" + frequency + ", drawFrequency=" + drawFrequency + "}";
    }
}
