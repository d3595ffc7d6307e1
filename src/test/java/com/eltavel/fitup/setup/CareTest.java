/*
 * Drives the care screens end to end under Robolectric against a FitupServer that starts once for
 * the class and stops after it. Each test registers two fresh accounts, then either walks the
 * app's screens (search, send, review, contacts, settings) or calls the HTTP client directly to
 * make friends and upload health records. It then checks views, chart pixels, drawn text, private
 * chart fields or the server's friend lists. Screens are chained: a click queues an intent, next()
 * takes it off the queue and builds that activity, and row() forces a RecyclerView layout so its
 * rows can be clicked. PhoneBook answers the contacts query with the rows a test assigns to its
 * static array.
 */
package com.eltavel.fitup.setup;

import static com.eltavel.fitup.setup.Users.app;
import static com.eltavel.fitup.setup.Users.await;
import static com.eltavel.fitup.setup.Users.http;
import static com.eltavel.fitup.setup.Users.into;
import static com.eltavel.fitup.setup.Users.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.DayDataBean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.UploadDayDataRequestBean;
import com.eltavel.fitup.health.model.UpdateStepBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.setup.activity.AddCareActivity;
import com.eltavel.fitup.setup.activity.CareActivity;
import com.eltavel.fitup.setup.activity.CareInfoActivity;
import com.eltavel.fitup.setup.activity.CareReviewActivity;
import com.eltavel.fitup.setup.activity.CareSearchResultActivity;
import com.eltavel.fitup.setup.activity.CareSettingActivity;
import com.eltavel.fitup.setup.activity.LabelEditActivity;
import com.eltavel.fitup.setup.activity.PhoneContractActivity;
import com.eltavel.fitup.setup.model.ConfirmFriend;
import com.eltavel.fitup.setup.model.SendFriend;
import android.view.ViewGroup;
import com.eltavel.fitup.setup.activity.SendCareActivity;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.Manifest;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.setup.activity.LauncherActivity;
import com.eltavel.fitup.setup.activity.RankActivity;
import com.google.zxing.activity.CaptureActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.FitupServer;

