/*
 * Shows one badge taken from the launching intent's "badge" extra: its count, title, date and
 * large image over a background that rotates only while the screen is resumed. onCreate reads the
 * extra, binds the views, fills them and registers clicks in that order, because filling needs
 * both the badge and the views. The share button captures the badge content layout as a PNG under
 * external storage and offers it through a system share chooser. When the storage check fails, a
 * dialog leads to a runtime permission request, and a grant under request code 2 retries the
 * capture.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BadgeInfoActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_badge_content;
    private ImageView iv_badge_bg;
    private ImageButton ib_back, ib_share;
    private ImageView iv_badge;
    private TextView tv_badge_num, tv_badge_title, tv_badge_date;
    /**
     * Null when the intent carries no extras or no "badge" entry; initData then leaves every badge
     * view as the layout defines it.
     */
    private BadgeInfo badgeInfo;
    private TipDialog2 tipDialog;
    private final String tag = "BadgeInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_info);
        // The status bar colour goes through the skin manager, so it follows the active skin
        // rather than a fixed colour.
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_badge_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Theme ids 0 and 1 both pass true to setStatusBarDark, and every other stored id passes
        // false.
        int id = SpUtil.getSelectTheme(getApplicationContext());
        if (id == 0) {
            setStatusBarDark(true);
        }else if (id == 1) {
            setStatusBarDark(true);
        }else {
            setStatusBarDark(false);
        }
        // Restarted on every resume because onPause clears the animation from the view.
        startAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAnim();
    }

    private void startAnim() {
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.badge_rotate_anim);
        // Guarded so that a null animation never reaches the view.
        if (animation != null) {
            iv_badge_bg.setAnimation(animation);
            iv_badge_bg.startAnimation(animation);
        }
    }

    private void stopAnim() {
        iv_badge_bg.clearAnimation();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Reads the parcelable under the key "badge", the same key the caller must use
                // when putting it in the bundle.
                badgeInfo = bundle.getParcelable("badge");
            }
        }
    }

    private void initView() {
        rl_badge_content = findViewById(R.id.rl_badge_content);
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        iv_badge_bg = findViewById(R.id.iv_badge_bg);
        iv_badge = findViewById(R.id.iv_badge);
        tv_badge_num = findViewById(R.id.tv_badge_num);
        tv_badge_title = findViewById(R.id.tv_badge_title);
        tv_badge_date = findViewById(R.id.tv_badge_date);
    }

    private void initData() {
        if (badgeInfo != null) {
            // The count field holds at most two digits: 100 shows "...", while 7 shows "x7".
            if (badgeInfo.getNum() > 99) {
                tv_badge_num.setText("...");
            }else {
                tv_badge_num.setText("x" + badgeInfo.getNum());
            }
            // Ids 1 to 20 map to the description string and big medal drawable of the same number;
            // any other id leaves the title, date and image untouched while the count is still
            // shown.
            switch (badgeInfo.getID()) {
                case 1:
                    showBadge(R.string.app_badge_des1,R.drawable.medal_1_gold_big);
                    break;
                case 2:
                    showBadge(R.string.app_badge_des2,R.drawable.medal_2_gold_big);
                    break;
                case 3:
                    showBadge(R.string.app_badge_des3,R.drawable.medal_3_gold_big);
                    break;
                case 4:
                    showBadge(R.string.app_badge_des4,R.drawable.medal_4_gold_big);
                    break;
                case 5:
                    showBadge(R.string.app_badge_des5,R.drawable.medal_5_gold_big);
                    break;
                case 6:
                    showBadge(R.string.app_badge_des6,R.drawable.medal_6_gold_big);
                    break;
                case 7:
                    showBadge(R.string.app_badge_des7,R.drawable.medal_7_gold_big);
                    break;
                case 8:
                    showBadge(R.string.app_badge_des8,R.drawable.medal_8_gold_big);
                    break;
                case 9:
                    showBadge(R.string.app_badge_des9,R.drawable.medal_9_gold_big);
                    break;
                case 10:
                    // Ids 10 to 12 set the same three views inline, but format the date with
                    // DateUtil.toTime, whereas showBadge uses DateUtil.toDate.
                    tv_badge_date.setText(DateUtil.toTime(badgeInfo.getLastT()));
                    tv_badge_title.setText(getString(R.string.app_badge_des10));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),R.drawable.medal_10_gold_big));
                    break;
                case 11:
                    tv_badge_date.setText(DateUtil.toTime(badgeInfo.getLastT()));
                    tv_badge_title.setText(getString(R.string.app_badge_des11));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),R.drawable.medal_11_gold_big));
                    break;
                case 12:
                    tv_badge_date.setText(DateUtil.toTime(badgeInfo.getLastT()));
                    tv_badge_title.setText(getString(R.string.app_badge_des12));
                    iv_badge.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),R.drawable.medal_12_gold_big));
                    break;
                case 13:
                    showBadge(R.string.app_badge_des13,R.drawable.medal_13_gold_big);
                    break;
                case 14:
                    showBadge(R.string.app_badge_des14,R.drawable.medal_14_gold_big);
                    break;
                case 15:
                    showBadge(R.string.app_badge_des15,R.drawable.medal_15_gold_big);
                    break;
                case 16:
                    showBadge(R.string.app_badge_des16,R.drawable.medal_16_gold_big);
                    break;
                case 17:
                    showBadge(R.string.app_badge_des17,R.drawable.medal_17_gold_big);
                    break;
                case 18:
                    showBadge(R.string.app_badge_des18,R.drawable.medal_18_gold_big);
                    break;
                case 19:
                    showBadge(R.string.app_badge_des19,R.drawable.medal_19_gold_big);
                    break;
                case 20:
                    showBadge(R.string.app_badge_des20,R.drawable.medal_20_gold_big);
                    break;
            }
        }
    }

    /**
     * 显示勋章信息
     * @param resId 勋章名
     * @param bmpId 勋章资源id
     */
    private void showBadge(int resId, int bmpId) {
        // Reads badgeInfo directly, so callers must already have checked it is non-null, as
        // initData does.
        tv_badge_date.setText(DateUtil.toDate(badgeInfo.getLastT()));
        tv_badge_title.setText(getString(resId));
        iv_badge.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),bmpId));
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen; share either captures at once or first explains why
        // storage access is needed.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // When this check passes, the capture runs straight away without any dialog or
                // permission request.
                if (PermissionUtils.isStorageEnabled2(this)) {
                    screenShoot();
                }else {
                    showInfoDialog();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 2 is the code sent by requestStoragePermission; only the first result, the
            // write permission, decides the outcome.
            case 2:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        screenShoot();
                    }else {
                        showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                    }
                }else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
                break;
        }
    }

    /**
     * 显示提示框
     */
    private void showInfoDialog() {
        // The dialog is built once and reused on later taps; its action button dismisses it and
        // then asks for the permissions.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_permission5_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    requestStoragePermission();
                }
            });
        }
        tipDialog.show();
    }

    /**
     * 隐藏提示框
     */
    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // Request code 2 must stay in step with the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE},2);
    }

    /**
     * 截屏
     */
    private void screenShoot() {
        // The buttons are hidden so they do not appear in the captured image, and they are shown
        // again at the end on every path that returns normally.
        ib_back.setVisibility(View.INVISIBLE);
        ib_share.setVisibility(View.INVISIBLE);
        // Enabling the drawing cache makes getDrawingCache render the layout into a bitmap, which
        // can be null if the view cannot be drawn.
        rl_badge_content.setDrawingCacheEnabled(true);
        Bitmap screenshotBmp = rl_badge_content.getDrawingCache();
        if (screenshotBmp != null) {
            // The cached bitmap is copied so it stays usable after the cache is disabled on the
            // next lines.
            screenshotBmp = Bitmap.createBitmap(screenshotBmp);
        }
        rl_badge_content.setDrawingCacheEnabled(false);
        if (screenshotBmp != null) {
            // The file name is the current time in milliseconds, so two captures overwrite each
            // other only if they fall in the same millisecond, which the delete below handles.
            String dir_path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
            String path = dir_path + System.currentTimeMillis() + ".png";
            File dir = new File(dir_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = null;
            // Stays false if file creation or opening throws, and compress also returns false on
            // failure; either way the user sees the failure toast.
            boolean isSuccess = false;
            try {
                file.createNewFile();
                fos = new FileOutputStream(path);
                isSuccess = screenshotBmp.compress(Bitmap.CompressFormat.PNG,100,fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, whether or not compression succeeded.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (isSuccess) {
                //分享
                Intent intent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority comes from a string resource and must match the provider
                    // declared in the manifest.
                    uri = FileProvider.getUriForFile(this,getString(R.string.app_file_provider),file);//通过FileProvider创建一个content类型的Uri
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM,uri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent,getString(R.string.app_share_to)));
            }else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        }else {
            showInfoToast(getString(R.string.app_screen_fail));
        }
        ib_back.setVisibility(View.VISIBLE);
        ib_share.setVisibility(View.VISIBLE);
    }

}
