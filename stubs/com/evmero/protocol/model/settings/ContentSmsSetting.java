// Stand-in for the com.evmero.protocol band SDK (not available here): an SMS notification.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentSmsSetting extends ContentSetting {
    public ContentSmsSetting(ESocailMsg msgType, String title, String content) {
        super(msgType, title, content);
    }
}
