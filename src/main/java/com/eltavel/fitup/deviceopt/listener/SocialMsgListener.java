package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.SocialMsg;

/**
 * 社交消息监听
 * */
public interface SocialMsgListener {
    /**
     * 有社交消息
     * @param msg 消息
     */
    void onSocialMsg(SocialMsg msg);
}
