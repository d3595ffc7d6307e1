/*
 * Shows a temperature passed in the "temp" extra and shares a screenshot of it. onCreate reads the
 * extra before the views are set up, and initData then shows it in Celsius or converted to
 * Fahrenheit, depending on the stored unit preference. The share button captures rl_content to a
 * PNG file on external storage and offers it through a send chooser. When PermissionUtils reports
 * storage is not enabled, the button asks for permission first, and a granted result in
 * onRequestPermissionsResult runs the same capture.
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
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;

public class TempTestShareActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "RateTestShareActivity";
    private ImageButton ib_back, ib_share;

    private RelativeLayout rl_content;
    private CircularCoverView ccv_rate;
    private TextView tv_temp_value, tv_temp_unit;

    /**
     * Celsius value, 0 when the extra is absent; it is converted only for display.
     */
    private float temp;
    private boolean isMetric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_test_share);
        SkinManager.get().setWindowStatusBarColor( getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the intent has no "temp" extra.
            temp = intent.getFloatExtra("temp", 0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rl_content = findViewById(R.id.rl_content);
        ccv_rate = findViewById(R.id.ccv_rate);
        tv_temp_value = findViewById(R.id.tv_temp_value);
        tv_temp_unit = findViewById(R.id.tv_temp_unit);
    }

    private void initData() {
        setFont();
        isMetric = SpUtil.getCelsius(getApplicationContext());
        if (isMetric) {
            // Float string form, so 36.5 is shown as "36.5".
            tv_temp_value.setText("" + temp);
            tv_temp_unit.setText(getString(R.string.app_temp_unit));
        } else {
            tv_temp_value.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(temp));
            tv_temp_unit.setText(getString(R.string.app_temp_unit2));
        }
    }

    private void setFont() {
        TypeFaceUtil faceUtil = TypeFaceUtil.getInstance(this);
        tv_temp_value.setTypeface(faceUtil.getDinot_medium());
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                finish();
                break;
            }
            case R.id.ib_share: {
                // Captures at once if storage is reported enabled; otherwise the capture waits for
                // the permission result.
                if (PermissionUtils.isStorageEnabled2(this)) {
                    screenShoot();
                } else {
                    requestStoragePermission();
                }
                break;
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 matches the request code used in requestStoragePermission. Only the first result,
        // WRITE_EXTERNAL_STORAGE, is checked.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //存储
                    screenShoot();
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // The request is answered asynchronously in onRequestPermissionsResult, which checks the
        // same request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }


    /**
     * 内容截屏
     */
    private void screenShoot() {
        // ccv_rate is hidden so it stays out of the capture, and it is made visible again at the
        // end on every path.
        ccv_rate.setVisibility(View.INVISIBLE);
        // The drawing cache is enabled only around the capture.
        rl_content.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_content.getDrawingCache();

        if (bitmap != null) {
            // createBitmap gives a bitmap that stays usable after the next line turns the cache
            // off, which releases the view's cached bitmap.
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_content.setDrawingCacheEnabled(false);

        boolean savedStatue = false;
        FileOutputStream fos = null;

        if (bitmap != null) {
            // Files go under WoFit/share in the external storage root and are named by the current
            // time in milliseconds. An existing file with the same name is deleted first.
            String file = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            String fileName = file + System.currentTimeMillis() + ".png";
            File dir = new File(file);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File saveFile = new File(fileName);
            if (saveFile.exists()) {
                saveFile.delete();
            }
            try {
                saveFile.createNewFile();
                fos = new FileOutputStream(fileName);
                // compress returns false on failure, and an exception while creating or writing
                // the file also leaves savedStatue false, so both cases end in the failure toast.
                // The quality argument has no effect on lossless PNG.
                savedStatue = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (savedStatue) {
                Intent intent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = getString(R.string.app_file_provider);
                    uri = FileProvider.getUriForFile(TempTestShareActivity.this, authority, saveFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(saveFile);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                // The chooser lets the user pick the receiving app for the image stream.
                startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));

            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            Logger.i(tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        ccv_rate.setVisibility(View.VISIBLE);
    }
}
