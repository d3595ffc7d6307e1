// Stand-in for the com.evmero.protocol band SDK (not available here): five-minute history record of protocol version 3.
package com.evmero.protocol.model.datas;

import java.util.Arrays;

public class OriginData3 extends OriginData {
    private int[] ppgs;
    private int[] ecgs;

    public void setPpgs(int[] ppgs) {
        this.ppgs = ppgs;
    }

    public void setEcgs(int[] ecgs) {
        this.ecgs = ecgs;
    }

    public int[] getEcgs() {
        return ecgs;
    }

    public int[] getPpgs() {
        return ppgs;
    }

    @Override
    public String toString() {
        return "OriginData3{" + super.toString() + ", ppgs=" + Arrays.toString(ppgs)
                + ", ecgs=" + Arrays.toString(ecgs) + "}";
    }
}
