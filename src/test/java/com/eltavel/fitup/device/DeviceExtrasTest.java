/*
 * Robolectric tests for the device screens that sit off the hub of a band connected through
 * ConnectedBand: the list of other apps whose notifications are forwarded, the notification help
 * screen and its permission requests, earphone pairing, and the debug screen reached from the
 * settings page. Each test connects a band, opens a hub row with AlarmTest.openRow, and takes the
 * started screen with ConnectedBand.next. It then taps views and checks the band's recorded
 * settings, OtherNotifyDao, the requested permissions or the next started activity. Work that
 * finishes later is waited on by polling with ConnectedBand.await or BandTestSupport.until. The
 * private helpers install packages in Robolectric's package manager and find list rows by their
 * label.
 */
package com.eltavel.fitup.device;

import static com.eltavel.fitup.device.AlarmTest.openRow;
import static com.eltavel.fitup.device.AlarmTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.activity.DebugActivity;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.EarPairActivity;
import com.eltavel.fitup.device.activity.Gt3AudioPairActivity;
import com.eltavel.fitup.device.activity.NotifyHelpActivity;
import com.eltavel.fitup.device.activity.OtherNotifyReminderActivity;
import com.eltavel.fitup.device.dao.OtherNotifyDao;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.fragment.SettingFragment;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEarMacPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.band.Bands;
import standin.server.FitupServer;

/** The remaining device screens: other apps' notifications, the notification help, earphones, debug. */
@RunWith(RobolectricTestRunner.class)
public class DeviceExtrasTest {

    @Test
    public void anOtherAppsNotificationsAreSwitchedOnAndKept() {
        // The band is connected before anything else, because the hub that openRow uses below
        // belongs to it.
        ConnectedBand.connect("whats");
        // Both packages are installed before the screen opens, so they are already there when the
        // screen reads the installed apps.
        PackageInfo chat = install("org.example.chat", "Chat");
        install("com.whatsapp", "WhatsApp");

        openRow(ConnectedBand.hub(), R.string.app_device_hub_other_notify);
        OtherNotifyReminderActivity a = ConnectedBand.next(OtherNotifyReminderActivity.class);
        RecyclerView list = a.findViewById(R.id.rcy_application);
        // Without this wait the row lookups below would run against an adapter that is still
        // empty, and position would throw.
        assertTrue(ConnectedBand.await(() -> listed(list)));
        // WhatsApp has its own switch on this band, and the app does not forward its own notices
        String self = a.getApplicationInfo().loadLabel(a.getPackageManager()).toString();
        // Every row is checked, and the row's own name is the failure message, so a failure shows
        // which app was listed wrongly.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String name = ((TextView) row(list, i).findViewById(R.id.tv_app_name)).getText().toString();
            assertFalse(name, name.equals("WhatsApp") || name.equals(self));
        }
        // The row's position is looked up at run time, because the order depends on everything the
        // package manager reports, not only the two apps installed here.
        int pos = position(list, chat.packageName);
        ((CompoundButton) row(list, pos).findViewById(R.id.sb_app_remind)).setChecked(true);
        // Turning the switch on is expected to store the package at once, and only this package,
        // because no other row is touched.
        assertEquals(Arrays.asList(chat.packageName), new OtherNotifyDao(a).queryAll());

