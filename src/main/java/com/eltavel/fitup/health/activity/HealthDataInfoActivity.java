/*
 * Shows a swipeable set of health data pages for the date passed in the launching intent, with
 * step, sleep, heart rate and weight pages always present and blood pressure, HRV, SpO2, ECG and
 * temperature pages added only when the intent flags them as supported. onCreate reads the extras,
 * finds the views, builds the page list and adapter, wires the listeners, then posts a delayed
 * message that blurs the top bar. The index field links everything: page selection updates it,
 * checkOpt uses it to set the action buttons, and clicks and sharing read it to find the current
 * page. A tap on an action button checks connection and device-reported support, and only then
 * starts a measurement screen; otherwise it shows a toast.
 */
package com.eltavel.fitup.health.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.adapter.TabAdapter;
import com.eltavel.fitup.health.fragment.BpFragment;
import com.eltavel.fitup.health.fragment.EcgFragment;
import com.eltavel.fitup.health.fragment.HrvFragment;
import com.eltavel.fitup.health.fragment.RateFragment;
import com.eltavel.fitup.health.fragment.SleepFragment;
import com.eltavel.fitup.health.fragment.Spo2Fragment;
import com.eltavel.fitup.health.fragment.Spo2Fragment2;
import com.eltavel.fitup.health.fragment.StepFragment;
import com.eltavel.fitup.health.fragment.TempFragment;
import com.eltavel.fitup.health.fragment.WeightFragment;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.TabViewPager;
import com.eltavel.fitup.widget.TopIndicator2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the clicks of the back, share and two action buttons itself, branching on the clicked
 * view's id.
 */
public class HealthDataInfoActivity extends BaseActivity implements View.OnClickListener {

    private String tag = HealthDataInfoActivity.class.getSimpleName();

    /**
     * Date string given to the pages; the sleep page may get a shifted date, see initData.
     */
    private String date;
    /**
     * Current pager position. It starts from the intent, changes in onPageSelected, and is used as
     * a direct index into fragments.
     */
    private int index;
    /**
     * These stay -1 when the intent lacks the extras and are passed unchanged to the step and
     * other pages.
     */
    private int todayStep;
    private float todayDistance, todayCalc;
    private boolean precision = false;
    /**
     * The first five flags decide which optional pages are built and are also handed to the
     * indicator so that its tabs match the page list.
     */
    private boolean supportBp, supportHrv, supportSpo2, supportEcg, supportTemp, supportRtkSpo2;

    private TopIndicator2 ti_health_info;
    private TabViewPager vp_info;
    /**
     * Page list in pager order, so a pager position is also an index into this list.
     */
    private List<Fragment> fragments;

    /**
     * Typed references to the page instances so that share and checkWeight can call page-specific
     * methods; optional ones stay null when their page is not built.
     */
    private StepFragment step;
    private SleepFragment sleep;
    private RateFragment rate;
    private BpFragment bp;
    private HrvFragment hrv;
    private Spo2Fragment spo2;
    private EcgFragment ecg;
    private TempFragment temp;
    private WeightFragment weight;

    private RelativeLayout rl_opt;
    private RadioButton rb_back;
    private ImageButton ib_share;
    private RelativeLayout rl_opt2;
    /**
     * Per-page action buttons whose icon and visibility checkOpt sets for the current page.
     */
    private ImageButton ib_opt1, ib_opt2;

    /**
     * Created in initData; it must exist before onCreate posts the blur message.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: getData fills the fields initData reads, and initView finds the views
        // that initData and addListener use.
        getData();
        initView();
        initData();
        addListener();
        // Message 1 runs blur after 500 ms, giving rl_opt time to be laid out and drawn so its
        // drawing cache has content. It must come after initData, which creates the handler.
        handler.sendEmptyMessageDelayed(1,500);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same as below: the pages are rebuilt in initData, so the saved fragment state is dropped.
        outState.remove("android:support:fragments");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Keep fragments from being restored from saved state
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void getData() {
        Intent intent = getIntent();
        // With no intent, every field keeps its default: date null, index 0, all support flags
        // false.
        if (intent != null) {
            date = intent.getStringExtra("date");
            index = intent.getIntExtra("index", 0);
            todayStep = intent.getIntExtra("todayStep", -1);
            todayDistance = intent.getFloatExtra("todayDistance", -1);
            todayCalc = intent.getFloatExtra("todayCalc", -1);
            precision = intent.getBooleanExtra("precision", false);
            supportBp = intent.getBooleanExtra("supportBp", false);
            supportHrv = intent.getBooleanExtra("supportHrv", false);
            supportSpo2 = intent.getBooleanExtra("supportSpo2", false);
            supportEcg = intent.getBooleanExtra("supportEcg", false);
            supportTemp = intent.getBooleanExtra("supportTemp", false);
            supportRtkSpo2 = intent.getBooleanExtra("supportRtkSpo2", false);
        }
    }


    private void initView() {
        ti_health_info = findViewById(R.id.ti_health_info);
        vp_info = findViewById(R.id.vp_data_info);
        rl_opt = findViewById(R.id.rl_opt);
        rb_back = findViewById(R.id.rb_back);
        ib_share = findViewById(R.id.ib_share);
        rl_opt2 = findViewById(R.id.rl_opt2);
        ib_opt1 = findViewById(R.id.ib_opt1);
        ib_opt2 = findViewById(R.id.ib_opt2);
    }

    /**
     * INVISIBLE in hideOpt keeps rl_opt2's layout space, so showing and hiding it does not shift
     * the layout.
     */
    public void showOpt(){
        rl_opt2.setVisibility(View.VISIBLE);
    }