/** Care requests between two users, their health views, labels, notes and deletion. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {
    /**
     * One server serves every test in the class, so accounts registered by earlier tests are still
     * on it when later tests run.
     */
    private static FitupServer server;
    private static int serial;
    /**
     * Replaced before each test by twoUsers(); tests that need a third account, such as the
     * contact tests, register it themselves with the same serial.
     */
    private UserInfoResultBean alice;
    private UserInfoResultBean bob;

    @BeforeClass
    public static void startServer() throws IOException {
        // Runs once before any test; if start throws IOException, the whole class fails before a
        // single test runs.
        server = new FitupServer();
        server.start(FitupServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void twoUsers() {
        // The serial must change before registering, otherwise a second test would try to register
        // the addresses of the first.
        serial++;
        alice = Users.register(server, "alice" + serial + "@mail.test", "Alice");
        bob = Users.register(server, "bob" + serial + "@mail.test", "Bob");
    }

    /**
     * Asserts that some screen was started and that it is of the given class, then builds that
     * activity from the very intent so its extras reach it, and settles before returning. The
     * intent is taken off Robolectric's queue, so each call consumes one start; a test that must
     * keep an intent as well (see the label test) peeks at it first.
     */
    static <T extends Activity> T next(Class<T> type) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The list is measured 720 px wide and at most 2000 px tall and laid out, so the
        // RecyclerView binds view holders even though the activity's own layout pass has not
        // placed it.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 2000);
        // A holder exists only for rows that fit in the 2000 px just laid out, so a position far
        // down a long list fails the assertion instead of returning a view.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return holder.itemView;
    }

    static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // An adapter that is not set yet counts as 0 rows, so an unloaded list reads as empty
        // instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Searches by id from AddCareActivity's search dialog; returns the result screen. */
    private CareSearchResultActivity search(String text) {
        CareActivity care = Robolectric.buildActivity(CareActivity.class).setup().get();
        settle();
        care.findViewById(R.id.ib_add_care).performClick();
        AddCareActivity add = next(AddCareActivity.class);
        add.findViewById(R.id.rl_search).performClick();
        // The search field is inside the dialog that the click showed, not in the activity, so it
        // is found through the most recent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_search);
        field.setText(text);
        // The keyboard's search action is sent after the text is set, as a user pressing search on
        // the keyboard would; the result screen is expected to be started by it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(CareSearchResultActivity.class);
    }

    /**
     * Sends a care request through the screens as the from user: searches the to user's id,
     * expects exactly one hit, taps its add button, types the message and sends. Finishing the
     * send screen is what the final assertion takes as the server having accepted the request.
     */
    private void request(UserInfoResultBean from, UserInfoResultBean to, String message) {
        Users.signIn(from);
        CareSearchResultActivity result = search(to.getUserID());
        // Exactly one hit is required; the search text is a full user id, so any other count fails
        // here.
        assertEquals(1, count(result, R.id.rcy_care));
        row(result, R.id.rcy_care, 0).findViewById(R.id.btn_add_care).performClick();
        SendCareActivity send = next(SendCareActivity.class);
        ((EditText) send.findViewById(R.id.et_care_request)).setText(message);
        send.findViewById(R.id.btn_care_send).performClick();
        settle();
        assertTrue("the send screen closes after the server took the request", send.isFinishing());
    }

    /**
     * Signs in who and accepts the single pending request of the rcy_argee list through the review
     * screen, returning the care screen it started from. A second pending request would fail the
     * count assertion.
     */
    private CareActivity accept(UserInfoResultBean who) {
        Users.signIn(who);
        CareActivity care = Robolectric.buildActivity(CareActivity.class).setup().get();
        settle();
        assertEquals(1, count(care, R.id.rcy_argee));
        row(care, R.id.rcy_argee, 0).findViewById(R.id.btn_agree).performClick();
        CareReviewActivity review = next(CareReviewActivity.class);
        review.findViewById(R.id.btn_accept).performClick();
        settle();
        return care;
    }

    /**
     * Asks the server for who's friend state, using that user's own id and session, and parses the
     * reply body as JSON. Callers read the "incoming" array for pending requests and the "friends"
     * array, whose entries carry "note" and "label".
     */
    private JsonObject friends(UserInfoResultBean who) {
        UserInfoRequestBean bean = new UserInfoRequestBean();
        bean.setUserID(who.getUserID());
        bean.setSessionID(who.getSessionID());
        AtomicReference<String> a = new AtomicReference<>();
        http().queryFriend(bean, into(a));
        return new Gson().fromJson(await(a), JsonObject.class);
    }

    /**
     * Uploads the same step total twice for today: once as a HALFHOUR_STEP record and once as the
     * day's summary, so the friend screens have both a half-hour record and a day total to read.
     */
    private void uploadSteps(UserInfoResultBean who, int steps) {
        HomeStepBean step = new HomeStepBean();
        step.setDataType("HALFHOUR_STEP");
        String today = DateUtil.getTodayDate();
        step.setDatestr(today);
        // Step records use seconds: DateUtil.getDate(today) / 1000 plus 9 * 3600 = 32400 seconds,
        // nine hours after the value getDate gives for today.
        step.setT(DateUtil.getDate(today) / 1000 + 9 * 3600);
        step.setStepValue(steps);
        UpdateStepBean bean = new UpdateStepBean();
        bean.setUserID(who.getUserID());
        bean.setSessionID(who.getSessionID());
        bean.setUserData(Collections.singletonList(step));
        AtomicReference<String> a = new AtomicReference<>();
        http().updateStepData(bean, into(a));
        // The step upload is awaited before the day upload is built, so the two requests run one
        // after the other.
        await(a);
        DayDataBean day = new DayDataBean();
        day.setDatestr(today);
        day.setSteps(steps);
        UploadDayDataRequestBean days = new UploadDayDataRequestBean();
        days.setUserID(who.getUserID());
        days.setSessionID(who.getSessionID());
        days.setData(new DayDataBean[]{day});
        AtomicReference<String> d = new AtomicReference<>();
        http().uploadDayData(days, into(d));
        await(d);
    }

    /** Opens the friend's health from the care list and reads the steps of the day, week and month tabs. */
    private String[] health(UserInfoResultBean viewer) {
        // The viewer must have exactly one cared friend; the count assertion guards the row 0
        // click below.
        Users.signIn(viewer);
        CareActivity care = Robolectric.buildActivity(CareActivity.class).setup().get();
        settle();
        assertEquals(1, count(care, R.id.rcy_cared));
        row(care, R.id.rcy_cared, 0).findViewById(R.id.rl_info).performClick();
        CareInfoActivity info = next(CareInfoActivity.class);
        String day = ((TextView) info.findViewById(R.id.tv_day_step_num)).getText().toString();
        // the friend's band reports no blood pressure: the section hides with its figures
        assertTrue("blood pressure hidden", !info.findViewById(R.id.tv_day_bp_num).isShown() && !info.findViewById(R.id.cdbv_bp).isShown());
        // After each tab click the test settles before reading that tab's figure, so the figure
        // read is the one the tab loaded.
        info.findViewById(R.id.rb_week).performClick();
        settle();
        String week = ((TextView) info.findViewById(R.id.tv_week_step_num)).getText().toString();
        info.findViewById(R.id.rb_month).performClick();
        settle();
        String month = ((TextView) info.findViewById(R.id.tv_month_step_num)).getText().toString();
        return new String[]{day, week, month};
    }

    @Test
    public void requestAcceptedThenEachSeesTheOthersDayWeekAndMonth() {
        // Distinct totals for the two users let each assertion tell whose steps a viewer sees.
        uploadSteps(alice, 4321);
        uploadSteps(bob, 1234);
        request(alice, bob, "hello");
        // After the request Bob holds exactly one pending request and no friend yet.
        assertEquals(1, friends(bob).getAsJsonArray("incoming").size());

        accept(bob);
        // Accepting makes the friendship mutual: both users' friend lists hold one entry.
        assertEquals(1, friends(bob).getAsJsonArray("friends").size());
        assertEquals(1, friends(alice).getAsJsonArray("friends").size());

        // Only today carries steps, so Bob expects Alice's 4321 on the day, week and month tabs
        // alike, and Alice expects Bob's 1234 in the same way.
        assertArrayEquals(new String[]{"4321", "4321", "4321"}, health(bob));
        assertArrayEquals(new String[]{"1234", "1234", "1234"}, health(alice));
    }

    /** Makes the two users friends through the server, as the request and review screens do. */
    private void befriend(UserInfoResultBean from, UserInfoResultBean to) {
        // The from user sends the request and the to user then confirms it with agree set, the
        // same two steps as request() and accept() but without any screen.
        SendFriend send = new SendFriend();
        send.setUserID(from.getUserID());
        send.setSessionID(from.getSessionID());
        send.setFriendID(to.getUserID());
        AtomicReference<String> a = new AtomicReference<>();
        http().sendFriend(send, into(a));
        await(a);
        ConfirmFriend confirm = new ConfirmFriend();
        confirm.setUserID(to.getUserID());
        confirm.setSessionID(to.getSessionID());
        confirm.setFriendID(from.getUserID());
        confirm.setAgree(true);
        AtomicReference<String> b = new AtomicReference<>();
        http().confirmFriend(confirm, into(b));
        await(b);
    }

    /**
     * Like health() but without the count check: it opens row 0 of the cared list and returns the
     * friend's health screen for the test to inspect.
     */
    private CareInfoActivity openFriend(UserInfoResultBean viewer) {
        Users.signIn(viewer);
        CareActivity care = Robolectric.buildActivity(CareActivity.class).setup().get();
        settle();
        row(care, R.id.rcy_cared, 0).findViewById(R.id.rl_info).performClick();
        return next(CareInfoActivity.class);
    }

    /** Uploads the functions that the user's band reports, as the app does after a sync. */
    private void reportFunctions(UserInfoResultBean who, String devFunc, long t) {
        com.eltavel.fitup.health.model.DevFunBean device = new com.eltavel.fitup.health.model.DevFunBean();
        device.setDataType("DEVICE");
        device.setDatestr(DateUtil.getTodayDate());
        // The caller passes t so the function report carries the same timestamp as the readings it
        // uploads next.
        device.setT(t);
        device.setDevFunc(devFunc);
        com.eltavel.fitup.health.model.UpdateDevFunBean devices = new com.eltavel.fitup.health.model.UpdateDevFunBean();
        devices.setUserID(who.getUserID());
        devices.setSessionID(who.getSessionID());
        devices.setUserData(Collections.singletonList(device));
        AtomicReference<String> d = new AtomicReference<>();
        http().updateDevFun(devices, into(d));
        await(d);
    }

    @Test
    public void friendsDaySpo2AverageLeavesOutRecordsWithOnlyARange() {
        befriend(alice, bob);
        String today = DateUtil.getTodayDate();
        // Seconds again: two hours, 7200 s, after the value getDate gives for today, the same t as
        // the function report.
        long t = DateUtil.getDate(today) / 1000 + 2 * 3600;
        reportFunctions(alice, "001", t); // the friend's band measures SpO2
        com.eltavel.fitup.health.model.HomeSpo2Bean oxygen = new com.eltavel.fitup.health.model.HomeSpo2Bean();
        oxygen.setDataType("SPO2");
        oxygen.setDatestr(today);
        oxygen.setT(t);
        oxygen.setOxygenValue(96);
        // The second record, one minute later, sets only a high and a low value and no oxygen
        // value, so it is a range-only record.
        com.eltavel.fitup.health.model.HomeSpo2Bean range = new com.eltavel.fitup.health.model.HomeSpo2Bean();
        range.setDataType("SPO2");
        range.setDatestr(today);
        range.setT(t + 60);
        range.setHighValue(98);
        range.setLowValue(94);
        com.eltavel.fitup.health.model.UpdateSpo2Bean spo2 = new com.eltavel.fitup.health.model.UpdateSpo2Bean();
        spo2.setUserID(alice.getUserID());
        spo2.setSessionID(alice.getSessionID());
        // Both records go up in one request, the plain reading first.
        spo2.setUserData(java.util.Arrays.asList(oxygen, range));
        AtomicReference<String> s = new AtomicReference<>();
        http().updateSpo2Data(spo2, into(s));
        await(s);

        CareInfoActivity info = openFriend(bob);
        // The shown value is the plain reading's 96 wrapped in the app's percent prefix and suffix
        // strings; the range-only record must not change it.
        assertEquals(info.getString(R.string.app_percent_pre) + 96 + info.getString(R.string.app_percent_suf),
                ((TextView) info.findViewById(R.id.tv_day_spo2_num)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void friendsDaySpo2CurveShowsWhenAnEmptySlotFollowsAnHourAfterTheLastReading() {
        befriend(alice, bob);
        com.eltavel.fitup.widget.CareDaySpo2View chart = openFriend(bob).findViewById(R.id.cdsv_spo2);
        // Measured and laid out at exactly 336 by 160 px so the chart's geometry matches the
        // bitmap it is drawn into.
        chart.measure(View.MeasureSpec.makeMeasureSpec(336, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 336, 160);
        // 95 % from 02:00 to 02:30, then an empty slot at 03:30
        long day = DateUtil.getDate(DateUtil.getTodayDate());
        java.util.List<com.eltavel.fitup.health.model.Spo2StatisticsBean> slots = new java.util.ArrayList<>();
        for (int slot : new int[]{12, 13, 14, 15, 21}) {
            com.eltavel.fitup.health.model.Spo2StatisticsBean bean = new com.eltavel.fitup.health.model.Spo2StatisticsBean();
            // Slots are ten minutes apart in milliseconds: slot 12 is 12 * 600,000 = 7,200,000 ms,
            // two hours after the day start.
            bean.setTime(day + slot * 600_000L);
            // Slot 21 gets an average of 0, the empty slot; slots 12 to 15 get 95.
            bean.setAvgSpo2(slot == 21 ? 0 : 95);
            slots.add(bean);
        }
        chart.setData(slots, 0, false);
        Bitmap bitmap = Bitmap.createBitmap(336, 160, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        float dp = chart.getResources().getDisplayMetrics().density;
        // Worked example: with a density of 1, x = 35 + 13.5 * (336 - 40) / 41 = 35 + 97.46,
        // truncated to 132, halfway between the positions of the 02:10 and 02:20 slots.
        int x = (int) (35 * dp + 13.5f * (336 - 40 * dp) / 41);
        boolean line = false;
        // Every pixel of that column is scanned and one exact match of the day SpO2 colour is
        // enough; the column's other pixels may be any colour.
        for (int y = 0; y < 160; y++) {
            line |= bitmap.getPixel(x, y) == app().getColor(R.color.nor_cl_spo2_day_spo2);
        }
        assertTrue("the line between 02:10 and 02:20 is drawn", line);
    }

    @Test
    public void friendsDayBpAxisLabelsStandAtTheirValuesOnTheChartsScale() {
        befriend(alice, bob);
        String today = DateUtil.getTodayDate();
        // Nine hours after the day's start value, in seconds, shared by the function report and
        // the reading.
        long t = DateUtil.getDate(today) / 1000 + 9 * 3600;
        reportFunctions(alice, "01", t); // the friend's band measures blood pressure
        com.eltavel.fitup.health.model.HomeBpBean bp = new com.eltavel.fitup.health.model.HomeBpBean();
        bp.setDataType("BP");
        bp.setDatestr(today);
        bp.setT(t);
        bp.setSystolic(124);
        bp.setDiastolic(80);
        com.eltavel.fitup.health.model.UpdateBPBean bps = new com.eltavel.fitup.health.model.UpdateBPBean();
        bps.setUserID(alice.getUserID());
        bps.setSessionID(alice.getSessionID());
        bps.setUserData(Collections.singletonList(bp));
        AtomicReference<String> b = new AtomicReference<>();
        http().updateBPData(bps, into(b));
        await(b);

        CareInfoActivity info = openFriend(bob);
        // The day figure shows the single reading as systolic/diastolic.
        assertEquals("124/80", ((TextView) info.findViewById(R.id.tv_day_bp_num)).getText().toString());
        // the axis beside the chart runs from 180 at the top to 30 at the bottom
        java.util.Map<String, Float> at = new java.util.HashMap<>();
        // A Canvas subclass that only records the y of each text the left axis view draws, keyed
        // by the text, so a label drawn twice keeps its last position.
        info.findViewById(R.id.blv_left).draw(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                at.put(text, y);
            }
        });
        // Each label's y, measured from the 180 label as a share of the 180-to-30 distance, must
        // be (180 - value) / 150: 120 gives 0.4, 80 gives 0.667 and 60 gives 0.8.
        for (int value : new int[]{120, 80, 60}) {
            assertEquals(value + " on the scale", (180 - value) / 150f,
                    (at.get("" + value) - at.get("180")) / (at.get("30") - at.get("180")), 0.005f);
        }
    }

    @Test
    public void touchingADotOfTheFriendsHrvShowsItsValues() {
        befriend(alice, bob);
        String today = DateUtil.getTodayDate();
        // Two hours after the day's start value, in seconds; 02:00 is what the touch below aims
        // at.
        long t = DateUtil.getDate(today) / 1000 + 2 * 3600;
        reportFunctions(alice, "0001", t); // the friend's band measures HRV
        com.eltavel.fitup.health.model.HomeHrvBean hrv = new com.eltavel.fitup.health.model.HomeHrvBean();
        hrv.setDataType("HRV");
        hrv.setDatestr(today);
        hrv.setT(t);
        hrv.setHrvValue(80);
        com.eltavel.fitup.health.model.UpdateHrvBean hrvs = new com.eltavel.fitup.health.model.UpdateHrvBean();
        hrvs.setUserID(alice.getUserID());
        hrvs.setSessionID(alice.getSessionID());
        hrvs.setUserData(Collections.singletonList(hrv));
        AtomicReference<String> h = new AtomicReference<>();
        http().updateHrvData(hrvs, into(h));
        await(h);

        CareInfoActivity info = openFriend(bob);
        View chart = info.findViewById(R.id.cdhv_hrv);
        float dp = chart.getResources().getDisplayMetrics().density;
        // The chart's width less 14 dp is split into 21 equal slots; the width is read from the
        // chart as the activity laid it out.
        float slot = (chart.getWidth() - 14 * dp) / 21;
        // 02:00 is the seventh 20-minute slot; the finger lands on the right half of its dot
        float x = 7 * dp + slot * 6.5f + 3 * dp;
        // The touch lands at the chart's vertical middle; only its x picks the slot.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        // The chart is drawn once into an off-screen bitmap after the touch, and the buoy views
        // are checked only after that draw.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_day_hrv_buoys).getVisibility());
        // The single reading of 80 is what the buoy shows as its value.
        assertEquals("80", ((TextView) info.findViewById(R.id.tv_max_hrv_value)).getText().toString());
    }

    @Test
    public void touchingAnHourWithoutRatesAfterOneWithRatesShowsNoValue() {
        befriend(alice, bob);
        String today = DateUtil.getTodayDate();
        com.eltavel.fitup.health.model.HomeRateBean rate = new com.eltavel.fitup.health.model.HomeRateBean();
        rate.setDataType("HALFHOUR_HB");
        rate.setDatestr(today);
        // 8 * 3600 = 28800 seconds, 08:00, which is ten-minute slot 48.
        rate.setT(DateUtil.getDate(today) / 1000 + 8 * 3600);
        rate.setHeartValue(95);
        com.eltavel.fitup.health.model.UpdateRateBean rates = new com.eltavel.fitup.health.model.UpdateRateBean();
        rates.setUserID(alice.getUserID());
        rates.setSessionID(alice.getSessionID());
        rates.setUserData(Collections.singletonList(rate));
        AtomicReference<String> r = new AtomicReference<>();
        http().updateRateData(rates, into(r));
        await(r);
        // the viewer chose the ten-minute heart-rate chart on the heart-rate screen
        com.eltavel.fitup.utils.SpUtil.setRateStyle(app(), 0);

        CareInfoActivity info = openFriend(bob);
        View chart = info.findViewById(R.id.cdrv_rate);
        float dp = chart.getResources().getDisplayMetrics().density;
        // The chart's width less 28 dp is split into 143 steps, one per gap between 144 ten-minute
        // slots.
        float slot = (chart.getWidth() - 28 * dp) / 143;
        java.util.List<String> texts = new java.util.ArrayList<>();
        // The canvas still draws into a real bitmap but also records every text drawn on it, which
        // is how the test sees whether a value label appeared.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        };
        // 08:00 is ten-minute slot 48 and holds the rate; 16:00, slot 96, holds none
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 26.5f * dp + slot * 48.5f, chart.getHeight() / 2f, 0));
        chart.draw(canvas);
        // The unit text "bpm" stands for a drawn rate value: if it was drawn, a value was shown.
        assertTrue("the touched rate is shown", texts.contains("bpm"));
        // The record is emptied so the second check sees only what the second draw produced; the
        // same canvas is reused.
        texts.clear();
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 26.5f * dp + slot * 96.5f, chart.getHeight() / 2f, 0));
        chart.draw(canvas);
        assertTrue("no rate is shown for an hour without one", !texts.contains("bpm"));
    }

    @Test
    public void labelAndNoteOfAFriendAreStoredOnTheServer() {
        befriend(alice, bob);
        CareInfoActivity info = openFriend(bob);
        info.findViewById(R.id.ib_share).performClick();
        CareSettingActivity setting = next(CareSettingActivity.class);
        setting.findViewById(R.id.rl_label).performClick();
        // Peeking keeps the intent on the queue for next() while holding a copy, needed later to
        // hand the label screen's result back.
        Intent toLabels = shadowOf(app()).peekNextStartedActivity();
        LabelEditActivity labels = next(LabelEditActivity.class);
        EditText field = (EditText) ((ViewGroup) labels.findViewById(R.id.fl_label)).getChildAt(0);
        field.setText("family");
        // The done action is sent as the keyboard would after typing the label, before the
        // complete button is pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        labels.findViewById(R.id.ib_comple).performClick();
        settle();
        assertTrue(labels.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller by itself; this
        // hands the label screen's result code and intent to the settings screen, matched by the
        // intent that started it.
        shadowOf(setting).receiveResult(toLabels, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        ((EditText) setting.findViewById(R.id.et_note)).setText("Mum");
        // Pressing complete on the settings screen sends the label and note; finishing follows.
        setting.findViewById(R.id.ib_comple).performClick();
        settle();
        assertTrue(setting.isFinishing());

        // Bob's only friend entry must carry the note typed in the settings screen and the label
        // typed in the label screen.
        JsonObject friend = friends(bob).getAsJsonArray("friends").get(0).getAsJsonObject();
        assertEquals("Mum", friend.get("note").getAsString());
        assertEquals("family", friend.get("label").getAsString());
    }

    @Test
    public void dayTabAfterPagingBackShowsTodayAgain() {
        uploadSteps(alice, 4321);
        befriend(alice, bob);
        CareInfoActivity info = openFriend(bob);
        // Pages the date back once; choosing the day tab afterwards is expected to show today's
        // 4321 again, not the paged date.
        info.findViewById(R.id.ib_date_pre2).performClick();
        settle();
        info.findViewById(R.id.rb_day2).performClick();
        settle();
        assertEquals("4321", ((TextView) info.findViewById(R.id.tv_day_step_num)).getText().toString());
    }

    @Test
    public void myMonthStepsBackTwiceQuicklyAndPadsTheRateAxesOnce() throws Exception {
        Users.signIn(alice);
        // the user's own row of the care list opens this screen so
        com.eltavel.fitup.setup.model.FriendInfo me = new com.eltavel.fitup.setup.model.FriendInfo();
        me.setUserID(alice.getUserID());
        // The screen is built directly with isLocal set and the user's own FriendInfo as "cared",
        // the extras it gets from the user's own row.
        CareInfoActivity info = Robolectric.buildActivity(CareInfoActivity.class, new Intent(app(), CareInfoActivity.class)
                .putExtra("isLocal", true).putExtra("cared", me)).setup().get();
        settle();
        info.findViewById(R.id.rb_month2).performClick();
        settle();
        // two quick taps: both months' loads finish before either result reaches the page
        info.findViewById(R.id.ib_date_pre2).performClick();
        info.findViewById(R.id.ib_date_pre2).performClick();
        // A real 1500 ms pause lets both loads run before settle() delivers what they posted, so
        // both results arrive together.
        Thread.sleep(1500);
        settle();
        // an empty month's (and week's) axis 100..60 is padded once, to 120..40
        for (int id : new int[]{R.id.cmrv_rate, R.id.cwrv_rate}) {
            View chart = info.findViewById(id);
            // max is a private field of each chart, read by reflection; renaming it makes this
            // test throw NoSuchFieldException.
            java.lang.reflect.Field max = chart.getClass().getDeclaredField("max");
            max.setAccessible(true);
            assertEquals(120, max.getInt(chart));
        }
    }

    @Test
    public void myDayStepsBackTwiceQuicklyAndShowsTheSpo2OfTheDayReached() throws Exception {
        Users.signIn(alice);
        // Alice is also set as UserManager's current user, on top of signing in.
        com.eltavel.fitup.common.UserManager.getInstance(app()).setUirb(alice);
        // the band measured SpO2 all day yesterday (144 slots to load), the night only the day before (42)
        String[] days = {DateUtil.getDateByDate(DateUtil.getTodayDate(), -1), DateUtil.getDateByDate(DateUtil.getTodayDate(), -2)};
        for (int i = 0; i < 2; i++) {
            String day = days[i];
            com.eltavel.fitup.health.model.DevFunBean fun = new com.eltavel.fitup.health.model.DevFunBean();
            fun.setDatestr(day);
            // Each day gets its own function string, different for yesterday and the day before.
            fun.setDevFunc(i == 0 ? "0010001" : "0010000");
            // Function and SpO2 records are written to the local database through the DAOs rather
            // than uploaded.
            new com.eltavel.fitup.health.dao.DevFuncDao(app()).save(fun);
            com.eltavel.fitup.health.model.HomeSpo2Bean spo2 = new com.eltavel.fitup.health.model.HomeSpo2Bean();
            spo2.setDatestr(day);
            // Here t is in milliseconds: the day's start value plus 3,600,000 ms, one hour in.
            spo2.setT(DateUtil.getDate(day) + 3600_000L);
            spo2.setOxygenValue(97);
            new com.eltavel.fitup.health.dao.Spo2Dao(app()).insert(spo2);
        }
        com.eltavel.fitup.setup.model.FriendInfo me = new com.eltavel.fitup.setup.model.FriendInfo();
        me.setUserID(alice.getUserID());
        CareInfoActivity info = Robolectric.buildActivity(CareInfoActivity.class, new Intent(app(), CareInfoActivity.class)
                .putExtra("isLocal", true).putExtra("cared", me)).setup().get();
        settle();
        info.findViewById(R.id.rb_day2).performClick();
        settle();
        // two quick taps: yesterday's longer load ends last but must not reach the day shown
        info.findViewById(R.id.ib_date_pre2).performClick();
        info.findViewById(R.id.ib_date_pre2).performClick();
        Thread.sleep(1500);
        settle();
        View chart = info.findViewById(R.id.cdsv_spo2);
        // fullHour is private and read by reflection; false is what the day before's smaller set
        // of slots is expected to leave.
        java.lang.reflect.Field fullHour = chart.getClass().getDeclaredField("fullHour");
        fullHour.setAccessible(true);
        assertTrue("the chart holds the day before's hourly slots", !fullHour.getBoolean(chart));
    }

    @Test
    public void deletingAFriendEmptiesTheListAndTheServer() {
        befriend(alice, bob);
        Users.signIn(bob);
        CareActivity care = Robolectric.buildActivity(CareActivity.class).setup().get();
        settle();
        assertEquals(1, count(care, R.id.rcy_cared));
        // Deleting row 0 must clear both the shown list and the server's list, checked in that
        // order.
        row(care, R.id.rcy_cared, 0).findViewById(R.id.btn_delete).performClick();
        settle();
        assertEquals(0, count(care, R.id.rcy_cared));
        assertEquals(0, friends(bob).getAsJsonArray("friends").size());
    }

    @Test
    public void searchForAnUnknownIdShowsTheEmptyMessage() {
        Users.signIn(alice);
        // The text matches no account, so the search returns no hits.
        CareSearchResultActivity result = search("no-such-id");
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_empty).getVisibility());
        // The list is made INVISIBLE, not GONE, while the empty message shows.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.rcy_care).getVisibility());
    }

    /** The phone's address book: answers the contacts query with the rows a test put in. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static and shared by all tests; each contact test assigns it before opening the contacts
         * screen, and it keeps that value afterwards.
         */
        static String[][] contacts = {};

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order and returns every row in two columns,
         * name then number; a row without exactly two values makes MatrixCursor.addRow throw
         * IllegalArgumentException.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] contact : contacts) {
                rows.addRow(contact);
            }
            return rows;
        }
        /**
         * The remaining operations change nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Alice opens care, add, phone contacts: the contact list of PhoneBook.contacts. */
    private PhoneContractActivity openPhoneContacts() {
        // Registers PhoneBook under the contacts authority, so contacts queries made during the
        // test reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // READ_CONTACTS is granted beforehand, so the contacts path runs with the permission
        // already held.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Users.signIn(alice);
        CareActivity care = Robolectric.buildActivity(CareActivity.class).setup().get();
        settle();
        care.findViewById(R.id.ib_add_care).performClick();
        next(AddCareActivity.class).findViewById(R.id.rl_contract).performClick();
        // Settles up to 20 times until some activity start is queued; if none is, next() fails its
        // assertion below.
        for (int i = 0; i < 20 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            settle();
        }
        return next(PhoneContractActivity.class);
    }

    @Test
    public void phoneContactsAreListedUnderTheirLetterAndOneGetsARequest() {
        // Carol's account is the digits plus the serial, for example 13800138005 for serial 5,
        // while the phone book lists "138 0013-8005" with a space and a dash; the request is
        // expected to reach her all the same.
        UserInfoResultBean carol = Users.register(server, "1380013800" + serial, "Carol");
        PhoneBook.contacts = new String[][]{{"Carol", "138 0013-800" + serial}};
        PhoneContractActivity list = openPhoneContacts();
        // Row 1 is the "C" letter heading and row 2 holds Carol under it.
        assertEquals("C", ((TextView) row(list, R.id.rcy_contract, 1).findViewById(R.id.tv_label)).getText().toString());
        View contact = row(list, R.id.rcy_contract, 2);
        assertEquals("Carol", ((TextView) contact.findViewById(R.id.tv_name)).getText().toString());
        contact.findViewById(R.id.btn_add_care).performClick();
        SendCareActivity send = next(SendCareActivity.class);
        send.findViewById(R.id.btn_care_send).performClick();
        settle();
        assertTrue(send.isFinishing());
        // The request reaches Carol's account on the server as one pending request.
        assertEquals(1, friends(carol).getAsJsonArray("incoming").size());
    }

    @Test
    public void twoPhoneContactsWithTheSameNameCanEachGetARequest() {
        // Two accounts with the same name differ only by number.
        UserInfoResultBean first = Users.register(server, "1390013900" + serial, "Carol");
        UserInfoResultBean second = Users.register(server, "1370013700" + serial, "Carol");
        PhoneBook.contacts = new String[][]{{"Carol", "1390013900" + serial}, {"Carol", "1370013700" + serial}};
        PhoneContractActivity list = openPhoneContacts();
        // Both contacts sit under the one "C" heading, at positions 2 and 3, and each gets its own
        // request.
        for (int position = 2; position <= 3; position++) {
            row(list, R.id.rcy_contract, position).findViewById(R.id.btn_add_care).performClick();
            next(SendCareActivity.class).findViewById(R.id.btn_care_send).performClick();
            settle();
        }
        // Each account holds exactly one pending request, so neither request went to the other
        // Carol.
        assertEquals(1, friends(first).getAsJsonArray("incoming").size());
        assertEquals(1, friends(second).getAsJsonArray("incoming").size());
    }

    /** The settings page of MainActivity, as a signed-in user reaches it from the start, opens care, "my home", ranking and the scanner. */
    @Test
    public void settingsPageOpensCareRankAndScanner() {
        Users.signIn(alice);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Advances the main looper four seconds, so anything the launcher scheduled within that
        // time runs before the next screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = next(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        settle();
        // Screens started while the main screen came up are discarded, so each next() below sees
        // only the start its click caused.
        shadowOf(app()).clearNextStartedActivities();

        main.findViewById(R.id.rb_care).performClick();
        CareActivity care = next(CareActivity.class);
        row(care, R.id.rcy_sub, 0).findViewById(R.id.rl_info).performClick();
        // The started intent is only inspected, not built; isLocal true marks it as the user's own
        // home.
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(CareInfoActivity.class.getName(), home.getComponent().getClassName());
        assertTrue("my home", home.getBooleanExtra("isLocal", false));

        main.findViewById(R.id.rb_rank).performClick();
        next(RankActivity.class);

        // With CAMERA granted, the scan button is expected to be visible and to start the scanner.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_scan).getVisibility());
        main.findViewById(R.id.ib_scan).performClick();
        Intent scan = shadowOf(app()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A default of -1 tells a missing "type" extra apart from the expected 0.
        assertEquals(0, scan.getIntExtra("type", -1));
    }
}
