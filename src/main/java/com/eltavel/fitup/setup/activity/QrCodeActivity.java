/*
 * Shows the signed-in user's profile card with a personal QR code and, on long press, saves the
 * card as an image. onCreate binds the views, fills the name, location and avatar from the user
 * info held by the application object, and renders a QR code from a fixed prefix plus the user ID.
 * A long press on rl_content opens a reusable option dialog. Its save action captures rl_content
 * as a bitmap, writes it as a PNG under external storage, and reports the outcome with a toast.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.encoding.EncodingHandler;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 我的二维码
 */

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private RelativeLayout rl_content;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_county_city;
    private Bitmap contentBitmap;
    private ImageView iv_qr_code;
    private Dialog optionDialog;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    /**
     * 获取控件
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_content = findViewById(R.id.rl_content);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_county_city = findViewById(R.id.tv_county_city);
        iv_qr_code = findViewById(R.id.iv_qr_code);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no stored user info, nothing is filled in and no QR code is drawn.
        UserInfoResultBean userInfoResultBean = ((MyApplication) getApplication()).getUirb();
        if (userInfoResultBean != null) {
            UserInfo userInfo = userInfoResultBean.getUserinfo();
            if (userInfo != null) {
                tv_name.setText(userInfo.getName());
                // Country and city are joined with a dot, and either part may be missing: country
                // "A" with city "B" gives "A.B", country alone gives "A.", and city alone gives
                // "B".
                String countryCity = "";
                if(userInfo.getRecCountry()!=null && !userInfo.getRecCountry().isEmpty()) {
                    countryCity = userInfo.getRecCountry() + ".";
                }
                if(userInfo.getRecCity()!=null && !userInfo.getRecCity().isEmpty()){
                    countryCity = countryCity + userInfo.getRecCity();
                }
                tv_county_city.setText(countryCity);
                ImageUtil.showImage(this, userInfo.getProfilePhoto(), iv_avatar);
            }
            try {
                // The QR payload is the literal prefix followed by the user ID. It is built
                // whenever the result bean exists, even if its UserInfo is null. Any encoding
                // exception is printed and leaves the image empty.
                String imagePath = "#//WoFit#//uid#//"+userInfoResultBean.getUserID();
                Bitmap qrCodeBitmap = EncodingHandler.createFullQRCode(imagePath, 400);
                iv_qr_code.setImageBitmap(qrCodeBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 增加点击事件
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showQrCodeOptionDialog();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 显示选项框
     */
    private void showQrCodeOptionDialog() {
        // The dialog is built once and reused, so its view and listeners are attached only on the
        // first long press.
        if (optionDialog == null) {
            optionDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_save_qr_code, null);
            TextView tv_save_qr_code = view.findViewById(R.id.tv_save_qr_code);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_save_qr_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSaveSuccess = false;
                    dismissQrCodeOptionDialog();
                    // Every save writes to the same path under the external storage root, so a new
                    // save replaces the previous image.
                    fileName = Environment.getExternalStorageDirectory() + "/WoFit/QrCode.png";
                    // The drawing cache must be enabled before getDrawingCache can build a bitmap
                    // of the view. The result may still be null, for example when the view has
                    // zero size.
                    rl_content.setDrawingCacheEnabled(true);
                    contentBitmap = rl_content.getDrawingCache();
                    if(contentBitmap!=null){
                        // A copy is taken because turning the cache off on the next line releases
                        // the cached bitmap.
                        contentBitmap = Bitmap.createBitmap(contentBitmap);
                    }
                    rl_content.setDrawingCacheEnabled(false);
                    if (contentBitmap != null) {
                        // The file is overwritten on every save. The WoFit folder is created if
                        // missing. Opening or writing can still fail, in which case isSaveSuccess
                        // stays false and the failure toast is shown.
                        new File(fileName).getParentFile().mkdirs();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
                            // compress returns false if encoding fails. PNG is lossless, so the
                            // quality value of 100 has no effect.
                            isSaveSuccess = contentBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isSaveSuccess) {
                            showSuccessToast(getString(R.string.app_save_qr_code_success));
                        } else {
                            showInfoToast(getString(R.string.app_save_qr_code_fail));
                        }
                    } else {
                        // A null snapshot means there was nothing to write, so only the failure
                        // toast is shown.
                        showInfoToast(getString(R.string.app_save_qr_code_fail));
                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissQrCodeOptionDialog();
                }
            });
            optionDialog.setContentView(view);
            // Taps outside do not close the dialog; the user must pick save or cancel.
            optionDialog.setCanceledOnTouchOutside(false);
        }
        optionDialog.show();
    }

    /**
     * 结束选项框
     */
    private void dismissQrCodeOptionDialog(){
        if (optionDialog != null) {
            optionDialog.dismiss();
        }
    }
}
