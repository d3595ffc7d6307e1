/*
 * Sets the device's default pager: a gallery image cropped to the device screen size, or a
 * time-text colour shown in a centred position. Picking an image goes through two activity
 * results. Request 1 turns the chosen gallery item into a content Uri and starts a crop, and
 * request 2 decodes the cropped file into the bitmap field and previews it. On confirm, a held
 * bitmap is sent to the device first, with progress and result passed through MyHandler as
 * messages 3 and 4. A successful send then applies a config carrying selectColor and the centred
 * text position. With no bitmap, only the config is sent. The bitmap, selectColor and outputFile
 * fields carry state between these callbacks.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class DefaultPagerSettingActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "DefaultPagerSettingActivity";

    private ImageButton ib_back;

    private RoundedImageView riv_pager;

    private TextView tv_time;

    private RadioButton rb_choose_pic;

    private RadioButton rb_choose_color;

    private Button btn_sure;

    private Dialog colorPickDialog;

    private ColorPickerView color_picker_view;

    private Handler handler;

    private Dialog percentDialog;

    private MyHorizontalProgressBar hpb_percent;

    private TextView tv_percent;

    /**
     * width and height are the device screen size in pixels, and tWidth and tHeight the size of
     * the time text; all four feed the crop size and the centred text position.
     */
    private int width;
    private int height;
    private int tWidth;
    private int tHeight;
    private int defaultColor;

    private Bitmap bitmap;

    private int selectColor;

    private File outputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_pager_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The display stays on while this screen is shown, including during an image transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData(){
        Intent intent = getIntent();
        if(intent != null){
            // Missing extras fall back to a 240x204 screen with a 100x50 time area; if there is no
            // intent at all, every field keeps Java's default of 0.
            width = intent.getIntExtra("width",240);
            height = intent.getIntExtra("height",204);
            tWidth = intent.getIntExtra("tWidth",100);
            tHeight = intent.getIntExtra("tHeight",50);
            // The colour extra also seeds tv_time, the picker and selectColor, which then changes
            // only when the picker's confirm button is pressed.
            defaultColor = intent.getIntExtra("color",Color.parseColor("#000000"));
            selectColor = defaultColor;

        }
        Logger.i(tag,"width = " + width + "height = " + height +
                "tWidth = " + tWidth + "tHeight = " + tHeight);
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        riv_pager = (RoundedImageView) findViewById(R.id.riv_pager);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rb_choose_pic = (RadioButton) findViewById(R.id.rb_choose_pic);
        rb_choose_color = (RadioButton) findViewById(R.id.rb_choose_color);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    private void initData() {
        setFont();

        tv_time.setTextColor(defaultColor);

        // The Handler is created here on the main thread, so messages posted to it from the send
        // callbacks are handled on that thread, where the dialogs can be touched.
        handler = new MyHandler(this);
    }

    private void setFont() {
        tv_time.setTypeface(TypeFaceUtil.getInstance(this).getEscape());
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rb_choose_pic.setOnClickListener(this);
        rb_choose_color.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rb_choose_pic:
                choosePic(1);
                break;
            case R.id.rb_choose_color:
                showColorPickerDialog(defaultColor);
                break;
            case R.id.btn_sure:
                Devices myDevices;
                // A held bitmap means an image was cropped and not yet sent; the config for it
                // goes out only after the send succeeds, in showResult.
                if(bitmap != null){
                    // showProgress is called only after the connection check, just before the
                    // image is sent.
                    DefaultPagerData data = new DefaultPagerData(bitmap,2);
                    // Both branches check the device connection the same way: a null device or a
                    // disconnected one gives the same toast and sends nothing.
                    myDevices = ((MyApplication)getApplication()).getMyDevices();
                    if (myDevices != null){
                        if (myDevices.isConnect()){
                            showProgress("");
                            sendBitmap(data);
                        }else {
                            showInfoToast(getString(R.string.app_device_unconnect));
                        }
                    }else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                }else {
                    myDevices = ((MyApplication)getApplication()).getMyDevices();
                    if (myDevices != null){
                        if (myDevices.isConnect()){
                            DefaultPagerConfig config = new DefaultPagerConfig();
                            config.setOpen(true);
                            config.setColor(selectColor);
                            // With the defaults, x = (240 - 100) / 2 = 70 and y = (204 - 50) / 2 =
                            // 77; integer division drops any half pixel, so a width of 205 also
                            // gives x = 52.
                            config.setX((width - tWidth)/2);
                            config.setY((height - tHeight)/2);
                            setDefaultPager(config);
                        }else {
                            showInfoToast(getString(R.string.app_device_unconnect));
                        }
                    }else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the calls that started them: 1 from choosePic for the gallery pick,
        // and 2 from startImageZoom for the crop.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The MediaStore DATA column gives the file path behind the picked Uri,
                        // which getImageContentUri then turns back into a media content Uri for
                        // the crop activity.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

                        if (cursor != null) {
                            // An empty cursor or a missing path leaves imgPath null, and no crop
                            // is started.
                            boolean hasRow = cursor.moveToFirst(); // 获取照片路径
                            int column_index = cursor.getColumnIndex(proj[0]);
                            String imgPath = hasRow ? cursor.getString(column_index) : null;
                            cursor.close();
                            Uri contentUri = imgPath != null ? getImageContentUri(this, new File(imgPath)) : null;
                            if (contentUri != null) {
                                // The crop output is written under the external storage "/photo/"
                                // folder, always to defaultPager.jpg, so each new crop overwrites
                                // the previous one.
                                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                                if (!path.exists()) {
                                    path.mkdirs();
                                }
                                // outputFile is kept in a field because the crop is started with
                                // return-data false, so request 2 gets no image back and has to
                                // read this file.
                                outputFile = new File(path, "defaultPager.jpg");
                                startImageZoom(contentUri, outputFile); //开始对图片进行裁剪处理
                            }
                        }
                    }
                    break;
                case 2:
                    // A null outputFile, or a file that does not decode, leaves the previous
                    // bitmap and preview unchanged.
                    if(outputFile != null){
                        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, Uri.fromFile(outputFile));
                        if(bitmap != null){
                            this.bitmap = bitmap;
                            riv_pager.setImageBitmap(bitmap);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 显示颜色选择框
     */
    private void showColorPickerDialog(int defaultColor) {
        // The dialog is built once and then reused, so later calls only show it again and the
        // picker keeps its last position.
        if (colorPickDialog == null) {
            colorPickDialog = new FullDialog(this);

            View contentView = LayoutInflater.from(this).inflate(R.layout.view_color_picker, null);
            View view = contentView.findViewById(R.id.view);
            Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
            color_picker_view = (ColorPickerView) contentView.findViewById(R.id.color_picker_view);

            // Tapping the background view or cancel closes the dialog without touching selectColor
            // or the preview colour.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissColorPickerDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissColorPickerDialog();
                }
            });


            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissColorPickerDialog();
                    // Only this confirm button changes selectColor, and it also recolours the
                    // preview time text so it matches what will be sent.
                    selectColor = color_picker_view.getSelectedColor();
                    tv_time.setTextColor(selectColor);
                }
            });

            colorPickDialog.setContentView(contentView);
            colorPickDialog.setCanceledOnTouchOutside(false);
        }
        //显示dialog
        colorPickDialog.show();
    }

    /**
     * 关闭颜色选择框
     */
    private void dismissColorPickerDialog() {
        if (colorPickDialog != null)
            colorPickDialog.dismiss();
    }

    private void choosePic(int num) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // num becomes the request code, so onActivityResult sees it as requestCode; onClick passes
        // 1.
        startActivityForResult(intent, num);
    }

    private static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no matching row, an existing file is inserted into MediaStore and the new row's
            // Uri is returned; a file that does not exist yields null, and no crop is started.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private void sendBitmap(DefaultPagerData data){
        DeviceOptManager.getInstance(this).sendDefaultPager(data, new DefaultPagerDataListener() {
            @Override
            public void onSendData(DefaultPagerData defaultPagerData) {

            }

            @Override
            public void onProgress(int progress) {
                Logger.i(tag, "progress=" + progress);
                // Progress values come in as ints and are boxed into msg.obj; MyHandler casts what
                // 3 back to Integer, so the pairing of what codes and object types must stay in
                // step.
                Message message = new Message();
                message.what = 3;
                message.obj = progress;
                handler.sendMessage(message);
            }

            @Override
            public void onSendResult(boolean result) {
                // what 4 carries a Boolean that MyHandler passes to showResult.
                Message message = new Message();
                message.what = 4;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }

    private static class MyHandler extends Handler{
        /**
         * The weak reference keeps queued messages from holding the activity in memory; once it
         * has been collected, handleMessage returns without doing anything.
         */
        private final WeakReference<DefaultPagerSettingActivity> reference;

        public MyHandler(DefaultPagerSettingActivity activity){
            reference = new WeakReference<DefaultPagerSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DefaultPagerSettingActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what){
                case 3:
                    activity.showProgressDialog((Integer) msg.obj);
                    break;
                case 4:
                    activity.showResult((Boolean) msg.obj);
                    break;
            }
        }
    }

    private void showProgressDialog(int pro) {
        Logger.i(tag,"pro="+pro);
        // The percentage dialog is built lazily on the first progress message, cannot be cancelled
        // by the user, and is reused for later sends.
        if(percentDialog == null){
            percentDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_pic_progress,null);
            tv_percent = (TextView) view.findViewById(R.id.tv_percent);
            hpb_percent = (MyHorizontalProgressBar)view.findViewById(R.id.hpb_percent);
            hpb_percent.setMax(100);
            percentDialog.setCancelable(false);
            percentDialog.setContentView(view);
            // On first creation this also calls dismissProgress, the counterpart of the
            // showProgress call made before sending, so the percentage dialog takes its place.
            dismissProgress();
        }
        // The bar's maximum is 100, so pro is read as a percent, for example 37 fills 37 of 100
        // steps and the text shows the prefix, 37 and the suffix strings.
        tv_percent.setText(getString(R.string.app_percent_pre) + pro + getString(R.string.app_percent_suf));
        hpb_percent.setCurStep(pro);
        if(!percentDialog.isShowing()){
            percentDialog.show();
        }
    }

    private void dismissProgressDialog(){
        if(percentDialog != null && percentDialog.isShowing()){
            percentDialog.dismiss();
        }
    }

    private void showResult(boolean result){
        // Both progress views are closed whether the send succeeded or failed.
        dismissProgressDialog();
        dismissProgress();
        if(result){
            // Clearing the bitmap means the next confirm sends only the config, unless a new image
            // has been cropped in the meantime.
            bitmap = null;
            DefaultPagerConfig config = new DefaultPagerConfig();
            config.setOpen(true);
            config.setColor(selectColor);
            int x = (width - tWidth)/2;
            int y = (height - tHeight)/2;
            config.setX(x);
            config.setY(y);
            Logger.i(tag,"x = " + x + "y = " + y);
            setDefaultPager(config);
        }else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    private void startImageZoom(Uri uri, File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", true); // 开启切割
        // The crop aspect and output size both equal the device screen, for example 240 by 204, so
        // the saved file matches the device pixel size.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);

        // With return-data false, the image goes only to the EXTRA_OUTPUT file, which request 2
        // then decodes.
        intent.putExtra("return-data", false); // 是否返回数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//这里MediaStore是一个媒体库，EXTRA_OUTPUT是输出，也是设置输出的路径方法
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        //去除人脸
        intent.putExtra("noFaceDetection", true);
        // The read-permission flag lets the crop activity open the content Uri built in
        // getImageContentUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 2);

    }

    private void setDefaultPager(DefaultPagerConfig config) {
        DeviceOptManager.getInstance(this).setDefaultPager(config, new DefaultPagerConfigListener() {
            @Override
            public void onDefaultPager(DefaultPagerConfig pagerConfig) {
                // A null config gives no toast; a non-null one shows success only when its status
                // is SETTING_SUCCESS, and any other status counts as a failure.
                if(pagerConfig != null){
                    if(pagerConfig.getStatus() == OptStatus.SETTING_SUCCESS){
                        showSuccessToast(getString(R.string.app_setting_success));
                    }else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }

            @Override
            public void onReadDefaultPager(DefaultPager defaultPager) {

            }
        });
    }
}
