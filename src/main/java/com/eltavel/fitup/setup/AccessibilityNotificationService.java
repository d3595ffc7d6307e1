/*
 * Forwards phone notifications to a connected device as messages. onAccessibilityEvent picks out
 * notification-state events and hands the Notification and its source package to sendNotification,
 * which reads the title and text from the extras and checks the device's per-app switches from
 * DeviceDataManager. A package whose own switch is enabled is sent under its own MessageType.
 * Otherwise, when the "other" switch is enabled, it is sent as MessageType.OTHER only if the list
 * from OtherNotifyDao contains it. sendMsg pushes each message through the DeviceOptManager
 * singleton without acting on the result, and onInterrupt sets the event types, feedback type and
 * notification timeout for the service.
 */
package com.eltavel.fitup.setup;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.mode.MessageType;
import com.eltavel.fitup.deviceopt.mode.SendMessage;
import com.eltavel.fitup.deviceopt.mode.SocialMsg;
import com.eltavel.fitup.setup.dao.OtherNotifyDao;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;

import java.util.List;

public class AccessibilityNotificationService extends AccessibilityService {

    private String tag = "AccessibilityNotificationService";
    /**
     * Accumulates the non-empty TextView texts collected by enumGroupViews, one per line. It must
     * be assigned before that method runs, because the method appends to it directly.
     */
    private StringBuffer sb;
    /**
     * Created on first use by whichever branch needs the "other" package list, then kept in this
     * field, so later notifications reuse the same DAO instance.
     */
    private OtherNotifyDao otherNotifyDao;


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        int eventType = event.getEventType();
        // Only notification-state events are forwarded. Every other event type reaching here, such
        // as the window events requested in onInterrupt, is just logged with its package and text.
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            //获取通知消息！！
            Logger.i(tag, "notification getText : "+event.getText());
            // The parcelable data may be null or an object other than a Notification; the
            // instanceof check below rejects both, so only real Notification objects reach
            // sendNotification.
            Parcelable notificationInfo = event.getParcelableData();
            // The posting app's package name is what later decides which MessageType, if any, the
            // notification is sent as.
            String packageName = event.getPackageName().toString();
            if (notificationInfo instanceof Notification) {
                Logger.i(tag, "Recieved notification");
                Notification notification = (Notification) notificationInfo;
                sendNotification(notification, packageName, "");
            }
        } else {
            Logger.i(tag, "other event : " + eventType + " .package:" + event.getPackageName() + " .text:" + event.getText());
        }

    }

    /**
     * Walks a view tree depth-first. Nested ViewGroups are recursed into, and each TextView's
     * trimmed text is appended to sb followed by a newline when it is non-empty; any other view is
     * only logged. For example, a group holding a TextView with "Hi " and a child group with an
     * empty TextView adds only "Hi\n" to sb. A root that is not a ViewGroup is logged and adds
     * nothing.
     */
    private void enumGroupViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int nSub = vg.getChildCount();
            for (int i = 0; i < nSub; ++i) {
                View it = vg.getChildAt(i);
                if (it instanceof ViewGroup) {
                    enumGroupViews(it);
                } else if (it instanceof android.widget.TextView) {
                    android.widget.TextView p = (android.widget.TextView) it;
                    // Trimming means whitespace-only text counts as empty and is not appended,
                    // though it is still logged below.
                    String s = p.getText().toString().trim();
                    if (s.length() > 0) {
                        sb.append(s + "\n");
                    }
                    Logger.i(tag, "TextView id:" + p.getId() + ".text:" + s);
                } else {
                    Logger.i(tag, "other layout 2:" + it.toString());
                }
            }
        } else {
            Logger.i(tag, "other layout 1:" + view.toString());
        }
    }

    /**
     * 消息类型分发，这里可以根据自己的情况。拓展
     */
    private void sendNotification(Notification notification, String packageName, String topActivity) {
        // A null notification does nothing at all, not even the final log line.
        if (notification != null) {
            Bundle extras = notification.extras;
            // With no extras there is no title or text to forward, so the notification is logged
            // in full and dropped before any device switch is checked.
            if (extras == null) {
                Logger.i(tag, "content is null");
                Logger.i(tag, notification.toString());
                return;
            }

            // Missing title or text becomes "", so a notification is still forwarded even with no
            // title or text. Styled CharSequence values are read and forwarded as plain text.
            String title = extras.getCharSequence(Notification.EXTRA_TITLE, "").toString();
            String content = extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();
            Logger.i(tag, "title = " + title + "content = " + content);
            // Without a package name the notification cannot be matched to any app switch, so
            // nothing is sent; it is still logged at the end.
            if (packageName != null) {
                Logger.i(tag, "package name = " + packageName);
                // Holds the device's per-app notification switches. Each getter below yields an
                // EFunctionStatus, and only SUPPORT_OPEN counts as enabled, so any other status
                // falls through to the "other" check.
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                // A null result means no notification is forwarded, whatever its package.
                if (socialMsg != null) {
                    // Each listed package first tries its own switch. Only when that switch is not
                    // SUPPORT_OPEN does it fall back to the same "other" path the default branch
                    // uses. For example, in the getWhats() case, with that switch not
                    // SUPPORT_OPEN, getOther() SUPPORT_OPEN and the package present in
                    // queryAll()'s list, the message goes out as MessageType.OTHER; if the package
                    // is absent from the list, it is dropped.
                    switch (packageName) {
                        case "com.tencent.mm":
                            // With its own switch enabled, the package is sent as
                            // MessageType.WECHAT with the title and text read above, and the
                            // "other" list is never consulted.
                            if (socialMsg.getWechat()== EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.WECHAT, title, content);
                                sendMsg(sendMessage);
                            } else {
                                // The fallback needs both the "other" switch open and the package
                                // in the list from OtherNotifyDao.queryAll(); an open "other"
                                // switch on its own forwards nothing.
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    // The DAO is built lazily with this service as its Context,
                                    // and only when a fallback is actually reached.
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    // queryAll() is called again for each notification that
                                    // reaches this path; its result is not kept between calls
                                    // here.
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    // A null list is handled like an empty one: nothing is sent.
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // Matching is by exact, case-sensitive package string, so any other
                        // package id, even a related one, goes to the default branch instead.
                        case "com.tencent.mobileqq":
                            if (socialMsg.getQq() == EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.QQ, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // Same two-step check with getDingTalk() and MessageType.DINGTALK. The
                        // fallback sends MessageType.OTHER, so the device sees the generic type
                        // rather than the app-specific one.
                        case "com.alibaba.android.rimet":
                            if (socialMsg.getDingTalk() == EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.DINGTALK, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // This case and the getMessenger() case further down have separate
                        // switches, so enabling one does not forward notifications from the
                        // other's package.
                        case "com.facebook.katana":
                            if (socialMsg.getFacebook()== EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.FACEBOOK, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getSkype() decides between MessageType.SKYPE and the "other" fallback; a
                        // status other than SUPPORT_OPEN is treated as off, just as in every other
                        // case.
                        case "com.skype.raider":
                            if (socialMsg.getSkype()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.SKYPE, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // Same pattern with getTwitter() and MessageType.TWITTER; at most one
                        // message is sent per notification, because the two paths are exclusive.
                        case "com.twitter.android":
                            if (socialMsg.getTwitter()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.TWITTER, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getWhats() selects MessageType.WHATS. When it is not open, the package
                        // must also be listed by the DAO to be sent as OTHER.
                        case "com.whatsapp":
                            if (socialMsg.getWhats() == EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.WHATS, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getSnapchat() selects MessageType.SNAPCHAT; the fallback reuses the
                        // lazily created DAO field shared by every branch.
                        case "com.snapchat.android":
                            if (socialMsg.getSnapchat() == EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.SNAPCHAT, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getGmail() selects MessageType.GMAIL. The title and text come from the
                        // notification extras exactly as read above, with no trimming or length
                        // limit applied here.
                        case "com.google.android.gm":
                            if (socialMsg.getGmail()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.GMAIL, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getLinkin() selects MessageType.LINKIN, with the same "other" fallback
                        // when that switch is not SUPPORT_OPEN.
                        case "com.linkedin.android":
                            if (socialMsg.getLinkin()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.LINKIN, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // This package has its own switch, getTim(), separate from the getQq()
                        // case above, so each is enabled on its own.
                        case "com.tencent.tim":
                            if (socialMsg.getTim()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.TIM, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getLine() selects MessageType.LINE, with the same two-condition fallback
                        // to OTHER.
                        case "jp.naver.line.android":
                            if (socialMsg.getLine()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.LINE, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getInstagram() selects MessageType.INSTAGRAM; when neither its switch
                        // nor the "other" route applies, the notification is only logged.
                        case "com.instagram.android":
                            if (socialMsg.getInstagram()== EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.INSTAGRAM, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getViber() selects MessageType.VIBER, with the same fallback rules as
                        // the other listed packages.
                        case "com.viber.voip":
                            if (socialMsg.getViber()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.VIBER, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getMessenger() selects MessageType.MESSENGER and is independent of the
                        // getFacebook() switch above.
                        case "com.facebook.orca":
                            if (socialMsg.getMessenger()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.MESSENGER, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getVkonTakte() selects MessageType.VKONTAKTE, with the same fallback to
                        // OTHER.
                        case "com.vkontakte.android":
                            if (socialMsg.getVkonTakte()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.VKONTAKTE, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getKakaoTalk() selects MessageType.KAKAOTALK, with the same fallback to
                        // OTHER.
                        case "com.kakao.talk":
                            if (socialMsg.getKakaoTalk() == EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.KAKAOTALK, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        // getWorkWeChat() selects MessageType.WORKWECHAT and is separate from the
                        // getWechat() switch, so enabling one does not forward the other package.
                        case "com.tencent.wework":
                            if (socialMsg.getWorkWeChat()==EFunctionStatus.SUPPORT_OPEN) {
                                SendMessage sendMessage = new SendMessage(MessageType.WORKWECHAT, title, content);
                                sendMsg(sendMessage);
                            } else {
                                if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                    if (otherNotifyDao == null){
                                        otherNotifyDao = new OtherNotifyDao(this);
                                    }
                                    List<String> packageList = otherNotifyDao.queryAll();
                                    if (packageList != null && packageList.contains(packageName)){
                                        SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                        sendMsg(sendMessage);
                                    }
                                }
                            }
                            break;
                        default:
                            // A package not listed above can be forwarded only through the "other"
                            // switch plus the stored list; there is no app-specific type for it.
                            if (socialMsg.getOther()==EFunctionStatus.SUPPORT_OPEN) {
                                if (otherNotifyDao == null){
                                    otherNotifyDao = new OtherNotifyDao(this);
                                }
                                List<String> packageList = otherNotifyDao.queryAll();
                                if (packageList != null && packageList.contains(packageName)){
                                    SendMessage sendMessage = new SendMessage(MessageType.OTHER, title, content);
                                    sendMsg(sendMessage);
                                }
                            }
                            break;
                    }
                }
            }
            // Runs for every non-null notification that has extras, whether or not anything was
            // sent, so each one is logged in full after routing.
            Logger.i(tag,notification.toString());
        }

    }

    @Override
    public void onInterrupt() {
        // Replaces the service configuration so it listens for window-state, window-content and
        // notification-state events with generic feedback. In this class this is the only place
        // the configuration is set, and it runs only when the system interrupts the service.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // Events of the same type arriving within 100 ms of each other are batched, and the
        // service is notified once the latest of them is 100 ms old.
        info.notificationTimeout = 100;
        setServiceInfo(info);
    }

    /**
     * Sends one message through the DeviceOptManager singleton, using this service as the Context.
     * Both listener callbacks are empty, so a failed send is neither retried nor reported, and the
     * caller continues either way.
     */
    private void sendMsg(SendMessage message) {
        DeviceOptManager.getInstance(this).sendMessage(message, new SendMessageListener() {
            @Override
            public void onSendSuccess() {
            }

            @Override
            public void onSendFail() {
            }
        });
    }
}
