// Stand-in for the com.evmero.protocol band SDK (not available here): women setting answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWomenOprateStatus;
import com.evmero.protocol.model.settings.WomenSetting;

public class WomenData {
    private EWomenOprateStatus status;
    private WomenSetting womenSetting;

    public WomenData(EWomenOprateStatus status, WomenSetting womenSetting) {
        this.status = status;
        this.womenSetting = womenSetting;
    }

    @Override
    public String toString() {
        return "WomenData{" + "status=" + status + ", womenSetting=" + womenSetting + "}";
    }
}
