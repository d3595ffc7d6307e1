/*
 * Forwards incoming-call alerts to a connected device and asks the device to clear its call alert
 * once the phone is answered or idle again. onReceive handles every broadcast except a new
 * outgoing call, does nothing for sub users, and reads the call state from TelephonyManager. While
 * ringing it records the ringer state in ring, resolves a contact name from the raw number and two
 * formatted variants, and sends a PHONE message when the phone function status is SUPPORT_OPEN. On
 * off-hook or idle it calls dismissCall and, if ring is set, puts the ringer back to normal mode.
 * ring is an instance field, so an off-hook or idle broadcast sees the value set while ringing
 * only when the same receiver object handled both broadcasts.
 */
package com.eltavel.fitup.device;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.model.MessageType;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;

public class PhoneReceiver extends BroadcastReceiver {

    private final String tag = "PhoneReceiver";
    /**
     * Re-read from UserManager on every broadcast; when true the broadcast is ignored before any
     * telephony or contacts access.
     */
    private boolean subFlag;

    /**
     * Set at each ringing broadcast by isRing and read later when the call leaves the ringing
     * state to decide whether silentSwitchOff runs.
     */
    private boolean ring = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String state = intent.getAction();
        Logger.i(tag, "state=" + state);

        if (state == null) {
            return;
        }
        // The sub-user check comes first, so no phone data is read or forwarded for a sub user.
        subFlag = UserManager.getInstance(context).isSubUser();
        if (subFlag) {
            return;
        }

