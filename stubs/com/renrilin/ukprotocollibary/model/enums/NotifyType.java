// Stand-in for the renrilin UK band SDK (not available here): the app a notification sent to the band
// comes from.
package com.renrilin.ukprotocollibary.model.enums;

public enum NotifyType {
    SMS, QQ, WECHAT, WORKWECHAT, TIM, DINGTALK, FACEBOOK, TWITTER, WHATSAPP, LINE, LINKEDIN, INSTAGRAM, MESSENGER,
    SKYPE, KAKAOTALK, VIBER, VKONTAKTE, GMAIL, OTHER
}
