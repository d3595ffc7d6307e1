/*
 * Scans for Bluetooth wearables, groups the devices found by device type into ViewPager pages, and
 * sends the user on to another screen depending on what the detail screen reports back. onCreate
 * reads the "type" extra, finds the views, builds the adapter, scan listener and delayed scan
 * runnable, and, when the application holds a saved device that is not connected, registers a
 * connect listener that opens the main screen on success. Scan results are first merged into
 * devices2 by compareDevice. They are copied into devices, the adapter's backing list, at most
 * once per second and again when the scan stops or is cancelled. The connect listener is removed
 * in onPause and added back in onResume only while the saved device is still disconnected, and
 * MyHandler delivers the delayed message that leads to the function guide screen.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.comparator.MyComparator;
import com.eltavel.fitup.device.comparator.MyComparator2;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.DeviceScanBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.activity.FunctionGuideActivity;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.setup.adapter.DeviceTypeAdapter;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.ScaleTransformer;
import com.eltavel.fitup.widget.TipDialog;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeviceScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by every Logger call in this class.
     */
    private String tag = "DeviceScanActivity";
    /**
     * Help pages chosen by onHelp from the start of the current locale's language code; the
     * English page is the fallback for any other or null language.
     */
    private final String COMMON_PROBLEM_ZH = "http://www.faq-help.example/p-218.html";
    private final String COMMON_PROBLEM_EN = "http://www.faq-help.example/p-242.html";
    private final String COMMON_PROBLEM_JA = "http://www.faq-help.example/p-256.html";//日语
    private final String COMMON_PROBLEM_DE = "http://www.faq-help.example/p-270.html";//德语
    private final String COMMON_PROBLEM_FR = "http://www.faq-help.example/p-283.html";//法语
    private final String COMMON_PROBLEM_IT = "http://www.faq-help.example/p-297.html";//意大利
    private final String COMMON_PROBLEM_ES = "http://www.faq-help.example/p-310.html";//西班牙

    /**
     * Page type from the launching intent, 0 when absent; the automatic scan after the permission
     * checks runs only when it is greater than 3, and the value is passed on to
     * DeviceTypeInfoActivity and FunctionGuideActivity.
     */
    private int type = 0;//页面类型
    /**
     * Milliseconds between passing the permission check and running the scan runnable.
     */
    private final long delay = 500;//延时
    private PercentRelativeLayout rl_def;//有百分比实现的布局类
    private ImageButton ib_back;//返回按钮
    private ImageButton ib_scan;//搜索按钮
    private FrameLayout fl_result;//搜索结果布局
    private RelativeLayout rl_blur_bg;//搜索结果背景
    private RelativeLayout rl_viewPager;//children view
    /**
     * True once showResult has blurred the background and shown the result overlay; startScan
     * redoes that only while this is false, and the back, skip and hide handlers reset it.
     */
    private boolean showFlag;//是否显示过界面
    private ImageButton ib_back2;//返回按钮
    private ImageView iv_progress;//当前搜索动画
    private ImageButton ib_re_search;//重新搜索
    private ViewPager vp_device;
    private PercentRelativeLayout rl_result;
    /**
     * Set in startScanDevice and cleared by stopScan, onScanStop and onScanCancel; while true,
     * both scan buttons show a toast instead of starting a second scan.
     */
    private boolean isScan;//是否在扫描
    /**
     * Listens to the saved, disconnected device; created only in initData and paired with
     * watchInfo, which identifies that device.
     */
    private ConnectListener watchListener;//连接监听
    private DeviceInfoBean watchInfo;//监听的设备
    /**
     * True after onPause removed watchListener, so onResume knows it must register it again.
     */
    private boolean watchRemoved;//监听是否已移除
    private TipDialog locationDialog;//定位权限弹窗
    private DeviceScanListener scanListener;//扫描监听
    /**
     * Backing list handed to the adapter; it is refilled in place with clear and addAll, so the
     * adapter keeps the same reference.
     */
    private List<DeviceScanBean> devices;
    /**
     * Working list that compareDevice builds during a scan; it stays null until the first
     * startScanDevice call and is cleared at the start of each scan.
     */
    private List<DeviceScanBean> devices2;
    /**
     * comparator orders the type groups in devices2; comparator2 orders devices inside a group,
     * and the first device after sorting supplies the group's name and rssi.
     */
    private MyComparator comparator;
    private MyComparator2 comparator2;
    private DeviceTypeAdapter adapter;
    /**
     * A MyHandler holding this activity weakly; it also runs the delayed scan runnable and the
     * 2000 ms sync delay.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Time in ms of the last copy into devices; it starts at 0, so the first device found always
     * refreshes the pager.
     */
    private long lastInvalidateT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        SkinManager.get().setWindowStatusBarColor(DeviceScanActivity.this.getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        // getData must run before initData, because initData's permission check reads type;
        // initView must run before initData and addListener, because both use the found views.
        getData();
        initView();
        initData();//初始化数据
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extra leaves type at 0, which disables the automatic scan.
            type = intent.getIntExtra("type", 0);
        }
    }

    private void initView() {
        rl_def = (PercentRelativeLayout) findViewById(R.id.rl_def);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_scan = (ImageButton) findViewById(R.id.ib_scan);
        fl_result = (FrameLayout) findViewById(R.id.fl_result);
        rl_blur_bg = (RelativeLayout) findViewById(R.id.rl_blur_bg);
        ib_back2 = (ImageButton) findViewById(R.id.ib_back2);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        ib_re_search = (ImageButton) findViewById(R.id.ib_re_search);
        vp_device = (ViewPager) findViewById(R.id.vp_device);
        rl_result = (PercentRelativeLayout) findViewById(R.id.rl_result);
        rl_viewPager = (RelativeLayout) findViewById(R.id.rl_viewPager);
    }

    private void initData() {
        // Created before anything that posts to it, including checkLocationPromission at the end
        // of this method.
        handler = new MyHandler(this);
        comparator = new MyComparator();
        comparator2 = new MyComparator2();
        devices = new ArrayList<>();
        adapter = new DeviceTypeAdapter(DeviceScanActivity.this, devices);
        adapter.setListener(new DeviceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (devices != null) {
                    if (devices.size() == 0) {
                        showInfoToast(DeviceScanActivity.this.getString(R.string.app_scan_empty));
                    } else {
                        // A stale position beyond the current list is ignored, because devices can
                        // be refilled between page creation and the tap.
                        if (position >= devices.size()) {
                            return;
                        }
                        DeviceScanBean info = devices.get(position);
                        Intent it = new Intent();
                        it.setClass(DeviceScanActivity.this, DeviceTypeInfoActivity.class);
                        it.putExtra("type", type);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("device", info);
                        it.putExtras(bundle);
                        // Request code 1; the result codes the detail screen returns are handled
                        // in onActivityResult.
                        startActivityForResult(it, 1);
                    }
                }
            }

            @Override
            public void onHelp() {
                Intent intent = new Intent(DeviceScanActivity.this, BrowserActivity.class);
                intent.putExtra("title", getString(R.string.app_common_problem));
                String language = null;
                // From API 24 the first entry of the locale list is the preferred language; older
                // versions read the single configuration locale.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    language = getResources().getConfiguration().getLocales().get(0).getLanguage();
                } else {
                    language = getResources().getConfiguration().locale.getLanguage();
                }
                if (language != null) {
                    // Prefix match on the lower-case ISO code, for example a German locale gives
                    // "de" and selects the German page.
                    if (language.startsWith("zh")) {
                        intent.putExtra("url", COMMON_PROBLEM_ZH);
                    } else if (language.startsWith("ja")) {//日语
                        intent.putExtra("url", COMMON_PROBLEM_JA);
                    } else if (language.startsWith("de")) {//德语
                        intent.putExtra("url", COMMON_PROBLEM_DE);
                    } else if (language.startsWith("fr")) {//法语
                        intent.putExtra("url", COMMON_PROBLEM_FR);
                    } else if (language.startsWith("it")) {//意大利语
                        intent.putExtra("url", COMMON_PROBLEM_IT);
                    } else if (language.startsWith("es")) {//西班牙语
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
        vp_device.setAdapter(adapter);
        // Gap of 10 dp between pages, converted to pixels for this screen.
        vp_device.setPageMargin(ScreenUtil.dip2px(DeviceScanActivity.this, 10));// 设置page间间距
        // Keeps up to three pages on each side of the current one attached, so ScaleTransformer
        // can scale the visible neighbours.
        vp_device.setOffscreenPageLimit(3);
        // 设置缩放效果
        vp_device.setPageTransformer(false, new ScaleTransformer());
        scanListener = new DeviceScanListener() {
            @Override
            public void onScanStart() {
                startAnimation();
            }

            @Override
            public void onDeviceFond(BleDevice bleDevice) {
                Logger.i(tag, "BleDevice = " + bleDevice);

                if (bleDevice == null) {
                    return;
                }
                String name = bleDevice.getName();
                String mac = bleDevice.getMac();
                if (name == null || mac == null) {
                    return;
                }
                Logger.i(tag, "name = " + name + "mac = " + mac);
                if (name.isEmpty() || name.equalsIgnoreCase("null")) {
                    return;
                }
                List<DeviceTypeInfoItem> deviceTypeInfoItems = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean(name, bleDevice.getRssi(), mac);
                DeviceTypeInfoItem item = null;
                for (DeviceTypeInfoItem item2 : deviceTypeInfoItems) {
                    // Exact, case-sensitive match against each type item's names; the first
                    // matching item wins, and unmatched names fall into the "other" group.
                    if (Arrays.asList(item2.getNames()).contains(name)) {
                        item = item2;
                        break;
                    }
                }
                if (item != null) {
                    compareDevice(deviceInfoBean, mac, item.getType().toLowerCase());
                } else {
                    compareDevice(deviceInfoBean, mac, "other");
                }
                // devices2 is resorted on every callback so the group order is current whenever it
                // is copied.
                Collections.sort(devices2, comparator);
                Long now = System.currentTimeMillis();
                // 最多每秒刷新一次列表
                if (now - lastInvalidateT > 1000) {
                    devices.clear();
                    devices.addAll(devices2);
                    adapter.notifyDataSetChanged();
                    vp_device.getCurrentItem();
                    lastInvalidateT = now;
                }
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

        };
        // Posted with the 500 ms delay once location permission is confirmed and type is greater
        // than 3.
        runnable = new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        };
        MyApplication app = (MyApplication) getApplication();
        Devices device = app.getMyDevices();
        // Only a saved but disconnected device is watched; if it connects while this screen is
        // open, toHome leaves the scan screen.
        if (device != null) {
            if (!device.isConnect()) {
                DeviceInfoBean info = new DeviceInfoBean();
                info.setName(device.getName());
                info.setMac(device.getMac());
                if (watchListener == null) {
                    watchListener = new ConnectListener() {
                        @Override
                        public void onConnectSuccess() {
                            Logger.i(tag, "connect success");
                            toHome();
                        }

                        @Override
                        public void onConnectFail() {
                            Logger.i(tag, "connect fail");
                        }

                        @Override
                        public void onDisconnect() {
                            Logger.i(tag, "disconnect");
                        }

                        @Override
                        public void onBindError() {
                            Logger.i(tag, "bind fail");
                        }

                        @Override
                        public void onSwitchSetting(SwitchSetting switchSetting) {
                            if (switchSetting != null) {
                                //设置自定义设置数据
                                DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                            }
                        }

                        @Override
                        public void onDeviceFunction(DeviceFunction deviceFunction) {

                        }

                        @Override
                        public void onPwd(PwdInfo pwdInfo) {

                        }

                        @Override
                        public void onSocial(SocialMsg socialMsg) {

                        }

                    };
                }
                watchInfo = info;
                // Registered here and removed in onPause; watchInfo keeps the device so onResume
                // can register it again.
                DeviceOptManager.getInstance(this).addConnectListener(info, watchListener);
            }
        }
        // Runs last, after handler and runnable exist, because it may post the runnable.
        checkLocationPromission();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_scan.setOnClickListener(this);
        ib_back2.setOnClickListener(this);
        ib_re_search.setOnClickListener(this);
        rl_result.setOnClickListener(this);
        // These two layouts get a listener although onClick has no case for them, so their taps
        // are taken without any action.
        rl_viewPager.setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    /**
     * 验证位置权限
     */
    private void checkLocationPromission() {
        // On API 23 and above both coarse and fine location must be granted; otherwise the dialog
        // explains why before the runtime request. Below API 23 they are granted at install, so
        // only type decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //开启扫描
                if (type > 3) {
                    handler.postDelayed(runnable, delay);//延时开启扫描
                }
            } else {
                showLocationDialog();
            }
        } else {
            //6.0以下版本无需运行时权限，直接开启扫描
            if (type > 3) {
                handler.postDelayed(runnable, delay);//延时开启扫描
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        switch (requestCode) {
            case 1:
                if (grantResult.length > 0) {
                    if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                        //开启扫描
                        if (type > 3) {
                            handler.postDelayed(runnable, delay);//延时开启扫描
                        }
                    } else {
                        showInfoToast(getString(R.string.app_location_permission_not_granted));
                    }
                } else {
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                }
                break;
        }
    }

    /*
     * 跳转到功能引导页面
     */
    private void toFunction() {
        // Closes the sync progress shown by the result-code-2 path in onActivityResult before
        // leaving for the guide screen and finishing.
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(DeviceScanActivity.this, FunctionGuideActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(tag, "requestCode = " + requestCode + " resultCode = " + resultCode);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 2:
                        // Result 2 shows a sync progress dialog, and after 2000 ms sends message
                        // 2, which MyHandler turns into toFunction.
                        showProgress(getString(R.string.app_is_sync));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(2);
                            }
                        }, 2000);
                        break;
                    case 3:
                        //进入主界面
                        toHome();
                        break;
                    case 4:
                        //进入主界面
                        toHome();
                        break;
                    case 5:
                        //进入主界面
                        toHome();
                        break;
                    case 6:
                        //启动返回的Intent
                        if (data != null) {
                            // Result 6 carries an intent to open next; this screen finishes even
                            // when no intent was returned.
                            startActivity(data);
                        }
                        finish();
                        break;
                    case 7:
                        //进入主界面
                        toHome();
                        break;
                }
                break;
        }
    }

    /**
     * 进入健康主界面
     */
    private void toHome() {
        // Opens the main screen on its first tab with index and position 0, then finishes so back
        // does not return to scanning.
        Intent intent1 = new Intent();
        intent1.setClass(DeviceScanActivity.this, MainActivity.class);
        intent1.putExtra("index", 0);
        intent1.putExtra("position", 0);
        startActivity(intent1);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_skip:
                //跳过手表绑定
                stopScan();
                showFlag = false;
                finish();
                break;
            case R.id.ib_back://退出界面

                stopScan();
                showFlag = false;
                finish();
                break;
            case R.id.ib_back2://隐藏结果界面
                // Hides only the result overlay; clearing showFlag makes the next startScan take a
                // new blurred snapshot.
                stopScan();
                showFlag = false;
                fl_result.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_scan://开始扫描
                Logger.i(tag, "isScan = " + isScan);
                if (isScan) {
                    showInfoToast(getString(R.string.app_is_scan));
                } else {
                    startScan();
                }
                break;
            case R.id.ib_re_search://重新扫描
                if (isScan) {
                    showInfoToast(getString(R.string.app_is_scan));
                } else {
                    startScan();
                }
                break;
        }
    }

    /**
     * Holds the activity weakly, so a delayed message cannot keep a finished activity alive; a
     * message that arrives after the activity is gone is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceScanActivity> reference;

        public MyHandler(DeviceScanActivity activity) {
            reference = new WeakReference<DeviceScanActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final DeviceScanActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    activity.toFunction();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Devices saved = ((MyApplication) getApplication()).getMyDevices();
        // Registers again only if onPause removed the listener and the saved device is still
        // disconnected; a device that connected meanwhile is not watched again.
        if (watchRemoved && watchListener != null && watchInfo != null && saved != null && !saved.isConnect()) {
            DeviceOptManager.getInstance(DeviceScanActivity.this).addConnectListener(watchInfo, watchListener);
            watchRemoved = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener while paused means a connection made while another screen is on
        // top does not call toHome from the background.
        if (watchListener != null) {
            DeviceOptManager.getInstance(DeviceScanActivity.this).removeConnectListener(watchListener);
            watchRemoved = true;
        }
    }


    /**
     * 定位权限弹窗
     */
    private void showLocationDialog() {
        // The dialog is built once and reused on later calls.
        if (locationDialog == null) {
            locationDialog = new TipDialog(DeviceScanActivity.this);
            String content = getString(R.string.app_location_permission_title) + "\n" + getString(R.string.app_location_permission_content);
            locationDialog.setContent(content);
            locationDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLocationDialog();
                    // Asks for both location permissions under request code 1, which
                    // onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(DeviceScanActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });
        }
        locationDialog.show();
    }

    /**
     * 隐藏定位权限弹窗
     */
    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    /**
     * 显示扫描结果
     */
    private void showResult() {
        // Snapshots the default layout, blurs it with radius 25 and uses it as the overlay
        // background; any failure is caught, so the overlay still becomes visible without the
        // blur.
        try {
            rl_def.setDrawingCacheEnabled(true);
            Bitmap b = rl_def.getDrawingCache();
            Bitmap bitmap = null;
            if (b != null) {
                // A copy is taken because disabling the drawing cache on the next step releases
                // the cached bitmap.
                bitmap = Bitmap.createBitmap(b);
            }
            rl_def.setDrawingCacheEnabled(false);
            if (bitmap != null) {
                Bitmap newBitmap = BitmapUtil.blurBitmap(this, bitmap, 25f);// 模糊
                if (newBitmap != null) {
                    rl_blur_bg.setBackground(new BitmapDrawable(newBitmap));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fl_result.setVisibility(View.VISIBLE);
        showFlag = true;
    }

    /**
     * 显示正在扫描动画
     */
    private void startAnimation() {
        // The cast requires the progress view's drawable to be an AnimationDrawable.
        iv_progress.setVisibility(View.VISIBLE);//前景色显示
        ((AnimationDrawable) iv_progress.getDrawable()).start();//播放动画
    }

    /**
     * 隐藏正在扫描动画
     */
    private void stopAnimation() {
        ((AnimationDrawable) iv_progress.getDrawable()).stop();//停止播放动画
        iv_progress.setVisibility(View.INVISIBLE);//前景色隐藏
    }

    /**
     * Checks run in order: overlay shown, Bluetooth on, location permissions, location service;
     * each failure shows a toast and clears the visible list instead of scanning.
     */
    private void startScan() {
        if (!showFlag) {
            showResult();//显示扫描结果
        }
        //判断蓝牙是否开启
        if (DeviceOptManager.getInstance(this.getApplicationContext()).isOpenBt()) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // On API 23 and above the system location service must also be on before the
                    // scan starts.
                    if (PermissionUtils.isLocServiceEnable(this)) {
                        startScanDevice();
                    } else {
                        showInfoToast(getString(R.string.app_open_location_service));
                        devices.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //提示开启定位权限
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                    devices.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                startScanDevice();
            }
        } else {
            // With Bluetooth off, the system enable prompt opens; no scan starts after it returns,
            // so the user has to tap scan again.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
            devices.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void startScanDevice() {
        // Marks the scan as running before the request, so repeated taps are refused at once;
        // devices keeps its old contents until the first throttled copy.
        isScan = true;//正在扫描
        if (devices2 == null) {
            devices2 = new ArrayList<>();
        } else {
            devices2.clear();
        }
        DeviceOptManager.getInstance(this.getApplicationContext()).startScan(true, scanListener);
    }

    /**
     * 筛选掉重复的设备
     *
     * @param info 设备信息
     * @param mac  设备mac
     * @param name 设备类型名
     */
    private synchronized void compareDevice(DeviceInfoBean info, String mac, String name) {
        // Merges one reading into devices2: inside the group for this type, an entry with the same
        // MAC is replaced, then the group is resorted and takes its head's name and rssi. Example:
        // group "watch" holds A(mac1) and B(mac2); a new mac1 reading removes the old A, appends
        // the new one, resorts, and the group shows whichever sorts first.
        boolean isHave = false;
        for (int i = 0; i < devices2.size(); i++) {
            DeviceScanBean tempScanBean = devices2.get(i);
            if (tempScanBean.getTypeName().equals(name)) {
                isHave = true;
                List<DeviceInfoBean> innerList = tempScanBean.getResults();
                if (innerList != null) {
                    for (int j = 0; j < innerList.size(); j++) {
                        DeviceInfoBean tempInfo = innerList.get(j);
                        String devicemac = tempInfo.getMac();
                        if (mac.equals(devicemac)) {
                            // The loop stops right after the removal, so the shifted indices are
                            // never read and at most one duplicate is removed.
                            innerList.remove(tempInfo);
                            break;
                        }
                    }
                    innerList.add(info);
                } else {
                    // A group without a result list gets a new list here; setResults below stores
                    // it.
                    innerList = new ArrayList<>();
                    innerList.add(info);
                }
                Collections.sort(innerList, comparator2);
                tempScanBean.setResults(innerList);
                tempScanBean.setName(innerList.get(0).getName());
                tempScanBean.setRssi(innerList.get(0).getRssi());
                break;
            }
        }
        // The first device of a new type creates its own group holding just that device.
        if (!isHave) {
            DeviceScanBean scanbean = new DeviceScanBean();
            scanbean.setTypeName(name);
            List<DeviceInfoBean> list = new ArrayList<>();
            list.add(info);
            Collections.sort(list, comparator2);
            scanbean.setResults(list);
            scanbean.setName(list.get(0).getName());
            scanbean.setRssi(list.get(0).getRssi());
            devices2.add(scanbean);
        }
    }

    private void stopScan() {
        // Clears isScan at once; onScanStop or onScanCancel may still arrive and clear it again.
        isScan = false;
        DeviceOptManager.getInstance(DeviceScanActivity.this).stopScan();
    }

}