        // Outgoing-call broadcasts are skipped; any other action falls through to the call-state
        // check below.
        if (!state.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return;
            }
            // The state comes from TelephonyManager rather than from an intent extra, so the
            // branch follows the phone's current state at the moment of the broadcast.
            int callState = tm.getCallState();
            if (callState == TelephonyManager.CALL_STATE_RINGING) {
                // Recorded before the number check, so ring is updated even when the broadcast
                // carries no number and nothing is sent.
                ring = isRing(context);
                // A ringing broadcast without this extra, or with an empty value, is logged and
                // dropped.
                String phoneNum = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (phoneNum == null || phoneNum.isEmpty()) {
                    Logger.i(tag, "phoneNum is null");
                    return;
                }
                Logger.i(tag, "phoneNum=" + phoneNum);

                // The device's phone-alert switch gates the send; a null SocialMsg or any status
                // other than SUPPORT_OPEN sends nothing.
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                if (socialMsg != null) {
                    if (socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                        // An empty result means no contact, no permission or no cursor; in each
                        // case the raw number is shown instead.
                        String name = getContactNameByPhoneNumber(context, phoneNum);
                        if (name == null || name.isEmpty()) {
                            name = phoneNum;
                        }
                        Logger.i(tag, "name=" + name);
                        sendMsg(context, new SendMessage(MessageType.PHONE, name, phoneNum));
                    }
                }
            } else if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_IDLE) {
                // Off-hook and idle are handled the same way, so dismissCall is sent both when the
                // call is answered and when it ends or is rejected.
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                if (socialMsg != null) {
                    if (socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                        // The dismiss request goes out before the ringer mode is touched; neither
                        // step waits for the device's reply.
                        offHook(context);
                        if (ring) {
                            silentSwitchOff(context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the ringer mode reads as RINGER_MODE_NORMAL, and also returns true
     * whenever the mode cannot be read: a missing AudioManager, or on API 23 and later a missing
     * NotificationManager or no notification policy access. For example, a phone in vibrate mode
     * with access granted gives false, while the same phone without access gives true.
     */
    private boolean isRing(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int mode = audioManager.getRingerMode();
                Logger.i(tag, "model2 = " + mode);
                return mode == AudioManager.RINGER_MODE_NORMAL;
            }
            Logger.i(tag, "audioManager is not null 2");
            return true;
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The same access check guards silentSwitchOff, so on API 23 and later the mode is
                // read only when it could also be written back.
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        int mode = audioManager.getRingerMode();
                        Logger.i(tag, "model = " + mode);
                        return mode == AudioManager.RINGER_MODE_NORMAL;
                    }
                    Logger.i(tag, "audioManager is not null");
                    return true;

                } else {
                    Logger.i(tag, "notificationManager is not granted ");
                    return true;
                }
            } else {
                Logger.i(tag, "notify manager is null ");
                return true;
            }
        }
    }

    /**
     * Forces the ringer to normal mode; on API 23 and later this happens only with notification
     * policy access, otherwise the call does nothing and logs nothing.
     */
    private void silentSwitchOff(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                Logger.i(tag, "RINGING 取消静音");
            }
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Android lets an app change ringer mode in ways that affect Do Not Disturb only
                // with notification policy access, hence this check before setRingerMode.
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        Logger.i(tag, "RINGING 取消静音");
                    }
                }
            }
        }
    }

    /**
     * Queries the phone-number rows of the contacts provider for a NUMBER equal to the raw number
     * or either formatted variant, and returns the DISPLAY_NAME of the first row. It returns an
     * empty string on a null cursor, no match, or, on API 23 and later, a missing READ_CONTACTS
     * grant. Below API 23 permissions are granted at install time, so no runtime check is made.
     */
    private String getContactNameByPhoneNumber(Context context, String address) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            ContentResolver cr = context.getContentResolver();
            // match the number as received and in its formatted variants
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?,?)",
                    new String[]{address, parsePhoneNumber(address), parsePhoneNumber2(address)}, null);
            if (cursor == null) {
                return "";
            }
            // The cursor is closed on both the match and no-match paths before returning.
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        } else {
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                Logger.i(tag, "no permission");
                return "";
            }
            String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            ContentResolver cr = context.getContentResolver();
            // match the number as received and in its formatted variants
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?,?)",
                    new String[]{address, parsePhoneNumber(address), parsePhoneNumber2(address)}, null);
            if (cursor == null) {
                Logger.i(tag, "cursor is null");
                return "";
            }
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.close();
                Logger.i(tag, "cursor not null name = " + name);
                return name;
            } else {
                Logger.i(tag, "cursor not null ");
                cursor.close();
                return "";
            }
        }
    }

    /**
     * Spaces an 11-character number as 3-4-4, for example 13812345678 becomes 138 1234 5678, and a
     * 12-character number as 4-4-4, for example 012345678901 becomes 0123 4567 8901. Other lengths
     * come back unchanged and null becomes an empty string.
     */
    private String parsePhoneNumber(String phoneNumber) {
        StringBuilder pn = new StringBuilder();
        if (phoneNumber != null) {
            if (phoneNumber.length() == 11) {
                pn.append(phoneNumber, 0, 3).append(" ");
                pn.append(phoneNumber, 3, 7).append(" ");
                pn.append(phoneNumber, 7, 11);
                return pn.toString();
            } else if (phoneNumber.length() == 12) {
                pn.append(phoneNumber, 0, 4).append(" ");
                pn.append(phoneNumber, 4, 8).append(" ");
                pn.append(phoneNumber, 8, 12);
                return pn.toString();
            } else {
                return phoneNumber;
            }
        } else {
            return "";
        }
    }

    /**
     * Dashes an 11-character number as 1-3-3-4, for example 18005551234 becomes 1-800-555-1234;
     * any other length is returned unchanged and null becomes an empty string.
     */
    private String parsePhoneNumber2(String phoneNumber) {
        StringBuilder pn = new StringBuilder();
        if (phoneNumber != null) {
            if (phoneNumber.length() == 11) {
                pn.append(phoneNumber, 0, 1).append("-");
                pn.append(phoneNumber, 1, 4).append("-");
                pn.append(phoneNumber, 4, 7).append("-");
                pn.append(phoneNumber, 7, 11);
                return pn.toString();
            } else {
                return phoneNumber;
            }
        } else {
            return "";
        }
    }

    /**
     * Both callbacks are empty, so a failed send is neither logged nor retried.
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
     * Asks the device to dismiss its incoming-call alert; success or failure is only logged.
     */
    private void offHook(Context context) {
        Logger.i(tag, "offHook");
        DeviceOptManager.getInstance(context).dismissCall(new DismissCallListener() {
            @Override
            public void onDismissSuccess() {
                Logger.i(tag, "offHook success");
            }

            @Override
            public void onDismissFail() {
                Logger.i(tag, "offHook fail");

            }
        });
    }

}
