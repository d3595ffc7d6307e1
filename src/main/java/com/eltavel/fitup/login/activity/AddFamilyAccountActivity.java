/*
 * Collects a new family member's profile (name, avatar, gender, birthday, height, weight, skin
 * swatch and daily goals) through picker dialogs that are each built on first use, then saves it
 * and moves straight into a Bluetooth scan for a device to pair. Each dialog writes its picker
 * text into select* fields, and only its confirm button copies them into the typed values
 * (mWeight, mHeight, targetStep and so on) and the summary TextViews. Saving goes to the server
 * through updateUserInfo when type is 1 and a logged-in result exists, and otherwise to the local
 * SubUserInfoDao through setVisit. Both paths then call disconnect and checkLocationPromission.
 * Scan results flow from scanListener through compareDevice into devices2, then into devices,
 * which backs the pager adapter.
 */
package com.eltavel.fitup.login.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.activity.DeviceScanActivity;
import com.eltavel.fitup.device.activity.DeviceTypeInfoActivity;
import com.eltavel.fitup.device.comparator.MyComparator;
import com.eltavel.fitup.device.comparator.MyComparator2;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.DeviceScanBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.setup.adapter.DeviceTypeAdapter;
import com.eltavel.fitup.setup.model.UpdateAvatarBean;
import com.eltavel.fitup.setup.model.UpdateAvatarResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.ScaleTransformer;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.TipDialog;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AddFamilyAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this activity, including the callbacks of the scan
     * listener and the HTTP requests.
     */
    private final String tag = "AddFamilyAccountActivity";

    /**
     * Blur radius used by showAvatar when it draws a blurred copy of the new avatar into
     * iv_avatar_bg behind the round image.
     */
    private final float radius = 25f;

    /**
     * Read from the "type" intent extra and 0 when the extra is absent; startExpore treats 1 as
     * the server-backed path when a logged-in result also exists, and any other value as the local
     * visitor path.
     */
    private int type;
    /**
     * Ids of the sub-user this form edits, taken from the intent together with subSessionID below.
     * The back button deletes this sub-user on the server, and the avatar, profile and weight
     * requests are all sent under these ids rather than the parent account's.
     */
    private String subUserID;
    private String subSessionID;

    private RelativeLayout rl_blur_bg;

    private PercentRelativeLayout rl_result;

    private FrameLayout fl_result;

    private ImageButton ib_back;
    private ImageButton ib_back2;

    private LinearLayout ll_def;

    private Button btn_to_pair;

    private RoundedImageView riv_avatar;

    private ImageView iv_avatar_bg;

    private RelativeLayout rl_user_name, rl_gender, rl_birthday, rl_weight, rl_height, rl_step_goal, rl_calories_goal, rl_sleep_goal, rl_weak_goal, rl_weight_goal, rl_skin;
    private TextView tv_user_id, tv_nick_name, tv_gender_value, tv_birthday_value, tv_weight_value, tv_height_value, tv_step_goal, tv_calories_goal, tv_sleep_goal, tv_weak_goal, tv_weight_goal_value;

    /**
     * Birthday picker values kept as zero-padded strings; initData joins them for the first
     * birthday text, and the calendar dialog updates them as the wheels move and joins them again
     * as year-month-day on confirm.
     */
    private String selectYear = "1990";
    private String selectMonth = "01";
    private String selectDay = "01";
    /**
     * Trimmed name confirmed in the name dialog. btn_to_pair refuses to continue while it is null
     * or empty, and setVisit still falls back to "User" for the same case.
     */
    private String selectName;
    /**
     * Starts false, so the gender row first reads female; the gender dialog sets it, and setUser
     * and setVisit turn it into "MALE" or "FEMALE".
     */
    private boolean isMale=false;

    /**
     * Whole and tenth parts picked in the metric height dialog; confirming concatenates them, so
     * "172" and ".5" become 172.5.
     */
    private String selectHeight = "160";
    private String selectHeight2 = ".0";
    /**
     * Foot and inch values of the imperial height dialog; initData also uses them for the first
     * imperial height text.
     */
    private String selectHeightFoot = "3",selectHeightInch = "5";
    /**
     * Weight picker parts in the display unit, kilograms or pounds; they are converted to
     * kilograms only when the weight dialog is confirmed.
     */
    private String selectWeight = "50";
    private String selectWeight2 = ".0";
    private String selectTargetWeight = "50.0";
    /**
     * Whole and tenth parts of the goal weight picker; showTargetDialog sets both each time it
     * opens, so they are never null once the dialog has been used.
     */
    private String selectTarget;
    private String selectTarget2;
    /**
     * Last values reported by the step, calorie and sleep pickers; the confirm buttons parse them
     * with Integer.parseInt into targetStep, targetKcal and targetSleepPeriod.
     */
    private String selectStep = "10000";
    private String selectKcal = "1000";
    private String selectPeriod = "5";
    /**
     * Wake-up picker text as two-digit strings; confirming parses them into upHour and upMinute
     * and shows them joined with a colon.
     */
    private String selectHour = "06";
    private String selectMinute = "30";

    /**
     * Text of the current gender picker entry, compared with the localised male string when the
     * gender dialog is confirmed.
     */
    private String selectGender;

    /**
     * Body weight always kept in kilograms; on imperial units the weight dialog converts the
     * confirmed pound value back with parselb2kg before storing it here.
     */
    private float mWeight = 50.0f;
    /**
     * Height always kept in centimetres; the imperial dialog converts feet and inches into it and
     * rounds to one decimal.
     */
    private float mHeight = 160.0f;

    /**
     * Goal weight in kilograms, kept and converted the same way as mWeight.
     */
    private float targetWeight = 50.0f;

    /**
     * Built on the first avatar tap and reused afterwards; its callbacks start the camera or
     * gallery flow once the needed runtime permissions are in place.
     */
    private PhotoShellDialog photoDialog;
    /**
     * Uri the camera writes its photo into and the crop step later reads from; a FileProvider Uri
     * on Android N and newer, a plain file Uri before that.
     */
    private Uri photoShareUri;
    /**
     * Server path of the uploaded avatar returned by updateAvatar; only setUser sends it, so
     * visitors never use it.
     */
    private String photoPath;
    /**
     * Crop output file; the crop result branch of onActivityResult decodes this file into the
     * avatar bitmap.
     */
    private File outputFile;
    /**
     * Local path of the crop output, recorded as the photo of visitor profiles in setVisit.
     */
    private String avatarPath;

    /**
     * MyHandler instance used for the delayed keyboard show and hide and for the delayed jump to
     * the main screen.
     */
    private Handler handler;

    private Dialog nameDialog;
    private EditText et_name;
    private ImageButton ib_clean;

    private Dialog genderDialog;
    private SlidePickerView spv_gender;

    private SlidePickerView spv_height_foot,spv_height_inch;

    private Dialog heightDialog2,heightDialog;
    private SlidePickerView spv_height, spv_height2;

    private Dialog weightDialog;
    private SlidePickerView spv_weight, spv_weight2;

    private Dialog targetDialog;
    private SlidePickerView spv_target, spv_target2;

    private Dialog candlarDialog,skinDialog,skinInfoDialog;
    private SlidePickerView spv_year, spv_month, spv_day;

    /**
     * Created on first save in setVisit or updateUserInfo; each save deletes the old row for the
     * sub-session before inserting the new one.
     */
    private SubUserInfoDao uDao;

    /**
     * Created on first save; each save adds a weight record dated today.
     */
    private WeightListDao wld;

    /**
     * Read once in initData from SpUtil; it picks metric or imperial dialogs, ranges and display
     * strings for the whole life of this screen.
     */
    private boolean isMetric;

    /**
     * Step goal dialog; like the calorie and sleep dialogs it is shown inside the build branch on
     * first use and only reselected on later calls.
     */
    private Dialog dialog;
    private SlidePickerView spv_step;

    /**
     * Confirmed step goal with its starting value; setUser and setVisit copy it into the saved
     * profile together with the calorie and sleep goals below.
     */
    private int targetStep = 10000;

    private Dialog kcalDialog;
    private SlidePickerView spv_kcal;

    private int targetKcal = 1000;
    private Dialog sleepDialog;

    private SlidePickerView spv_sleep;

    private int targetSleepPeriod = 5;

    /**
     * Confirmed wake-up time as ints, parsed from the picker strings and copied into the saved
     * profile.
     */
    private int upHour=6,upMinute=30;
    private SlidePickerView spv_start_hour,spv_start_min;
    private Dialog startDialog;

    private RelativeLayout rl_viewPager;
    private ViewPager vp_device;
    private ImageView iv_progress;
    private ImageButton ib_re_search;
    /**
     * Dialog that explains the need for location access before the system permission request;
     * built once in showLocationDialog.
     */
    private TipDialog locationDialog;

    /**
     * Pager adapter over devices; its click and help callbacks are set in initData.
     */
    private DeviceTypeAdapter adapter;
    /**
     * True from startScanDevice until the scan listener reports stop or cancel, or stopScan runs;
     * scanDevice2 and the re-search button show a toast instead of starting a second scan while it
     * is set.
     */
    private boolean isScan;
    /**
     * True while the blurred scan overlay is visible, so startScan builds the overlay only once
     * per showing; the second back button clears it.
     */
    private boolean showFlag;
    /**
     * Time in ms of the last copy of devices2 into devices; it starts at 0, so the first device
     * found always refreshes the pager.
     */
    private long lastInvalidateT;
    /**
     * List the adapter draws; it is only ever cleared and refilled from devices2 followed by
     * notifyDataSetChanged, so the pager sees whole snapshots.
     */
    private List<DeviceScanBean> devices;
    /**
     * Working list of grouped scan results that compareDevice edits as devices are found;
     * startScanDevice creates it or empties it before each scan.
     */
    private List<DeviceScanBean> devices2;
    /**
     * comparator orders the groups in devices2 and comparator2 orders the devices inside one
     * group; their exact ordering rules live in those classes.
     */
    private MyComparator comparator;
    private MyComparator2 comparator2;
    /**
     * Callbacks handed to DeviceOptManager.startScan, built once in initData and reused by every
     * scan.
     */
    private DeviceScanListener scanListener;

    /**
     * Shows the confirmed skin swatch on the main form; the confirm handler clears it when
     * skinType is 0.
     */
    private ImageView iv_skin;

    /**
     * Help pages opened by the adapter's help action, one for each supported language prefix;
     * onHelp uses the English one for any other language.
     */
    private final String COMMON_PROBLEM_ZH = "http://www.help-center.example/p-218.html";
    private final String COMMON_PROBLEM_EN = "http://www.help-center.example/p-242.html";
    private final String COMMON_PROBLEM_JA = "http://www.help-center.example/p-256.html";
    private final String COMMON_PROBLEM_DE = "http://www.help-center.example/p-270.html";
    private final String COMMON_PROBLEM_FR = "http://www.help-center.example/p-283.html";
    private final String COMMON_PROBLEM_IT = "http://www.help-center.example/p-297.html";
    private final String COMMON_PROBLEM_ES = "http://www.help-center.example/p-310.html";

    /**
     * Swatch buttons from the skin dialog layout; ib_skinN stands for skinType N and shows the
     * drawable color_(7-N), so ib_skin1 uses color_6.
     */
    private ImageButton ib_skin1,ib_skin2,ib_skin3,ib_skin4,ib_skin5,ib_skin6;

    /**
     * 0 means no swatch chosen; 1 to 6 follow the swatch buttons, and setSkin turns them into hex
     * color strings for the saved profile.
     */
    private int skinType=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        // Status bar color comes from the skin manager's color resource, and swipe-back is
        // switched off through the base activity so the form only closes through its buttons.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        // Order matters: getData fills type and the ids first, initData writes text into the views
        // that initView found, and addListener needs the same views to exist.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Copies the launch extras into fields; without an intent the fields keep their defaults, type
     * 0 and null ids.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            subUserID = intent.getStringExtra("subUserID");
            subSessionID = intent.getStringExtra("subSessionID");
        }
    }

    /**
     * Binds every view field of the activity_add_account layout; views inside dialogs are looked
     * up later, when each dialog is first built.
     */
    private void initView() {
        ll_def = (LinearLayout) findViewById(R.id.ll_def);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        iv_avatar_bg = (ImageView) findViewById(R.id.iv_avatar_bg);
        riv_avatar = (RoundedImageView) findViewById(R.id.riv_avatar);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        rl_user_name = (RelativeLayout) findViewById(R.id.rl_user_name);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        tv_gender_value = (TextView) findViewById(R.id.tv_gender_value);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        tv_birthday_value = (TextView) findViewById(R.id.tv_birthday_value);
        rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
        tv_weight_value = (TextView) findViewById(R.id.tv_weight_value);
        rl_height = (RelativeLayout) findViewById(R.id.rl_height);
        tv_height_value = (TextView) findViewById(R.id.tv_height_value);
        rl_skin = (RelativeLayout) findViewById(R.id.rl_skin);
        iv_skin = (ImageView) findViewById(R.id.iv_skin);
        rl_step_goal = (RelativeLayout) findViewById(R.id.rl_step_goal);
        tv_step_goal = (TextView) findViewById(R.id.tv_step_goal);
        rl_calories_goal = (RelativeLayout) findViewById(R.id.rl_calories_goal);
        tv_calories_goal = (TextView) findViewById(R.id.tv_calories_goal);
        rl_weight_goal = (RelativeLayout) findViewById(R.id.rl_weight_goal);
        tv_weight_goal_value = (TextView) findViewById(R.id.tv_weight_goal_value);
        rl_sleep_goal = (RelativeLayout) findViewById(R.id.rl_sleep_goal);
        tv_sleep_goal = (TextView) findViewById(R.id.tv_sleep_goal);
        rl_weak_goal = (RelativeLayout) findViewById(R.id.rl_weak_goal);
        tv_weak_goal = (TextView) findViewById(R.id.tv_weak_goal);

        btn_to_pair = (Button) findViewById(R.id.btn_to_pair);

        fl_result = (FrameLayout) findViewById(R.id.fl_result);
        rl_blur_bg = (RelativeLayout) findViewById(R.id.rl_blur_bg);
        ib_back2 = (ImageButton) findViewById(R.id.ib_back2);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        ib_re_search = (ImageButton) findViewById(R.id.ib_re_search);

        vp_device = (ViewPager) findViewById(R.id.vp_device);
        rl_result = (PercentRelativeLayout) findViewById(R.id.rl_result);
        rl_viewPager = (RelativeLayout) findViewById(R.id.rl_viewPager);
    }

    /**
     * Creates the handler, fills the summary rows with the starting values, and wires the device
     * pager and the scan listener; it does not start a scan itself.
     */
    private void initData() {
        handler = new MyHandler(this);
        isMetric = SpUtil.getMertricSystem(getApplicationContext());
        if(isMale){
            tv_gender_value.setText(getString(R.string.app_male));
        }else{
            tv_gender_value.setText(getString(R.string.app_female));
        }
        String birth = selectYear + "-" + selectMonth + "-" + selectDay;
        tv_birthday_value.setText(birth);
        // Metric shows the raw floats, for example 160.0; imperial converts kilograms to pounds
        // rounded to one decimal and leaves the text empty when the weight is zero.
        if (isMetric) {
            tv_height_value.setText(mHeight + "");
            tv_weight_value.setText(mWeight + "");
            tv_weight_goal_value.setText(targetWeight+"");
        } else {
            tv_height_value.setText(selectHeightInch + "'"+selectHeightFoot+"''");
            tv_weight_value.setText(mWeight == 0 ? "" : (FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(mWeight)) + ""));
            tv_weight_goal_value.setText(targetWeight == 0 ? "" : (FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(targetWeight)) + ""));
        }
        // Goals show as plain numbers and the wake-up time as the two padded strings joined by a
        // colon.
        tv_step_goal.setText(targetStep + "");
        tv_calories_goal.setText(targetKcal + "");
        tv_sleep_goal.setText(targetSleepPeriod + "");
        tv_weak_goal.setText(selectHour+":"+selectMinute);

        // The adapter holds the same devices list object, so any later change to devices followed
        // by notifyDataSetChanged redraws the pager.
        comparator = new MyComparator();
        comparator2 = new MyComparator2();
        devices = new ArrayList<>();
        adapter = new DeviceTypeAdapter(this, devices);
        adapter.setListener(new DeviceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An empty list only shows a toast; a tapped position inside the list opens
                // DeviceTypeInfoActivity for that device group with type 3 and request code 4,
                // whose result onActivityResult handles.
                if (devices != null) {
                    if (devices.size() == 0) {
                        showInfoToast(getString(R.string.app_scan_empty));
                    } else {
                        if (position < devices.size()) {
                            DeviceScanBean bean = devices.get(position);
                            Intent intent = new Intent();
                            intent.setClass(AddFamilyAccountActivity.this, DeviceTypeInfoActivity.class);
                            intent.putExtra("type", 3);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("device", bean);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 4);
                        }
                    }
                }
            }

            // Opens the help page in BrowserActivity, choosing the URL by the first language of
            // the current resource configuration.
            @Override
            public void onHelp() {
                //        通用设备导航
                Intent intent = new Intent(AddFamilyAccountActivity.this, BrowserActivity.class);
                intent.putExtra("title", getString(R.string.app_common_problem));

                Locale locale;
                // On API 24 and newer the configuration holds a locale list, so its first entry is
                // used; older versions only have the single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = getResources().getConfiguration().locale;
                }

                // Matching is by prefix, so any language code starting with "zh" picks the Chinese
                // page; other languages and a null language fall back to English.
                String language = locale.getLanguage();
                if (language != null) {
                    if (language.startsWith("zh")) {
                        intent.putExtra("url", COMMON_PROBLEM_ZH);
                    } else if (language.startsWith("ja")) {
                        intent.putExtra("url", COMMON_PROBLEM_JA);
                    } else if (language.startsWith("de")) {
                        intent.putExtra("url", COMMON_PROBLEM_DE);
                    } else if (language.startsWith("fr")) {
                        intent.putExtra("url", COMMON_PROBLEM_FR);
                    } else if (language.startsWith("it")) {
                        intent.putExtra("url", COMMON_PROBLEM_IT);
                    } else if (language.startsWith("es")) {
                        intent.putExtra("url", COMMON_PROBLEM_ES);
                    } else {
                        intent.putExtra("url", COMMON_PROBLEM_EN);
                    }
                } else {
                    intent.putExtra("url", COMMON_PROBLEM_EN);
                }

                startActivity(intent);
            }
        });
        // Page margin of 10 dp, three offscreen pages kept alive, and ScaleTransformer for the
        // page effect.
        vp_device.setAdapter(adapter);
        vp_device.setPageMargin(ScreenUtil.dip2px(this, 10));
        vp_device.setOffscreenPageLimit(3);
        vp_device.setPageTransformer(false, new ScaleTransformer());

        // Stop and cancel both end the animation, clear isScan and publish the final devices2 into
        // devices, so the pager shows every device found even when the last one arrived inside the
        // one-second refresh limit.
        scanListener = new DeviceScanListener() {
            @Override
            public void onScanStart() {
                // Start only shows the progress animation; the list stays as it was until stop,
                // cancel or a timed refresh in onDeviceFond.
                startAnimation();
            }

            @Override
            public void onScanStop() {
                Logger.i(tag, "on stop");
                stopAnimation();
                isScan = false;
                devices.clear();
                devices.addAll(devices2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScanCancel() {
                Logger.i(tag, "on cancel");
                stopAnimation();
                isScan = false;
                devices.clear();
                devices.addAll(devices2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDeviceFond(BleDevice bleDevice) {
                Logger.i(tag, "BleDevice = " + bleDevice.toString());

                // Drops entries without a usable name or MAC, including the literal text "null",
                // before any type lookup.
                if (bleDevice == null) {
                    return;
                }

                String name = bleDevice.getName();
                String mac = bleDevice.getMac();
                if (name == null || mac == null) {
                    return;
                }

                Logger.i(tag, "name = " + name + "mac = " + mac);

                if (name.isEmpty()) {
                    return;
                }

                if (name.equalsIgnoreCase("null")) {
                    return;
                }

                // The device goes under the first type whose name list holds its exact name,
                // compared case-sensitively through List.contains; the matched type string is
                // lowercased so groups compare equal in compareDevice.
                List<DeviceTypeInfoItem> items = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean(name, bleDevice.getRssi(), mac);

                DeviceTypeInfoItem item = null;

                for (DeviceTypeInfoItem itemi : items) {
                    if (Arrays.asList(itemi.getNames()).contains(name)) {
                        item = itemi;
                        break;
                    }
                }

                if (item != null) {
                    // Every unrecognised name shares the single "other" group.
                    compareDevice(deviceInfoBean, mac, item.getType().toLowerCase());
                } else {
                    compareDevice(deviceInfoBean, mac, "other");
                }

                // Groups are re-sorted on every find, but the visible list refreshes at most once
                // per second: with lastInvalidateT at 1000 ms, a find at 1500 ms is held back and
                // one at 2100 ms copies devices2 into devices.
                Collections.sort(devices2, comparator);

                Long currentTime = System.currentTimeMillis();
                if (currentTime - lastInvalidateT > 1000) {

                    devices.clear();
                    devices.addAll(devices2);
                    adapter.notifyDataSetChanged();

                    lastInvalidateT = currentTime;
                }

            }
        };
    }

    /**
     * Every summary row, button and overlay container routes through onClick; rl_result and
     * rl_viewPager have no case there, so taps on them stop at those views and do nothing.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        riv_avatar.setOnClickListener(this);
        rl_user_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_skin.setOnClickListener(this);
        rl_step_goal.setOnClickListener(this);
        rl_calories_goal.setOnClickListener(this);
        rl_weight_goal.setOnClickListener(this);
        rl_sleep_goal.setOnClickListener(this);
        rl_weak_goal.setOnClickListener(this);

        btn_to_pair.setOnClickListener(this);
        ib_back2.setOnClickListener(this);

        ib_re_search.setOnClickListener(this);

        rl_result.setOnClickListener(this);
        rl_viewPager.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row opens its dialog seeded with the current confirmed value, converted to the
        // display unit where needed.
        switch (view.getId()) {
            case R.id.ib_back:
                // With a logged-in result the sub-user passed in by id is deleted on the server
                // and the activity finishes whatever the response; without one it just finishes.
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                if (uirb != null) {
                    SubUserRequestBean bean = new SubUserRequestBean();
                    bean.setSessionID(uirb.getSessionID());
                    bean.setUserID(uirb.getUserID());
                    bean.setSubUserID(subUserID);
                    deleteSubUser(bean);
                } else {
                    finish();
                }
                break;
            case R.id.riv_avatar:
                toTakePhoto();
                break;
            case R.id.rl_user_name:
                showNameEditDialog(tv_nick_name.getText().toString().trim());
                break;
            case R.id.rl_gender:
                showGenderDialog(isMale);
                break;
            case R.id.rl_birthday:
                // Reopens the calendar at the shown birthday, or today's date when the text is
                // empty; the text is split on "-" into year, month and day, so it must keep three
                // parts.
                String birth = tv_birthday_value.getText().toString().trim();
                if (birth.isEmpty()) {
                    birth = DateUtil.getTodayDate();
                }
                String[] d = birth.split("-");
                showCandlarDialog(d[0], d[1], d[2]);
                break;
            case R.id.rl_height:
                if (isMetric) {
                    showHeightDialog(mHeight);
                } else {

                    // Splits centimetres into whole feet and the remaining inches, rounded; the
                    // inch value is capped at 11 because the inch wheel only lists 0 to 11 and
                    // rounding, for example 11.6, can reach 12.
                    int foot = (int) SportMathConvetUtil.parseCm2Ft(mHeight);
                    float inch = mHeight - SportMathConvetUtil.parseFt2Cm(foot);
                    int inch2 = Math.round(SportMathConvetUtil.parseCm2In(inch));

                    if(inch2>11){
                        inch2 = 11;
                    }

                    showHeightDialog2(foot,inch2);
                }

                break;
            case R.id.rl_weight:
                if (isMetric) {
                    showWeightDialog(mWeight);
                } else {
                    // The weight dialog works in the display unit, so imperial users get pounds
                    // rounded to one decimal; its confirm handler converts back to kilograms.
                    showWeightDialog(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(mWeight)));
                }
                break;
            case R.id.rl_skin:
                showSkinDialog(skinType);
                break;
            case R.id.rl_step_goal:
                showTargetStepDialog(targetStep);
                break;
            case R.id.rl_calories_goal:
                showTargetKcalDialog(targetKcal);
                break;
            case R.id.rl_weight_goal:
                if (isMetric) {
                    showTargetDialog(targetWeight);
                } else {
                    showTargetDialog(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(targetWeight)));
                }
                break;
            case R.id.rl_sleep_goal:
                showTargetSleepPeroidDialog(targetSleepPeriod);
                break;
            case R.id.rl_weak_goal:
                showStartDialog(selectHour,selectMinute);
                break;
            case R.id.btn_to_pair:
                // A name must be confirmed before saving and pairing can start; startExpore then
                // picks the server or visitor path.
                if (selectName == null || selectName.isEmpty()) {
                    showInfoToast(getString(R.string.app_please_input_name));
                } else {
                    startExpore();
                }
                break;
            case R.id.ib_back2:
                // Closing the scan overlay stops scanning, hides it and leaves the screen, without
                // the sub-user deletion the first back button performs.
                stopScan();
                showFlag = false;
                fl_result.setVisibility(View.INVISIBLE);
                finish();
                break;
            case R.id.ib_re_search:
                // A second scan is refused with a toast while one is running.
                if (isScan) {
                    showInfoToast(getString(R.string.app_is_scan));
                } else {
                    startScan();
                }
                break;
        }
    }

    /**
     * Deletes the sub-user through the shared HTTP helper with a progress indicator; success,
     * failure and network error all dismiss it and finish, so leaving never depends on the
     * outcome.
     */
    private void deleteSubUser(SubUserRequestBean bean) {
        Logger.i(tag, "delete sub user");
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.deleteSubUser(bean, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                Logger.i(tag, "delete sub user success");
                dismissProgress();
                finish();
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                finish();
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "delete sub user fail");
                dismissProgress();
                finish();
            }
        });
    }

    /**
     * Entry point for changing the avatar; all work happens in the photo source dialog.
     */
    private void toTakePhoto() {
        showPhotoDialog();
    }

    /**
     * Camera and gallery each check runtime permissions on API 23 and newer and otherwise start at
     * once; request codes 1, 2 and 4 resume in onRequestPermissionsResult.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(AddFamilyAccountActivity.this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // The camera needs CAMERA first under code 1; once granted, storage access is
                    // checked and, if missing, requested under code 4 before takePhoto runs.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AddFamilyAccountActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            if (!PermissionUtils.isStorageEnabled2(AddFamilyAccountActivity.this)) {
                                ActivityCompat.requestPermissions(AddFamilyAccountActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                            } else {
                                takePhoto(1);
                            }
                        }
                    } else {
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // The gallery needs both storage permissions; if either is missing both are
                    // requested under code 2.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            choosePic(2);
                        } else {
                            ActivityCompat.requestPermissions(AddFamilyAccountActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        choosePic(2);
                    }
                }

                @Override
                public void onCancel() {

                }

            });
        }
        photoDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Resumes the flow that asked: 1 camera then the storage check, 2 gallery, 3 location then
        // scan, 4 storage then camera. Each case reads grantResults[0] only, which for code 3 is
        // coarse location, and an empty result array shows the same denial toast as a refusal.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!PermissionUtils.isStorageEnabled2(AddFamilyAccountActivity.this)) {
                        ActivityCompat.requestPermissions(AddFamilyAccountActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    } else {
                        takePhoto(1);
                    }
                } else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePic(2);
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanDevice2();
                } else {
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_location_permission_not_granted));
            }
        } else if (requestCode == 4) {

            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(1);
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }

        }
    }

    /**
     * 通过文件路径查询或插入媒体库，获取图片的Content Uri
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        // Looks the path up in the media store's DATA column; a match gives a content Uri made
        // from the fixed external images base plus its _ID, otherwise an existing file is inserted
        // and the new Uri returned, and a missing file gives null.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Asks the camera app to write its photo to avatar.jpg in a photo folder on external storage,
     * creating the folder when needed; the Uri stays in photoShareUri for the crop step under
     * request code 1.
     */
    private void takePhoto(int requestCode) {
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, "avatar.jpg");
        Intent intent = new Intent();
        // From API 24, file Uris passed to other apps fail, so a FileProvider Uri with the
        // authority from the app_file_provider string is used and read access is granted to the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoShareUri = Uri.fromFile(file);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system picker over external images; the picked Uri comes back under request code
     * 2.
     */
    private void choosePic(int requestCode) {
        Logger.i(tag, "choose pic");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the image to a crop activity for a square 200 by 200 JPEG written into file rather
     * than returned in the result extras; the result arrives under request code 3, where
     * outputFile is decoded.
     */
    private void startImageZoom(Uri uri, File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues the avatar chain from camera or gallery to crop to upload, or
        // retries scanning after Bluetooth is enabled; a cancelled step ends that chain without a
        // message.
        if (resultCode == RESULT_OK) {
            // Activity result codes: 1 is the camera capture, 2 is the gallery pick, 3 is the
            // crop, 4 is DeviceTypeInfoActivity (handled below), and 5 is the Bluetooth enable request.
            switch (requestCode) {
                // The crop output is named from the current time in ms, so each crop writes a new
                // file; avatarPath and outputFile both point at it.
                case 1:
                    if (photoShareUri != null) {
                        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        avatarPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/" + System.currentTimeMillis() + ".jpg";
                        outputFile = new File(avatarPath);
                        startImageZoom(photoShareUri, outputFile);
                    }

                    break;
                case 2:
                    Logger.i(tag, "choose pic result");
                    // The picked Uri is resolved to a file path through its DATA column, then back
                    // into a media store content Uri that the crop step receives; a null at any
                    // step ends the flow silently.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        Logger.i(tag, "selectedImage not null");
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            Logger.i(tag, "cursor not null");
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            //获取图片在媒体库中的Content Uri
                            Uri trailPhotoUri = picturePath != null ? getImageContentUri(this, new File(picturePath)) : null;
                            if (trailPhotoUri != null) {
                                Logger.i(tag, "trailPhotoUri not null");
                                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                                if (!path.exists()) {
                                    path.mkdirs();
                                }
                                avatarPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/" + System.currentTimeMillis() + ".jpg";
                                outputFile = new File(avatarPath);
                                startImageZoom(trailPhotoUri, outputFile);
                            }
                        }
                    }
                    break;
                case 3:
                    // A logged-in account uploads the cropped image as base64 JPEG under the
                    // sub-user ids and shows it only on success; without a logged-in result the
                    // bitmap is shown at once, and a logged-in result without user info does
                    // nothing.
                    if (outputFile != null) {
                        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, Uri.fromFile(outputFile));
                        if (bitmap != null) {
                            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo user = uirb.getUserinfo();
                                if (user != null) {
                                    UpdateAvatarBean bean = new UpdateAvatarBean();
                                    bean.setUserID(subUserID);
                                    bean.setSessionID(subSessionID);
                                    String imgStr = BitmapUtil.bitmap2Base64(bitmap);
                                    bean.setProfilePhoto(imgStr);
                                    bean.setExtension("jpg");
                                    updateAvatar(bean, bitmap);
                                }
                            } else {
                                showAvatar(bitmap);
                            }
                        }
                    }
                    break;
                // Bluetooth was switched on by the request from startScan, so scanning is tried
                // again, still refused while a scan runs.
                case 5:
                    scanDevice2();
                    break;
            }
        }else if(requestCode==4&&resultCode==3){
            // After a device is chosen on DeviceTypeInfoActivity, this activity is popped from the
            // application's stack and exit is called; 500 ms later message 6 reaches MyHandler,
            // which opens MainActivity.
            Logger.d(tag,"DeviceTypeInfoActivity back");
            ((MyApplication)getApplication()).pop(this);
            ((MyApplication)getApplication()).exit();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(6);
                }
            },500);


        }
    }

    /**
     * Shows the bitmap in the round avatar, a blurred copy behind it, and a success toast; the
     * background keeps its old image when blurring returns null.
     */
    private void showAvatar(Bitmap bitmap) {
        riv_avatar.setImageBitmap(bitmap);
        Bitmap blurBitmap = BitmapUtil.blurBitmap(this, bitmap, radius);
        if (blurBitmap != null) {
            iv_avatar_bg.setImageBitmap(blurBitmap);
        }
        showSuccessToast(getString(R.string.app_update_avatar_success));
    }

    /**
     * Uploads the avatar; result_code 0 keeps the returned photo path for setUser and displays the
     * bitmap, while any other code, a null parse result, a failure or a network error leaves the
     * old avatar and shows a toast.
     */
    private void updateAvatar(UpdateAvatarBean bean, Bitmap bitmap) {

        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.updateAvatar(bean, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                Logger.i(tag, "response=" + s);
                dismissProgress();
                // Gson maps the body onto UpdateAvatarResultBean; only its result code and photo
                // path are read.
                UpdateAvatarResultBean resultBean = new Gson().fromJson(s, UpdateAvatarResultBean.class);
                if (resultBean != null) {
                    if (resultBean.getResult_code() == 0) {
                        photoPath = resultBean.getProfilePhoto();
                        showAvatar(bitmap);
                    } else {
                        showInfoToast(getString(R.string.app_update_avatar_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_update_avatar_fail));
                }
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "msg=" + s);
                dismissProgress();
                showInfoToast(getString(R.string.app_update_avatar_fail));
            }
        });
    }

    /**
     * Built once; each opening refills the field with currentName, places the cursor at the end
     * capped by the name_edit_length resource, and opens the keyboard 200 ms later so the dialog
     * is on screen first.
     */
    private void showNameEditDialog(String currentName) {
        if (nameDialog == null) {
            nameDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_name_edit, null);
            et_name = (EditText) v.findViewById(R.id.et_name);
            ib_clean = (ImageButton) v.findViewById(R.id.ib_clean);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_complite);

            // The clear button is visible only while the field holds text, and tapping it empties
            // the field.
            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    String s = charSequence.toString();
                    if (s.isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_name.setText("");
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissNameDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                // Confirming writes the trimmed name to selectName and to both the nickname and
                // user-id labels.
                @Override
                public void onClick(View view) {
                    selectName = et_name.getText().toString().trim();
                    tv_nick_name.setText(selectName);
                    tv_user_id.setText(selectName);
                    dismissNameDialog();
                }
            });

            // Sets the clear button for the first opening; later openings rely on the text watcher
            // reacting to setText below.
            if (currentName.isEmpty()) {
                ib_clean.setVisibility(View.INVISIBLE);
            } else {
                ib_clean.setVisibility(View.VISIBLE);
            }

            nameDialog.setContentView(v);
            nameDialog.setCanceledOnTouchOutside(true);
        }

        // selectName is reset to the shown text on each opening, so cancelling keeps the last
        // confirmed name; with a limit of 12, a 20-character name puts the cursor at 12.
        selectName = currentName;
        et_name.setText(selectName);
        int l = selectName.length();
        int max = getResources().getInteger(R.integer.name_edit_length);
        int selectionIndex;
        if (l > max) {
            selectionIndex = max;
        } else {
            selectionIndex = l;
        }

        et_name.setSelection(selectionIndex);
        et_name.requestFocus();

        nameDialog.show();

        // The delay lets the dialog attach before the soft keyboard is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(AddFamilyAccountActivity.this);
            }
        }, 200);
    }

    /**
     * Dismisses the dialog and hides the keyboard 200 ms later, on both confirm and cancel.
     */
    private void dismissNameDialog() {
        if (nameDialog != null) {
            nameDialog.dismiss();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(AddFamilyAccountActivity.this);
            }
        }, 200);
    }

    /**
     * Two-entry picker of the localised male and female strings; confirming sets isMale by
     * comparing the picked text with the male string and treats a null selection as male.
     */
    private void showGenderDialog(boolean isMale) {
        if (genderDialog == null) {
            genderDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_unit, null);
            View view = v.findViewById(R.id.view);
            spv_gender = (SlidePickerView) v.findViewById(R.id.spv_unit);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);

            List<String> data = new ArrayList<>();
            data.add(getString(R.string.app_male));
            data.add(getString(R.string.app_female));
            spv_gender.setData(data);
            spv_gender.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectGender = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGenderDialog();
                    if (selectGender != null) {
                        String male = getString(R.string.app_male);

                        if (selectGender.equals(male)) {
                            AddFamilyAccountActivity.this.isMale = true;
                            tv_gender_value.setText(R.string.app_male);
                            dismissGenderDialog();
                        } else {
                            AddFamilyAccountActivity.this.isMale = false;
                            tv_gender_value.setText(R.string.app_female);
                            dismissGenderDialog();
                        }
                    } else {
                        AddFamilyAccountActivity.this.isMale = true;
                        tv_gender_value.setText(R.string.app_male);
                        dismissGenderDialog();
                    }
                }
            });

            genderDialog.setContentView(v);
            genderDialog.setCanceledOnTouchOutside(false);
        }
        // Seeds both the wheel and selectGender from the current value, so confirming without
        // scrolling keeps it.
        if (isMale) {
            selectGender = getString(R.string.app_male);
            spv_gender.setSelected(selectGender);
        } else {
            selectGender = getString(R.string.app_female);
            spv_gender.setSelected(selectGender);
        }
        genderDialog.show();
    }

    private void dismissGenderDialog() {
        if (genderDialog != null) {
            genderDialog.dismiss();
        }
    }

    // 显示英制单位身高
    private void showHeightDialog2(int pFoot,int pInch){
        // The feet wheel runs 2 to 8 and the inch wheel 0 to 11; confirming converts both parts to
        // centimetres, adds them and rounds to one decimal.
        if(heightDialog2==null){
            heightDialog2 = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_height2,null);
            View view = v.findViewById(R.id.view);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_height_foot = (SlidePickerView) v.findViewById(R.id.spv_height_foot);
            spv_height_inch = (SlidePickerView) v.findViewById(R.id.spv_height_inch);

            List<String> data1 = new ArrayList<>();
            for(int i=2;i<=8;i++){
                data1.add(""+i);
            }
            spv_height_foot.setData(data1);

            List<String> data2 = new ArrayList<>();
            for(int i=0;i<=11;i++){
                data2.add(""+i);
            }
            spv_height_inch.setData(data2);

            spv_height_foot.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeightFoot = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            spv_height_inch.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeightInch = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog2();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog2();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both parts must be non-empty; for 5 feet 7 inches the result is
                    // parseFt2Cm(5) plus parseIn2Cm(7), rounded, and the label reads 5'7''.
                    if(selectHeightFoot!=null&&!selectHeightFoot.isEmpty()&&selectHeightInch!=null&&!selectHeightInch.isEmpty()){
                        tv_height_value.setText(selectHeightFoot+"'"+selectHeightInch+"''");
                        float foot = Float.parseFloat(selectHeightFoot);
                        float inch = Float.parseFloat(selectHeightInch);
                        mHeight = SportMathConvetUtil.parseFt2Cm(foot) + SportMathConvetUtil.parseIn2Cm(inch);
                        mHeight = FloatUtil.parser1Round(mHeight);
                    }
                    dismissHeightDialog2();
                }
            });

            heightDialog2.setContentView(v);
            heightDialog2.setCanceledOnTouchOutside(false);
        }
        // Each opening seeds the wheels and pending values from the converted current height, so
        // confirming without scrolling keeps it.
        selectHeightFoot = ""+pFoot;
        selectHeightInch = ""+pInch;
        spv_height_foot.setSelected(""+selectHeightFoot);
        spv_height_inch.setSelected(""+selectHeightInch);
        heightDialog2.show();
    }

    private void dismissHeightDialog2(){
        if(heightDialog2!=null){
            heightDialog2.dismiss();
        }
    }

    /**
     * Whole-centimetre wheel from 61 to 271 plus a tenths wheel; the two strings are concatenated
     * and parsed on confirm.
     */
    private void showHeightDialog(float height) {
        if (heightDialog == null) {
            heightDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_height, null);
            View view = v.findViewById(R.id.view);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_height = (SlidePickerView) v.findViewById(R.id.spv_height);
            spv_height2 = (SlidePickerView) v.findViewById(R.id.spv_height2);

            List<String> data = new ArrayList<>();
            for (int i = 61; i <= 271; i++) {
                data.add(i + "");
            }
            spv_height.setData(data);

            List<String> data2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data2.add("." + i);
            }
            spv_height2.setData(data2);

            spv_height.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeight = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            spv_height2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeight2 = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissHeightDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectHeight != null && selectHeight2 != null) {
                        // Concatenation works because every tenths entry starts with ".", so "172"
                        // plus ".5" parses to 172.5.
                        mHeight = Float.parseFloat(selectHeight + selectHeight2);
                        tv_height_value.setText("" + mHeight);
                    }
                    dismissHeightDialog();
                }
            });

            heightDialog.setContentView(v);
            heightDialog.setCanceledOnTouchOutside(false);
        }
        // Splits the height into whole and tenth parts through a scale of 10: 172.5 becomes 1725,
        // whole 172 and tenth ".5".
        int i = (int) (height * 10);
        int i2 = i / 10;
        int i3 = i % 10;
        selectHeight = i2 + "";
        selectHeight2 = "." + i3;
        spv_height.setSelected(selectHeight);
        spv_height2.setSelected(selectHeight2);
        heightDialog.show();
    }

    private void dismissHeightDialog() {
        if (heightDialog != null) {
            heightDialog.dismiss();
        }
    }

    /**
     * Weight wheel in the display unit, 10 to 270 kg or 55 to 605 lb, plus a tenths wheel; unit
     * and range are fixed when the dialog is first built from isMetric.
     */
    private void showWeightDialog(float weight) {
        if (weightDialog == null) {
            weightDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View view = v.findViewById(R.id.view);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_weight = (SlidePickerView) v.findViewById(R.id.spv_weight);
            spv_weight2 = (SlidePickerView) v.findViewById(R.id.spv_weight2);
            TextView tv_unit = (TextView) v.findViewById(R.id.tv_weight_unit);

            List<String> data = new ArrayList<>();
            if (isMetric) {
                tv_unit.setText(getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    data.add(i + "");
                }
            } else {
                tv_unit.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    data.add(i + "");
                }
            }
            spv_weight.setData(data);

            List<String> data2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data2.add("." + i);
            }
            spv_weight2.setData(data2);

            spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight2 = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                    // Imperial input such as 150.5 lb is converted to kilograms with parselb2kg,
                    // while the label keeps the typed pound value.
                    if (selectWeight != null && !selectWeight.isEmpty() && selectWeight2 != null && !selectWeight2.isEmpty()) {
                        String w = selectWeight + selectWeight2;
                        tv_weight_value.setText("" + w);
                        if (isMetric) {
                            mWeight = Float.parseFloat(w);
                        } else {
                            mWeight = SportMathConvetUtil.parselb2kg(Float.parseFloat(w));
                        }
                    }
                }
            });

            weightDialog.setContentView(v);
            weightDialog.setCanceledOnTouchOutside(false);
        }
        // Same tenths split as the height dialog: 50.0 becomes 500, so "50" and ".0".
        int i = (int) (weight * 10);
        int i2 = i / 10;
        int i3 = i % 10;
        selectWeight = i2 + "";
        selectWeight2 = "." + i3;
        spv_weight.setSelected(selectWeight);
        spv_weight2.setSelected(selectWeight2);
        weightDialog.show();
    }

    private void dismissWeightDialog() {
        if (weightDialog != null) {
            weightDialog.dismiss();
        }
    }

    /**
     * Goal weight dialog with the same layout, ranges and unit handling as the weight dialog,
     * writing targetWeight and the goal label instead.
     */
    private void showTargetDialog(float weight) {
        if (targetDialog == null) {
            targetDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View view = v.findViewById(R.id.view);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_target = (SlidePickerView) v.findViewById(R.id.spv_weight);
            spv_target2 = (SlidePickerView) v.findViewById(R.id.spv_weight2);
            TextView tv_unit = (TextView) v.findViewById(R.id.tv_weight_unit);

            List<String> data = new ArrayList<>();

            if (isMetric) {
                tv_unit.setText(getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    data.add(i + "");
                }
            } else {
                tv_unit.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    data.add(i + "");
                }
            }
            spv_target.setData(data);

            List<String> data2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data2.add("." + i);
            }
            spv_target2.setData(data2);

            spv_target.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            spv_target2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget2 = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();

                    if (selectTarget != null && !selectTarget.isEmpty() && selectTarget2 != null && !selectTarget2.isEmpty()) {
                        String w = selectTarget + selectTarget2;
                        tv_weight_goal_value.setText(w);
                        float weight = Float.parseFloat(w);
                        if (isMetric) {
                            targetWeight = weight;
                        } else {
                            targetWeight = SportMathConvetUtil.parselb2kg(weight);
                        }
                    }
                }
            });

            targetDialog.setContentView(v);
            targetDialog.setCanceledOnTouchOutside(false);
        }

        // Seeds the pending goal values so confirming without scrolling keeps the current goal.
        int i = (int) (weight * 10);
        int i2 = i / 10;
        int i3 = i % 10;
        selectTarget = i2 + "";
        selectTarget2 = "." + i3;
        spv_target.setSelected(selectTarget);
        spv_target2.setSelected(selectTarget2);
        targetDialog.show();
    }

    private void dismissTargetDialog() {
        if (targetDialog != null) {
            targetDialog.dismiss();
        }
    }

    /**
     * On first use builds year (1920 to the current year), month and day wheels and trims months
     * and days so no future birthday can be picked; later openings only reselect values.
     */
    private void showCandlarDialog(String year, String month, String day) {
        if (candlarDialog == null) {
            candlarDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View view = v.findViewById(R.id.view);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_year = (SlidePickerView) v.findViewById(R.id.spv_year);
            spv_month = (SlidePickerView) v.findViewById(R.id.spv_month);
            spv_day = (SlidePickerView) v.findViewById(R.id.spv_day);

            List<String> data = new ArrayList<>();
            for (int i = 1920; i <= getCuryear(); i++) {
                data.add(i + "");
            }
            spv_year.setData(data);

            List<String> data2 = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    data2.add(0 + "" + i);
                } else {
                    data2.add(i + "");
                }
            }
            spv_month.setData(data2);

            // Day count for the passed year and month from CalendarUtils.getDay, used before the
            // current-year trim below.
            int d1 = CalendarUtils.getDay(year, month);
            List<String> data3 = new ArrayList<>();
            for (int i = 1; i <= d1; i++) {
                if (i < 10) {
                    data3.add(0 + "" + i);
                } else {
                    data3.add(i + "");
                }
            }
            spv_day.setData(data3);

            // Empty parts leave the pending select fields at their previous values.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            }

            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            }

            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            }

            long currentTime = DateUtil.getCurTime();
            int curYear = DateUtil.getYear(currentTime);
            int curMonth = DateUtil.getMonth(currentTime);
            int curDay = DateUtil.getDay(currentTime);

            // In the current year months stop at the current month, and in the current month days
            // stop at today; a selection past the limit resets to "01", so in month 5 a saved
            // month 07 becomes 01.
            if (CalendarUtils.parseInt(selectYear) == curYear) {
                List<String> data4 = new ArrayList<>();
                for (int i = 1; i <= curMonth; i++) {
                    if (i < 10) {
                        data4.add(0 + "" + i);
                    } else {
                        data4.add(i + "");
                    }
                }
                spv_month.setData(data4);
                int selectM = CalendarUtils.parseInt(selectMonth);
                if (selectM > curMonth) {
                    selectMonth = "01";
                }

                spv_month.setSelected(selectMonth);

                // selectM was read before the reset above, so this compares the month as it was
                // passed in.
                if (selectM == curMonth) {
                    List<String> data5 = new ArrayList<>();
                    for (int i = 1; i <= curDay; i++) {
                        if (i < 10) {
                            data5.add(0 + "" + i);
                        } else {
                            data5.add(i + "");
                        }
                    }
                    spv_day.setData(data5);

                    int selectD = CalendarUtils.parseInt(selectDay);
                    if (selectD > curDay) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                } else {
                    int d = CalendarUtils.getDay(selectYear, selectMonth);
                    List<String> data5 = new ArrayList<>();
                    for (int i = 1; i <= d; i++) {
                        if (i < 10) {
                            data5.add(0 + "" + i);
                        } else {
                            data5.add(i + "");
                        }
                    }

                    spv_day.setData(data5);

                    int selectD = CalendarUtils.parseInt(selectDay);
                    if (selectD > d) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                }
            } else {
                // For past years the day wheel gets the full month length from
                // CalendarUtils.getDay.
                int d = CalendarUtils.getDay(selectYear, selectMonth);
                List<String> data4 = new ArrayList<>();
                for (int i = 1; i <= d; i++) {
                    if (i < 10) {
                        data4.add(0 + "" + i);
                    } else {
                        data4.add(i + "");
                    }
                }
                spv_day.setData(data4);

                int selectD = CalendarUtils.parseInt(selectDay);
                if (selectD > d1) {
                    selectDay = "01";
                }

                spv_day.setSelected(selectDay);
            }

            // Changing the year rebuilds the month and day wheels: the current year is limited to
            // today as above, other years get all twelve months and that month's length, and
            // out-of-range selections fall back to "01".
            spv_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectYear = text;

                    long currentTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(currentTime);
                    int curMonth = DateUtil.getMonth(currentTime);
                    int curDay = DateUtil.getDay(currentTime);

                    int y = CalendarUtils.parseInt(selectYear);
                    if (y == curYear) {
                        List<String> data4 = new ArrayList<>();
                        for (int i = 1; i <= curMonth; i++) {
                            if (i < 10) {
                                data4.add(0 + "" + i);
                            } else {
                                data4.add(i + "");
                            }
                        }
                        spv_month.setData(data4);

                        int selectM = CalendarUtils.parseInt(selectMonth);
                        if (selectM > curMonth) {
                            selectMonth = "01";
                        }
                        spv_month.setSelected(selectMonth);

                        List<String> data5 = new ArrayList<>();
                        for (int i = 1; i <= curDay; i++) {
                            if (i < 10) {
                                data5.add(0 + "" + i);
                            } else {
                                data5.add(i + "");
                            }
                        }
                        spv_day.setData(data5);

                        int selectD = CalendarUtils.parseInt(selectDay);
                        if (selectD > curDay) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    } else {
                        List<String> data4 = new ArrayList<>();
                        for (int i = 1; i <= 12; i++) {
                            if (i < 10) {
                                data4.add(0 + "" + i);
                            } else {
                                data4.add(i + "");
                            }
                        }

                        spv_month.setData(data4);
                        spv_month.setSelected(selectMonth);

                        int d = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> data5 = new ArrayList<>();
                        for (int i = 1; i <= d; i++) {
                            if (i < 10) {
                                data5.add(0 + "" + i);
                            } else {
                                data5.add(i + "");
                            }
                        }

                        spv_day.setData(data5);

                        int selectD = CalendarUtils.parseInt(selectDay);
                        if (selectD > d) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            // Changing the month rebuilds only the day wheel, limited to today in the current year
            // and month and otherwise to that month's length; moving from day 31 to a 30-day month
            // resets the day to 01.
            spv_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMonth = text;

                    long currentTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(currentTime);
                    int curMonth = DateUtil.getMonth(currentTime);
                    int curDay = DateUtil.getDay(currentTime);

                    int y = CalendarUtils.parseInt(selectYear);
                    if (y == curYear) {
                        int m = CalendarUtils.parseInt(selectMonth);
                        if (m == curMonth) {
                            List<String> data5 = new ArrayList<>();
                            for (int i = 1; i <= curDay; i++) {
                                if (i < 10) {
                                    data5.add(0 + "" + i);
                                } else {
                                    data5.add(i + "");
                                }
                            }
                            spv_day.setData(data5);

                            int selectD = CalendarUtils.parseInt(selectDay);
                            if (selectD > curDay) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        } else {
                            int d = CalendarUtils.getDay(selectYear, selectMonth);
                            List<String> data5 = new ArrayList<>();
                            for (int i = 1; i <= d; i++) {
                                if (i < 10) {
                                    data5.add(0 + "" + i);
                                } else {
                                    data5.add(i + "");
                                }
                            }

                            spv_day.setData(data5);

                            int selectD = CalendarUtils.parseInt(selectDay);
                            if (selectD > d) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        }
                    } else {
                        int d = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> data5 = new ArrayList<>();
                        for (int i = 1; i <= d; i++) {
                            if (i < 10) {
                                data5.add(0 + "" + i);
                            } else {
                                data5.add(i + "");
                            }
                        }

                        spv_day.setData(data5);

                        int selectD = CalendarUtils.parseInt(selectDay);
                        if (selectD > d) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }

                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            spv_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDay = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCandlarDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissCandlarDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming writes the year-month-day text; setUser and setVisit later split
                    // this text, not the select fields.
                    String birth = selectYear + "-" + selectMonth + "-" + selectDay;
                    tv_birthday_value.setText(birth);
                    dismissCandlarDialog();
                }
            });

            candlarDialog.setContentView(v);
            candlarDialog.setCanceledOnTouchOutside(false);
            candlarDialog.show();
        } else {
            // Reopening reselects the passed parts, or fixed fallbacks for empty ones, without
            // rebuilding the wheels for the new year or month.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            } else {
                spv_year.setSelected("2015");
                selectYear = "2015";
            }

            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            } else {
                spv_month.setSelected("3");
                selectMonth = "3";
            }

            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            } else {
                spv_day.setSelected("30");
                selectDay = "30";
            }

            candlarDialog.show();
        }
    }

    private void dismissCandlarDialog() {
        if (candlarDialog != null) {
            candlarDialog.dismiss();
        }
    }

    /**
     * Year from the device calendar; it is the top entry of the year wheel.
     */
    private int getCuryear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Built once; tapping a swatch resets the other five to their unselected image and toggles
     * itself, writing skinType at once, so tapping the selected swatch again sets it back to 0.
     */
    private void showSkinDialog(int skinType) {
        if (skinDialog == null) {
            skinDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_skin, null);
            View view = v.findViewById(R.id.view);
            ImageButton ib_skin_info = (ImageButton) v.findViewById(R.id.ib_skin_info);
            ib_skin6 = (ImageButton) v.findViewById(R.id.ib_skin6);
            ib_skin5 = (ImageButton) v.findViewById(R.id.ib_skin5);
            ib_skin4 = (ImageButton) v.findViewById(R.id.ib_skin4);
            ib_skin3 = (ImageButton) v.findViewById(R.id.ib_skin3);
            ib_skin2 = (ImageButton) v.findViewById(R.id.ib_skin2);
            ib_skin1 = (ImageButton) v.findViewById(R.id.ib_skin1);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only confirming refreshes iv_skin from skinType: 0 clears it and 1 to 6 show
                    // the unselected image of the matching swatch.
                    if (AddFamilyAccountActivity.this.skinType == 0) {
                        iv_skin.setImageBitmap(null);
                    } else if (AddFamilyAccountActivity.this.skinType == 1) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_6_unselected);
                    } else if (AddFamilyAccountActivity.this.skinType == 2) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_5_unselected);
                    } else if (AddFamilyAccountActivity.this.skinType == 3) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_4_unselected);
                    } else if (AddFamilyAccountActivity.this.skinType == 4) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_3_unselected);
                    } else if (AddFamilyAccountActivity.this.skinType == 5) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_2_unselected);
                    } else if (AddFamilyAccountActivity.this.skinType == 6) {
                        SkinManager.get().setImageDrawable(iv_skin, R.drawable.color_1_unselected);
                    }

                    dismissSkinDialog();
                }
            });

            // The info button swaps this dialog for the description dialog, which reopens this one
            // when closed.
            ib_skin_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinDialog();
                    showSkinInfoDialog();
                }
            });

            // Each swatch handler repeats the same pattern for its own skinType value and
            // drawable.
            ib_skin6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);

                    if (AddFamilyAccountActivity.this.skinType == 6) {
                        AddFamilyAccountActivity.this.skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    } else {
                        AddFamilyAccountActivity.this.skinType = 6;
                        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_selected);
                    }
                }
            });

            ib_skin5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);

                    if (AddFamilyAccountActivity.this.skinType == 5) {
                        AddFamilyAccountActivity.this.skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    } else {
                        AddFamilyAccountActivity.this.skinType = 5;
                        SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_selected);
                    }

                }
            });

            ib_skin4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);

                    if (AddFamilyAccountActivity.this.skinType == 4) {
                        AddFamilyAccountActivity.this.skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    } else {
                        AddFamilyAccountActivity.this.skinType = 4;
                        SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_selected);
                    }
                }
            });

            ib_skin3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);

                    if (AddFamilyAccountActivity.this.skinType == 3) {
                        AddFamilyAccountActivity.this.skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    } else {
                        AddFamilyAccountActivity.this.skinType = 3;
                        SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_selected);
                    }
                }
            });

            ib_skin2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);

                    if (AddFamilyAccountActivity.this.skinType == 2) {
                        AddFamilyAccountActivity.this.skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    } else {
                        AddFamilyAccountActivity.this.skinType = 2;
                        SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_selected);
                    }

                }
            });

            ib_skin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
                    SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
                    SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
                    SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
                    SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
                    if (AddFamilyAccountActivity.this.skinType == 1) {
                        AddFamilyAccountActivity.this.skinType = 0;
                        SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);
                    } else {
                        AddFamilyAccountActivity.this.skinType = 1;
                        SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_selected);
                    }

                }
            });

            skinDialog.setContentView(v);
        }

        // Each opening resets all six swatch images and then highlights the one for skinType, if
        // any.
        SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_unselected);
        SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_unselected);
        SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_unselected);
        SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_unselected);
        SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_unselected);
        SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_unselected);

        if (skinType == 1) {
            SkinManager.get().setImageDrawable(ib_skin1, R.drawable.color_6_selected);
        } else if (skinType == 2) {
            SkinManager.get().setImageDrawable(ib_skin2, R.drawable.color_5_selected);
        } else if (skinType == 3) {
            SkinManager.get().setImageDrawable(ib_skin3, R.drawable.color_4_selected);
        } else if (skinType == 4) {
            SkinManager.get().setImageDrawable(ib_skin4, R.drawable.color_3_selected);
        } else if (skinType == 5) {
            SkinManager.get().setImageDrawable(ib_skin5, R.drawable.color_2_selected);
        } else if (skinType == 6) {
            SkinManager.get().setImageDrawable(ib_skin6, R.drawable.color_1_selected);
        }

        skinDialog.show();
    }

    /**
     * Dismisses only while showing; also called before the info dialog opens.
     */
    private void dismissSkinDialog() {
        if (skinDialog != null && skinDialog.isShowing()) {
            skinDialog.dismiss();
        }
    }

    /**
     * Built once; tapping its background or close button dismisses it and reopens the swatch
     * dialog with the current skinType.
     */
    private void showSkinInfoDialog(){
        if(skinInfoDialog==null){
            skinInfoDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_skin_des,null,false);
            View view = v.findViewById(R.id.view);
            ImageButton ib_close = (ImageButton) v.findViewById(R.id.ib_close);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinInfoDialog();
                    showSkinDialog(skinType);
                }
            });

            ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSkinInfoDialog();
                    showSkinDialog(skinType);
                }
            });

            skinInfoDialog.setContentView(v);
        }
        skinInfoDialog.show();
    }

    private void dismissSkinInfoDialog(){
        if(skinInfoDialog!=null&&skinInfoDialog.isShowing()){
            skinInfoDialog.dismiss();
        }
    }



    /**
     * Looping wheel of 1000 to 65000 steps in steps of 1000; confirm parses selectStep into
     * targetStep and the step label.
     */
    private void showTargetStepDialog(int step) {
        if (dialog == null) {
            dialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View view = v.findViewById(R.id.view);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_step = (SlidePickerView) v.findViewById(R.id.spv_step);

            List<String> data = new ArrayList<>();
            for (int i = 1; i <= 65; i++) {
                data.add(i * 1000 + "");
            }

            spv_step.setIsLoop(true);
            spv_step.setData(data);
            spv_step.setSelected(step + "");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetStepDialog();
                    targetStep = Integer.parseInt(selectStep);
                    tv_step_goal.setText(targetStep + "");
                }
            });

            spv_step.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectStep = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            spv_step.setSelected(step + "");
            dialog.show();
        }

    }

    private void dismissTargetStepDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reuses the step layout with a calorie unit label: looping 100 to 3000 in steps of 100,
     * confirmed into targetKcal.
     */
    private void showTargetKcalDialog(int kcal) {
        if (kcalDialog == null) {
            kcalDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View view = v.findViewById(R.id.view);
            TextView tv_unit = (TextView) v.findViewById(R.id.tv_unit);
            tv_unit.setText(getString(R.string.app_min_calorie_unit2));
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_kcal = (SlidePickerView) v.findViewById(R.id.spv_step);

            List<String> data = new ArrayList<>();
            for (int i = 1; i <= 30; i++) {
                data.add(i * 100 + "");
            }
            spv_kcal.setIsLoop(true);
            spv_kcal.setData(data);
            spv_kcal.setSelected(kcal + "");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetKcalDialog();
                    targetKcal = Integer.parseInt(selectKcal);
                    tv_calories_goal.setText(targetKcal + "");
                }
            });

            spv_kcal.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectKcal = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            kcalDialog.setContentView(v);
            kcalDialog.setCanceledOnTouchOutside(false);
            kcalDialog.show();
        } else {
            spv_kcal.setSelected(kcal + "");
            kcalDialog.show();
        }
    }

    private void dismissTargetKcalDialog() {
        if (kcalDialog != null) {
            kcalDialog.dismiss();
        }
    }

    /**
     * Looping wheel of 1 to 7, confirmed into targetSleepPeriod and the sleep label.
     */
    private void showTargetSleepPeroidDialog(int period) {
        if (sleepDialog == null) {
            sleepDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_target_sleep, null);
            View view = v.findViewById(R.id.view);

            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_sleep = (SlidePickerView) v.findViewById(R.id.spv_sleep);

            List<String> data = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                data.add(i + "");
            }

            spv_sleep.setIsLoop(true);
            spv_sleep.setData(data);
            spv_sleep.setSelected(period + "");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetSleepDialog();
                    targetSleepPeriod = Integer.parseInt(selectPeriod);
                    tv_sleep_goal.setText(targetSleepPeriod + "");
                }
            });

            spv_sleep.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectPeriod = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            sleepDialog.setContentView(v);
            sleepDialog.setCanceledOnTouchOutside(false);
            sleepDialog.show();
        } else {
            spv_sleep.setSelected(period + "");
            sleepDialog.show();
        }

    }

    private void dismissTargetSleepDialog() {
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }
    }

    /**
     * Wake-up dialog with looping 00 to 23 hour and 00 to 59 minute wheels, zero-padded so entries
     * match selectHour and selectMinute.
     */
    private void showStartDialog(String hour,String min) {

        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_wakeup, null);
            View view = v.findViewById(R.id.view);
            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
            spv_start_hour = (SlidePickerView) v.findViewById(R.id.spv_hour);
            spv_start_min = (SlidePickerView) v.findViewById(R.id.spv_min);

            List<String> data = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                if (i <= 9) {
                    data.add("0" + i);
                } else {
                    data.add(i + "");
                }
            }

            spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHour = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            List<String> data2 = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    data2.add("0" + i);
                } else {
                    data2.add(i + "");
                }
            }

            spv_start_hour.setIsLoop(true);
            // Both wheels loop, so scrolling past 23 or 59 wraps to 00.
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(data);
            spv_start_min.setData(data2);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStartDialog();
                    // CalendarUtils.parseInt turns the padded text into an int, so "06" gives 6.
                    upHour = CalendarUtils.parseInt(selectHour);

                    upMinute = CalendarUtils.parseInt(selectMinute);

                    tv_weak_goal.setText(selectHour+":"+selectMinute);
                }
            });

            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMinute = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });

            startDialog.setContentView(v);
            startDialog.setCanceledOnTouchOutside(false);
        }

        // Each opening selects the passed strings, which are the pending fields, so they must stay
        // two-digit to match wheel entries.
        spv_start_hour.setSelected(hour );
        spv_start_min.setSelected(min);

        startDialog.show();
    }

    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * Type 1 with a logged-in result builds a UserInfo and sends it for the sub-user; every other
     * case saves locally for the visitor, and nothing happens if no visitor info exists.
     */
    private void startExpore() {
        if (type == 1) {
            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
            if (uirb != null) {
                UserInfo info = new UserInfo();
                UserInfo currentUserInfo = uirb.getUserinfo();
                setUser(info, currentUserInfo);
                UpdateUserInfoBean bean = new UpdateUserInfoBean();
                bean.setUserID(subUserID);
                bean.setSessionID(subSessionID);
                bean.setUserinfo(info);
                // The parent account's ids go separately so the local copy built in updateUserInfo
                // records the parent.
                updateUserInfo(bean, uirb.getUserID(), uirb.getSessionID());
            } else {
                VisitInfoResultBean visitInfo = UserManager.getInstance(this).getVirb();
                if (visitInfo != null) {
                    setVisit(visitInfo.getVisitInfo());
                }
            }
        } else {
            VisitInfoResultBean visitInfo = UserManager.getInstance(this).getVirb();
            if (visitInfo != null) {
                setVisit(visitInfo.getVisitInfo());
            }
        }
    }

    /**
     * Copies the confirmed form values into userInfo; photo and name are set only when present,
     * and country and city come from the parent account when it is known.
     */
    private void setUser(UserInfo userInfo, UserInfo currentUserInfo) {

        if (photoPath != null) {
            userInfo.setProfilePhoto(photoPath);
        }

        if (selectName != null) {
            userInfo.setSubUserName(selectName);
        }

        if (isMale) {
            userInfo.setGender("MALE");
        } else {
            userInfo.setGender("FEMALE");
        }

        userInfo.setHeight(mHeight);
        userInfo.setWeight(mWeight);
        userInfo.setTargetWeight(targetWeight);

        // Zero-pads month and day of the birthday text, so parts 3 and 9 become 03 and 09 in a
        // year-MM-DD string; the text must have three "-" separated parts.
        String[] confirmedDate = tv_birthday_value.getText().toString().trim().split("-");
        String birthday = confirmedDate[0] + "-";
        if (confirmedDate[1].length() == 1) {
            birthday = birthday + "0" + confirmedDate[1] + "-";
        } else {
            birthday = birthday + confirmedDate[1] + "-";
        }

        if (confirmedDate[2].length() == 1) {
            birthday = birthday + "0" + confirmedDate[2];
        } else {
            birthday = birthday + confirmedDate[2];
        }

        userInfo.setBirthday(birthday);
        // Maximum heart rate is 220 minus age, so age 30 gives 190.
        int age = DateUtil.getAge(birthday);
        userInfo.setMaxRate(220 - age);
        userInfo.setTargetStep(targetStep);
        userInfo.setTargetSleepPeriod(targetSleepPeriod);
        userInfo.setTargetKcal(targetKcal);
        userInfo.setWakeUpHour(upHour);
        userInfo.setWakeUpMinute(upMinute);

        if (currentUserInfo != null) {
            userInfo.setRecCountry(currentUserInfo.getRecCountry());
            userInfo.setRecCity(currentUserInfo.getRecCity());
        }

        // Skin color, time zone and language code complete the profile; step rank always starts at
        // 0.
        setSkin(userInfo);
        userInfo.setTimeZone(DateUtil.getTimeZone());
        userInfo.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));
        userInfo.setStepRank(0);
    }

    /**
     * Maps skinType 1 to 6 to a hex color string; 0 or any other value stores an empty string.
     */
    private void setSkin(UserInfo userInfo) {
        switch (skinType) {
            case 1:
                userInfo.setSkinColor("#ffffff");
                break;
            case 2:
                userInfo.setSkinColor("#ffe7cb");
                break;
            case 3:
                userInfo.setSkinColor("#f6d794");
                break;
            case 4:
                userInfo.setSkinColor("#c88e50");
                break;
            case 5:
                userInfo.setSkinColor("#624422");
                break;
            case 6:
                userInfo.setSkinColor("#41280a");
                break;
            default:
                userInfo.setSkinColor("");
                break;
        }
    }

    /**
     * Replaces the local row for subSessionID with a SubUserInfo built from the form, makes the
     * sub-user current, saves today's weight locally, disconnects the device and moves on to
     * scanning.
     */
    private void setVisit(UserInfo currentUserInfo) {

        if(uDao==null){
            uDao = new SubUserInfoDao(this);
        }

        // Deleting first keeps a single row per sub-session when the form is saved again.
        uDao.delete(subSessionID);

        SubUserInfo subUserInfo = new SubUserInfo();
        // Visitors have no server account, so the fixed user id "visitor" is stored and the
        // sub-session id fills the session field.
        subUserInfo.setUserID("visitor");
        subUserInfo.setSessionID(subSessionID);
        subUserInfo.setSubUserID(subUserID);
        subUserInfo.setSubSessionID(subSessionID);

        // Visitors keep the local crop path, since no upload happened for them.
        if(avatarPath!=null){
            subUserInfo.setProfilePhoto(avatarPath);
        }

        if(selectName!=null&&!selectName.isEmpty()){
            subUserInfo.setName(selectName);
        }else{
           subUserInfo.setName("User");
        }

        if (isMale) {
            subUserInfo.setGender("MALE");
        } else {
            subUserInfo.setGender("FEMALE");
        }

        String[] confirmedDate = tv_birthday_value.getText().toString().trim().split("-");
        String birthday = confirmedDate[0] + "-";
        if (confirmedDate[1].length() == 1) {
            birthday = birthday + "0" + confirmedDate[1] + "-";
        } else {
            birthday = birthday + confirmedDate[1] + "-";
        }

        if (confirmedDate[2].length() == 1) {
            birthday = birthday + "0" + confirmedDate[2];
        } else {
            birthday = birthday + confirmedDate[2];
        }

        subUserInfo.setBirthday(birthday);
        int age = DateUtil.getAge(birthday);
        subUserInfo.setMaxRate(220 - age);
        subUserInfo.setHeight(mHeight);
        subUserInfo.setWeight(mWeight);
        subUserInfo.setTargetWeight(targetWeight);
        subUserInfo.setTargetStep(targetStep);
        subUserInfo.setTargetSleepPeriod(targetSleepPeriod);
        subUserInfo.setTargetKcal(targetKcal);
        subUserInfo.setWakeUpHour(upHour);
        subUserInfo.setWakeUpMinute(upMinute);

        if (currentUserInfo != null) {
            subUserInfo.setRecCountry(currentUserInfo.getRecCountry());
            subUserInfo.setRecCity(currentUserInfo.getRecCity());
        }

        setSkin(subUserInfo);

        subUserInfo.setStepRank(0);

        uDao.insert(subUserInfo);

        // The new sub-user becomes the current user, is attached to the visitor info and flagged
        // through setChangedUser(true).
        SpUtil.setCurUserID(getApplicationContext(),subUserID);

        VisitInfoResultBean visitInfo = UserManager.getInstance(this).getVirb();
        if(visitInfo!=null){
            visitInfo.setSubUserInfo(subUserInfo);
        }

        UserManager.getInstance(this).setVirb(visitInfo);
        UserManager.getInstance(this).setChangedUser(true);

        // Weight record dated today with a timestamp in seconds, the ms time divided by 1000.
        WeightInfoBean weightInfoBean = new WeightInfoBean();
        weightInfoBean.setWeight(mWeight);
        weightInfoBean.setDatestr(DateUtil.getTodayDate());
        weightInfoBean.setT(DateUtil.getCurTime()/1000);

        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(weightInfoBean);

        // The old device connection is dropped before the location check leads to a scan for the
        // new sub-user's device.
        disconnect();

        checkLocationPromission();

    }

    /**
     * Tells BlueToothConnectService to disconnect, marks any stored device as not connected and
     * clears DeviceDataManager, then rebuilds the application's device record from the name, MAC
     * and RSSI saved in SpUtil with connect false.
     */
    private void disconnect() {
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        // The device record is read again and created when missing, so the application always
        // holds one afterwards.
        Devices myDevice = ((MyApplication) getApplication()).getMyDevices();

        if (myDevice == null) {
            myDevice = new Devices();
        }

        String deviceName = SpUtil.getDeviceName(getApplicationContext());
        String deviceMac= SpUtil.getDeviceMac(getApplicationContext());
        String rssi = SpUtil.getDeviceRssi(getApplicationContext());
        myDevice.setName(deviceName);
        myDevice.setMac(deviceMac);
        myDevice.setRssi(rssi);
        myDevice.setConnect(false);
        ((MyApplication) getApplication()).setMyDevices(myDevice);

    }

    private void toScanDevice(){
        Intent intent = new Intent();
        intent.setClass(this, DeviceScanActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts a scan unless one is running, in which case only a toast is shown.
     */
    private void scanDevice2(){
        if (isScan) {
            showInfoToast(getString(R.string.app_is_scan));
        } else {
            startScan();
        }
    }

    /**
     * Snapshots ll_def through its drawing cache, copies the bitmap before the cache is switched
     * off, blurs it with radius 25 as the overlay background, then shows fl_result; any exception
     * skips the background but the overlay still appears.
     */
    private void showResult() {

        Bitmap bitmap = null;
        try {
            ll_def.setDrawingCacheEnabled(true);
            bitmap = ll_def.getDrawingCache();
            if (bitmap != null) {
                // The copy is needed because disabling the drawing cache releases the cached
                // bitmap.
                bitmap = Bitmap.createBitmap(bitmap);
            }

            ll_def.setDrawingCacheEnabled(false);

            if (bitmap != null) {
                Bitmap blurBitmap = BitmapUtil.blurBitmap(this, bitmap, 25f);
                if (blurBitmap != null) {

                    Drawable drawable = new BitmapDrawable(blurBitmap);
                    rl_blur_bg.setBackground(drawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fl_result.setVisibility(View.VISIBLE);
        showFlag = true;
    }

    /**
     * Shows and starts the frame animation of iv_progress; its drawable must be an
     * AnimationDrawable for the cast to succeed.
     */
    private void startAnimation() {
        iv_progress.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
        animationDrawable.start();
    }

    /**
     * Stops the animation and hides the view; both scan end callbacks call it.
     */
    private void stopAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
        animationDrawable.stop();
        iv_progress.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the overlay when hidden, then needs Bluetooth on and, on API 23 and newer, both
     * location permissions and location services; each missing piece empties the pager with a
     * toast.
     */
    private void startScan() {
        if (!showFlag) {
            showResult();
        }

        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                int permission2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

                if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                    devices.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    if (PermissionUtils.isLocServiceEnable(this)) {
                        startScanDevice();
                    } else {
                        showInfoToast(getString(R.string.app_open_location_service));
                        devices.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                startScanDevice();
            }
        } else {
            // With Bluetooth off the enable request goes out under code 5, and onActivityResult
            // retries the scan after it succeeds.
            Intent turnOnBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(turnOnBtIntent, 5);
            devices.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks scanning and empties devices2 before handing scanListener to DeviceOptManager; devices
     * keeps the previous results until the listener copies devices2 over.
     */
    private void startScanDevice() {
        isScan = true;
        if (devices2 == null) {
            devices2 = new ArrayList<>();
        } else {
            devices2.clear();
        }
        DeviceOptManager.getInstance(getApplicationContext()).startScan(true, scanListener);
    }

    /**
     * Merges one found device into devices2 grouped by type name: an existing group replaces the
     * entry with the same MAC, and an unknown type starts a new group. Synchronized on the
     * activity.
     */
    private synchronized void compareDevice(DeviceInfoBean deviceInfoBean, String mac, String type) {

        boolean update = false;
        for (int i = 0; i < devices2.size(); i++) {
            DeviceScanBean bean = devices2.get(i);
            if (bean.getTypeName().equals(type)) {
                update = true;
                List<DeviceInfoBean> results = bean.getResults();

                if (results != null) {

                    for (int j = 0; j < results.size(); j++) {
                        DeviceInfoBean result = results.get(j);

                        // Removing the old entry first keeps one entry per MAC, holding the latest
                        // RSSI.
                        if (mac.equals(result.getMac())) {
                            results.remove(result);
                            break;
                        }

                    }
                    results.add(deviceInfoBean);
                } else {
                    results = new ArrayList<>();
                    results.add(deviceInfoBean);
                }

                // After sorting with comparator2, the group's name and RSSI are taken from its
                // first entry.
                Collections.sort(results, comparator2);
                bean.setResults(results);
                bean.setName(results.get(0).getName());
                bean.setRssi(results.get(0).getRssi());
                break;
            }
        }

        if (!update) {
            DeviceScanBean bean = new DeviceScanBean();
            bean.setTypeName(type);
            List<DeviceInfoBean> results = new ArrayList<>();
            results.add(deviceInfoBean);
            Collections.sort(results, comparator2);
            bean.setResults(results);
            bean.setName(results.get(0).getName());
            bean.setRssi(results.get(0).getRssi());
            devices2.add(bean);
        }
    }

    /**
     * Clears isScan and asks DeviceOptManager to stop.
     */
    private void stopScan() {
        isScan = false;
        DeviceOptManager.getInstance(this).stopScan();
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive; message 6,
     * posted 500 ms after DeviceTypeInfoActivity returns, calls goMain.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AddFamilyAccountActivity> reference;

        MyHandler(AddFamilyAccountActivity activity) {
            reference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 6) {
                reference.get().goMain();
            }
        }
    }

    /**
     * On result_code 0 replaces the local row for the sub-session, makes the sub-user current,
     * saves and uploads today's weight, disconnects and starts the location check; other codes,
     * failures and network errors show a toast and stay on the form.
     */
    private void updateUserInfo(UpdateUserInfoBean bean, String userID, String sessionID) {
        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String msg) {
                Logger.i(tag, "response=" + msg);

                dismissProgress();
                // Gson maps the body onto BaseResultBean; a null result shows the same failure
                // toast as a nonzero code.
                BaseResultBean resultBean = new Gson().fromJson(msg, BaseResultBean.class);
                if (resultBean != null) {
                    if (resultBean.getResult_code() == 0) {
                        if (uDao == null) {
                            uDao = new SubUserInfoDao(AddFamilyAccountActivity.this);
                        }

                        // The local copy is built from the profile that was sent, not from the
                        // response body, which is only checked for its result code.
                        uDao.delete(bean.getSessionID());

                        UserInfo userInfo = bean.getUserinfo();
                        SubUserInfo subUserInfo = new SubUserInfo();
                        // Session and user ids are the parent's; the sub ids come from the request
                        // bean.
                        subUserInfo.setSessionID(sessionID);
                        subUserInfo.setUserID(userID);
                        subUserInfo.setSubSessionID(bean.getSessionID());
                        subUserInfo.setSubUserID(bean.getUserID());
                        subUserInfo.setName(userInfo.getSubUserName());
                        subUserInfo.setProfilePhoto(userInfo.getProfilePhoto());
                        subUserInfo.setGender(userInfo.getGender());
                        subUserInfo.setBirthday(userInfo.getBirthday());
                        subUserInfo.setMaxRate(userInfo.getMaxRate());
                        subUserInfo.setHeight(userInfo.getHeight());
                        subUserInfo.setWeight(userInfo.getWeight());
                        subUserInfo.setTargetWeight(userInfo.getTargetWeight());
                        subUserInfo.setTargetStep(userInfo.getTargetStep());
                        subUserInfo.setTargetSleepPeriod(userInfo.getTargetSleepPeriod());
                        subUserInfo.setTargetKcal(userInfo.getTargetKcal());
                        subUserInfo.setWakeUpHour(userInfo.getWakeUpHour());
                        subUserInfo.setWakeUpMinute(userInfo.getWakeUpMinute());
                        subUserInfo.setSkinColor(userInfo.getSkinColor());
                        subUserInfo.setRecCountry(userInfo.getRecCountry());
                        subUserInfo.setRecCity(userInfo.getRecCity());
                        subUserInfo.setStepRank(0);
                        uDao.insert(subUserInfo);

                        SpUtil.setCurUserID(getApplicationContext(),bean.getUserID());

                        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                        if(uirb!=null){
                            uirb.setSubUserInfo(subUserInfo);
                        }

                        ((MyApplication)getApplication()).setUirb(uirb);
                        UserManager.getInstance(AddFamilyAccountActivity.this).setChangedUser(true);
                        WeightInfoBean weightInfoBean = new WeightInfoBean();
                        weightInfoBean.setWeight(mWeight);
                        weightInfoBean.setDatestr(DateUtil.getTodayDate());
                        weightInfoBean.setT(DateUtil.getCurTime()/1000);

                        if (wld == null) {
                            wld = new WeightListDao(AddFamilyAccountActivity.this);
                        }
                        wld.save(weightInfoBean);

                        // One-element weight upload for the sub-user, sent without waiting for its
                        // result.
                        UpdateWeightBean updateWeightBean = new UpdateWeightBean();
                        updateWeightBean.setUserID(subUserID);
                        updateWeightBean.setSessionID(subSessionID);

                        WeightInfoBean[] data = new WeightInfoBean[1];
                        data[0] = weightInfoBean;
                        updateWeightBean.setData(data);
                        uploadWeight(updateWeightBean);
                        disconnect();
                        checkLocationPromission();
                    } else {
                        showInfoToast(getString(R.string.app_create_sub_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_create_sub_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag, "update userinfo fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_create_sub_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Results are only logged; nothing is retried or shown to the user.
     */
    private void uploadWeight(UpdateWeightBean bean) {

        FitupHttpUtil httpUtil = FitupHttpUtil.getInstance((MyApplication) getApplication());
        httpUtil.updateWeight(bean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                Logger.i(tag, "response=" + s);
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "update weight fail");
            }
        });
    }

    /**
     * Without location access, shows the explanation dialog that requests it under code 3; with
     * it, starts the scan directly.
     */
    private void checkLocationPromission(){

        if(!PermissionUtils.isLocationEnabled(this)){
            showLocationDialog();
        }else{
            scanDevice2();
        }
    }

    /**
     * Built once; the text joins the title and content strings with a newline, and confirming
     * dismisses it and requests both location permissions, resumed in onRequestPermissionsResult
     * under code 3.
     */
    private void showLocationDialog(){
        if(locationDialog==null){
            locationDialog = new TipDialog(this);
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.app_location_permission_title));
            builder.append("\n");
            builder.append(getString(R.string.app_location_permission_content));
            String content = builder.toString();
            locationDialog.setContent(content);
            locationDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLocationDialog();

                    ActivityCompat.requestPermissions(AddFamilyAccountActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                }
            });
        }
        locationDialog.show();
    }

    private void dismissLocationDialog(){
        if(locationDialog!=null&& locationDialog.isShowing()){
            locationDialog.dismiss();
        }
    }

    /**
     * Opens MainActivity with both the index and position extras at 0 and closes this screen.
     */
    private void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        finish();
    }
}
