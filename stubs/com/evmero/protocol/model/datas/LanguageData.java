// Stand-in for the com.evmero.protocol band SDK (not available here): language answer.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;

public class LanguageData {
    private EOprateStauts stauts;
    private ELanguage language;

    public LanguageData(EOprateStauts stauts, ELanguage language) {
        this.stauts = stauts;
        this.language = language;
    }

    public EOprateStauts getStauts() {
        return stauts;
    }
}
