/*
 * Shows the SpO2 value and status label passed in by the test screen, and shares a PNG image of
 * that content. The share button captures the screen straight away when storage access is enabled;
 * otherwise it requests storage permission with request code 2. onRequestPermissionsResult then
 * captures if the first result is granted, or shows a toast. screenShoot hides the circular cover
 * view, copies the content layout's drawing cache, writes it to a timestamped PNG under external
 * storage and opens a send chooser for it.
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

public class Spo2TestShareActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag used when capturing fails.
     */
    private final String tag = "RateTestShareActivity";
    private ImageButton ib_back,ib_share;
    private RelativeLayout rl_content;
    private CircularCoverView ccv_spo2;
    private TextView tv_spo2_value, tv_spo2_unit, tv_spo2_status,tv_spo2_unit2;
    private int spo2;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_test_share);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * A missing "spo2" extra gives 0, and a missing "status" gives null, which the TextView shows
     * as empty text.
     */
    private void getData(){
        Intent intent = getIntent();
        if(intent != null){
            spo2 = intent.getIntExtra("spo2",0);
            status = intent.getStringExtra("status");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        ccv_spo2 = (CircularCoverView) findViewById(R.id.ccv_spo2);
        tv_spo2_value = (TextView) findViewById(R.id.tv_spo2_value);
        tv_spo2_unit = (TextView) findViewById(R.id.tv_spo2_unit);
        tv_spo2_unit2 = findViewById(R.id.tv_spo2_unit2);
        tv_spo2_status = (TextView) findViewById(R.id.tv_spo2_status);
    }

    private void initData() {
        setFont();
        tv_spo2_value.setText(""+spo2);
        tv_spo2_status.setText(status);
    }

    private void setFont() {
        tv_spo2_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_spo2_unit.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_spo2_unit2.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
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
                if (PermissionUtils.isStorageEnabled2(this)) {
                    screenShoot();
                } else {
                    requestStoragePermission();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Code 2 matches requestStoragePermission. Only the first result, for write access, decides
     * whether the capture runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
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
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    private void screenShoot(){
        // The cover view is hidden so it is left out of the captured image, and it is shown again
        // at the end of the method.
        ccv_spo2.setVisibility(View.INVISIBLE);
        rl_content.setDrawingCacheEnabled(true);
        Bitmap mGroupSnapBmp = rl_content.getDrawingCache();
        if(mGroupSnapBmp != null){
            // The cache bitmap is copied before the cache is disabled, because disabling it
            // releases the cached bitmap.
            mGroupSnapBmp = Bitmap.createBitmap(mGroupSnapBmp);
        }
        rl_content.setDrawingCacheEnabled(false);
        if(mGroupSnapBmp != null) {
            // Images go to a share folder under the external storage root, one file per capture
            // named by the current millisecond timestamp.
            String path = Environment.getExternalStorageDirectory().getPath()+"/WoFit/share/";
            String capture_path = path + System.currentTimeMillis() +".png";
            File Dir = new File(path);
            if (!Dir.exists()) {
                Dir.mkdirs();
            }
            File mFile = new File(capture_path);
            // Any existing file with the same name is deleted so createNewFile starts from an
            // empty file.
            if (mFile.exists()) {
                mFile.delete();
            }
            boolean isSuccess;
            try {
                mFile.createNewFile();
                try (FileOutputStream mOutFile = new FileOutputStream(capture_path)) {
                    // PNG is lossless, so the quality value 100 has no effect. isSuccess reflects
                    // compress's return value, or false if any step threw.
                    isSuccess = mGroupSnapBmp.compress(Bitmap.CompressFormat.PNG, 100, mOutFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            }
            if (isSuccess) {
                Intent mIntent = new Intent();
                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), mFile);
                    mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(mFile);
                }
                mIntent.setAction(Intent.ACTION_SEND);
                mIntent.putExtra(Intent.EXTRA_STREAM, uri);
                mIntent.setType("image/*");
                startActivity(Intent.createChooser(mIntent, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        }else {
            Logger.i(tag,"screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        ccv_spo2.setVisibility(View.VISIBLE);
    }
}
