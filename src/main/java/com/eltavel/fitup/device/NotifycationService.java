/*
 * Forwards chat notifications to the paired device, and also turns start commands into media key
 * presses or volume changes. For each posted notification, unless the current user is a sub-user,
 * it broadcasts notify_posted and reads the title and text from the extras. It then picks a
 * MessageType from the posting package or, for relayed pushes, from the channel id, and passes it
 * to checkMessage. checkMessage sends either the typed message or an OTHER message through
 * sendMsg. Both paths share one lazily created OtherNotifyDao whitelist. Media keys go through the
 * RemoteController registered in onCreate, or through AudioManager when that registration did not
 * happen.
 */
package com.eltavel.fitup.device;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.dao.OtherNotifyDao;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.model.MessageType;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.evmero.protocol.model.enums.EFunctionStatus;

import java.util.List;

/**
 * Usage :
 * 1.需要打开通知权限
 * 2.收到通知时发送notify_posted广播
 **/
public class NotifycationService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    private final String tag = "NotifycationService";
    /**
     * Refreshed on every posted notification. When true, the current user is a sub-user and all
     * posted-notification handling, including the broadcast, is skipped.
     */
    private boolean subFlag;


    private String NOTIFY_POSTED = "notify_posted";

    //手机通知移除了
    private String NOTIFY_REMOVED = "notify_removed";
    /**
     * Set only by registerRemoteController and null until then. sendMusicKeyEvent checks it
     * together with registered before use.
     */
    private RemoteController remoteController;

    /**
     * Created on first need by either the default branch or checkMessage, then reused. Its list is
     * queried again for each notification, so whitelist edits apply to the next one.
     */
    private OtherNotifyDao otherNotifyDao;


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // Read on each call rather than cached, so a change of user applies from the next
        // notification.
        subFlag = UserManager.getInstance(this).isSubUser();

        if (!subFlag) {
            // Sent before the null checks, so receivers hear of every post even when sbn or its
            // notification is null and nothing is forwarded.
            Intent intent0 = new Intent(NOTIFY_POSTED);
            sendBroadcast(intent0);
            if (sbn == null) {
                Logger.i(tag, "post is null");
                return;
            }
            Logger.i(tag, "post = " + sbn.toString());
            String pack = sbn.getPackageName();
            Notification notification = sbn.getNotification();
            if (notification == null) {
                return;
            }
            Bundle bundle = notification.extras;

            if (bundle == null) {
                Logger.i(tag, "content is null");
            } else {
                CharSequence title = bundle.getCharSequence(Notification.EXTRA_TITLE);
                // A missing title or text becomes an empty string, so SendMessage never gets null
                // fields. For example, a notification with only a title is sent as (type, title,
                // "").
                String titleStr = "";
                if (title != null) {
                    titleStr = title.toString();
                }
                CharSequence conte = bundle.getCharSequence(Notification.EXTRA_TEXT);
                String conteStr = "";
                if (conte != null) {
                    conteStr = conte.toString();
                }
                Logger.i(tag, "title = " + titleStr + "content = " + conteStr);
                if (pack != null) {
                    Logger.i(tag, "package name = " + pack);
                    // Holds the per-app switch states. When it is null, nothing is forwarded for
                    // any package, not even as OTHER.
                    SocialMsg data = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                    if (data == null) {
                        Logger.i(tag, "msg data is null");
                    } else {
                        switch (pack) {
                            case "com.tencent.mm":
                                // For this package, only notifications whose id differs from
                                // 419430 reach checkMessage.
                                if (sbn.getId() != 419430) {
                                    checkMessage(pack, titleStr, conteStr, data, data.getWechat(), MessageType.WECHAT);
                                }
                                break;
                            case "com.tencent.mobileqq":
                                checkMessage(pack, titleStr, conteStr, data, data.getQq(), MessageType.QQ);
                                break;
                            case "com.facebook.orca":
                                checkMessage(pack, titleStr, conteStr, data, data.getMessenger(), MessageType.MESSENGER);
                                break;
                            case "com.whatsapp": {
                                // For this package, a notification is forwarded only when its tag
                                // is non-null and non-empty. This local hides the log tag field
                                // only inside the braces.
                                String tag = sbn.getTag();
                                if (tag != null && !tag.isEmpty()) {
                                    checkMessage(pack, titleStr, conteStr, data, data.getWhats(), MessageType.WHATS);
                                }
                                break;
                            }
                            case "com.twitter.android":
                                checkMessage(pack, titleStr, conteStr, data, data.getTwitter(), MessageType.TWITTER);
                                break;
                            case "com.facebook.katana":
                                checkMessage(pack, titleStr, conteStr, data, data.getFacebook(), MessageType.FACEBOOK);
                                break;
                            case "com.linkedin.android":
                                checkMessage(pack, titleStr, conteStr, data, data.getLinkin(), MessageType.LINKIN);
                                break;
                            case "com.instagram.android":
                                checkMessage(pack, titleStr, conteStr, data, data.getInstagram(), MessageType.INSTAGRAM);
                                break;
                            case "com.skype.raider":
                                checkMessage(pack, titleStr, conteStr, data, data.getSkype(), MessageType.SKYPE);
                                break;
                            case "com.google.android.gm":
                                checkMessage(pack, titleStr, conteStr, data, data.getGmail(), MessageType.GMAIL);
                                break;
                            case "com.snapchat.android":
                                checkMessage(pack, titleStr, conteStr, data, data.getSnapchat(), MessageType.SNAPCHAT);
                                break;
                            case "jp.naver.line.android":
                                checkMessage(pack, titleStr, conteStr, data, data.getLine(), MessageType.LINE);
                                break;
                            case "com.viber.voip":
                                checkMessage(pack, titleStr, conteStr, data, data.getViber(), MessageType.VIBER);
                                break;
                            case "com.kakao.talk":
                                checkMessage(pack, titleStr, conteStr, data, data.getKakaoTalk(), MessageType.KAKAOTALK);
                                break;
                            case "com.vkontakte.android":
                                checkMessage(pack, titleStr, conteStr, data, data.getVkonTakte(), MessageType.VKONTAKTE);
                                break;
                            case "com.tencent.tim":
                                checkMessage(pack, titleStr, conteStr, data, data.getTim(), MessageType.TIM);
                                break;
                            case "com.alibaba.android.rimet":
                                checkMessage(pack, titleStr, conteStr, data, data.getDingTalk(), MessageType.DINGTALK);
                                break;
                            case "com.tencent.wework":
                                checkMessage(pack, titleStr, conteStr, data, data.getWorkWeChat(), MessageType.WORKWECHAT);
                                break;

                            //系统界面的通知不处理
                            case "com.android.systemui":
                                // System UI notifications stop here, so they never reach the
                                // default branch or the OTHER whitelist.
                                break;

                            //推送通道转发的通知，按通知渠道区分来源app
                            case "com.xiaomi.xmsf":
                            case "com.huawei.hms":
                            case "com.google.android.gms":


                                // Channel ids exist only from API 26, so on older versions relayed
                                // notifications are dropped. The contains checks run in this fixed
                                // order and the first match wins. checkMessage still receives the
                                // relay package as pack, so any OTHER fallback looks up the relay
                                // package in the whitelist, not the source app.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    String channelId = notification.getChannelId();
                                    if (channelId != null) {
                                        if (channelId.contains("com.tencent.mm")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getWechat(), MessageType.WECHAT);
                                        } else if (channelId.contains("com.tencent.mobileqq")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getQq(), MessageType.QQ);
                                        } else if (channelId.contains("com.facebook.katana")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getFacebook(), MessageType.FACEBOOK);
                                        } else if (channelId.contains("com.twitter.android")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getTwitter(), MessageType.TWITTER);
                                        } else if (channelId.contains("com.linkedin.android")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getLinkin(), MessageType.LINKIN);
                                        } else if (channelId.contains("com.whatsapp")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getWhats(), MessageType.WHATS);
                                        } else if (channelId.contains("com.instagram.android")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getInstagram(), MessageType.INSTAGRAM);
                                        } else if (channelId.contains("com.skype.raider")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getSkype(), MessageType.SKYPE);
                                        } else if (channelId.contains("com.google.android.gm")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getGmail(), MessageType.GMAIL);
                                        } else if (channelId.contains("com.snapchat.android")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getSnapchat(), MessageType.SNAPCHAT);
                                        } else if (channelId.contains("jp.naver.line.android")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getLine(), MessageType.LINE);
                                        } else if (channelId.contains("com.viber.voip")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getViber(), MessageType.VIBER);
                                        } else if (channelId.contains("com.facebook.orca")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getMessenger(), MessageType.MESSENGER);
                                        } else if (channelId.contains("com.kakao.talk")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getKakaoTalk(), MessageType.KAKAOTALK);
                                        } else if (channelId.contains("com.vkontakte.android")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getVkonTakte(), MessageType.VKONTAKTE);
                                        } else if (channelId.contains("com.tencent.tim")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getTim(), MessageType.TIM);
                                        } else if (channelId.contains("com.alibaba.android.rimet")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getDingTalk(), MessageType.DINGTALK);
                                        } else if (channelId.contains("com.tencent.wework")) {
                                            checkMessage(pack, titleStr, conteStr, data, data.getWorkWeChat(), MessageType.WORKWECHAT);
                                        }
                                    }
                                }
                                break;
                            default: //其他消息
                                // A package without its own case is sent as OTHER only when the
                                // OTHER switch is SUPPORT_OPEN and the stored list contains the
                                // package. A null list sends nothing.
                                if (data.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> lists = otherNotifyDao.queryAll();
                                    if (lists != null && lists.contains(pack)) { //包含才发送，否则不发送
                                        sendMsg(new SendMessage(MessageType.OTHER, titleStr, conteStr));
                                    }
                                }
                                break;

                        }
                    }
                }
            }
            // Reached on every path with a non-null notification, including the branch where
            // extras are null.
            Logger.i(tag, notification.toString());
        }


    }

    /**
     * A message goes out with its own type only when that app's status is SUPPORT_OPEN. Any other
     * status counts as closed and falls back to OTHER, which needs the OTHER switch open and pack
     * in the whitelist. For example, with the app switch closed and OTHER open, a listed pack is
     * sent as OTHER and an unlisted one sends nothing.
     */
    private void checkMessage(String pack, String title, String conten, SocialMsg socialMsg, EFunctionStatus status, MessageType type) {
        //具体app消息通道是否打开
        if (status == EFunctionStatus.SUPPORT_OPEN) {
            Logger.i(tag, "open");
            sendMsg(new SendMessage(type, title, conten));
        } else { //该app通道未打开，检查其他通道
            Logger.i(tag, "not open");
            if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) { //others 也是在打开状态
                if (otherNotifyDao == null) {
                    otherNotifyDao = new OtherNotifyDao(this);
                }
                List<String> lists = otherNotifyDao.queryAll();
                if (lists != null && lists.contains(pack)) { //包含才发送，否则不发送
                    Logger.i(tag, "other contain");
                    sendMsg(new SendMessage(MessageType.OTHER, title, conten));
                } else { //不包含不处理
                    Logger.i(tag, "other not contain");
                }
            }
        }
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // Sent for every removal, with no sub-user or null check, unlike the posted path.
        Intent intent0 = new Intent(NOTIFY_REMOVED);
        sendBroadcast(intent0);
    }


    //发送消息
    private void sendMsg(SendMessage msg) {
        Logger.i(tag, "send message");

        // The result is not acted on: both callbacks are empty, and nothing is retried.
        DeviceOptManager.getInstance(this).sendMessage(msg, new SendMessageListener() {
            @Override
            public void onSendSuccess() {

            }

            @Override
            public void onSendFail() {

            }
        });
    }

