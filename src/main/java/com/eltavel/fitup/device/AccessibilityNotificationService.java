/*
 * Turns notification-state accessibility events from other apps into messages for a connected
 * device. onAccessibilityEvent picks out events that carry a Notification and passes it, with the
 * source package name, to sendNotification. That method reads the title and text extras and picks
 * a message type from the package name and the per-app switches in the SocialMsg held by
 * DeviceDataManager. A package whose own switch is not SUPPORT_OPEN can still be forwarded as
 * OTHER if the other switch is on and the package appears in the list stored by OtherNotifyDao.
 * sendMsg hands each message to DeviceOptManager with a listener that ignores the result.
 */
package com.eltavel.fitup.device;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityEvent;

import com.eltavel.fitup.device.dao.OtherNotifyDao;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.model.MessageType;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;

import java.util.List;

public class AccessibilityNotificationService extends AccessibilityService {
    /**
     * The log tag is taken from the class's simple name, so it follows any rename of the class.
     */
    private final String tag = AccessibilityNotificationService.class.getSimpleName();

    private StringBuffer sb;

    /**
     * Created lazily on the first OTHER check and then reused for the life of the service;
     * queryAll still runs on every such check, so edits to the stored list take effect on the next
     * notification.
     */
    private OtherNotifyDao otherNotifyDao;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only notification-state events are forwarded; window events, which onInterrupt also
        // subscribes to, fall through to the else branch and are only logged.
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            Logger.i(tag, "notification getText : " + event.getText());
            // The parcelable data may be null or some other Parcelable; the instanceof test
            // rejects both, so only an actual Notification reaches sendNotification.
            Parcelable parcelable = event.getParcelableData();
            String packageName = event.getPackageName().toString();
            if (parcelable instanceof Notification) {
                Logger.i(tag, "Recieved notification");
                Notification notification = (Notification) parcelable;
                // The package name passed on is that of the app that raised the event, and it
                // alone decides which switch and message type apply.
                sendNotification(notification, packageName);
            }
        } else {
            Logger.i(tag, "other event : " + event.getEventType() + " .package:" + event.getPackageName() + " .text:" + event.getText());
        }
    }

    /**
     * Builds at most one SendMessage per notification. With no extras, no package name or no
     * SocialMsg, nothing is sent. A package with its own case uses its own type when its switch is
     * SUPPORT_OPEN and otherwise falls back to the OTHER rule. The system UI package is dropped,
     * and every other package gets only the OTHER rule.
     */
    private void sendNotification(Notification notification, String packageName) {
        if (notification != null) {
            // Without an extras bundle there is no title or text to read, so the whole message
            // path is skipped and the else branch below logs instead.
            Bundle extras = notification.extras;
            if (extras != null) {
                CharSequence charSequenceTitle = extras.getCharSequence(Notification.EXTRA_TITLE);
                // Defaults to an empty string, so a notification without a title is still sent,
                // with an empty title rather than null.
                String title = "";
                if (charSequenceTitle != null) {
                    title = charSequenceTitle.toString();
                }
                CharSequence charSequenceText = extras.getCharSequence(Notification.EXTRA_TEXT);
                // The body text gets the same empty-string default, so a notification with a title
                // but no text is still forwarded.
                String content = "";
                if (charSequenceText != null) {
                    content = charSequenceText.toString();
                }
                Logger.i(tag, "title = " + title + "content = " + content);
                if (packageName != null) {
                    //包名不为空
                    Logger.i(tag, "package name = " + packageName);
                    // Fetched fresh for every notification, so switch changes apply to the next
                    // notification; when the result is null, nothing is forwarded for any package.
                    SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                    if (socialMsg != null) {
                        //有返回社交状态
                        switch (packageName) {
                            // Trace for this case: if its own switch is SUPPORT_OPEN, the
                            // dedicated type is sent; if that switch is in any other state and the
                            // other switch is SUPPORT_OPEN, OTHER is sent only when this package
                            // is in the stored list; otherwise nothing is sent. Every dedicated
                            // case below follows the same order.
                            case "com.tencent.mobileqq":
                                // Enum constants are compared by identity, so only exactly
                                // SUPPORT_OPEN enables sending; any other status of this switch
                                // falls through to the OTHER check.
                                if (socialMsg.getQq() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.QQ, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        // The DAO is created with the service as its context the
                                        // first time any branch needs it, and all branches then
                                        // share it.
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    // The list is read on each call rather than cached, so adding
                                    // a package to the stored list, or removing one, affects the
                                    // very next notification.
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    // A null result is handled like an empty list and sends
                                    // nothing; matching uses equals, so stored entries must equal
                                    // the package name exactly.
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        // Even for a package that has its own message type, this
                                        // fallback labels the message OTHER, so it carries the
                                        // same type as messages from apps without a case.
                                        sendMsg(sm);
                                    }
                                }
                                // Without the break, control would fall into the next case and
                                // could send a second message for the same notification.
                                break;
                            // Same two-step choice as the first case: this package's own switch
                            // gives its dedicated type, and otherwise the OTHER list check
                            // applies.
                            case "com.facebook.katana":
                                if (socialMsg.getFacebook() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.FACEBOOK, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    // This fallback block is the same in every case, so a change
                                    // to the OTHER rule must be made in each copy and in the
                                    // default branch to keep the cases consistent.
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // When both this package's switch and the other switch are
                            // SUPPORT_OPEN, only the dedicated type is sent, because the OTHER
                            // branch is an else-if.
                            case "com.facebook.orca":
                                if (socialMsg.getMessenger() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.MESSENGER, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Example: if the own switch is not open, the other switch is
                            // SUPPORT_OPEN and the package is not in the stored list, no message
                            // is sent at all.
                            case "com.twitter.android":
                                if (socialMsg.getTwitter() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.TWITTER, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // The own-switch getter and the message type for this package are
                            // paired by hand; swapping either one would send messages under the
                            // wrong type.
                            case "com.whatsapp":
                                if (socialMsg.getWhats() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.WHATS, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Same rule as above; the OTHER fallback here reads the same stored
                            // list as every other branch.
                            case "com.instagram.android":
                                if (socialMsg.getInstagram() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.INSTAGRAM, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // The dedicated type is sent when its switch is SUPPORT_OPEN, else the
                            // shared OTHER fallback applies, else nothing is sent.
                            case "com.linkedin.android":
                                if (socialMsg.getLinkin() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.LINKIN, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // A package that is in the stored OTHER list is still sent with its
                            // dedicated type whenever its own switch is open; the list matters
                            // only when that switch is not open.
                            case "jp.naver.line.android":
                                if (socialMsg.getLine() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.LINE, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Each dedicated case reads only its own switch, so enabling one app's
                            // switch has no effect on any other package.
                            case "com.tencent.wework":
                                if (socialMsg.getWorkWeChat() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.WORKWECHAT, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Same two-step choice; the message carries the notification's title
                            // and text unchanged, with no trimming or length limit applied in this
                            // class.
                            case "com.kakao.talk":
                                if (socialMsg.getKakaoTalk() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.KAKAOTALK, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Same pattern; any status of this switch other than SUPPORT_OPEN
                            // leads to the OTHER fallback.
                            case "com.viber.voip":
                                if (socialMsg.getViber() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.VIBER, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Follows the same dedicated-then-OTHER order used by every case
                            // above.
                            case "com.vkontakte.android":
                                if (socialMsg.getVkonTakte() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.VKONTAKTE, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Same rule; because this package has its own case, the default branch
                            // never handles it, even when its own switch is off.
                            case "com.tencent.mm":
                                if (socialMsg.getWechat() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.WECHAT, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Same two-step choice, using this package's own switch and message
                            // type.
                            case "com.alibaba.android.rimet":
                                if (socialMsg.getDingTalk() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.DINGTALK, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // The same rule applies to this package: the dedicated type if its
                            // switch is open, else OTHER if the package is listed and the other
                            // switch is open.
                            case "com.google.android.gm":
                                if (socialMsg.getGmail() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.GMAIL, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Same pattern; each message sent from here goes through sendMsg,
                            // which does not report the outcome back to this method.
                            case "com.skype.raider":
                                if (socialMsg.getSkype() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.SKYPE, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // Same two-step choice; repeated notifications from this package each
                            // produce a message, since nothing here filters out duplicates.
                            case "com.snapchat.android":
                                if (socialMsg.getSnapchat() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.SNAPCHAT, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // The last dedicated case follows the same own-switch-then-OTHER
                            // order.
                            case "com.tencent.tim":
                                if (socialMsg.getTim() == EFunctionStatus.SUPPORT_OPEN) {
                                    SendMessage sm = new SendMessage(MessageType.TIM, title, content);
                                    sendMsg(sm);
                                } else if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                            // The system UI package is matched explicitly and ignored, so its
                            // notifications are never sent, even if it is in the stored list and
                            // the other switch is on.
                            case "com.android.systemui":
                                break;
                            // Any package without its own case can go out only as OTHER, and only
                            // when the other switch is SUPPORT_OPEN and the package is in the
                            // stored list. For example, an unlisted package sends nothing even
                            // with that switch on.
                            default:
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    //开启其他设置功能
                                    if (otherNotifyDao == null) {
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> otherList = otherNotifyDao.queryAll();
                                    if (otherList != null && otherList.contains(packageName)) {
                                        //包含当前包名，允许发送
                                        SendMessage sm = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sm);
                                    }
                                }
                                break;
                        }
                    }
                }
            } else {
                // Reached when the notification has no extras bundle; nothing is sent in that
                // case.
                Logger.i(tag, "content is null");
            }
            // Runs for every non-null notification, including those with no extras, whether or not
            // a message was sent.
            Logger.i(tag, notification.toString());
        }
    }

    /**
     * Replaces the service configuration with one that listens for notification-state,
     * window-state and window-content events with generic feedback. This happens only once the
     * system calls onInterrupt, so until then the service keeps whatever configuration it already
     * has.
     */
    @Override
    public void onInterrupt() {
        //系统要中断此Service返回的响应时会调用
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The window state and content events in this mask reach onAccessibilityEvent only to be
        // logged by its else branch.
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;//监听通知及窗口的改变
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // The system waits this many milliseconds after the latest event of a type before
        // delivering it to the service.
        info.notificationTimeout = 100;
        setServiceInfo(info);
    }

    /**
     * 发送消息
     *
     * @param sm
     */
    private void sendMsg(SendMessage sm) {
        // Looks up the DeviceOptManager instance with this service as the context on every send.
        // Both callbacks are empty, so a failed send is neither retried nor logged here, and the
        // caller never learns the outcome.
        DeviceOptManager.getInstance(this).sendMessage(sm, new SendMessageListener() {
            @Override
            public void onSendSuccess() {
                //发送成功
            }

            @Override
            public void onSendFail() {
                //发送失败
            }
        });
    }
}
