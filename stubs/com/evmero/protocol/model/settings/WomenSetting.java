// Stand-in for the com.evmero.protocol band SDK (not available here): women (cycle) setting.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;

public class WomenSetting {
    private EWomenStatus womenStatus;
    private int menesLength;
    private int menesInterval;
    private TimeData menesLasterday;
    private TimeData pregnancyLasterday;
    private TimeData confinementDay;
    private ESex babySex;

    public WomenSetting(EWomenStatus womenStatus, int menesLength, int menesInterval, TimeData menesLasterday) {
        this.womenStatus = womenStatus;
        this.menesLength = menesLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
    }

    public WomenSetting(EWomenStatus womenStatus, TimeData pregnancyLasterday, TimeData confinementDay) {
        this.womenStatus = womenStatus;
        this.pregnancyLasterday = pregnancyLasterday;
        this.confinementDay = confinementDay;
    }

    public WomenSetting(EWomenStatus womenStatus, int menesLength, int menesInterval, TimeData menesLasterday,
            ESex babySex, TimeData confinementDay) {
        this.womenStatus = womenStatus;
        this.menesLength = menesLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
        this.babySex = babySex;
        this.confinementDay = confinementDay;
    }
}
