/*
 * Tests that phone events reach a connected band, run under Robolectric against a simulated band
 * from Bands. Each test first calls connectBand, which registers the band, stores its
 * social-message switches and connects it from the device list. The test then feeds one event
 * straight into the app's own receiver or service: a call-state change, an SMS intent, a posted
 * notification or a find-phone press. It checks what the band recorded in band.received. setUp
 * grants the phone permissions, and tearDown closes everything through BandTestSupport after each
 * test.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.BandTestSupport.VEP_MAC;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.eltavel.fitup.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

import standin.band.Bands;

/** Calls and SMS reach the connected band; find-phone from the band rings the phone. */
@RunWith(RobolectricTestRunner.class)
public class BandMessagesTest {
    /**
     * Set in setUp from BandTestSupport.phoneReady and passed to every receiver and helper as the
     * context.
     */
    private Application app;
    /**
     * Null until connectBand runs, so every test calls connectBand before it reads band.received.
     */
    private Bands.Band band;

    @After
    public void tearDown() {
        // JUnit runs this after each test even when the test fails, so a band connected by one
        // test is closed before the next one registers its own.
        BandTestSupport.closeAll();
    }

    @Before
    public void setUp() {
        app = BandTestSupport.phoneReady();
        // Robolectric reports these permissions as denied until they are granted on the shadow
        // application, so the receivers below would see them as missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_SMS);
    }

    /** Connects a band whose call and SMS switches were left on (or off) from before. */
    private void connectBand(boolean switchesOn) {
        // The name, MAC and password given here are the same ones passed to connectFromList below.
        // The trailing strings are the band's functions, including the find-phone one that
        // findPhoneFromTheBandRingsAndVibrates presses.
        band = Bands.register(Bands.VEP, "V06C", VEP_MAC, "1234", 80, "deviceNumber=860", "deviceVersion=1.0",
                "phone", "msg", "wechat", "findPhone");
        // When switchesOn is false, the three setters are skipped and the statuses stay as the
        // constructor made them. The off-switch test relies on that to keep calls and SMS from
        // reaching the band.
        FunctionSocailMsgData social = new FunctionSocailMsgData(band.functions);
        if (switchesOn) {
            social.setPhone(EFunctionStatus.SUPPORT_OPEN);
            social.setMsg(EFunctionStatus.SUPPORT_OPEN);
            social.setWechat(EFunctionStatus.SUPPORT_OPEN);
        }
        // Stored before connecting, so the switches are already on the band when the app connects
        // to it.
        band.settings.put("socialMsg", social);
        BandTestSupport.connectFromList(app, "V06C", VEP_MAC, "1234");
        // Fails here rather than in a later assertion when the connection did not complete.
        assertTrue(band.connected);
    }

