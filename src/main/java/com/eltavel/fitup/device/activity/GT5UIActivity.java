/*
 * Lets the user pick a watch face for the connected band from a horizontal list. Index 0 is a
 * photo face with nine positions and a dark or light time color, indices 1 to 5 are built-in
 * styles, and index 6 is a downloadable face that exists only when the device number matches a
 * download entry. A built-in style is applied with one home-style command. The photo face is
 * rendered into merge.bin and the downloaded face is fetched to storage; both then pass a
 * silence-mode check, a DFU transfer and a final home-style command. MyHandler moves SDK and
 * network callbacks onto the main thread.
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
import androidx.annotation.Nullable;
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
import com.eltavel.fitup.device.adapter.GT5UIAdapter;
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
import com.eltavel.fitup.widget.TipDialog2;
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
 * The activity is its own click listener, so onClick dispatches on view id for the back button,
 * the photo chooser row, the nine position buttons, the two color rows and the save button.
 */
public class GT5UIActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes handled by MyHandler. DELAY_CHECK, UPGRADE_SUCCESS and UPGRADE_SUCCESS2 are
     * also posted with delays of up to 3000 ms, which is why onDestroy clears the handler queue.
     */
    private static final int DELAY_CHECK = 1;
    private static final int DFU_FAIL = 2;
    private static final int UPGRADE_SUCCESS = 3;
    private static final int UPGRADE_PERCENT = 4;
    private static final int RE_CONNECT_SUCCESS = 5;
    private static final int MSG_SCROLL_TOP = 6;
    private static final int MSG_DOWNLOAD_SUCCESS = 7;
    private static final int MSG_DOWNLOAD_FAIL = 8;
    /**
     * Success code for the downloaded face (mode 4), which ends by applying style count+2 instead
     * of sending a custom-UI packet as UPGRADE_SUCCESS does.
     */
    private static final int UPGRADE_SUCCESS2 = 9;

    private ImageView iv_img,iv_dark,iv_light;
    private ImageButton ib_back,ib_pos1,ib_pos2,ib_pos3,ib_pos4,ib_pos5,ib_pos6,ib_pos7,ib_pos8,ib_pos9;
    private RecyclerView rcy_preview;
    private RelativeLayout rl_pic,rl_date_time,rl_choose_photo,rl_photo_position,rl_photo_color,rl_preview,rl_dark,rl_light;
    private ImageView iv_date,iv_time;
    private Button btn_save;
    private TipDialog2 tipDialog;
    private Dialog percentDialog;
    private TextView tv_percent;
    private MyHorizontalProgressBar hpb_percent;
    private RecyclerView hlv_ui;
    /**
     * Created in initData while onCreate runs on the main thread, so every message it handles,
     * including those posted from DFU, download and device callbacks, is processed on the UI
     * thread.
     */
    private Handler handler;
    private GT5UIAdapter adapter;
    /**
     * Face list behind hlv_ui. Index 0 is the editable photo face, 1 to 5 the built-in styles and
     * 6, when present, the download entry; onClick, downloadUi, syncCustomUi and the selection
     * branches hard-code 0 and 6, so this order has to be kept.
     */
    private List<CustomUiInfo> uis;
    private String tag = "CustomUIActivity";
    /**
     * Both come from the launching intent and use the numbering that setUiStyle sends: built-in
     * styles are list index minus one, style count+1 is the photo face and count+2 the downloaded
     * face, as uploadSuccess and setCustomUiConfig show.
     */
    private int style = 0;
    private int count = 0;
    /**
     * Bin path of the download entry; it is passed to the downloader and also used as the file
     * name under the download folder.
     */
    private String fileUri;
    /**
     * Set by syncCustomUi to the photo entry and read again by upgradeSuccess, after the transfer,
     * to build the custom-UI packet.
     */
    private CustomUiInfo customUiInfo;
    /**
     * The index-6 list entry. It starts with the first download UI's paths, and a click in the
     * preview grid copies the chosen UI's image and bin paths into it.
     */
    private CustomUiInfo more;
    /**
     * Sent to the photo chooser as the "index" extra and replaced by the index the chooser
     * returns, so the next launch receives the last chosen value.
     */
    private int defaultPhotoIndex = 0;
    private ConnectListener listener;
    /**
     * True from the start of a sync or download until a success, failure or disconnect path clears
     * it; while true the back key and ib_back only show a toast instead of finishing.
     */
    private boolean upgradeFlag;
    /**
     * Static, so the values outlive this instance. initData sets mac only when a device is
     * connected, syncCustomUi sets filePath to the merged photo bin and downloadUi sets filePath2
     * to the downloaded bin.
     */
    private static String mac,filePath,filePath2;
    /**
     * Obtained once through GattDfuAdapter.getInstance and reused; each initUkOta call installs a
     * fresh callback on it.
     */
    private GattDfuAdapter dfuHelper;
    private DfuAdapter.DfuHelperCallback dfuHelperCallback;
    /**
     * Created on the first OTA and reused; startUkOta overwrites its path and address each time.
     */
    private DfuConfig dfuConfig;
    /**
     * Captured when the DFU callback reports state 527 and handed to LoadParams so the bin check
     * can compare the file against the device.
     */
    private OtaDeviceInfo otaDeviceInfo;
    /**
     * Last progress value sent to the percent dialog. Starting at -1 lets the first report, even
     * 0, pass the change test in onProgressChanged.
     */
    private int preProgress = -1;
    /**
     * Independent copies of every UI in the matching download bean, shown as a 4-column grid in
     * rcy_preview.
     */
    private List<DownloadUi> downloadUis;
    private DownloadUIAdapter downloadUIAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_ui);

        //状态栏
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // Keeps the screen on for as long as this window is shown, so the display does not sleep
        // during a transfer that can take a while.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getData must run before initData, which uses style and count to choose the selected
        // entry.
        getData();

        // Views are looked up before initData because initData writes to iv_img and the panels and
        // sets the adapter on rcy_preview.
        initView();

        initData();

        // Listeners come last because addListener sets a listener on the adapter that initData
        // creates.
        addListener();

    }

    /**
     * Both extras default to 0 when missing. With style 0 and count 0, initData's mapping takes
     * the last branch and selects index 1, the first built-in style.
     */
    private void getData() {
        Intent intent = getIntent();
        style = intent.getIntExtra("style",0);
        count = intent.getIntExtra("count",0);
        Logger.i(tag,"count = "+count+"style = "+style);

    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);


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
        ib_pos1 = findViewById(R.id.ib_pos1);
        ib_pos2 = findViewById(R.id.ib_pos2);
        ib_pos3 = findViewById(R.id.ib_pos3);
        ib_pos4 = findViewById(R.id.ib_pos4);
        ib_pos5 = findViewById(R.id.ib_pos5);
        ib_pos6 = findViewById(R.id.ib_pos6);
        ib_pos7 = findViewById(R.id.ib_pos7);
        ib_pos8 = findViewById(R.id.ib_pos8);
        ib_pos9 = findViewById(R.id.ib_pos9);

        rl_photo_color = findViewById(R.id.rl_photo_color);
        rl_dark = findViewById(R.id.rl_dark);
        iv_dark = findViewById(R.id.iv_dark);
        rl_light = findViewById(R.id.rl_light);
        iv_light = findViewById(R.id.iv_light);

        btn_save = findViewById(R.id.btn_save);

    }

    private void initData() {
        // MyHandler holds only a weak reference, so delayed messages do not keep a finished
        // activity alive.
        handler = new MyHandler(this);

        // mac is refreshed only when a device is connected; otherwise the static value left by an
        // earlier instance is kept.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            boolean isConnected = devices.isConnect();
            if (isConnected) {
                mac = devices.getMac();
            }
        }

        uis = new ArrayList<>();

        // The photo face starts from a bundled background at position 1 (top row, start) and color
        // 1, the same value the light color row stores.
        CustomUiInfo ui0 = new CustomUiInfo();
        ui0.setImageID(R.drawable.ui_gt5_bg_1);
        ui0.setSupportCustom(true);
        ui0.setPosition(1);
        ui0.setColor(1);
        ui0.setImageDes(getString(R.string.app_photo));
        // isDefault true means the picture is a drawable id; false means a content Uri that the
        // selection code opens through the content resolver.
        ui0.setDefault(true);

        // Built-in entries carry only a picture and label. Their list order sets the style number
        // sent on save, index minus one, so this entry is style 0.
        CustomUiInfo ui1 = new CustomUiInfo();
        ui1.setImageID(R.drawable.image_gt5_1);
        ui1.setImageDes(getString(R.string.app_style)+"1");
        ui1.setDefault(true);

        CustomUiInfo ui2 = new CustomUiInfo();
        ui2.setImageID(R.drawable.image_gt5_3);
        ui2.setImageDes(getString(R.string.app_style)+"2");
        ui2.setDefault(true);

        CustomUiInfo ui3 = new CustomUiInfo();
        ui3.setImageID(R.drawable.image_gt5_4);
        ui3.setImageDes(getString(R.string.app_style)+"3");
        ui3.setDefault(true);

        CustomUiInfo ui4 = new CustomUiInfo();
        ui4.setImageID(R.drawable.image_gt5_5);
        ui4.setImageDes(getString(R.string.app_style)+"4");
        ui4.setDefault(true);

        CustomUiInfo ui5 = new CustomUiInfo();
        ui5.setImageID(R.drawable.image_gt5_6);
        ui5.setImageDes(getString(R.string.app_style)+"5");
        ui5.setDefault(true);

        uis.add(ui0);
        uis.add(ui1);
        uis.add(ui2);
        uis.add(ui3);
        uis.add(ui4);
        uis.add(ui5);

        //add more ui
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        // Device number used to match download beans; it stays 0 when no password info is cached.
        int number = 0;
        if (pwdInfo != null) {
            number = pwdInfo.getDeviceNumber();
        }

        // The download entry is added only when the device reports download-UI support and a
        // cached download result exists.
        DeviceFunction function  = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (function != null) {
            EFunctionStatus downloadUi = function.getDownloadUi();
            if (downloadUi == EFunctionStatus.SUPPORT) {
                DownloadUiResultBean bean = DeviceDataManager.getInstance().getDownloadUiResult();
                if (bean != null) {
                    List<DownloadUiBean> downloadUI = bean.getDownloadUI();
                    // Beans are scanned in order and the first one whose nums contains the device
                    // number is used. The break below stops the scan even when that bean has no
                    // UIs, and in that case no index-6 entry is added.
                    for (DownloadUiBean uiBean : downloadUI) {
                        int[] nums = uiBean.getNums();
                        boolean ishit = false;

                        for (int num : nums) {
                            if (num == number) {
                                ishit = true;
                                break;
                            }
                        }

                        if (ishit) {
                            DownloadUi[] uiArray = uiBean.getUIs();
                            // The first UI seeds the index-6 entry, so the list tile shows a real
                            // download face before the user opens the grid.
                            if (uiArray.length > 0) {
                                DownloadUi downloadUi1 = uiArray[0];
                                more = new CustomUiInfo();
                                more.setDownload(true);
                                more.setImgPath(downloadUi1.getImgPath());
                                more.setBinPath(downloadUi1.getBinPath());
                                more.setImageDes(getString(R.string.app_share_more));
                                more.setDefault(true);
                                uis.add(more);


                                // Every UI of the bean is copied into downloadUis; the grid works
                                // on these copies, while clicks push the chosen paths into more.
                                this.downloadUis = new ArrayList<>();
                                for (DownloadUi ui : uiArray) {
                                    DownloadUi copy = new DownloadUi();
                                    copy.setImgPath(ui.getImgPath());
                                    copy.setBinPath(ui.getBinPath());
                                    this.downloadUis.add(copy);
                                }


                                downloadUIAdapter = new DownloadUIAdapter(this,this.downloadUis);
                                // Four columns; with more than four UIs the grid wraps into extra
                                // rows.
                                rcy_preview.setLayoutManager(new GridLayoutManager(this,4));
                                rcy_preview.setAdapter(downloadUIAdapter);

                                downloadUIAdapter.setListener(new DownloadUIAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int pos) {
                                        if (downloadUis != null) {
                                            // Positions outside the copied list are ignored, so a
                                            // stale click cannot index past the end.
                                            if (pos< downloadUis.size()) {
                                                downloadUIAdapter.setSelectIndex(pos);
                                                downloadUIAdapter.notifyDataSetChanged();

                                                DownloadUi downloadUi = downloadUis.get(pos);
                                                if (more != null && downloadUi != null) {
                                                    more.setImgPath(downloadUi.getImgPath());
                                                    more.setBinPath(downloadUi.getBinPath());
                                                    // The main adapter is refreshed so the index-6 tile
                                                    // shows the newly chosen image.
                                                    adapter.notifyDataSetChanged();
                                                }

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
        }

        adapter = new GT5UIAdapter(this,uis);

        // Maps style to a list index. With count 5: style 7 or more gives 6, lowered to the last
        // index (5) when no download entry exists; style 6 gives 0, the photo face; style 2 gives
        // 3, the third built-in.
        int selectIndex = 0;
        if (style >= count+2) {
            selectIndex = count+1;

            if (selectIndex > uis.size()-1) {
                selectIndex = uis.size()-1;
            }
        } else if (style >= count+1) {
            selectIndex = 0;
        } else {
            selectIndex = style+1;
        }
        Logger.i(tag,"selectIndex = "+selectIndex);

        adapter.setSelectIndex(selectIndex);

        // With no off-screen view cache, tiles are rebound whenever they scroll back in, so
        // changes made to the uis entries appear.
        hlv_ui.setItemViewCacheSize(0);
        hlv_ui.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        hlv_ui.setAdapter(adapter);

        // The scroll is posted rather than done inline so it runs in a later main-loop pass, after
        // the adapter just set has been handled.
        Message msg = new Message();
        msg.what = MSG_SCROLL_TOP;
        msg.arg1 = selectIndex;
        handler.sendMessage(msg);

        // The preview shows either the entry's drawable or, for a picked photo, the decoded
        // content Uri; a failed open only prints the stack trace and leaves the old image.
        CustomUiInfo customUiInfo = uis.get(selectIndex);
        if (customUiInfo.isDefault()) {
            iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),customUiInfo.getImageID()));
        } else {
            try {
                iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(customUiInfo.getFileUri())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Index 0 shows the photo panels (date/time overlay, chooser, position grid, colors),
        // index 6 shows only the download preview grid, and any other index hides all of them.
        if (selectIndex == 0) {
            rl_date_time.setVisibility(View.VISIBLE);
            rl_preview.setVisibility(View.GONE);
            rl_choose_photo.setVisibility(View.VISIBLE);
            rl_photo_position.setVisibility(View.VISIBLE);
            rl_photo_color.setVisibility(View.VISIBLE);

            // Only the color chooser icons and position buttons reflect the stored values here;
            // the date and time views are not repositioned or recolored in this method.
            int color = customUiInfo.getColor();
            int position = customUiInfo.getPosition();

            if (color == 0) {
                SkinManager.get().setImageDrawable(iv_dark,R.drawable.img_color_select);
                SkinManager.get().setImageDrawable(iv_light,R.drawable.img_color_normal);
            } else {
                SkinManager.get().setImageDrawable(iv_dark,R.drawable.img_color_normal);
                SkinManager.get().setImageDrawable(iv_light,R.drawable.img_color_select);
            }

            ib_pos1.setSelected(false);
            ib_pos2.setSelected(false);
            ib_pos3.setSelected(false);
            ib_pos4.setSelected(false);
            ib_pos5.setSelected(false);
            ib_pos6.setSelected(false);
            ib_pos7.setSelected(false);
            ib_pos8.setSelected(false);
            ib_pos9.setSelected(false);

            // All buttons are cleared first, and a position outside 1 to 9 leaves every one
            // unselected.
            switch (position) {
                case 1:
                    ib_pos1.setSelected(true);
                    break;
                case 2:
                    ib_pos2.setSelected(true);
                    break;
                case 3:
                    ib_pos3.setSelected(true);
                    break;
                case 4:
                    ib_pos4.setSelected(true);
                    break;
                case 5:
                    ib_pos5.setSelected(true);
                    break;
                case 6:
                    ib_pos6.setSelected(true);
                    break;
                case 7:
                    ib_pos7.setSelected(true);
                    break;
                case 8:
                    ib_pos8.setSelected(true);
                    break;
                case 9:
                    ib_pos9.setSelected(true);
                    break;
            }

        } else if (selectIndex == 6){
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

        // Reads the device's custom-UI config; the result is only logged.
        readCustomUiConfig();

    }

    /**
     * Registers a connection listener for the current device on every resume; onPause removes it,
     * so these callbacks act only between onResume and onPause.
     */
    private void addConnectStatusListener() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            boolean isConnected = devices.isConnect();
            if (isConnected) {
                String rssi0 = devices.getRssi();
                // An empty RSSI string becomes 0 before the device info bean is built.
                int rssi = 0;
                if (!rssi0.isEmpty()) {
                    rssi = Integer.parseInt(rssi0);
                }
                DeviceInfoBean info = new DeviceInfoBean(devices.getName(),rssi,devices.getMac());

                listener = new ConnectListener() {
                    @Override
                    public void onConnectSuccess() {

                    }

                    @Override
                    public void onDisconnect() {
                        // A disconnect ends any transfer state on screen: both spinners and the
                        // percent dialog are dismissed, a toast is shown and upgradeFlag is
                        // cleared so the user can leave.
                        dismissProgress();
                        dismissProgressDialog();
                        showInfoToast(getString(R.string.app_device_unconnect));
                        upgradeFlag = false;
                    }

                    @Override
                    public void onConnectFail() {

                    }

                    @Override
                    public void onBindError() {

                    }

                    @Override
                    public void onPwd(PwdInfo info) {

                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting info) {
                        // Switch settings pushed by the device are stored in DeviceDataManager; a
                        // null value is ignored.
                        if (info != null) {
                            DeviceDataManager.getInstance().setCustomSettingData(info);
                        }
                    }

                    @Override
                    public void onSocial(SocialMsg info) {

                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction info) {

                    }
                };

                // The listener is bound to the device's name, RSSI and MAC through the
                // DeviceInfoBean.
                DeviceOptManager.getInstance(this).addConnectListener(info,listener);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // listener is null when the device was never connected on resume, and nothing is removed
        // then.
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message, including the 3000 ms silence-mode check and the 1000 ms
        // success posts, so they cannot reach a finished activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a transfer runs the back key is consumed and only a toast is shown; otherwise
            // normal back handling applies.
            if (upgradeFlag) {
                //正在升级，屏蔽退出功能
                showInfoToast(getString(R.string.app_is_upgrade));
                return true;
            } else {
                return super.onKeyDown(keyCode,event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    /**
     * Static with a WeakReference, so the handler does not pin the activity; messages that arrive
     * after it is collected are dropped by the null check.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GT5UIActivity> reference;
        public MyHandler(GT5UIActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GT5UIActivity parent = reference.get();
            if (parent != null) {
                switch (msg.what) {
                    case DELAY_CHECK:
                        parent.checkSilenceModel();
                        break;
                    case DFU_FAIL:
                        parent.dfuFail();
                        break;
                    case UPGRADE_SUCCESS:
                        parent.upgradeSuccess();
                        break;
                    case UPGRADE_PERCENT:
                        // obj is the boxed progress integer set in onProgressChanged.
                        parent.showPercentDialog((int)msg.obj);
                        break;
                    case RE_CONNECT_SUCCESS:
                        // Sent right after startOtaProcess so the percent dialog appears at 0
                        // before the first progress report.
                        parent.showPercentDialog(0);
                        break;
                    case MSG_SCROLL_TOP:
                        parent.hlv_ui.scrollToPosition(msg.arg1);
                        break;
                    case MSG_DOWNLOAD_SUCCESS:
                        // A finished download continues with the status check in mode 4, the
                        // downloaded-face mode.
                        parent.checkSilenceOtaStatus(4);
                        break;
                    case MSG_DOWNLOAD_FAIL:
                        parent.downloadFail();
                        break;
                    case UPGRADE_SUCCESS2:
                        parent.uploadSuccess();
                        break;
                }
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        adapter.setListener(new GT5UIAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.getSelectIndex();
                // The adapter's selection is what btn_save reads, so a tap here decides which save
                // flow runs.
                adapter.setSelectIndex(position);

                // The preview comes from the drawable or the content Uri, as in initData.
                CustomUiInfo customUiInfo = uis.get(position);
                if (customUiInfo.isDefault()) {
                    iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),customUiInfo.getImageID()));
                } else {
                    try {
                        iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(customUiInfo.getFileUri())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();

                // The same three panel layouts as initData: photo editing at 0, download grid at
                // 6, nothing extra elsewhere.
                if (position == 0) {
                    rl_date_time.setVisibility(View.VISIBLE);
                    rl_preview.setVisibility(View.GONE);
                    rl_choose_photo.setVisibility(View.VISIBLE);
                    rl_photo_position.setVisibility(View.VISIBLE);
                    rl_photo_color.setVisibility(View.VISIBLE);

                    // The stored color and position only update the chooser icons and position
                    // buttons here; the date/time overlay is moved by onClick and
                    // onActivityResult.
                    int color = customUiInfo.getColor();
                    int position1 = customUiInfo.getPosition();

                    if (color == 0) {
                        SkinManager.get().setImageDrawable(iv_dark,R.drawable.img_color_select);
                        SkinManager.get().setImageDrawable(iv_light,R.drawable.img_color_normal);
                    } else {
                        SkinManager.get().setImageDrawable(iv_dark,R.drawable.img_color_normal);
                        SkinManager.get().setImageDrawable(iv_light,R.drawable.img_color_select);
                    }

                    ib_pos1.setSelected(false);
                    ib_pos2.setSelected(false);
                    ib_pos3.setSelected(false);
                    ib_pos4.setSelected(false);
                    ib_pos5.setSelected(false);
                    ib_pos6.setSelected(false);
                    ib_pos7.setSelected(false);
                    ib_pos8.setSelected(false);
                    ib_pos9.setSelected(false);

                    switch (position1) {
                        case 1:
                            ib_pos1.setSelected(true);
                            break;
                        case 2:
                            ib_pos2.setSelected(true);
                            break;
                        case 3:
                            ib_pos3.setSelected(true);
                            break;
                        case 4:
                            ib_pos4.setSelected(true);
                            break;
                        case 5:
                            ib_pos5.setSelected(true);
                            break;
                        case 6:
                            ib_pos6.setSelected(true);
                            break;
                        case 7:
                            ib_pos7.setSelected(true);
                            break;
                        case 8:
                            ib_pos8.setSelected(true);
                            break;
                        case 9:
                            ib_pos9.setSelected(true);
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
        ib_pos1.setOnClickListener(this);
        ib_pos2.setOnClickListener(this);
        ib_pos3.setOnClickListener(this);
        ib_pos4.setOnClickListener(this);
        ib_pos5.setOnClickListener(this);
        ib_pos6.setOnClickListener(this);
        ib_pos7.setOnClickListener(this);
        ib_pos8.setOnClickListener(this);
        ib_pos9.setOnClickListener(this);
        rl_dark.setOnClickListener(this);
        rl_light.setOnClickListener(this);
        btn_save.setOnClickListener(this);

    }

    /**
     * Accepts only request 1 from the photo chooser with result code 2. The returned "info"
     * parcelable is copied into the photo entry in place, so the list tile, later saves and
     * syncCustomUi all see the new photo, color and position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(tag,"requestCode = "+requestCode+"resultCode = "+resultCode);
        if (requestCode == 1 && resultCode == 2) {
            // The chosen index is kept for the next chooser launch from rl_choose_photo.
            defaultPhotoIndex = data.getIntExtra("index",0);

            CustomUiInfo info = uis.get(0);

            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CustomUiInfo customUiInfo = bundle.getParcelable("info");
                    if (customUiInfo != null) {
                        // Fields are copied into the existing list object rather than replacing
                        // it, so the adapter's reference stays valid.
                        info.setDefault(customUiInfo.isDefault());
                        info.setImageID(customUiInfo.getImageID());
                        info.setFileUri(customUiInfo.getFileUri());
                        info.setColor(customUiInfo.getColor());
                        info.setPosition(customUiInfo.getPosition());

                        adapter.notifyDataSetChanged();
                        if (customUiInfo.isDefault()) {
                            iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(),customUiInfo.getImageID()));
                        } else {
                            try {
                                iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(customUiInfo.getFileUri())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A returned photo always shows the photo panels, since the photo face is
                        // index 0.
                        rl_date_time.setVisibility(View.VISIBLE);
                        rl_preview.setVisibility(View.GONE);
                        rl_choose_photo.setVisibility(View.VISIBLE);
                        rl_photo_position.setVisibility(View.VISIBLE);
                        rl_photo_color.setVisibility(View.VISIBLE);

                        int color = customUiInfo.getColor();
                        int position = customUiInfo.getPosition();

                        // Color 0 is dark: the dark chooser is selected and the date and time
                        // icons use the black images; any other value selects light with the
                        // normal images.
                        if (color == 0) {
                            SkinManager.get().setImageDrawable(iv_dark,R.drawable.img_color_select);
                            SkinManager.get().setImageDrawable(iv_light,R.drawable.img_color_normal);
                            iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_date_black));
                            iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_time_black));
                        } else {
                            SkinManager.get().setImageDrawable(iv_dark,R.drawable.img_color_normal);
                            SkinManager.get().setImageDrawable(iv_light,R.drawable.img_color_select);
                            iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_date));
                            iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_time));
                        }

                        ib_pos1.setSelected(false);
                        ib_pos2.setSelected(false);
                        ib_pos3.setSelected(false);
                        ib_pos4.setSelected(false);
                        ib_pos5.setSelected(false);
                        ib_pos6.setSelected(false);
                        ib_pos7.setSelected(false);
                        ib_pos8.setSelected(false);
                        ib_pos9.setSelected(false);

                        // The three layout params are edited in place and reassigned after the
                        // switch so RelativeLayout lays them out again.
                        RelativeLayout.LayoutParams dateParam =  (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
                        RelativeLayout.LayoutParams dataIconParam = (RelativeLayout.LayoutParams)iv_date.getLayoutParams();
                        RelativeLayout.LayoutParams timeIconParam = (RelativeLayout.LayoutParams)iv_time.getLayoutParams();

                        // Positions form a 3x3 grid read row by row: 1 to 3 top, 4 to 6 vertically
                        // centered, 7 to 9 bottom, and within a row start, center, end. Opposite
                        // rules are removed before each add because RelativeLayout keeps earlier
                        // rules, and top plus bottom would, for example, stretch the view.
                        switch (position) {
                            case 1:
                                ib_pos1.setSelected(true);

                                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                // -1 equals RelativeLayout.TRUE, which turns the verb on.
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

                                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);


                                // Only the horizontal rule of the date and time icons changes, so
                                // they line up with the block's side; their vertical placement
                                // inside rl_date_time is left as it is.
                                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                                break;
                            case 2:
                                ib_pos2.setSelected(true);

                                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dateParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dataIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                timeIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
                                break;
                            case 3:
                                ib_pos3.setSelected(true);

                                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);
                                break;
                            case 4:
                                ib_pos4.setSelected(true);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                dateParam.addRule(RelativeLayout.CENTER_VERTICAL,-1);

                                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);


                                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);
                                break;
                            case 5:
                                ib_pos5.setSelected(true);

                                // The center position clears all six edge and center rules so
                                // CENTER_IN_PARENT alone sets both axes.
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dateParam.addRule(RelativeLayout.CENTER_IN_PARENT,-1);


                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dataIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                timeIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
                                break;
                            case 6:
                                ib_pos6.setSelected(true);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                dateParam.addRule(RelativeLayout.CENTER_VERTICAL,-1);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);
                                break;
                            case 7:
                                ib_pos7.setSelected(true);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);

                                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);


                                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);
                                break;
                            case 8:
                                ib_pos8.setSelected(true);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dateParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                dataIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                timeIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
                                break;
                            case 9:
                                ib_pos9.setSelected(true);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);

                                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dateParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);
                                break;
                        }

                        // Setting the params again requests a new layout pass with the changed
                        // rules.
                        rl_date_time.setLayoutParams(dateParam);
                        iv_date.setLayoutParams(dataIconParam);
                        iv_time.setLayoutParams(timeIconParam);
                    }
                }

            }

        }
    }


    @Override
    public void onClick(View view) {
        // The layout params are fetched up front for every click, although only the position cases
        // use them.
        RelativeLayout.LayoutParams dateParam =  (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
        RelativeLayout.LayoutParams dataIconParam = (RelativeLayout.LayoutParams)iv_date.getLayoutParams();
        RelativeLayout.LayoutParams timeIconParam = (RelativeLayout.LayoutParams)iv_time.getLayoutParams();
        switch (view.getId()) {
            // Leaving is refused while upgradeFlag is set, matching the back-key handling.
            case R.id.ib_back:
                if (upgradeFlag) {
                    showInfoToast(getString(R.string.app_is_upgrade));
                } else {
                    finish();
                }
                break;
            case R.id.rl_choose_photo:
                Intent intent = new Intent();
                // Request code 1 is the only one onActivityResult accepts.
                intent.setClass(GT5UIActivity.this,GT5UiPhotoActivity.class);
                intent.putExtra("index",defaultPhotoIndex);
                startActivityForResult(intent,1);
                break;
            case R.id.ib_pos1:
                // The position is stored on the photo entry first, so syncCustomUi snapshots and
                // setCustomConfig encodes the same choice. Each position case below repeats the
                // grid rules of onActivityResult.
                uis.get(0).setPosition(1);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(true);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);


                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);

                break;
            case R.id.ib_pos2:
                uis.get(0).setPosition(2);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(true);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dateParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dataIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                timeIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);

                break;
            case R.id.ib_pos3:
                uis.get(0).setPosition(3);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(true);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);

                break;
            case R.id.ib_pos4:
                // Row two uses CENTER_VERTICAL, so the top and bottom rules are cleared before it
                // is added.
                uis.get(0).setPosition(4);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(true);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dateParam.addRule(RelativeLayout.CENTER_VERTICAL,-1);

                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);


                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);
                break;
            case R.id.ib_pos5:
                uis.get(0).setPosition(5);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(true);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                // Same full clear as in onActivityResult before centering on both axes.
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dateParam.addRule(RelativeLayout.CENTER_IN_PARENT,-1);


                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dataIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                timeIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);

                break;
            case R.id.ib_pos6:
                uis.get(0).setPosition(6);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(true);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dateParam.addRule(RelativeLayout.CENTER_VERTICAL,-1);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);

                break;
            case R.id.ib_pos7:
                uis.get(0).setPosition(7);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(true);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                // Row three anchors to the bottom, so the top and center-vertical rules go first.
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);

                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);


                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_START,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);

                break;
            case R.id.ib_pos8:
                uis.get(0).setPosition(8);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(true);
                ib_pos9.setSelected(false);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dateParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                dataIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
                timeIconParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);

                break;
            case R.id.ib_pos9:
                uis.get(0).setPosition(9);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(true);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                dateParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);

                dateParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dateParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dateParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                dataIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                dataIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                dataIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                timeIconParam.removeRule(RelativeLayout.ALIGN_PARENT_START);
                timeIconParam.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                timeIconParam.addRule(RelativeLayout.ALIGN_PARENT_END,-1);

                rl_date_time.setLayoutParams(dateParam);
                iv_date.setLayoutParams(dataIconParam);
                iv_time.setLayoutParams(timeIconParam);

                break;
            case R.id.rl_dark:
                // Color 0 becomes time color 0x0000 in setCustomConfig; the date and time icons
                // switch to the black images to match.
                SkinManager.get().setImageDrawable(iv_dark,R.drawable.img_color_select);
                SkinManager.get().setImageDrawable(iv_light,R.drawable.img_color_normal);

                uis.get(0).setColor(0);
                adapter.notifyDataSetChanged();

                iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_date_black));
                iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_time_black));
                break;
            case R.id.rl_light:
                // Color 1 becomes time color 0xffff in setCustomConfig.
                SkinManager.get().setImageDrawable(iv_dark,R.drawable.img_color_normal);
                SkinManager.get().setImageDrawable(iv_light,R.drawable.img_color_select);

                uis.get(0).setColor(1);
                adapter.notifyDataSetChanged();

                iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_date));
                iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_time));
                break;
            case R.id.btn_save:
                // Save is refused with a toast when no device object exists or it is not
                // connected.
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices == null) {
                    showInfoToast(getString(R.string.app_device_unconnect));
                    return;
                }

                boolean connect = devices.isConnect();
                if (!connect) {
                    showInfoToast(getString(R.string.app_device_unconnect));
                    return;
                }

                // The list selection picks one of three flows: 0 syncs the photo face, 6 downloads
                // the chosen face, and any other index sends built-in style index minus one, so
                // index 3 sends style 2.
                int selectIndex = adapter.getSelectIndex();

                if (selectIndex == 0) {
                    //定制Ui
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData != null) {
                        int deviceNumber = pwdData.getDeviceNumber();
                        // Devices whose number is in getUkNums get extra checks before a transfer:
                        // not in low-power mode, not charging (battery status 1) and at least 30
                        // percent battery. Each failed check shows its toast and stops the save.
                        if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {



                            boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                            if (lowPower) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                                return;
                            }

                            int batteryStatus = pwdData.getBatteryStatus();
                            int batteryValue = pwdData.getBatteryValue();

                            if (batteryStatus == 1) {
                                showInfoToast(getString(R.string.app_charging_hint));
                                return;
                            }

                            // A value of 29 is refused and 30 passes.
                            if (batteryValue < 30) {
                                showInfoToast(getString(R.string.app_low_power_des2));
                                return;
                            }

                            // Storage permission gates the sync. Without it the dialog asks, and
                            // onRequestPermissionsResult resumes syncCustomUi under request code
                            // 1.
                            if (PermissionUtils.isStorageEnabled2(this)) {
                                //保存
                                syncCustomUi();
                            } else {
                                showInfoDialog(1);
                            }
                        } else {
                            if (PermissionUtils.isStorageEnabled2(this)) {
                                //保存
                                syncCustomUi();
                            } else {
                                showInfoDialog(1);
                            }
                        }
                    } else {
                        if (PermissionUtils.isStorageEnabled2(this)) {
                            //保存
                            syncCustomUi();
                        } else {
                            showInfoDialog(1);
                        }
                    }
                } else if (selectIndex == 6) {
                    //from internet，需要进行设备检测
                    int netWorkStatus = NetStatusManager.getInstance().getNetWorkStatus();
                    // With no network, nothing is downloaded.
                    if (netWorkStatus == NetStatusManager.NETWORK_NONE) {
                        //无网络
                        showInfoToast(getString(R.string.app_net_work_error));
                    } else {
                        // The download flow applies the same battery checks for numbers in
                        // getUkNums, but only after the network test above.
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData != null) {
                            int deviceNumber = pwdData.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {


                                boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                if (lowPower) {
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                    return;
                                }

                                int batteryStatus = pwdData.getBatteryStatus();
                                int batteryValue = pwdData.getBatteryValue();

                                if (batteryStatus == 1) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                    return;
                                }

                                if (batteryValue < 30) {
                                    showInfoToast(getString(R.string.app_low_power_des2));
                                    return;
                                }

                                if (PermissionUtils.isStorageEnabled2(this)) {
                                    //保存
                                    downloadUi();
                                } else {
                                    // Request code 2 makes onRequestPermissionsResult resume
                                    // downloadUi once permission is granted.
                                    showInfoDialog(2);
                                }

                            } else {
                                if (PermissionUtils.isStorageEnabled2(this)) {
                                    //保存
                                    downloadUi();
                                } else {
                                    showInfoDialog(2);
                                }
                            }
                        } else {
                            if (PermissionUtils.isStorageEnabled2(this)) {
                                //保存
                                downloadUi();
                            } else {
                                showInfoDialog(2);
                            }
                        }
                    }
                } else {
                    //other ui
                    setUiStyle(selectIndex-1);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the first
        // permission requested. An empty array, as when the request is interrupted, counts as not
        // granted.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    syncCustomUi();
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadUi();
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    /**
     * Starts the download flow: it marks the screen busy, disables save, fetches the index-6 bin
     * into the download folder and reports through the handler, so the flow continues in
     * checkSilenceOtaStatus(4) or downloadFail on the main thread.
     */
    private void downloadUi() {
        showProgress("");
        upgradeFlag = true;
        btn_save.setEnabled(false);

        fileUri = uis.get(6).getBinPath();
        Logger.i(tag,"file uri = "+ fileUri);
        // The bin path doubles as the file name: a path of "face.bin" is saved as "<external
        // storage>/WoFit/File/face.bin".
        filePath2 = Environment.getExternalStorageDirectory().getPath()+"/WoFit/File/"+ fileUri;

        File file = new File(filePath2);

        // An older file at the same path is deleted before the download starts.
        if (file.exists()) {
            file.delete();
        }

        downloadFile(fileUri, filePath2, new DownloadListener() {
            @Override
            public void onStart() {
                //开始下载
                Logger.i(tag,"download start");
            }

            @Override
            public void onProgress(int pro) {
                //更新进度
                Logger.i(tag,"download progress = "+pro);
            }

            @Override
            public void onFinish(String fileName) {
                //下载完成
                Logger.i(tag,"download success");
                // The callbacks only post messages, so all UI work after the download runs through
                // MyHandler.
                handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
            }

            @Override
            public void onFail(String reason) {
                //下载失败
                Logger.i(tag,"download fail");
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
            }
        });
    }

    private void downloadFile(String fileUri,String filePath,DownloadListener listener) {
        // The application context is passed to the HTTP helper.
        FitupHttpUtil.getInstance(((MyApplication) getApplication())).downloadFile(fileUri,filePath,listener);
    }

    private void showInfoDialog(int requestCode) {
        // The dialog is built once, and its button is bound again on each call, so it uses the
        // request code of the current call.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_permission5_des));
        }
        tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoDialog();
                requestStoragePermission(requestCode);
            }
        });

        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void requestStoragePermission(int requestCode) {
        // Both storage permissions are requested together; the result array keeps this order, so
        // index 0 is the write permission.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Builds merge.bin from two images, the photo face scaled to 240x280 and a snapshot of the
     * on-screen preview scaled to 172x200, then starts the silence-mode and DFU chain in mode 3.
     */
    private void syncCustomUi() {
        customUiInfo = uis.get(0);
        if (customUiInfo == null) {
            return;
        }

        showProgress("");
        upgradeFlag = true;
        btn_save.setEnabled(false);

        Bitmap tempImg = null;
        // The source photo is the entry's drawable or its content Uri; a failed open leaves
        // tempImg null.
        if (customUiInfo.isDefault()) {
            tempImg = BitmapFactory.decodeResource(getResources(),customUiInfo.getImageID());
        } else {
            try {
                tempImg = BitmapFactory.decodeStream(getContentResolver().openInputStream(customUiInfo.getFileUri()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The preview is rl_pic as drawn, overlay included. If either bitmap is missing the busy
        // state is undone and the method returns without a toast.
        Bitmap tempImg2 = getPreviewBitmap();
        if (tempImg == null || tempImg2 == null) {
            dismissProgress();
            btn_save.setEnabled(true);
            upgradeFlag = false;
            return;
        }

        // The photo is scaled and converted through BitmapUtil before its raw byte count is taken.
        Bitmap compressBitmap = BitmapUtil.compressBitmap565(BitmapUtil.transImage(tempImg,240,280),240,280);
        int bytes = compressBitmap.getByteCount();

        // Pixel bytes are rounded up to a multiple of 4: 10 bytes would become (10/4+1)*4 = 12. A
        // 240x280 bitmap at 2 bytes per pixel has 134400 bytes, already aligned.
        if ((bytes % 4) > 0) {
            bytes = (bytes/4+1)*4;
        }

        Logger.i(tag,"bytes = "+bytes);
        // The buffer is at least the bitmap's byte count, so copyPixelsToBuffer fits, and any
        // rounding bytes stay zero.
        ByteBuffer buf = ByteBuffer.allocate(bytes);
        compressBitmap.copyPixelsToBuffer(buf);
        byte[] originArray = buf.array();
        // Both pixel arrays pass through BitmapUtil.reverse before they are merged.
        originArray = BitmapUtil.reverse(originArray);


        Bitmap previewBitmap = BitmapUtil.compressBitmap565(BitmapUtil.transImage(tempImg2,172,200),172,200);
        int preViewBytes = previewBitmap.getByteCount();

        // Same rounding for the preview: 172x200 at 2 bytes per pixel is 68800 bytes, also already
        // aligned.
        if ((preViewBytes % 4) > 0) {
            preViewBytes = (preViewBytes/4+1)*4;
        }

        Logger.i(tag,"preViewBytes = "+preViewBytes);
        ByteBuffer buf2 = ByteBuffer.allocate(preViewBytes);
        previewBitmap.copyPixelsToBuffer(buf2);
        byte[] previewArray = buf2.array();
        previewArray = BitmapUtil.reverse(previewArray);

        int originLen = originArray.length;
        int previewLen = previewArray.length;
        Logger.i(tag,"originLen = "+originLen+"previewLen = "+previewLen);
        // Pixel payload is the photo bytes followed directly by the preview bytes.
        int totalLen = originLen+previewLen;
        byte[] resArr = new byte[totalLen];
        System.arraycopy(originArray,0,resArr,0,originLen);
        System.arraycopy(previewArray,0,resArr,originLen,previewLen);

        // Both headers are derived from the merged payload, so they must be computed after it is
        // complete.
        byte[] imgHeader = ImgHeadUtil.getImgHeader(resArr);
        int imgHeaderLen = imgHeader.length;

        byte[] mpHeader = ImgHeadUtil.getMpHeader(resArr);
        int mpHeaderLen = mpHeader.length;

        // The full length is rounded up to a multiple of 4 again: with a 203200-byte payload and,
        // say, 30 header bytes, 203230 becomes 203232, and the two extra bytes stay zero.
        totalLen = totalLen+imgHeaderLen+mpHeaderLen;

        byte[] resArr2;

        if ((totalLen % 4) > 0) {
            totalLen = (totalLen/4+1)*4;
            resArr2 = new byte[totalLen];
        } else {
            resArr2 = new byte[totalLen];
        }

        // Final layout is mp header, img header, photo pixels, preview pixels, then zero padding.
        System.arraycopy(mpHeader,0,resArr2,0,mpHeaderLen);
        System.arraycopy(imgHeader,0,resArr2,mpHeaderLen,imgHeaderLen);
        System.arraycopy(resArr,0,resArr2,mpHeaderLen+imgHeaderLen,resArr.length);

        // filePath is rebuilt by hand and must name the same location FileUtil.saveFile writes
        // merge.bin to, since the DFU check reads it from there.
        FileUtil.saveFile(resArr2,"merge.bin");
        filePath = Environment.getExternalStorageDirectory().getPath()+"/WoFit/File/merge.bin";
        // Mode 3 marks this as the photo-face transfer for the silence-mode steps.
        checkSilenceOtaStatus(3);
    }

    /**
     * Sends a home-style number only when DeviceDataManager reports isConfirmed, otherwise it
     * shows the failure toast. The device's reply picks the success or failure toast; a null reply
     * shows nothing. Transfers end here with count+1 or count+2.
     */
    private void setUiStyle(int postion) {
        Logger.i(tag,"index = "+postion);
        boolean confirmed = DeviceDataManager.getInstance().isConfirmed();
        if (confirmed) {
            DeviceOptManager.getInstance(getApplicationContext()).setHomeStyle(postion, new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle info) {
                    if (info != null) {
                        EScreenStyle optStatus = info.getOptStatus();
                        if (optStatus == EScreenStyle.SETTING_SUCCESS) {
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
     * Turns the photo entry into a custom-UI packet: color 0 gives time color 0x0000 and any other
     * value 0xffff. The position's column sets gravity 0, 1 or 2 with x 20, 51 or 81, and its row
     * sets y 21, 107 or 192; position 5 gives gravity 1, x 51, y 107. A position outside 1 to 9
     * leaves those three unset.
     */
    private void setCustomConfig(CustomUiInfo info) {
        ApplicationLayerCustomUiPacket packet = new ApplicationLayerCustomUiPacket();

        int color = info.getColor();
        int position = info.getPosition();

        packet.setTimeColor(color == 0 ? 0x0000 : 0xffff);
        switch (position) {
            case 1:
                packet.setGravity(0);
                packet.setxCoordinate(20);
                packet.setyCoordinate(21);
                break;
            case 2:
                packet.setGravity(1);
                packet.setxCoordinate(51);
                packet.setyCoordinate(21);
                break;
            case 3:
                packet.setGravity(2);
                packet.setxCoordinate(81);
                packet.setyCoordinate(21);
                break;
            case 4:
                packet.setGravity(0);
                packet.setxCoordinate(20);
                packet.setyCoordinate(107);
                break;
            case 5:
                packet.setGravity(1);
                packet.setxCoordinate(51);
                packet.setyCoordinate(107);
                break;
            case 6:
                packet.setGravity(2);
                packet.setxCoordinate(81);
                packet.setyCoordinate(107);
                break;
            case 7:
                packet.setGravity(0);
                packet.setxCoordinate(20);
                packet.setyCoordinate(192);
                break;
            case 8:
                packet.setGravity(1);
                packet.setxCoordinate(51);
                packet.setyCoordinate(192);
                break;
            case 9:
                packet.setGravity(2);
                packet.setxCoordinate(81);
                packet.setyCoordinate(192);
                break;
        }
        setCustomUiConfig(packet);
    }

    /**
     * Captures rl_pic through its drawing cache and passes the result through Bitmap.createBitmap
     * before caching is turned off again; it returns null when no cache could be built.
     */
    private Bitmap getPreviewBitmap() {
        rl_pic.setDrawingCacheEnabled(true);
        Bitmap res = rl_pic.getDrawingCache();
        if (res != null) {
            res = Bitmap.createBitmap(res);
        }
        rl_pic.setDrawingCacheEnabled(false);

        return res;
    }

    /**
     * Asks the device to enter the given silence upgrade mode. On success the mode is read back
     * after 3000 ms through DELAY_CHECK; on failure the busy state is undone with a toast.
     */
    private void enterSilenceModel(int model) {
        DeviceOptManager.getInstance(this).setSilenceUpgradeModel(model, new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(tag,"enter silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int param) {
                Logger.i(tag,"enter silence model success");
                handler.sendEmptyMessageDelayed(DELAY_CHECK,3000);
            }
        });
    }

    /**
     * First step of both transfer chains, called with 3 after merge.bin is built and with 4 after
     * a download. A status of 0 moves on to entering that mode; any other status shows the busy
     * toast and resets the screen.
     */
    private void checkSilenceOtaStatus(int model) {

        DeviceOptManager.getInstance(this).readSilenceOtaStatus(new SilenceOtaStatusListener() {
            @Override
            public void onFail() {
                Logger.i(tag,"check silence ota status fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int param) {
                Logger.i(tag,"check silence ota status success"+param);
                if (param == 0) {
                    //可用升级
                    Logger.i(tag,"status = "+param+"mode = "+model);
                    if (model == 4) {
                        enterSilenceModel(4);
                    } else {
                        enterSilenceModel(3);
                    }
                } else {
                    //不可用
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    btn_save.setEnabled(true);
                    upgradeFlag = false;
                }
            }
        });
    }

    /**
     * Reads back the silence mode the device is now in, and that value, not the one requested,
     * decides which file initUkOta sends: 3 for merge.bin and 4 for the downloaded bin. Any other
     * value stops the flow.
     */
    private void checkSilenceModel() {
        DeviceOptManager.getInstance(this).readSilenceUpgradeModel(new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                //失败
                Logger.i(tag,"check silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int param) {
                //成功 3：自定义图片  4：其他图片UI
                Logger.i(tag,"check silence model success"+param);
                if (param == 3) {
                    initUkOta(mac,3);
                } else if (param == 4){
                    initUkOta(mac,4);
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
     * Prepares a DFU session. The callback drives the rest: state 258 connects to mac, state 527
     * stores the device info and checks the file chosen by mode, and finish, error and progress
     * events are posted to MyHandler.
     */
    private void initUkOta(String mac, int mode) {
        Logger.i(tag,"init uk ota");
        // Reset so that a new session's first progress report reaches the dialog.
        preProgress = -1;
        if (dfuHelper == null) {
            dfuHelper = GattDfuAdapter.getInstance(this);
        }

        dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
            @Override
            public void onStateChanged(int state) {
                super.onStateChanged(state);
                Logger.i(tag,"state = "+state+"mode = "+mode);
                // States other than 258 and 527 are only logged.
                if (state == 258) {
                    //开始连接
                    connectDevice();
                } else if (state == 527) {
                    // The device info must be stored before startUkCheck, which passes it into
                    // LoadParams.
                    otaDeviceInfo = dfuHelper.getOtaDeviceInfo();
                    //检查文件
                    if (mode == 4){
                        //其他ui
                        startUkCheck(mac,filePath2);
                    } else {
                        //自定义
                        startUkCheck(mac,filePath);
                    }
                }
            }

            @Override
            public void onTargetInfoChanged(OtaDeviceInfo targetInfo) {
                super.onTargetInfoChanged(targetInfo);
                Logger.i(tag,"target info  = "+targetInfo.toString());
            }

            @Override
            public void onError(int type, int code) {
                super.onError(type, code);
                Logger.i(tag,"on error type = "+type+"code = "+code);
                // An error of type 65536 goes down the same success path as a finished transfer,
                // after 1000 ms; every other error type posts DFU_FAIL.
                if (type == 65536) {
                    if (mode == 4) {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2,1000);
                    } else {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS,1000);
                    }

                } else {
                    handler.sendEmptyMessage(DFU_FAIL);
                }
            }

            @Override
            public void onProcessStateChanged(int subState, Throughput throughput) {
                super.onProcessStateChanged(subState, throughput);
                Logger.i(tag,"progress state = "+subState);
                //升级结束
                if (subState == 524) {
                    // A sub-state of 524 ends the transfer: mode 4 posts UPGRADE_SUCCESS2 after
                    // 1000 ms, while other modes post UPGRADE_SUCCESS at once.
                    if (mode == 4) {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2,1000);
                    } else {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }
            }

            @Override
            public void onProgressChanged(DfuProgressInfo progressInfo) {
                super.onProgressChanged(progressInfo);
                Logger.i(tag,"progress change = "+progressInfo.toString());
                int progress = progressInfo.getProgress();


                // Only changed values are posted: reports of 37, 37, 38 send two messages.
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

    private void connectDevice() {
        Logger.i(tag,"connect device");
        // Connects to the static mac, so it depends on initData having seen a connected device.
        ConnectParams connectParams = new ConnectParams.Builder()
                .address(mac)
                .build();
        dfuHelper.connectDevice(connectParams);
    }

    /**
     * Loads the bin with IC, section-size and version checks against the stored device info. A
     * non-null but empty stream list, or any exception during loading, posts DFU_FAIL; otherwise
     * the OTA starts.
     */
    private void startUkCheck(String mac,String filePath) {
        Logger.i(tag,"check uk bin");
        try {
            BinInfo image = BinFactory.loadImageBinInfo(new LoadParams.Builder()
                    .setPrimaryIcType(3)
                    .setFilePath(filePath)
                    .setFileSuffix("bin")
                    .setOtaDeviceInfo(otaDeviceInfo)
                    .setIcCheckEnabled(true)
                    .setSectionSizeCheckEnabled(true)
                    .setVersionCheckEnabled(true)
                    .build());


            if (image.supportBinInputStreams != null
                    && image.supportBinInputStreams.size() <= 0) {
                Logger.i(tag,"uk bin file size error");
                handler.sendEmptyMessage(DFU_FAIL);
            } else {
                Logger.i(tag,"uk bin file right");
                startUkOta(mac,filePath);
            }
        } catch (Exception e){
            e.printStackTrace();
            Logger.i(tag,"check uk file exception "+e.getMessage());
            handler.sendEmptyMessage(DFU_FAIL);
        }
    }

    /**
     * Configures and starts the OTA on the reused DfuConfig, then swaps the spinner for the
     * percent dialog at 0 through RE_CONNECT_SUCCESS.
     */
    private void startUkOta(String mac, String filePath) {
        Logger.i(tag,"start uk ota mac = "+mac+"filePath = "+filePath);
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        dfuConfig.setFilePath(filePath);
        dfuConfig.setAddress(mac);
        dfuConfig.setOtaWorkMode(16);
        dfuConfig.setAutomaticActiveEnabled(true);
        dfuConfig.setFileIndicator(-1);
        dfuHelper.startOtaProcess(dfuConfig);
        dismissProgress();
        handler.sendEmptyMessage(RE_CONNECT_SUCCESS);
    }

    /**
     * Ends the downloaded-face transfer: it clears the busy state and dialogs, then applies style
     * count+2, the downloaded face.
     */
    private void uploadSuccess() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        //应用
        setUiStyle(count+2);
    }

    /**
     * Download failure resets the busy state and re-enables save; no progress dialog is open at
     * this stage.
     */
    private void downloadFail() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
    }

    /**
     * DFU failure also closes the percent dialog, which may already be showing.
     */
    private void dfuFail() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_dfu_fail));
        dismissProgressDialog();
    }

    /**
     * Ends the photo-face transfer; the position and color are then sent as a custom-UI packet,
     * whose success applies style count+1.
     */
    private void upgradeSuccess() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();

        //成功后设置Ui
        showSuccessToast(getString(R.string.app_upgrade_success));
        setCustomConfig(customUiInfo);
    }

    /**
     * Builds the non-cancelable progress dialog once and reuses it; the first build also dismisses
     * the spinner. The text is the localized prefix, the percent and the localized suffix, and the
     * bar uses a maximum of 100.
     */
    private void showPercentDialog(int percent) {
        Logger.i(tag,"pro="+percent);
        if (percentDialog == null) {
            percentDialog = new FullDialog(this);

            View view = LayoutInflater.from(this).inflate(R.layout.view_pic_progress2,null);
            tv_percent = view.findViewById(R.id.tv_percent);
            hpb_percent = view.findViewById(R.id.hpb_percent);
            hpb_percent.setMax(100);
            percentDialog.setCancelable(false);
            percentDialog.setContentView(view);

            dismissProgress();
        }


        tv_percent.setText(getString(R.string.app_percent_pre)+percent+getString(R.string.app_percent_suf));
        hpb_percent.setCurStep(percent);

        if (!percentDialog.isShowing()) {
            percentDialog.show();
        }
    }

    /**
     * Safe to call when the dialog was never built or is already hidden.
     */
    private void dismissProgressDialog() {
        if (percentDialog != null) {
            if (percentDialog.isShowing()) {
                percentDialog.dismiss();
            }
        }
    }

    /**
     * Reads the current custom-UI packet from the device; both outcomes are only logged.
     */
    private void readCustomUiConfig() {
        DeviceOptManager.getInstance(this).readCustomUi(new CustomUiListener() {
            @Override
            public void onFail() {

                Logger.i(tag,"read custom ui config fail");

            }

            @Override
            public void onSuccess(ApplicationLayerCustomUiPacket packet) {

                Logger.i(tag,packet.toString());

            }
        });
    }

    /**
     * Sends the custom-UI packet. On success it toasts and applies style count+1 so the device
     * shows the photo face; on failure it only toasts.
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
                setUiStyle(count+1);

            }
        });
    }
}
