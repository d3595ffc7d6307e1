package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeRequestBean;
import com.eltavel.fitup.sport.adapter.SportInfoDataAdapter;
import com.eltavel.fitup.sport.adapter.SportPreKmAdapter;
import com.eltavel.fitup.sport.adapter.SportSpeedAdapter;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportInfoDataItem;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SportAltiduteView2;
import com.eltavel.fitup.widget.SportCalorieView2;
import com.eltavel.fitup.widget.SportDistanceView2;
import com.eltavel.fitup.widget.SportJouleView2;
import com.eltavel.fitup.widget.SportRateView2;
import com.eltavel.fitup.widget.SportRateView3;
import com.eltavel.fitup.widget.SportStepView2;
import com.eltavel.fitup.widget.SportStrideView2;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity itself is the click listener, so onClick switches on view id for the back button,
 * the share button and the route image; every other listener is an anonymous class set up in
 * addListener. All workout state lives in fields filled once during onCreate and read afterwards
 * by the click, dialog and permission callbacks.
 */
public class SportInfoDataActivity extends BaseActivity implements View.OnClickListener{

    private String tag = "SportInfoDataActivity";

    private ImageButton ib_back,ib_share;
    private ScrollView sv_content;
    /**
     * The four "center" layouts are summary overlays on their charts; the touch listeners in
     * addListener hide each one while its chart reports a non-negative index and show it again for
     * a negative one.
     */
    private LinearLayout ll_rate_center,ll_step_center,ll_stride_center,ll_altitude_center;
    /**
     * rl_rate_empty is a placeholder shown in place of ll_rate_center when the detailed heart-rate
     * view gets fewer than 90 samples; the other layouts here are panel containers whose
     * visibility initData sets per workout.
     */
    private RelativeLayout rl_content,rl_date_time,rl_rate,rl_rate_empty,rl_duration,rl_step_frequency;
    private RelativeLayout rl_stride,rl_distance,rl_weather,rl_speed,rl_altitude,rl_trail;
    private TextView tv_date,tv_time,tv_sport_title,tv_sport_value,tv_sport_unit,tv_rate_start,tv_rate_end;
    private TextView tv_min_rate_value,tv_max_rate_value,tv_avg_speed_value,tv_avg_speed_title;
    private TextView tv_frequency_start,tv_frequency_end,tv_min_frequency_value,tv_max_frequency_value;
    private TextView tv_stride_start,tv_stride_end,tv_min_stride_value,tv_max_stride_value;
    private TextView tv_distance_unit,tv_distance_start,tv_distance_end;
    private TextView tv_speed,tv_max_speed_title,tv_min_speed_title;
    private TextView tv_max_speed_value,tv_min_speed_value,tv_speed_distance_unit,tv_speed_distance_title,tv_speed_unit;
    private TextView tv_altitude_start,tv_altitude_end;
    private TextView tv_duration,tv_pre_km_unit,tv_stride_unit;
    private TextView tv_altitude_diff_value,tv_altitude_sum_value,tv_altitude_unit;
    private TextView tv_temp,tv_city;
    private TextView tv_user_name,tv_date2,tv_time2;
    /**
     * rg_type holds three tabs that share one chart area and one unit label: the checked tab
     * decides which of sdv_distance, scv_calorie and sjv_joule is visible. initData may hide tabs
     * that have no data and pre-select another one.
     */
    private RadioGroup rg_type;
    private RadioButton rg_distance,rg_calories,rg_energy;
    /**
     * rl_top and rl_bottom are drawn to bitmaps and stacked above and below the scroll content by
     * screenShoot to build the shared image.
     */
    private PercentRelativeLayout rl_top,rl_bottom;
    private ImageView iv_sport_type,iv_weather,iv_path;

    /**
     * Custom chart views; each gets its series and scale through setData in initData and reports
     * touches through its own TouchListener interface, wired in addListener.
     */
    private SportStepView2 ssv_step;
    private SportStrideView2 ssv_stride;
    private SportRateView2 srv_rate;
    private SportRateView3 srv_rate3;
    private SportDistanceView2 sdv_distance;
    private SportCalorieView2 scv_calorie;
    private SportJouleView2 sjv_joule;
    private SportAltiduteView2 ssv_altitude;

    /**
     * rcy_sport_data shows dataItems in a two-column grid; rcy_pre_km and rcy_speed get vertical
     * lists only when the matching per-unit arrays exist in the bean.
     */
    private RecyclerView rcy_sport_data,rcy_pre_km,rcy_speed;
    private SportInfoDataAdapter adapter;
    private SportPreKmAdapter perKmAdapter;
    private SportSpeedAdapter speedAdapter;

    /**
     * Summary cells in display order: each block of initData appends a few items, so the grid
     * order follows the order of those blocks. The adapter receives the list only after every
     * block has run.
     */
    private List<SportInfoDataItem> dataItems;

    /**
     * Stays null when the intent has no extras or no "info" entry; initData then skips all workout
     * sections and shows only the user name, avatar and an empty grid.
     */
    private SportInfoBean sportInfo;
    /**
     * Decided once in initData and read afterwards by the tab listener for the distance unit
     * label, so a change of unit setting takes effect only in a new activity.
     */
    private boolean isMetric;

    private View view1,view2,view_list;

    private RoundedImageView riv_avatar;

    /**
     * Created lazily by whichever of queryWeekExercise, queryRunDistance or saveBadge runs first;
     * badges are only touched when the upload flag is set.
     */
    private BadgeDao badgeDao;
    /*share*/
    private Bitmap bitmap;
    /*upload sport data*/
    private boolean update;

    /**
     * Created lazily like badgeDao and used only by the two badge queries to read stored workouts.
     */
    private SportDataDao sdd;

