/*
 * Shows a blood-pressure reading and status passed in by the starting Intent, and lets the user
 * share a PNG snapshot of the result area. onCreate sets the status-bar color, finds the views,
 * fills them from the extras, then wires the two buttons. Tapping share checks storage access
 * first. If it is missing, the request goes out with code 2, and onRequestPermissionsResult
 * resumes the same capture once it is granted. screenShoot hides the cover view, copies rl_content
 * from its drawing cache, writes it under external storage and hands it to a system share chooser.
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;

public class BpTestShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back, ib_share;

    private RelativeLayout rl_content;

    /**
     * Cover drawn over the result; screenShoot hides it while capturing so it does not appear in
     * the image, then shows it again.
     */
    private CircularCoverView ccv_bp;

    private CircleView cv_bp;

    private TextView tv_bp_value, tv_bp_status;

    /**
     * Raw text from the extras "bpValue" and "bpStatus"; both stay null when there is no Intent or
     * the extra is absent.
     */
    private String bpValue, bpStatus;

    private final String tag = "BpTestShareActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_test_share);
        //更改状态栏颜色
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rl_content = findViewById(R.id.rl_content);
        ccv_bp = findViewById(R.id.ccv_bp);
        cv_bp = findViewById(R.id.cv_bp);
        tv_bp_value = findViewById(R.id.tv_bp_value);
        tv_bp_status = findViewById(R.id.tv_bp_status);
    }

    private void initData() {
        setFont();
        // Both sizes are circle diameters in dp; dip2px turns them into pixels and the division by
        // two gives the inner and outer radii.
        int minR = ScreenUtil.dip2px(this, 182.3f) / 2;
        int maxR = ScreenUtil.dip2px(this, 250.0f) / 2;
        cv_bp.setMinRadius(minR);
        cv_bp.setMaxRadius(maxR);

        Intent intent = getIntent();
        if (intent != null) {
            bpValue = intent.getStringExtra("bpValue");
            bpStatus = intent.getStringExtra("bpStatus");
        }
        tv_bp_value.setText(bpValue);
        tv_bp_status.setText(bpStatus);
    }

    private void setFont() {
        tv_bp_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.ib_share) {
            // Capture runs at once only when storage access is already allowed; otherwise it waits
            // for the permission result.
            if (PermissionUtils.isStorageEnabled2(this)) {
                screenShoot();
            } else {
                requestStoragePermission();
            }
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
     * Resumes the share after the permission dialog. Only grantResults[0] decides, which is the
     * write permission as ordered in requestStoragePermission. An empty array, as returned for a
     * cancelled request, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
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

    /**
     * Code 2 must match the case in onRequestPermissionsResult, or a granted result would never
     * start the capture.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                2);
    }

    /**
     * Builds the shared image and shows the cover again once either the success branch or the
     * failure branch has finished.
     */
    private void screenShoot() {
        ccv_bp.setVisibility(View.INVISIBLE);
        rl_content.setDrawingCacheEnabled(true);
        // getDrawingCache can return null; that case skips writing and ends in the failure toast.
        Bitmap drawingCache = rl_content.getDrawingCache();
        if (drawingCache != null) {
            // The bitmap is taken before the cache is switched off, so the image stays usable
            // after setDrawingCacheEnabled(false) discards the cache.
            drawingCache = Bitmap.createBitmap(drawingCache);
        }
        rl_content.setDrawingCacheEnabled(false);
        if (drawingCache != null) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            // The file is named after the current time in milliseconds, so each share normally
            // gets a new file; a leftover file with the same name is deleted first.
            String filepath = path + System.currentTimeMillis() + ".png";
            File folderPath = new File(path);
            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }
            File tarPath = new File(filepath);
            if (tarPath.exists()) {
                tarPath.delete();
            }
            boolean compress = false;
            try {
                tarPath.createNewFile();
                // PNG is lossless, so the quality value 100 has no effect. If compress reports
                // failure or the try block throws, compress stays false and the failure toast is
                // shown.
                compress = drawingCache.compress(Bitmap.CompressFormat.PNG, 100,
                        new FileOutputStream(filepath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (compress) {
                Intent shareIntent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this,
                            getString(R.string.app_file_provider),
                            tarPath);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(tarPath);
                }
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            Logger.i(tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        ccv_bp.setVisibility(View.VISIBLE);
    }
}
