// Stand-in for the com.evmero.protocol band SDK (not available here): weather setting answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWeatherOprateStatus;
import com.evmero.protocol.model.enums.EWeatherType;

public class WeatherStatusData {
    private EWeatherOprateStatus oprate;
    private boolean open;
    private EWeatherType eWeatherType;

    public WeatherStatusData(EWeatherOprateStatus oprate, boolean open, EWeatherType eWeatherType) {
        this.oprate = oprate;
        this.open = open;
        this.eWeatherType = eWeatherType;
    }

    public EWeatherOprateStatus getOprate() {
        return oprate;
    }
}
