/*
 * Shows the summary screen after a workout. It reads the totals, per-segment arrays and track from
 * the launching Intent, fills the text views in metric or imperial units, and draws the track on
 * an AMap view when mapType is 0 or on a Google map fragment otherwise. Three seconds after setup
 * it snapshots the map and writes a cropped PNG. It then saves the record through SportDataDao,
 * checks and awards badges through BadgeDao, and uploads the record when a logged-in user exists.
 * The share button takes a taller snapshot and opens SportShareTypeActivity with the picture path
 * and the track projected to screen points.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeRequestBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PathSmoothTool;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the back and share buttons registered in addListener both end
 * up in onClick.
 */
public class SportFinishActivity extends BaseActivity implements View.OnClickListener{

    private final String tag="SportFinishActivity";
    /**
     * Set by the automatic snapshot just before the PNG is written. It stays empty when no
     * snapshot bitmap arrives, and uploadSportData stores whatever value it holds at that moment.
     */
    private String fileName="";//地图路径
    /**
     * Path of the taller share PNG. It is reassigned only when a share snapshot bitmap arrives,
     * and it is passed on as the mapShot extra even if writing the file failed.
     */
    private String shareFileName="";
    //google map
    private GoogleMap gMap;
    /**
     * Google map fragment used when mapType is not 0. The gMap field above is filled only inside
     * its getMapAsync callback, so it is null until the map is ready.
     */
    private SupportMapFragment mv_map2;

    private ImageButton ib_back,
            ib_share;
    private RoundedImageView riv_icon;
    private TextView tv_date,
            tv_name,
            tv_map_distance,
            tv_map_distance_des,
            tv_map_speed,
            tv_map_speed_des,
            tv_map_time,
            tv_map_calorie;
    private MapView mv_map;
    private AMap aMap;
    /**
     * Created in initData and used only to delay the first snapshot by 3000 ms.
     */
    private Handler handler;
    private float distance;//距离（km）
    private int secondCount;//秒
    private float calorie;//卡路里
    /**
     * Screen coordinates of the track, rebuilt by getLocation or getLocation2 right before
     * SportShareTypeActivity starts. It is null until the first share.
     */
    private ArrayList<Point> points;
    /**
     * Workout start time in seconds. Every use multiplies it by 1000 for DateUtil and badge times
     * (90 becomes 90000), except uploadSportData's setT, which keeps seconds.
     */
    private long t;
    /**
     * Read in initData and also used later by the badge checks to pick badge IDs and compare in
     * kilometres or miles.
     */
    private boolean isMetrics;//公英制码表
    private int sportType;
    private List<com.amap.api.maps.model.LatLng> latLngs;//高德坐标点
    private int stepCount;
    /**
     * Bitmap handed over by a badge dialog's share callback. It is kept here so
     * onRequestPermissionsResult can still write it out after the permission prompt returns.
     */
    private Bitmap bitmap;
    private RelativeLayout rl_map1,
    rl_map2;
    /**
     * Cropped automatic snapshot. uploadSportData sends it as Base64 when non-null, otherwise an
     * empty picture string.
     */
    private Bitmap mapShot;
    /**
     * Both DAOs are created lazily by whichever method needs them first, so the badge and save
     * methods can run in any order.
     */
    private BadgeDao badgeDao;
    private SportDataDao sdd;
    /**
     * 0 selects AMap with latLngs; any other value selects Google Maps with gLatLngs, for drawing,
     * snapshots, sharing and the uploaded path.
     */
    private int mapType;//地图类型
    private List<com.google.android.gms.maps.model.LatLng> gLatLngs;

