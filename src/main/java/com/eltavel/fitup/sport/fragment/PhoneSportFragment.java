/*
 * Runs the phone-side sport start screen. It lets the user pick a sport type, loops a preview clip
 * for that type on a SurfaceView, locates the phone once to show the city and weather, and on
 * start walks through permission, battery and band checks before opening SportCountDownActivity.
 * The shared click listener and the type field tie these together: type picks the clip, the chain
 * of checks and the sportType extra. A location fix flows from the AMap client into either the app
 * server's weather query, whose daily forecast is also pushed to a connected band, or a QWeather
 * lookup of current conditions. initView, initData and addListener must run in that order, because
 * the click listener is built in initData and attached in addListener.
 */
package com.eltavel.fitup.sport.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.QueryWeatherRequest;
import com.eltavel.fitup.network.QueryWeatherResult;
import com.eltavel.fitup.network.WeatherInfo;
import com.eltavel.fitup.network.WeatherResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.sport.activity.SportTypeStatisticsActivity;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.sport.service.LocationService;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WeatherStatusData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.datas.weather.WeatherEveryDay;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EWeatherOprateStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhoneSportFragment extends Fragment {

    /**
     * Tag passed to every Logger call in this class.
     */
    private final String tag="PhoneSportFragment";

    private Button btn_start_phone_sport;
    /**
     * True while the SurfaceView's surface exists. It is set in surfaceChanged and cleared in
     * surfaceDestroyed, and play() and pause() touch the player only while it is true.
     */
    private boolean inited=false;
    /**
     * Whether the preview is meant to be running. play() restarts the clip only when the surface
     * exists and this is false, so a resume after pause() starts it again.
     */
    private boolean isPlay=false;
    private SurfaceView sv_exercise;
    /**
     * Built on demand by play(int), then released and nulled by stop(), so null means no clip is
     * loaded and the next play builds a fresh player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set from the system language in initData. True sends the weather request to the app server
     * and allows the forecast push after a password check. False uses the QWeather lookup instead.
     */
    private boolean isChinese=true;
    private RelativeLayout rl_weather;
    private RelativeLayout rl_city_weather;
    private ImageView iv_weather_status;
    /**
     * Permission explanation dialog. Its content, permissions and request code are bound when it
     * is built, and dismissPerInfoDialog nulls it so the next request builds a new one.
     */
    private TipDialog2 perTipDialog;
    private Map<String, BandSportData> bandSportDatas;
    private SportDataDao sdd;
    private ConfirmDialog2 confirmDialog2;
    private ConfirmDialog2 confirmDialog3;
    private ConfirmDialog2 confirmDialog4;
    /**
     * City from the last successful location fix. It is shown, used as the weather query location,
     * written to the band forecast and sent to the countdown screen.
     */
    private String city="";
    private TextView tv_temp;
    private TextView tv_weather_status;
    private TextView tv_city;
    private View view1;
    private ImageButton ib_sport_type_opt;
    private LinearLayout ll_sport_type1;
    private LinearLayout ll_sport_type2;
    private ImageButton ib_sport_statistics;
    /**
     * Last temperature from showTemp, kept in Celsius. onResume redraws it in the chosen unit and
     * toSport passes it on, and onResume skips the redraw while it is 0.
     */
    private int temp;
    /**
     * Created in initData. It carries message 1 (tear down location) and message 2 from
     * desLocation.
     */
    private MyHandler handler;
    /**
     * One-shot AMap location client. getLocation creates it lazily, and onPause, desLocation and
     * the failure paths of the location callback destroy and null it.
     */
    private AMapLocationClient client;
    private TipDialog tipDialog2;
    private TipDialog locationDialog;
    /**
     * Location options are built once on the first getLocation and reused by every later client.
     */
    private AMapLocationClientOption option;
    /**
     * Activity captured in onAttach. Most calls here use it in place of getActivity.
     */
    private Activity myActivity;

    /**
     * Selected sport code: 0 for rb_ride, 1 rb_outdoor, 2 rb_indoor, 3 rb_plank, 4
     * rb_outdoor_walking, 5 rb_free_train, 6 rb_climb and 7 rb_hiking. The default 1 matches the
     * outdoor button.
     */
    private int type=1;
    /**
     * Whether the second row of sport types, ll_sport_type2, is expanded. It is toggled by
     * ib_sport_type_opt.
     */
    private boolean open=false;
    private RadioButton rb_outdoor;
    private RadioButton rb_indoor;
    private RadioButton rb_ride;
    /**
     * Weather text from the last result. It is shown under the icon and sent to the countdown as
     * the weatherStr extra.
     */
    private String weathType;
    /**
     * Icon code string from the last weather result. It selects the drawable in showWeatherIcon
     * and is sent as the weatherCode extra.
     */
    private String weatherCode;
    private int weatherType;
    /**
     * Latitude and longitude of the last fix as "lat,lon" with two decimals, built on the QWeather
     * path.
     */
    private String locationId="";
    /**
     * Daily forecast from the app server query. Only queryWeather assigns it, and
     * syncWeatherToDevice2 sends data only when it holds at least one entry.
     */
    private WeatherInfo[] weatherInfos;
    private RadioButton rb_climb;
    private RadioButton rb_hiking;
    private RadioButton rb_outdoor_walking;
    private RadioButton rb_free_train;
    private RadioButton rb_plank;

    /**
     * Returns the Activity stored by onAttach.
     */
    private Activity getMyActivity(){
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. Views are looked up later
        // through the activity once it exists.
        return inflater.inflate(R.layout.view_phone_sport,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first so the views exist. initData then builds the click listener,
        // and addListener attaches it; reversing the last two would attach a null listener.
        initView();
        initData();
        addListener();
    }

    private void startLocationService(int type) {
        getMyActivity().getApplication().startService(new Intent(getActivity(), LocationService.class));
        Intent intent = new Intent(getActivity(), LocationService.class);
        // The sport code travels under the "type" extra, and both starts go through the
        // application context.
        intent.putExtra("type", type);
        getMyActivity().getApplication().startService(intent);
    }

    private void stopLocationService() {
        // Stops the location service by broadcasting the close intent from Utils rather than
        // calling stopService.
        getMyActivity().getApplication().sendBroadcast(Utils.getCloseBrodecastIntent());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity=activity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){
            Logger.d("pageHidden","phoneSportFragment show");
        }else{
            Logger.d("pageHidden","phoneSportFragment hidden");
        }
        super.onHiddenChanged(hidden);
    }

    private void initView(){
        // Views are found through the activity rather than this fragment's root. This works here
        // because onActivityCreated runs after the inflated layout is part of the activity's
        // hierarchy.
        sv_exercise = (SurfaceView) getActivity().findViewById(R.id.sv_exercise);
        rl_city_weather = (RelativeLayout) getActivity().findViewById(R.id.rl_city_weather);
        tv_city = (TextView) getActivity().findViewById(R.id.tv_city);
        view1 = getActivity().findViewById(R.id.view1);
        rl_weather = (RelativeLayout) getActivity().findViewById(R.id.rl_weather);
        iv_weather_status = (ImageView) getActivity().findViewById(R.id.iv_weather_status);
        tv_temp = (TextView) getActivity().findViewById(R.id.tv_temp);
        tv_weather_status = (TextView) getActivity().findViewById(R.id.tv_weather_status);

        ib_sport_statistics = (ImageButton) getActivity().findViewById(R.id.ib_sport_statistics);
        ll_sport_type1 = (LinearLayout) getActivity().findViewById(R.id.ll_sport_type1);
        rb_outdoor = (RadioButton) getActivity().findViewById(R.id.rb_outdoor);
        rb_indoor = (RadioButton) getActivity().findViewById(R.id.rb_indoor);
        rb_ride = (RadioButton) getActivity().findViewById(R.id.rb_ride);
        rb_plank = (RadioButton) getActivity().findViewById(R.id.rb_plank);
        ll_sport_type2 = (LinearLayout) getActivity().findViewById(R.id.ll_sport_type2);
        rb_outdoor_walking = (RadioButton) getActivity().findViewById(R.id.rb_outdoor_walking);
        rb_free_train = (RadioButton) getActivity().findViewById(R.id.rb_free_train);
        rb_climb = (RadioButton) getActivity().findViewById(R.id.rb_climb);
        rb_hiking = (RadioButton) getActivity().findViewById(R.id.rb_hiking);
        btn_start_phone_sport = (Button) getActivity().findViewById(R.id.btn_start_phone_sport);
        ib_sport_type_opt = (ImageButton) getActivity().findViewById(R.id.ib_sport_type_opt);
    }

    private void initData(){
        setFont();
        isChinese= PhoneSystemUtil.isSampleChinese(getMyActivity().getApplicationContext());
        // The app_show_weather_status resource is parsed as an integer. The value 1 hides the
        // weather text, any other number shows it, and non-numeric text throws
        // NumberFormatException.
        if(Integer.parseInt(getString(R.string.app_show_weather_status))==1){
            tv_weather_status.setVisibility(View.GONE);
        }else {
            tv_weather_status.setVisibility(View.VISIBLE);
        }
        // The handler holds this fragment only weakly, so queued location messages do not keep it
        // alive.
        handler=new MyHandler(this);

        // One listener serves every clickable view and dispatches on the view id. Sport buttons
        // store their code in type and redraw the selection; the start button picks a check chain
        // from the current type.
        listener= new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_start_phone_sport:
                        // Type 0 needs location only. Types 1, 6 and 7 (and 4 below) check the
                        // sensor permission first and then location. Type 2 needs only the sensor
                        // permission, and types 3 and 5 go straight to toCountDown.
                        if(type==0){
                            check();
                        }else if(type==1||type==6||type==7){
                            checkPermission();
                        }else if(type==2){
                            // Indoor running skips location. If sensors are allowed it goes to
                            // toCountDown. Otherwise it asks for ACTIVITY_RECOGNITION above
                            // Android 9 (code 3) or BODY_SENSORS from API 23 (code 4). Below API
                            // 23 with the check failing, the tap does nothing.
                            if (PermissionUtils.isSensorEnabled(getMyActivity())) {
                                toCountDown();
                            } else {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 3);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.BODY_SENSORS}, 4);
                                }
                            }
                        }else if(type==3){
                            toCountDown();
                        }else if(type==4){
                            checkPermission();
                        }else if(type==5){
                            toCountDown();
                        }
                        break;
                    case R.id.ib_sport_statistics:
                        Intent intent2=new Intent();
                        intent2.setClass(getActivity(), SportTypeStatisticsActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.rb_outdoor://户外跑步
                        // Each of the first four types stops the current clip and loads its own.
                        // stop() releases the player, so play() builds a new one with the new
                        // source.
                        type=1;
                        changeType(true,false,false,false,false,false,false,false,R.color.nor_cl_sport_type_select,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal);
                        stop();
                        play(type);
                        break;
                    case R.id.rb_indoor:
                        type=2;
                        changeType(false,true,false,false,false,false,false,false,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_select,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal);
                        stop();
                        play(type);
                        break;
                    case R.id.rb_ride:
                        type=0;
                        changeType(false,false,true,false,false,false,false,false,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_select,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal);
                        stop();
                        play(type);
                        break;
                    case R.id.rb_plank:
                        type=3;
                        changeType(false,false,false,true,false,false,false,false,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_select,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal);
                        stop();
                        play(type);
                        break;
                    case R.id.ib_sport_type_opt:
                        // Toggles the second row of types. The icon is set through SkinManager so
                        // the drawable follows the active skin.
                        if(open){
                            ll_sport_type2.setVisibility(View.GONE);
                            SkinManager.get().setImageDrawable(ib_sport_type_opt,R.drawable.movement_button_more_open);
                            open=false;
                        }else {
                            ll_sport_type2.setVisibility(View.VISIBLE);
                            SkinManager.get().setImageDrawable(ib_sport_type_opt,R.drawable.movement_button_more_fold);
                            open=true;
                        }
                        break;
                    case R.id.rb_outdoor_walking:
                        // Types 4 to 7 only change the selection. The preview keeps whichever clip
                        // was last loaded.
                        type=4;
                        changeType(false,false,false,false,true,false,false,false,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_select,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal);
                        break;
                    case R.id.rb_free_train:
                        type=5;
                        changeType(false,false,false,false,false,true,false,false,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_select,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal);
                        break;
                    case R.id.rb_climb:
                        type=6;
                        changeType(false,false,false,false,false,false,true,false,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_select,R.color.nor_cl_sport_type_normal);
                        break;
                    case R.id.rb_hiking:
                        type=7;
                        changeType(false,false,false,false,false,false,false,true,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_normal,R.color.nor_cl_sport_type_select);
                        break;
                    default:
                        break;
                }
            }
        };
        sv_exercise.getHolder().setFormat(PixelFormat.TRANSPARENT);//设置SurfaceView为透明色
        // Location is requested right away, so the city and weather can appear before any start
        // tap.
        checkLocationPromission();

       // Registered through watchConnectStatus only when the application has a stored device, and
       // removed again in onDestroy.
       connectListener=new ConnectListener() {

           @Override
           public void onSwitchSetting(SwitchSetting switchSetting) {
               // A non-null switch setting is cached in DeviceDataManager before the application
               // re-registers its find-phone listener.
               if(switchSetting!=null){
                   DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                   ((MyApplication)getMyActivity().getApplication()).registerFindPhoneListener();
               }
           }

           @Override
           public void onConnectSuccess() {

           }

           @Override
           public void onConnectFail() {

           }

           @Override
           public void onSocial(SocialMsg socialMsg) {

           }

           @Override
           public void onPwd(PwdInfo pwdInfo) {
               // After a successful password check, and only while the fragment is not paused, the
               // stored forecast is pushed again. The device number must be in getDeviceNums, a
               // city must be known and the phone must be in Chinese. Only that language path
               // fills weatherInfos.
               if(pwdInfo.getmStatus()== EPwdStatus.CHECK_SUCCESS||pwdInfo.getmStatus()==EPwdStatus.CHECK_AND_TIME_SUCCESS){
                   if(!isPause) {
                       int deviceNum=pwdInfo.getDeviceNumber();
                       if(DeviceDataManager.getInstance().getDeviceNums().contains(deviceNum)&&city!=null&&!city.isEmpty()&&isChinese){
                           syncWeatherToDevice2(city);
                       }
                   }
               }
           }

           @Override
           public void onDisconnect() {

           }

           @Override
           public void onDeviceFunction(DeviceFunction deviceFunction) {

           }

           @Override
           public void onBindError() {

           }
       };
        // Builds the DeviceInfoBean for the stored device so the connect listener is tied to it.
        if(((MyApplication)getMyActivity().getApplication()).getMyDevices()!=null){
            Devices device=((MyApplication)getMyActivity().getApplication()).getMyDevices();
            String macAddr=device.getRssi();
            int rssi=0;
            // macAddr holds the value of getRssi. Empty text gives an rssi of 0; any other text
            // must be an integer, or parseInt throws.
            if(!macAddr.isEmpty()){
                rssi=Integer.parseInt(macAddr);
            }
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(device.getName(),  rssi, device.getMac());
            watchConnectStatus(deviceInfoBean);
        }
    }

    /**
     * Location gate for sports that need it. Without foreground location it explains and asks for
     * coarse and fine location with code 1. With it, the system location service must be on before
     * checkBackground runs; otherwise a toast is shown. Both answers from isBackLocationEnabled
     * lead to the same service check.
     */
    private void check() {
        if(PermissionUtils.isLocationEnabled(getMyActivity())){
            if(PermissionUtils.isBackLocationEnabled(getMyActivity())){
                if(PermissionUtils.isLocServiceEnable(getMyActivity())){
                    checkBackground();
                }else {
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sport_location_service));
                }
            }else{
                if(PermissionUtils.isLocServiceEnable(getMyActivity())){
                    checkBackground();
                }else {
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sport_location_service));
                }
            }
        }else {
            showInfoDialog(getString(R.string.app_permission6_des), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Sensor gate placed before the location gate. With sensors allowed it continues to check().
     * Otherwise it asks for ACTIVITY_RECOGNITION above Android 9 (code 3) or BODY_SENSORS from API
     * 23 (code 4), and the user must tap start again after granting.
     */
    private void checkPermission() {
        if(PermissionUtils.isSensorEnabled(getMyActivity())){
            check();
        }else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 3);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showInfoDialog(getString(R.string.app_permission7_des), new String[]{Manifest.permission.BODY_SENSORS}, 4);
            }
        }
    }

    /**
     * The click listener passes one true flag, and the select color for that same button, with
     * every other button normal. Each radio button gets its checked state and a skin text color,
     * so the flags and colors must line up position by position.
     */
    private void changeType(boolean outdoor, boolean indoor, boolean ride, boolean plank, boolean outdoor_walking, boolean free, boolean climb, boolean hiking,int color_outdoor,int color_indoor,int color_ride,int color_plank,int color_outdoor_walking,int color_free,int color_climb,int color_hiking) {
        rb_outdoor.setChecked(outdoor);
        rb_indoor.setChecked(indoor);
        rb_ride.setChecked(ride);
        rb_plank.setChecked(plank);
        rb_outdoor_walking.setChecked(outdoor_walking);
        rb_free_train.setChecked(free);
        rb_climb.setChecked(climb);
        rb_hiking.setChecked(hiking);
        SkinManager.get().setTextViewColor(rb_outdoor,color_outdoor);
        SkinManager.get().setTextViewColor(rb_indoor,color_indoor);
        SkinManager.get().setTextViewColor(rb_ride,color_ride);
        SkinManager.get().setTextViewColor(rb_plank,color_plank);
        SkinManager.get().setTextViewColor(rb_outdoor_walking,color_outdoor_walking);
        SkinManager.get().setTextViewColor(rb_free_train,color_free);
        SkinManager.get().setTextViewColor(rb_climb,color_climb);
        SkinManager.get().setTextViewColor(rb_hiking,color_hiking);
    }

    /**
     * Final gate before the countdown. Without password data, or for a device number outside
     * getUkNums, it starts at once. For uk devices a running sync blocks the start with a toast,
     * and the sport-rate checks follow only when the device reports that function as supported.
     */
    private void toCountDown() {
        PwdInfo pwdData= DeviceDataManager.getInstance().getPwdData();
        if(pwdData!=null) {
            int deviceNum=pwdData.getDeviceNumber();
            if(DeviceDataManager.getInstance().getUkNums().contains(deviceNum)) {
                //uk
                boolean isSync=DeviceDataManager.getInstance().isSyncData();
                if(!isSync) {//未同步信息时可运动
                    DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (deviceFunction != null) {
                        if (deviceFunction.getSportRate() == EFunctionStatus.SUPPORT) {
                            // A low-power device, or password data with battery status 1, gets a
                            // confirm dialog whose yes button starts without rate detection. Only
                            // the remaining case asks the device whether it is free.
                            if(DeviceDataManager.getInstance().isLowPower()){//低电量警告
                                showUkConfirmDialog(getString(R.string.app_uk_low_power_des));
                            }else if(pwdData.getBatteryStatus()==1){
                                showUkConfirmDialog(getString(R.string.app_uk_sport_des));
                            }else {
                                //检查uk是否可运动
                                checkUkSportRate();
                            }
                        } else {
                            // When sport rate is unsupported or no function data is cached, the
                            // countdown starts without rate detection.
                            toSport(false);
                        }
                    } else {
                        toSport(false);
                    }
                }else {
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
                }
            }else {
                //fit
                toSport(false);
            }
        }else {
            //fit
            toSport(false);
        }
    }

    /**
     * Shows progress and asks the device for its sport-rate status. onNormal starts with rate
     * detection. Busy, no response and a failed send each hide the progress and offer to start
     * without it.
     */
    private void checkUkSportRate() {
        ((MainActivity)getMyActivity()).showProgress("");
        DeviceOptManager.getInstance(getMyActivity()).checkSportRateStatus(new SportRateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNormal() {
                ((MainActivity)getMyActivity()).dismissProgress();
                // This is the only path that sets the sportRateDetect extra to true.
                toSport(true);
            }

            @Override
            public void onBusy() {
                Logger.i(tag,"on busy");
                ((MainActivity)getMyActivity()).dismissProgress();
                showUkBusyConfirmDialog();
            }

            @Override
            public void onNotResponse() {
                Logger.i(tag,"no response");
                ((MainActivity)getMyActivity()).dismissProgress();
                showUkBusyConfirmDialog();
            }

            @Override
            public void onResult(boolean b) {
                // A true result only means the request was sent; the outcome arrives later through
                // onNormal, onBusy or onNotResponse.
                if(!b){
                    Logger.i(tag,"send fail");
                    ((MainActivity)getMyActivity()).dismissProgress();
                    showUkBusyConfirmDialog();
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRateValue(ApplicationLayerHrpItemPacket applicationLayerHrpItemPacket) {

            }
        });
    }

    /**
     * Connection callbacks shared with DeviceOptManager. The same instance must be passed to
     * removeConnectListener in onDestroy.
     */
    private ConnectListener connectListener;

    private void watchConnectStatus(DeviceInfoBean deviceInfoBean) {
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(deviceInfoBean,connectListener);
    }

    /**
     * Type 0 asks for coarse and fine location with code 1. Any other type asks for
     * ACCESS_BACKGROUND_LOCATION with code 2, which onRequestPermissionsResult follows with the
     * service check.
     */
    private void showLocationDialog(int type) {
        if(type==0){
            showInfoDialog(getString(R.string.app_permission6_des), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }else {
            showInfoDialog(getString(R.string.app_permission9_des),new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},2);
        }

    }

    private void dismissLocationDialog(){
        if(locationDialog!=null&&locationDialog.isShowing()){
            locationDialog.dismiss();
        }
    }

    /**
     * Passes the selected sport and the latest weather snapshot to the countdown screen. The city,
     * temperature and weather fields are whatever the last fix and query left, and can still be
     * empty when no fix has arrived.
     */
    private void toSport(boolean sportRateDetect) {
        Intent intent=new Intent();
        intent.setClass(getMyActivity(), SportCountDownActivity.class);
        intent.putExtra("sportType",type);
        intent.putExtra("city",this.city);
        intent.putExtra("temp",this.temp);
        intent.putExtra("weatherType",this.weatherType);
        intent.putExtra("weatherCode",this.weatherCode);
        intent.putExtra("weatherStr",this.weathType);
        intent.putExtra("sportRateDetect",sportRateDetect);
        startActivity(intent);
    }

    private void setFont() {
        // Applies the shared DINOT medium typeface to the temperature text.
        tv_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
    }

    private View.OnClickListener listener;

    private void addListener(){
        // The clip starts in surfaceChanged, when the display holder is usable, and the player is
        // released in surfaceDestroyed, since the holder it draws into is then gone.
        sv_exercise.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                inited=true;
                isPlay=true;
                play(type);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                inited=false;
                isPlay=false;
                stop();
            }
        });
        ib_sport_statistics.setOnClickListener(listener);
        rb_outdoor.setOnClickListener(listener);
        rb_indoor.setOnClickListener(listener);
        rb_ride.setOnClickListener(listener);
        rb_plank.setOnClickListener(listener);
        rb_outdoor_walking.setOnClickListener(listener);
        rb_free_train.setOnClickListener(listener);
        rb_climb.setOnClickListener(listener);
        rb_hiking.setOnClickListener(listener);
        btn_start_phone_sport.setOnClickListener(listener);
        ib_sport_type_opt.setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume","PhoneSportFragment onresume");
        // Clearing isPause lets the password callback push the forecast to the band again.
        isPause=false;
        //更新温度单位
        String name= SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        boolean isMetric;
        if(name!=null&&DeviceDataManager.getInstance().getUkNames().contains(name)){
            isMetric=SpUtil.getCelsius(getMyActivity().getApplicationContext());
        }else {
            isMetric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }
        // Redraws only when a city is known and the stored temperature is nonzero. For example, 21
        // in metric shows "21°C".
        if(city!=null&&!city.isEmpty()&&temp!=0){
            String temp_value;
            if(isMetric){
                temp_value=temp+"°C";
            }else {
                // The int cast truncates the converted value, so 69.8 becomes "69°F".
                temp_value=(int) SportMathConvetUtil.parseCentigrade2Fahrenheit(temp)+"°F";
            }
            tv_temp.setText(temp_value);
        }

        // Sport data is downloaded until the stored flag says it has been done.
        boolean downloaded= SpUtil.getSportDowload(getMyActivity().getApplicationContext());
        if(!downloaded){
            dowloadSportData();
        }
        //开启播放视频
        play();
        // When the logged-in user has changed, location runs again so the city and the server-side
        // user record follow the new account.
        boolean flag=UserManager.getInstance(getMyActivity()).isChangedUser();
        if(flag){
            checkLocationPromission();
        }
    }

    /**
     * Restarts the preview only when the surface exists and nothing is playing, which covers
     * coming back from onPause. The first start comes from surfaceChanged.
     */
    public void play(){
        if(inited&&!isPlay){
            play(type);
        }
    }

    /**
     * True between onPause and onResume. While it is true the password callback does not push
     * weather to the band.
     */
    private boolean isPause;

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(tag,"onPause");
        // The client is destroyed on pause and the field is nulled, so a later getLocation builds
        // a new instance.
        if(client!=null){
            client.disableBackgroundLocation(true);
            client.stopLocation();
            client.onDestroy();
            client=null;
        }
        // Set before the preview is paused so device callbacks arriving now skip the weather push.
        isPause=true;
        //停止播放视频
        pause();
    }

    /**
     * Releases the player only when the surface exists. isPlay is cleared so the next play() call
     * restarts the clip.
     */
    public void pause(){
        if(inited){
            isPlay=false;
            stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(tag,"on activity result "+requestCode+" "+resultCode);
        if(requestCode==3){
            toCountDown();
        }
    }

    private void dowloadSportData() {
        // Casting null to MainActivity does not throw, so this is only a null check on the
        // activity before starting the download through the application.
        if((MainActivity)getMyActivity()!=null) {
            DownloadDataUtils.getInstance((MyApplication) myActivity.getApplication()).downLoadSportData();
        }
    }

    /**
     * Explanation dialog in front of a runtime permission request. Tapping its button requests the
     * given permissions with the given code, and the answer arrives in onRequestPermissionsResult.
     */
    private void showInfoDialog(final String content, final String[] permissions, final int requestCode) {
        if(perTipDialog==null){
            perTipDialog=new TipDialog2(getMyActivity());
            perTipDialog.setContent(content);
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request goes through the fragment, so the result comes back to this
                    // fragment's onRequestPermissionsResult.
                    requestPermissions(permissions,requestCode);
                    dismissPerInfoDialog();
                }
            });
        }
        perTipDialog.show();
    }

    private void dismissPerInfoDialog(){
        // Nulling the dialog lets the next call build one with new content and a new request code.
        if(perTipDialog!=null){
            perTipDialog.dismiss();
            perTipDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d(tag,"request code = "+requestCode);
        // Code 1 is foreground location. Only the first result is checked; with coarse and fine
        // requested together, that entry is coarse location. A grant starts getLocation.
        if (requestCode == 1) {
            if(grantResults.length>0){
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    //拒絕授權
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_location_permission_not_granted));
                }
            }else{
                //拒絕授權
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_location_permission_not_granted));
            }
        }else if(requestCode==2){
            // Code 2 is background location. A refusal only shows a toast; the start still
            // continues to the location-service check and checkBackground.
            if (grantResults.length==0||grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_back_location_permission_not_granted));
            }
            if(PermissionUtils.isLocServiceEnable(getMyActivity())){
                checkBackground();
            }else {
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sport_location_service));
            }
        }else if(requestCode==3){
            // Codes 3 and 4 are the sensor permissions. A refusal shows a toast, and a grant does
            // not resume the start, so the user taps start again.
            if(grantResults.length==0||grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sensor_permission_not_granted));
            }
        }else if(requestCode==4){
            if(grantResults.length==0||grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sensor_permission_not_granted));
            }
        }
    }

    /**
     * From API 23 on, the sport countdown starts at once only when battery optimisation is already
     * ignored for the app. Otherwise the explanation dialog leads to the system request. That
     * request returns through onActivityResult with code 3, which calls toCountDown whatever the
     * user chose; without the system screen the countdown follows straight away.
     */
    private void checkBackground(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(!PermissionUtils.isBatteryEnabled(getMyActivity())){
                showInfoDialog();
            }else {
                toCountDown();
            }
        }else {
            toCountDown();
        }
    }

    private void checkLocationPromission(){
        // From API 23 both coarse and fine location must be granted, or the explanation dialog
        // asks for them with code 1 and a grant returns to getLocation. Older versions grant
        // permissions at install, so they locate directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(getMyActivity().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showLocationDialog(0);
            }else {
                getLocation();
            }
        }else {
            getLocation();
        }
    }

    /**
     * Battery explanation dialog. It is built once and kept, and its button dismisses it before
     * opening the system request whose result comes back with code 3.
     */
    private void showInfoDialog() {
        if(tipDialog2==null){
            tipDialog2=new TipDialog(getMyActivity());
            tipDialog2.setContent(getString(R.string.app_sport_background_des));
            tipDialog2.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    requestIgnoreBatteryOptimizations();
                }
            });
        }
        tipDialog2.show();
    }

    private void dismissInfoDialog(){
        if(tipDialog2!=null){
            tipDialog2.dismiss();
        }
    }

    /**
     * The system screen needs the "package:" URI naming this app. An Activity that cannot be
     * found, for example on builds without this screen, is caught and printed, and the countdown
     * then goes on without the exemption.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getMyActivity().getPackageName()));
            startActivityForResult(intent,3);
        } catch (Exception e) {
            e.printStackTrace();
            toCountDown();
        }
    }

    /**
     * The option is created once and reused, so the language is fixed the first time this runs. A
     * new client is created whenever the previous one was destroyed. Language 0 uses the SDK
     * default, 1 and 2 use Chinese, and anything else uses English.
     * The fix is a single battery-saving reading with mock locations allowed. stopLocation before
     * startLocation restarts a request that may still be running.
     */
    private void getLocation() {//使用高德定位sdk获取
        Logger.i(tag,"getLocation");
        if(client==null) {
            client = new AMapLocationClient(getMyActivity());
        }
        if(option==null) {
            option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            int lang= SpUtil.getSelectLanguage(getActivity());
            if(lang==0){
                option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
            }else if(lang==1||lang==2){
                option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
            }else {
                option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);
            }
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            option.setOnceLocation(true);
            option.setMockEnable(true);
        }
        client.setLocationOption(option);
        //设置定位监听
        AMapLocationListener aMapLocationListener=new AMapLocation();
        client.setLocationListener(aMapLocationListener);
        client.stopLocation();
        client.startLocation();
    }

    /**
     * Called through message 1 after a successful fix. It destroys the one-shot client and, a
     * second later, sends message 2 to showLocationLog. With the client already null, nothing is
     * posted.
     */
    private void desLocation(){
        if(client!=null){
            client.stopLocation();
            client.onDestroy();
            client=null;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            },1000);
        }
    }

    /**
     * This class shares its simple name with the SDK's location type, which is why the callback
     * parameter is written with its full package.
     */
    private class AMapLocation implements AMapLocationListener {

        @Override
        public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
            Logger.i(tag,"location changed");
            if(aMapLocation!=null){
                // Error code 0 means a valid fix. Any other code, or a null location, stops and
                // destroys the client without touching the screen.
                if(aMapLocation.getErrorCode() == 0){
                    String country=aMapLocation.getCountry();
                    String city_tmp=aMapLocation.getCity();
                    // city is overwritten before the empty check, so a fix without a city clears
                    // the previous value before the client is torn down.
                    city=city_tmp;
                    if(city!=null&&!city.isEmpty()) {
                        tv_city.setText(city);
                        tv_city.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        if(isChinese) {
                            // The server request fixes unit "m", range "world" and language "zh"
                            // no matter which app language is selected.
                            QueryWeatherRequest weatherRequest = new QueryWeatherRequest();
                            weatherRequest.setUnit("m");
                            weatherRequest.setLocation(city);
                            weatherRequest.setRange("world");
                            weatherRequest.setLang("zh");
                            long current=DateUtil.getCurTime();
                            long now=DateUtil.getDate(current);
                            weatherRequest.setValidSince(now/1000);
                            queryWeather(weatherRequest);
                        }else {
                            //获取location id,调用和风天气api
                            double lat=aMapLocation.getLatitude();
                            double lon=aMapLocation.getLongitude();
                            // Only a position of exactly 0,0 skips the lookup. Coordinates are
                            // rounded half-up to two decimals and sent as "lat,lon", for example
                            // 31.2345, 121.4567 gives "31.23,121.46". Note that getWeather sends
                            // city rather than locationId.
                            if(lat!=0||lon!=0) {
                                BigDecimal b1 = new BigDecimal(lat);
                                double latitude = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                BigDecimal b2 = new BigDecimal(lon);
                                double longitude = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                locationId=latitude+","+longitude;
                                getWeather();
                            }
                        }
                        //停止定位
                        handler.sendEmptyMessage(1);
                        // The country and city from the fix are written into the cached user info,
                        // which is created if missing, and then uploaded. Nothing is written
                        // without a cached result bean.
                        UserInfoResultBean uirb=((MyApplication)getMyActivity().getApplication()).getUirb();
                        UserInfo userinfo=null;
                        if(uirb!=null){
                            userinfo=uirb.getUserinfo();
                            if(userinfo!=null){
                                userinfo.setRecCountry(country);
                                userinfo.setRecCity(city);
                            }else{
                                userinfo=new UserInfo();
                                userinfo.setRecCountry(country);
                                userinfo.setRecCity(city);
                                uirb.setUserinfo(userinfo);
                            }
                            ((MyApplication)getMyActivity().getApplication()).setUirb(uirb);
                            //保存修改到服务器
                            UserInfo upuserInfo=(UserInfo) userinfo.clone();
                            upuserInfo.setName(null);
                            UpdateUserInfoBean updateUserInfoBean=new UpdateUserInfoBean();
                            updateUserInfoBean.setSessionID(uirb.getSessionID());
                            updateUserInfoBean.setUserID(uirb.getUserID());
                            updateUserInfoBean.setUserinfo(upuserInfo);
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateUserInfo(updateUserInfoBean);
                        }
                    }else {
                        //关闭定位
                        client.stopLocation();
                        client.onDestroy();
                        client=null;
                    }
                }else {
                    //关闭定位
                    client.stopLocation();
                    client.onDestroy();
                    client=null;
                }
            }else {
                //关闭定位
                client.stopLocation();
                client.onDestroy();
                client=null;
            }
        }
    }

    /**
     * The server answer is a JSON envelope whose weatherJson field holds a second JSON document.
     * Both are parsed with Gson. Only result_code 0 with an inner code of "200" fills the display
     * and the band forecast.
     */
    private void queryWeather(QueryWeatherRequest weatherRequest){
        FitupHttpUtil.getInstance((MyApplication)getMyActivity().getApplication()).queryWeather(weatherRequest, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "query weather start ");
            }

            @Override
            public void onSuccess(String result) {
                QueryWeatherResult weatherResult = new Gson().fromJson(result, QueryWeatherResult.class);
                if (weatherResult != null) {
                    if (weatherResult.getResult_code() == 0) {
                        String weatherJson=weatherResult.getWeatherJson();
                        if(weatherJson!=null){
                            WeatherResultBean resultBean = new Gson().fromJson(weatherJson, WeatherResultBean.class);
                            if(resultBean!=null){
                                String status=resultBean.getCode();
                                Logger.i(tag, "code = " + status);
                                if(status!=null&&status.equals("200")){
                                    // The stored forecast is replaced by whatever daily array came
                                    // back, even null or empty, which then makes
                                    // syncWeatherToDevice2 send nothing.
                                    weatherInfos =resultBean.getDaily();
                                    if(weatherInfos !=null&& weatherInfos.length>0){
                                        // The first daily entry drives the screen: its day icon,
                                        // its day text and its maximum temperature are shown.
                                        WeatherInfo weatherInfo= weatherInfos[0];
                                        if(weatherInfo!=null){
                                            rl_weather.setVisibility(View.VISIBLE);
                                            weatherCode=weatherInfo.getIconDay();
                                            weathType=weatherInfo.getTextDay();
                                            String temp_value=weatherInfo.getTempMax();
                                            showTemp(temp_value);
                                            showWeatherIcon();
                                        }
                                        // The whole daily array is pushed to the band. This
                                        // happens even when the first entry is null, as long as
                                        // the array is not empty.
                                        syncWeatherToDevice2(city);
                                    }
                                }else {
                                    Logger.i(tag, "query weather fail");
                                }
                            }
                        }
                    }else {
                        Logger.i(tag, "query weather fail");
                    }
                }
            }

            @Override
            public void onFail(String error) {
                Logger.i(tag, "query weather fail ");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(tag, "query weather error ");
            }
        });
    }

    private void showWeatherIcon(){
        // Each known icon code picks its drawable. An unknown code keeps the previous image, but
        // the weather text is still replaced.
        if(weatherCode!=null){
            switch (weatherCode){
                case "100":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_100));
                    break;
                case "101":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_101));
                    break;
                case "102":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_102));
                    break;
                case "103":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_103));
                    break;
                case "104":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_104));
                    break;
                case "200":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_200));
                    break;
                case "201":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_201));
                    break;
                case "202":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_202));
                    break;
                case "203":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_203));
                    break;
                case "204":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_204));
                    break;
                case "205":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_205));
                    break;
                case "206":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_206));
                    break;
                case "207":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_207));
                    break;
                case "208":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_208));
                    break;
                case "209":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_209));
                    break;
                case "210":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_210));
                    break;
                case "211":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_211));
                    break;
                case "212":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_212));
                    break;
                case "213":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_213));
                    break;
                case "300":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_300));
                    break;
                case "301":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_301));
                    break;
                case "302":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_302));
                    break;
                case "303":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_303));
                    break;
                case "304":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_304));
                    break;
                case "305":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_305));
                    break;
                case "306":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_306));
                    break;
                case "307":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_307));
                    break;
                case "308":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_308));
                    break;
                case "309":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_309));
                    break;
                case "310":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_310));
                    break;
                case "311":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_311));
                    break;
                case "312":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_312));
                    break;
                case "313":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_313));
                    break;
                case "314":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_314));
                    break;
                case "315":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_315));
                    break;
                case "316":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_316));
                    break;
                case "317":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_317));
                    break;
                case "318":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_318));
                    break;
                case "399":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_399));
                    break;
                case "400":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_400));
                    break;
                case "401":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_401));
                    break;
                case "402":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_402));
                    break;
                case "403":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_403));
                    break;
                case "404":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_404));
                    break;
                case "405":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_405));
                    break;
                case "406":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_406));
                    break;
                case "407":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_407_n));
                    break;
                case "408":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_408));
                    break;
                case "409":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_409));
                    break;
                case "410":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_410));
                    break;
                case "499":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_499));
                    break;
                case "500":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_500));
                    break;
                case "501":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_501));
                    break;
                case "502":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_502));
                    break;
                case "503":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_503));
                    break;
                case "504":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_504));
                    break;
                case "507":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_507));
                    break;
                case "508":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_508));
                    break;
                case "509":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_509));
                    break;
                case "510":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_510));
                    break;
                case "511":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_511));
                    break;
                case "512":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_512));
                    break;
                case "513":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_513));
                    break;
                case "514":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_514));
                    break;
                case "515":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_515));
                    break;
                case "900":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_900));
                    break;
                case "901":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_901));
                    break;
                case "999":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_999));
                    break;
                case "100_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_100_n));
                    break;
                case "103_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_103_n));
                    break;
                case "104_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_104_n));
                    break;
                case "300_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_300_n));
                    break;
                case "407_n":
                    iv_weather_status.setImageBitmap(BitmapFactory.decodeResource(getMyActivity().getResources(),R.drawable.img_407_n));
                    break;
                default:
                    break;
            }
            tv_weather_status.setText(weathType);
        }
    }

    private Lang getLang(){
        Lang lang;
        // Maps the stored language index to a QWeather language. Indices 0 and 1 both give
        // simplified Chinese, and anything outside 0 to 13 gives English. getLocation maps index 0
        // differently, to the SDK default.
        int lan= SpUtil.getSelectLanguage(getActivity());
        switch (lan){
            case 0:
                lang=Lang.ZH_HANS;
                break;
            case 1:
                lang=Lang.ZH_HANS;
                break;
            case 2:
                lang=Lang.ZH_HANT;
                break;
            case 3:
                lang=Lang.EN;
                break;
            case 4:
                lang=Lang.JA;
                break;
            case 5:
                lang=Lang.DE;
                break;
            case 6:
                lang=Lang.FR;
                break;
            case 7:
                lang=Lang.IT;
                break;
            case 8:
                lang=Lang.ES;
                break;
            case 9:
                lang=Lang.RU;
                break;
            case 10:
                lang=Lang.KO;
                break;
            case 11:
                lang=Lang.PT;
                break;
            case 12:
                lang=Lang.SV;
                break;
            case 13:
                lang=Lang.TR;
                break;
            default:
                lang=Lang.EN;
                break;
        }
        return lang;
    }

    private void getWeather(){
        // Looks the city name up worldwide with a limit of 10 results, then reads current weather
        // in metric units for the first match's id. This path shows the temperature and icon but
        // does not fill weatherInfos, so nothing is pushed to the band from it.
        QWeather.getGeoCityLookup(getMyActivity(), city, Range.WORLD, 10, getLang(), new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable throwable) {
                Logger.d(tag, "getGeoCityLookup onError::" + "message=" + throwable.getMessage());
            }

            @Override
            public void onSuccess(GeoBean geoBean) {
                //先判断返回的status是否正确，当status正确时获取数据，若status不正确，可查看status对应的Code值找到原因
                if (Code.OK == geoBean.getCode()) {
                    List<GeoBean.LocationBean> locationBeanList = geoBean.getLocationBean();
                    if (locationBeanList != null && locationBeanList.size() > 0) {
                        GeoBean.LocationBean locationBean = locationBeanList.get(0);
                        // The screen shows the name returned by the lookup, which can differ from
                        // the city text the fix gave.
                        tv_city.setText(locationBean.getName());
                        tv_city.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        QWeather.getWeatherNow(getMyActivity(), locationBean.getId(), getLang(), Unit.METRIC, new QWeather.OnResultWeatherNowListener() {
                            @Override
                            public void onError(Throwable throwable) {
                                Logger.d(tag, "getWeatherNow onError::" + "\tmessage=" + throwable.getMessage());
                            }

                            @Override
                            public void onSuccess(WeatherNowBean weatherBean) {
                                Logger.d(tag, "getWeatherNow onSuccess::" + new Gson().toJson(weatherBean));
                                //先判断返回的status是否正确，当status正确时获取数据，若status不正确，可查看status对应的Code值找到原因
                                if (Code.OK == weatherBean.getCode()) {
                                    WeatherNowBean.NowBaseBean now = weatherBean.getNow();
                                    if(now!=null){
                                        rl_weather.setVisibility(View.VISIBLE);
                                        weatherCode=now.getIcon();
                                        weathType=now.getText();
                                        String temp_value=now.getTemp();
                                        showTemp(temp_value);
                                        showWeatherIcon();
                                    }
                                } else {
                                    //在此查看返回数据失败的原因
                                    Logger.d(tag, "getWeatherNow code=:" + ":" + weatherBean.getCode());
                                }
                            }
                        });
                    }
                } else {
                    //在此查看返回数据失败的原因
                    Code code = geoBean.getCode();
                    Logger.d(tag, "getGeoCityLookup code=" + code);
                }
            }
        });
    }

    private void showTemp(String temp_value) {
        if(temp_value!=null) {
            // The value must be integer text; something like "21.5" makes parseInt throw. The
            // Celsius value is stored in temp before the unit is chosen.
            temp=Integer.parseInt(temp_value);
            String name= SpUtil.getDeviceName(getMyActivity().getApplicationContext());
            boolean isMetric;
            // Same unit rule as onResume: uk devices by stored name read the Celsius flag, others
            // the metric flag.
            if(name!=null&&DeviceDataManager.getInstance().getUkNames().contains(name)){
                isMetric=SpUtil.getCelsius(getMyActivity().getApplicationContext());
            }else {
                isMetric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            }
            String temp_value2;
            if (isMetric) {
                //摄氏度
                temp_value2=temp + "°C";
            } else {
                //华氏度 0 ℃=32°F 华氏度=（9/5）摄氏度+32 摄氏度=5/9×（华氏度-32）
                temp_value2=(int) SportMathConvetUtil.parseCentigrade2Fahrenheit(temp) + "°F";
            }
            tv_temp.setText(temp_value2);
        }
    }

    private void syncWeatherToDevice2(String city){//同步天气预报到手环
        // Builds one band forecast from the stored daily array and passes it to settingWeather.
        // Source and crc are sent as 0, and the 3-hour list is left empty.
        if(weatherInfos !=null&& weatherInfos.length>0){
            Logger.i(tag,"weather forecast is not null");
            WeatherData weatherData=new WeatherData();
            weatherData.setCityName(city);
            weatherData.setSource(0);
            weatherData.setCrc(0);
            Long now=DateUtil.getCurTime();
            // The forecast time is the current time to the minute, with seconds fixed at 0.
            TimeData timeData=new TimeData(DateUtil.getYear(now),DateUtil.getMonth(now),DateUtil.getDay(now),DateUtil.getHour(now),DateUtil.getMinute(now),0);
            weatherData.setTimeBean(timeData);
            List<WeatherEveryDay> weatherEveryDays=new ArrayList<>();
            for (WeatherInfo weatherInfo: weatherInfos) {
                //时间转换
                long time= DateUtil.getDate(weatherInfo.getFxDate());
                WeatherEveryDay weatherEveryDay=new WeatherEveryDay();
                TimeData timeData1=new TimeData(DateUtil.getYear(time),DateUtil.getMonth(time),DateUtil.getDay(time),0,0,0);
                weatherEveryDay.setTimeBean(timeData1);
                String maxTemp=weatherInfo.getTempMax();
                String minTemp=weatherInfo.getTempMin();
                int maxTemp_value=Integer.parseInt(maxTemp);
                int minTemp_value=Integer.parseInt(minTemp);
                weatherEveryDay.setTemperatureMaxC(maxTemp_value);
                weatherEveryDay.setTemperatureMinC(minTemp_value);
                // Fahrenheit values are derived from the parsed Celsius ones and truncated by the
                // int cast.
                weatherEveryDay.setTemperatureMaxF((int)SportMathConvetUtil.parseCentigrade2Fahrenheit(maxTemp_value));
                weatherEveryDay.setTemperatureMinF((int)SportMathConvetUtil.parseCentigrade2Fahrenheit(minTemp_value));
                weatherEveryDay.setYellowLevel(Integer.parseInt(weatherInfo.getUvIndex()));
                weatherEveryDay.setCanSeeWay(Float.parseFloat(weatherInfo.getVis()));
                weatherEveryDay.setWindLevel(weatherInfo.getWindDirDay());
                // Day and night icon codes are mapped separately through parseWeather2Vep.
                weatherEveryDay.setWeatherStateWhiteDay(parseWeather2Vep(weatherInfo.getIconDay()));//白昼
                weatherEveryDay.setWeatherStateNightDay(parseWeather2Vep(weatherInfo.getIconNight()));//夜间
                weatherEveryDays.add(weatherEveryDay);
            }
            weatherData.setWeatherEverdayList(weatherEveryDays);
            weatherData.setWeatherEvery3HourList(new ArrayList<>());
            settingWeather(weatherData);
        }else {
            Logger.i(tag,"weather forecast is null");
        }
    }

    /**
     * Maps an icon code string to the state number the band forecast expects, sharing one number
     * across a group of codes. The code must be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    private int parseWeather2Vep(String code){
        int state=0;
        switch (code){
            case "100":
                state= 4;
                break;
            case "101":
            case "102":
            case "103":
                state= 12;
                break;
            case "104":
                state= 16;
                break;
            case "200":
            case "201":
            case "202":
            case "203":
            case "204":
            case "205":
            case "206":
            case "207":
            case "208":
            case "209":
            case "210":
            case "211":
            case "212":
            case "213":
                state= 16;
                break;
            case "300":
            case "301":
                state= 20;
                break;
            case "302":
            case "303":
                state= 24;
                break;
            case "304":
                state= 32;
                break;
            case "305":
            case "309":
            case "399":
                state= 40;
                break;
            case "306":
            case "313":
            case "314":
                state= 48;
                break;
            case "307":
            case "308":
            case "310":
            case "311":
            case "312":
            case "315":
            case "316":
            case "317":
            case "318":
                state= 56;
                break;
            case "400":
            case "404":
            case "405":
            case "406":
            case "407":
            case "408":
            case "499":
                state= 84;
                break;
            case "401":
            case "402":
            case "403":
            case "409":
            case "410":
                state= 100;
                break;
            case "500":
            case "501":
            case "502":
            case "503":
            case "504":
            case "507":
            case "508":
            case "509":
            case "510":
            case "511":
            case "512":
            case "513":
            case "514":
            case "515":
            case "900":
            case "901":
            case "999":
                state= 155;
                break;
            // Any code not listed, including night variants such as "100_n", gives state 0.
            default:
                break;
        }
        return state;
    }

    private void settingWeather(WeatherData weatherData) {//设置到手环上
        // Weather is written only when the device has reported function data with weather support.
        // Without it the forecast is dropped silently. The outcome is only logged and is not
        // retried.
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (functionDeviceSupportData != null) {
            if (functionDeviceSupportData.getWeatherFunction() == EFunctionStatus.SUPPORT) {
                DeviceOptManager.getInstance(getMyActivity()).setWeatherData(weatherData, new IWeatherStatusDataListener() {
                    @Override
                    public void onWeatherDataChange(WeatherStatusData weatherStatusData) {
                        EWeatherOprateStatus eWeatherOprateStatus = weatherStatusData.getOprate();
                        // Either a status or a content success counts as success; every other
                        // status is logged as a failure.
                        if (eWeatherOprateStatus == EWeatherOprateStatus.SETTING_STATUS_SUCCESS||eWeatherOprateStatus == EWeatherOprateStatus.SETTING_CONTENT_SUCCESS) {
                            Logger.i(tag,"set device weather success");
                        } else {
                            Logger.i(tag,"set device weather fail");
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a looping player bound to the SurfaceView when none exists, then loads the clip for
     * the index: 0 ride, 1 bandrun, 2 indoorrun, 3 plank, and anything else bandrun. Callers
     * stop() first, so the player is fresh.
     */
    private void play(int index){
        // 创建一个MediaPlayer对象
        if(mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 把视频画面输出到SurfaceView
            mediaPlayer.setDisplay(sv_exercise.getHolder());
            // 循环播放
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once, and playback starts here once preparation ends.
            // Looping then repeats the clip.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        }

        if(mediaPlayer!=null) {
            if(index==0){
                AssetFileDescriptor fileDescriptor =getResources().openRawResourceFd(R.raw.ride);
                try {
                    // Errors while loading are printed and leave the preview blank. The descriptor
                    // is closed in finally, which is allowed because MediaPlayer does not need it
                    // after setDataSource returns.
                    prepareSync(fileDescriptor);
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    try{
                        fileDescriptor.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }

                }
            }else if(index==1){
                AssetFileDescriptor fileDescriptor =getResources().openRawResourceFd(R.raw.bandrun);
                try {
                    prepareSync(fileDescriptor);
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    try{
                        fileDescriptor.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }

                }
            }else if(index==2){
                AssetFileDescriptor fileDescriptor =getResources().openRawResourceFd(R.raw.indoorrun);
                try {
                    prepareSync(fileDescriptor);
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    try{
                        fileDescriptor.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }

                }
            }else if(index==3){
                AssetFileDescriptor fileDescriptor =getResources().openRawResourceFd(R.raw.plank);
                try {
                    prepareSync(fileDescriptor);
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    try{
                        fileDescriptor.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }

                }
            }else{
                AssetFileDescriptor fileDescriptor =getResources().openRawResourceFd(R.raw.bandrun);
                try {
                    prepareSync(fileDescriptor);
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    try{
                        fileDescriptor.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    private void prepareSync(AssetFileDescriptor fileDescriptor) throws IOException {
        // The raw resource is read from its offset and length inside the APK's descriptor.
        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor
                .getStartOffset(),
                fileDescriptor.getLength()
        );
        // Preparation runs asynchronously, and the scaling mode crops the video to fill the
        // surface without distortion.
        mediaPlayer.prepareAsync();
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }

    private void stop(){
        if(mediaPlayer!=null) {
            // The player is released and nulled, so the next play builds a new one.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listener!=null){
            listener=null;
        }
        if(connectListener!=null){
            // Unregisters the same listener instance that watchConnectStatus added.
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
    }

    /**
     * Handler keeping only a weak reference to the fragment. Messages that arrive after the
     * fragment is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PhoneSportFragment> reference;
        public MyHandler(PhoneSportFragment fragment) {
            reference = new WeakReference<PhoneSportFragment>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PhoneSportFragment fragment = reference.get();
            if(fragment==null){
                return;
            }
            // Message 1 tears down the location client, and message 2 is the delayed follow-up
            // that desLocation sends.
            switch (msg.what){
                case 1:
                    fragment.desLocation();
                    break;
                case 2:
                    fragment.showLocationLog();
                    break;
                default:
                    break;
            }
        }
    }

    private void showLocationLog(){
    }

    /**
     * Start confirmation dialog, built once and reused. Its content is picked on each call from
     * isBle, and yes opens the countdown with the given sport type.
     */
    private void showConfirmDialog(final int type, boolean isBle) {
        if(confirmDialog2==null){
            confirmDialog2=new ConfirmDialog2(getMyActivity());
            confirmDialog2.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                }
            });
            confirmDialog2.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), SportCountDownActivity.class);
                    intent.putExtra("sportType",type);
                    startActivity(intent);
                }
            });
        }
        if(isBle){
            confirmDialog2.setContent(getString(R.string.app_start_sport_confirm2));
        }else {
            confirmDialog2.setContent(getString(R.string.app_start_sport_confirm));
        }
        confirmDialog2.show();
    }

    private void dismissConfirmDialog() {
        if(confirmDialog2!=null&&confirmDialog2.isShowing()){
            confirmDialog2.dismiss();
        }
    }

    /**
     * Confirm dialog for uk power warnings, built once and reused. The tip text is replaced on
     * each call, and yes starts without rate detection.
     */
    private void showUkConfirmDialog(String tip) {
        if(confirmDialog3==null){
            confirmDialog3=new ConfirmDialog2(getMyActivity());
            confirmDialog3.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUkConfirmDialog();
                }
            });
            confirmDialog3.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUkConfirmDialog();
                    toSport(false);
                }
            });
        }
        confirmDialog3.setContent(tip);
        confirmDialog3.show();
    }

    private void dismissUkConfirmDialog() {
        if(confirmDialog3!=null&&confirmDialog3.isShowing()){
            confirmDialog3.dismiss();
        }
    }

    /**
     * Shown when the device is busy, does not answer or the request fails to send. Yes starts the
     * sport without rate detection.
     */
    private void showUkBusyConfirmDialog() {
        if(confirmDialog4==null){
            confirmDialog4=new ConfirmDialog2(getMyActivity());
            confirmDialog4.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUkBusyConfirmDialog();
                }
            });
            confirmDialog4.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUkBusyConfirmDialog();
                    toSport(false);
                }
            });
        }
        confirmDialog4.setContent(getString(R.string.app_uk_sport_des2));
        confirmDialog4.show();
    }

    private void dismissUkBusyConfirmDialog() {
        if(confirmDialog4!=null&&confirmDialog4.isShowing()){
            confirmDialog4.dismiss();
        }
    }
}
