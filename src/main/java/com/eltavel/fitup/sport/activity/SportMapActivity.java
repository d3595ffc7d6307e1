/*
 * Draws a recorded sport route on either an AMap view or a Google map fragment and shares a
 * screenshot of it. onCreate reads the map type and both coordinate lists from the intent, shows
 * the container for the chosen map and draws a polyline with start and end markers. The Share
 * button checks the storage permission, asking with request code 2 if needed. It then captures the
 * map, writes the bitmap as a PNG under external storage and opens a send chooser with the file's
 * Uri. That Uri is kept, so later taps reuse the saved image without capturing the map again.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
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
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PathSmoothTool;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 运动分享
 */

public class SportMapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for Logger calls in this screen.
     */
    private final String tag = "SportMapActivity";

    private ImageButton ib_back, ib_share;

    private RelativeLayout rl_map1, rl_map2;

    private MapView mv_map;

    private SupportMapFragment mv_map2;

    private AMap aMap;

    private GoogleMap gMap;

    /**
     * 地图类型
     * 为0时显示高德地图，其他情况显示谷歌地图
     */
    private int mapType;

    /**
     * Last captured map bitmap, set by either screenshot callback just before the file is written.
     */
    private Bitmap mapShot;

    /**
     * Uri of the saved share image. While it is null, a tap on Share captures the map. Once it is
     * set, Share resends this file.
     */
    private Uri picUri;

    /**
     * Route points for AMap, read from the "latlngs" extra and drawn only when mapType is 0.
     */
    private List<com.amap.api.maps.model.LatLng> latLngs;

    /**
     * Route points for Google Maps, read from the "gLatlngs" extra and drawn only when mapType is
     * not 0.
     */
    private List<LatLng> gLatlngs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_map);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The extras must be read before initMap, which chooses the map from mapType and draws
        // from the lists.
        getData();
        initView();
        // The AMap MapView needs its onCreate call before initMap asks it for the map.
        mv_map.onCreate(savedInstanceState);
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "mapType" extra defaults to 0, which selects AMap.
            mapType = intent.getIntExtra("mapType", 0);
            Logger.i(tag, "map Type = " + mapType);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                latLngs = (List<com.amap.api.maps.model.LatLng>) bundle.getSerializable("latlngs");
                gLatlngs = (List<LatLng>) bundle.getSerializable("gLatlngs");
            }
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rl_map1 = findViewById(R.id.rl_map1);
        mv_map = findViewById(R.id.mv_map);
        rl_map2 = findViewById(R.id.rl_map2);
        mv_map2 = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map2);
    }

    private void initData() {
        setFont();
        initMap();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setFont() {

    }

    private void initMap() {

        // Only one container is visible. The other is set INVISIBLE rather than GONE, so it keeps
        // its layout space.
        if (mapType == 0) {
            rl_map1.setVisibility(View.VISIBLE);
            rl_map2.setVisibility(View.INVISIBLE);
            aMap = mv_map.getMap();
            // The AMap label language follows PhoneSystemUtil.isChinese: Chinese when true,
            // English otherwise.
            if (PhoneSystemUtil.isChinese(getApplicationContext()))
                aMap.setMapLanguage(AMap.CHINESE);
            else
                aMap.setMapLanguage(AMap.ENGLISH);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            drawPath();
        } else {
            rl_map1.setVisibility(View.INVISIBLE);
            rl_map2.setVisibility(View.VISIBLE);
            // The Google map is delivered asynchronously, so gMap stays null and nothing is drawn
            // until onMapReady runs.
            mv_map2.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(@NonNull GoogleMap googleMap) {
                    Logger.i(tag, "google map ready");
                    gMap = googleMap;
                    com.google.android.gms.maps.UiSettings uis = gMap.getUiSettings();
                    uis.setZoomControlsEnabled(false);
                    uis.setCompassEnabled(false);
                    uis.setMyLocationButtonEnabled(false);
                    uis.setRotateGesturesEnabled(false);
                    drawPath2();
                }
            });
        }
    }

    /**
     * 高德地图路径绘制
     */
    private void drawPath() {
        if (latLngs != null && latLngs.size() > 0) {
            PathSmoothTool tool = new PathSmoothTool();
            // The AMap route is passed through PathSmoothTool with intensity 3 before drawing. The
            // camera, polyline and markers all use the smoothed list.
            tool.setIntensity(3);
            List<com.amap.api.maps.model.LatLng> mapList = tool.pathOptimize(latLngs);

            if (mapList != null && mapList.size() > 0) {
                // Fits the camera to the bounds of every smoothed point, using fixed width and
                // height arguments and zero padding.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(mapList), 630, 320, 0));

                aMap.addPolyline(new PolylineOptions().addAll(mapList).width(10).color(Color.parseColor("#4fe0c7")));

                MarkerOptions beginOptions = new MarkerOptions();
                // The start marker goes on the first point and the end marker on the last point. A
                // single-point route places both on the same spot.
                beginOptions.position(mapList.get(0));
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_begin_1);
                beginOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap1));
                beginOptions.setFlat(true);
                aMap.addMarker(beginOptions);

                MarkerOptions endOptions = new MarkerOptions();
                endOptions.position(mapList.get(mapList.size() - 1));
                Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_over_1);
                endOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap2));
                endOptions.setFlat(true);
                aMap.addMarker(endOptions);

            }
        }
    }

    /**
     * 谷歌地图路径绘制
     */
    private void drawPath2() {
        // The Google route is drawn from the raw points without smoothing, with the same camera
        // fit, line width, colour and markers as the AMap route.
        if (gLatlngs != null && gLatlngs.size() > 0) {
            gMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(getBounds2(gLatlngs), 630, 320, 0));

            gMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions()
                    .addAll(gLatlngs)
                    .width(10)
                    .color(Color.parseColor("#4fe0c7")));

            com.google.android.gms.maps.model.MarkerOptions beginOptions = new com.google.android.gms.maps.model.MarkerOptions();
            beginOptions.position(gLatlngs.get(0));
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_begin_1);
            beginOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap1));
            beginOptions.flat(true);
            gMap.addMarker(beginOptions);

            com.google.android.gms.maps.model.MarkerOptions endOptions = new com.google.android.gms.maps.model.MarkerOptions();
            endOptions.position(gLatlngs.get(gLatlngs.size() - 1));
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_over_1);
            endOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap2));
            endOptions.flat(true);
            gMap.addMarker(endOptions);

        }
    }

    /**
     * 高德地图截屏
     */
    private void mapScreenShot() {

        if (aMap != null) {
            // Progress is dismissed in both branches. A null bitmap shows a failure toast, and a
            // non-null bitmap goes on to be written and shared.
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    if (bitmap != null) {
                        dismissProgress();
                        mapShot = bitmap;
                        screenShoot(mapShot);
                    } else {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_map_screen_shot_fail));
                    }
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {

                }
            });
        }
    }

    /**
     * 谷歌地图截屏
     */
    private void mapScreenShot2() {
        if (gMap != null) {
            gMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(@Nullable Bitmap bitmap) {
                    if (bitmap != null) {
                        dismissProgress();
                        mapShot = bitmap;
                        screenShoot(mapShot);
                    } else {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_map_screen_shot_fail));
                    }
                }
            });
        }
    }

    /**
     * Builds the smallest bounds containing every point by including them one at a time.
     */
    private LatLngBounds getBounds(List<com.amap.api.maps.model.LatLng> list) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if(list == null){
            return b.build();
        }
        for (int i = 0; i < list.size(); i++) {
            b.include(list.get(i));
        }
        return b.build();
    }

    private com.google.android.gms.maps.model.LatLngBounds getBounds2(List<LatLng> list) {
        com.google.android.gms.maps.model.LatLngBounds.Builder b = com.google.android.gms.maps.model.LatLngBounds.builder();
        if(list == null){
            return b.build();
        }
        for (int i = 0; i < list.size(); i++) {
            b.include(list.get(i));
        }
        return b.build();
    }

    /**
     * The AMap MapView is given resume, pause and destroy calls by hand, so it follows the
     * activity's lifecycle.
     */
    @Override
    protected void onResume() {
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
    public void onSaveInstanceState(@NonNull Bundle outState, @Nullable PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mv_map.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.ib_share:
                // Sharing continues only when PermissionUtils reports storage access. Otherwise
                // the permission request goes out, and its result resumes share.
                if (PermissionUtils.isStorageEnabled2(this)) {
                    share();
                } else {
                    requestStoragePermission();
                }
                break;
        }
    }

    /**
     * With a saved image it opens the chooser at once. Otherwise it shows progress and captures
     * whichever map mapType selected, and the capture callback finishes the share.
     */
    private void share() {
        if (picUri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, picUri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
        } else {
            showProgress("");
            if (mapType == 0)
                mapScreenShot();
            else
                mapScreenShot2();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 matches requestStoragePermission. Only a grant of the first requested
            // permission continues the share. A denial or an empty result shows a toast.
            case 2:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        share();
                    } else {
                        showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                    }
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
                break;
        }
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // Asks for write and read external storage together under request code 2.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    /**
     * 分享截图
     */
    private void screenShoot(Bitmap bitmap3) {
        // The file name is the current time in milliseconds, so each capture writes a new file in
        // the share directory.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String picPath = dir + System.currentTimeMillis() + ".png";
        boolean isSuccess = false;

        File dirF = new File(dir);
        if(!dirF.exists()){
            dirF.mkdirs();
        }

        File file = new File(picPath);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(picPath);
            // isSuccess is true only when compress reports success. An exception leaves it false
            // and leads to the failure toast.
            isSuccess = bitmap3.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSuccess) {
            Intent intent = new Intent();
            // From Android 7.0 the image is exposed through FileProvider with the authority from
            // the app_file_provider string, and the receiver gets temporary read access. Earlier
            // versions use a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7.0
                picUri = FileProvider.getUriForFile(SportMapActivity.this,
                        getString(R.string.app_file_provider), file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {

                picUri = Uri.fromFile(file);
            }

            // The same send intent that share builds is used here, so the first share and later
            // reshares of picUri look the same to the receiving app.
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, picUri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
        } else {
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }
}
