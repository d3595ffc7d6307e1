/*
 * Wires the home screen's controls to behaviour and keeps the screen's state in fields.
 * addListener attaches every handler. Pull-to-refresh checks the connected device and then either
 * confirms its password or starts a sync, and always ends the refresh where it goes no further.
 * Paging the indicator updates the date label and arrow buttons and calls update. Taps on badges
 * and sport entries open detail activities. scanDevice looks for one MAC address and connects when
 * it appears, and setFont gives the numeric readouts one typeface.
 */
package com.eltavel.fitup.band.fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.adapter.HomeSportAdapter;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.mode.BleDevice;
import com.eltavel.fitup.deviceopt.mode.SocialMsg;
import com.eltavel.fitup.setup.activity.BadgeInfoActivity;
import com.eltavel.fitup.setup.bean.Badge;
import com.eltavel.fitup.setup.bean.BadgeInfo;
import com.eltavel.fitup.setup.bean.DeviceInfoBean;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.sport.activity.BandSportInfoActivity;
import com.eltavel.fitup.sport.activity.IndoorSportInfoActivity;
import com.eltavel.fitup.sport.activity.PlankFinishActivity;
import com.eltavel.fitup.sport.activity.SportInfoActivity;
import com.eltavel.fitup.sport.activity.UKSportInfoActivity;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.List;

