// Stand-in for the com.evmero.protocol band SDK (not available here): an incoming call notification.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentPhoneSetting extends ContentSetting {
    public ContentPhoneSetting(ESocailMsg msgType, String title, String content) {
        super(msgType, title, content);
    }
}