    private int altitude;
    private int avgHb;
    /**
     * This and the following arrays are copied from the Intent. Each stays null when its extra is
     * absent, and uploadSportData then leaves the matching bean field unset.
     */
    private int []rates;
    private int rateArrayType;
    private int []steps;
    private float []distances;
    private float []calories;
    private int []stepsPreKm;
    private int []stepsPreMi;
    private int []secondsPreKm;
    private int []secondsPreMi;
    private int []altitudePreKm;
    private int []altitudePreMi;
    private String city;//所在城市
    private int temp;
    /**
     * A weatherType of 0 is treated as absent: uploadSportData only sets it when non-zero.
     */
    private int weatherType;
    private String weatherCode;
    private String weatherStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData must run before initData, which reads the Intent values. mv_map.onCreate must
        // come after initView has found the view and before initData, whose initMap calls
        // mv_map.getMap().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_finish);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        mv_map.onCreate(savedInstanceState);
        initData();
        addListener();

    }

    /**
     * Missing primitive extras default to 0, and missing arrays and strings to null. Nothing here
     * checks that the values are consistent with each other.
     */
    private void getData() {
        Intent intent=getIntent();
        if (intent!=null){
            distance=intent.getFloatExtra("distance",0f);
            secondCount=intent.getIntExtra("secondCount",0);
            calorie=intent.getFloatExtra("calorie",0f);
            t=intent.getLongExtra("t",0);
            stepCount=intent.getIntExtra("stepCount",0);
            sportType=intent.getIntExtra("sportType",0);
            mapType=intent.getIntExtra("mapType",0);
            altitude=intent.getIntExtra("altitude",0);
            avgHb=intent.getIntExtra("avgHb",0);
            rates=intent.getIntArrayExtra("rates");
            rateArrayType=intent.getIntExtra("rateArrayType",0);
            steps=intent.getIntArrayExtra("steps");
            distances=intent.getFloatArrayExtra("distances");
            calories=intent.getFloatArrayExtra("calories");
            stepsPreKm=intent.getIntArrayExtra("stepsPreKm");
            stepsPreMi=intent.getIntArrayExtra("stepsPreMi");
            secondsPreKm=intent.getIntArrayExtra("secondsPreKm");
            secondsPreMi=intent.getIntArrayExtra("secondsPreMi");
            altitudePreKm=intent.getIntArrayExtra("altitudePreKm");
            altitudePreMi=intent.getIntArrayExtra("altitudePreMi");
            city=intent.getStringExtra("city");
            temp=intent.getIntExtra("temp",0);
            weatherType=intent.getIntExtra("weatherType",0);
            weatherCode=intent.getStringExtra("weatherCode");
            weatherStr=intent.getStringExtra("weatherStr");
            // The two track lists travel as Serializable values in the extras Bundle and are cast
            // without a check. The list matching mapType is later drawn, flattened for upload and
            // projected for sharing.
            Bundle bundle=intent.getExtras();
            if (bundle!=null){
                latLngs=(List<com.amap.api.maps.model.LatLng>)bundle.getSerializable("latlngs");//高德坐标点
                gLatLngs=(List<com.google.android.gms.maps.model.LatLng>)bundle.getSerializable("gLatLngs");
            }
        }
    }

    private void initView() {
        ib_back=(ImageButton)findViewById(R.id.ib_back);
        ib_share=(ImageButton)findViewById(R.id.ib_share);
        rl_map1=(RelativeLayout)findViewById(R.id.rl_map1);
        mv_map=(MapView)findViewById(R.id.mv_map);

        rl_map2=(RelativeLayout)findViewById(R.id.rl_map2);
        mv_map2=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map2);

        riv_icon=(RoundedImageView)findViewById(R.id.riv_icon);
        tv_date=(TextView)findViewById(R.id.tv_date);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_map_distance=(TextView)findViewById(R.id.tv_map_distance);
        tv_map_distance_des=(TextView)findViewById(R.id.tv_map_distance_des);
        tv_map_speed=(TextView)findViewById(R.id.tv_map_speed);
        tv_map_speed_des=(TextView)findViewById(R.id.tv_map_speed_des);
        tv_map_time=(TextView)findViewById(R.id.tv_map_time);
        tv_map_calorie=(TextView)findViewById(R.id.tv_map_calorie);
    }

    /**
     * Fills the summary views, shows a progress dialog and schedules the snapshot that drives
     * saving and upload. For Google Maps the track is drawn later in onMapReady, not during this
     * call.
     */
    private void initData() {
        setFont();
        handler=new Handler();

        initMap();
        isMetrics=SpUtil.getMertricSystem(getApplicationContext());

        // t is in seconds, so it is scaled to milliseconds for DateUtil.
        tv_date.setText(DateUtil.formatDate(t*1000));
        if (isMetrics){
            //公制
            tv_map_distance_des.setText(R.string.app_sport_distance_unit);
            tv_map_distance.setText(SportMathConvetUtil.parseDistance(distance));
            // Pace for OUTDOOR and WALKING: 1800 s over 5.0 km gives (int)360.0 = 360 seconds per
            // km, which parseSpeed formats. With zero distance the literal placeholder is shown
            // instead of dividing.
            if (sportType==1||sportType==4){
                //跑步和走路走速用速度：秒数/1km=1km用时
                tv_map_speed_des.setText(getString(R.string.app_speed_unit));
                String speed="0'00''";
                if (distance!=0){
                    speed = SportMathConvetUtil.parseSpeed((int)(secondCount / distance));
                }
                tv_map_speed.setText(speed);

            }else if (sportType!=6){
                //骑行及其他
                tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
                // Average speed for every type except 1, 4 and 6: 5400 s is 1.5 h, and 30 km / 1.5
                // h gives 20 km/h. Float division by zero does not throw, so a zero secondCount
                // yields Infinity, or NaN when distance is also 0.
                float secondH = secondCount / (60f * 60f);
                float kmSpeed = distance / secondH;
                tv_map_speed.setText(SportMathConvetUtil.parseDistance1(kmSpeed));
            }else {
                //爬山
                tv_map_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                // In metric the climbing view shows altitude as the raw integer with no
                // conversion.
                tv_map_speed.setText(altitude+"");
            }
        }else {
            //英制
            tv_map_distance_des.setText(R.string.app_sport_distance_unit2);
            // Only the displayed distance is converted here. The pace below still divides seconds
            // by kilometres and leaves the unit change to parseEnglishSpeed.
            float mileDistance=SportMathConvetUtil.parseKm2Mile(distance);
            tv_map_distance.setText(SportMathConvetUtil.parseDistance(mileDistance));
            if (sportType==1||sportType==4){
                tv_map_speed_des.setText(getString(R.string.app_speed_unit));
                //跑步和走路走速用速度：秒数/1km=1km用时
                String speed="0'00''";
                if (distance!=0){
                    // The seconds-per-km value (e.g. 360) goes through parseEnglishSpeed before
                    // formatting, so that method's input is always per kilometre.
                    speed = SportMathConvetUtil.parseSpeed(SportMathConvetUtil.parseEnglishSpeed((int)(secondCount / distance)));
                }
                tv_map_speed.setText(speed);
            }else if (sportType!=6){
                tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
                float secondH = secondCount / (60f * 60f);
                float kmSpeed = distance / secondH;
                // The speed is computed in km/h exactly as in metric and then converted, so 20
                // km/h is what parseKm2Mile receives.
                float mileSpeed = SportMathConvetUtil.parseKm2Mile(kmSpeed);//英里/时
                tv_map_speed.setText(SportMathConvetUtil.parseDistance1(mileSpeed));
            }else {
                tv_map_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                // altitude is multiplied by 100 before parseCm2Ft, and the float result is
                // truncated. For example, 250 becomes 25000 before conversion.
                int feet= (int) SportMathConvetUtil.parseCm2Ft((float) altitude*100);
                tv_map_speed.setText(feet+"");
            }
        }

        // Calories are truncated, not rounded, so 123.9 shows as 123.
        tv_map_calorie.setText(((int) calorie)+"");
        tv_map_time.setText(SportMathConvetUtil.getTime(secondCount));

        // A logged-in user from the application object supplies both name and photo. Otherwise the
        // guest info from UserManager supplies only the name. When either is missing, the views
        // keep their layout defaults.
        UserInfoResultBean uirb=((MyApplication)getApplication()).getUirb();
        if (uirb!=null){
            UserInfo userInfo=uirb.getUserinfo();
            if (userInfo!=null){
                tv_name.setText(userInfo.getName());
                ImageUtil.showImage(SportFinishActivity.this,userInfo.getProfilePhoto(),riv_icon);
            }

        }else {
            //游客模式
            VisitInfoResultBean visitInfoResultBean = UserManager.getInstance(this).getVirb();
            if (visitInfoResultBean != null){
                UserInfo userInfo = visitInfoResultBean.getVisitInfo();
                if (userInfo != null){
                    tv_name.setText(userInfo.getName());
                }

            }
        }

        showProgress("");
        // The snapshot waits 3 seconds so tiles and the polyline can render first. uploadSportData
        // runs only after the snapshot attempt, so saving and uploading happen only after it, and
        // the progress dialog shown above stays until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both snapshot methods call uploadSportData once their snapshot callback has run.
                // That is what eventually saves the record and closes the progress dialog.
                if (mapType==0){
                    mapScreenShot();
                }else {
                    mapScreenShot3();
                }
            }
        },3000);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    private void setFont() {
        // The same typeface from the TypeFaceUtil singleton is applied to the four numeric fields.
        tv_map_speed.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_map_time.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_map_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_map_distance.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initMap() {
        // One map container is shown and the other set to INVISIBLE, so the hidden one keeps its
        // layout space. The AMap branch configures and draws synchronously. The Google branch
        // draws only when getMapAsync delivers the map.
        if (mapType==0){
            rl_map1.setVisibility(View.VISIBLE);
            rl_map2.setVisibility(View.INVISIBLE);
            aMap = mv_map.getMap();
            // Map labels follow PhoneSystemUtil.isChinese; any other result falls back to English.
            if (PhoneSystemUtil.isChinese(getApplicationContext())){
                aMap.setMapLanguage("zh_cn");
            }else {
                aMap.setMapLanguage("en");
            }
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            drawPath();

        }else {
            rl_map1.setVisibility(View.INVISIBLE);
            rl_map2.setVisibility(View.VISIBLE);
            mv_map2.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    Logger.i(tag,"google map ready");
                    gMap = googleMap;
                    com.google.android.gms.maps.UiSettings uiSettings = gMap.getUiSettings();
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setCompassEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    uiSettings.setRotateGesturesEnabled(false);
                    drawPath2();
                }
            });
        }

    }

    /**
     * 画轨迹图（高德地图）
     */
    private void drawPath() {
        // Smooths the track with PathSmoothTool at intensity 3 and draws only the smoothed list.
        // The camera fits those points, then a polyline of width 10 is added, plus a start marker
        // on the first point and an end marker on the last. A one-point result puts both markers
        // on the same spot. The upload and share paths use the raw latLngs.
        if (latLngs!=null&&latLngs.size()>0){
            PathSmoothTool pathSmoothTool = new PathSmoothTool();
            pathSmoothTool.setIntensity(3);
            List<com.amap.api.maps.model.LatLng>latLngs1=pathSmoothTool.pathOptimize(latLngs);
            if (latLngs1!=null&&latLngs1.size()>0) {
                // The width and height arguments (690 by 320 px, padding 0) fit the bounds into
                // that size instead of the view's measured size. This form can be used before the
                // map has been laid out.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(latLngs1),690, 320, 0));
                aMap.addPolyline((new PolylineOptions()).addAll(latLngs1)
                        .width(10).color(Color.parseColor("#4fe0c7")));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLngs1.get(0));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.movement_icon_begin_1)));
                markerOptions.setFlat(true);
                aMap.addMarker(markerOptions);
                MarkerOptions markerOptions1 = new MarkerOptions();
                markerOptions1.position(latLngs1.get(latLngs1.size() -1));
                markerOptions1.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.movement_icon_over_1)));
                markerOptions1.setFlat(true);
                aMap.addMarker(markerOptions1);
            }

        }
    }

    /**
     * 画轨迹图（google地图）
     */
    private void drawPath2() {

        // Unlike drawPath, this draws gLatLngs directly without smoothing. It is called only from
        // onMapReady, so gMap is set here. It uses the same camera size, line width and marker
        // placement.
        if (gLatLngs!=null&&gLatLngs.size()>0){
            gMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(getBounds2(gLatLngs),
                    690,320,0));
            gMap.addPolyline((new com.google.android.gms.maps.model.PolylineOptions()).addAll(gLatLngs)
                    .width(10).color(Color.parseColor("#4fe0c7")));
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.position(gLatLngs.get(0));
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.movement_icon_begin_1)));
            markerOptions.flat(true);
            gMap.addMarker(markerOptions);
            com.google.android.gms.maps.model.MarkerOptions markerOptions1 = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions1.position(gLatLngs.get(gLatLngs.size() -1));
            markerOptions1.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.movement_icon_over_1)));
            markerOptions1.flat(true);
            gMap.addMarker(markerOptions1);
        }
    }

    /**
     * 获取地图截屏（高德）
     */
    private void mapScreenShot() {

        if (this.aMap == null) {
            return;
        }
        // All the work is in the one-argument callback; the status overload is left empty. Every
        // outcome (written, exception, null bitmap) ends in uploadSportData, so the record is
        // saved even without a picture.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap1) {
                if (null != bitmap1) {
                    try {
                        //保存截屏文件
                        String fileDir=Environment.getExternalStorageDirectory().getPath()+"/WoFit/map/";
                        fileName=fileDir+System.currentTimeMillis()+".png";
                        File dir=new File(fileDir);
                        File file=new File(fileName);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (file.exists()){
                            file.delete();
                        }
                        file.createNewFile();
                        //处理bitmap
                        int screenWidth = ScreenUtil.getScreenWidth(SportFinishActivity.this);
                        // Center-crops to the screen width by 0.508 of it. For example, a screen
                        // 1080 px wide gives 1080 by 548 (548.64 truncated).
                        Bitmap bitmap2 = BitmapUtil.resizeBitmapByCenterCrop(bitmap1, screenWidth, (int)(screenWidth * 0.508f));
                        if (bitmap2!=null){
                            FileOutputStream fos = new FileOutputStream(fileName);
                            // mapShot is set only when compress returns true. fileName was already
                            // assigned above either way.
                            if (bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                mapShot = bitmap2;
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Exceptions from creating or writing the file end here with a toast, and
                        // they do not stop the upload call below.
                        showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                    }
                }else {
                    showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                }
                uploadSportData();

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {

            }
        });
    }

    /**
     * 获取地图截屏（google）
     */
    private void mapScreenShot3() {
        // gMap is assigned only in onMapReady. Before that, the record is saved without a picture.
        if (this.gMap == null) {
            uploadSportData();
            return;
        }
        gMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap1) {
                // Same steps as mapScreenShot: same directory, the 0.508 crop and the same mapShot
                // rule. uploadSportData follows every branch.
                if (null != bitmap1) {
                    try {
                        //保存截屏文件
                        String fileDir=Environment.getExternalStorageDirectory().getPath()+"/WoFit/map/";
                        fileName=fileDir+System.currentTimeMillis()+".png";
                        File dir=new File(fileDir);
                        File file=new File(fileName);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (file.exists()){
                            file.delete();
                        }
                        file.createNewFile();
                        //处理bitmap
                        int screenWidth = ScreenUtil.getScreenWidth(SportFinishActivity.this);
                        Bitmap bitmap2 = BitmapUtil.resizeBitmapByCenterCrop(bitmap1, screenWidth, (int)(screenWidth * 0.508f));
                        if (bitmap2!=null){
                            FileOutputStream fos = new FileOutputStream(fileName);
                            if (bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                mapShot = bitmap2;
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                    }
                }else {
                    showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                }
                uploadSportData();
            }
        });
    }

    /**
     * 高德地图截屏分享
     */
    private void mapScreenShot2() {
        if (this.aMap == null) {
            return;
        }
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap1) {
                // Runs from the share button. Each outcome dismisses any progress dialog and still
                // starts SportShareTypeActivity, with shareFileName holding whatever path it last
                // received.
                dismissProgress();
                if (null != bitmap1) {
                    try {
                        //保存截屏文件
                        String fileDir=Environment.getExternalStorageDirectory().getPath()+"/WoFit/map/";
                        shareFileName=fileDir+System.currentTimeMillis()+".png";
                        File dir=new File(fileDir);
                        File file=new File(shareFileName);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (file.exists()){
                            file.delete();
                        }
                        file.createNewFile();
                        //处理bitmap
                        int screenWidth = ScreenUtil.getScreenWidth(SportFinishActivity.this);
                        // Taller crop than the saved snapshot: 0.695 of the width, so 1080 px
                        // gives 1080 by 750 (750.6 truncated).
                        Bitmap bitmap2 = BitmapUtil.resizeBitmapByCenterCrop(bitmap1, screenWidth, (int)(screenWidth * 0.695f));
                        if (bitmap2!=null){
                            FileOutputStream fos = new FileOutputStream(shareFileName);
                            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                    }
                }else {
                    showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                }
                // Must run before the Intent is built, because the points extra is read from the
                // field it fills. The raw latLngs are projected with the map's current projection.
                getLocation();
                Intent intent=new Intent();
                intent.setClass(SportFinishActivity.this,SportShareTypeActivity.class);
                intent.putExtra("type",sportType);
                intent.putExtra("mapShot",shareFileName);
                // The start time is formatted from t in milliseconds. Distance, calorie and
                // altitude go out in their raw units whatever isMetrics says.
                intent.putExtra("startTime",DateUtil.toTime(t*1000));
                intent.putExtra("distance",distance);
                intent.putExtra("secondCount",secondCount);
                intent.putExtra("calorie",calorie);
                intent.putExtra("altitude",altitude);
                Bundle bundle=new Bundle();
                bundle.putParcelableArrayList("points",points);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {

            }
        });
    }

    /**
     * google 地图截屏分享
     */
    private void mapScreenShot4() {
        if (this.gMap == null) {
            return;
        }
        // Google counterpart of mapScreenShot2. While gMap is still null (map not ready), pressing
        // share does nothing.
        gMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap1) {
                dismissProgress();
                if (null != bitmap1) {
                    try {
                        //保存截屏文件
                        String fileDir=Environment.getExternalStorageDirectory().getPath()+"/WoFit/map/";
                        shareFileName=fileDir+System.currentTimeMillis()+".png";
                        File dir=new File(fileDir);
                        File file=new File(shareFileName);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (file.exists()){
                            file.delete();
                        }
                        file.createNewFile();
                        //处理bitmap
                        int screenWidth = ScreenUtil.getScreenWidth(SportFinishActivity.this);
                        Bitmap bitmap2 = BitmapUtil.resizeBitmapByCenterCrop(bitmap1, screenWidth, (int)(screenWidth * 0.695f));
                        if (bitmap2!=null){
                            FileOutputStream fos = new FileOutputStream(shareFileName);
                            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                    }
                }else {
                    showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                }
                // Projects gLatLngs with gMap's projection to fill points before the Intent is
                // built.
                getLocation2();
                Intent intent=new Intent();
                intent.setClass(SportFinishActivity.this,SportShareTypeActivity.class);
                intent.putExtra("type",sportType);
                intent.putExtra("mapShot",shareFileName);
                intent.putExtra("startTime",DateUtil.toTime(t*1000));
                intent.putExtra("distance",distance);
                intent.putExtra("secondCount",secondCount);
                intent.putExtra("calorie",calorie);
                intent.putExtra("altitude",altitude);
                Bundle bundle=new Bundle();
                bundle.putParcelableArrayList("points",points);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private LatLngBounds getBounds(List<com.amap.api.maps.model.LatLng> pointList) {
        // Builds bounds enclosing every point in the list. drawPath calls it only with a non-empty
        // list.
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (pointList == null) {
            return b.build();
        }
        for (int i = 0; i < pointList.size(); i++) {
            b.include(pointList.get(i));
        }
        return b.build();
    }

    private com.google.android.gms.maps.model.LatLngBounds getBounds2(List<com.google.android.gms.maps.model.LatLng>pointList){
        // Same as getBounds for Google Maps types; drawPath2 calls it only with a non-empty
        // gLatLngs.
        com.google.android.gms.maps.model.LatLngBounds.Builder b = com.google.android.gms.maps.model.LatLngBounds.builder();
        if (pointList == null) {
            return b.build();
        }
        for (int i = 0; i < pointList.size(); i++) {
            b.include(pointList.get(i));
        }
        return b.build();
    }
    private void getLocation() {
        // Replaces points with a new list on each call, converting each latLngs entry to pixel
        // coordinates of the AMap view. A null or empty track yields an empty list, not null.
        points=new ArrayList<>();
        Projection projection=aMap.getProjection();
        if (latLngs!=null&&latLngs.size()>0){
            for (int i = 0; i <latLngs.size() ; i++) {
                Point point = projection.toScreenLocation(latLngs.get(i));
                points.add(point);
            }
        }
    }
    private void getLocation2() {
        // Same as getLocation, using gMap's projection and gLatLngs.
        points=new ArrayList<>();
        com.google.android.gms.maps.Projection projection=gMap.getProjection();
        if (gLatLngs!=null&&gLatLngs.size()>0){
            for (int i = 0; i <gLatLngs.size() ; i++) {
                Point point = projection.toScreenLocation(gLatLngs.get(i));
                points.add(point);
            }
        }
    }
    @Override
    protected void onResume() {
        // The AMap MapView needs its host's lifecycle events forwarded. The Google map fragment
        // gets them through the fragment manager, so only mv_map is forwarded here and in the
        // methods below.
        super.onResume();
        mv_map.onResume();

    }
    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv_map.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Passes outState to mv_map so its state is stored with the activity's.
        mv_map.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Back just finishes. Share picks the AMap or Google snapshot by mapType, in the same way
        // as the automatic snapshot.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                if (mapType==0){
                    mapScreenShot2();
                }else {
                    mapScreenShot4();
                }
                break;
        }
    }

    /**
     * 上传运动数据
     */
    private void uploadSportData() {

        //运动数据
        SportInfoBean sportInfoBean=new SportInfoBean();
        // Maps sportType to the server string. Values other than 0, 1, 4, 6 and 7 leave the type
        // unset.
        if (sportType==0){
            //骑行
            sportInfoBean.setSportType("RIDE");
        }else if (sportType==1){
            sportInfoBean.setSportType("OUTDOOR");
        }else if (sportType==4){
            sportInfoBean.setSportType("WALKING");
        }else if (sportType==6){
            sportInfoBean.setSportType("CLIMB");
        }else if (sportType==7){
            sportInfoBean.setSportType("HIKING");
        }

        // The date string comes from the start time in milliseconds, while setT receives t still
        // in seconds.
        sportInfoBean.setDatestr(DateUtil.toDate(t*1000));
        sportInfoBean.setT(t);
        sportInfoBean.setLength(distance);
        sportInfoBean.setDuration(secondCount);
        sportInfoBean.setSteps(stepCount);
        // Truncated seconds per km: 1800 s over 5.0 km gives 360. Zero distance stores 0 instead
        // of dividing.
        int speed=distance!=0?(int)(secondCount/distance):0;//秒/km
        sportInfoBean.setSpeed(speed);
        sportInfoBean.setEnergy(calorie);
        sportInfoBean.setAvgHB(avgHb);
        // Each optional array or string below is set only when non-null, leaving the bean's own
        // default otherwise.
        if (rates!=null){
            sportInfoBean.setArrHB(rates);
        }
        sportInfoBean.setRateArrayType(rateArrayType);
        sportInfoBean.setMapType(mapType);
        if (steps!=null){
            sportInfoBean.setArrSteps(steps);
        }
        if (distances!=null){
            sportInfoBean.setArrLen(distances);
        }
        if (calories!=null){
            sportInfoBean.setArrCal(calories);
        }
        if (this.stepsPreKm!=null){
            sportInfoBean.setStepsPerKm(stepsPreKm);
        }
        if (stepsPreMi!=null){
            sportInfoBean.setStepsPerMi(stepsPreMi);
        }
        if (secondsPreKm!=null){
            sportInfoBean.setSecondsPerKm(secondsPreKm);
        }
        if (secondsPreMi!=null){
            sportInfoBean.setSecondsPerMi(secondsPreMi);
        }
        if (altitudePreKm!=null){
            sportInfoBean.setAltitudePerKm(altitudePreKm);
        }
        if (altitudePreMi!=null){
            sportInfoBean.setAltitudePerMi(altitudePreMi);
        }
        if (city!=null){
            sportInfoBean.setCity(city);
        }
        sportInfoBean.setWeatherTemp(temp);
        if (weatherType!=0){
            sportInfoBean.setWeatherType(weatherType);
        }
        if (weatherCode!=null){
            sportInfoBean.setWeatherCode(weatherCode);
        }
        if (weatherStr!=null){
            sportInfoBean.setWeatherStr(weatherStr);
        }
        // Flattens the raw track for the current mapType into longitude, latitude pairs. For
        // example, two points become [lon0, lat0, lon1, lat1].
        if (mapType==0){

            if (latLngs!=null&&latLngs.size()>0){
                double pathData[]=new double[latLngs.size()*2];
                for (int i = 0; i <latLngs.size() ; i++) {
                    pathData[2*i]=latLngs.get(i).longitude;
                    pathData[2*i+1]=latLngs.get(i).latitude;
                }
                sportInfoBean.setPath(pathData);
            }

        }else {
            if (gLatLngs!=null&&gLatLngs.size()>0){
                double pathData[]=new double[gLatLngs.size()*2];
                for (int i = 0; i <gLatLngs.size() ; i++) {
                    pathData[2*i]=gLatLngs.get(i).longitude;
                    pathData[2*i+1]=gLatLngs.get(i).latitude;
                }
                sportInfoBean.setPath(pathData);
            }
        }

        // The local record gets the snapshot file path, which is empty when no snapshot was
        // written.
        sportInfoBean.setPicture(fileName);
        sportInfoBean.setExtension("jpg");
        sportInfoBean.setUploadFlag(0);
        //保存运动数据
        saveSportData(sportInfoBean);
        // Cumulative distance badges are checked only for types 0 and 1. The weekly check below
        // runs for every type.
        if (sportType==0){
            queryRideDistance();
        }else if (sportType==1){
            queryRunDistance();
        }

        // The start time is passed in milliseconds, which queryWeekExercise expects.
        queryWeekExercise(t * 1000);
        UserInfoResultBean userInfoResultBean=((MyApplication)getApplication()).getUirb();
        // Only a logged-in user uploads; a guest just has the progress dialog closed. Each upload
        // callback also dismisses it, so the dialog closes on success, failure or network error.
        if (userInfoResultBean!=null){
            if (mapShot!=null){
                // The Base64 of the cropped bitmap replaces the local path only in the uploaded
                // bean.
                sportInfoBean.setPicture(BitmapUtil.bitmap2Base64(mapShot));
            }else {
                sportInfoBean.setPicture("");
            }
            UploadSportBean uploadSportBean=new UploadSportBean();
            uploadSportBean.setSessionID(userInfoResultBean.getSessionID());
            uploadSportBean.setUserID(userInfoResultBean.getUserID());
            uploadSportBean.setData(sportInfoBean);
            FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadSportData(uploadSportBean, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    Logger.i(tag,"uploadSportResponse="+response);
                    dismissProgress();
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i(tag,"uploadSportResponseFail"+errorMsg);
                    dismissProgress();
                }

                @Override
                public void onNetWorkError() {
                    dismissProgress();
                }
            });
        }else {
            dismissProgress();
        }
    }

    /**
     * 每周运动天数超过3天
     * @param currentTime 毫秒
     */
    private void queryWeekExercise(long currentTime) {
        // The window runs from DateUtil.getWeekFirstDay for 7*24*3600*1000 = 604,800,000 ms. That
        // product still fits in int, so it does not overflow before it is added to the long.
        long firstDay=DateUtil.getWeekFirstDay(DateUtil.toDate(currentTime));
        long lastDay=firstDay+7*24*3600*1000;
        if (badgeDao==null){
            badgeDao=new BadgeDao(this);
        }
        if (sdd==null){
            sdd=new SportDataDao(this);
        }
        List<Badge> badgeList=badgeDao.query(7,firstDay,lastDay);
        // Badge 7 is awarded at most once per window. It is awarded only when none is stored
        // between firstDay and lastDay and queryDay returns more than 3 entries, i.e. at least 4.
        if (badgeList!=null&&badgeList.size()>0){

        }else {
            //查询该周运动天数
            List<String> dayList=sdd.queryDay(firstDay,lastDay);
            if (dayList!=null&&dayList.size()>3){
                Badge badge=new Badge();
                badge.setBadgeID(7);
                badge.setDatestr(DateUtil.toDate(currentTime));
                badge.setT(currentTime);
                saveBadge(badge);
            }

        }
    }

    /**
     * 跑步距离累计达到100
     */
    private void queryRunDistance() {
        // Uses badge 8 and kilometres when metric, badge 13 and miles otherwise. Without an
        // earlier badge, the all-time total is checked; with one, only the distance after its
        // time. For example, 60 since the last badge awards nothing, and 100 or more awards one
        // dated at this workout's start.
        if (badgeDao==null){
            badgeDao=new BadgeDao(this);
        }
        if (sdd==null){
            sdd=new SportDataDao(this);
        }
        if (isMetrics){
            List<Badge> badgeList=badgeDao.query(8);
            if (badgeList!=null&&badgeList.size()>0){
                // The latest stored badge's time starts the next count, so each further 100 earns
                // the badge again. Badge times are stored in milliseconds, sport times in seconds.
                long timestamp=badgeList.get(badgeList.size()-1).getT();
                float runDistance=sdd.queryRunDistance(timestamp/1000);
                if (runDistance>=100){
                    Badge badge=new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }else {
                //查询跑步总距离
                 float runDistance=sdd.queryRunDistance();
                 if (runDistance>=100){
                     Badge badge=new Badge();
                     badge.setBadgeID(8);
                     badge.setDatestr(DateUtil.toDate(t*1000));
                     badge.setT(t*1000);
                     saveBadge(badge);
                 }
            }

        }else {
            List<Badge> badgeList=badgeDao.query(13);
            if (badgeList!=null&&badgeList.size()>0){
                long timestamp=badgeList.get(badgeList.size()-1).getT();
                float runDistance=sdd.queryRunDistance(timestamp/1000);
                // The kilometre total from the DAO goes through parseKm2Mile before the 100 check,
                // so the imperial threshold is in the converted unit.
                float runDistanceM=SportMathConvetUtil.parseKm2Mile(runDistance);
                if (runDistanceM>=100){
                    Badge badge=new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }else {
                //查询跑步总距离
                float runDistance=sdd.queryRunDistance();
                float runDistanceM=SportMathConvetUtil.parseKm2Mile(runDistance);
                if (runDistanceM>=100){
                    Badge badge=new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }
        }
    }

    /**
     * 骑行距离累计达到100
     */
    private void queryRideDistance() {
        // Same scheme as queryRunDistance with ride totals: badge 9 for metric, badge 14 for
        // imperial, reset from the last-listed badge's time.
        if (badgeDao==null){
            badgeDao=new BadgeDao(this);
        }
        if (sdd==null){
            sdd=new SportDataDao(this);
        }

        if (isMetrics){
            List<Badge> badgeList=badgeDao.query(9);
            if (badgeList!=null&&badgeList.size()>0){
                long timestamp=badgeList.get(badgeList.size()-1).getT();
                float runDistance=sdd.queryRideDistance(timestamp/1000);
                if (runDistance>=100){
                    Badge badge=new Badge();
                    badge.setBadgeID(9);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }else {
                //查询总距离
                float rideDistance=sdd.queryRideDistance();
                if (rideDistance>=100){
                    Badge badge=new Badge();
                    badge.setBadgeID(9);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }

        }else {
            List<Badge> badgeList=badgeDao.query(14);
            if (badgeList!=null&&badgeList.size()>0){
                long timestamp=badgeList.get(badgeList.size()-1).getT();
                float runDistance=sdd.queryRideDistance(timestamp/1000);
                float rideDistanceM=SportMathConvetUtil.parseKm2Mile(runDistance);
                if (rideDistanceM>=100){
                    Badge badge=new Badge();
                    badge.setBadgeID(14);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }else {
                //查询总距离
                float runDistance=sdd.queryRideDistance();
                float rideDistanceM=SportMathConvetUtil.parseKm2Mile(runDistance);
                if (rideDistanceM>=100){
                    Badge badge=new Badge();
                    badge.setBadgeID(14);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }
        }
    }


    private void saveBadge(final Badge badge) {
        // Stores the badge locally, uploads it, then shows a dialog. The share callback keeps the
        // bitmap in a field before any permission request, because that field is all
        // onRequestPermissionsResult can reach.
        if (badgeDao==null){
            badgeDao=new BadgeDao(this);
        }
        badgeDao.insert(badge);
        uploadBadge(badge);
        BadgeInfoDialog dialog=new BadgeInfoDialog(SportFinishActivity.this, badge, new BadgeInfoDialog.BadgeListener() {
            @Override
            public void onShare(Bitmap bitmap) {
                if (bitmap!=null){
                    SportFinishActivity.this.bitmap=bitmap;
                    // With storage access the image is written and shared at once. Otherwise
                    // permission is requested with code 2, and the flow continues in
                    // onRequestPermissionsResult.
                    if (PermissionUtils.isStorageEnabled2(SportFinishActivity.this)){
                        screenShoot(bitmap);
                    }else {
                        requestStoragePermission();
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 from requestStoragePermission is handled. Only the first result,
        // write access, decides; an empty result array, as when the request is interrupted, counts
        // as denied.
        switch (requestCode){
            //申请存储访问权限返回结果
            case 2:
                if (grantResults.length>0){
                    if (grantResults[0]== PermissionChecker.PERMISSION_GRANTED){
                        if (bitmap!=null){
                            screenShoot(bitmap);
                        }
                    }else {
                        showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                    }
                }else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }

                break;
        }
    }

    private void requestStoragePermission() {
        // Request code 2 must match the case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 2);
    }

    private void screenShoot(Bitmap bitmap) {
        boolean result=false;
        // This local fileName shadows the field, so the map snapshot path used by the record stays
        // untouched. Sharing starts only if compress returns true.
        String fileName="";
        String fileDir= Environment.getExternalStorageDirectory().getPath()+"/WoFit/share/";
        fileName=fileDir+System.currentTimeMillis()+".png";
        File dir=new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file=new File(fileName);
        if (file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(fileName);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                result=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (result){
            Intent shareIntent=new Intent();
            Uri uri;
            // From Android N on, a file URI passed to another app throws FileUriExposedException.
            // A FileProvider content URI with a read grant is used there, and older versions use
            // the plain file URI.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                uri= FileProvider.getUriForFile(this,getString(R.string.app_file_provider),file);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                uri=Uri.fromFile(file);
            }
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent,getString(R.string.app_share_to)));
        }else {
            showInfoToast(getString(R.string.app_screen_fail));
        }

    }

    private void uploadBadge(Badge badge) {
        // Only a logged-in user uploads. A copy is sent whose time is turned from milliseconds
        // into seconds (90000 becomes 90), so the stored badge keeps its millisecond time. Results
        // are only logged.
        UserInfoResultBean userInfoResultBean=((MyApplication)getApplication()).getUirb();
        if (userInfoResultBean!=null){
            BadgeRequestBean badgeRequestBean=new BadgeRequestBean();
            badgeRequestBean.setSessionID(userInfoResultBean.getSessionID());
            badgeRequestBean.setUserID(userInfoResultBean.getUserID());
            List<Badge> badgeList=new ArrayList<>();
            Badge badge1=new Badge();
            badge1.setBadgeID(badge.getBadgeID());
            badge1.setDatestr(badge.getDatestr());
            long time=badge.getT()/1000;
            badge1.setT(time);
            badgeList.add(badge1);
            badgeRequestBean.setData(badgeList);

            FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadBadgeInfo(badgeRequestBean, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    Logger.i(tag,"upload badge success "+response);
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i(tag,"upload badge fail ");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    private void saveSportData(SportInfoBean sportInfoBean) {
        // Creates the DAO on first use, since the badge checks may or may not have created it
        // already.
        if (sdd==null){
            sdd=new SportDataDao(this);
        }
        sdd.save(sportInfoBean);
    }
}
