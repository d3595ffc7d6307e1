/*
 * Builds a share screen for a finished sport session with three cards (map snapshot, drawn trail
 * and user photo), fills them all from the same intent extras, then captures the visible card as a
 * PNG and hands it to the system share sheet. onCreate reads the extras into fields, binds the
 * views, fills every card's text in units chosen by a stored metric setting, and only then
 * registers listeners. Adding a background to the trail or photo card goes through a dialog,
 * runtime permission requests and a camera or gallery activity. Request codes tie each permission
 * answer and activity result back to the right card. The picture and delete-button flags are
 * shared by the click handler, the result handler and the screenshot routine, which hides overlay
 * controls while capturing and restores them afterward.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircularCoverView;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.RoundRectangeImageView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TrailPathView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Handles clicks for the back, share, add, delete and picture views itself; tab switching goes
 * through a separate radio-group listener registered in addListener.
 */
public class SportShareTypeActivity extends BaseActivity implements View.OnClickListener {

    private final String tag ="SportShareTypeActivity";

    private ImageButton ib_back,ib_share;
    private RadioGroup rg_share_type;
    private RadioButton rb_map,rb_trail,rb_photo;
    private FrameLayout fl_content;
    private RelativeLayout rl_map,rl_trail,rl_photo;
    private ImageView iv_map;
    private RoundRectangeImageView iv_trail;
    private TrailPathView tpv_trail;
    private RoundRectangeImageView iv_photo;
    private TextView tv_map_date,tv_map_distance,tv_map_distance_unit,tv_map_name,tv_map_speed,tv_map_speed_des,tv_map_time,tv_map_calorie;
    private RoundedImageView riv_map_icon;
    private TextView tv_trail_distance,tv_trail_distance_unit,tv_trail_name,tv_trail_speed,tv_trail_speed_des,tv_trail_time,tv_trail_calorie;
    private RoundedImageView riv_trail_icon;
    private TextView tv_photo_distance,tv_photo_distance_unit,tv_photo_name,tv_photo_speed,tv_photo_speed_des,tv_photo_time,tv_photo_calorie;
    private RoundedImageView riv_photo_icon;
    private RelativeLayout rl_trail_add,rl_trail_del,rl_photo_add,rl_photo_del;
    /**
     * Read once in initData; true shows metric labels and values, false runs distance, speed and
     * altitude through the imperial converters.
     */
    private boolean isMetrics;
    private CircularCoverView ccv_outdoor;

    /**
     * Only handed to the camera as its output target; results are read back through the file field
     * instead.
     */
    private Uri photoShareUri;//用于保存拍照图片的Uri
    /**
     * Holds 1 for the trail card or 3 for the photo card, defaulting to 1; the code-7 permission
     * result passes it straight to takePhoto, so it must be set before each storage request made
     * on the way to a capture.
     */
    private int storageRequestSlot = 1;//储存权限授予后继续拍照的请求码
    /**
     * Camera output file set by takePhoto; result codes 1 and 3 decode from it, and if it is null
     * when a result arrives nothing is shown.
     */
    private File file;

    /**
     * Sport kind from the intent, default 1; 1 and 4 show pace, 6 shows altitude, and any other
     * value shows average speed.
     */
    private int type;
    /**
     * Path of the map snapshot from the mapShot extra, loaded into the map card as a file URI.
     */
    private String fileName;
    /**
     * Trail points handed to tpv_trail; stays null when the intent has no extras bundle.
     */
    private ArrayList<Point> points;
    private String startTime;
    /**
     * Distance as received; metric display uses it directly, imperial display converts it, and
     * pace and speed divide by it only when it is nonzero.
     */
    private float distance;
    /**
     * Elapsed seconds; feeds the duration text and the pace and speed calculations.
     */
    private int secondCount;
    private float calorie;
    /**
     * Shown only for type 6, and scaled by 100 before the imperial conversion.
     */
    private int altitude;

