// Stand-in for the com.evmero.protocol band SDK (not available here): ESocailMsg values used in the SDK's answers.
package com.evmero.protocol.model.enums;

public enum ESocailMsg {
    PHONE, SMS, WECHAT, QQ, SINA, FACEBOOK, TWITTER, FLICKR, LINKIN, WHATS, LINE, INSTAGRAM, SNAPCHAT, SKYPE,
            GMAIL, OTHER
}
