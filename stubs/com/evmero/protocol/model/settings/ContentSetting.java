// Stand-in for the com.evmero.protocol band SDK (not available here): a notification sent to the band.
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentSetting {
    private ESocailMsg msgType;
    private String title;
    private String content;

    public ContentSetting(ESocailMsg msgType, String title, String content) {
        this.msgType = msgType;
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public ESocailMsg getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }
}
