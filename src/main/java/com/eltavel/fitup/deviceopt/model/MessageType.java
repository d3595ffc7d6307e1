/*
 * Maps message sources to fixed integer codes through getValue. Codes 15 and 16 are unused, so
 * from OTHER onward ordinal differs from value.
 */
package com.eltavel.fitup.deviceopt.model;

public enum MessageType {
    PHONE(0),
    SMS(1),
    WECHAT(2),
    QQ(3),
    SINA(4),
    FACEBOOK(5),
    TWITTER(6),
    FLICKR(7),
    LINKIN(8),
    WHATS(9),
    LINE(10),
    INSTAGRAM(11),
    SNAPCHAT(12),
    SKYPE(13),
    GMAIL(14),
    OTHER(17),
    VIBER(18),
    MESSENGER(19),
    KAKAOTALK(20),
    VKONTAKTE(21),
    TIM(22),
    DINGTALK(23),
    WORKWECHAT(24);

    final int value;

    MessageType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
