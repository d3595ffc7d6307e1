/*
 * Shows a breathing result passed as the int extra "breathe" and shares a PNG snapshot of the
 * result area. onCreate reads the extra first, then finds the views, fills in the value and wires
 * the buttons. Share captures at once when storage access exists. Otherwise it requests access
 * with code 2 and captures when onRequestPermissionsResult reports it granted. screenShoot hides
 * the cover, copies rl_content's drawing cache, writes it as a PNG named by the time under
 * external storage, and opens a share chooser.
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
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;

public class BreatheTestShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back, ib_share;

    private RelativeLayout rl_content;

    private CircularCoverView ccv_breathe;

    private TextView tv_breathe_value;

    /**
     * Defaults to 0 when the extra is missing or there is no Intent.
     */
    private int breathe;

    private final String tag = "RateTestShareActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe_test_share);
        //更改状态栏颜色
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Must run before initData, which prints breathe; the call order in onCreate keeps that.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            breathe = intent.getIntExtra("breathe", 0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rl_content = findViewById(R.id.rl_content);
        ccv_breathe = findViewById(R.id.ccv_breathe);
        tv_breathe_value = findViewById(R.id.tv_breathe_value);
    }

    private void initData() {
        setFont();
        // The number is printed as it is, so a 0 appears as "0" here rather than as "--".
        tv_breathe_value.setText("" + breathe);
    }

    private void setFont() {
        tv_breathe_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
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
     * Only the first result decides, which is write storage as ordered in
     * requestStoragePermission. An empty array from a cancelled request counts as a denial.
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
     * Request code 2 is the value onRequestPermissionsResult matches to resume the capture.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                2);
    }

    /**
     * The cover is hidden so it is left out of the capture, then made visible again after both the
     * success and failure branches.
     */
    private void screenShoot() {
        ccv_breathe.setVisibility(View.INVISIBLE);
        rl_content.setDrawingCacheEnabled(true);
        // A null cache skips writing and ends in the failure toast.
        Bitmap drawingCache = rl_content.getDrawingCache();
        if (drawingCache != null) {
            // Copied before the cache is disabled, so the image survives
            // setDrawingCacheEnabled(false) discarding it.
            drawingCache = Bitmap.createBitmap(drawingCache);
        }
        rl_content.setDrawingCacheEnabled(false);
        if (drawingCache != null) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            // The file name is a millisecond timestamp; a leftover file of the same name is
            // deleted before the new one is created.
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
                // If writing throws or compress reports failure, compress stays false and the
                // failure toast follows; quality 100 is ignored for PNG.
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
        ccv_breathe.setVisibility(View.VISIBLE);
    }
}
