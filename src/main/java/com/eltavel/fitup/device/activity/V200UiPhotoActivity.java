/*
 * Lets the user pick a background image from a three-column grid of 32 built-in drawables plus
 * custom photos stored through CustomUIDao, and returns the chosen entry to the calling activity.
 * The list is built on a worker thread and handed to the main thread through MyHandler, which then
 * reselects the index received in the "index" extra. Adding a custom photo runs a chain of steps:
 * permission requests, then the camera (request 0x01) or the gallery picker (0x02), then a square
 * crop (0x03), whose output file is appended to the list and saved in the database. In delete mode
 * an entry is removed after confirmation, and the selected index is shifted so it stays on the
 * same item. While the activity is resumed, a connection listener closes the photo dialog when the
 * device disconnects.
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
import com.eltavel.fitup.device.adapter.V200UiPhotoAdapter;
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

/**
 * Holds the grid's backing list, the current selection, and the file state that must survive
 * between launching the camera, picker or crop activity and receiving its result.
 */
public class V200UiPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only as the log tag.
     */
    private String tag = "CustomUiPhotoActivity";
    private ImageButton ib_back;
    private ImageButton btn_complite;
    private RecyclerView rcy_photo;
    /**
     * Target of the crop step; set just before startImageZoom and read back when the 0x03 result
     * arrives.
     */
    private File outputFile;
    /**
     * Where takePhoto asked the camera to write. The 0x01 result handler reads this field rather
     * than anything in the returned intent.
     */
    private Uri photoShareUri;
    /**
     * Absolute path of outputFile, which is stored in the database when the crop result is
     * handled.
     */
    private String filePath;
    private Handler handler;
    private List<CustomUiInfo> uiInfos;
    private CustomUIDao uiDao;
    /**
     * Index into uiInfos of the selected entry. It starts from the "index" extra, follows taps,
     * additions and deletions, and is sent back to the caller.
     */
    private int defaultPhotoIndex = 0;
    private V200UiPhotoAdapter adapter;
    /**
     * Becomes true only when the selected entry is deleted. Once set, the back button returns the
     * current selection instead of just finishing.
     */
    private boolean flag;
    /**
     * Touch-down point, compared with the touch-up point to tell a tap from a scroll.
     */
    private float scrollX;
    private float scrollY;
    /**
     * Registered in onResume and removed in onPause.
     */
    private ConnectListener listener;
    private PhotoShellDialog photoDialog;
    /**
     * Delete-confirmation dialog. It is built on first use and reused afterwards.
     */
    private Dialog dialog;
    /**
     * Kept as a field so that each showDeleteDialog call can replace its click handler.
     */
    private Button btn_no;
    private Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v200_ui_photo);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The order matters. getData must run before initData so the deferred update() selects the
        // passed index. initData must run before addListener because the adapter that addListener
        // configures is created there.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the extra is missing. The value is not range-checked here;
            // update() resets it to 0 if it is past the end of the list.
            defaultPhotoIndex = intent.getIntExtra("index", 0);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_complite = (ImageButton) findViewById(R.id.btn_complite);
        rcy_photo = (RecyclerView) findViewById(R.id.rcy_photo);
        // btn_no is not looked up here; it lives in the delete dialog's layout.
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    private void initData() {
        handler = new MyHandler(this);
        uiInfos = new ArrayList<>();

        // With no off-screen cache, items scrolled back into view are always rebound through the
        // adapter.
        rcy_photo.setItemViewCacheSize(0);
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets this same list instance, so later changes to uiInfos only need a
        // notifyDataSetChanged to show.
        adapter = new V200UiPhotoAdapter(this, uiInfos);
        rcy_photo.setAdapter(adapter);
        initPhotos();

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_complite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // A tap on the grid leaves delete mode, hides the done button and redraws.
        rcy_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                // A touch counts as a tap when the finger moved at most 5 px on both axes. For
                // example, down at (100,200) and up at (103,198) gives differences of 3 and 2, so
                // it is a tap; up at (100,220) is treated as a scroll and ignored.
                if (event.getAction() == MotionEvent.ACTION_UP && v.getId() != 0) {
                    //判断上下滑动时候的起点和终点的X和Y
                    if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                        if (adapter.isCanDelete()) {
                            btn_complite.setVisibility(View.INVISIBLE);
                            adapter.setCanDelete(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Returns false so the RecyclerView still receives the events and can scroll.
                return false;
            }
        });
        // While delete mode is on, any item tap only turns it off. Otherwise the add item opens
        // the photo source dialog and any other item becomes the selection.
        adapter.setListener(new V200UiPhotoAdapter.ClickListener() {
            @Override
            public void onClick(boolean isAddItem, int position) {
                if (adapter.isCanDelete()) {
                    btn_complite.setVisibility(View.INVISIBLE);
                    adapter.setCanDelete(false);
                    adapter.notifyDataSetChanged();
                } else {
                    if (isAddItem) {
                        //添加一个自定义背景
                        showPhotoDialog();
                    } else {
                        // The field and the adapter's selection are updated together. onClick
                        // reads the selection from the adapter but sends the "index" extra from
                        // the field.
                        defaultPhotoIndex = position;
                        adapter.setSelectIndex(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // A long press on a photo enters delete mode and shows the done button; a long press
            // on the add item leaves delete mode.
            @Override
            public void onLongClick(boolean isAddItem) {
                if (!isAddItem) {
                    btn_complite.setVisibility(View.VISIBLE);
                } else {
                    btn_complite.setVisibility(View.INVISIBLE);
                }
                adapter.setCanDelete(!isAddItem);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int position) {
                // Nothing is removed yet; the removal runs only if the user confirms in the
                // dialog.
                showDeleteDialog(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The done button only leaves delete mode; it does not close the screen.
            case R.id.btn_complite:
                btn_complite.setVisibility(View.INVISIBLE);
                adapter.setCanDelete(false);
                adapter.notifyDataSetChanged();
                break;

            case R.id.ib_back:
                // Back returns a result only after the selected entry was deleted (flag set) and
                // the adapter still reports a selection. In every other case it finishes without
                // setting a result.
                if (flag) {
                    int selectIndex = adapter.getSelectIndex();
                    Logger.i(tag, "selectIndex = " + selectIndex);
                    if (selectIndex != -1) {
                        CustomUiInfo info = uiInfos.get(selectIndex);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", info);
                        intent.putExtras(bundle);
                        intent.putExtra("index", defaultPhotoIndex);
                        // Result code 0x02 carries the chosen CustomUiInfo as the "info"
                        // parcelable plus its list index as "index".
                        setResult(0x02, intent);
                        this.finish();
                    } else {
                        this.finish();
                    }
                } else {
                    this.finish();
                }
                break;

            case R.id.btn_sure:
                // Confirm returns the selection whether or not flag is set. When the adapter
                // reports -1 (no selection), the screen finishes without a result.
                int selectIndex = adapter.getSelectIndex();
                Logger.i(tag, "selectIndex = " + selectIndex);
                if (selectIndex != -1) {
                    CustomUiInfo info = uiInfos.get(selectIndex);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("info", info);
                    intent.putExtras(bundle);
                    intent.putExtra("index", defaultPhotoIndex);
                    setResult(0x02, intent);
                    this.finish();
                } else {
                    this.finish();
                }
                break;
        }
    }

    /**
     * Registers only when the application holds a device that reports itself connected. Otherwise
     * no listener is added.
     */
    private void addConnectStatusListener() {
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device != null && device.isConnect()) {
            String rssiS = device.getRssi();
            // An empty RSSI string becomes 0. Any other string goes through Integer.parseInt, so a
            // non-numeric value would throw NumberFormatException.
            int rssi = rssiS.isEmpty() ? 0 : Integer.parseInt(rssiS);
            DeviceInfoBean deviceBean = new DeviceInfoBean(device.getName(), rssi, device.getMac());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onDisconnect() {
                    //把正在显示的dialog关闭
                    dismissPhotoDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {

                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    // A null setting is ignored; a non-null one is stored in DeviceDataManager.
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }
            };
            // The listener is registered together with the device's name, RSSI and MAC.
            DeviceOptManager.getInstance(this).addConnectListener(deviceBean, listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is paired with removal in onPause, so callbacks only arrive while the
        // screen is in the foreground.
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
     * The dialog and its listener are created on first use and reused afterwards. Each callback
     * checks permissions and then launches the camera or the picker.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);

            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    //拍照
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(V200UiPhotoActivity.this, new String[]{Manifest.permission.CAMERA}, 0x01);
                        } else {
                            //权限被允许 判断sd权限
                            if (!PermissionUtils.isStorageEnabled2(V200UiPhotoActivity.this)) {
                                //sd没有权限
                                ActivityCompat.requestPermissions(V200UiPhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0x03);
                            } else {
                                //sd有权限
                                takePhoto(0x01);
                            }
                        }
                    } else {
                        takePhoto(0x01);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    //选择照片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If either storage permission is missing, both are requested together
                        // under code 0x02.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(V200UiPhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0x02);
                        } else {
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

    private void dismissPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    /**
     * The dialog view is built only on the first call. In this layout btn_yes is relabelled as
     * cancel, and btn_no as delete in red.
     */
    private void showDeleteDialog(final int pos) {
        if (dialog == null) {
            dialog = new FullDialog(this);
            View rootView = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.app_delete_photo));
            Button btn_yes = (Button) rootView.findViewById(R.id.btn_yes);
            btn_no = (Button) rootView.findViewById(R.id.btn_no);
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            btn_yes.setText(getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏dialog
                    dismissDialog();
                }
            });
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(false);
        }
        // This handler is replaced on every call, outside the one-time build, so it deletes the
        // position passed this time rather than the first one.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏dialog
                dismissDialog();
                // The bounds check skips the removal if the list has shrunk since the dialog
                // opened.
                if (uiInfos != null && pos < uiInfos.size()) {
                    CustomUiInfo info = uiInfos.get(pos);
                    //从数据库删除
                    if (uiDao == null) {
                        uiDao = new CustomUIDao(V200UiPhotoActivity.this);
                    }
                    // The database row is removed by the entry's id before the entry leaves the
                    // list.
                    uiDao.delete(info.getId());
                    uiInfos.remove(pos);
                    // The selection is kept on the same item. For example, with the selection at
                    // 5: deleting 3 moves it to 4, deleting 7 leaves it at 5, and deleting 5
                    // resets it to 0 and sets flag.
                    if (defaultPhotoIndex == pos) {
                        defaultPhotoIndex = 0;
                        flag = true;
                    } else if (defaultPhotoIndex > pos) {
                        defaultPhotoIndex--;
                    }
                    adapter.setSelectIndex(defaultPhotoIndex);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked. For codes 0x02 and 0x03 that is WRITE_EXTERNAL_STORAGE.
        // An empty array, which happens when the request is interrupted, is treated as a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理权限申请结果
        if (requestCode == 0x01) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //第一个权限被允许了 判断sd权限
                    if (!PermissionUtils.isStorageEnabled2(this)) {
                        //sd没有权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0x03);
                    } else {
                        //sd有权限
                        takePhoto(0x01);
                    }
                } else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        } else if (requestCode == 0x02) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //第一个权限被允许了
                    choosePic(0x02);
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        } else if (requestCode == 0x03) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //第一个权限被允许了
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
        // Any result other than RESULT_OK, such as a cancelled camera, picker or crop, is ignored
        // and leaves the fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x01:
                    // photoShareUri holds the file the camera wrote. It is fed to the crop step
                    // together with a new timestamped output file, and the camera's own file is
                    // left in place.
                    if (photoShareUri != null) {
                        //拍照创建文件
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        outputFile = new File(file, System.currentTimeMillis() + ".jpg");
                        filePath = outputFile.getAbsolutePath();
                        startImageZoom(photoShareUri, outputFile);
                    }
                    break;

                case 0x02:
                    Logger.i(tag, "choose pic result");
                    // The picker returns a media URI. It is turned into a file path through the
                    // DATA column, and that path is turned back into a content URI by
                    // getImageContentUri before cropping.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        Logger.i(tag, "selectedImage not null");
                        // DATA是文件路径
                        final String DATA = MediaStore.Images.Media.DATA;
                        String[] filePathColumn = {DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            Logger.i(tag, "cursor not null");
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // path is null if the query returned no row or lacks the DATA column.
                            // In that case no crop is started.
                            String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            Uri trailPhotoUri = path == null ? null : getImageContentUri(this, new File(path));
                            if (trailPhotoUri != null) {
                                Logger.i(tag, "trailPhotoUri not null");
                                //裁剪输出文件
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                outputFile = new File(file, System.currentTimeMillis() + ".jpg");
                                filePath = outputFile.getAbsolutePath();

                                startImageZoom(trailPhotoUri, outputFile);
                            }
                        }
                    }
                    break;

                case 0x03:
                    // outputFile was set when the crop was launched, and the crop wrote its result
                    // into that file.
                    if (outputFile != null) {
                        Uri uri = Uri.fromFile(outputFile);
                        CustomUiInfo info = new CustomUiInfo();
                        info.setDefault(false);
                        info.setFileUri(uri);
                        // New custom entries get color 1 and position 2. Position 2 is also what
                        // initPhotos gives stored entries when it loads them.
                        info.setColor(1);
                        info.setPosition(2);//默认位置2
                        uiInfos.add(info);
                        // The new entry is appended, so it sits at the last index and becomes the
                        // selection.
                        defaultPhotoIndex = uiInfos.size() - 1;
                        adapter.setSelectIndex(defaultPhotoIndex);
                        adapter.notifyDataSetChanged();
                        //存到数据库里
                        if (uiDao == null) {
                            uiDao = new CustomUIDao(this);
                        }
                        // The id returned by insert is kept on the entry so that a later delete
                        // can remove its row. The "V200" key is the one initPhotos queries.
                        info.setId(uiDao.insert("V200", filePath));
                    }
                    break;
            }
        }
    }

    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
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

    private void takePhoto(int requestCode) {
        //拍照创建文件
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File outputImage = new File(file, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent();
        // From API 24 the camera gets a FileProvider URI under the authority in app_file_provider,
        // with a read grant. Earlier versions use a plain file URI.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), outputImage);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoShareUri = Uri.fromFile(outputImage);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to photoShareUri, which is why the 0x01 result reads
        // that field.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        startActivityForResult(intent, requestCode);
    }

    //打开系统相册
    private void choosePic(int requestCode) {
        // The picker's result comes back under requestCode, which the callers pass as 0x02.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Launches the crop activity with a 1:1 aspect and a 240×240 output, written as JPEG into
     * newOut rather than returned in the intent. The result always comes back as 0x03, whichever
     * source the image came from.
     */
    private void startImageZoom(Uri uri, File newOut) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);//开启裁剪
        // aspectX aspectY 是裁剪区域比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪区域大小
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newOut));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 0x03);
    }

    private void initPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Items are gathered in this local list and handed to the adapter's list on the
                // main thread.
                final List<CustomUiInfo> uiInfos = new ArrayList<>();
                // Builds 32 built-in entries, each with a drawable, a position of 2, 5 or 8, and a
                // color. Entries 1–18 get color 1 and entries 19–32 get color 0; all are marked
                // default.
                CustomUiInfo info1 = new CustomUiInfo();
                info1.setImageID(R.drawable.ui_v200_bg_1);
                info1.setPosition(5);
                info1.setColor(1);
                info1.setDefault(true);
                CustomUiInfo info2 = new CustomUiInfo();
                info2.setImageID(R.drawable.ui_v200_bg_2);
                info2.setPosition(2);
                info2.setColor(1);
                info2.setDefault(true);
                CustomUiInfo info3 = new CustomUiInfo();
                info3.setImageID(R.drawable.ui_v200_bg_3);
                info3.setPosition(2);
                info3.setColor(1);
                info3.setDefault(true);
                CustomUiInfo info4 = new CustomUiInfo();
                info4.setImageID(R.drawable.ui_v200_bg_4);
                info4.setPosition(2);
                info4.setColor(1);
                info4.setDefault(true);
                CustomUiInfo info5 = new CustomUiInfo();
                info5.setImageID(R.drawable.ui_v200_bg_5);
                info5.setPosition(2);
                info5.setColor(1);
                info5.setDefault(true);
                CustomUiInfo info6 = new CustomUiInfo();
                info6.setImageID(R.drawable.ui_v200_bg_6);
                info6.setPosition(2);
                info6.setColor(1);
                info6.setDefault(true);
                CustomUiInfo info7 = new CustomUiInfo();
                info7.setImageID(R.drawable.ui_v200_bg_7);
                info7.setPosition(2);
                info7.setColor(1);
                info7.setDefault(true);
                CustomUiInfo info8 = new CustomUiInfo();
                info8.setImageID(R.drawable.ui_v200_bg_8);
                info8.setPosition(2);
                info8.setColor(1);
                info8.setDefault(true);
                CustomUiInfo info9 = new CustomUiInfo();
                info9.setImageID(R.drawable.ui_v200_bg_9);
                info9.setPosition(2);
                info9.setColor(1);
                info9.setDefault(true);
                CustomUiInfo info10 = new CustomUiInfo();
                info10.setImageID(R.drawable.ui_v200_bg_10);
                info10.setPosition(5);
                info10.setColor(1);
                info10.setDefault(true);
                CustomUiInfo info11 = new CustomUiInfo();
                info11.setImageID(R.drawable.ui_v200_bg_11);
                info11.setPosition(5);
                info11.setColor(1);
                info11.setDefault(true);
                CustomUiInfo info12 = new CustomUiInfo();
                info12.setImageID(R.drawable.ui_v200_bg_12);
                info12.setPosition(5);
                info12.setColor(1);
                info12.setDefault(true);
                CustomUiInfo info13 = new CustomUiInfo();
                info13.setImageID(R.drawable.ui_v200_bg_13);
                info13.setPosition(5);
                info13.setColor(1);
                info13.setDefault(true);
                CustomUiInfo info14 = new CustomUiInfo();
                info14.setImageID(R.drawable.ui_v200_bg_14);
                info14.setPosition(5);
                info14.setColor(1);
                info14.setDefault(true);
                CustomUiInfo info15 = new CustomUiInfo();
                info15.setImageID(R.drawable.ui_v200_bg_15);
                info15.setPosition(5);
                info15.setColor(1);
                info15.setDefault(true);
                CustomUiInfo info16 = new CustomUiInfo();
                info16.setImageID(R.drawable.ui_v200_bg_16);
                info16.setPosition(5);
                info16.setColor(1);
                info16.setDefault(true);
                CustomUiInfo info17 = new CustomUiInfo();
                info17.setImageID(R.drawable.ui_v200_bg_17);
                info17.setPosition(5);
                info17.setColor(1);
                info17.setDefault(true);
                CustomUiInfo info18 = new CustomUiInfo();
                info18.setImageID(R.drawable.ui_v200_bg_18);
                info18.setPosition(5);
                info18.setColor(1);
                info18.setDefault(true);
                CustomUiInfo info19 = new CustomUiInfo();
                info19.setImageID(R.drawable.ui_v200_bg_19);
                info19.setPosition(5);
                info19.setColor(0);
                info19.setDefault(true);
                CustomUiInfo info20 = new CustomUiInfo();
                info20.setImageID(R.drawable.ui_v200_bg_20);
                info20.setPosition(2);
                info20.setColor(0);
                info20.setDefault(true);
                CustomUiInfo info21 = new CustomUiInfo();
                info21.setImageID(R.drawable.ui_v200_bg_21);
                info21.setPosition(2);
                info21.setColor(0);
                info21.setDefault(true);
                CustomUiInfo info22 = new CustomUiInfo();
                info22.setImageID(R.drawable.ui_v200_bg_22);
                info22.setPosition(2);
                info22.setColor(0);
                info22.setDefault(true);
                CustomUiInfo info23 = new CustomUiInfo();
                info23.setImageID(R.drawable.ui_v200_bg_23);
                info23.setPosition(2);
                info23.setColor(0);
                info23.setDefault(true);
                CustomUiInfo info24 = new CustomUiInfo();
                info24.setImageID(R.drawable.ui_v200_bg_24);
                info24.setPosition(2);
                info24.setColor(0);
                info24.setDefault(true);
                CustomUiInfo info25 = new CustomUiInfo();
                info25.setImageID(R.drawable.ui_v200_bg_25);
                info25.setPosition(2);
                info25.setColor(0);
                info25.setDefault(true);
                CustomUiInfo info26 = new CustomUiInfo();
                info26.setImageID(R.drawable.ui_v200_bg_26);
                info26.setPosition(5);
                info26.setColor(0);
                info26.setDefault(true);
                CustomUiInfo info27 = new CustomUiInfo();
                info27.setImageID(R.drawable.ui_v200_bg_27);
                info27.setPosition(5);
                info27.setColor(0);
                info27.setDefault(true);
                CustomUiInfo info28 = new CustomUiInfo();
                info28.setImageID(R.drawable.ui_v200_bg_28);
                info28.setPosition(5);
                info28.setColor(0);
                info28.setDefault(true);
                CustomUiInfo info29 = new CustomUiInfo();
                info29.setImageID(R.drawable.ui_v200_bg_29);
                info29.setPosition(5);
                info29.setColor(0);
                info29.setDefault(true);
                CustomUiInfo info30 = new CustomUiInfo();
                info30.setImageID(R.drawable.ui_v200_bg_30);
                info30.setPosition(8);
                info30.setColor(0);
                info30.setDefault(true);
                CustomUiInfo info31 = new CustomUiInfo();
                info31.setImageID(R.drawable.ui_v200_bg_31);
                info31.setPosition(8);
                info31.setColor(0);
                info31.setDefault(true);
                CustomUiInfo info32 = new CustomUiInfo();
                info32.setImageID(R.drawable.ui_v200_bg_32);
                info32.setPosition(8);
                info32.setColor(0);
                info32.setDefault(true);
                // The add order fixes the grid order. Built-ins occupy indexes 0–31 and stored
                // custom entries follow from 32, so the incoming "index" extra refers to this
                // order.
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
                //从数据库读取自定义背景
                if (uiDao == null) {
                    uiDao = new CustomUIDao(V200UiPhotoActivity.this);
                }
                // Custom entries are stored under the "V200" key, the same key the crop handler
                // inserts with.
                List<CustomUiInfo> list = uiDao.query("V200");
                if (list != null && list.size() > 0) {
                    for (CustomUiInfo info : list) {
                        // Every stored entry is given position 2, whatever was saved.
                        info.setPosition(2);
                        uiInfos.add(info);
                    }
                }
                // The copy is posted before the 0x01 message is sent. Both go to the same
                // main-thread queue in that order, so the list is filled before update() runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        V200UiPhotoActivity.this.uiInfos.addAll(uiInfos);
                    }
                });
                // The list is built on a worker thread and copied into the adapter's list on the
                // main thread, and the adapter is refreshed when this message reaches it.
                handler.sendEmptyMessage(0x01);
            }
        }).start();
    }

    /**
     * Runs on the main thread once the list is filled. It re-applies the selection to the adapter
     * and redraws.
     */
    private void update() {
        // An index past the end resets to 0. For example, with 34 entries the last valid index is
        // 33, so an incoming 40 becomes 0.
        if (defaultPhotoIndex > uiInfos.size() - 1) {
            defaultPhotoIndex = 0;
        }
        adapter.setSelectIndex(defaultPhotoIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts work back to the main thread that created it in initData.
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a finished activity reachable.
         */
        private WeakReference<V200UiPhotoActivity> reference;

        public MyHandler(V200UiPhotoActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            V200UiPhotoActivity activity = reference.get();
            // If the activity has been collected, the message is dropped. Only what 0x01 triggers
            // a refresh.
            if (activity != null && msg.what == 0x01) {
                //用于背景图每次变化后，让列表数据刷新。同时保持原来选中项
                activity.update();
            }
        }
    }
}