// 控制音乐

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(tag, "MusicStateListener on create");
        // The remote controller is registered only if notification access is enabled when the
        // service is created. Otherwise registered stays false and key presses use the
        // AudioManager path.
        if (PermissionUtils.isNotifyEnabled(this)) {
            registerRemoteController();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { //播放
        Logger.i(tag, "MusicStateListener onStartCommand");
        String cmd = null;
        if (intent != null) {
            // The command arrives as the string extra "cmd". A missing extra or an unknown value
            // does nothing, but super.onStartCommand is still called.
            cmd = intent.getStringExtra("cmd");
            if (cmd != null) {
                Logger.i(tag, "cmd = " + cmd);
                switch (cmd) {
                    case "play":
                        // Play and pause share one toggle key code, so "play" pauses when media is
                        // already playing.
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        break;
                    case "pre":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        break;
                    case "next":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                        break;
                    case "volumeUp":
                        // Volume steps act on the music stream and show the system volume UI.
                        adjustMusicVolume(AudioManager.ADJUST_RAISE);
                        break;
                    case "volumeDown":
                        adjustMusicVolume(AudioManager.ADJUST_LOWER);
                        break;

                }
            }

        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * These callbacks are required by OnClientUpdateListener. Updates arrive here but nothing is
     * stored.
     */
    @Override
    public void onClientChange(boolean clearing) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {

    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {

    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {

    }

    /**
     * Register to receive media key events via a remote control.
     */
    public void registerRemoteController() {
        // This service is passed as both the context and the update listener.
        remoteController = new android.media.RemoteController(this, this);

        boolean registed = false;
        try {
            // A null audio service throws NullPointerException, which is caught here. registered
            // then stays false, so later key presses take the AudioManager path.
            registed = ((android.media.AudioManager) getSystemService(AUDIO_SERVICE))
                    .registerRemoteController(remoteController);
        } catch (NullPointerException e) {
            registed = false;
        }

        this.registered = registed;

    }

    /**
     * Becomes true only after a successful registerRemoteController call, and selects the remote
     * path in sendMusicKeyEvent.
     */
    private boolean registered = false;


    /**
     * A down event is sent, then an up event, so receivers see one complete press. The method
     * returns true only when both events were dispatched through the remote controller; the
     * AudioManager branch always ends at return false.
     */
    public boolean sendMusicKeyEvent(int key) {
        if (registered && remoteController != null) {
            Logger.i(tag, "remote send = " + key);

            KeyEvent event = new KeyEvent(android.view.KeyEvent.ACTION_DOWN, key);
            boolean dispatched = remoteController.sendMediaKeyEvent(event);
            event = new KeyEvent(android.view.KeyEvent.ACTION_UP, key);
            boolean dispatchedUp = remoteController.sendMediaKeyEvent(event);

            return dispatched && dispatchedUp;
        } else {
            Logger.i(tag, "AudioManager send = " + key);

            // Both events share the same down time. changeAction copies evDown with only the
            // action changed to UP, keeping the key and the timestamps.
            long when = SystemClock.uptimeMillis();
            final KeyEvent evDown = new KeyEvent(when, when,
                    android.view.KeyEvent.ACTION_DOWN, key, 0);
            dispatchMediaKeyToAudioService(evDown);
            dispatchMediaKeyToAudioService(KeyEvent.changeAction(evDown, android.view.KeyEvent.ACTION_UP));
        }

        return false;
    }

    private void adjustMusicVolume(int direction) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * If the audio service is null, the event is skipped. Dispatch exceptions are printed and
     * swallowed, so a failed key press never ends onStartCommand abruptly.
     */
    private void dispatchMediaKeyToAudioService(KeyEvent event) {
        AudioManager audioManager = ((android.media.AudioManager) getSystemService(
                AUDIO_SERVICE));
        if (audioManager != null) {
            try {
                audioManager.dispatchMediaKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