    public void hideOpt(){
        rl_opt2.setVisibility(View.INVISIBLE);
    }
    /**
     * Builds the pages in a fixed order: step, sleep, rate, then bp, hrv, spo2, ecg and temp when
     * supported, then weight. For example, with only supportSpo2 set the list is step, sleep,
     * rate, spo2, weight, so spo2 sits at position 3 and weight at 4.
     */
    private void initData() {
        handler = new MyHandler(this);
        fragments = new ArrayList<>();
        step = new StepFragment();
        // One bundle shared by the step, rate and optional pages, so they all get the same date
        // and today values.
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putInt("todayStep", todayStep);
        bundle.putFloat("todayDistance", todayDistance);
        bundle.putFloat("todayCalc", todayCalc);
        step.setArguments(bundle);
        fragments.add(step);


        Bundle b = new Bundle();
        // With precision the sleep page gets the date itself; otherwise it gets what
        // DateUtil.getDateByDate returns for that date with offset -1.
        if (precision) {
            b.putString("date", date);
        } else {
            b.putString("date", DateUtil.getDateByDate(date, -1));
        }
        b.putBoolean("precision", precision);
        sleep = new SleepFragment();
        sleep.setArguments(b);
        fragments.add(sleep);

        rate = new RateFragment();
        rate.setArguments(bundle);
        fragments.add(rate);

        if (supportBp) {
            bp = new BpFragment();
            bp.setArguments(bundle);
            fragments.add(bp);
        }

        if (supportHrv) {
            hrv = new HrvFragment();
            hrv.setArguments(bundle);
            fragments.add(hrv);
        }

        if (supportSpo2) {
            spo2 = new Spo2Fragment();
            spo2.setArguments(bundle);
            fragments.add(spo2);
        }

        if (supportEcg) {
            ecg = new EcgFragment();
            ecg.setArguments(bundle);
            fragments.add(ecg);
        }

        if (supportTemp) {
            temp = new TempFragment();
            temp.setArguments(bundle);
            fragments.add(temp);
        }

        // The weight page gets no arguments.
        weight = new WeightFragment();
        fragments.add(weight);


        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), fragments);
        vp_info.setAdapter(adapter);
        // A limit equal to the page count keeps every page's fragment alive while others are
        // shown.
        vp_info.setOffscreenPageLimit(fragments.size());
        // ViewPager clamps an out-of-range index to the last page, but the index field keeps the
        // raw value, so checkOpt and the action click return early until a page is selected.
        vp_info.setCurrentItem(index);

        // Uses the same flags as the list above, so the indicator's tabs line up with the page
        // order.
        ti_health_info.setPager(vp_info, supportBp, supportHrv, supportSpo2, supportEcg, supportTemp);

        // Sets the buttons for the first page here, because onPageSelected handles later changes
        // only.
        checkOpt(index);

    }

    /**
     * Maps the type of the page at position to a button layout; positions past the list end are
     * ignored, and position must not be negative. The HRV page reuses showSleep, so it shows no
     * action buttons.
     */
    private void checkOpt(int position) {
        if(fragments == null || position >= fragments.size())
            return;
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            if (fragment instanceof StepFragment) {
                showStep();
            } else if (fragment instanceof SleepFragment) {
                showSleep();
            } else if (fragment instanceof RateFragment) {
                showHr();
            } else if (fragment instanceof BpFragment) {
                showBp();
            } else if (fragment instanceof HrvFragment) {
                showSleep();
            } else if (fragment instanceof Spo2Fragment || fragment instanceof Spo2Fragment2) {
                dearSpo2();
            }else if (fragment instanceof EcgFragment) {
                showEcg();
            }else if (fragment instanceof TempFragment) {
                showTemp();
            }else if (fragment instanceof WeightFragment) {
                showWeight();
            }
        }
    }

    /**
     * Like the other single-action pages, shows only ib_opt1 with the page's icon and hides
     * ib_opt2.
     */
    private void showWeight() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_weight_add);
    }

    private void showTemp() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_temputure);
    }

    private void showBp() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_bp2);
    }

    private void showHr() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_hr2);
    }

    private void showStep() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_run2);
    }

    /**
     * Shows both buttons (SpO2 and breathing) only when the device reports the breath function as
     * SUPPORT; an unknown function set is treated as unsupported. The SpO2 page then gets its own
     * checkOpt call, which is skipped when that page was not built.
     */
    private void dearSpo2() {
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if(function != null) {
            EFunctionStatus breathFunction = function.getBeathFunction();
            if (breathFunction == EFunctionStatus.SUPPORT) {
                ib_opt1.setVisibility(View.VISIBLE);
                ib_opt2.setVisibility(View.VISIBLE);

                SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_bloodoxygen2);
                SkinManager.get().setImageDrawable(ib_opt2,R.drawable.icon_respiratoryrate2);
            } else {
                ib_opt1.setVisibility(View.VISIBLE);
                ib_opt2.setVisibility(View.INVISIBLE);

                SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_bloodoxygen2);
            }
        }else {
            ib_opt1.setVisibility(View.VISIBLE);
            ib_opt2.setVisibility(View.INVISIBLE);

            SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_bloodoxygen2);
        }

        if(spo2 != null){
            spo2.checkOpt();
        }
    }

    private void addListener() {

        // The listener goes through the indicator; keeping index current here is what makes the
        // action and share buttons act on the visible page.
        ti_health_info.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                checkOpt(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rb_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_opt1.setOnClickListener(this);
        ib_opt2.setOnClickListener(this);
    }

    private void showEcg() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);

        SkinManager.get().setImageDrawable(ib_opt1,R.drawable.icon_ecg2);
    }

    /**
     * Used for the sleep and HRV pages, which have no action buttons, so both are hidden.
     */
    private void showSleep() {
        ib_opt1.setVisibility(View.INVISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
    }

    /**
     * Snapshots rl_opt, blurs the snapshot and sets it as rl_opt's background. The snapshot is
     * copied before the drawing cache is disabled, because disabling it destroys the cached
     * bitmap. Any exception is printed and the background is left unchanged.
     */
    private void blur() {
        try {
            rl_opt.setDrawingCacheEnabled(true);
            Bitmap dr = rl_opt.getDrawingCache();
            if (dr != null) {
                dr = Bitmap.createBitmap(dr);
            }
            rl_opt.setDrawingCacheEnabled(false);
            if (dr != null) {
                // Blur radius 25 is handed to BitmapUtil.blurBitmap; a null result leaves the
                // background unchanged.
                Bitmap bitmap = BitmapUtil.blurBitmap(this, dr, 25f);
                if (bitmap != null) {
                    rl_opt.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches requestStoragePermission. Only the first result, the write permission,
        // decides whether to share; an empty result array counts as denied.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share();
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }


    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    @Override
    public void onClick(View v) {
        // Both values are fetched on every click, including back and share, and then passed to the
        // check methods.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        switch (v.getId()) {
            case R.id.rb_back:
                finish();
                break;
            case R.id.ib_share:
                // With storage access already granted, sharing happens now; otherwise it happens
                // later in onRequestPermissionsResult once access is granted.
                if (PermissionUtils.isStorageEnabled2(this)) {
                    share();
                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.ib_opt1:
                // This return leaves onClick entirely, the same guard checkOpt uses against a
                // stale index.
                if(fragments == null || index >= fragments.size())
                    return;
                // The sleep and HRV branches do nothing; ib_opt1 is hidden on those pages anyway.
                Fragment fragment = fragments.get(index);
                if (fragment != null) {
                    if (fragment instanceof StepFragment) {
                        checkStep();
                    } else if (fragment instanceof SleepFragment) {

                    } else if (fragment instanceof RateFragment) {
                        checkRate(devices, function);
                    } else if (fragment instanceof BpFragment) {
                        checkBp(devices, function);
                    } else if (fragment instanceof HrvFragment) {

                    } else if (fragment instanceof Spo2Fragment || fragment instanceof Spo2Fragment2) {
                        checkSpo2(devices, function);
                    }else if (fragment instanceof EcgFragment) {
                        checkEcg(devices, function);
                    }else if (fragment instanceof TempFragment) {
                        checkTemp(devices, function);
                    }else if (fragment instanceof WeightFragment) {
                        checkWeight();
                    }
                }
                break;
            case R.id.ib_opt2:
                // The second button shows only on the spo2 page. It opens the breathing test when
                // the device reports the breath function as SUPPORT.
                if (devices != null && devices.isConnect()) {
                    if (function != null) {
                        EFunctionStatus breathStatus = function.getBeathFunction();
                        if (breathStatus == EFunctionStatus.SUPPORT) {
                            toBreath();
                        } else {
                            showInfoToast(getString(R.string.app_not_support));
                        }

                    } else {
                        showInfoToast(getString(R.string.app_not_support));
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    /**
     * Calls screenShoot on the typed reference for the visible page's type. Each reference is set
     * in initData whenever a page of its type is in the list, so the matched reference is that
     * page. A Spo2Fragment2 page has no share action.
     */
    private void share() {
        if(fragments == null || index >= fragments.size())
            return;
        Fragment fragment = fragments.get(index);
        if(fragment != null) {
            if (fragment instanceof StepFragment) {
                step.screenShoot();
            } else if (fragment instanceof SleepFragment) {
                sleep.screenShoot();
            } else if (fragment instanceof RateFragment) {
                rate.screenShoot();
            } else if (fragment instanceof BpFragment) {
                bp.screenShoot();
            } else if (fragment instanceof HrvFragment) {
                hrv.screenShoot();
            } else if (fragment instanceof Spo2Fragment) {
                spo2.screenShoot();
            } else if (fragment instanceof Spo2Fragment2) {

            } else if (fragment instanceof EcgFragment) {
                ecg.screenShoot();
            }else if (fragment instanceof TempFragment) {
                temp.screenShoot();
            }else if (fragment instanceof WeightFragment) {
                weight.screenShoot();
            }
        }
    }

    /**
     * Opens the weight page's dialog, prefilled with that page's current mWeight value.
     */
    private void checkWeight() {
        weight.showWeightDialog(weight.mWeight);
    }

    /**
     * Sub users get the sport statistics screen; everyone else gets MainActivity with extras index
     * 0 and position 1.
     */
    private void checkStep() {
        if (UserManager.getInstance(this).isSubUser()) {
            startActivity(new Intent(this, SportTypeStatisticsActivity.class));
        } else {
            Intent akeyMeasureIntent = new Intent();
            akeyMeasureIntent.setClass(this, MainActivity.class);
            akeyMeasureIntent.putExtra("index", 0);
            akeyMeasureIntent.putExtra("position", 1);
            startActivity(akeyMeasureIntent);
        }
    }

    /**
     * Opens the temperature flow only for a connected device that reports temperature measuring as
     * SUPPORT. For a device whose number is in the uk list, low power blocks it, and a battery
     * status of 1 shows the charging hint instead. Devices outside that list, or with no pwd info,
     * skip the power checks.
     */
    private void checkTemp(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                EFunctionStatus status = function.getTemperatureMeasure();
                if (status == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if(pwdInfo != null){
                        int num = pwdInfo.getDeviceNumber();
                        if(DeviceDataManager.getInstance().getUkNums().contains(num)){
                            if(!DeviceDataManager.getInstance().isLowPower()){
                                // For example, a listed device that is not low power with battery
                                // status 1 gets app_charging_hint, while status 0 goes on to
                                // toTemp.
                                if(pwdInfo.getBatteryStatus() == 1){
                                    showInfoToast(getString(R.string.app_charging_hint));
                                }else{
                                    toTemp();
                                }
                            }else{
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            }
                        }else{
                            toTemp();
                        }
                    }else {
                        toTemp();
                    }
                } else {
                    showInfoToast(getString(R.string.app_not_support));
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * A connected device reporting ECG detection as SUPPORT opens the ECG test screen; anything
     * else shows a toast.
     */
    private void checkEcg(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                EFunctionStatus status = function.getEcgDetect();
                if (status == EFunctionStatus.SUPPORT) {
                    Intent intent = new Intent();
                    intent.setClass(this, EcgTestActivity.class);
                    startActivity(intent);
                } else {
                    showInfoToast(getString(R.string.app_not_support));
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * A direct BP test takes priority. If only the rtk BP setting is SUPPORT, the user gets the
     * app_open_bp_measure hint and no test screen opens.
     */
    private void checkBp(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                EFunctionStatus status =function.getBpTest();
                EFunctionStatus rtkStatus = function.getRtkBpSetting();
                if(status == EFunctionStatus.SUPPORT){
                    Intent akeyMeasureIntent = new Intent();
                    akeyMeasureIntent.setClass(this, BpTestActivity.class);
                    startActivity(akeyMeasureIntent);
                }else if(rtkStatus == EFunctionStatus.SUPPORT){
                    showInfoToast(getString(R.string.app_open_bp_measure));
                }else{
                    showInfoToast(getString(R.string.app_not_support));
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }


    /**
     * Opens the heart rate test screen for a connected device with heart detection SUPPORT. For
     * devices in the uk list it is blocked while isSyncData is true; other devices, or a missing
     * pwd info, open it directly.
     */
    private void checkRate(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                EFunctionStatus status = function.getHeartDetect();
                if (status == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if(pwdInfo != null){
                        int num = pwdInfo.getDeviceNumber();
                        if(DeviceDataManager.getInstance().getUkNums().contains(num)){
                            if(!DeviceDataManager.getInstance().isSyncData()){
                                Intent intent = new Intent();
                                intent.setClass(this, RateTestActivity.class);
                                startActivity(intent);
                            }else{
                                showInfoToast(getString(R.string.app_is_sync));
                            }
                        }else{
                            Intent intent = new Intent();
                            intent.setClass(this, RateTestActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(this, RateTestActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showInfoToast(getString(R.string.app_not_support));
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Two stored settings are checked first: without continue-hrp control the measurement is
     * refused, and without temp measure the user is told to turn it on. Only then is the device
     * asked for its temperature status.
     */
    private void toTemp() {

        boolean continueHrpControl = SPWristbandConfigInfo.getContinueHrpControl(this);
        boolean tempMeasure = SPWristbandConfigInfo.getTempMeasure(this);
        if (!continueHrpControl) {
            showInfoToast(getString(R.string.app_cant_measure_temperature));
        } else if (!tempMeasure) {
            showInfoToast(getString(R.string.app_open_temp_measure));
        } else {
            // The status reply decides the outcome: 3 opens the temperature test screen, 2 and 4
            // show toasts, and any other code or onSuccess does nothing.
            DeviceOptManager.getInstance(this).checkTemperatureStatus(new CheckTemperatureListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {
                    showInfoToast(getString(R.string.app_delete_fail));
                }

                @Override
                public void onStatus(int status) {
                    if (status == 2) {
                        showInfoToast(getString(R.string.app_cant_measure_temperature));
                    } else if (status == 3) {
                        Intent intent = new Intent();
                        intent.setClass(getApplication(), TempTestActivity.class);
                        startActivity(intent);
                    } else if (status == 4) {
                        showInfoToast(getString(R.string.app_device_busy));
                    }
                }
            });
        }
    }

    /**
     * Either SpO2 flag (spo2H or spo2Measure) being SUPPORT allows the SpO2 test, with the same
     * uk-list power gate as checkTemp. When neither is supported, the breathing test opens instead
     * if the breath function is SUPPORT.
     */
    private void checkSpo2(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                EFunctionStatus breathStatus = function.getBeathFunction();

                EFunctionStatus status = function.getSpo2H();
                EFunctionStatus rtkStatus = function.getSpo2Measure();
                if (status == EFunctionStatus.SUPPORT || rtkStatus == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if(pwdInfo != null){
                        int num = pwdInfo.getDeviceNumber();
                        if(DeviceDataManager.getInstance().getUkNums().contains(num)){
                            if(!DeviceDataManager.getInstance().isLowPower()){
                                if(pwdInfo.getBatteryStatus() == 1){
                                    showInfoToast(getString(R.string.app_charging_hint));
                                }else{
                                    toSpo2();
                                }
                            }else{
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            }
                        }else{
                            toSpo2();
                        }
                    }else {
                        toSpo2();
                    }
                } else {
                    if(breathStatus == EFunctionStatus.SUPPORT){
                        toBreath();
                    }else{
                        showInfoToast(getString(R.string.app_not_support));
                    }
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    private void toBreath() {
        Intent intent = new Intent();
        intent.setClass(this, BreatheTestActivity.class);
        startActivity(intent);
    }

    private void toSpo2() {
        Intent intent = new Intent();
        intent.setClass(this, Spo2TestActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep a finished activity
     * alive; if the activity is gone, the message is dropped. It is created in onCreate, so it
     * runs on the main thread's looper.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<HealthDataInfoActivity> reference;

        public MyHandler(HealthDataInfoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HealthDataInfoActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Only what 1, sent from onCreate, is handled; it runs blur on the activity.
            switch (msg.what) {
                case 1:
                    activity.blur();
                    break;
            }
        }
    }
}
