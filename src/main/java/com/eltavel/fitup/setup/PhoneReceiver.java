/*
 * Reacts to phone-call broadcasts by alerting the paired device about incoming calls and telling
 * it to dismiss the call alert once the call is answered or ended. The call state is read from
 * TelephonyManager. On ringing, the caller's number is resolved to a contact name and sent as a
 * PHONE message. On off-hook or idle, dismissCall is sent, and if the ringer was judged to be
 * ringing at that receiver's ringing time, the ringer mode is set back to normal. Both device
 * actions require the device's phone switch to be SUPPORT_OPEN.
 */
package com.eltavel.fitup.setup;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.mode.MessageType;
import com.eltavel.fitup.deviceopt.mode.SendMessage;
import com.eltavel.fitup.deviceopt.mode.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PhoneReceiver extends BroadcastReceiver implements IBleWriteResponse {

    /**
     * Log tag shared by every log line in this receiver.
     */
    private final String tag = "PhoneReceiver";
    /**
     * Set during the ringing state and read in a later off-hook or idle state. It carries over
     * only if the same receiver instance handles both broadcasts; otherwise it stays at its
     * initial false.
     */
    private boolean ring = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Any non-null action except the outgoing-call one is handled; a null action is
            // ignored.
            if (action != null && !action.equals("android.intent.action.NEW_OUTGOING_CALL")) {

                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {

                    // The state comes from TelephonyManager rather than from an intent extra, so
                    // it reflects the current call state when the broadcast is handled.
                    switch (telManager.getCallState()) {
                        case TelephonyManager.CALL_STATE_RINGING:
                            // Recorded before the number is checked, so the ringer state is
                            // captured even when no message is sent.
                            ring = isRing(context);

                            // Reads the caller's number from the broadcast's "incoming_number"
                            // extra; it can be absent.
                            String phoneNum = intent.getStringExtra("incoming_number");
                            Logger.i(tag, "phoneNum=" + phoneNum);
                            if (phoneNum != null && !phoneNum.isEmpty()) {

                                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                                if (socialMsg != null && socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                                    String name = getContactNameByPhoneNumber(context, phoneNum);
                                    // Falls back to the raw number when no contact matches.
                                    // Example: an unknown caller gives title and content both
                                    // equal to the number.
                                    if (name == null || name.isEmpty()) {
                                        name = phoneNum;
                                    }
                                    Logger.i(tag, "name=" + name);

                                    // The title carries the display name and the content carries
                                    // the raw number.
                                    sendMsg(context, new SendMessage(MessageType.PHONE, name, phoneNum));
                                }

                            }
                            break;
                        // Both states share one branch, so answering and hanging up each trigger
                        // dismissCall when the phone switch is open.
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_IDLE:
                            SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                            if (socialMsg != null && socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                                offHook(context);

                                // Only restores the ringer when ring is true; since isRing
                                // defaults to true, this includes cases where the mode could not
                                // be read.
                                if (ring) {
                                    silentSwitchOff(context);
                                }

                            }
                            break;
                    }

                }


            }
        }
    }

    /**
     * 判断是否处于响铃模式
     */
    private boolean isRing(Context context) {
        // On M and later, the ringer mode is read only with notification policy access; without
        // it, the method falls through to the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                boolean isNotificationPolicyAccessGranted = mNotificationManager.isNotificationPolicyAccessGranted();
                if (isNotificationPolicyAccessGranted) {

                    AudioManager cManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (cManager != null) {
                        int model = cManager.getRingerMode();
                        Logger.i(tag, "model = " + model);
                        return model == AudioManager.RINGER_MODE_NORMAL;
                    } else {
                        Logger.i(tag, "audioManager is not null");
                    }

                } else {
                    Logger.i(tag, "notificationManager is not granted ");
                }
            } else {
                Logger.i(tag, "notify manager is null ");
            }
        } else {
            AudioManager cManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (cManager != null) {
                int model = cManager.getRingerMode();
                Logger.i(tag, "model2 = " + model);
                return model == AudioManager.RINGER_MODE_NORMAL;
            } else {
                Logger.i(tag, "audioManager is not null 2");
            }
        }
        // Reached whenever the mode could not be read, so an unknown state is treated as ringing.
        return true;


    }


    /**
     * Forces the ringer to normal. On M and later it does this only when notification policy
     * access is granted, and otherwise does nothing.
     */
    private void silentSwitchOff(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                boolean isNotificationPolicyAccessGranted = mNotificationManager.isNotificationPolicyAccessGranted();
                if (isNotificationPolicyAccessGranted) {
                    AudioManager cManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (cManager != null) {
                        cManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        Logger.i(tag, "RINGING 取消静音");
                    }
                }
            }
        } else {
            AudioManager cManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (cManager != null) {
                cManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                Logger.i(tag, "RINGING 取消静音");
            }
        }

    }

    /**
     * Logs the write status code it is given and takes no other action.
     */
    @Override
    public void onResponse(int code) {
        Logger.i(tag, "write status=" + code);
    }


    /**
     * 通过电话号码取得联系人名字
     *
     * @param context   Context
     * @param incomingPhoneNum 来去电电话号码
     * @return String 联系人的姓名
     */
    private String getContactNameByPhoneNumber(Context context, String incomingPhoneNum) {

        // On M and later, the lookup runs only with READ_CONTACTS granted; without it the method
        // returns the empty string at the end. Below M it queries with no runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 配置检查是否拥有android.permission.READ_CONTACTS这个权限
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_CONTACTS) == PERMISSION_GRANTED) {
                // 下行代码用于从ContentProvider中找出当前电话号码对应的联系人姓名
                String data[] = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                // Matches rows whose NUMBER equals either the raw number or its spaced form from
                // parsePhoneNumber, so contacts saved in either format are found.
                Cursor mCursor = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, data,
                        ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?)",
                        new String[]{incomingPhoneNum, parsePhoneNumber(incomingPhoneNum)}, null);

                // A null cursor gives an empty name, which onReceive replaces with the number.
                if (mCursor == null) return "";
                // Only the first matching row is used; when several contacts share the number, the
                // provider's row order picks the name.
                if (mCursor.moveToFirst()) {
                    String name = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    mCursor.close();
                    return name;
                } else {
                    mCursor.close();
                }
            }
        } else {
            // 下行代码用于从ContentProvider中找出当前电话号码对应的联系人姓名
            String data[] = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            Cursor mCursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, data,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?)",
                    new String[]{incomingPhoneNum, parsePhoneNumber(incomingPhoneNum)}, null);
            if (mCursor == null) return "";
            if (mCursor.moveToFirst()) {
                String name = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                mCursor.close();
                return name;
            } else {
                mCursor.close();
            }
        }
        // Empty string means no name was found; the caller treats it the same as null.
        return "";
    }


    /**
     * 电话号码分段解析
     *
     * @param phoneNum 需要解析的电话号码
     * @return String 解析出来的号码
     */
    private String parsePhoneNumber(String phoneNum) {
        // Splits 11 digits as 3-4-4 and 12 digits as 4-4-4. Example: "12345678901" becomes "123
        // 4567 8901", and "012345678901" becomes "0123 4567 8901".
        if (phoneNum != null) {
            StringBuilder builder = new StringBuilder();
            if (phoneNum.length() == 11) {
                String phone1 = phoneNum.substring(0, 3);
                String phone2 = phoneNum.substring(3, 7);
                String phone3 = phoneNum.substring(7, 11);

                builder.append(phone1).append(" ").append(phone2).append(" ").
                        append(phone3);
            } else if (phoneNum.length() == 12) {
                String phone1 = phoneNum.substring(0, 4);
                String phone2 = phoneNum.substring(4, 8);
                String phone3 = phoneNum.substring(8, 12);
                builder.append(phone1).append(" ").append(phone2).append(" ").
                        append(phone3);
            } else {
                // Any other length is returned unchanged, so the query's two placeholders then get
                // the same value.
                return phoneNum;
            }
            return builder.toString();
        } else {
            // A null number becomes the empty string.
            return "";
        }
    }


    /**
     * Sends and ignores the result: both listener callbacks are empty, so there is no retry or
     * logging on failure.
     */
    private void sendMsg(Context context, SendMessage sendMessage) {
        DeviceOptManager.getInstance(context).sendMessage(sendMessage, new SendMessageListener() {
            @Override
            public void onSendSuccess() {
            }

            @Override
            public void onSendFail() {
            }
        });
    }

    /**
     * Sends dismissCall to the device with empty callbacks, so a failure is not reported and the
     * device's call alert may remain.
     */
    private void offHook(Context context) {
        DeviceOptManager.getInstance(context).dismissCall(new DismissCallListener() {
            @Override
            public void onDismissSuccess() {
            }

            @Override
            public void onDismissFail() {
            }
        });
    }


}
