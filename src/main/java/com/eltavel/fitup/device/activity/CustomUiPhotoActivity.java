/*
 * Shows a 3-column grid of selectable background images and returns the chosen entry to the
 * caller. The grid holds 32 entries built from drawables, followed by photos stored under "GT3"
 * through CustomUIDao. The list is built on a worker thread and handed to the main thread by
 * MyHandler, after which update() clamps the selection. Adding a photo runs permission checks,
 * then the camera or gallery, then a 240x240 crop whose result is appended and saved. A long press
 * turns on delete mode, where each delete removes the database row and the list item and shifts
 * the selection.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.adapter.CustomUiPhotoAdapter;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomUiPhotoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back, btn_complite;
    private String tag = "CustomUiPhotoActivity";
    private RecyclerView rcy_photo;
    /**
     * Backing list shared with the adapter. It is changed only on the main thread (handleMessage,
     * the delete handler and onActivityResult), and each change is followed by
     * notifyDataSetChanged so the grid matches it.
     */
    private List<CustomUiInfo> uiInfos;
    private CustomUiPhotoAdapter adapter;
    private Handler handler;
    /**
     * Index into uiInfos of the chosen entry. It starts from the "index" extra, moves on add and
     * delete, and is reset to 0 by update() when it points past the end.
     */
    private int defaultPhotoIndex = 0;
    private PhotoShellDialog photoDialog;
    /**
     * Where the camera app writes its picture. Set by takePhoto and read when request 0x01
     * returns, so it must still hold that value when the camera finishes.
     */
    private Uri photoShareUri;
    /**
     * Crop destination shared by both add paths. It is set together with filePath just before the
     * crop is launched, then read when request 0x03 returns to build the new entry and its
     * database row.
     */
    private File outputFile;
    private ConnectListener listener;
    private Button btn_sure;
    private Dialog dialog;
    private Button btn_no;
    private String filePath;
    private CustomUIDao uiDao;
    /**
     * Touch-down coordinates, kept so the up event can tell a tap from a drag.
     */
    private float scrollX;
    private float scrollY;
    /**
     * Set only when the selected entry is deleted. It makes the back button hand the new selection
     * to the caller instead of just closing.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ui_photo);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The incoming index is read before initData so the first update() clamps and selects it.
        // Views are looked up before the adapter and listeners need them.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 0, the first built-in image.
            defaultPhotoIndex = intent.getIntExtra("index",0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_complite = findViewById(R.id.btn_complite);
        rcy_photo = findViewById(R.id.rcy_photo);
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void initData() {
        handler = new MyHandler(this);
        uiInfos = new ArrayList<>();
        // With a cache size of 0, items that scroll out go straight to the recycled pool, so the
        // adapter rebinds each one when it comes back.
        rcy_photo.setItemViewCacheSize(0);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rcy_photo.setLayoutManager(layoutManager);
        adapter = new CustomUiPhotoAdapter(this, uiInfos);
        rcy_photo.setAdapter(adapter);
        // The grid starts empty here; initPhotos fills it asynchronously.
        initPhotos();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_complite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // Returns false for every event, so the RecyclerView still handles scrolling. The listener
        // only watches for a tap that should leave delete mode.
        rcy_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (v.getId() == 0) {
                        return false;
                    }
                    // Movement over 5 px in either axis counts as a drag and changes nothing. For
                    // example, down at (100,200) and up at (103,204) is a tap, while up at
                    // (100,210) moves 10 px and is ignored.
                    if (Math.abs(scrollX - event.getX()) > 5 || Math.abs(scrollY - event.getY()) > 5) {
                        return false;
                    }
                    // A tap while delete mode is on hides the done button and redraws every item
                    // without its delete state.
                    if (adapter.isCanDelete()) {
                        btn_complite.setVisibility(View.INVISIBLE);
                        adapter.setCanDelete(false);
                        adapter.notifyDataSetChanged();
                    }
                }

                return false;
            }
        });
        adapter.setListener(new CustomUiPhotoAdapter.ClickListener() {
            @Override
            public void onClick(boolean isAddItem, int position) {
                // While delete mode is on, a click on any item only leaves that mode; it neither
                // selects nor opens the add dialog.
                if (adapter.isCanDelete()) {
                    btn_complite.setVisibility(View.INVISIBLE);
                    adapter.setCanDelete(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // The add cell opens the camera or gallery choice. Any other cell becomes the
                    // selection, and the whole grid redraws so the old mark is cleared.
                    if (isAddItem) {
                        showPhotoDialog();
                    } else {
                        defaultPhotoIndex = position;
                        adapter.setSelectIndex(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLongClick(boolean isAddItem) {
                // A long press on the add cell turns delete mode off and hides the done button. On
                // a photo it turns delete mode on and shows the button that leaves it.
                if (isAddItem) {
                    btn_complite.setVisibility(View.INVISIBLE);
                } else {
                    btn_complite.setVisibility(View.VISIBLE);
                }
                adapter.setCanDelete(!isAddItem);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int pos) {
                // The position passed here is an index into uiInfos; it is checked again against
                // the list size when the delete is confirmed.
                showDeleteDialog(pos);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Back returns a result only after the selected entry was deleted, so the caller
                // learns the selection fell back to index 0. Otherwise it closes without a result.
                if (flag) {
                    int selectIndex = adapter.getSelectIndex();
                    Logger.i(tag,"selectIndex = " + selectIndex);
                    // An index of -1 means nothing is selected, so the activity closes without a
                    // result.
                    if (selectIndex != -1) {
                        CustomUiInfo uiInfo = uiInfos.get(selectIndex);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info",uiInfo);
                        intent.putExtras(bundle);
                        intent.putExtra("index",defaultPhotoIndex);
                        // The caller receives the chosen CustomUiInfo as the parcelable "info" and
                        // the index under "index", with result code 0x02.
                        setResult(0x02,intent);
                        finish();
                    } else {
                        finish();
                    }
                }else {
                    finish();
                }
                break;
            case R.id.btn_sure:
                // Confirm follows the same steps as back with flag set, reading the selection from
                // the adapter.
                int selectIndex = adapter.getSelectIndex();
                Logger.i(tag,"selectIndex = " + selectIndex);
                if (selectIndex != -1) {
                    CustomUiInfo uiInfo = uiInfos.get(selectIndex);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("info",uiInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("index",defaultPhotoIndex);
                    setResult(0x02,intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.btn_complite:
                // Done leaves delete mode and hides itself.
                btn_complite.setVisibility(View.INVISIBLE);
                adapter.setCanDelete(false);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is registered when no device is known or the device is not connected.
     */
    private void addConnectStatusListener() {
        MyApplication application = (MyApplication) getApplication();
        Devices devices = application.getMyDevices();
        if (devices != null && devices.isConnect()) {
            String rssiStr = devices.getRssi();
            // An empty RSSI string is passed as 0; any other value must parse as an integer, or
            // parseInt throws.
            DeviceInfoBean deviceInfo = new DeviceInfoBean(devices.getName()
                    , rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr)
                    , devices.getMac());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onDisconnect() {
                    // A disconnect closes the camera/gallery choice and tells the user the device
                    // is not connected.
                    dismissPhotoDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onSwitchSetting(SwitchSetting setting) {
                    // A null setting is ignored; any other setting is stored in the shared
                    // DeviceDataManager instance.
                    if(setting == null){
                        return;
                    }

                    DeviceDataManager.getInstance().setCustomSettingData(setting);
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {

                }
            };
            // A new listener is created and added on each connected resume, and onPause removes
            // it, so each add is paired with a removal.
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfo, listener);
        }
    }

    /**
     * Registering here rather than in onCreate keeps the listener present only while the activity
     * is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    /**
     * The dialog and its listener are built once and reused on later calls.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // Before Android 6.0, permissions are granted at install, so the camera opens
                    // at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //检查是否有摄像头权限
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1 continues in onRequestPermissionsResult, which then
                            // checks storage the same way before taking the photo.
                            ActivityCompat.requestPermissions(CustomUiPhotoActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    1);

                        } else {
                            // Storage is requested under code 3 so that its grant goes straight to
                            // takePhoto.
                            if (!PermissionUtils.isStorageEnabled2(CustomUiPhotoActivity.this)){
                                String[] requestPermissions = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                };
                                ActivityCompat.requestPermissions(CustomUiPhotoActivity.this, requestPermissions, 3);
                            }else {
                                takePhoto(0x01);
                            }
                        }
                    } else {
                        takePhoto(0x01);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    // The gallery needs both storage permissions; if either is missing, both are
                    // requested under code 2.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //检查是否有读取内存权限
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] strings = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            };
                            ActivityCompat.requestPermissions(CustomUiPhotoActivity.this, strings, 2);

                        } else {
                            // Activity request 0x02 routes the picked image to the gallery branch
                            // of onActivityResult.
                            choosePic(0x02);
                        }
                    } else {
                        choosePic(0x02);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        photoDialog.show();
    }

    /**
     * Only dismisses a dialog that is showing, so the disconnect callback can call it at any time.
     */
    private void dismissPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    private void showDeleteDialog(final int pos) {
        // The dialog view is inflated once. btn_no is labelled delete and shown in red, btn_yes is
        // labelled cancel, and both keep these roles across calls.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.app_delete_photo));
            Button btn_yes = view.findViewById(R.id.btn_yes);
            btn_no = view.findViewById(R.id.btn_no);
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            btn_yes.setText(getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        // The delete handler is set again on every call so it captures this call's pos, not the
        // one from when the dialog was first built.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // A position past the end of the list is ignored.
                if (uiInfos == null || pos >= uiInfos.size()) {
                    return;
                }
                CustomUiInfo info = uiInfos.get(pos);
                if (uiDao == null) {
                    uiDao = new CustomUIDao(CustomUiPhotoActivity.this);
                }
                // Removes the database row by the entry's id before dropping the entry from the
                // list.
                uiDao.delete(info.getId());
                uiInfos.remove(pos);
                // Deleting the selected entry moves the selection to 0 and sets flag. Deleting an
                // entry before it shifts the index down by one, and deleting one after it leaves
                // the index alone.
                if (defaultPhotoIndex == pos) {
                    defaultPhotoIndex = 0;
                    flag = true;
                } else if (defaultPhotoIndex > pos) {
                    defaultPhotoIndex--;
                }
                // The selection is set again after every delete because removing an item shifts
                // later indices down by one; for example, with selection 35 and item 33 deleted,
                // the index becomes 34, where that photo now sits.
                adapter.setSelectIndex(defaultPhotoIndex);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Used by both dialog buttons; it dismisses without checking whether the dialog is showing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the camera permission from the take-photo path. Once it is granted, storage is
        // still needed and is requested under code 3 if missing.
        if (requestCode == 1) {
            // An empty result array, as happens when the request is interrupted, is treated like a
            // denial.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!PermissionUtils.isStorageEnabled2(this)){
                        String[] requestPermissions = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                        ActivityCompat.requestPermissions(CustomUiPhotoActivity.this, requestPermissions, 3);
                    }else {
                        takePhoto(0x01);
                    }
                } else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }

        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePic(0x02);
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(0x01);
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the picture is already at photoShareUri, so a new timestamped
                // file in the photo folder becomes the crop output and the crop starts.
                case 0x01:
                    if (photoShareUri != null) {
                        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        File file = new File(path, System.currentTimeMillis() + ".jpg");
                        filePath = file.getAbsolutePath();
                        outputFile = file;
                        startImageZoom(photoShareUri, file);
                    }
                    break;
                case 0x02:
                    Logger.i(tag, "choose pic result");
                    // Gallery result: the picked URI is turned into a file path through the DATA
                    // column, then back into a media content URI for the crop app to open.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        Logger.i(tag, "selectedImage not null");
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            Logger.i(tag, "cursor not null");
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // A missing DATA column or an empty cursor gives a null path, and the
                            // branch ends without cropping.
                            String imgPath = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            Uri trailPhotoUri = imgPath == null ? null : getImageContentUri(this, new File(imgPath));
                            if (trailPhotoUri != null) {
                                Logger.i(tag, "trailPhotoUri not null");
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/";
                                File dir = new File(path);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                                filePath = file.getAbsolutePath();
                                outputFile = file;
                                startImageZoom(trailPhotoUri, file);
                            }
                        }
                    }
                    break;
                case 0x03:
                    // Crop result: the cropped file becomes a new non-default entry with color 1
                    // and position 1, appended and selected. For example, with 35 items the new
                    // one lands at index 35.
                    if (outputFile != null) {
                        Uri uri = Uri.fromFile(outputFile);
                        CustomUiInfo uiInfo = new CustomUiInfo();
                        uiInfo.setDefault(false);
                        uiInfo.setFileUri(uri);
                        uiInfo.setColor(1);
                        uiInfo.setPosition(1);
                        uiInfos.add(uiInfo);
                        defaultPhotoIndex = uiInfos.size() - 1;
                        adapter.setSelectIndex(defaultPhotoIndex);
                        adapter.notifyDataSetChanged();
                        if (uiDao == null) {
                            uiDao = new CustomUIDao(CustomUiPhotoActivity.this);
                        }
                        // The row is saved under "GT3", the same key initPhotos queries, and its
                        // returned id is kept so a later delete can remove it.
                        uiInfo.setId(uiDao.insert("GT3", filePath));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , new String[]{MediaStore.Images.Media._ID}
                , MediaStore.Images.Media.DATA + "=? "
                , new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Creates the photo folder under external storage if needed and names the output by the
     * current time in milliseconds.
     */
    private void takePhoto(int requestCode) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File newFile = new File(file, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            photoShareUri = FileProvider.getUriForFile(this
                    , getString(R.string.app_file_provider)
                    , newFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoShareUri = Uri.fromFile(newFile);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        // The requestCode passed in, 0x01 from every caller, decides which branch of
        // onActivityResult runs.
        startActivityForResult(intent, requestCode);
    }

    private void choosePic(int requestCode) {
        // Opens a picker over external images; the result comes back with the chosen item's URI as
        // the intent data.
        Intent choosePic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(choosePic, requestCode);
    }

    /**
     * Asks an app handling the crop action for a square crop of uri, written to file. The result
     * arrives as request 0x03 in onActivityResult.
     */
    private void startImageZoom(Uri uri, File file) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // The output is scaled to 240 by 240 pixels.
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);

        // With return-data false, the cropped image is not put in the result intent and is read
        // from file instead. This is why outputFile is saved before this call.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 0x03);
    }

    /**
     * Builds the full list off the main thread and posts it to MyHandler. The local list shadows
     * the field, so the shown list is touched only on the main thread.
     */
    private void initPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CustomUiInfo> uiInfos = new ArrayList<>();
                // Each built-in entry gets a drawable, a position value, a color flag and default
                // true. The first 18 use color 1 and the last 14 use color 0.
                CustomUiInfo info1 = new CustomUiInfo();
                info1.setImageID(R.drawable.ui_gt3_bg_1);
                info1.setPosition(3);
                info1.setColor(1);
                info1.setDefault(true);

                CustomUiInfo info2 = new CustomUiInfo();
                info2.setImageID(R.drawable.ui_gt3_bg_2);
                info2.setPosition(3);
                info2.setColor(1);
                info2.setDefault(true);

                CustomUiInfo info3 = new CustomUiInfo();
                info3.setImageID(R.drawable.ui_gt3_bg_3);
                info3.setPosition(2);
                info3.setColor(1);
                info3.setDefault(true);

                CustomUiInfo info4 = new CustomUiInfo();
                info4.setImageID(R.drawable.ui_gt3_bg_4);
                info4.setPosition(1);
                info4.setColor(1);
                info4.setDefault(true);

                CustomUiInfo info5 = new CustomUiInfo();
                info5.setImageID(R.drawable.ui_gt3_bg_5);
                info5.setPosition(1);
                info5.setColor(1);
                info5.setDefault(true);

                CustomUiInfo info6 = new CustomUiInfo();
                info6.setImageID(R.drawable.ui_gt3_bg_6);
                info6.setPosition(1);
                info6.setColor(1);
                info6.setDefault(true);

                CustomUiInfo info7 = new CustomUiInfo();
                info7.setImageID(R.drawable.ui_gt3_bg_7);
                info7.setPosition(4);
                info7.setColor(1);
                info7.setDefault(true);

                CustomUiInfo info8 = new CustomUiInfo();
                info8.setImageID(R.drawable.ui_gt3_bg_8);
                info8.setPosition(5);
                info8.setColor(1);
                info8.setDefault(true);

                CustomUiInfo info9 = new CustomUiInfo();
                info9.setImageID(R.drawable.ui_gt3_bg_9);
                info9.setPosition(6);
                info9.setColor(1);
                info9.setDefault(true);

                CustomUiInfo info10 = new CustomUiInfo();
                info10.setImageID(R.drawable.ui_gt3_bg_10);
                info10.setPosition(7);
                info10.setColor(1);
                info10.setDefault(true);

                CustomUiInfo info11 = new CustomUiInfo();
                info11.setImageID(R.drawable.ui_gt3_bg_11);
                info11.setPosition(7);
                info11.setColor(1);
                info11.setDefault(true);

                CustomUiInfo info12 = new CustomUiInfo();
                info12.setImageID(R.drawable.ui_gt3_bg_12);
                info12.setPosition(7);
                info12.setColor(1);
                info12.setDefault(true);

                CustomUiInfo info13 = new CustomUiInfo();
                info13.setImageID(R.drawable.ui_gt3_bg_13);
                info13.setPosition(7);
                info13.setColor(1);
                info13.setDefault(true);

                CustomUiInfo info14 = new CustomUiInfo();
                info14.setImageID(R.drawable.ui_gt3_bg_14);
                info14.setPosition(8);
                info14.setColor(1);
                info14.setDefault(true);

                CustomUiInfo info15 = new CustomUiInfo();
                info15.setImageID(R.drawable.ui_gt3_bg_15);
                info15.setPosition(8);
                info15.setColor(1);
                info15.setDefault(true);

                CustomUiInfo info16 = new CustomUiInfo();
                info16.setImageID(R.drawable.ui_gt3_bg_16);
                info16.setPosition(9);
                info16.setColor(1);
                info16.setDefault(true);

                CustomUiInfo info17 = new CustomUiInfo();
                info17.setImageID(R.drawable.ui_gt3_bg_17);
                info17.setPosition(9);
                info17.setColor(1);
                info17.setDefault(true);

                CustomUiInfo info18 = new CustomUiInfo();
                info18.setImageID(R.drawable.ui_gt3_bg_18);
                info18.setPosition(9);
                info18.setColor(1);
                info18.setDefault(true);

                CustomUiInfo info19 = new CustomUiInfo();
                info19.setImageID(R.drawable.ui_gt3_bg_19);
                info19.setPosition(3);
                info19.setColor(0);
                info19.setDefault(true);

                CustomUiInfo info20 = new CustomUiInfo();
                info20.setImageID(R.drawable.ui_gt3_bg_20);
                info20.setPosition(3);
                info20.setColor(0);
                info20.setDefault(true);

                CustomUiInfo info21 = new CustomUiInfo();
                info21.setImageID(R.drawable.ui_gt3_bg_21);
                info21.setPosition(3);
                info21.setColor(0);
                info21.setDefault(true);

                CustomUiInfo info22 = new CustomUiInfo();
                info22.setImageID(R.drawable.ui_gt3_bg_22);
                info22.setPosition(3);
                info22.setColor(0);
                info22.setDefault(true);

                CustomUiInfo info23 = new CustomUiInfo();
                info23.setImageID(R.drawable.ui_gt3_bg_23);
                info23.setPosition(1);
                info23.setColor(0);
                info23.setDefault(true);

                CustomUiInfo info24 = new CustomUiInfo();
                info24.setImageID(R.drawable.ui_gt3_bg_24);
                info24.setPosition(1);
                info24.setColor(0);
                info24.setDefault(true);

                CustomUiInfo info25 = new CustomUiInfo();
                info25.setImageID(R.drawable.ui_gt3_bg_25);
                info25.setPosition(2);
                info25.setColor(0);
                info25.setDefault(true);

                CustomUiInfo info26 = new CustomUiInfo();
                info26.setImageID(R.drawable.ui_gt3_bg_26);
                info26.setPosition(6);
                info26.setColor(0);
                info26.setDefault(true);

                CustomUiInfo info27 = new CustomUiInfo();
                info27.setImageID(R.drawable.ui_gt3_bg_27);
                info27.setPosition(7);
                info27.setColor(0);
                info27.setDefault(true);

                CustomUiInfo info28 = new CustomUiInfo();
                info28.setImageID(R.drawable.ui_gt3_bg_28);
                info28.setPosition(7);
                info28.setColor(0);
                info28.setDefault(true);

                CustomUiInfo info29 = new CustomUiInfo();
                info29.setImageID(R.drawable.ui_gt3_bg_29);
                info29.setPosition(7);
                info29.setColor(0);
                info29.setDefault(true);

                CustomUiInfo info30 = new CustomUiInfo();
                info30.setImageID(R.drawable.ui_gt3_bg_30);
                info30.setPosition(8);
                info30.setColor(0);
                info30.setDefault(true);

                CustomUiInfo info31 = new CustomUiInfo();
                info31.setImageID(R.drawable.ui_gt3_bg_31);
                info31.setPosition(9);
                info31.setColor(0);
                info31.setDefault(true);

                CustomUiInfo info32 = new CustomUiInfo();
                info32.setImageID(R.drawable.ui_gt3_bg_32);
                info32.setPosition(9);
                info32.setColor(0);
                info32.setDefault(true);

                // The add order fixes the indices: built-ins take 0 to 31, so an incoming index
                // below 32 names a built-in.
                uiInfos.add(info1);
                uiInfos.add(info2);
                uiInfos.add(info3);
                uiInfos.add(info4);
                uiInfos.add(info5);
                uiInfos.add(info6);
                uiInfos.add(info7);
                uiInfos.add(info8);
                uiInfos.add(info9);
                uiInfos.add(info10);
                uiInfos.add(info11);
                uiInfos.add(info12);
                uiInfos.add(info13);
                uiInfos.add(info14);
                uiInfos.add(info15);
                uiInfos.add(info16);
                uiInfos.add(info17);
                uiInfos.add(info18);
                uiInfos.add(info19);
                uiInfos.add(info20);
                uiInfos.add(info21);
                uiInfos.add(info22);
                uiInfos.add(info23);
                uiInfos.add(info24);
                uiInfos.add(info25);
                uiInfos.add(info26);
                uiInfos.add(info27);
                uiInfos.add(info28);
                uiInfos.add(info29);
                uiInfos.add(info30);
                uiInfos.add(info31);
                uiInfos.add(info32);
                // uiDao is created here, on the worker thread, if no earlier call created it.
                if (uiDao == null) {
                    uiDao = new CustomUIDao(CustomUiPhotoActivity.this);
                }
                // Stored photos follow the built-ins; a null or empty result adds nothing.
                List<CustomUiInfo> list = uiDao.query("GT3");
                if (list != null && list.size() > 0) {
                    uiInfos.addAll(list);
                }
                // The list is filled off the main thread; this message hands it to the main
                // thread, where it is added to the shown list and update() clamps the index and
                // redraws the grid.
                handler.obtainMessage(0x01, uiInfos).sendToTarget();
            }
        }).start();
    }

    /**
     * Holds the activity weakly, so a message still queued after the activity is gone does not
     * keep it alive; such a message is then dropped.
     */
    private static class MyHandler extends Handler{

        private WeakReference<CustomUiPhotoActivity> reference;

        public MyHandler(CustomUiPhotoActivity activity) {
            reference = new WeakReference<CustomUiPhotoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomUiPhotoActivity activity = reference.get();
            // Only message 0x01, the list from initPhotos, is handled; it is appended to the shown
            // list before update runs.
            if (activity != null && msg.what == 0x01) {
                activity.uiInfos.addAll((List<CustomUiInfo>) msg.obj);
                activity.update();
            }
        }
    }

    /**
     * Keeps the selection inside the list. For example, an incoming index of 40 with 35 entries
     * exceeds 34 and becomes 0, while 20 is kept.
     */
    private void update() {
        if (defaultPhotoIndex > uiInfos.size() -1) {
            defaultPhotoIndex = 0;
        }
        adapter.setSelectIndex(defaultPhotoIndex);
        adapter.notifyDataSetChanged();
    }
}
