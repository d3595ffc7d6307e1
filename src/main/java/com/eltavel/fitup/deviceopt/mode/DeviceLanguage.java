/*
 * Turns a device's language reply into a setting result and the language it reports. A successful
 * operation status maps to SETTING_SUCCESS; anything else maps to SETTING_FAIL.
 */
package com.eltavel.fitup.deviceopt.mode;

import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;

public class DeviceLanguage{

    private OptStatus status;
    private ELanguage language;

    public DeviceLanguage(LanguageData languageData) {
        // Any status other than OPRATE_SUCCESS, null included, becomes SETTING_FAIL.
        this.status =languageData.getStauts()== EOprateStauts.OPRATE_SUCCESS?OptStatus.SETTING_SUCCESS:OptStatus.SETTING_FAIL;
        this.language=languageData.getLanguage();
    }

    /**
     * Leaves status and language null until their setters are called.
     */
    public DeviceLanguage() {

    }

    public OptStatus getStatus() {
        return status;
    }

    public void setStatus(OptStatus status) {
        this.status = status;
    }

    public ELanguage getLanguage() {
        return language;
    }

    public void setLanguage(ELanguage language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "DeviceLanguage{" +
                "status=" + status +
                ", language=" + language +
                '}';
    }
}
