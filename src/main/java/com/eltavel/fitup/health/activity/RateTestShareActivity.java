/*
 * Shows a heart-rate value passed in the "rate" extra and shares a screenshot of it. The share
 * button checks storage permission first. When it is granted, screenShoot renders rl_content to a
 * bitmap with ccv_rate hidden, writes it as a PNG under the WoFit/share folder of external storage
 * and opens a chooser with an ACTION_SEND intent. Without permission it requests it with code 2,
 * and onRequestPermissionsResult takes the screenshot once the permission is granted.
 */
package com.eltavel.fitup.health.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;

public class RateTestShareActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "RateTestShareActivity";
    private ImageButton ib_back;
    private ImageButton ib_share;
    private RelativeLayout rl_content;
    private CircularCoverView ccv_rate;
    private TextView tv_rate_value;
    private int rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_test_share);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra gives 0, which is then displayed as "0".
            rate = intent.getIntExtra("rate", 0);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        ccv_rate = (CircularCoverView) findViewById(R.id.ccv_rate);
        tv_rate_value = (TextView) findViewById(R.id.tv_rate_value);


    }

    private void initData() {
        setFont();
        tv_rate_value.setText(rate + "");
    }
    private void setFont(){
        tv_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }
    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // With permission the screenshot is taken at once; otherwise it waits for
                // onRequestPermissionsResult.
                if (PermissionUtils.isStorageEnabled2(this)) {
                    screenShoot();
                } else {
                    requestStoragePermission();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 2 matches requestStoragePermission. Only the first result, the write
            // permission, decides, and an empty result array, as for an interrupted request,
            // counts as denied.
            case 2:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        screenShoot();
                    } else {
                        showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                    }
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }

                break;

        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(RateTestShareActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE},
                2);
    }

    private void screenShoot() {
        // Hidden only for the capture and made visible again at the end on every path, including
        // the failure paths.
        ccv_rate.setVisibility(View.INVISIBLE);
        Bitmap b = null;
        // Enabling the drawing cache makes getDrawingCache render the layout; an immutable bitmap
        // is taken from it before the cache is switched off again.
        rl_content.setDrawingCacheEnabled(true);
        b = rl_content.getDrawingCache();
        if (b != null) {
            b = Bitmap.createBitmap(b);
        }
        rl_content.setDrawingCacheEnabled(false);
        if (b != null) {
            String dir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            // Named by the current time in milliseconds so each share writes a new file; deleting
            // an existing file of that name covers a clash.
            String path = dir + System.currentTimeMillis() + ".png";
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            boolean bl;
            File rawFile = new File(path);
            if (rawFile.exists()) {
                rawFile.delete();
            }
            try {
                rawFile.createNewFile();
                // try-with-resources closes the stream even when compress throws, and any
                // exception sets bl to false so the failure toast is shown.
                try (FileOutputStream fos = new FileOutputStream(path)) {
                    bl = b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bl = false;
            }
            if (bl) {
                Intent share = new Intent();
                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), rawFile);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(rawFile);
                }
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
                startActivity(Intent.createChooser(share, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            // Reached when the drawing cache gave no bitmap, for example when the layout has no
            // size yet.
            Logger.i(tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        ccv_rate.setVisibility(View.VISIBLE);
    }
}
