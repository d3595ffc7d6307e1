/*
 * Forwards each received SMS to the connected device as an SMS message. onReceive skips sub users,
 * reads raw PDUs from the pdus extra, and for each parsed PDU with a sender address resolves a
 * contact name, falling back to the address. It sends the name and message body when the message
 * function status is SUPPORT_OPEN. The contact lookup matches the address as received and one
 * spaced variant. Each PDU is sent on its own, so a message that arrives split over several PDUs
 * reaches the device as several messages.
 */
package com.eltavel.fitup.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.model.MessageType;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;

public class SmsReceiver extends BroadcastReceiver {

    private String tag = "SmsReceiver";
    /**
     * Re-read from UserManager on every broadcast; when true nothing is read from the intent's
     * PDUs.
     */
    private boolean subFlag;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        subFlag = UserManager.getInstance(context).isSubUser();
        if (subFlag) {
            return;
        }

        if (bundle == null) {
            return;
        }
        // The pdus extra holds one byte array per message part; a missing extra ends the broadcast
        // silently.
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        SmsMessage sms = null;
        // Each part is parsed, looked up and forwarded independently, so the contact query and the
        // function-status read repeat for every part.
        for (Object pdu : pdus) {
            sms = SmsMessage.createFromPdu((byte[]) pdu);
            if (sms != null) {
                String number = sms.getDisplayOriginatingAddress();//对方号码
                String content = sms.getMessageBody();//消息内容
                // Parts with no sender address are skipped, but the remaining parts are still
                // processed.
                if (number == null || number.isEmpty()) {
                    continue;
                }
                Logger.i(tag, "number = " + number + "content = " + content);
                String name = getContactNameByPhoneNumber(context, number);
                // An empty lookup result means no contact, no permission or no cursor; the sender
                // address is shown instead.
                if (name == null || name.isEmpty()) {
                    name = number;
                }

                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                if (socialMsg != null) {
                    if (socialMsg.getMsg() == EFunctionStatus.SUPPORT_OPEN) {
                        // The device receives the contact name and message body; the sender number
                        // itself is not included when a name was found.
                        sendMsg(context, new SendMessage(MessageType.SMS, name, content));
                    }
                }
            }
        }
    }

    /**
     * Same lookup as in the call receiver but with two candidate forms, the raw address and its
     * spaced variant; returns the first match's DISPLAY_NAME or an empty string on a null cursor,
     * no match or a missing READ_CONTACTS grant on API 23 and later.
     */
    private String getContactNameByPhoneNumber(Context context, String address) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            ContentResolver cr = context.getContentResolver();
            // match the number as received and in its formatted variant
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?)",
                    new String[]{address, parsePhoneNumber(address)}, null);
            if (cursor == null) {
                return "";
            }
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
                return "";
            }
            String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            ContentResolver cr = context.getContentResolver();
            // match the number as received and in its formatted variant
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?)",
                    new String[]{address, parsePhoneNumber(address)}, null);
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.close();
                return name;
            } else {
                cursor.close();
                return "";
            }
        }
    }

    /**
     * Adds a 14-character case to the spacing rules: the first three characters are dropped and
     * the rest is spaced 3-4-4, so +8613812345678 becomes 138 1234 5678. 11- and 12-character
     * inputs are spaced as 3-4-4 and 4-4-4, other lengths are unchanged and null becomes an empty
     * string.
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
            } else if (phoneNumber.length() == 14) {
                // drop a three-character country prefix
                pn.append(phoneNumber, 3, 6).append(" ");
                pn.append(phoneNumber, 6, 10).append(" ");
                pn.append(phoneNumber, 10, 14);
                return pn.toString();
            } else {
                return phoneNumber;
            }
        } else {
            return "";
        }
    }

    /**
     * Both callbacks are empty, so the outcome of each send is ignored.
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
}