/**
 * Handles clicks itself through onClick, BLE write results through IBleWriteResponse, and share
 * results through UMShareListener. addListener must run after every view field below has been
 * assigned, because it calls methods on each of them.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {
    /**
     * Theme view. Its touch listener counts quick taps to open the style dialog.
     */
    private ThemeChangeView dmv_theme;
   //指示器
    private HomePagerIndicator2 hpi_home;
    //数据源
    private List<HomePagerBean> hpbs2;

    private ImageButton ib_left,ib_right,ib_today;
    private RadioButton rb_date;
    private TextView btn_share_health;
    private RelativeLayout rl_update_time;
    private SmartRefreshLayout srl_home;
    /**
     * Cleared to false on every path where the refresh layout is told to finish.
     */
    private boolean refreshing;

    /**
     * Gates the call to update on page selection, so paging before this is true only changes the
     * date label and arrows.
     */
    private boolean isAdded;
    /**
     * Compared by exact string equality with each page's getDate value, so both must use the same
     * date format.
     */
    private String today;

    /**
     * Source list for the badge strip. A tapped position is checked against its size before use.
     */
    private List<Badge> badges;
    private HorizontalListView2 hsv_badge;



    /**
     * Sport records behind sportAdapter. Item clicks index into this list, so it must be in the
     * same order as the adapter.
     */
    private List<SportInfoBean> sports;
    private HomeSportAdapter sportAdapter;

    /**
     * Registers every listener for the screen. Load-more is turned off, so only pull-to-refresh is
     * handled on the refresh layout.
     */
    private void addListener(){
        srl_home.setEnableLoadmore(false);
        srl_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Logger.i("HomeFragment", "onRefresh");
                 // The device is read from the application on each refresh, not from the myDevices
                 // field, so the connection state is current when the user pulls.
                 Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                if (myDevices != null && myDevices.isConnect()) {
                    // Hides the last-update row and starts the progress animation while a sync is
                    // under way.
                    rl_update_time.setVisibility(View.GONE);
                    //启动动画
                    ((AnimationDrawable) iv_progress.getDrawable()).start();
                    // A null type means no protocol handler is chosen yet. That refresh ends as a
                    // success with nothing synced.
                    if (DeviceOptManager.getInstance(getMyActivity()).getType() != null) {
                        // Until the device is confirmed, the password and the 24-hour clock
                        // setting are sent instead of syncing. Person info must be synced once
                        // before syncData runs.
                        if (DeviceDataManager.getInstance().isConfirmed()){
                            ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                        if (!DeviceDataManager.getInstance().isSyncedPerson()) {
                            syncPersonInfo();
                        } else {
                            syncData();
                        }
                        // Phone listening follows the device's reported support. It is registered
                        // only when phone status is SUPPORT_OPEN, and unregistered otherwise or
                        // when no data has arrived.
                        SocialMsg functionSocailMsgData = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                        if (functionSocailMsgData != null) {
                            if (functionSocailMsgData.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                                ((MyApplication) getMyActivity().getApplication()).regiestPhoneListener();
                                }else {
                                ((MyApplication) getMyActivity().getApplication()).unRegiestPhoneListener();
                            }
                        } else {
                            ((MyApplication) getMyActivity().getApplication()).unRegiestPhoneListener();
                        }
                    } else {
                            confirmPwd(SpUtil.getDevicePwd(getMyActivity().getApplicationContext()), PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()));
                        }
                    } else {
                        // Ends the refresh as a success and stops the animation, because no sync
                        // will call back.
                        rl_update_time.setVisibility(View.VISIBLE);
                        srl_home.finishRefresh(true);
                        refreshing = false;
                        ((AnimationDrawable) iv_progress.getDrawable()).stop();
                    }
                } else {
                        // With no connection, the screen shows the offline status row and finishes
                        // the refresh as a failure. Refresh is then disabled, so pulling does
                        // nothing until something enables it again.
                        tv_connect_states.setText(getMyActivity().getString(R.string.app_off_line));
                        rl_connect_status.setVisibility(View.VISIBLE);
                        rl_update_time.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) iv_progress.getDrawable()).stop();
                        srl_home.finishRefresh(false);
                        refreshing = false;
                        srl_home.setEnableRefresh(false);
                    }

                }
        });
        // On each page change, shows that page's date, shows the today button only when the page
        // is not today, and sets the arrows. Position 0 disables the left arrow, the last position
        // disables the right arrow, and positions between enable both.
        hpi_home.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.i("HomeFragment", "position=" + position + "hpbs2 size=" + hpbs2.size());
                // Guards against a position past the data list, for example while the list is
                // being replaced.
                if (hpbs2 != null && position < hpbs2.size()) {
                    String date1 = hpbs2.get(position).getDate();
                    rb_date.setText(DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date1)));
                    Logger.i("HomeFragment", "date=" + date1 + "today=" + today);
                    if (date1.equals(today)) {
                        ib_today.setVisibility(View.INVISIBLE);
                    } else {
                        ib_today.setVisibility(View.VISIBLE);
                    }
                    if (position == 0) {
                        ib_left.setEnabled(false);
                        if (hpbs2.size() == 0) {
                            ib_right.setEnabled(false);
                        } else {
                            ib_right.setEnabled(true);
                        }
                    } else if (position == hpbs2.size() - 1) {
                        ib_left.setEnabled(true);
                        ib_right.setEnabled(false);
                    } else {
                        ib_left.setEnabled(true);
                        ib_right.setEnabled(true);
                    }
                    // Skipped until isAdded is set, so data is loaded only after the fragment is
                    // ready.
                    if (isAdded) {
                        update(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Three taps with each gap at most 1000 ms open the style dialog for the current homeType.
        dmv_theme.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onClick() {
                Logger.i("HomeFragment", "dmv_theme click");
                long currentMillis  = System.currentTimeMillis();
                // Trace: the first tap sets count2 to 1, and a second tap within a second sets it
                // to 2. A third tap within a second finds count2 at 2, opens the dialog and
                // resets. A gap over 1000 ms resets both values and that tap is not counted, so
                // three more taps are needed.
                if (lastMillis2 == 0) {
                    lastMillis2 = currentMillis;
                    count2++;
                }else{
                    if (currentMillis - lastMillis2 > 1000) {
                        lastMillis2 = 0;
                        count2 = 0;
                    }else{
                        if (count2 >= 2) {
                            showStyleDialog(homeType);
                            lastMillis2 = 0;
                            count2 = 0;
                        }else{
                            lastMillis2 = currentMillis;
                            count2++;
                        }
                    }
                }
            }
            @Override
            public void onLeftMove() {
            }

            @Override
            public void onRightMove() {
            }

            @Override
            public void onDateSelected(int year, int month, int day) {
            }
        });
        // These views share this fragment's onClick, which tells them apart by the view clicked.
        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);
        rb_date.setOnClickListener(this);
        ib_today.setOnClickListener(this);
        dmv_theme.setOnClickListener(this);
        // 各指标的点击
        rl_step.setOnClickListener(this);
        rl_sleep.setOnClickListener(this);
        rl_rate.setOnClickListener(this);
        rl_bp.setOnClickListener(this);
        rl_spo2.setOnClickListener(this);
        rl_hrv.setOnClickListener(this);
        rl_ecg.setOnClickListener(this);

        // The second set of tiles mirrors the first, and weight appears only here. Both sets are
        // wired so clicks work whichever layout is visible.
        rl_step2.setOnClickListener(this);
        rl_sleep2.setOnClickListener(this);
        rl_rate2.setOnClickListener(this);
        rl_bp2.setOnClickListener(this);
        rl_spo22.setOnClickListener(this);
        rl_hrv2.setOnClickListener(this);
        rl_weight2.setOnClickListener(this);
        rl_ecg2.setOnClickListener(this);

        // Tapping the connection status row is also routed to onClick.
        rl_connect_status.setOnClickListener(this);
        // Opens the badge detail screen with the badge's ID and its time, passed as the parcelable
        // "badge".
        hsv_badge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (badges != null && position < badges.size()) {
                    Badge badge = badges.get(position);
                    //跳转到徽章界面
                    BadgeInfo badgeInfo = new BadgeInfo();
                    badgeInfo.setID(badge.getBadgeID());
                    badgeInfo.setLastT(badge.getT());
                    Intent intent2 = new Intent();
                    intent2.setClass(getMyActivity(), BadgeInfoActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("badge", badgeInfo);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
            }
        });
        btn_share_health.setOnClickListener(this);
        // Opens a detail screen chosen by the record's sport type string. A type not listed below
        // opens nothing.
        sportAdapter.setListener(new HomeSportAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                if (sports != null && position < sports.size()) {
                    SportInfoBean sportInfoBean = sports.get(position);
                    switch (sportInfoBean.getSportType()) {
                        case "RIDE"://骑车有固定轨迹
                            Intent intent5 = new Intent();
                            intent5.setClass(getMyActivity(), SportInfoActivity.class);
                            intent5.putExtra("type", 0);
                            intent5.putExtra("distance", sportInfoBean.getLength());
                            intent5.putExtra("secondCount", sportInfoBean.getDuration());
                            // Speed is duration divided by length, cut to an int by the cast. For
                            // example, 1800 and 5.0 give 360.
                            intent5.putExtra("speed", (int) (sportInfoBean.getDuration() / sportInfoBean.getLength()));
                            intent5.putExtra("energy", sportInfoBean.getEnergy());
                            intent5.putExtra("t", sportInfoBean.getT());
                            Bundle bundle5 = new Bundle();
                            // Ride and outdoor records both go to SportInfoActivity with the GPS
                            // path converted to a serializable point list. The "type" extra tells
                            // them apart: 0 for ride, 1 for outdoor.
                            bundle5.putSerializable("latlngs", SportMathConvetUtil.translateLatlng(sportInfoBean.getPath()));
                            intent5.putExtras(bundle5);
                            startActivity(intent5);
                            break;
                        case "OUTDOOR"://室外运动
                            Intent intent4 = new Intent();
                            intent4.setClass(getMyActivity(), SportInfoActivity.class);
                            intent4.putExtra("type", 1);
                            intent4.putExtra("distance", sportInfoBean.getLength());
                            intent4.putExtra("secondCount", sportInfoBean.getDuration());
                            intent4.putExtra("speed", (int) (sportInfoBean.getDuration() / sportInfoBean.getLength()));
                            intent4.putExtra("energy", sportInfoBean.getEnergy());
                            intent4.putExtra("t", sportInfoBean.getT());
                            Bundle bundle4 = new Bundle();
                            bundle4.putSerializable("latlngs", SportMathConvetUtil.translateLatlng(sportInfoBean.getPath()));
                            intent4.putExtras(bundle4);
                            startActivity(intent4);
                            break;
                        // Indoor records carry no path, so only the totals are sent.
                        case "INDOOR"://室内运动
                            Intent intent3 = new Intent();
                            intent3.setClass(getMyActivity(), IndoorSportInfoActivity.class);
                            intent3.putExtra("distance", sportInfoBean.getLength());
                            intent3.putExtra("secondCount", sportInfoBean.getDuration());
                            intent3.putExtra("speed", (int) (sportInfoBean.getDuration() / sportInfoBean.getLength()));
                            intent3.putExtra("energy", sportInfoBean.getEnergy());
                            intent3.putExtra("t", sportInfoBean.getT());
                            startActivity(intent3);
                            break;
                        // Basic step records send the sport model and step count instead of speed.
                        case "UK"://基础计步数据
                            Intent intent2 = new Intent();
                            intent2.setClass(getMyActivity(), UKSportInfoActivity.class);
                            intent2.putExtra("sportModel", sportInfoBean.getSportModel());
                            intent2.putExtra("distance", sportInfoBean.getLength());
                            intent2.putExtra("secondCount", sportInfoBean.getDuration());
                            intent2.putExtra("step", sportInfoBean.getSteps());
                            intent2.putExtra("energy", sportInfoBean.getEnergy());
                            intent2.putExtra("t", sportInfoBean.getT());
                            startActivity(intent2);
                            break;
                        // Records from the watch pass the whole bean as a Parcelable.
                        case "DEVICE": //手表记录的运动
                            Intent intent6 = new Intent();
                            intent6.setClass(getMyActivity(), BandSportInfoActivity.class);
                            Bundle bundle6 = new Bundle();
                            bundle6.putParcelable("info", sportInfoBean);
                            intent6.putExtras(bundle6);
                            startActivity(intent6);
                            break;
                        case "PLANK":
                            Intent intent7 = new Intent();
                            intent7.setClass(getMyActivity(), PlankFinishActivity.class);
                            // Duration is sent as a long and "upload" as false, so the plank
                            // screen can tell a saved record from a session just finished.
                            intent7.putExtra("duration", (long) (sportInfoBean.getDuration()));
                            intent7.putExtra("calorie", sportInfoBean.getEnergy());
                            intent7.putExtra("t", sportInfoBean.getT());
                            intent7.putExtra("upload", false);
                            startActivity(intent7);
                            break;
                        // Same badge screen as the badge strip, built from the sport record's
                        // badge ID and time.
                        case "BADGE":
                            //跳转到徽章界面
                            BadgeInfo badgeInfo = new BadgeInfo();
                            badgeInfo.setID(sportInfoBean.getBadgeID());
                            badgeInfo.setLastT(sportInfoBean.getT());

                            Intent intent8 = new Intent();
                            intent8.setClass(getMyActivity(), BadgeInfoActivity.class);
                            Bundle bundle8 = new Bundle();
                            bundle8.putParcelable("badge", badgeInfo);
                            intent8.putExtras(bundle8);
                            startActivity(intent8);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shared between the scan callbacks: true once the wanted device has been found in the current
     * scan.
     */
    private boolean scanFlag;
    /**
     * Scans until a device with exactly this MAC string is seen, then stops the scan and connects
     * using that device's name, signal strength and MAC. The match is case-sensitive.
     */
    private void scanDevice(String mac) {
        scanFlag = false;
        DeviceOptManager.getInstance(getMyActivity()).startScan(new DeviceScanListener() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onDeviceFond(BleDevice device) {
                if (device != null) {
                    if (device.getMac().equals(mac)) {
                        // Set before stopScan so that, if stopping reports onScanStop, the status
                        // is not overwritten with offline.
                        scanFlag = true;
                        stopScan();
                        DeviceInfoBean deviceInfoBean = new DeviceInfoBean(device.getName(), device.getRssi(), device.getMac());
                        connectDevice(deviceInfoBean);
                    }
                }
            }

            @Override
            public void onScanStop() {
                // Offline is shown only when the scan ended without a match. A match leaves the
                // text to the connect step.
                if (!scanFlag){
                    tv_connect_states.setText(getMyActivity().getString(R.string.app_off_line));
                }

            }

            @Override
            public void onScanCancel() {
                // A cancelled scan is handled the same way as a stopped one.
                if (!scanFlag){
                    tv_connect_states.setText(getMyActivity().getString(R.string.app_off_line));
                }
            }
        });

    }

    /**
     * Stops whatever scan the shared DeviceOptManager instance is running, not only one begun by
     * scanDevice.
     */
    private void stopScan() {
        DeviceOptManager.getInstance(getMyActivity()).stopScan();
    }


    //连续点击计数
    private int count2;
    /**
     * Time of the last counted tap. Zero means no tap sequence is in progress.
     */
    private long lastMillis2;

    /**
     * Metric tiles of the first layout. Each is wired to onClick in addListener.
     */
    private RelativeLayout rl_step,rl_sleep,rl_rate,rl_bp,rl_spo2,rl_hrv,rl_ecg,rl_connect_status;
    private TextView tv_weight_num2,tv_pressure_num,tv_pressure_num2;

    private TextView tv_percent, tv_percent2,tv_rate_num,tv_rate_num2,tv_spo2_num,tv_spo2_num2, tv_hrv_num,tv_hrv_num2,
    tv_connect_states;
    /**
     * Tiles of the second layout, including weight, which the first layout lacks.
     */
    private RelativeLayout rl_step2,rl_sleep2,rl_rate2,rl_bp2,rl_spo22,rl_hrv2,rl_weight2, rl_ecg2;

    private Devices myDevices;
    private ImageView iv_progress;
    /**
     * Passed to showStyleDialog when the triple tap completes.
     */
    private int homeType;

    /**
     * Gives every numeric readout of both layouts the same medium typeface from TypeFaceUtil. It
     * needs getActivity to be non-null, so it must run while the fragment is attached.
     */
    private void setFont() {
        tv_percent.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_percent2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }

}