    /**
     * The order of calls matters: getData must fill sportInfo and update before initData reads
     * them, initView must bind views before initData writes to them, and addListener runs last so
     * the programmatic setChecked calls in initData do not reach the tab listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_info_data);
        // Tints the status bar through SkinManager, so it follows the active skin rather than a
        // fixed color.
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Reads the workout bean under "info" and the upload flag under "upload"; a missing intent or
     * extras bundle leaves sportInfo null and update false, which turns off every upload and badge
     * path.
     */
    private void getData(){
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                sportInfo = bundle.getParcelable("info");
                update = bundle.getBoolean("upload");
            }
        }
    }

    /**
     * Only binds view references; content, visibility and listeners are all set later by initData
     * and addListener, so each id looked up here must exist in the layout or the first call on
     * that field throws a NullPointerException.
     */
    private void initView(){
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        rl_top = findViewById(R.id.rl_top);

        riv_avatar = findViewById(R.id.riv_avatar);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        tv_date2 = (TextView) findViewById(R.id.tv_date2);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);

        rl_bottom = findViewById(R.id.rl_bottom);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_date_time = (RelativeLayout) findViewById(R.id.rl_date_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_sport_type = (ImageView) findViewById(R.id.iv_sport_type);

        tv_sport_title = (TextView) findViewById(R.id.tv_sport_title);
        tv_sport_value = (TextView) findViewById(R.id.tv_sport_value);
        tv_sport_unit = (TextView) findViewById(R.id.tv_sport_unit);

        rcy_sport_data = (RecyclerView) findViewById(R.id.rcy_sport_data);
        view_list = findViewById(R.id.view_list);

        rl_rate = (RelativeLayout) findViewById(R.id.rl_rate);
        srv_rate = (SportRateView2) findViewById(R.id.srv_rate);
        srv_rate3 = (SportRateView3) findViewById(R.id.srv_rate3);
        rl_rate_empty = (RelativeLayout) findViewById(R.id.rl_rate_empty);
        ll_rate_center = (LinearLayout) findViewById(R.id.ll_rate_center);
        tv_min_rate_value = (TextView) findViewById(R.id.tv_min_rate_value);
        tv_max_rate_value = (TextView) findViewById(R.id.tv_max_rate_value);
        tv_rate_start = (TextView) findViewById(R.id.tv_rate_start);
        tv_rate_end = (TextView) findViewById(R.id.tv_rate_end);

        rl_duration = (RelativeLayout) findViewById(R.id.rl_duration);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_pre_km_unit = (TextView) findViewById(R.id.tv_pre_km_unit);
        rcy_pre_km = (RecyclerView) findViewById(R.id.rcy_pre_km);

        rl_step_frequency = (RelativeLayout) findViewById(R.id.rl_step_frequency);
        ssv_step = (SportStepView2) findViewById(R.id.ssv_step);
        ll_step_center = (LinearLayout) findViewById(R.id.ll_step_center);
        tv_min_frequency_value = (TextView) findViewById(R.id.tv_min_frequency_value);
        tv_max_frequency_value = (TextView) findViewById(R.id.tv_max_frequency_value);
        tv_frequency_start = (TextView) findViewById(R.id.tv_frequency_start);
        tv_frequency_end = (TextView) findViewById(R.id.tv_frequency_end);

        rl_stride = (RelativeLayout) findViewById(R.id.rl_stride);
        ssv_stride = (SportStrideView2) findViewById(R.id.ssv_stride);
        ll_stride_center = (LinearLayout) findViewById(R.id.ll_stride_center);
        tv_stride_unit = (TextView) findViewById(R.id.tv_stride_unit);
        tv_min_stride_value = (TextView) findViewById(R.id.tv_min_stride_value);
        tv_max_stride_value = (TextView) findViewById(R.id.tv_max_stride_value);
        tv_stride_start = (TextView) findViewById(R.id.tv_stride_start);
        tv_stride_end = (TextView) findViewById(R.id.tv_stride_end);

        rl_distance = (RelativeLayout) findViewById(R.id.rl_distance);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rg_distance = (RadioButton) findViewById(R.id.rg_distance);
        view1 = findViewById(R.id.view1);
        rg_calories = (RadioButton) findViewById(R.id.rg_calories);
        view2 = findViewById(R.id.view2);
        rg_energy = (RadioButton) findViewById(R.id.rg_energy);
        tv_distance_unit = (TextView) findViewById(R.id.tv_distance_unit);
        tv_distance_start = (TextView) findViewById(R.id.tv_distance_start);
        tv_distance_end = (TextView) findViewById(R.id.tv_distance_end);
        sdv_distance = (SportDistanceView2) findViewById(R.id.sdv_distance);
        scv_calorie = (SportCalorieView2) findViewById(R.id.scv_calorie);
        sjv_joule = (SportJouleView2) findViewById(R.id.sjv_joule);

        rl_speed = (RelativeLayout) findViewById(R.id.rl_speed);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_max_speed_title = (TextView) findViewById(R.id.tv_max_speed_title);
        tv_max_speed_value = (TextView) findViewById(R.id.tv_max_speed_value);
        tv_min_speed_title = (TextView) findViewById(R.id.tv_min_speed_title);
        tv_min_speed_value = (TextView) findViewById(R.id.tv_min_speed_value);
        tv_avg_speed_title = (TextView) findViewById(R.id.tv_avg_speed_title);
        tv_avg_speed_value = (TextView) findViewById(R.id.tv_avg_speed_value);
        tv_speed_distance_unit = (TextView) findViewById(R.id.tv_speed_distance_unit);
        tv_speed_distance_title = (TextView) findViewById(R.id.tv_speed_distance_title);
        tv_speed_unit = (TextView) findViewById(R.id.tv_speed_unit);
        rcy_speed = (RecyclerView) findViewById(R.id.rcy_speed);

        rl_altitude = (RelativeLayout) findViewById(R.id.rl_altitude);
        ssv_altitude = (SportAltiduteView2) findViewById(R.id.ssv_altitude);
        ll_altitude_center = (LinearLayout) findViewById(R.id.ll_altitude_center);
        tv_altitude_unit = (TextView) findViewById(R.id.tv_altitude_unit);
        tv_altitude_diff_value = (TextView) findViewById(R.id.tv_altitude_diff_value);
        tv_altitude_sum_value = (TextView) findViewById(R.id.tv_altitude_sum_value);
        tv_altitude_start = (TextView) findViewById(R.id.tv_altitude_start);
        tv_altitude_end = (TextView) findViewById(R.id.tv_altitude_end);

        rl_trail = (RelativeLayout) findViewById(R.id.rl_trail);
        iv_path = (ImageView) findViewById(R.id.iv_path);

        rl_weather = (RelativeLayout) findViewById(R.id.rl_weather);
        iv_weather = (ImageView) findViewById(R.id.iv_weather);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        tv_city = (TextView) findViewById(R.id.tv_city);

    }

    /**
     * Fills the whole screen from sportInfo in one pass. The header and type number come first
     * because later blocks reuse type, duration, startTime and endTime, and the order of the
     * blocks also fixes the order of cells in the summary grid.
     */
    private void initData(){

        // Applies the medium typeface from TypeFaceUtil to the large header value before any text
        // is set on it.
        setFont();

        // Logged-in users show name and avatar from the application's UserInfoResultBean; when
        // that is absent the visitor info from UserManager supplies only the name, and the avatar
        // keeps its layout default.
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if(uirb != null){
            UserInfo userInfo = uirb.getUserinfo();
            if(userInfo != null){
                tv_user_name.setText(userInfo.getName());
                ImageUtil.showImage(this,userInfo.getProfilePhoto(),riv_avatar);
            }
        }else{
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if(virb != null){
                UserInfo userInfo = virb.getVisitInfo();
                if(userInfo != null){
                    tv_user_name.setText(userInfo.getName());
                }
            }
        }

        // The unit setting has two sources: for a saved device name found in the getUkNames list,
        // isMetric comes from SpUtil.getCelsius; for any other name, or no saved name, it comes
        // from SpUtil.getMertricSystem.
        String name = SpUtil.getDeviceName(getApplicationContext());
        if(name != null && DeviceDataManager.getInstance().getUkNames().contains(name)){
            isMetric = SpUtil.getCelsius(getApplicationContext());
        }else{
            isMetric = SpUtil.getMertricSystem(getApplicationContext());
        }

        // Created even when sportInfo is null, so the adapter at the end always gets a non-null
        // list and the divider check there only has to test its size.
        dataItems = new ArrayList<>();

        if(sportInfo != null){

            // sportType must be non-null, because the first comparison calls equals on it and
            // would throw otherwise. The same sType is compared again later for the ride-specific
            // speed handling.
            String sType = sportInfo.getSportType();
            int sModel = sportInfo.getSportModel();

            tv_date.setText(sportInfo.getDatestr());
            tv_date2.setText(sportInfo.getDatestr());

            Logger.i(tag,"sportType = " +sType+"sportModel = " + sModel);

            // The chain below maps each sportType/sportModel pair to a layout type that later
            // blocks test: 1 for distance workouts, 2 for workouts whose duration the code treats
            // as milliseconds, 4 for free training, 5 for energy plus distance, 6 for timed
            // workouts in seconds and 7 for climbing. The first matching branch wins; any
            // unmatched pair ends in the final else with type 1.
            int type = 0;
            // Distance header: the value is the bean's length, shown directly in metric or passed
            // through parseKm2Mile otherwise, with the matching unit label. The 41.3 text size is
            // used for numeric values and 31.3 for the longer time strings.
            if(sType.equals("OUTDOOR") || (sType.equals("DEVICE") && (sModel == 0 || sModel == 1)) ||
                    (sType.equals("UK") && (sModel == 0 || sModel == 5))){
                type = 1;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_run_outdoor));
                tv_sport_title.setText(getString(R.string.app_sport_outdoor));
                tv_sport_value.setTextSize(41.3f);
                if(isMetric){
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(sportInfo.getLength()));
                }else{
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit2));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength())));
                }
            }else if(sType.equals("INDOOR")){
                type = 1;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_run_indoor));
                tv_sport_title.setText(getString(R.string.app_sport_indoor));
                tv_sport_value.setTextSize(41.3f);
                if(isMetric){
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(sportInfo.getLength()));
                }else{
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit2));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength())));
                }
                // The indoor run is the only distance branch that checks badges. queryRunDistance
                // gets getT() in seconds and multiplies by 1000 itself, while queryWeekExercise is
                // given the value already in milliseconds; each method depends on receiving its
                // own unit.
                if(update){
                    queryRunDistance(sportInfo.getT());
                    queryWeekExercise(sportInfo.getT() * 1000);
                    uploadSportData(sportInfo);
                }
            }else if((sType.equals("DEVICE") && sModel == 3) || (sType.equals("UK") && sModel == 8)){
                type = 1;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_run_indoor));
                tv_sport_title.setText(getString(R.string.app_sport_indoor));
                tv_sport_value.setTextSize(41.3f);
                if(isMetric){
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(sportInfo.getLength()));
                }else{
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit2));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength())));
                }
            }else if(sType.equals("RIDE")){
                type = 1;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_ride_outdoor));
                tv_sport_title.setText(getString(R.string.app_ride));
                tv_sport_value.setTextSize(41.3f);
                if(isMetric){
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(sportInfo.getLength()));
                }else{
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit2));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength())));
                }
            }else if((sType.equals("DEVICE") && sModel == 7)){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_ride_outdoor));
                tv_sport_title.setText(getString(R.string.app_ride));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&(sModel == 3 || sModel == 6)){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_ride_outdoor));
                tv_sport_title.setText(getString(R.string.app_ride));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("DEVICE") && sModel == 8){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_ride_indoor));
                tv_sport_title.setText(getString(R.string.app_sport_ride_indoor));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            } else if(sType.equals("PLANK")){
                type = 2;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_plank));
                tv_sport_title.setText(getString(R.string.app_plank));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                int duration = sportInfo.getDuration() - sportInfo.getDurPause();
                tv_sport_value.setText(SportMathConvetUtil.parseTimer(duration));

                Logger.i(tag,"duration = " + duration + "update = " + update);

                if(update){
                    if(duration >= 10 * 60 * 1000){
                        Badge badge = new Badge();
                        badge.setBadgeID(12);
                        badge.setDatestr(sportInfo.getDatestr());
                        // Badge time is stored in milliseconds, so the seconds value from getT()
                        // is multiplied here; uploadBadge divides it back before sending.
                        badge.setT(sportInfo.getT() * 1000);
                        saveBadge(badge);
                    }else if (duration >= 5 * 60 * 1000){
                        Badge badge = new Badge();
                        badge.setBadgeID(11);
                        badge.setDatestr(sportInfo.getDatestr());
                        badge.setT(sportInfo.getT() * 1000);
                        saveBadge(badge);
                    }else if (duration >= 2 * 60 * 1000){
                        Badge badge = new Badge();
                        badge.setBadgeID(10);
                        badge.setDatestr(sportInfo.getDatestr());
                        badge.setT(sportInfo.getT() * 1000);
                        saveBadge(badge);
                    }
                    uploadSportData(sportInfo);
                }

            } else if(sType.equals("UK") && sModel == 10){
                type = 2;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_plank));
                tv_sport_title.setText(getString(R.string.app_plank));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                int duration = sportInfo.getDuration() - sportInfo.getDurPause();
                tv_sport_value.setText(SportMathConvetUtil.parseTimer(duration));
            }else if(sType.equals("FREETRAIN")){
                type = 4;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_free_train));
                tv_sport_title.setText(getString(R.string.app_free_train));
                tv_sport_unit.setText(getString(R.string.app_min_calorie_unit2));
                tv_sport_value.setTextSize(41.3f);
                tv_sport_value.setText((int)sportInfo.getEnergy() + "");
                if(update){
                    uploadSportData(sportInfo);
                }
            }else if(sType.equals("UK") && sModel == 9){
                type = 2;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_free_train));
                tv_sport_title.setText(getString(R.string.app_free_train));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                int duration = sportInfo.getDuration() - sportInfo.getDurPause();
                tv_sport_value.setText(SportMathConvetUtil.parseTimer(duration));
            }else if(sType.equals("WALKING") || (sType.equals("DEVICE") && sModel == 2) ||
                    (sType.equals("UK") && sModel == 7) || (sType.equals("UK") && sModel == 11)){
                type = 1;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_walking_outdoor));
                tv_sport_title.setText(getString(R.string.app_sport_out_walking));
                tv_sport_value.setTextSize(41.3f);
                if(isMetric){
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(sportInfo.getLength()));
                }else{
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit2));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength())));
                }
            }else if(sType.equals("DEVICE") && (sModel == 4)){
                type = 1;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_walking_indoor));
                tv_sport_title.setText(getString(R.string.app_sport_walk_indoor));
                tv_sport_value.setTextSize(41.3f);
                if(isMetric){
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(sportInfo.getLength()));
                }else{
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit2));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength())));
                }
            }else if(sType.equals("HIKING") || (sType.equals("DEVICE") && sModel == 5) || (sType.equals("UK") && sModel == 14)){
                type = 1;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_hiking));
                tv_sport_title.setText(getString(R.string.app_sport_hiking));
                tv_sport_value.setTextSize(41.3f);
                if(isMetric){
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(sportInfo.getLength()));
                }else{
                    tv_sport_unit.setText(getString(R.string.app_sport_distance_unit2));
                    tv_sport_value.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength())));
                }
            }else if((sType.equals("DEVICE") && sModel == 6) || (sType.equals("UK") && sModel == 17)){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_stepper));
                tv_sport_title.setText(getString(R.string.app_sport_stepper));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if((sType.equals("DEVICE") && sModel == 10) || (sType.equals("UK") && sModel == 16)){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_boating));
                tv_sport_title.setText(getString(R.string.app_sport_boating));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if((sType.equals("DEVICE") && sModel == 9) || (sType.equals("UK") && sModel == 18)){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_elliptical_machine));
                tv_sport_title.setText(getString(R.string.app_sport_elliptical_machine));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") && sModel == 2){
                type = 5;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_football));
                tv_sport_title.setText(getString(R.string.app_sport_football));
                tv_sport_unit.setText(getString(R.string.app_min_calorie_unit2));
                tv_sport_value.setTextSize(41.3f);
                tv_sport_value.setText((int)sportInfo.getEnergy() + "");
            }else if(sType.equals("CLIMB")){
                type = 7;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_climb));
                tv_sport_title.setText(getString(R.string.app_sport_climb));
                tv_sport_unit.setText(getString(R.string.app_min_calorie_unit2));
                tv_sport_value.setTextSize(41.3f);
                tv_sport_value.setText((int)sportInfo.getEnergy() + "");
            }else if(sType.equals("UK") &&sModel == 1){
                type = 5;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_climb));
                tv_sport_title.setText(getString(R.string.app_sport_climb));
                tv_sport_unit.setText(getString(R.string.app_min_calorie_unit2));
                tv_sport_value.setTextSize(41.3f);
                tv_sport_value.setText((int)sportInfo.getEnergy() + "");
            }else if(sType.equals("UK") &&sModel == 4){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_rope));
                tv_sport_title.setText(getString(R.string.app_sport_rope));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&sModel == 12){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_breathe));
                tv_sport_title.setText(getString(R.string.app_sport_breath_training));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&sModel == 13){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_yoga));
                tv_sport_title.setText(getString(R.string.app_sport_yoga));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&sModel == 15){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_data_ride_indoor));
                tv_sport_title.setText(getString(R.string.app_sport_spinning));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&sModel == 19){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_basketball));
                tv_sport_title.setText(getString(R.string.app_sport_basketball));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&sModel == 20){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.movement_icon_tennis));
                tv_sport_title.setText(getString(R.string.app_sport_tennis));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&sModel == 21){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_badminton));
                tv_sport_title.setText(getString(R.string.app_sport_badminton));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&sModel == 22){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.movement_icon_baseball));
                tv_sport_title.setText(getString(R.string.app_sport_baseball));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else if(sType.equals("UK") &&sModel == 23){
                type = 6;
                iv_sport_type.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_rugby));
                tv_sport_title.setText(getString(R.string.app_sport_rugby));
                tv_sport_unit.setText("");
                tv_sport_value.setTextSize(31.3f);
                tv_sport_value.setText(SportMathConvetUtil.getTime(sportInfo.getDuration() - sportInfo.getDurPause()));
            }else{
                type = 1;
            }

            // startTime and endTime are reused as axis labels by the chart panels below; they stay
            // empty when a branch does not set them, for example endTime when active time is zero.
            String startTime = "";
            String endTime = "";
            // Active time, total duration minus pause. The seconds-based types read it as seconds,
            // while the type 2 and type 4 blocks treat it as milliseconds, so any new use must
            // follow the type it runs under.
            int duration = sportInfo.getDuration() - sportInfo.getDurPause();

            if(type == 1 || type == 7){/*显示开始、结束时间和运动时长*/

                // Example for seconds-based types: getDuration() 3600 and pause 600 give active
                // time 3000; the range runs from getT()*1000 to that plus 3600000 ms, so it spans
                // the paused time, while the grid item shows 3000 through getTime.
                if(duration > 0){
                    long tStart = sportInfo.getT() * 1000;
                    long tEnd = tStart + sportInfo.getDuration() * 1000;

                    startTime = DateUtil.formatHm(tStart);
                    endTime = DateUtil.formatHm(tEnd);

                    tv_time.setText(startTime + "-" + endTime);
                    tv_time2.setText(startTime + "-" + endTime);

                    String title = getString(R.string.app_sport_duration);
                    String value = SportMathConvetUtil.getTime(duration);
                    String unit = "";
                    SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }else{
                    startTime = DateUtil.formatHm(sportInfo.getT() * 1000);
                    tv_time.setText(startTime);
                    tv_time2.setText(startTime);
                }
            }else if(type == 2){/*平板支撑、自由训练显示开始时间和结束时间*/
                // Type 2 adds getDuration() without scaling, as milliseconds, and has no zero
                // check, so the label is always "start-end" and no duration item is added.
                long tStart = sportInfo.getT() * 1000;
                long tEnd = tStart + sportInfo.getDuration();

                startTime = DateUtil.formatHm(tStart);
                endTime = DateUtil.formatHm(tEnd);

                tv_time.setText(startTime + "-" + endTime);
                tv_time2.setText(startTime + "-" + endTime);
            }else if(type == 3){

                if(duration > 0) {
                    long tStart = sportInfo.getT() * 1000;
                    long tEnd = tStart + sportInfo.getDuration() * 1000;

                    startTime = DateUtil.formatHm(tStart);
                    endTime = DateUtil.formatHm(tEnd);

                    tv_time.setText(startTime + "-" + endTime);
                    tv_time2.setText(startTime + "-" + endTime);

                    String title = getString(R.string.app_sport_duration);
                    String value = SportMathConvetUtil.getTime(duration);
                    String unit = "";
                    SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }else{
                    startTime = DateUtil.formatHm(sportInfo.getT() * 1000);
                    tv_time.setText(startTime);
                    tv_time2.setText(startTime);
                }
            }else if(type == 4){/*自由训练显示开始时间和时长*/

                // Type 4 also treats durations as milliseconds: the end time adds getDuration()
                // raw and the grid value divides active time by 1000 first, so 90000 ms becomes 90
                // before getTime formats it.
                if(duration > 0) {
                    long tStart = sportInfo.getT() * 1000;
                    long tEnd = tStart + sportInfo.getDuration();

                    startTime = DateUtil.formatHm(tStart);
                    endTime = DateUtil.formatHm(tEnd);

                    tv_time.setText(startTime + "-" + endTime);
                    tv_time2.setText(startTime + "-" + endTime);

                    String title = getString(R.string.app_sport_duration);
                    String value = SportMathConvetUtil.getTime(duration / 1000);
                    String unit = "";
                    SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }else{
                    startTime = DateUtil.formatHm(sportInfo.getT() * 1000);
                    tv_time.setText(startTime);
                    tv_time2.setText(startTime);
                }

            }else if(type == 5){/*足球、登山显示开始、结束时间、时长和距离*/
                if(duration > 0) {
                    long tStart = sportInfo.getT() * 1000;
                    long tEnd = tStart + sportInfo.getDuration() * 1000;

                    startTime = DateUtil.formatHm(tStart);
                    endTime = DateUtil.formatHm(tEnd);

                    tv_time.setText(startTime + "-" + endTime);
                    tv_time2.setText(startTime + "-" + endTime);

                    String title = getString(R.string.app_sport_duration);
                    String value = SportMathConvetUtil.getTime(duration);
                    String unit = "";
                    SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }else{
                    startTime = DateUtil.formatHm(sportInfo.getT() * 1000);
                    tv_time.setText(startTime);
                    tv_time2.setText(startTime);
                }

                // The distance item for type 5 is added even when length is zero, unlike the
                // step-based items that require positive input.
                if(isMetric){
                    String title = getString(R.string.app_step_distance);
                    String value = SportMathConvetUtil.parseDistance(sportInfo.getLength());
                    String unit = getString(R.string.app_sport_distance_unit);
                    SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }else{
                    String title = getString(R.string.app_step_distance);
                    String value = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength()));
                    String unit = getString(R.string.app_sport_distance_unit2);
                    SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }
            }else if(type == 6){/*计时类运动显示开始时间和结束时间*/
                // Timed workouts show only the time range; their grid may get calories later but
                // never a duration item.
                if(duration > 0) {
                    long tStart = sportInfo.getT() * 1000;
                    long tEnd = tStart + sportInfo.getDuration() * 1000;

                    startTime = DateUtil.formatHm(tStart);
                    endTime = DateUtil.formatHm(tEnd);

                    tv_time.setText(startTime + "-" + endTime);
                    tv_time2.setText(startTime + "-" + endTime);
                }else{
                    startTime = DateUtil.formatHm(sportInfo.getT() * 1000);
                    tv_time.setText(startTime);
                    tv_time2.setText(startTime);
                }
            }

            // Step items are limited to types 1 and 5 and need a positive step count, which also
            // keeps the stride division below from dividing by zero.
            int step = sportInfo.getSteps();
            if(step > 0 && (type == 1 || type == 5)){
                String title = getString(R.string.app_step_num);
                String value = step + "";
                String unit = getString(R.string.app_setup_step_unit);
                SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                dataItems.add(item);

                // Frequency uses total duration, including pause, converted to minutes: 3000 steps
                // over 1800 s give du 30 and a value of 100; a zero duration skips the item.
                float du = sportInfo.getDuration() / 60f;
                if(du > 0){
                    title = getString(R.string.app_sport_avg_step_frequency);
                    value = (int)(step / du) + "";
                    unit = getString(R.string.app_sport_avg_step_frequency_unit);
                    item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }

                if(sportInfo.getLength() > 0){
                    // Stride in centimetres from length in kilometres: 5 km over 6250 steps gives
                    // 500000 / 6250 = 80, and the int cast drops any fraction.
                    int stride = (int)(sportInfo.getLength() * 1000 * 100 / step);
                    if(isMetric){
                        title = getString(R.string.app_sport_avg_stride);
                        value = stride + "";
                        unit = getString(R.string.app_sport_avg_stride_unit);
                        item = new SportInfoDataItem(title,value,unit);
                        dataItems.add(item);
                    }else{
                        // Imperial stride converts the centimetre value through parseCm2In and
                        // truncates it, so the inch figure starts from an already truncated
                        // centimetre value.
                        int stride2 = (int)SportMathConvetUtil.parseCm2In(stride);
                        title = getString(R.string.app_sport_avg_stride);
                        value = stride2 + "";
                        unit = getString(R.string.app_height_unit_inch);
                        item = new SportInfoDataItem(title,value,unit);
                        dataItems.add(item);
                    }
                }
            }

            // Climbing adds the step and distance items even when both are zero; only frequency
            // and stride keep their positive checks.
            if(type == 7){
                String title = getString(R.string.app_step_num);
                String value = step + "";
                String unit = getString(R.string.app_setup_step_unit);
                SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                dataItems.add(item);

                if(isMetric){
                    title = getString(R.string.app_step_distance);
                    value = SportMathConvetUtil.parseDistance(sportInfo.getLength());
                    unit = getString(R.string.app_sport_distance_unit);
                    item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }else{
                    title = getString(R.string.app_step_distance);
                    value = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength()));
                    unit = getString(R.string.app_sport_distance_unit2);
                    item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }

                float du = sportInfo.getDuration() / 60f;
                if(du > 0){
                    title = getString(R.string.app_sport_avg_step_frequency);
                    value = (int)(step / du) + "";
                    unit = getString(R.string.app_sport_avg_step_frequency_unit);
                    item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }

                if(sportInfo.getLength() > 0){
                    int stride = (int)(sportInfo.getLength() * 1000 * 100 / step);
                    if(isMetric){
                        title = getString(R.string.app_sport_avg_stride);
                        value = stride + "";
                        unit = getString(R.string.app_sport_avg_stride_unit);
                        item = new SportInfoDataItem(title,value,unit);
                        dataItems.add(item);
                    }else{
                        int stride2 = (int)SportMathConvetUtil.parseCm2In(stride);
                        title = getString(R.string.app_sport_avg_stride);
                        value = stride2 + "";
                        unit = getString(R.string.app_height_unit_inch);
                        item = new SportInfoDataItem(title,value,unit);
                        dataItems.add(item);
                    }
                }
            }

            // Calories appear as a grid item only for types 1, 2 and 6 and only when the truncated
            // energy is positive; types 4, 5 and 7 already show energy in the header.
            if(type == 1 || type == 2 || type == 6){
                int energy = (int)sportInfo.getEnergy();
                if(energy > 0){
                    String title = getString(R.string.app_sport_calorie_unit);
                    String value = energy + "";
                    String unit = getString(R.string.app_min_calorie_unit2);
                    SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                    dataItems.add(item);
                }
            }

            if(type == 1 || type == 7){
                if(sType.equals("RIDE"))  {//户外骑行需要单独处理
                    if (isMetric) {
                        // Ride speed is distance divided by active hours: 30 over 5400 s gives 30
                        // / 1.5 = 20, formatted by parseDistance; the imperial branch passes that
                        // quotient through parseKm2Mile before formatting.
                        String value = SportMathConvetUtil.parseDistance(sportInfo.getLength() / ((sportInfo.getDuration() - sportInfo.getDurPause()) / 3600f));
                        String title = getString(R.string.app_avg_ride_speed);
                        String unit = getString(R.string.app_avg_ride_speed_unit3);
                        SportInfoDataItem item = new SportInfoDataItem(title, value, unit);
                        dataItems.add(item);
                    } else {
                        String value = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sportInfo.getLength() / ((sportInfo.getDuration() - sportInfo.getDurPause()) / 3600f)));
                        String title = getString(R.string.app_avg_ride_speed);
                        String unit = getString(R.string.app_avg_ride_speed_unit4);
                        SportInfoDataItem item = new SportInfoDataItem(title, value, unit);
                        dataItems.add(item);
                    }
                }else{
                    // Other types use the stored speed; if it is zero and length is positive it is
                    // derived as active seconds per unit of length, so 1800 / 5 gives 360,
                    // truncated to an int. The item is added only when the result is positive.
                    int speed = sportInfo.getSpeed();
                    Logger.i(tag,"speed = " + speed);

                    if(speed == 0){
                        if(sportInfo.getLength() > 0) {
                            speed = (int) ((sportInfo.getDuration() - sportInfo.getDurPause()) / sportInfo.getLength());
                        }
                    }

                    if(speed > 0){
                        if(isMetric){
                            String title = getString(R.string.app_sport_avg_speed);
                            String value = SportMathConvetUtil.parseSpeed(speed);
                            String unit = getString(R.string.app_sport_avg_speed_unit);
                            SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                            dataItems.add(item);
                        }else{
                            String title = getString(R.string.app_sport_avg_speed);
                            // Imperial pace goes through parseEnglishSpeed before the same
                            // parseSpeed formatting that metric uses.
                            String value = SportMathConvetUtil.parseSpeed(SportMathConvetUtil.parseEnglishSpeed(speed));
                            String unit = getString(R.string.app_sport_avg_speed_unit2);
                            SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                            dataItems.add(item);
                        }
                    }
                }
            }

            // Average heart rate is added whenever it is positive, for every type.
            int avgRate = sportInfo.getAvgHB();
            if(avgRate > 0){
                String title = getString(R.string.app_average_rate);
                String value = avgRate + "";
                String unit = getString(R.string.app_spo2_respiratory_rate_unit2);
                SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                dataItems.add(item);
            }

            // Breath total is rate times minutes; with no stored minute count it falls back to
            // whole minutes of active time, so rate 6 and 300 s give 6 × 5 = 30.
            int rt = sportInfo.getRespirationRate();
            int rtm = sportInfo.getRespirationRateMinute();
            if(rt > 0){
                if(rtm <= 0){
                    rtm = duration / 60;
                }
                String title = getString(R.string.app_breath_goal);
                String value = (rt * rtm) + "";
                String unit = getString(R.string.app_breath_goal_unit);
                SportInfoDataItem item = new SportInfoDataItem(title,value,unit);
                dataItems.add(item);
            }

            // The heart-rate panel needs at least two samples; otherwise it is hidden and the
            // simple chart is reset with the default range 120 and 40.
            int[] hbs = sportInfo.getArrHB();
            if(hbs != null && hbs.length > 1){
                rl_rate.setVisibility(View.VISIBLE);

                // min tracks the lowest raw sample including zeros, and min2 the lowest positive
                // sample, staying -1 when none is positive. max starts at 0, so a series with no
                // positive sample leaves max 0 and hides the panel.
                int min = -1;
                int max = 0;
                int min2 = -1;
                for(int item : hbs) {
                    if(item > 0){
                        if (min2 == -1) {
                            min2 = item;
                        } else {
                            min2 = Math.min(min2, item);
                        }
                    }
                    if(min == -1){
                        min = item;
                    }else{
                        min = Math.min(min,item);
                    }
                    max = Math.max(max,item);
                }
                if(max > 0){
                    int type2 = sportInfo.getRateArrayType();
                    // size is the expected count of one-per-minute samples, rounded up: 3030 s of
                    // active time gives 50 plus 1 for the remainder, and type 2 divides
                    // milliseconds by 1000 first. An array longer than size holds finer samples
                    // and forces the detailed view by setting type2 to 1.
                    int size = duration / 60;
                    if(type == 2){
                        size = (duration / 1000) / 60;
                    }
                    if(type == 2){
                        if((duration / 1000) % 60 > 0){
                            size = size + 1;
                        }
                    }else{
                        if(duration % 60 > 0){
                            size = size + 1;
                        }
                    }
                    if(hbs.length > size){
                        type2 = 1;
                    }

                    Logger.i(tag,"hbs = " + Arrays.toString(hbs));

                    if(type2 != 0){
                        srv_rate.setVisibility(View.INVISIBLE);
                        srv_rate3.setVisibility(View.VISIBLE);
                        // Chart bounds round to tens with a margin: max 163 gives (16 + 5) × 10 =
                        // 210 as the top line, and min2 87 gives (8 − 2) × 10 = 60 as the bottom;
                        // a non-positive min2 is passed unchanged.
                        int line = (max / 10) + 5;
                        line = line * 10;
                        int top = 0;
                        if(min2 > 0) {
                            top = (min2 / 10) - 2;
                            top = top * 10;
                        }else{
                            top = min2;
                        }
                        srv_rate3.setData(hbs,sportInfo.getT() * 1000,line,top);

                        // The summary overlay is shown only when the detailed chart has at least
                        // 90 samples; shorter series show the placeholder layout instead.
                        if(hbs.length >= 90){
                            ll_rate_center.setVisibility(View.VISIBLE);
                            rl_rate_empty.setVisibility(View.INVISIBLE);
                        }else{
                            ll_rate_center.setVisibility(View.INVISIBLE);
                            rl_rate_empty.setVisibility(View.VISIBLE);
                        }
                    }else{
                        srv_rate.setVisibility(View.VISIBLE);
                        srv_rate3.setVisibility(View.INVISIBLE);
                        rl_rate_empty.setVisibility(View.INVISIBLE);
                        int line = (max / 10) + 5;
                        line = line * 10;
                        int top = 0;
                        if(min > 0) {
                            top = (min / 10) - 2;
                            top = top * 10;
                        }else{
                            top = min;
                        }
                        srv_rate.setData(hbs,type2,sportInfo.getT() * 1000,line,top);
                    }
                    // The displayed minimum is min2, the lowest positive sample, on both chart
                    // paths.
                    tv_min_rate_value.setText(min2 + "");
                    tv_max_rate_value.setText(max + "");
                    tv_rate_start.setText(startTime);
                    tv_rate_end.setText(endTime);
                }else{
                    rl_rate.setVisibility(View.GONE);
                    srv_rate.setData(null,0,0,120,40);
                }
            }else{
                rl_rate.setVisibility(View.GONE);
                srv_rate.setData(null,0,0,120,40);
            }

            // Step frequency is charted only for types 1 and 7 with at least two samples; min and
            // max ignore non-positive samples, and the chart top is 1.5 × max, so a peak of 120
            // gives 180.
            int[] steps = sportInfo.getArrSteps();
            if(type == 1 || type == 7){
                if(steps != null && steps.length > 1){

                    int min = -1;
                    int max = 0;
                    for(int item : steps){
                        if(item > 0){
                            if(min == -1){
                                min = item;
                            }else{
                                min = Math.min(min,item);
                            }
                            max = Math.max(max,item);
                        }
                    }

                    // A series with no positive sample hides the panel but still feeds the chart
                    // with a fixed top of 100.
                    if(max > 0){
                        rl_step_frequency.setVisibility(View.VISIBLE);
                        ssv_step.setData(steps,(int)(max * 1.5f));
                    }else{
                        rl_step_frequency.setVisibility(View.GONE);
                        ssv_step.setData(steps,100);
                    }
                    tv_min_frequency_value.setText(min + "");
                    tv_max_frequency_value.setText(max + "");
                    tv_frequency_start.setText(startTime);
                    tv_frequency_end.setText(endTime);
                }else{
                    rl_step_frequency.setVisibility(View.GONE);
                    ssv_step.setData(steps,100);
                }
            }else{
                rl_step_frequency.setVisibility(View.GONE);
                ssv_step.setData(steps,100);
            }

            // These three series feed the shared distance/calorie/joule panel; each counts as
            // present only with at least two entries.
            float[] lens = sportInfo.getArrLen();
            float[] cals = sportInfo.getArrCal();
            int[] jos = sportInfo.getArrJo();

            // The stride unit label is set for every type, even when the stride panel stays
            // hidden.
            if(isMetric){
                tv_stride_unit.setText(getString(R.string.app_sport_avg_stride_unit));
            }else{
                tv_stride_unit.setText(getString(R.string.app_sport_in));
            }
            // Per-interval stride pairs lens (kilometres) with steps by index: 0.08 km and 100
            // steps give 8000 / 100 = 80 cm. The arrays are padded to the longer length with
            // zeros, and positions with no steps get 0 and are left out of min and max.
            if(type == 1 || type == 7){
                if(lens != null && lens.length > 1 && steps != null && steps.length > 1){

                    /*计算步幅*/
                    int size1 = lens.length;
                    int size2 = steps.length;

                    int maxLen = Math.max(size1,size2);
                    int[] pLens = new int[maxLen];

                    int min = -1;
                    int max = 0;

                    for(int i = 0 ; i < maxLen;i++){
                        float temp1 = 0;
                        int temp2 = 0;
                        int temp3 = 0;
                        if(i <= (size1 - 1)){
                            // The centimetre value is truncated to an int before the rounded
                            // division.
                            temp1 = (int)(lens[i] * 1000 * 100);
                        }
                        if(i <= (size2 - 1)){
                            temp2 = steps[i];
                        }
                        if(temp2 > 0){
                            temp3 = Math.round(temp1 / temp2);
                        }

                        Logger.i(tag,"temp1 = " + temp1 + "temp2 = " + temp2 + "temp3 = " + temp3);

                        // Imperial conversion happens per point before min and max are taken, so
                        // chart values and labels are all in inches.
                        if(!isMetric){
                            temp3 = (int)SportMathConvetUtil.parseCm2In(temp3);
                        }

                        pLens[i] = temp3;
                        if(temp3 > 0) {
                            if (min == -1) {
                                min = temp3;
                            } else {
                                min = Math.min(min, temp3);
                            }
                            max = Math.max(max, temp3);
                        }
                    }

                    if(max > 0){
                        rl_stride.setVisibility(View.VISIBLE);
                        // Chart top is 1.5 × the largest stride, so 80 gives 120.
                        ssv_stride.setData(pLens,(int)(max * 1.5f),isMetric);
                    }else{
                        rl_stride.setVisibility(View.GONE);
                        ssv_stride.setData(null,100,isMetric);
                    }
                    tv_min_stride_value.setText(min + "");
                    tv_max_stride_value.setText(max + "");
                    tv_stride_start.setText(startTime);
                    tv_stride_end.setText(endTime);
                }else{
                    rl_stride.setVisibility(View.GONE);
                    ssv_stride.setData(null,100,isMetric);
                }
            }else{
                rl_stride.setVisibility(View.GONE);
                ssv_stride.setData(null,100,isMetric);
            }

            // The panel is visible if any of the three series has data; which tab shows is decided
            // in the blocks below.
            if((lens != null && lens.length > 1) || (cals != null && cals.length > 1) || (jos != null && jos.length > 1)){
                rl_distance.setVisibility(View.VISIBLE);
                tv_distance_start.setText(startTime);
                tv_distance_end.setText(endTime);
            }else{
                rl_distance.setVisibility(View.GONE);
            }

            // For types 1 and 7 with a distance series, a positive maximum keeps the distance tab
            // selected with a 1.5 × max scale; the calorie tab and its divider view2 are hidden
            // when cals lacks data, and the energy tab when jos lacks data.
            if(type == 1 || type == 7){
                if(lens != null && lens.length > 1){

                    if(isMetric){
                        float max = 0;
                        for(float item : lens){
                            max = Math.max(max,item);
                        }
                        if(max > 0){
                            tv_distance_unit.setText(getString(R.string.app_sport_distance_unit));
                            sdv_distance.setData(lens,max * 1.5f,true);

                            if(cals != null && cals.length > 1){
                                if(jos == null || jos.length <= 1){
                                    rg_energy.setVisibility(View.GONE);
                                }
                            }else{
                                rg_calories.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);

                                if(jos != null && jos.length > 1){

                                }else{
                                    rg_energy.setVisibility(View.GONE);
                                }
                            }
                        }else{

                            if(cals != null && cals.length > 1){
                                rg_calories.setChecked(true);
                                SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                                SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title);
                                SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title2);

                                sdv_distance.setVisibility(View.INVISIBLE);
                                scv_calorie.setVisibility(View.VISIBLE);
                                sjv_joule.setVisibility(View.INVISIBLE);

                                tv_distance_unit.setText(getString(R.string.app_min_calorie_unit2));
                            }else{
                                rg_calories.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);

                                if(jos != null && jos.length > 1){
                                    rg_energy.setChecked(true);
                                    SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                                    SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title2);
                                    SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title);

                                    sdv_distance.setVisibility(View.INVISIBLE);
                                    scv_calorie.setVisibility(View.INVISIBLE);
                                    sjv_joule.setVisibility(View.VISIBLE);

                                    tv_distance_unit.setText(getString(R.string.app_joule));
                                }
                            }
                            // The distance chart still receives lens with a scale of 1, so
                            // selecting its tab later shows the series.
                            sdv_distance.setData(lens,1f,true);
                        }
                    }else{
                        float max = 0;
                        for(float item : lens){
                            max = Math.max(max,item);
                        }
                        if(max > 0){
                            tv_distance_unit.setText(getString(R.string.app_sport_distance_unit2));
                            sdv_distance.setData(lens,max * 1.5f,false);

                            if(cals != null && cals.length > 1){
                                if(jos == null || jos.length <= 1){
                                    rg_energy.setVisibility(View.GONE);
                                }
                            }else{
                                rg_calories.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);

                                if(jos != null && jos.length > 1){

                                }else{
                                    rg_energy.setVisibility(View.GONE);
                                }
                            }
                        }else{

                            if(cals != null && cals.length > 1){
                                rg_calories.setChecked(true);
                                SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                                SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title);
                                SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title2);

                                sdv_distance.setVisibility(View.INVISIBLE);
                                scv_calorie.setVisibility(View.VISIBLE);
                                sjv_joule.setVisibility(View.INVISIBLE);

                                tv_distance_unit.setText(getString(R.string.app_min_calorie_unit2));
                            }else{
                                rg_calories.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);

                                if(jos != null && jos.length > 1){
                                    rg_energy.setChecked(true);
                                    SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                                    SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title2);
                                    SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title);

                                    sdv_distance.setVisibility(View.INVISIBLE);
                                    scv_calorie.setVisibility(View.INVISIBLE);
                                    sjv_joule.setVisibility(View.VISIBLE);

                                    tv_distance_unit.setText(getString(R.string.app_joule));
                                }
                            }
                            sdv_distance.setData(lens,1f,false);
                        }
                    }
                }else{
                    rg_distance.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    if(cals != null && cals.length > 1){
                        rg_calories.setChecked(true);
                        SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                        SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title);
                        SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title2);

                        sdv_distance.setVisibility(View.INVISIBLE);
                        scv_calorie.setVisibility(View.VISIBLE);
                        sjv_joule.setVisibility(View.INVISIBLE);

                        tv_distance_unit.setText(getString(R.string.app_min_calorie_unit2));
                    }else{
                        rg_calories.setVisibility(View.GONE);
                        view2.setVisibility(View.GONE);

                        if(jos != null && jos.length > 1){
                            rg_energy.setChecked(true);
                            SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                            SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title2);
                            SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title);

                            sdv_distance.setVisibility(View.INVISIBLE);
                            scv_calorie.setVisibility(View.INVISIBLE);
                            sjv_joule.setVisibility(View.VISIBLE);

                            tv_distance_unit.setText(getString(R.string.app_joule));
                        }
                    }

                    // In this fallback the metric path still hands lens to the distance chart
                    // while the imperial path passes null.
                    if(isMetric){
                        sdv_distance.setData(lens,1f,true);
                    }else{
                        sdv_distance.setData(null,1f,false);
                    }

                }
            }else{
                rg_distance.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                if(cals != null && cals.length > 1){
                    rg_calories.setChecked(true);
                    SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                    SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title);
                    SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title2);

                    sdv_distance.setVisibility(View.INVISIBLE);
                    scv_calorie.setVisibility(View.VISIBLE);
                    sjv_joule.setVisibility(View.INVISIBLE);
                    tv_distance_unit.setText(getString(R.string.app_min_calorie_unit2));
                }else{
                    rg_calories.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);

                    if(jos != null && jos.length > 1){
                        rg_energy.setChecked(true);
                        SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                        SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title2);
                        SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title);

                        sdv_distance.setVisibility(View.INVISIBLE);
                        scv_calorie.setVisibility(View.INVISIBLE);
                        sjv_joule.setVisibility(View.VISIBLE);

                        tv_distance_unit.setText(getString(R.string.app_joule));
                    }
                }

                if(isMetric){
                    sdv_distance.setData(lens,1f,true);
                }else{
                    sdv_distance.setData(null,1f,false);
                }
            }

            // Calorie chart top is 1.5 × max, so 40 gives 60. If every calorie value is zero or
            // less, the calorie tab is removed and the energy tab is selected and shown whether or
            // not jos has data.
            if(cals != null && cals.length > 1){
                float max = 0;
                for(float item : cals){
                    max = Math.max(max,item);
                }
                if(max > 0){
                    scv_calorie.setData(cals,max * 1.5f);
                }else{
                    rg_calories.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    rg_energy.setChecked(true);
                    SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                    SkinManager.get().setTextViewColor(rg_calories,R.color.nor_cl_sport_data_title2);
                    SkinManager.get().setTextViewColor(rg_energy, R.color.nor_cl_sport_data_title);

                    sdv_distance.setVisibility(View.INVISIBLE);
                    scv_calorie.setVisibility(View.INVISIBLE);
                    sjv_joule.setVisibility(View.VISIBLE);

                    tv_distance_unit.setText(getString(R.string.app_joule));
                    scv_calorie.setData(cals,1f);
                }
            }else{
                // With fewer than two calorie entries the chart still gets the array, possibly
                // null, with a scale of 1.
                scv_calorie.setData(cals,1f);
            }

            // Joule chart top rounds to tens with 50 of headroom: max 87 gives (8 + 5) × 10 = 130;
            // missing or non-positive series use 150.
            if(jos != null && jos.length > 1){
                int max = 0;
                for(int item : jos){
                    max = Math.max(max,item);
                }

                if(max > 0){
                    int line2 = (max / 10) + 5;
                    line2 = line2 * 10;
                    sjv_joule.setData(jos,line2);
                }else{
                    sjv_joule.setData(jos,150);
                }
            }else{
                sjv_joule.setData(jos,150);
            }

            if(type == 1 || type == 7){
                String pic = sportInfo.getPicture();
                if(pic != null && !pic.isEmpty()){
                    Logger.i(tag,"pic = " + pic);
                    rl_trail.setVisibility(View.VISIBLE);
                    if(sportInfo.getUploadFlag() == 0){
                        ImageUtil.loadLocalMap(getApplicationContext(),"file://" + pic,iv_path);
                    }else{
                        ImageUtil.showMap(getApplicationContext(),"https://images.example:7443/" + pic,iv_path);
                    }
                }else{
                    rl_trail.setVisibility(View.GONE);
                }
            }else{
                rl_trail.setVisibility(View.GONE);
            }

            if(isMetric){/*公制*/
                // Metric uses the per-kilometre arrays. The speed panel needs only one entry,
                // unlike the charts above that need two.
                int[] sps = sportInfo.getSecondsPerKm();
                if(sps != null && sps.length > 0){
                    rl_speed.setVisibility(View.VISIBLE);

                    tv_speed_distance_unit.setText(getString(R.string.app_sport_distance_unit));

                    // For rides each entry, seconds per unit, becomes units per hour as 3600 /
                    // seconds, so 180 s gives 20. The minimum and its index skip non-positive
                    // speeds, while the average divides the sum by every entry.
                    if(sType.equals("RIDE")){
                        tv_speed.setText(getString(R.string.app_avg_ride_speed));
                        tv_speed_distance_title.setText(getString(R.string.app_avg_ride_speed));
                        tv_max_speed_title.setText(getString(R.string.app_max_speed2));
                        tv_min_speed_title.setText(getString(R.string.app_min_speed2));
                        tv_avg_speed_title.setText(getString(R.string.app_avg_ride_speed));
                        tv_speed_unit.setText(getString(R.string.app_avg_ride_speed_unit3));

                        float min = -1;
                        int minIndex = 0;
                        float max = 0;
                        float sum = 0;
                        float valid = 0;
                        for(int i = 0 ; i < sps.length; i++){
                            float speed = (float)3600 / sps[i];
                            sum = sum + speed;
                            valid = valid + 1;
                            max = Math.max(max,speed);
                            if(speed > 0){
                                if(min == -1){
                                    min = speed;
                                    minIndex = i;
                                }else{
                                    if(min > speed){
                                        minIndex = i;
                                        min = speed;
                                    }
                                }
                            }
                        }

                        tv_max_speed_value.setText(SportMathConvetUtil.parseDistance(max));
                        tv_min_speed_value.setText(SportMathConvetUtil.parseDistance(min));
                        if(valid > 0){
                            tv_avg_speed_value.setText(SportMathConvetUtil.parseDistance(sum / valid));
                        }else{
                            tv_avg_speed_value.setText(SportMathConvetUtil.parseDistance(0f));
                        }

                        // The adapter's bar scale is 1.2 × the fastest speed, truncated, so 20
                        // gives 24; it also gets minIndex and 1 as its last argument, where pace
                        // lists pass 0.
                        int maxSpeed = 0;
                        if(max > 0){
                            maxSpeed = (int)(max * 1.2d);
                        }

                        speedAdapter = new SportSpeedAdapter(this,sps,maxSpeed,minIndex,1);
                        rcy_speed.setLayoutManager(new LinearLayoutManager(this));
                        rcy_speed.setAdapter(speedAdapter);

                    }else{
                        Logger.i(tag,"secondsPreKm length = " + sps.length);
                        tv_speed.setText(getString(R.string.app_speed_unit));
                        tv_speed_distance_title.setText(getString(R.string.app_speed_unit));
                        tv_max_speed_title.setText(getString(R.string.app_min_speed));
                        tv_min_speed_title.setText(getString(R.string.app_max_speed));
                        tv_avg_speed_title.setText(getString(R.string.app_avg_speed2));
                        tv_speed_unit.setText(getString(R.string.app_sport_avg_speed_unit));

                        // Integer averaging truncates: 300, 330 and 345 sum to 975 and give 325.
                        // Zero entries count towards the average but not the minimum, and min
                        // stays -1 if no entry is positive.
                        int min = -1;
                        int minIndex = 0;
                        int max = 0;
                        int sum = 0;
                        int valid = 0;
                        for(int i = 0 ; i < sps.length; i++){
                            int speed = sps[i];
                            sum = sum + speed;
                            valid = valid + 1;
                            max = Math.max(max,speed);
                            if(speed > 0){
                                if(min == -1){
                                    min = speed;
                                    minIndex = i;
                                }else{
                                    if(min > speed){
                                        minIndex = i;
                                        min = speed;
                                    }
                                }
                            }
                        }

                        tv_max_speed_value.setText(SportMathConvetUtil.parseSpeed(max));
                        tv_min_speed_value.setText(SportMathConvetUtil.parseSpeed(min));
                        if(valid > 0){
                            tv_avg_speed_value.setText(SportMathConvetUtil.parseSpeed(sum / valid));
                        }else{
                            tv_avg_speed_value.setText(SportMathConvetUtil.parseSpeed(0));
                        }

                        int maxSpeed = 0;
                        if(max > 0){
                            maxSpeed = (int)(max * 1.2d);
                        }

                        speedAdapter = new SportSpeedAdapter(this,sps,maxSpeed,minIndex,0);

                        rcy_speed.setLayoutManager(new LinearLayoutManager(this));
                        rcy_speed.setAdapter(speedAdapter);
                    }
                }else{
                    rl_speed.setVisibility(View.GONE);
                }

                // Steps per kilometre feed a list whose bar scale is computed below; the adapter
                // also gets sps, which is null when no per-kilometre seconds were recorded.
                int[] stepPreKm = sportInfo.getStepsPerKm();
                if(stepPreKm != null && stepPreKm.length > 0){
                    Logger.i(tag,"stepsPreKm length = " + stepPreKm.length);
                    rl_duration.setVisibility(View.VISIBLE);
                    tv_duration.setText(getString(R.string.app_duration_pre_km));
                    tv_pre_km_unit.setText(getString(R.string.app_sport_distance_unit));

                    // max holds the largest step count per unit, with a floor
                    // of 1000. Only values above 1000 get the 1.2 headroom. Example: 1500 becomes
                    // 1800.
                    int max = 1000;
                    for(int item : stepPreKm) {
                        max = Math.max(max,item);
                    }
                    if(max > 1000){
                        max = (int)(max * 1.2d);
                    }

                    perKmAdapter = new SportPreKmAdapter(this,stepPreKm,sps,max);
                    rcy_pre_km.setLayoutManager(new LinearLayoutManager(this));
                    rcy_pre_km.setAdapter(perKmAdapter);
                }else{
                    rl_duration.setVisibility(View.GONE);
                }

                // Metric altitude: the first sample seeds min, sum adds only rises between
                // consecutive samples, and diff is max minus min. For 10, 25, 20, 40 the rises are
                // 15 and 20, so sum is 35 and diff is 40 − 10 = 30; max starts at 0, so an
                // all-negative series reports max 0.
                int[] as = sportInfo.getAltitudePerKm();
                if(as != null && as.length > 1){
                    Logger.i(tag,"altitudePerKm length = " + as.length);
                    rl_altitude.setVisibility(View.VISIBLE);
                    tv_altitude_unit.setText(getString(R.string.app_altitude_unit));

                    int diff = 0;
                    int sum = 0;
                    int temp = -1;
                    int min = 0;
                    int max = 0;
                    boolean valid = false;
                    for(int item : as){
                        if(!valid){
                            valid = true;
                            min = item;
                        }else{
                            int de = item - temp;
                            if(de > 0){
                                sum = sum + de;
                            }
                        }
                        max = Math.max(max,item);
                        min = Math.min(min,item);
                        temp = item;
                    }
                    diff = max - min;
                    tv_altitude_diff_value.setText(diff + "");
                    tv_altitude_sum_value.setText(sum + "");
                    tv_altitude_start.setText(startTime);
                    tv_altitude_end.setText(endTime);

                    // Lower axis bound: a non-positive min is stretched by 1.4, so −10 gives −14,
                    // while a positive min is replaced with 0. The upper bound is 1.4 × max, or 50
                    // when max is not positive.
                    int f = 0;
                    if(min <= 0){
                        min = (int)(min * 1.4d);
                    }else{
                        min = f;
                    }
                    if(max > 0){
                        ssv_altitude.setData(as,(int)(max * 1.4d),min,true);
                    }else{
                        ssv_altitude.setData(as,50,min,true);
                    }

                }else{
                    rl_altitude.setVisibility(View.GONE);
                }
            }else{/*英制*/
                // Imperial uses the per-mile arrays with the same speed and pace rules as the
                // metric branch.
                int[] sps = sportInfo.getSecondsPerMi();
                if(sps != null && sps.length > 0){
                    rl_speed.setVisibility(View.VISIBLE);

                    tv_speed_distance_unit.setText(getString(R.string.app_sport_distance_unit2));

                    if(sType.equals("RIDE")){
                        Logger.i(tag,"secondsPreMi length = " + sps.length);
                        tv_speed.setText(getString(R.string.app_avg_ride_speed));
                        tv_speed_distance_title.setText(getString(R.string.app_avg_ride_speed));
                        tv_max_speed_title.setText(getString(R.string.app_max_speed2));
                        tv_min_speed_title.setText(getString(R.string.app_min_speed2));
                        tv_avg_speed_title.setText(getString(R.string.app_avg_ride_speed));
                        tv_speed_unit.setText(getString(R.string.app_avg_ride_speed_unit4));

                        float min = -1;
                        int minIndex = 0;
                        float max = 0;
                        float sum = 0;
                        float valid = 0;
                        for(int i = 0 ; i < sps.length; i++){
                            float speed = (float)3600 / sps[i];
                            sum = sum + speed;
                            valid = valid + 1;
                            max = Math.max(max,speed);
                            if(speed > 0){
                                if(min == -1){
                                    min = speed;
                                    minIndex = i;
                                }else{
                                    if(min > speed){
                                        minIndex = i;
                                        min = speed;
                                    }
                                }
                            }
                        }

                        tv_max_speed_value.setText(SportMathConvetUtil.parseDistance(max));
                        tv_min_speed_value.setText(SportMathConvetUtil.parseDistance(min));
                        if(valid > 0){
                            tv_avg_speed_value.setText(SportMathConvetUtil.parseDistance(sum / valid));
                        }else{
                            tv_avg_speed_value.setText(SportMathConvetUtil.parseDistance(0f));
                        }

                        int maxSpeed = 0;
                        if(max > 0){
                            maxSpeed = (int)(max * 1.2d);
                        }

                        speedAdapter = new SportSpeedAdapter(this,sps,maxSpeed,minIndex,1);
                        rcy_speed.setLayoutManager(new LinearLayoutManager(this));
                        rcy_speed.setAdapter(speedAdapter);

                    }else{
                        Logger.i(tag,"secondsPreMi length = " + sps.length);
                        tv_speed.setText(getString(R.string.app_speed_unit));
                        tv_speed_distance_title.setText(getString(R.string.app_speed_unit));
                        tv_max_speed_title.setText(getString(R.string.app_min_speed));
                        tv_min_speed_title.setText(getString(R.string.app_max_speed));
                        tv_avg_speed_title.setText(getString(R.string.app_avg_speed2));
                        tv_speed_unit.setText(getString(R.string.app_sport_avg_speed_unit2));

                        int min = -1;
                        int minIndex = 0;
                        int max = 0;
                        int sum = 0;
                        int valid = 0;
                        for(int i = 0 ; i < sps.length; i++){
                            int speed = sps[i];
                            sum = sum + speed;
                            valid = valid + 1;
                            max = Math.max(max,speed);
                            if(speed > 0){
                                if(min == -1){
                                    min = speed;
                                    minIndex = i;
                                }else{
                                    if(min > speed){
                                        minIndex = i;
                                        min = speed;
                                    }
                                }
                            }
                        }

                        tv_max_speed_value.setText(SportMathConvetUtil.parseSpeed(max));
                        tv_min_speed_value.setText(SportMathConvetUtil.parseSpeed(min));
                        if(valid > 0){
                            tv_avg_speed_value.setText(SportMathConvetUtil.parseSpeed(sum / valid));
                        }else{
                            tv_avg_speed_value.setText(SportMathConvetUtil.parseSpeed(0));
                        }

                        int maxSpeed = 0;
                        if(max > 0){
                            maxSpeed = (int)(max * 1.2d);
                        }

                        speedAdapter = new SportSpeedAdapter(this,sps,maxSpeed,minIndex,0);
                        rcy_speed.setLayoutManager(new LinearLayoutManager(this));
                        rcy_speed.setAdapter(speedAdapter);
                    }
                }else{
                    rl_speed.setVisibility(View.GONE);
                }

                int[] stepPreMi = sportInfo.getStepsPerMi();
                if(stepPreMi != null && stepPreMi.length > 0){
                    Logger.i(tag,"stepsPreMi length = " + stepPreMi.length);
                    rl_duration.setVisibility(View.VISIBLE);
                    tv_duration.setText(getString(R.string.app_duration_pre_mi));
                    tv_pre_km_unit.setText(getString(R.string.app_sport_distance_unit2));

                    // This variable holds the largest per-mile step count with a floor of 1000 and
                    // the same 1.2 headroom the metric list uses.
                    int min = 1000;
                    for(int item : stepPreMi) {
                        min = Math.max(min,item);
                    }
                    if(min > 1000){
                        min = (int)(min * 1.2d);
                    }

                    perKmAdapter = new SportPreKmAdapter(this,stepPreMi,sps,min);
                    rcy_pre_km.setLayoutManager(new LinearLayoutManager(this));
                    rcy_pre_km.setAdapter(perKmAdapter);
                }else{
                    rl_duration.setVisibility(View.GONE);
                }

                // Imperial altitude computes differently: min starts at 0 and so never rises above
                // it, and diff is the largest absolute change between consecutive samples. For 10,
                // 25, 20, 40 the changes are 15, 5 and 20, giving diff 20 and sum 35.
                int[] as = sportInfo.getAltitudePerMi();
                if(as != null && as.length > 1){
                    Logger.i(tag,"altitudePerMi length = " + as.length);
                    rl_altitude.setVisibility(View.VISIBLE);
                    tv_altitude_unit.setText(getString(R.string.app_altitude_unit2));

                    int diff = 0;
                    int sum = 0;
                    int temp = -1;
                    int min = 0;
                    int max = 0;
                    boolean valid = false;
                    for(int item : as){
                        if(!valid){
                            valid = true;
                        }else{
                            int de = item - temp;
                            diff = Math.max(diff,Math.abs(de));
                            if(de > 0){
                                sum = sum + de;
                            }
                        }
                        max = Math.max(max,item);
                        min = Math.min(min,item);
                        temp = item;
                    }
                    tv_altitude_diff_value.setText(diff + "");
                    tv_altitude_sum_value.setText(sum + "");
                    tv_altitude_start.setText(startTime);
                    tv_altitude_end.setText(endTime);

                    // Axis bounds use 1.2 here instead of 1.4: min −10 gives −12, a min of 0 stays
                    // 0, and max 40 gives 48.
                    min = (int)(min * 1.2d);

                    if(max > 0){
                        ssv_altitude.setData(as,(int)(max * 1.2d),min,false);
                    }else{
                        ssv_altitude.setData(as,50,min,false);
                    }

                }else{
                    rl_altitude.setVisibility(View.GONE);
                }
            }

            // Weather is shown only when a city name exists. The temperature is printed as stored
            // with a Celsius sign for metric, or passed through parseCentigrade2Fahrenheit and
            // truncated for imperial.
            String city = sportInfo.getCity();
            int weatherTemp = sportInfo.getWeatherTemp();
            int weatherType = sportInfo.getWeatherType();
            String weatherCode = sportInfo.getWeatherCode();
            sportInfo.getWeatherStr();

            if(city != null && !city.isEmpty()){
                tv_city.setText(city);
                if(isMetric){
                    tv_temp.setText(weatherTemp + "°C");
                }else{
                    tv_temp.setText((int)SportMathConvetUtil.parseCentigrade2Fahrenheit(weatherTemp) + "°F");
                }

                // A non-empty weatherCode takes priority and picks the drawable whose name carries
                // the same code; "407" and "407_n" share one drawable, and a code not listed
                // leaves the icon unchanged.
                if(weatherCode != null && !weatherCode.isEmpty()){
                    switch (weatherCode){
                        case "100" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_100));
                            break;
                            case "101" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_101));
                            break;
                            case "102" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_102));
                            break;
                            case "103" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_103));
                            break;
                            case "104" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_104));
                            break;
                            case "200" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_200));
                            break;
                            case "201" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_201));
                            break;
                            case "202" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_202));
                            break;
                            case "203" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_203));
                            break;
                            case "204" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_204));
                            break;
                            case "205" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_205));
                            break;
                            case "206" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_206));
                            break;
                            case "207" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_207));
                            break;
                            case "208" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_208));
                            break;
                            case "209" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_209));
                            break;
                            case "210" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_210));
                            break;
                            case "211" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_211));
                            break;
                            case "212" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_212));
                            break;
                            case "213" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_213));
                            break;
                            case "300" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_300));
                            break;
                            case "301" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_301));
                            break;
                            case "302" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_302));
                            break;
                            case "303" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_303));
                            break;
                            case "304" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_304));
                            break;
                            case "305" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_305));
                            break;
                            case "306" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_306));
                            break;
                            case "307" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_307));
                            break;
                            case "308" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_308));
                            break;
                            case "309" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_309));
                            break;
                            case "310" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_310));
                            break;
                            case "311" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_311));
                            break;
                            case "312" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_312));
                            break;
                            case "313" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_313));
                            break;
                            case "314" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_314));
                            break;
                            case "315" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_315));
                            break;
                            case "316" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_316));
                            break;
                            case "317" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_317));
                            break;
                            case "318" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_318));
                            break;
                            case "399" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_399));
                            break;
                            case "400" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_400));
                            break;
                            case "401" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_401));
                            break;
                            case "402" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_402));
                            break;
                            case "403" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_403));
                            break;
                            case "404" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_404));
                            break;
                            case "405" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_405));
                            break;
                            case "406" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_406));
                            break;
                            case "407" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_407_n));
                            break;
                            case "408" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_408));
                            break;
                            case "409" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_409));
                            break;
                            case "410" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_410));
                            break;
                            case "499" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_499));
                            break;
                            case "500" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_500));
                            break;
                            case "501" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_501));
                            break;
                            case "502" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_502));
                            break;
                            case "503" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_503));
                            break;
                            case "504" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_504));
                            break;
                            case "507" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_507));
                            break;
                            case "508" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_508));
                            break;
                            case "509" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_509));
                            break;
                            case "510" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_510));
                            break;
                            case "511" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_511));
                            break;
                            case "512" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_512));
                            break;
                            case "513" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_513));
                            break;
                            case "514" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_514));
                            break;
                            case "515" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_515));
                            break;
                            case "900" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_900));
                            break;
                            case "901" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_901));
                            break;
                            case "999" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_999));
                            break;
                            case "100_n" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_100_n));
                            break;
                            case "103_n" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_103_n));
                            break;
                            case "104_n" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_104_n));
                            break;
                            case "300_n" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_300_n));
                            break;
                            case "407_n" : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.img_2_407_n));
                            break;
                    }
                }else{
                    // Without a code, weatherType values 1 to 16 select an icon; any other value
                    // leaves the layout default.
                    switch (weatherType){
                        case 1 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weather_sunny_day2));
                            break;
                        case 2 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weather_cloudy_day2));
                            break;
                        case 3 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_overcast2));
                            break;
                        case 4 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_shower2));
                            break;
                        case 5 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weather_light_rain2));
                            break;
                        case 6 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weather_mid_rain2));
                            break;
                        case 7 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weather_heavy_rain2));
                            break;
                        case 8 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weather_rain_day2));
                            break;
                        case 9 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_light_snow2));
                            break;
                        case 10 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_mid_snow2));
                            break;
                        case 11 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_heavy_snow2));
                            break;
                        case 12 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_fog2));
                            break;
                        case 13 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_smog2));
                            break;
                        case 14 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_sandstorms2));
                            break;
                        case 15 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_wind2));
                            break;
                        case 16 : iv_weather.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_weathe_gale2));
                            break;
                    }
                }

                rl_weather.setVisibility(View.VISIBLE);
            }else{
                rl_weather.setVisibility(View.GONE);
            }
        }

        // Runs even when sportInfo is null, so the grid is always attached with whatever items
        // were added.
        adapter = new SportInfoDataAdapter(this,dataItems);
        rcy_sport_data.setLayoutManager(new GridLayoutManager(this,2));
        rcy_sport_data.setAdapter(adapter);

        // dataItems is never null at this point; the divider under the grid is made invisible,
        // keeping its space, when no item was added.
        if(dataItems != null && dataItems.size() > 0){
            view_list.setVisibility(View.VISIBLE);
        }else{
            view_list.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the typeface only on the header value; other text keeps the layout's font.
     */
    private void setFont() {
        tv_sport_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    /**
     * Runs last in onCreate, so setChecked calls made by initData never reach the tab listener;
     * the chart touch listeners only toggle overlay visibility.
     */
    private void addListener(){
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        // Each tab recolours all three labels, shows its own chart and hides the other two, then
        // sets the shared unit label, with the distance unit following isMetric.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rg_distance :
                        SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title);
                        SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title2);
                        SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title2);

                        sdv_distance.setVisibility(View.VISIBLE);
                        scv_calorie.setVisibility(View.INVISIBLE);
                        sjv_joule.setVisibility(View.INVISIBLE);

                        if(isMetric){
                            tv_distance_unit.setText(getString(R.string.app_sport_distance_unit));
                        }else{
                            tv_distance_unit.setText(getString(R.string.app_sport_distance_unit2));
                        }
                        break;
                    case R.id.rg_calories :
                        SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                        SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title);
                        SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title2);

                        sdv_distance.setVisibility(View.INVISIBLE);
                        scv_calorie.setVisibility(View.VISIBLE);
                        sjv_joule.setVisibility(View.INVISIBLE);

                        tv_distance_unit.setText(getString(R.string.app_min_calorie_unit2));
                        break;
                    case R.id.rg_energy :
                        SkinManager.get().setTextViewColor(rg_distance,R.color.nor_cl_sport_data_title2);
                        SkinManager.get().setTextViewColor(rg_calories, R.color.nor_cl_sport_data_title2);
                        SkinManager.get().setTextViewColor(rg_energy,R.color.nor_cl_sport_data_title);

                        sdv_distance.setVisibility(View.INVISIBLE);
                        scv_calorie.setVisibility(View.INVISIBLE);
                        sjv_joule.setVisibility(View.VISIBLE);

                        tv_distance_unit.setText(getString(R.string.app_joule));
                        break;
                }
            }
        });

        // Both heart-rate views drive the same overlay: a non-negative touch index hides
        // ll_rate_center and a negative one shows it again. The extra values in the detailed
        // view's callback are not used here.
        srv_rate.setListener(new SportRateView2.TouchListener() {
            @Override
            public void onTouch(int index) {
                if(index >= 0){
                    ll_rate_center.setVisibility(View.INVISIBLE);
                }else{
                    ll_rate_center.setVisibility(View.VISIBLE);
                }
            }
        });
        srv_rate3.setListener(new SportRateView3.TouchListener() {
            @Override
            public void onTouch(int index, long t, int max, int min, float temp) {
                if(index >= 0){
                    ll_rate_center.setVisibility(View.INVISIBLE);
                }else{
                    ll_rate_center.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same overlay rule for the step frequency chart.
        ssv_step.setListener(new SportStepView2.TouchListener() {
            @Override
            public void onTouch(int index) {
                if(index >= 0){
                    ll_step_center.setVisibility(View.INVISIBLE);
                }else{
                    ll_step_center.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same overlay rule for the stride chart.
        ssv_stride.setListener(new SportStrideView2.TouchListener() {
            @Override
            public void onTouch(int index) {
                if(index >= 0){
                    ll_stride_center.setVisibility(View.INVISIBLE);
                }else{
                    ll_stride_center.setVisibility(View.VISIBLE);
                }
            }
        });
        // The three charts of the shared panel all toggle tv_distance_unit instead of an overlay
        // layout.
        sdv_distance.setListener(new SportDistanceView2.TouchListener() {
            @Override
            public void onTouch(int index) {
                if(index >= 0){
                    tv_distance_unit.setVisibility(View.INVISIBLE);
                }else{
                    tv_distance_unit.setVisibility(View.VISIBLE);
                }
            }
        });
        scv_calorie.setListener(new SportCalorieView2.TouchListener() {
            @Override
            public void onTouch(int index) {
                if(index >= 0){
                    tv_distance_unit.setVisibility(View.INVISIBLE);
                }else{
                    tv_distance_unit.setVisibility(View.VISIBLE);
                }
            }
        });
        sjv_joule.setListener(new SportJouleView2.TouchListener() {
            @Override
            public void onTouch(int index) {
                if(index >= 0){
                    tv_distance_unit.setVisibility(View.INVISIBLE);
                }else{
                    tv_distance_unit.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same overlay rule for the altitude chart.
        ssv_altitude.setListener(new SportAltiduteView2.TouchListener() {
            @Override
            public void onTouch(int index) {
                if(index >= 0){
                    ll_altitude_center.setVisibility(View.INVISIBLE);
                }else{
                    ll_altitude_center.setVisibility(View.VISIBLE);
                }
            }
        });

        // The route image click goes to onClick, which opens the map screen.
        iv_path.setOnClickListener(this);
    }

    /**
     * Only delegates to the base class; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Expects time in milliseconds. The window runs from the week start DateUtil returns for that
     * date plus 7 × 24 × 60 × 60 × 1000 = 604800000 ms, which fits in an int. Badge 7 is awarded
     * only if none exists in the window and more than three workout days are found, so four days
     * qualify and three do not.
     */
    private void queryWeekExercise(long time){
        long first = DateUtil.getWeekFirstDay(DateUtil.toDate(time));
        long last = first + 7 * 24 * 60 * 60 * 1000;
        if(badgeDao == null){
            badgeDao = new BadgeDao(this);
        }
        if(sdd == null){
            sdd = new SportDataDao(this);
        }
        List<Badge> badgeList = badgeDao.query(7,first,last);
        if(badgeList != null && badgeList.size() > 0){
        }else{
            List<String> dates = sdd.queryDay(first,last);
            if(dates != null && dates.size() > 3){
                Badge badge = new Badge();
                badge.setBadgeID(7);
                long t = time;
                badge.setDatestr(DateUtil.toDate(t));
                badge.setT(t);
                saveBadge(badge);
            }
        }
    }

    /**
     * Expects time in seconds and multiplies by 1000 for the badge. Metric checks badge 8,
     * imperial badge 13, each against a threshold of 100.
     */
    private void queryRunDistance(long time){
        if(badgeDao == null){
            badgeDao = new BadgeDao(this);
        }
        if(sdd == null){
            sdd = new SportDataDao(this);
        }
        if(isMetric){
            List<Badge> badgeList = badgeDao.query(8);
            if(badgeList != null && badgeList.size() > 0){
                // With earlier badges, the time of the list's last element bounds the distance
                // query, and the total from that point must reach 100 again for another award.
                long t = badgeList.get(badgeList.size() - 1).getT();
                float km = sdd.queryRunDistance(t);
                if(km >= 100){
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    long time2 = time *  1000;
                    badge.setDatestr(DateUtil.toDate(time2));
                    badge.setT(time2);
                    saveBadge(badge);
                }
            }else{
                float km = sdd.queryRunDistance();
                if(km >= 100){
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    long time2 = time *  1000;
                    badge.setDatestr(DateUtil.toDate(time2));
                    badge.setT(time2);
                    saveBadge(badge);
                }
            }
        }else{
            // The imperial path with an earlier badge 13 converts the summed kilometres with
            // parseKm2Mile before comparing.
            List<Badge> badgeList = badgeDao.query(13);
            if(badgeList != null && badgeList.size() > 0){
                long t = badgeList.get(badgeList.size() - 1).getT();
                float km = sdd.queryRunDistance(t);
                float mile = SportMathConvetUtil.parseKm2Mile(km);
                if(mile >= 100){
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    long time2 = time *  1000;
                    badge.setDatestr(DateUtil.toDate(time2));
                    badge.setT(time2);
                    saveBadge(badge);
                }
            }else{
                // With no earlier badge 13, the total from queryRunDistance() is compared with 100
                // as returned, without conversion.
                float km = sdd.queryRunDistance();
                if(km >= 100){
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    long time2 = time * 1000;
                    badge.setDatestr(DateUtil.toDate(time2));
                    badge.setT(time2);
                    saveBadge(badge);
                }
            }
        }
    }

    /**
     * Every award takes three steps in this order: insert into the local table, upload, then show
     * the dialog. The dialog's share callback keeps the bitmap in a field so the permission result
     * for request code 1 can still share it after the user answers the prompt.
     */
    private void saveBadge(Badge badge){
        if(badgeDao == null){
            badgeDao = new BadgeDao(this);
        }
        badgeDao.insert(badge);
        uploadBadge(badge);

        new BadgeInfoDialog(this, badge, new BadgeInfoDialog.BadgeListener() {
            @Override
            public void onShare(Bitmap share) {
                if(share != null){
                    bitmap = share;
                    if(PermissionUtils.isStorageEnabled2(SportInfoDataActivity.this)){
                        screenShoot2(share);
                    }else{
                        requestStoragePermission(1);
                    }
                }
            }
        }).show();
    }

    /**
     * Only runs for a logged-in user. A copy of the badge is sent with its time divided by 1000,
     * so the local record stays in milliseconds while the server receives seconds: 5000 ms is sent
     * as 5. Results are only logged, and a network error is ignored.
     */
    private void uploadBadge(Badge badge){
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if(uirb != null){
            BadgeRequestBean badgeRequestBean = new BadgeRequestBean();
            badgeRequestBean.setSessionID(uirb.getSessionID());
            badgeRequestBean.setUserID(uirb.getUserID());

            List<Badge> badges = new ArrayList<>();
            Badge badge2 = new Badge();
            badge2.setBadgeID(badge.getBadgeID());
            badge2.setDatestr(badge.getDatestr());
            long time = badge.getT() / 1000;
            badge2.setT(time);
            badges.add(badge2);
            badgeRequestBean.setData(badges);
            FitupHttpUtil.getInstance((MyApplication)getApplication()).uploadBadgeInfo(badgeRequestBean, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    Logger.i(tag,"upload badge success " +response);
                }

                @Override
                public void onNetWorkError() {

                }

                @Override
                public void onFail(String response) {
                    Logger.i(tag,"upload badge fail ");
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * Sends the whole bean with the session and user ids of the logged-in user; visitors without a
     * UserInfoResultBean upload nothing. A network error dismisses the progress indicator, while
     * success and failure are only logged.
     */
    private void uploadSportData(SportInfoBean sportInfo) {
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if(uirb != null){

            UploadSportBean uploadSportBean = new UploadSportBean();
            uploadSportBean.setSessionID(uirb.getSessionID());
            uploadSportBean.setUserID(uirb.getUserID());

            uploadSportBean.setData(sportInfo);

            FitupHttpUtil.getInstance((MyApplication)getApplication()).uploadSportData(uploadSportBean, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i(tag,"upload sport data start");
                }

                @Override
                public void onSuccess(String response) {
                    Logger.i(tag,"uploadSportResponse=" + response);
                }

                @Override
                public void onNetWorkError() {
                    dismissProgress();
                }

                @Override
                public void onFail(String response) {
                    Logger.i(tag,"uploadSportResponseFail" + response);
                }
            });
        }
    }

    /**
     * Request code 1 comes from the badge dialog and shares the kept bitmap; code 2 comes from the
     * share button and captures the screen. Only the first result, for write access, is checked,
     * and an empty result array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(bitmap != null){
                        screenShoot2(bitmap);
                    }
                }else{
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            }else{
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }else if(requestCode == 2){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    screenShoot();
                }else{
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            }else{
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    /**
     * Write access is listed first, so grantResults[0] in the result handler refers to it.
     */
    private void requestStoragePermission(int code) {
        final String[] permissions = new String[]{
                WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE,
        };
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    /**
     * Saves the bitmap as a PNG named by the current time in milliseconds in a share folder under
     * external storage, creating the folder if needed. Any exception leaves saved false and shows
     * the failure toast; the quality argument has no effect for PNG.
     */
    private void screenShoot2(Bitmap share){
        String shot = Environment.getExternalStorageDirectory().getPath()+ "/WoFit/share/";
        String picName = System.currentTimeMillis() + ".png";
        String filePath = shot + picName;
        File dir = new File(shot);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }
        boolean saved = false;
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(filePath);
            saved = share.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saved) {
            Intent mIntent = new Intent();
            Uri uri;
            // From Android N a file URI cannot be handed to other apps, so a FileProvider content
            // URI with a read grant is used; older versions pass the file URI directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), file);
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            mIntent.setAction(Intent.ACTION_SEND);
            mIntent.putExtra(Intent.EXTRA_STREAM, uri);
            mIntent.setType("image/*");
            startActivity(Intent.createChooser(mIntent,getString(R.string.app_share_to)));
        } else {
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    /**
     * Builds the shared image from three parts stacked top to bottom: the header layout, the whole
     * scroll content and the footer layout. The date/time row is hidden during capture and shown
     * again at the end, after success, failure or exception.
     */
    private void screenShoot(){
        rl_date_time.setVisibility(View.INVISIBLE);

        String shot = Environment.getExternalStorageDirectory().getPath()+ "/WoFit/share/";
        String picName = System.currentTimeMillis() + ".png";
        String filePath = shot + picName;
        File dir = new File(shot);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }

        try {
            file.createNewFile();

            Bitmap topBg = null;
            Bitmap contentBg = null;
            Bitmap bottomBg = null;

            rl_top.setDrawingCacheEnabled(true);
            topBg = rl_top.getDrawingCache();
            if (topBg != null) {
                // The cached bitmap is copied because disabling the drawing cache on the next line
                // releases it.
                topBg = Bitmap.createBitmap(topBg);
            }
            rl_top.setDrawingCacheEnabled(false);

            rl_bottom.setDrawingCacheEnabled(true);
            bottomBg = rl_bottom.getDrawingCache();
            if (bottomBg != null) {
                bottomBg = Bitmap.createBitmap(bottomBg);
            }
            rl_bottom.setDrawingCacheEnabled(false);

            // The scroll view is drawn by ScreenShootUtil so that the captured image covers its
            // content below the visible area as well.
            contentBg = ScreenShootUtil.getScrollViewBitmap(sv_content);

            Bitmap shootBp;

            // Each join and the final save are checked in turn; a missing part, a failed join or a
            // failed save each end with the same failure toast and no chooser.
            if(topBg != null && contentBg != null){

                shootBp = BitmapUtil.addBitmap(topBg,contentBg);
                if(shootBp != null && bottomBg != null){
                    shootBp = BitmapUtil.addBitmap(shootBp,bottomBg);
                    if(shootBp != null){
                        boolean result = BitmapUtil.saveBitmap(shootBp, filePath);
                        if(result){
                            Intent mIntent = new Intent();
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), file);
                                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            mIntent.setAction(Intent.ACTION_SEND);
                            mIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            mIntent.setType("image/*");
                            startActivity(Intent.createChooser(mIntent,getString(R.string.app_share_to)));
                        }else{
                            showInfoToast(getString(R.string.app_screen_fail));
                        }

                    }else{
                        showInfoToast(getString(R.string.app_screen_fail));
                    }

                }else{
                    showInfoToast(getString(R.string.app_screen_fail));
                }

            }else{
                showInfoToast(getString(R.string.app_screen_fail));
            }
        }catch (Exception e){
            e.printStackTrace();
            showInfoToast(getString(R.string.app_screen_fail));
        }
        rl_date_time.setVisibility(View.VISIBLE);
    }

    /**
     * Back closes the screen; share captures at once when storage access is already granted and
     * otherwise asks with request code 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back :
                finish();
                break;
            case R.id.ib_share :
                if(PermissionUtils.isStorageEnabled2(this)){
                    screenShoot();
                }else{
                    requestStoragePermission(2);
                }

                break;

            case R.id.iv_path:
                if(sportInfo != null){
                    // Nothing happens when the bean or its path is null. mapType 0 sends the
                    // converted path under "latlngs"; any other value converts with
                    // translateGLatlng and uses "gLatlngs", and mapType itself travels as a
                    // separate extra.
                    double[] latlngs = sportInfo.getPath();
                    if(latlngs != null){
                        Intent intent = new Intent();
                        intent.setClass(this, SportMapActivity.class);
                        intent.putExtra("mapType",sportInfo.getMapType());
                        Bundle bundle = new Bundle();
                        if(sportInfo.getMapType() == 0){
                            bundle.putSerializable("latlngs", SportMathConvetUtil.translateLatlng(latlngs));
                        }else{
                            bundle.putSerializable("gLatlngs",SportMathConvetUtil.translateGLatlng(latlngs));
                        }
                        intent.putExtras(bundle);
                        SportInfoDataActivity.this.startActivity(intent);
                    }
                }
                break;
        }
    }
}
