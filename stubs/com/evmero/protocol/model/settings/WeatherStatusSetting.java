// Stand-in for the com.evmero.protocol band SDK (not available here): weather switch and unit.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EWeatherType;

public class WeatherStatusSetting {
    private boolean open;
    private EWeatherType eWeather;

    public EWeatherType geteWeather() {
        return eWeather;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void seteWeather(EWeatherType eWeather) {
        this.eWeather = eWeather;
    }
}