    private void ring(PhoneReceiver receiver, int state) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow call state and the intent extra carry the same number, so the receiver sees
        // one caller whichever source it reads.
        shadowOf(tm).setCallState(state, "5550123");
        // onReceive is called directly instead of through a broadcast, so the receiver's work has
        // run by the time ring returns.
        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550123"));
    }

    /**
     * Builds the intent a received SMS arrives in, with one PDU. The "3gpp" format matches the GSM
     * PDU that deliverPdu builds.
     */
    private static Intent sms(String text) {
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("5550123", text)})
                .putExtra("format", "3gpp");
    }

    @Test
    public void incomingCallReachesTheBand() {
        connectBand(true);
        // A RINGING state with the switches on should give exactly one message, starting with
        // PHONE and carrying the caller's number.
        ring(new PhoneReceiver(), TelephonyManager.CALL_STATE_RINGING);
        assertEquals(1, band.received.size());
        assertTrue(band.received.get(0), band.received.get(0).startsWith("PHONE"));
        assertTrue(band.received.get(0).contains("5550123"));
    }

    @Test
    public void answeredCallIsTakenOffTheBand() {
        connectBand(true);
        // The same receiver instance gets both states, so it can see the change from RINGING to
        // OFFHOOK. The second message sent is exactly "CALL: hang up".
        PhoneReceiver receiver = new PhoneReceiver();
        ring(receiver, TelephonyManager.CALL_STATE_RINGING);
        ring(receiver, TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(2, band.received.size());
        assertEquals("CALL: hang up", band.received.get(1));
    }

    @Test
    public void callsAndSmsStayOffABandWithThoseSwitchesOff() {
        connectBand(false);
        ring(new PhoneReceiver(), TelephonyManager.CALL_STATE_RINGING);
        // Both a call and an SMS are sent here. A single empty check proves that neither was
        // forwarded, and the message shows whatever was received.
        new SmsReceiver().onReceive(app, sms("Hello band"));
        assertTrue(band.received.toString(), band.received.isEmpty());
    }

    @Test
    public void smsReachesTheBand() {
        connectBand(true);
        new SmsReceiver().onReceive(app, sms("Hello band"));
        assertEquals(1, band.received.size());
        assertTrue(band.received.get(0), band.received.get(0).startsWith("SMS"));
        assertTrue(band.received.get(0).contains("Hello band"));
    }

    @Test
    public void appNotificationReachesTheBand() {
        connectBand(true);
        Notification n = new Notification.Builder(app, "chat").setContentTitle("Ann").setContentText("Lunch?").build();
        // The service is built through its create lifecycle step before a notification is posted
        // to it, as the platform would do.
        NotifycationService service = Robolectric.buildService(NotifycationService.class).create().get();
        // The package string given is the one this test expects to arrive as a WECHAT message. The
        // notification's title and text must both appear in that message.
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 7, null, 0, 0,
                n, Process.myUserHandle(), null, 0));
        assertEquals(1, band.received.size());
        assertTrue(band.received.get(0), band.received.get(0).startsWith("WECHAT"));
        assertTrue(band.received.get(0).contains("Ann") && band.received.get(0).contains("Lunch?"));
    }

    @Test
    public void findPhoneFromTheBandRingsAndVibrates() {
        connectBand(true);
        List<DataSource> played = new ArrayList<>();
        // Records every data source the media player is given and reports a 1000 ms duration with
        // no preparation delay, so a played sound is counted in played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // the screens register it once the band is connected (HomeFragment, SettingFragment)
        ((MyApplication) app).registerFindPhoneListener();
        // Simulates the band's find-phone key being pressed. It must come after
        // registerFindPhoneListener for the phone to react.
        Bands.press(VEP_MAC, "findPhone", true);
        assertEquals("the find-phone sound is played", 1, played.size());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // An Android vibration pattern alternates off and on times in milliseconds, starting with
        // a wait. So this one waits 500, vibrates 1000, pauses 500 and vibrates 1000.
        assertArrayEquals(new long[]{500, 1000, 500, 1000}, shadowOf(vibrator).getPattern());

        // once the screens drop the listener, a press on the band no longer rings
        ((MyApplication) app).unRegisterFindPhoneListener();
        Bands.press(VEP_MAC, "findPhone", true);
        // Still one: the second press played nothing once the listener was unregistered.
        assertEquals(1, played.size());
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, national number, 7-bit text of plain letters). */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The leading zero is the length of the SMSC address, so no SMSC address follows.
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes. "5550123" gives 7 here even though it fills
        // 4 bytes below.
        out.write(from.length());
        out.write(0x81);
        // An odd digit count is padded with F so the digits pair up into whole bytes. "5550123"
        // becomes "5550123F".
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written second digit first. "55", "50", "12" and "3F" become the bytes
            // 0x55, 0x05, 0x21 and 0xF3.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        byte[] scts = {0x62, 0x21, 0x31, 0x22, 0x00, 0x00, 0x00};
        out.write(scts, 0, scts.length);
        // The user-data length counts characters, not bytes, because each character takes 7 bits
        // once packed.
        out.write(text.length());
        // acc holds bits not yet written, lowest first; bits says how many of them are valid.
        int acc = 0;
        int bits = 0;
        for (char c : text.toCharArray()) {
            // Only the low seven bits of each char are kept, so only plain ASCII letters come
            // through as the same GSM characters.
            acc |= (c & 0x7F) << bits;
            bits += 7;
            // For "Hi", 'H' (0x48) gives acc 0x48 and 7 bits. 'i' (0x69) shifted by 7 gives acc
            // 0x34C8 and 14 bits, so 0xC8 is written and 0x34 is left with 6 bits.
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // The last partial byte, such as the 0x34 left over from "Hi", would be lost without this
        // flush.
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }
}
