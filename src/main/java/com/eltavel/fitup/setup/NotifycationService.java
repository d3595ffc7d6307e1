/*
 * Forwards posted notifications to the paired device as message alerts, based on which per-app
 * switches the device reports as open. For each notification, the title and text are read from its
 * extras and the package name picks a message type. A package with its own switch sends under that
 * type when the switch is SUPPORT_OPEN. Otherwise, when the catch-all switch is open, it sends as
 * OTHER only if the package appears in the list stored in OtherNotifyDao. Sending goes through
 * DeviceOptManager, and its result is ignored.
 */
package com.eltavel.fitup.setup;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.mode.SendMessage;
import com.eltavel.fitup.deviceopt.mode.SocialMsg;
import com.eltavel.fitup.setup.dao.OtherNotifyDao;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;

import java.util.List;

/**
 * 通知栏
 */
public class NotifycationService extends NotificationListenerService {

    /**
     * Log tag shared by every log line in this service.
     */
    private final String tag = "NotifycationService";
    /**
     * Created on the first notification that reaches a catch-all check and kept for the rest of
     * this service instance's life, so later notifications reuse the same DAO.
     */
    private OtherNotifyDao otherNotifyDao;

    /**
     * The system calls this for each notification posted while the listener is connected. Control
     * runs through a chain of null checks into one switch on the posting package, and at most one
     * sendMsg call happens per notification.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        if (sbn != null) {
            // Logs the whole StatusBarNotification before any filtering, so posts that end up not
            // being forwarded still leave a trace.
            Logger.i(tag, "post = " + sbn.toString());
            String packName = sbn.getPackageName();
            // The package name is read before the notification; a null package is only checked
            // after the title and text are extracted.
            Notification notification = sbn.getNotification();


            if (notification != null) {
                Bundle bundle = notification.extras;
                // Without extras there is no title or text to forward, so the post is only logged
                // through the else branch below.
                if (bundle != null) {
                    // Missing title or text becomes an empty string rather than null, so
                    // SendMessage never gets a null title or content from here. A value stored
                    // under the key that is not a CharSequence also yields the default.
                    String title = bundle.getCharSequence(Notification.EXTRA_TITLE, "").toString();
                    String content = bundle.getCharSequence(Notification.EXTRA_TEXT, "").toString();
                    Logger.i(tag, "title = " + title + "content = " + content);
                    // A null package skips all matching, so nothing is sent, but the notification
                    // is still logged after this block.
                    if (packName != null) {
                        Logger.i(tag, "package name = " + packName);
                        // Holds the device's per-app switch states; if it is null, no switch can
                        // be checked and nothing is forwarded.
                        SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                        if (socialMsg != null) {
                            // A String switch compares with equals, so matching is exact and
                            // case-sensitive. A package that differs by even one character falls
                            // through to default and is handled only by the catch-all list.
                            switch (packName) {
                                case "com.facebook.katana":
                                    // The dedicated switch takes precedence: when it is
                                    // SUPPORT_OPEN, the message goes out under the package's own
                                    // type and the catch-all list is never consulted. Because the
                                    // test is ==, any other status counts as off.
                                    if (socialMsg.getFacebook() == EFunctionStatus.SUPPORT_OPEN) {
                                        // Example: for this package, if getFacebook() is
                                        // SUPPORT_OPEN, one SendMessage of type FACEBOOK is sent
                                        // with the extracted title and content. If it is not, the
                                        // else branch decides whether an OTHER message goes out
                                        // instead.
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.FACEBOOK, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        // Lazy creation needs this service as the Context, which
                                        // is why it happens here rather than at field
                                        // initialisation.
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        // The stored list is queried again on every notification,
                                        // so changes to it take effect on the next post without
                                        // restarting the service.
                                        List<String> dataList = otherNotifyDao.queryAll();
                                        // A dedicated package reaches OTHER only if its own
                                        // package name was stored in the list. Example: dedicated
                                        // switch closed, catch-all open, package not listed, so
                                        // nothing is sent. A null or empty list also sends
                                        // nothing.
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    // Each case ends in break; without it, control would fall into
                                    // the next case and could send a second message under the
                                    // wrong type.
                                    break;
                                case "com.google.android.gm":
                                    // Same two-step rule as the cases above. Only SUPPORT_OPEN on
                                    // this package's own switch sends a GMAIL message; any other
                                    // status falls back to the catch-all check.
                                    if (socialMsg.getGmail() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.GMAIL, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        // The fallback here uses the same stored list as the
                                        // default branch, so listing this package in it has an
                                        // effect only while its dedicated switch is not open.
                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.tencent.mm":
                                    // A dedicated switch being open wins even if the catch-all
                                    // switch is also open, so the device gets WECHAT rather than
                                    // OTHER for this package.
                                    if (socialMsg.getWechat() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.WECHAT, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        // On the fallback path, contains tests the exact package
                                        // string, so the stored entries must match the posting
                                        // package exactly.
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.twitter.android":
                                    // Follows the same precedence: first the dedicated TWITTER
                                    // switch, then the catch-all list.
                                    if (socialMsg.getTwitter() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.TWITTER, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.facebook.orca":
                                    // A separate package from the first case, with its own switch,
                                    // so the two can be toggled independently on the device.
                                    if (socialMsg.getMessenger() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.MESSENGER, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.instagram.android":
                                    // Sends INSTAGRAM only when its switch is SUPPORT_OPEN;
                                    // otherwise the catch-all rule applies unchanged.
                                    if (socialMsg.getInstagram() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.INSTAGRAM, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.skype.raider":
                                    // SKYPE is chosen only when the device reports this switch as
                                    // SUPPORT_OPEN.
                                    if (socialMsg.getSkype() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.SKYPE, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "jp.naver.line.android":
                                    // LINE type when its own switch is open; catch-all fallback
                                    // otherwise.
                                    if (socialMsg.getLine() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.LINE, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.whatsapp":
                                    // The getter and the type are both named WHATS, and both are
                                    // used here for this package.
                                    if (socialMsg.getWhats() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.WHATS, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.snapchat.android":
                                    // SNAPCHAT on an open dedicated switch; catch-all otherwise.
                                    if (socialMsg.getSnapchat() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.SNAPCHAT, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.linkedin.android":
                                    // The getter and the type are both spelled LINKIN, and both
                                    // are used here for this package.
                                    if (socialMsg.getLinkin() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.LINKIN, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.viber.voip":
                                    // VIBER when its switch is open; catch-all otherwise.
                                    if (socialMsg.getViber() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.VIBER, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;
                                case "com.tencent.mobileqq":
                                    // QQ when its switch is open; catch-all otherwise.
                                    if (socialMsg.getQq() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.QQ, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;

                                case "com.vkontakte.android":
                                    // VKONTAKTE when its switch is open; catch-all otherwise.
                                    if (socialMsg.getVkonTakte() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.VKONTAKTE, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;

                                case "com.tencent.tim":
                                    // TIM when its switch is open; catch-all otherwise.
                                    if (socialMsg.getTim() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.TIM, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;

                                case "com.alibaba.android.rimet":
                                    // This package maps to the DINGTALK switch and type.
                                    if (socialMsg.getDingTalk() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.DINGTALK, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;

                                case "com.tencent.wework":
                                    // This package maps to the WORKWECHAT switch and type.
                                    if (socialMsg.getWorkWeChat() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.WORKWECHAT, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;

                                case "com.kakao.talk":
                                    // KAKAOTALK when its switch is open; catch-all otherwise.
                                    if (socialMsg.getKakaoTalk() == EFunctionStatus.SUPPORT_OPEN) {
                                        sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.KAKAOTALK, title, content));
                                    } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;


                                // Every package without a dedicated case lands here. The stored
                                // list is the only way such a package is ever forwarded.
                                default:
                                    // Example: the catch-all switch is open and the stored list
                                    // holds the posting package, so one OTHER message is sent. If
                                    // the switch is not SUPPORT_OPEN, the DAO is never even
                                    // created.
                                    if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                        if (otherNotifyDao == null) {
                                            otherNotifyDao = new OtherNotifyDao(this);
                                        }

                                        List<String> dataList = otherNotifyDao.queryAll();
                                        if (dataList != null && dataList.contains(packName)) {
                                            sendMsg(new SendMessage(com.eltavel.fitup.deviceopt.mode.MessageType.OTHER, title, content));
                                        }
                                    }
                                    break;

                            }

                        }


                    }
                } else {
                    // Reached when the notification has no extras; nothing is forwarded, and
                    // control still continues to the log line below.
                    Logger.i(tag, "content is null");
                }

                // Runs for every non-null notification, whether or not a message was sent.
                Logger.i(tag, notification.toString());
            }

        } else {
            // Reached only when the system passes a null StatusBarNotification.
            Logger.i(tag, "post is null");
        }


    }

    /**
     * Removals are passed to the superclass only; nothing is sent to the device to withdraw a
     * message that was already forwarded.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }


    /**
     * Fire-and-forget send: it returns before the device answers and reports nothing back to
     * onNotificationPosted.
     */
    private void sendMsg(SendMessage sendMessage) {
        // Both callbacks are empty, so a failed send is neither logged nor retried, and the
        // notification is not queued again.
        DeviceOptManager.getInstance(this).sendMessage(sendMessage, new SendMessageListener() {
            @Override
            public void onSendSuccess() {
            }

            @Override
            public void onSendFail() {
            }
        });
    }


}
