/*
 * Lets the user pick a watch face for a connected device from a horizontal list and apply it.
 * Built-in styles are set by index, while the photo face and an optional downloadable face are
 * sent as binary files over a DFU transfer. Saving the photo entry snapshots two views, packs
 * their pixels with headers into a file and starts the transfer; saving the download entry first
 * fetches a file from the server. Both paths then read the device's silent OTA status, switch it
 * into mode 3 or 4, wait three seconds, read the mode back and drive a GattDfuAdapter through
 * connect, file check and upload. Callbacks post to a weakly held Handler, and upgradeFlag
 * together with the disabled save button marks a transfer in progress until it succeeds, fails or
 * the device disconnects.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.device.adapter.DownloadUIAdapter;
import com.eltavel.fitup.device.adapter.V200UIAdapter;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.DownloadUi;
import com.eltavel.fitup.device.model.DownloadUiBean;
import com.eltavel.fitup.device.model.DownloadUiResultBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.RoundedImageView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.util.ImgHeadUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles back, photo choice, color, position and save for the whole screen. Entry 0
 * of uis is the photo face and is the only entry whose color and position change. Entries 1 to 5
 * are fixed styles. Entry 6, when present, is the downloadable face.
 */
public class V200UIActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for MyHandler. Each value must stay distinct from MSG_SCROLL_TOP (6),
     * MSG_DOWNLOAD_SUCCESS (7) and MSG_DOWNLOAD_FAIL (8), since all of them share one switch.
     */
    private static final int RE_CONNECT_SUCCESS = 5;
    private static final int UPGRADE_SUCCESS = 3;
    private static final int DFU_FAIL = 2;
    private static final int UPGRADE_SUCCESS2 = 9;
    private static final int UPGRADE_PERCENT = 4;
    private static final int DELAY_CHECK = 1;

    private String tag = "V200UIActivity";

    private ImageButton ib_back;

    private RelativeLayout rl_img, rl_pic;
    private RoundedImageView riv_img;
    private ImageView iv_img;

    private RelativeLayout rl_date_time;
    private ImageView iv_date, iv_time;

    private RecyclerView hlv_ui, rcy_preview;

    private RelativeLayout rl_preview, rl_choose_photo, rl_photo_position, rl_photo_color, rl_dark, rl_light;
    private ImageButton ib_pos2, ib_pos5, ib_pos8;
    private ImageView iv_dark, iv_light;
    private Button btn_save;

    private V200UIAdapter adapter;
    /**
     * Current face index and face count from the launching Intent, both 0 when the extras are
     * absent; initData maps them to a list position, and the upload paths later send count + 1 or
     * count + 2.
     */
    private int style = 0;
    private int count = 0;
    /**
     * Faces shown by adapter: position 0 is the editable photo face, 1 to 5 the fixed styles and 6
     * the download entry, which downloadUi and the save and panel code reach by the literal index
     * 6.
     */
    private List<CustomUiInfo> uis;

    /**
     * Photo chosen last time in V200UiPhotoActivity; it is sent back to that screen when the
     * picker is opened again.
     */
    private int defaultPhotoIndex = 0;
    /**
     * Last percent posted to the dialog; -1 means none yet, so the first report of a run is posted
     * even when it is 0.
     */
    private int preProgress = -1;

    private Handler handler;

    /**
     * filePath2 holds the downloaded face file used in mode 4, and filePath the merged photo file
     * used in mode 3; the DFU callback picks one of them by mode once the device is ready.
     */
    private String filePath2;
    private String filePath;

    /**
     * Photo entry captured by syncCustomUi; upgradeSuccess later turns its color and position into
     * the layout packet.
     */
    private CustomUiInfo customUiInfo;

    private OtaDeviceInfo otaDeviceInfo;

    /**
     * Obtained once and then reused; each initUkOta call gives it a new callback.
     */
    private GattDfuAdapter dfuHelper;

    private DfuAdapter.DfuHelperCallback dfuHelperCallback;

    /**
     * Set in initData only when a connected device exists, and not reassigned afterwards;
     * connectDevice and startUkOta both use this value.
     */
    private String mac;

    private DfuConfig dfuConfig;
    private ConnectListener listener;
    private Dialog percentDialog;
    private TextView tv_percent;
    private MyHorizontalProgressBar hpb_percent;
    private String fileUri;
    private List<DownloadUi> downloadUis;
    private DownloadUIAdapter downloadUIAdapter;

    /**
     * True from the start of a download or sync until success, failure, busy status or disconnect;
     * while set, onKeyDown keeps the back key from leaving the screen.
     */
    private boolean upgradeFlag;
    /**
     * Download entry added to uis; tapping a grid preview rewrites its paths, so downloadUi then
     * fetches the selected file.
     */
    private CustomUiInfo more;

    private static final int MSG_DOWNLOAD_SUCCESS = 7;
    private static final int MSG_DOWNLOAD_FAIL = 8;
    /**
     * Holds the activity through a WeakReference, so pending messages do not keep a finished
     * activity reachable; a message arriving after the activity is gone is dropped. It is built
     * with the no-argument Handler constructor in initData, so it runs on the looper of the thread
     * that created it, and the DFU and download callbacks post to it for their UI work.
     */
    private static class MyHandler extends Handler {

        private WeakReference<V200UIActivity> reference;

        public MyHandler(V200UIActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            V200UIActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case DELAY_CHECK:
                        activity.checkSilenceModel();
                        break;
                    //升级成功
                    case UPGRADE_SUCCESS:
                        activity.upgradeSuccess();
                        break;
                    //dfu升级失败
                    case DFU_FAIL:
                        activity.dfuFail();
                        break;
                    //进度更新
                    case UPGRADE_PERCENT:
                        activity.showPercentDialog((Integer) msg.obj);
                        break;
                    case RE_CONNECT_SUCCESS:
                        activity.showPercentDialog(0);
                        break;
                    // Posted from initData after setAdapter, so the scroll to the selected face
                    // runs on a later pass of the message loop.
                    case MSG_SCROLL_TOP:
                        activity.hlv_ui.scrollToPosition(msg.arg1);
                        break;
                    // After a finished download the device is checked and moved into mode 4, the
                    // mode that uploads filePath2.
                    case MSG_DOWNLOAD_SUCCESS:
                        activity.checkSilenceOtaStatus(4);
                        break;
                    case MSG_DOWNLOAD_FAIL:
                        activity.downloadFail();
                        break;
                    case UPGRADE_SUCCESS2:
                        activity.uploadSuccess();
                        break;
                }
            }
        }
    }

    private static final int MSG_SCROLL_TOP = 6;

    /**
     * Order matters: getData sets style and count for initData, initView must find the views
     * before initData fills them, and addListener needs the adapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v200_ui);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        style = intent.getIntExtra("style", 0);
        count = intent.getIntExtra("count", 0);
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);

        rl_img = findViewById(R.id.rl_img);
        riv_img = findViewById(R.id.riv_img);
        rl_pic = findViewById(R.id.rl_pic);
        iv_img = findViewById(R.id.iv_img);

        rl_date_time = findViewById(R.id.rl_date_time);
        iv_date = findViewById(R.id.iv_date);
        iv_time = findViewById(R.id.iv_time);

        hlv_ui = findViewById(R.id.hlv_ui);

        rl_preview = findViewById(R.id.rl_preview);
        rcy_preview = findViewById(R.id.rcy_preview);

        rl_choose_photo = findViewById(R.id.rl_choose_photo);
        rl_photo_position = findViewById(R.id.rl_photo_position);
        ib_pos2 = findViewById(R.id.ib_pos2);
        ib_pos5 = findViewById(R.id.ib_pos5);
        ib_pos8 = findViewById(R.id.ib_pos8);

        rl_photo_color = findViewById(R.id.rl_photo_color);
        rl_dark = findViewById(R.id.rl_dark);
        iv_dark = findViewById(R.id.iv_dark);
        rl_light = findViewById(R.id.rl_light);
        iv_light = findViewById(R.id.iv_light);

        btn_save = findViewById(R.id.btn_save);
    }

    private void initData() {
        handler = new MyHandler(this);

        // Without a connected device at this point mac stays null, and nothing later in this class
        // sets it.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            mac = myDevices.getMac();
        }

        uis = new ArrayList<>();

        // Entry 0 is the photo face. It starts at position 5, matching the middle position button,
        // and color 1, which the light swatch also sets and setCustomConfig sends as 0xFFFF.
        CustomUiInfo info0 = new CustomUiInfo();
        info0.setImageID(R.drawable.ui_v200_bg_1);
        info0.setSupportCustom(true);
        info0.setPosition(5);
        info0.setColor(1);
        info0.setImageDes(getString(R.string.app_photo));
        info0.setDefault(true);

        // Entries 1 to 5 are fixed styles. Saving one sends setUiStyle(position - 1), so entry 1
        // maps to style 0 and entry 5 to style 4.
        CustomUiInfo info1 = new CustomUiInfo();
        info1.setImageID(R.drawable.image_v200_1);
        info1.setImageDes(getString(R.string.app_style) + "1");
        info1.setDefault(true);

        CustomUiInfo info2 = new CustomUiInfo();
        info2.setImageID(R.drawable.image_v200_2);
        info2.setImageDes(getString(R.string.app_style) + "2");
        info2.setDefault(true);

        CustomUiInfo info3 = new CustomUiInfo();
        info3.setImageID(R.drawable.image_v200_3);
        info3.setImageDes(getString(R.string.app_style) + "3");
        info3.setDefault(true);

        CustomUiInfo info4 = new CustomUiInfo();
        info4.setImageID(R.drawable.image_v200_4);
        info4.setImageDes(getString(R.string.app_style) + "4");
        info4.setDefault(true);

        CustomUiInfo info5 = new CustomUiInfo();
        info5.setImageID(R.drawable.image_v200_5);
        info5.setImageDes(getString(R.string.app_style) + "5");
        info5.setDefault(true);

        uis.add(info0);
        uis.add(info1);
        uis.add(info2);
        uis.add(info3);
        uis.add(info4);
        uis.add(info5);

        // deviceNumber stays 0 without password data, so then only download beans whose nums
        // include 0 match.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        int deviceNumber = 0;
        if (pwdData != null) {
            deviceNumber = pwdData.getDeviceNumber();
        }

        // The download entry is added only when the device reports download support and a cached
        // download result exists. The loop takes the first bean whose nums contain deviceNumber
        // and stops there, even if that bean holds no faces.
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (function != null && function.getDownloadUi() == EFunctionStatus.SUPPORT) {
            DownloadUiResultBean uiResultBean = DeviceDataManager.getInstance().getDownloadUiResult();
            if (uiResultBean != null) {
                List<DownloadUiBean> downloadUIBeans = uiResultBean.getDownloadUI();
                for (DownloadUiBean uiBean : downloadUIBeans) {
                    boolean flag = false;
                    int[] nums = uiBean.getNums();
                    for (int num : nums) {
                        if (num == deviceNumber) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        DownloadUi[] bs = uiBean.getUIs();
                        // The extra entry starts with the first face's image and binary paths and
                        // becomes uis position 6, right after the five fixed styles.
                        if (bs.length > 0) {
                            DownloadUi info = bs[0];
                            more = new CustomUiInfo();
                            more.setDownload(true);
                            more.setImgPath(info.getImgPath());
                            more.setBinPath(info.getBinPath());
                            more.setImageDes(getString(R.string.app_share_more));
                            uis.add(more);
                            // The grid gets new DownloadUi objects carrying only the image and
                            // binary paths, so its items are separate objects from those in the
                            // cached result.
                            downloadUis = new ArrayList<>();
                            for (DownloadUi b : bs) {
                                DownloadUi bMore = new DownloadUi();
                                bMore.setImgPath(b.getImgPath());
                                bMore.setBinPath(b.getBinPath());
                                downloadUis.add(bMore);
                            }

                            downloadUIAdapter = new DownloadUIAdapter(this, downloadUis);
                            // Four-column grid of downloadable faces, visible when entry 6 is
                            // selected.
                            rcy_preview.setLayoutManager(new GridLayoutManager(this, 4));
                            rcy_preview.setAdapter(downloadUIAdapter);
                            downloadUIAdapter.setListener(new DownloadUIAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Selecting a grid item marks it, copies its paths into more
                                    // and refreshes the main list, so entry 6 then shows and later
                                    // downloads that face.
                                    if (downloadUis != null && position < downloadUis.size()) {
                                        downloadUIAdapter.setSelectIndex(position);
                                        downloadUIAdapter.notifyDataSetChanged();
                                        DownloadUi downloadUi = downloadUis.get(position);
                                        if (more != null && downloadUi != null) {
                                            more.setImgPath(downloadUi.getImgPath());
                                            more.setBinPath(downloadUi.getBinPath());
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }

        adapter = new V200UIAdapter(this, uis);
        // With no item view cache, views scrolled off go straight to the recycled pool and are
        // rebound by the adapter when they come back.
        hlv_ui.setItemViewCacheSize(0);
        hlv_ui.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int index;
        // Maps style to a list position. With count 5: style 7 or more gives count + 1 = 6,
        // clamped to uis.size() - 1 (6 with the download entry, 5 without); style 6 gives 0, the
        // photo face; style 2 gives 3. This reverses setUiStyle(index - 1) and the count + 1 and
        // count + 2 values sent after uploads.
        if (style >= (count + 2)) {
            index = count + 1;
            index = index > (uis.size() - 1) ? (uis.size() - 1) : index;
        } else {
            index = style >= (count + 1) ? 0 : style + 1;
        }
        adapter.setSelectIndex(index);
        hlv_ui.setAdapter(adapter);
        Message msg = new Message();
        msg.what = MSG_SCROLL_TOP;
        msg.arg1 = index;
        handler.sendMessage(msg);

        CustomUiInfo info = uis.get(index);
        // Built-in faces decode from a drawable resource; others decode from their content Uri,
        // with one stream opened for each view. A failure is only logged, and the previous images
        // stay.
        if (info.isDefault()) {
            iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
            riv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
        } else {
            try {
                iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
                riv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Position 0 shows the date/time overlay and the photo, position and color controls;
        // position 6 shows only the download grid; any other position hides all of them. Only the
        // swatch and button states are restored here, while the overlay's layout rules change in
        // onClick and onActivityResult.
        if (index == 0) {
            rl_date_time.setVisibility(View.VISIBLE);
            rl_preview.setVisibility(View.GONE);

            rl_choose_photo.setVisibility(View.VISIBLE);
            rl_photo_position.setVisibility(View.VISIBLE);
            rl_photo_color.setVisibility(View.VISIBLE);

            int color = info.getColor();
            int position = info.getPosition();

            if (color == 0) {
                SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_select);
                SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_normal);
            } else {
                SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_normal);
                SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_select);
            }

            ib_pos2.setSelected(false);
            ib_pos5.setSelected(false);
            ib_pos8.setSelected(false);
            // Only 2, 5 and 8 have buttons; any other stored position leaves all three unselected.
            switch (position) {
                case 2:
                    ib_pos2.setSelected(true);
                    break;
                case 5:
                    ib_pos5.setSelected(true);
                    break;
                case 8:
                    ib_pos8.setSelected(true);
                    break;
            }

        } else if (index == 6) {
            rl_date_time.setVisibility(View.GONE);
            rl_preview.setVisibility(View.VISIBLE);

            rl_choose_photo.setVisibility(View.GONE);
            rl_photo_position.setVisibility(View.GONE);
            rl_photo_color.setVisibility(View.GONE);
        } else {
            rl_date_time.setVisibility(View.GONE);
            rl_preview.setVisibility(View.GONE);

            rl_choose_photo.setVisibility(View.GONE);
            rl_photo_position.setVisibility(View.GONE);
            rl_photo_color.setVisibility(View.GONE);
        }

        readCustomUiConfig();
    }

    /**
     * Registers a connection listener for the current device. It runs on every onResume and
     * creates a new listener each time, which onPause removes. An empty RSSI string becomes 0;
     * otherwise the string is parsed as an integer.
     */
    private void addConnectStatusListener() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            String rssi = myDevices.getRssi();
            DeviceInfoBean bean = new DeviceInfoBean(myDevices.getName(),
                    rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac());
            listener = new ConnectListener() {

                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onBindError() {

                }

                // A disconnect closes the spinner and the percent dialog, shows a toast and clears
                // upgradeFlag, so the back key works again.
                @Override
                public void onDisconnect() {
                    V200UIActivity.this.dismissProgress();
                    V200UIActivity.this.dismissProgressDialog();
                    V200UIActivity.this.showInfoToast(V200UIActivity.this.getString(R.string.app_device_unconnect));
                    V200UIActivity.this.upgradeFlag = false;
                }

                @Override
                public void onDeviceFunction(DeviceFunction data) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                // Switch settings received while this screen is open are stored in
                // DeviceDataManager.
                @Override
                public void onSwitchSetting(SwitchSetting data) {
                    if (data != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(data);
                    }
                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(bean, listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addConnectStatusListener();
    }

    /**
     * Pairs with onResume so the manager stops calling this listener while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    /**
     * Drops all pending messages, including a delayed DELAY_CHECK or success message, so none of
     * them runs after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * While upgradeFlag is set, back is consumed with a toast and the screen stays open until the
     * transfer ends; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgradeFlag) {
                showInfoToast(getString(R.string.app_is_upgrade));
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must run after initData, because the list adapter exists only from then on.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new V200UIAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.getSelectIndex();
                adapter.setSelectIndex(position);

                // Same preview logic as in initData, driven by the tapped position.
                CustomUiInfo info = uis.get(position);
                if (info.isDefault()) {
                    iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
                    riv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
                } else {
                    try {
                        iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
                        riv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();

                // Same panel rules as in initData: 0 shows the photo controls with entry 0's
                // stored color and position, 6 shows the download grid, and other positions hide
                // everything.
                if (position == 0) {
                    rl_date_time.setVisibility(View.VISIBLE);
                    rl_preview.setVisibility(View.GONE);

                    rl_choose_photo.setVisibility(View.VISIBLE);
                    rl_photo_position.setVisibility(View.VISIBLE);
                    rl_photo_color.setVisibility(View.VISIBLE);

                    int color = info.getColor();
                    int j = info.getPosition();
                    if (color == 0) {
                        SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_select);
                        SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_normal);
                    } else {
                        SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_normal);
                        SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_select);
                    }

                    ib_pos2.setSelected(false);
                    ib_pos5.setSelected(false);
                    ib_pos8.setSelected(false);
                    switch (j) {
                        case 2:
                            ib_pos2.setSelected(true);
                            break;
                        case 5:
                            ib_pos5.setSelected(true);
                            break;
                        case 8:
                            ib_pos8.setSelected(true);
                            break;
                    }
                } else if (position == 6) {
                    rl_date_time.setVisibility(View.GONE);
                    rl_preview.setVisibility(View.VISIBLE);

                    rl_choose_photo.setVisibility(View.GONE);
                    rl_photo_position.setVisibility(View.GONE);
                    rl_photo_color.setVisibility(View.GONE);
                } else {
                    rl_date_time.setVisibility(View.GONE);
                    rl_preview.setVisibility(View.GONE);

                    rl_choose_photo.setVisibility(View.GONE);
                    rl_photo_position.setVisibility(View.GONE);
                    rl_photo_color.setVisibility(View.GONE);
                }
            }
        });

        rl_choose_photo.setOnClickListener(this);
        ib_pos2.setOnClickListener(this);
        ib_pos5.setOnClickListener(this);
        ib_pos8.setOnClickListener(this);
        rl_dark.setOnClickListener(this);
        rl_light.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * Handles the return from V200UiPhotoActivity (request 1), where only result code 2 applies a
     * photo. The parcelable "info" is copied field by field into entry 0 rather than replacing it,
     * so the entry keeps its place in uis; missing extras or a missing info end the method before
     * anything on screen changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(tag, "requestCode = " + requestCode + "resultCode = " + resultCode);
        if (requestCode == 1) {
            int index = 0;
            if (resultCode == 2) {
                // Stored before the extras are checked, so the next picker launch uses this index
                // even if no info was returned.
                defaultPhotoIndex = data.getIntExtra("index", 0);
                CustomUiInfo info = uis.get(0);
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CustomUiInfo info2 = bundle.getParcelable("info");
                        if (info2 != null) {
                            info.setDefault(info2.isDefault());
                            info.setImageID(info2.getImageID());
                            info.setFileUri(info2.getFileUri());
                            info.setColor(info2.getColor());
                            info.setPosition(info2.getPosition());
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }

                adapter.notifyDataSetChanged();

                // Redraws both previews from the updated entry, then shows the photo controls,
                // because entry 0 is the one being edited.
                CustomUiInfo info2 = info;
                if (info2.isDefault()) {
                    iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info2.getImageID()));
                    riv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info2.getImageID()));
                } else {
                    try {
                        iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info2.getFileUri())));
                        riv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info2.getFileUri())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                rl_date_time.setVisibility(View.VISIBLE);
                rl_preview.setVisibility(View.GONE);

                rl_choose_photo.setVisibility(View.VISIBLE);
                rl_photo_position.setVisibility(View.VISIBLE);
                rl_photo_color.setVisibility(View.VISIBLE);

                int color = info2.getColor();
                index = info2.getPosition();

                // Color 0 picks the black date and time images and any other value the default
                // ones, the same mapping the dark and light swatches use in onClick.
                if (color == 0) {
                    SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_select);
                    SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_normal);
                    iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_date_black));
                    iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_time_black));
                } else {
                    SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_normal);
                    SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_select);
                    iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_date));
                    iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_time));
                }

                ib_pos2.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos8.setSelected(false);

                // These casts require each view's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_date.getLayoutParams();
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();

                // Places the overlay: 2 pins it to the top, 5 to the center and 8 to the bottom,
                // each horizontally centered. Rules from the other positions are removed first,
                // because RelativeLayout.LayoutParams keeps every rule added until it is removed.
                switch (index) {
                    case 2:
                        ib_pos2.setSelected(true);

                        params1.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                        params1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        params2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        params3.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params3.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 5:
                        ib_pos5.setSelected(true);

                        params1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params1.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        params1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        params2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        params3.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params3.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case 8:
                        ib_pos8.setSelected(true);

                        params1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params1.removeRule(RelativeLayout.CENTER_VERTICAL);
                        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        params1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        params2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        params3.removeRule(RelativeLayout.ALIGN_PARENT_START);
                        params3.removeRule(RelativeLayout.ALIGN_PARENT_END);
                        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                }

                // Setting the params back asks for a new layout pass, so the changed rules take
                // effect.
                rl_date_time.setLayoutParams(params1);
                iv_date.setLayoutParams(params2);
                iv_time.setLayoutParams(params3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three params are read on every click, including back, so the RelativeLayout casts
        // apply to every path through onClick.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_date.getLayoutParams();
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Opens the photo picker with the last chosen index; the answer arrives in
            // onActivityResult with request code 1.
            case R.id.rl_choose_photo: {
                Intent intent = new Intent();
                intent.setClass(this, V200UiPhotoActivity.class);
                intent.putExtra("index", defaultPhotoIndex);
                startActivityForResult(intent, 1);
            }
            break;
            // Dark swatch: color 0 on entry 0 and the black date/time images. The light swatch
            // below sets 1 and the default images.
            case R.id.rl_dark:
                SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_select);
                SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_normal);
                CustomUiInfo info = uis.get(0);
                info.setColor(0);
                adapter.notifyDataSetChanged();
                iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_date_black));
                iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_time_black));
                break;
            case R.id.rl_light:
                SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_normal);
                SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_select);
                CustomUiInfo info2 = uis.get(0);
                info2.setColor(1);
                adapter.notifyDataSetChanged();
                iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_date));
                iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic_time));
                break;
            // Each position button stores 2, 5 or 8 on entry 0, updates the three button states
            // and moves the overlay the same way onActivityResult does; setCustomConfig later
            // turns the stored value into coordinates.
            case R.id.ib_pos2:
                CustomUiInfo info3 = uis.get(0);
                info3.setPosition(2);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(true);
                ib_pos5.setSelected(false);
                ib_pos8.setSelected(false);

                params1.removeRule(RelativeLayout.CENTER_VERTICAL);
                params1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                params1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                params2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                params3.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params3.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);

                rl_date_time.setLayoutParams(params1);
                iv_date.setLayoutParams(params2);
                iv_time.setLayoutParams(params3);
                break;
            case R.id.ib_pos5:
                CustomUiInfo info4 = uis.get(0);
                info4.setPosition(5);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(false);
                ib_pos5.setSelected(true);
                ib_pos8.setSelected(false);


                params1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params1.removeRule(RelativeLayout.CENTER_VERTICAL);
                params1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                params1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                params2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                params3.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params3.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);

                rl_date_time.setLayoutParams(params1);
                iv_date.setLayoutParams(params2);
                iv_time.setLayoutParams(params3);
                break;
            case R.id.ib_pos8:
                CustomUiInfo info5 = uis.get(0);
                info5.setPosition(8);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos8.setSelected(true);

                params1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params1.removeRule(RelativeLayout.CENTER_VERTICAL);
                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                params1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);

                params2.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params2.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

                params3.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params3.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);

                rl_date_time.setLayoutParams(params1);
                iv_date.setLayoutParams(params2);
                iv_time.setLayoutParams(params3);
                break;
            // Needs a connected device. Position 0 syncs the photo face, position 6 downloads the
            // chosen face, and any other position sends style index - 1 directly, e.g. entry 3
            // sends style 2.
            case R.id.btn_save:

                Devices device = ((MyApplication) getApplication()).getMyDevices();
                if (device != null) {
                    if (device.isConnect()) {
                        int index = adapter.getSelectIndex();
                        if (index == 0) {
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData != null) {
                                int deviceNumber = pwdData.getDeviceNumber();
                                // For device numbers in getUkNums the transfer is refused when the
                                // device is flagged low power, when it is charging (status 1) or
                                // when the battery is below 30; e.g. 29 is refused and 30 passes.
                                // Other devices skip these checks. Without storage permission,
                                // request code 1 makes onRequestPermissionsResult resume with
                                // syncCustomUi.
                                if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                                    if (DeviceDataManager.getInstance().isLowPower()) {
                                        showInfoToast(getString(R.string.app_uk_low_power_des));
                                        return;
                                    }
                                    int status = pwdData.getBatteryStatus();
                                    int power = pwdData.getBatteryValue();
                                    if (status == 1) {
                                        showInfoToast(getString(R.string.app_charging_hint));
                                    } else if (power < 30) {
                                        showInfoToast(getString(R.string.app_low_power_des2));
                                    } else if (PermissionUtils.isStorageEnabled2(this)) {
                                        syncCustomUi();
                                    } else {
                                        requestStoragePermission(1);
                                    }
                                } else if (PermissionUtils.isStorageEnabled2(this)) {
                                    syncCustomUi();
                                } else {
                                    requestStoragePermission(1);
                                }

                            } else if (PermissionUtils.isStorageEnabled2(this)) {
                                syncCustomUi();
                            } else {
                                requestStoragePermission(1);
                            }
                        } else if (index == 6) {
                            // Network is checked first, since the face file is fetched from the
                            // server. The battery and permission checks then mirror the photo
                            // branch, with request code 2 resuming downloadUi.
                            int netWorkStatus = NetStatusManager.getInstance().getNetWorkStatus();
                            if (netWorkStatus == NetStatusManager.NETWORK_NONE) {
                                showInfoToast(getString(R.string.app_net_work_error));
                            } else {
                                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                if (pwdData != null) {
                                    int deviceNumber = pwdData.getDeviceNumber();
                                    if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                                        if (DeviceDataManager.getInstance().isLowPower()) {
                                            showInfoToast(getString(R.string.app_uk_low_power_des));
                                            return;
                                        }
                                        int status = pwdData.getBatteryStatus();
                                        int power = pwdData.getBatteryValue();
                                        if (status == 1) {
                                            showInfoToast(getString(R.string.app_charging_hint));
                                        } else if (power < 30) {
                                            showInfoToast(getString(R.string.app_low_power_des2));
                                        } else if (PermissionUtils.isStorageEnabled2(this)) {
                                            downloadUi();
                                        } else {
                                            requestStoragePermission(2);
                                        }
                                    } else if (PermissionUtils.isStorageEnabled2(this)) {
                                        downloadUi();
                                    } else {
                                        requestStoragePermission(2);
                                    }


                                } else if (PermissionUtils.isStorageEnabled2(this)) {
                                    downloadUi();
                                } else {
                                    requestStoragePermission(2);
                                }
                            }
                        } else {
                            setUiStyle(index - 1);
                        }
                    } else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    /**
     * The request code tells onRequestPermissionsResult which action to resume: 1 for
     * syncCustomUi, 2 for downloadUi.
     */
    private void requestStoragePermission(int code) {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //disk write and read
            case 1:
                // Only the first result, the write permission, decides; an empty result array
                // counts as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    syncCustomUi();
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadUi();
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
                break;
        }
    }

    /**
     * Marks the transfer as running, then downloads the binary path of entry 6 from the server
     * into the File folder on external storage, under the same name. The listener only posts
     * messages, so the next step, checkSilenceOtaStatus(4) or downloadFail, runs on the handler's
     * thread.
     */
    private void downloadUi() {
        showProgress("");
        btn_save.setEnabled(false);
        upgradeFlag = true;
        fileUri = uis.get(6).getBinPath();
        Logger.i(tag, "file uri = " + fileUri);
        filePath2 = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/" + fileUri;
        File file = new File(filePath2);
        // An existing local copy is deleted before the download writes the file again.
        if (file.exists()) {
            file.delete();
        }
        downloadFile(fileUri, filePath2, new DownloadListener() {
            @Override
            public void onStart() {
                Logger.i(tag, "download start");
            }

            @Override
            public void onProgress(int progress) {
                Logger.i(tag, "download progress = " + progress);
            }

            @Override
            public void onFinish(String path) {
                Logger.i(tag, "download success");
                handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
            }

            @Override
            public void onFail(String error) {
                Logger.i(tag, "download fail");
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
            }
        });
    }

    private void downloadFile(String fileName, String path, DownloadListener listener) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadFile(fileName, path, listener);
    }

    /**
     * Builds the photo face file. A 240 by 240 snapshot of rl_img and a 158 by 158 snapshot of
     * rl_pic are converted by BitmapUtil, their pixel bytes passed through BitmapUtil.reverse,
     * joined and prefixed with two headers from ImgHeadUtil. The result is saved as merge.bin, and
     * the device check starts in mode 3. If either snapshot is null nothing happens and no spinner
     * appears.
     */
    private void syncCustomUi() {
        customUiInfo = uis.get(0);
        if (customUiInfo != null) {
            Bitmap bitmap = getRounderBitmap();
            Bitmap bitmap2 = getPreviewBitmap();

            if (bitmap != null && bitmap2 != null) {
                Bitmap targetBitmap = BitmapUtil.transImage(bitmap, 240, 240);
                bitmap = BitmapUtil.compressBitmap565(targetBitmap, 240, 240);
                // Rounds the buffer size up to a multiple of 4, e.g. 115201 becomes 115204 while
                // 115200 stays; the extra bytes start as zero.
                int bytes = bitmap.getByteCount();
                if (bytes % 4 > 0) {
                    bytes = (bytes / 4 + 1) * 4;
                } else {
                    bytes = bytes / 4 * 4;
                }
                Logger.i(tag, "bytes = " + bytes);
                ByteBuffer buffer = ByteBuffer.allocate(bytes);
                bitmap.copyPixelsToBuffer(buffer);
                byte[] bs = buffer.array();
                bs = BitmapUtil.reverse(bs);

                bitmap2 = BitmapUtil.transImage(bitmap2, 158, 158);
                bitmap2 = BitmapUtil.compressBitmap565(bitmap2, 158, 158);
                int bytes2 = bitmap2.getByteCount();
                if (bytes2 % 4 > 0) {
                    bytes2 = (bytes2 / 4 + 1) * 4;
                } else {
                    bytes2 = bytes2 / 4 * 4;
                }
                Logger.i(tag, "preViewBytes = " + bytes2);
                ByteBuffer buffer2 = ByteBuffer.allocate(bytes2);
                bitmap2.copyPixelsToBuffer(buffer2);
                byte[] bs2 = buffer2.array();
                bs2 = BitmapUtil.reverse(bs2);

                // At first allLen counts only the two pixel blocks; the header lengths are added
                // below.
                int allLen = bs.length + bs2.length;

                int originLen = bs.length;
                int previewLen = bs2.length;

                Logger.i(tag, "originLen = " + originLen + "previewLen = " + previewLen);
                byte[] bs3 = new byte[originLen + previewLen];
                System.arraycopy(bs, 0, bs3, 0, originLen);
                System.arraycopy(bs2, 0, bs3, originLen, previewLen);
                // Both headers are computed from the joined pixel data bs3.
                byte[] bs4 = ImgHeadUtil.getImgHeader(bs3);
                int imgLen = bs4.length;
                byte[] bs5 = ImgHeadUtil.getMpHeader(bs3);
                int mpLen = bs5.length;
                allLen = imgLen + mpLen + allLen;

                // Final layout: mp header, image header, main pixels, preview pixels, then zero
                // padding up to a multiple of 4; e.g. a total of 10 bytes gives a 12-byte array
                // with two zero bytes at the end.
                byte[] bs6;
                if (allLen % 4 > 0) {
                    bs6 = new byte[(allLen / 4 + 1) * 4];
                } else {
                    bs6 = new byte[allLen];
                }
                System.arraycopy(bs5, 0, bs6, 0, mpLen);
                System.arraycopy(bs4, 0, bs6, 0 + mpLen, imgLen);
                System.arraycopy(bs3, 0, bs6, 0 + imgLen + mpLen, originLen + previewLen);

                // filePath is built separately from the name passed to saveFile, so both must name
                // the same file for the mode 3 check in startUkCheck to read it.
                FileUtil.saveFile(bs6, "merge.bin");
                filePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/merge.bin";
                showProgress("");
                btn_save.setEnabled(false);
                upgradeFlag = true;
                // Mode 3 marks the photo upload; the mode read back later in checkSilenceModel
                // decides which file is sent.
                checkSilenceOtaStatus(3);
            }
        }
    }

    /**
     * Sends a face index only when DeviceDataManager reports the device as confirmed; otherwise a
     * failure toast shows at once. A null reply shows no toast.
     */
    private void setUiStyle(int index) {
        Logger.i(tag, "index = " + index);
        if (DeviceDataManager.getInstance().isConfirmed()) {
            DeviceOptManager.getInstance(getApplicationContext()).setHomeStyle(index, new HomeStyleListener() {

                @Override
                public void onHomeStyle(HomeStyle data) {
                    if (data != null) {
                        if (data.getOptStatus() == EScreenStyle.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                }
            });
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * Turns entry 0's color and position into a layout packet. Color 0 gives time color 0x0000 and
     * any other value 0xFFFF. Positions fall into three columns by gravity: 1, 4 and 7 use 0x00
     * with x 15; 2, 5 and 8 use 0x01 with x 51; 3, 6 and 9 use 0x02 with x 86. For example,
     * position 5 gives gravity 0x01, x 51, y 86. Positions outside 1 to 9 leave the packet's
     * defaults.
     */
    private void setCustomConfig(CustomUiInfo info) {
        ApplicationLayerCustomUiPacket packet = new ApplicationLayerCustomUiPacket();

        int color = info.getColor();
        int position = info.getPosition();

        packet.setTimeColor(color == 0 ? 0x0000 : 0xFFFF);

        switch (position) {
            case 1:
                packet.setGravity(0x00);
                packet.setxCoordinate(15);
                packet.setyCoordinate(14);
                break;
            case 2:
                packet.setGravity(0x01);
                packet.setxCoordinate(47 + 4);
                packet.setyCoordinate(30);
                break;
            case 3:
                packet.setGravity(0x02);
                packet.setxCoordinate(76 + 10);
                packet.setyCoordinate(14);
                break;
            case 4:
                packet.setGravity(0x00);
                packet.setxCoordinate(15);
                packet.setyCoordinate(85);
                break;
            case 5:
                packet.setGravity(0x01);
                packet.setxCoordinate(47 + 4);
                packet.setyCoordinate(86);
                break;
            case 6:
                packet.setGravity(0x02);
                packet.setxCoordinate(76 + 10);
                packet.setyCoordinate(85);
                break;
            case 7:
                packet.setGravity(0x00);
                packet.setxCoordinate(15);
                packet.setyCoordinate(157);
                break;
            case 8:
                packet.setGravity(0x01);
                packet.setxCoordinate(47 + 4);
                packet.setyCoordinate(141);
                break;
            case 9:
                packet.setGravity(0x02);
                packet.setxCoordinate(76 + 10);
                packet.setyCoordinate(157);
                break;
        }

        Logger.i(tag, "packet = " + packet.toString());

        setCustomUiConfig(packet);
    }

    /**
     * Snapshots rl_pic from its drawing cache. The bitmap is taken before the cache is turned off,
     * since turning it off destroys the cache. It returns null when the view yields no cache, and
     * syncCustomUi then skips the upload.
     */
    private Bitmap getPreviewBitmap() {
        rl_pic.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_pic.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_pic.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Same snapshot as getPreviewBitmap, taken from rl_img, for the 240 by 240 image.
     */
    private Bitmap getRounderBitmap() {
        rl_img.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_img.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_img.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Asks the device to switch to the given silent upgrade mode. Success does not start the
     * transfer itself: DELAY_CHECK is posted for three seconds later, when checkSilenceModel reads
     * the mode back. Failure resets the spinner, button and flag.
     */
    private void enterSilenceModel(int workModel) {
        DeviceOptManager.getInstance(this).setSilenceUpgradeModel(workModel, new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(tag, "enter silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int workModel) {
                Logger.i(tag, "enter silence model success");
                handler.sendEmptyMessageDelayed(DELAY_CHECK, 3 * 1000);
            }
        });
    }

    /**
     * Reads the device's silent OTA status, and only 0 lets the flow go on; any other value is
     * shown as busy and ends the attempt. newWorkModel 4, the downloaded face, enters mode 4, and
     * every other value enters mode 3.
     */
    private void checkSilenceOtaStatus(int newWorkModel) {
        DeviceOptManager.getInstance(this).readSilenceOtaStatus(new SilenceOtaStatusListener() {
            @Override
            public void onFail() {
                Logger.i(tag, "check silence ota status fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int status) {
                Logger.i(tag, "check silence ota status success" + status);
                if (status == 0) {
                    Logger.i(tag, "status = " + status + "mode = " + newWorkModel);

                    if (newWorkModel == 4) {
                        enterSilenceModel(4);
                    } else {
                        enterSilenceModel(3);
                    }

                } else {
                    showInfoToast(getString(R.string.app_device_busy));
                    btn_save.setEnabled(true);
                    upgradeFlag = false;
                    dismissProgress();
                }
            }
        });
    }

    /**
     * The mode read back from the device, not the one requested, picks the transfer: 3 uploads
     * filePath and 4 uploads filePath2 through initUkOta; any other mode ends the attempt as busy.
     */
    private void checkSilenceModel() {
        DeviceOptManager.getInstance(this).readSilenceUpgradeModel(new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(tag, "check silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int workModel) {
                Logger.i(tag, "check silence model success" + workModel);
                if (workModel == 3) {
                    initUkOta(mac, 3);
                } else if (workModel == 4) {
                    initUkOta(mac, 4);
                } else {
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    btn_save.setEnabled(true);
                    upgradeFlag = false;
                }
            }
        });
    }

    /**
     * Gives the shared GattDfuAdapter a new callback for this mode and initializes it, and that
     * callback then drives the remaining steps. mode is captured by the callback, so a later call
     * with another mode installs a new callback instead of changing this one.
     */
    private void initUkOta(final String mac, int mode) {
        Logger.i(tag, "init uk ota");

        if (dfuHelper == null) {
            dfuHelper = GattDfuAdapter.getInstance(this);
        }

        // Reset so the first progress report of this run is always posted.
        preProgress = -1;

        dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {

            @Override
            public void onStateChanged(int preState) {
                super.onStateChanged(preState);
                Logger.i(tag, "state = " + preState + "mode = " + mode);
                // State 258 leads to connectDevice; state 527 stores the target info and checks
                // the file chosen by mode (filePath2 for 4, filePath otherwise).
                if (preState == 258) {
                    connectDevice();
                } else if (preState == 527) {
                    otaDeviceInfo = dfuHelper.getOtaDeviceInfo();

                    if (mode == 4) {
                        startUkCheck(mac, filePath2);
                    } else {
                        startUkCheck(mac, filePath);
                    }
                }
            }

            @Override
            public void onTargetInfoChanged(OtaDeviceInfo targetOtaDevice) {
                super.onTargetInfoChanged(targetOtaDevice);
                Logger.i(tag, "target info  = " + targetOtaDevice.toString());
            }

            @Override
            public void onError(int type, int code) {
                super.onError(type, code);
                Logger.i(tag, "on error type = " + type + "code = " + code);
                // Error type 65536 is handled like completion after a one-second delay; any other
                // type fails the transfer.
                if (type == 65536) {
                    if (mode == 4) {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS, 1000);
                    }
                } else {
                    handler.sendEmptyMessage(DFU_FAIL);
                }
            }

            @Override
            public void onProcessStateChanged(int state, Throughput throughput) {
                super.onProcessStateChanged(state, throughput);
                Logger.i(tag, "progress state = " + state);
                // Process state 524 counts as completion: mode 4 waits one second before
                // UPGRADE_SUCCESS2, while mode 3 posts UPGRADE_SUCCESS at once.
                if (state == 524) {
                    if (mode == 4) {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2, 1000);
                    } else {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }
            }

            @Override
            public void onProgressChanged(DfuProgressInfo progressInfo) {
                super.onProgressChanged(progressInfo);
                Logger.i(tag, "progress change = " + progressInfo.toString());
                int progress = progressInfo.getProgress();
                // Only changed percentages are posted; e.g. reports of 10, 10 and 11 send two
                // messages.
                if (progress != preProgress) {
                    Message msg = new Message();
                    msg.what = UPGRADE_PERCENT;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                    preProgress = progress;
                }

            }
        };

        dfuHelper.initialize(dfuHelperCallback);
    }

    /**
     * Connects the DFU adapter to the stored mac; the outcome comes back through onStateChanged.
     */
    private void connectDevice() {
        Logger.i(tag, "connect device");
        ConnectParams connectParams = new ConnectParams.Builder()
                .address(mac)
                .build();
        dfuHelper.connectDevice(connectParams);
    }

    /**
     * Loads the file's image info with IC, section size and version checks against the stored
     * otaDeviceInfo. A non-null but empty list of supported streams fails the transfer; otherwise,
     * including when the list is null, the upload starts. Any exception while loading also posts
     * DFU_FAIL.
     */
    private void startUkCheck(String mac, String uri) {
        Logger.i(tag, "check uk bin");

        try {
            LoadParams loadParams = new LoadParams.Builder()
                    .setPrimaryIcType(3)
                    .setFilePath(uri)
                    .setFileSuffix("bin")
                    .setOtaDeviceInfo(otaDeviceInfo)
                    .setIcCheckEnabled(true)
                    .setSectionSizeCheckEnabled(true)
                    .setVersionCheckEnabled(true)
                    .build();

            BinInfo binInfo = BinFactory.loadImageBinInfo(loadParams);

            if (binInfo.supportBinInputStreams != null && binInfo.supportBinInputStreams.size() <= 0) {
                Logger.i(tag, "uk bin file size error");
                handler.sendEmptyMessage(DFU_FAIL);
            } else {
                Logger.i(tag, "uk bin file right");
                startUkOta(mac, uri);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(tag, "check uk file exception " + e.getMessage());
            handler.sendEmptyMessage(DFU_FAIL);
        }
    }

    /**
     * Reuses one DfuConfig across runs, overwriting the file path and address each time. After the
     * process starts, the spinner closes and RE_CONNECT_SUCCESS shows the percent dialog at 0.
     */
    private void startUkOta(String mac, String uri) {
        Logger.i(tag, "start uk ota " + "mac = " + mac + "filePath = " + uri);

        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        dfuConfig.setFilePath(uri);
        dfuConfig.setAddress(mac);
        dfuConfig.setOtaWorkMode(16);
        dfuConfig.setAutomaticActiveEnabled(true);
        dfuConfig.setFileIndicator(-1);

        dfuHelper.startOtaProcess(dfuConfig);
        dismissProgress();
        handler.sendEmptyMessage(RE_CONNECT_SUCCESS);
    }

    /**
     * End of the downloaded-face transfer: resets the controls and selects style count + 2, the
     * value initData maps back to the download entry.
     */
    private void uploadSuccess() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        setUiStyle(count + 2);
    }

    /**
     * Resets the controls after a failed download, so the user can save again.
     */
    private void downloadFail() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
    }

    /**
     * Used for a failed file check, a load exception or a DFU error; it also closes the percent
     * dialog.
     */
    private void dfuFail() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_dfu_fail));
        dismissProgressDialog();
    }

    /**
     * End of the photo transfer: after resetting the controls it sends customUiInfo's layout, and
     * setCustomUiConfig selects style count + 1 once the device accepts it.
     */
    private void upgradeSuccess() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        showSuccessToast(getString(R.string.app_upgrade_success));

        setCustomConfig(customUiInfo);
    }

    /**
     * Creates the non-cancelable percent dialog on the first call, closing the spinner, and reuses
     * it afterwards. The text is a prefix string, the number and a suffix string, and the bar's
     * maximum is 100, so a value of 100 fills it.
     */
    private void showPercentDialog(int pro) {
        Logger.i(tag, "pro=" + pro);
        if (percentDialog == null) {
            percentDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_pic_progress2, null);
            tv_percent = view.findViewById(R.id.tv_percent);
            hpb_percent = view.findViewById(R.id.hpb_percent);
            hpb_percent.setMax(100);
            percentDialog.setCancelable(false);
            percentDialog.setContentView(view);
            dismissProgress();
        }
        tv_percent.setText(getString(R.string.app_percent_pre) + pro + getString(R.string.app_percent_suf));
        hpb_percent.setCurStep(pro);
        if (!percentDialog.isShowing()) {
            percentDialog.show();
        }
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void dismissProgressDialog() {
        if (percentDialog != null && percentDialog.isShowing()) {
            percentDialog.dismiss();
        }
    }

    /**
     * Reads the device's current layout packet; the result is only logged.
     */
    private void readCustomUiConfig() {
        DeviceOptManager.getInstance(this).readCustomUi(new CustomUiListener() {
            @Override
            public void onFail() {
                Logger.i(tag, "read custom ui config fail");
            }

            @Override
            public void onSuccess(ApplicationLayerCustomUiPacket packet) {
                Logger.i(tag, packet.toString());
            }
        });
    }

    /**
     * Sends the layout packet. On success it selects style count + 1, which initData maps to the
     * photo entry (style equal to count + 1 gives index 0).
     */
    private void setCustomUiConfig(ApplicationLayerCustomUiPacket packet) {
        DeviceOptManager.getInstance(this).setCustomUi(packet, new CustomUiListener() {
            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onSuccess(ApplicationLayerCustomUiPacket packet) {
                showSuccessToast(getString(R.string.app_setting_success));
                setUiStyle(count + 1);
            }
        });
    }

}