        // opened again, the app shows as switched on
        OtherNotifyReminderActivity again = Robolectric.buildActivity(OtherNotifyReminderActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.rcy_application);
        assertTrue(ConnectedBand.await(() -> listed(list2)));
        // The second screen also fills its list in the background, so the wait above is needed
        // before its row is read.
        assertTrue(((CompoundButton) row(list2, position(list2, chat.packageName)).findViewById(R.id.sb_app_remind)).isChecked());
    }

    /**
     * install builds the smallest PackageInfo the package manager needs: the package name on both
     * objects, and "name" in ApplicationInfo.name rather than in a label. It then registers it
     * with Robolectric's package manager for the test application and returns it, so callers can
     * read packageName.
     */
    private static PackageInfo install(String packageName, String name) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.name = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        return app;
    }

    /** The installed apps are read on a thread of their own; the list shows them once the screen's handler ran. */
    private static boolean listed(RecyclerView list) {
        // The lookup's failure is turned into false so the method can be polled by await. It only
        // looks for the chat package, so it fits just the first test. Any runtime error from
        // reading a row that is not laid out yet also counts as not listed yet.
        try {
            position(list, "org.example.chat");
            return true;
        } catch (AssertionError | RuntimeException e) {
            return false;
        }
    }

    /**
     * position scans the rows from the top and returns the first one whose label contains "Chat"
     * or the given package name. Either match is accepted because the shown label may be the app
     * name or the package. With no match it throws an AssertionError, which listed turns into
     * false.
     */
    private static int position(RecyclerView list, String packageName) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = row(list, i).findViewById(R.id.tv_app_name);
            if (name.getText().toString().contains("Chat") || name.getText().toString().contains(packageName)) {
                return i;
            }
        }
        throw new AssertionError("the app is not listed");
    }

    @Test
    public void notifyHelpAsksForContactsAndShowsThemGranted() {
        ConnectedBand.connect();
        openRow(ConnectedBand.hub(), R.string.app_device_hub_notify_help);
        // The help screen is built from the intent the hub row actually started, so it gets that
        // intent's extras. The controller is kept so the screen can be paused and resumed later.
        ActivityController<NotifyHelpActivity> c = Robolectric.buildActivity(NotifyHelpActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        NotifyHelpActivity a = c.get();
        Button contacts = a.findViewById(R.id.btn_opt2_1);
        // Before the permission is granted, the contacts button must be usable.
        assertTrue(contacts.isEnabled());
        contacts.performClick();
        // The first click only shows an explaining dialog. Its confirm button is what makes the
        // screen request the permission.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));

        // the user allows it in the system dialog; the screen comes back to the front
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not deliver the result of a permission request, so it is passed in by
        // hand: request code 2 and a result of 0, which is PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        // Pausing and resuming runs the screen's resume step, which is where the button is
        // expected to show the granted text and be disabled.
        c.pause().resume();
        assertEquals(a.getString(R.string.app_notify_get), contacts.getText().toString());
        assertFalse(contacts.isEnabled());
    }

    @Test
    public void aHelpDialogLeftWithBackAsksForTheNextButtonsPermissions() {
        ConnectedBand.connect();
        openRow(ConnectedBand.hub(), R.string.app_device_hub_notify_help);
        NotifyHelpActivity a = Robolectric.buildActivity(NotifyHelpActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.btn_opt2_1).performClick();
        // The first dialog is left with back, so no request is made for it. The later check on the
        // last request then shows that the second button asked for its own two SMS permissions, in
        // that order.
        ShadowDialog.getLatestDialog().onBackPressed();
        a.findViewById(R.id.btn_opt3_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(Arrays.asList(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void earphoneRowOpensThePairingScreen() {
        // The "earphone" argument gives this UK band the earphone row, which openRow needs to
        // find.
        ConnectedBand.connectKind(Bands.UK, "earphone");
        openRow(ConnectedBand.hub(), R.string.app_device_hub_ear);
        EarPairActivity a = ConnectedBand.next(EarPairActivity.class);
        // The pairing screen's back button only has to finish the screen.
        a.findViewById(R.id.ib_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEarphoneBandEndsItsSyncThenItsHubAndTheEarphonePairingOpen() throws Exception {
        // a start against the stand-in server, which answers the device list the app ships
        FitupServer server = new FitupServer();
        // The server is stopped in finally, so a failed wait does not leave the port bound for
        // later tests.
        server.start(FitupServer.DEFAULT_PORT);
        try {
            // The current list is kept so the wait below can compare it by identity. The wait
            // therefore ends once the manager holds a new list from the server, even if its
            // contents are equal.
            java.util.List<Integer> shipped = DeviceDataManager.getInstance().getAudioNums();
            // Building the launcher screen is what starts the request for the device list.
            Robolectric.buildActivity(LauncherActivity.class).setup();
            assertTrue(BandTestSupport.until(() -> DeviceDataManager.getInstance().getAudioNums() != shipped));
        } finally {
            server.stop();
        }
        // a visitor
        VisitInfoResultBean visitor = new VisitInfoResultBean();
        // A visitor record with an empty UserInfo is set on UserManager before the home page is
        // built.
        visitor.setUserID("visitor-19");
        visitor.setVisitInfo(new UserInfo());
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setVirb(visitor);
        Bands.Band band = ConnectedBand.connectKind(Bands.UK, "earphone");
        // The band is given an earphone MAC packet with both numeric fields at 0, for the app to
        // read during the sync.
        band.settings.put("earMac", new ApplicationLayerEarMacPacket("D0:11:22:33:44:77", 0, 0));
        DeviceDataManager.getInstance().getPwdData().setDeviceNumber(1011);   // a V19
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the home page posted when it started, including the start of the
        // sync that the next wait polls for.
        ConnectedBand.idle();
        // the home page syncs the band it finds connected
        assertTrue("the sync ends", BandTestSupport.until(() -> DeviceDataManager.getInstance().isSyncedHealthData()
                && !DeviceDataManager.getInstance().isSyncData()));
        // the earphones are not in reach: the tip leads to the V19's audio pairing
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Activities started during the sync were cleared just before this tap, so next sees only
        // what the dialog's confirm button starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        ConnectedBand.next(Gt3AudioPairActivity.class);

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        // Page 1 of the home pager must hold the rl_device view that is clicked next. Idling lets
        // that page be created.
        ConnectedBand.idle();
        main.findViewById(R.id.rl_device).performClick();
        ConnectedBand.idle();
        // the hub's earphone row leads to the V19's audio pairing too
        openRow(ConnectedBand.next(DeviceActivity.class), R.string.app_device_hub_ear);
        // The pairing screen checked here comes from the hub's row, not from the tip dialog above.
        ConnectedBand.next(Gt3AudioPairActivity.class);
    }

    @Test
    public void fourQuickTitleTapsOpenDebugWhichSwitchesBandNotifications() {
        // No extra arguments are given here, unlike the other UK bands in these tests.
        Bands.Band band = ConnectedBand.connectKind(Bands.UK);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectedBand.idle();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        ConnectedBand.idle();
        // The settings page may sit in the child fragment manager of a pager fragment, so it is
        // found with a recursive search.
        SettingFragment settings = find(main.getSupportFragmentManager());
        assertNotNull(settings);
        // Each call removes one recorded start, so the loop body is empty. Afterwards, next can
        // only return what the title taps started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the main screen started
        }
        TextView title = settings.getView().findViewById(R.id.tv_title);
        // The four taps run back to back without moving the clock, which counts as quick enough
        // for the title to open the debug screen.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        DebugActivity debug = ConnectedBand.next(DebugActivity.class);
        debug.findViewById(R.id.btn_open_hr_notify).performClick();
        // The heart-rate button is expected to leave heartRateNotify at TRUE on the band and to
        // show the success toast.
        assertEquals(Boolean.TRUE, band.settings.get("heartRateNotify"));
        assertEquals(debug.getString(R.string.app_setting_success), ConnectedBand.toast());
        debug.findViewById(R.id.btn_close_debug_notify).performClick();
        // The close button for debug notifications is expected to leave debugNotify at FALSE.
        assertEquals(Boolean.FALSE, band.settings.get("debugNotify"));
    }

    /**
     * find searches depth first: each fragment in the manager, then that fragment's own child
     * manager. It returns the first SettingFragment it meets, or null when there is none, which
     * the caller's assertNotNull catches.
     */
    private static SettingFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SettingFragment) {
                return (SettingFragment) f;
            }
            SettingFragment inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