    /**
     * Each dialog is built on first use and reused on later taps.
     */
    private PhotoShellDialog trailDialog,photoDialog;//选图对话框

    /**
     * The two picture flags record whether a chosen image fills the card; the two delete flags
     * track whether its delete button is showing, toggled by tapping the image. screenShoot reads
     * all four to decide what to hide and later restore.
     */
    private boolean trailPicShow = false,photoPicShow = false,traiDeleteShow=false,photoDeleteShow=false;//是否显示图片，是否显示删除按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_share_type);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The order matters: getData fills the fields initData reads, initView binds the views
        // setFont and initData write to, and addListener comes last so the initial tab check does
        // not go through the listener.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Missing extras fall back to defaults: type 1, zero distance, time, calorie and altitude, and
     * null strings.
     */
    private void getData(){
        Intent intent = getIntent();
        if(intent!=null){
            type = intent.getIntExtra("type",1);
            fileName = intent.getStringExtra("mapShot");
            startTime = intent.getStringExtra("startTime");
            distance = intent.getFloatExtra("distance",0.0f);
            secondCount = intent.getIntExtra("secondCount",0);
            calorie = intent.getFloatExtra("calorie",0.0f);
            altitude = intent.getIntExtra("altitude",0);
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                // Points come from the extras bundle as a parcelable list; without a bundle the
                // field stays null.
                points = bundle.getParcelableArrayList("points");
            }
        }
    }

    private void initView(){
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rg_share_type = findViewById(R.id.rg_share_type);
        rb_map = findViewById(R.id.rb_map);
        rb_trail = findViewById(R.id.rb_trail);
        rb_photo = findViewById(R.id.rb_photo);
        fl_content = findViewById(R.id.fl_content);
        rl_map = findViewById(R.id.rl_map);
        iv_map = findViewById(R.id.iv_map);
        tv_map_date = findViewById(R.id.tv_map_date);
        tv_map_distance = findViewById(R.id.tv_map_distance);
        tv_map_distance_unit = findViewById(R.id.tv_map_distance_unit);
        riv_map_icon = findViewById(R.id.riv_map_icon);
        tv_map_name = findViewById(R.id.tv_map_name);
        tv_map_speed = findViewById(R.id.tv_map_speed);
        tv_map_speed_des = findViewById(R.id.tv_map_speed_des);
        tv_map_time = findViewById(R.id.tv_map_time);
        tv_map_calorie = findViewById(R.id.tv_map_calorie);
        rl_trail = findViewById(R.id.rl_trail);
        iv_trail = findViewById(R.id.iv_trail);
        tpv_trail = findViewById(R.id.tpv_trail);
        rl_trail_add = findViewById(R.id.rl_trail_add);
        rl_trail_del = findViewById(R.id.rl_trail_del);
        tv_trail_distance = findViewById(R.id.tv_trail_distance);
        tv_trail_distance_unit = findViewById(R.id.tv_trail_distance_unit);
        riv_trail_icon = findViewById(R.id.riv_trail_icon);
        tv_trail_name = findViewById(R.id.tv_trail_name);
        tv_trail_speed = findViewById(R.id.tv_trail_speed);
        tv_trail_speed_des = findViewById(R.id.tv_trail_speed_des);
        tv_trail_time = findViewById(R.id.tv_trail_time);
        tv_trail_calorie = findViewById(R.id.tv_trail_calorie);
        rl_photo = findViewById(R.id.rl_photo);
        iv_photo = findViewById(R.id.iv_photo);
        rl_photo_add = findViewById(R.id.rl_photo_add);
        rl_photo_del = findViewById(R.id.rl_photo_del);
        tv_photo_distance = findViewById(R.id.tv_photo_distance);
        tv_photo_distance_unit = findViewById(R.id.tv_photo_distance_unit);
        riv_photo_icon = findViewById(R.id.riv_photo_icon);
        tv_photo_name = findViewById(R.id.tv_photo_name);
        tv_photo_speed = findViewById(R.id.tv_photo_speed);
        tv_photo_speed_des = findViewById(R.id.tv_photo_speed_des);
        tv_photo_time = findViewById(R.id.tv_photo_time);
        tv_photo_calorie = findViewById(R.id.tv_photo_calorie);
        ccv_outdoor = findViewById(R.id.ccv_outdoor);
    }

    /**
     * Fills all three cards with the same values, so switching tabs only changes which card is
     * visible; unit labels, distance and the speed slot depend on isMetrics and type.
     */
    private void initData(){
        setFont();
        isMetrics = SpUtil.getMertricSystem(this);
        // No change listener is registered yet, so show(0) is called directly to colour the tabs
        // and show the map card.
        rg_share_type.check(R.id.rb_map);
        show(0);

        // A logged-in user gets name and avatar on every card; otherwise a visitor record supplies
        // only the name, and the avatars keep their layout default.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                tv_map_name.setText(userinfo.getName());
                tv_trail_name.setText(userinfo.getName());
                tv_photo_name.setText(userinfo.getName());
                ImageUtil.showImage(this, userinfo.getProfilePhoto(), riv_map_icon);
                ImageUtil.showImage(this, userinfo.getProfilePhoto(), riv_trail_icon);
                ImageUtil.showImage(this, userinfo.getProfilePhoto(), riv_photo_icon);
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    tv_map_name.setText(visitInfo.getName());
                    tv_trail_name.setText(visitInfo.getName());
                    tv_photo_name.setText(visitInfo.getName());
                }
            }
        }

        // Only logs; the points are passed on below whether null, empty or filled.
        if(points!=null && points.size() > 0){
            Logger.i(tag,"point is not null");
        }else{
            Logger.i(tag,"point is null");
        }
        tpv_trail.setPoints(points);
        // Both picture cards start with the add button shown and the delete button hidden,
        // matching the false flags.
        rl_trail_add.setVisibility(View.VISIBLE);
        rl_trail_del.setVisibility(View.INVISIBLE);
        rl_photo_add.setVisibility(View.VISIBLE);
        rl_photo_del.setVisibility(View.INVISIBLE);

        if(isMetrics) {
            tv_map_distance_unit.setText(R.string.app_sport_distance_unit);
            tv_trail_distance_unit.setText(R.string.app_sport_distance_unit);
            tv_photo_distance_unit.setText(R.string.app_sport_distance_unit);
            // One formatted string is reused for all three cards.
            String distance1 = SportMathConvetUtil.parseDistance(distance);
            tv_map_distance.setText(distance1);
            tv_trail_distance.setText(distance1);
            tv_photo_distance.setText(distance1);
            // Case order does not affect matching: type 6 reaches its own case even though it is
            // written after default.
            switch (type){
                case 1:
                case 4:
                    tv_map_speed_des.setText(getString(R.string.app_speed_unit));
                    tv_trail_speed_des.setText(getString(R.string.app_speed_unit));
                    tv_photo_speed_des.setText(getString(R.string.app_speed_unit));
                    // Pace is seconds per distance unit, e.g. 1800 s over 5.0 gives 360 passed to
                    // parseSpeed; a zero distance skips the division and shows 0'00''.
                    if (distance != 0f) {
                        int second = (int) (secondCount / distance);
                        distance1 = SportMathConvetUtil.parseSpeed(second);
                    } else {
                        distance1 = "0'00''";
                    }
                    tv_map_speed.setText(distance1);
                    tv_trail_speed.setText(distance1);
                    tv_photo_speed.setText(distance1);
                    break;
                default:
                    tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
                    tv_trail_speed_des.setText(getString(R.string.app_avg_ride_speed));
                    tv_photo_speed_des.setText(getString(R.string.app_avg_ride_speed));
                    if (distance != 0f) {
                        // Hourly speed: e.g. 10.0 over 1800 s is 10 / 0.5 = 20.0, formatted by
                        // parseDistance1; a zero distance shows 0.
                        float speed = distance / (secondCount / 3600f);
                        distance1 = SportMathConvetUtil.parseDistance1(speed);
                    } else {
                        distance1 = "0";
                    }
                    tv_map_speed.setText(distance1);
                    tv_trail_speed.setText(distance1);
                    tv_photo_speed.setText(distance1);
                    break;
                case 6:
                    tv_map_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                    tv_trail_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                    tv_photo_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                    // Metric mode shows the raw integer altitude.
                    tv_map_speed.setText(""+altitude);
                    tv_trail_speed.setText(""+altitude);
                    tv_photo_speed.setText(""+altitude);
                    break;
            }
        }else{
            tv_map_distance_unit.setText(R.string.app_sport_distance_unit2);
            tv_trail_distance_unit.setText(R.string.app_sport_distance_unit2);
            tv_photo_distance_unit.setText(R.string.app_sport_distance_unit2);
            // Distance is converted first, then formatted the same way as in metric mode.
            float en = SportMathConvetUtil.parseKm2Mile(distance);
            String distance1 = SportMathConvetUtil.parseDistance(en);
            tv_map_distance.setText(distance1);
            tv_trail_distance.setText(distance1);
            tv_photo_distance.setText(distance1);
            switch (type){
                case 1:
                case 4:
                    tv_map_speed_des.setText(getString(R.string.app_speed_unit));
                    tv_trail_speed_des.setText(getString(R.string.app_speed_unit));
                    tv_photo_speed_des.setText(getString(R.string.app_speed_unit));
                    if (distance != 0f) {
                        // Pace is computed from the unconverted distance, e.g. 360 s per unit, and
                        // parseEnglishSpeed converts that value before formatting.
                        int second2 = (int) (secondCount / distance);
                        int second = SportMathConvetUtil.parseEnglishSpeed(second2);
                        distance1 = SportMathConvetUtil.parseSpeed(second);
                    } else {
                        distance1 = "0'00''";
                    }
                    tv_map_speed.setText(distance1);
                    tv_trail_speed.setText(distance1);
                    tv_photo_speed.setText(distance1);
                    break;
                default:
                    tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
                    tv_trail_speed_des.setText(getString(R.string.app_avg_ride_speed));
                    tv_photo_speed_des.setText(getString(R.string.app_avg_ride_speed));
                    if (distance != 0f) {
                        // Speed is derived from the received values, then converted with
                        // parseKm2Mile and formatted with parseDistance rather than the
                        // parseDistance1 used in metric mode.
                        float speed = distance / (secondCount / 3600f);
                        float en1 = SportMathConvetUtil.parseKm2Mile(speed);
                        distance1 = SportMathConvetUtil.parseDistance(en1);
                    } else {
                        distance1 = "0";
                    }
                    tv_map_speed.setText(distance1);
                    tv_trail_speed.setText(distance1);
                    tv_photo_speed.setText(distance1);
                    break;
                case 6:
                    tv_map_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                    tv_trail_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                    tv_photo_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                    // Altitude is multiplied by 100 before parseCm2Ft, e.g. 120 becomes 12000f,
                    // and the result is truncated to int.
                    int alt = (int) SportMathConvetUtil.parseCm2Ft(altitude*100f);
                    tv_map_speed.setText(""+alt);
                    tv_trail_speed.setText(""+alt);
                    tv_photo_speed.setText(""+alt);
                    break;
            }
        }
        tv_map_date.setText(startTime);
        // Calories are truncated, not rounded: 123.9 shows as 123.
        tv_map_calorie.setText(""+((int)calorie));
        // Formatted once and shared by all three cards.
        String time = SportMathConvetUtil.getTime(secondCount);
        tv_map_time.setText(time);
        // fileName is a plain path, so the file scheme is prefixed; with no snapshot the map image
        // is left as laid out.
        if(fileName!=null && !fileName.isEmpty()){
            ImageUtil.loadLocalMap(this,"file://"+fileName,iv_map);
        }
        tv_trail_calorie.setText(""+((int)calorie));
        tv_trail_time.setText(time);
        tv_photo_calorie.setText(""+((int)calorie));
        tv_photo_time.setText(time);
    }

    /**
     * Ids 0, 1 and 2 select the map, trail and photo cards; any other id changes nothing. Hidden
     * cards use INVISIBLE, so they keep their place in fl_content, and tab text colours are set
     * through SkinManager.
     */
    private void show(int id){
        if(id == 0){
            SkinManager.get().setTextViewColor(rb_map,R.color.nor_cl_run_share_tab_select);
            SkinManager.get().setTextViewColor(rb_trail,R.color.nor_cl_run_share_tab_normal);
            SkinManager.get().setTextViewColor(rb_photo,R.color.nor_cl_run_share_tab_normal);
            rl_map.setVisibility(View.VISIBLE);
            rl_trail.setVisibility(View.INVISIBLE);
            rl_photo.setVisibility(View.INVISIBLE);
        }else if(id == 1){
            SkinManager.get().setTextViewColor(rb_map,R.color.nor_cl_run_share_tab_normal);
            SkinManager.get().setTextViewColor(rb_trail,R.color.nor_cl_run_share_tab_select);
            SkinManager.get().setTextViewColor(rb_photo,R.color.nor_cl_run_share_tab_normal);
            rl_map.setVisibility(View.INVISIBLE);
            rl_trail.setVisibility(View.VISIBLE);
            rl_photo.setVisibility(View.INVISIBLE);
        }else if(id == 2){
            SkinManager.get().setTextViewColor(rb_map,R.color.nor_cl_run_share_tab_normal);
            SkinManager.get().setTextViewColor(rb_trail,R.color.nor_cl_run_share_tab_normal);
            SkinManager.get().setTextViewColor(rb_photo,R.color.nor_cl_run_share_tab_select);
            rl_map.setVisibility(View.INVISIBLE);
            rl_trail.setVisibility(View.INVISIBLE);
            rl_photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same typeface to every numeric field of all three cards; it must run after
     * initView because it dereferences the bound views.
     */
    private void setFont(){
        tv_map_distance.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_map_speed.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_map_time.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_map_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_trail_distance.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_trail_speed.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_trail_time.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_trail_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_photo_distance.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_photo_speed.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_photo_time.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_photo_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    private void addListener(){
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        // Maps each radio id to a card index for show; unknown ids are ignored.
        rg_share_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_map:
                        show(0);
                        break;
                    case R.id.rb_trail:
                        show(1);
                        break;
                    case R.id.rb_photo:
                        show(2);
                        break;
                }
            }
        });
        // The add and delete buttons and both images are routed to onClick.
        rl_trail_add.setOnClickListener(this);
        rl_trail_del.setOnClickListener(this);
        iv_trail.setOnClickListener(this);
        rl_photo_add.setOnClickListener(this);
        rl_photo_del.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.ib_share:
                // Sharing writes to external storage, so without that permission it asks with code
                // 2, and onRequestPermissionsResult calls screenShoot once granted.
                if(PermissionUtils.isStorageEnabled2(this)){
                    screenShoot();
                }else{
                    requestStoragePermission();
                }
                break;
            case R.id.rl_trail_add:
                // Opens the trail picker, whose camera and gallery results come back under codes 1
                // and 2.
                showTrailDialog();
                break;
            case R.id.rl_trail_del:
                // Removing the picture clears both the image and the background drawable set with
                // it, and brings back the add button.
                iv_trail.setImageBitmap(null);
                iv_trail.setBackground(null);
                trailPicShow = false;
                rl_trail_del.setVisibility(View.INVISIBLE);
                rl_trail_add.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_trail:
                // Tapping the image toggles the delete button only while a picture is present.
                if(trailPicShow){
                    if (traiDeleteShow) {
                        rl_trail_del.setVisibility(View.INVISIBLE);
                        traiDeleteShow = false;
                    } else {
                        rl_trail_del.setVisibility(View.VISIBLE);
                        traiDeleteShow = true;
                    }
                }
                break;
            case R.id.rl_photo_add:
                // Opens the photo picker, whose camera and gallery results come back under codes 3
                // and 4.
                showPhotoDialog();
                break;
            case R.id.rl_photo_del:
                iv_photo.setImageBitmap(null);
                iv_photo.setBackground(null);
                photoPicShow = false;
                rl_photo_del.setVisibility(View.INVISIBLE);
                rl_photo_add.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_photo:
                if(photoPicShow){
                    if (photoDeleteShow) {
                        rl_photo_del.setVisibility(View.INVISIBLE);
                        photoDeleteShow = false;
                    } else {
                        rl_photo_del.setVisibility(View.VISIBLE);
                        photoDeleteShow = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each request code resumes the step that asked: 5 is camera for the trail card, 2 is storage
     * for sharing, 6 is camera for the photo card, and 7 is storage before a capture. Only the
     * first grant result is checked, and an empty result array, as for an interrupted request, is
     * treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==5){
            if(grantResults.length>0){
                if(grantResults[0]== PackageManager.PERMISSION_GRANTED){//有权限
                    // With the camera granted, the trail capture still checks storage; if it is
                    // missing, slot 1 is recorded and a code-7 request is chained instead of
                    // launching the camera.
                    if(PermissionUtils.isStorageEnabled2(this)){
                        takePhoto(1);
                    }else{
                        //申请权限
                        storageRequestSlot = 1;
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                    }
                }else{
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            }else{
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }else if(requestCode==2){
            if(grantResults.length>0){
                if(grantResults[0]== PackageManager.PERMISSION_GRANTED){//有权限
                    // Storage granted for sharing runs the capture right away.
                    screenShoot();
                }else{
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            }else{
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }else if(requestCode==6){//拍照权限
            if(grantResults.length>0){
                if(grantResults[0]== PackageManager.PERMISSION_GRANTED){//有权限
                    // Camera granted for the photo card launches the capture directly under code
                    // 3.
                    takePhoto(3);
                }else{
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            }else{
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }else if(requestCode==7){//拍照写入储存权限
            if(grantResults.length>0){
                if(grantResults[0]== PackageManager.PERMISSION_GRANTED){//有权限
                    // Code 7 continues with the capture slot stored before the storage request.
                    takePhoto(storageRequestSlot);
                }else{
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            }else{
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }
    }

    /**
     * Cancelled or failed activities leave the cards unchanged. Codes 1 and 2 fill the trail card,
     * and 3 and 4 the photo card; the camera codes decode the file written by takePhoto, and the
     * gallery codes resolve the picked URI to a path first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri image;
            switch (requestCode){
                case 1://拍照
                    // file is set by takePhoto before the camera starts; decoding goes through its
                    // file URI, not photoShareUri.
                    if(file!=null){
                        image = Uri.fromFile(file);
                        // Orientation is read before decoding so the bitmap can be turned upright;
                        // a failed decode leaves the card as it was.
                        int orientation =  BitmapUtil.getOrientation(this, image);//判断旋转角度
                        Bitmap bitmap =  BitmapUtil.decodeUriAsBitmap(this,image);
                        if(bitmap!=null) {
                            //旋转图片
                            Bitmap bitmap1 = BitmapUtil.rotateBitmap(bitmap,orientation);
                            iv_trail.setImageBitmap(bitmap1);
                            iv_trail.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.sp_share_bg)));
                            trailPicShow = true;
                            // Hiding the add button marks the card as filled; the delete button
                            // stays hidden until the image is tapped.
                            rl_trail_add.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 2://从相册选取
                    // The picked item's URI is resolved to a file path through the DATA column of
                    // the media store.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // A missing DATA column or an empty cursor yields no path and leaves
                            // the card unchanged; the cursor is closed before any decoding.
                            String picturePath = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            image = picturePath != null ? Uri.fromFile(new File(picturePath)) : null;
                            if (image != null) {
                                int orientation =  BitmapUtil.getOrientation(this, image);//判断旋转角度
                                Bitmap bitmap =  BitmapUtil.decodeUriAsBitmap(this,image);
                                if(bitmap!=null){
                                    Bitmap bitmap1 = BitmapUtil.rotateBitmap(bitmap,orientation);
                                    iv_trail.setImageBitmap(bitmap1);
                                    iv_trail.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.sp_share_bg)));
                                    trailPicShow = true;
                                    rl_trail_add.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    break;
                case 3://拍照
                    // Same flow as code 1, applied to the photo card.
                    if(file!=null){
                        image = Uri.fromFile(file);
                        int orientation =  BitmapUtil.getOrientation(this, image);//判断旋转角度
                        Bitmap bitmap =  BitmapUtil.decodeUriAsBitmap(this,image);
                        if(bitmap!=null) {
                            Bitmap bitmap1 = BitmapUtil.rotateBitmap(bitmap,orientation);
                            iv_photo.setImageBitmap(bitmap1);
                            iv_photo.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.sp_share_bg)));
                            photoPicShow = true;
                            rl_photo_add.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 4://从相册选取
                    // Same flow as code 2, applied to the photo card.
                    Uri uri2 = data.getData();
                    if (uri2 != null) {
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(uri2, filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            image = picturePath != null ? Uri.fromFile(new File(picturePath)) : null;
                            if (image != null) {
                                int orientation =  BitmapUtil.getOrientation(this, image);//判断旋转角度
                                Bitmap bitmap =  BitmapUtil.decodeUriAsBitmap(this,image);
                                if(bitmap!=null){
                                    Bitmap bitmap1 = BitmapUtil.rotateBitmap(bitmap,orientation);
                                    iv_photo.setImageBitmap(bitmap1);
                                    iv_photo.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.sp_share_bg)));
                                    photoPicShow = true;
                                    rl_photo_add.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto(int requestCode){
        // Both cards capture to the same fixed file name, so each capture overwrites the previous
        // one; the file field keeps the path for onActivityResult.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/photo/");
        if(!dir.exists()){
            dir.mkdirs();
        }
        file = new File(dir, "outdoorSportShare.jpg");
        Intent intent = new Intent();
        // From Android N a file URI may not be handed to another app, so a FileProvider content
        // URI with a read grant is used; older versions pass the file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            photoShareUri = Uri.fromFile(file);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,photoShareUri);
        // requestCode, 1 or 3, comes back unchanged to onActivityResult and selects the card to
        // fill.
        startActivityForResult(intent,requestCode);//获取原图
    }

    /**
     * 从相册选取图片
     */
    private void choosePic(int requestCode){
        // requestCode, 2 or 4, selects the card filled when the gallery returns.
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,requestCode);
    }

    /**
     * 显示选着图片对话框
     */
    private void showTrailDialog(){
        // Taking a photo asks for the camera under code 5 when it is missing, otherwise launches
        // capture code 1; choosing opens the gallery under code 2.
        if(trailDialog==null){
            trailDialog = new PhotoShellDialog(this);
            trailDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SportShareTypeActivity.this, new String[]{
                                Manifest.permission.CAMERA}, 5);
                    }else{
                        takePhoto(1);
                    }
                }
                @Override
                public void onChoosePhoto() {
                    choosePic(2);
                }
                @Override
                public void onCancel() {

                }
            });
        }
        trailDialog.show();
    }

    /**
     * 显示选着运动照片图片对话框
     */
    private void showPhotoDialog(){
        // Taking a photo needs camera (code 6) and storage; when only storage is missing it sets
        // slot 3 before the code-7 request, so the resumed capture lands on the photo card.
        if(photoDialog==null){
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SportShareTypeActivity.this, new String[]{
                                Manifest.permission.CAMERA}, 6);
                    }else{
                        if (!PermissionUtils.isStorageEnabled2(SportShareTypeActivity.this)) {
                            //申请权限
                            storageRequestSlot = 3;
                            ActivityCompat.requestPermissions(SportShareTypeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                        }else{
                            takePhoto(3);
                        }
                    }
                }
                @Override
                public void onChoosePhoto() {
                    choosePic(4);
                }
                @Override
                public void onCancel() {

                }
            });
        }
        photoDialog.show();
    }

    /**
     * 请求读写权限
     */
    private void requestStoragePermission() {
        // Code 2 is answered in onRequestPermissionsResult by calling screenShoot.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                2);
    }

    /**
     * 截屏
     */
    private void screenShoot(){
        // Overlay buttons are hidden before capture so they stay out of the image: the delete
        // button if it shows over a picture, or the add button on an empty card. Both cards are
        // handled even though only one is visible.
        if(trailPicShow){
            if (traiDeleteShow) {
                rl_trail_del.setVisibility(View.INVISIBLE);
            }
        }else{
            rl_trail_add.setVisibility(View.INVISIBLE);
        }
        if(photoPicShow){
            if (photoDeleteShow) {
                rl_photo_del.setVisibility(View.INVISIBLE);
            }
        }else{
            rl_photo_add.setVisibility(View.INVISIBLE);
        }
        // ccv_outdoor is hidden for every capture and shown again at the end.
        ccv_outdoor.setVisibility(View.INVISIBLE);
        fl_content.setDrawingCacheEnabled(true);
        // The cache is drawn with the current visibilities, so the hidden overlays are left out.
        Bitmap bp = fl_content.getDrawingCache();
        if(bp!=null){
            // Copied because the cache bitmap is destroyed when the drawing cache is disabled on
            // the next line.
            bp = Bitmap.createBitmap(bp);
        }
        fl_content.setDrawingCacheEnabled(false);
        if(bp!=null){
            String SHARE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            // A millisecond timestamp names each share image so repeated shares produce separate
            // files; a leftover file with the same name is deleted first.
            String filePath = SHARE_DIR_PATH+ System.currentTimeMillis()+".png";
            boolean result = false;
            File shareDir = new File(SHARE_DIR_PATH);
            if (!shareDir.exists()) {
                shareDir.mkdirs();
            }
            // This local file shadows the camera field, so sharing does not change the capture
            // target.
            File file = new File(filePath);
            if(file.exists()){
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);//保存图片的文件
                // result becomes true only if compress reports success; an exception from
                // createNewFile or from opening the stream leaves it false and leads to the
                // failure toast.
                result = bp.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(result){//截取成功
                Intent intent1 = new Intent();
                Uri uri;
                // Same URI rule as takePhoto: from Android N on, a FileProvider content URI with a
                // read grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), file);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else{
                    uri = Uri.fromFile(file);
                }
                intent1.setAction(Intent.ACTION_SEND);//执行动作
                intent1.putExtra(Intent.EXTRA_STREAM, uri);
                intent1.setType("image/*");
                // The chooser lets the user pick the app that receives the PNG.
                startActivity(Intent.createChooser(intent1, getString(R.string.app_share_to)));
            }else{
                showInfoToast(getString(R.string.app_screen_fail));
            }
        }else{
            Logger.i(tag,"screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        // Restores exactly what was hidden above, whether or not the capture and share succeeded.
        if(trailPicShow){
            if (traiDeleteShow) {
                rl_trail_del.setVisibility(View.VISIBLE);
            }
        }else{
            rl_trail_add.setVisibility(View.VISIBLE);
        }
        if(photoPicShow){
            if (photoDeleteShow) {
                rl_photo_del.setVisibility(View.VISIBLE);
            }
        }else{
            rl_photo_add.setVisibility(View.VISIBLE);
        }
        ccv_outdoor.setVisibility(View.VISIBLE);
    }
}
