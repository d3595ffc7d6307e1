/*
 * Lets the user choose a device background from a four-column grid made of ten bundled images
 * followed by photos saved earlier, and hands the choice back to the caller with result code 2. At
 * startup a worker thread builds the list and passes it to MyHandler, which appends it on the main
 * thread and reapplies the index taken from the launching intent. A new photo goes through a chain
 * of activity results: the camera (request 1) or the gallery (request 2), then a system crop
 * (request 3) whose output file is saved through CustomUIDao and appended to the grid. The camera
 * and gallery paths first ask for camera or storage permission when the platform needs it. A
 * connection listener is added in onResume and removed in onPause; on disconnect it closes the
 * photo source dialog.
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
import com.eltavel.fitup.device.adapter.V101UiPhotoAdapter;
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
 * v101手环自定义背景选择
 */
public class V101UiPhotoActivity extends BaseActivity implements View.OnClickListener {

    //TAG
    private String tag = "CustomUiPhotoActivity";

    //返回键、完成按钮
    private ImageButton ib_back, btn_complite;
    //图片展示列表
    private RecyclerView rcy_photo;
    //适配器
    private V101UiPhotoAdapter adapter;
    //数据源
    private List<CustomUiInfo> uiInfos;
    //数据库操作对象
    private CustomUIDao uiDao;

    /**
     * Content URI the camera writes its picture to; set in takePhoto and read back when request 1
     * returns, so it must outlive the camera activity.
     */
    private Uri photoShareUri;
    /**
     * File the crop writes to; chosen when request 1 or 2 returns and read again when request 3
     * returns, when the new entry is built from it.
     */
    private File outputFile;
    /**
     * Absolute path of outputFile, kept so the request 3 result can store it in the database.
     */
    private String filePath;
    /**
     * Position in uiInfos of the selected background; starts from the intent's "index" extra,
     * follows deletions and new photos, and is returned as "index".
     */
    private int defaultPhotoIndex = 0;

    /**
     * MyHandler that moves the list built on the worker thread onto the main thread.
     */
    private Handler handler;
    /**
     * Delete confirmation dialog, built once on first use and reused.
     */
    private Dialog dialog;
    /**
     * Camera or gallery chooser, created lazily on first use and reused.
     */
    private PhotoShellDialog photoDialog;
    /**
     * btn_no is a field because showDeleteDialog replaces its click listener on every call, while
     * the dialog itself is built only once.
     */
    private Button btn_sure, btn_no;

    /**
     * Order matters: getData sets defaultPhotoIndex before initData starts loading, initView finds
     * the views that initData uses, and addListener needs the adapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v200_ui_photo);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    //获取传输过来的数据
    private void getData() {
        // Without an "index" extra, or without an intent, the first bundled image (index 0) stays
        // selected.
        Intent intent = getIntent();
        if (intent != null) {
            defaultPhotoIndex = intent.getIntExtra("index", 0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_complite = findViewById(R.id.btn_complite);
        rcy_photo = findViewById(R.id.rcy_photo);
        // btn_sure is looked up in the same layout as the grid; it confirms the selection.
        btn_sure = findViewById(R.id.btn_sure);
    }

    private void initData() {
        // Created before initPhotos starts its thread, since the thread posts its result to this
        // handler.
        handler = new MyHandler(this);
        uiInfos = new ArrayList<>();
        // No extra off-screen item views are cached, so scrolled-back items are rebound from the
        // adapter.
        rcy_photo.setItemViewCacheSize(0);
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter gets the same list object as uiInfos, so adding or removing here followed by
        // notifyDataSetChanged is enough to redraw the grid.
        adapter = new V101UiPhotoAdapter(this, uiInfos);
        rcy_photo.setAdapter(adapter);
        initPhotos();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_complite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // Treats a touch on empty grid space as a tap that leaves delete mode.
        rcy_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Remembers where the finger went down, so the release can be compared with it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap means the finger moved at most 5 pixels on each axis; for example down
                    // at (100, 200) and up at (103, 198) gives offsets 3 and 2, so delete mode
                    // ends, while a scroll from (100, 200) to (100, 260) does not.
                    if ((v.getId() != 0) && (Math.abs(scrollX - event.getX()) <= 5) && (Math.abs(scrollY - event.getY()) <= 5)) {
                        if (adapter.isCanDelete()) {
                            btn_complite.setVisibility(View.INVISIBLE);
                            adapter.setCanDelete(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and item
                // clicks keep working.
                return false;
            }
        });
        adapter.setListener(new V101UiPhotoAdapter.ClickListener() {
            @Override
            public void onClick(boolean isLastItem, int pos) {
                // While delete mode is on, any click only ends delete mode and does not change the
                // selection.
                if (adapter.isCanDelete()) {
                    btn_complite.setVisibility(View.INVISIBLE);
                    adapter.setCanDelete(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // The last item is the tile that opens the camera or gallery chooser rather
                    // than a background.
                    if (isLastItem) {//相册
                        showPhotoDialog();
                    } else {
                        // The chosen position is kept both here (for the result) and in the
                        // adapter (for the highlight).
                        defaultPhotoIndex = pos;
                        adapter.setSelectIndex(pos);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLongClick(boolean isLastItem) {
                // A long press on a photo turns delete mode on and shows btn_complite to end it; a
                // long press on the last tile turns it off.
                if (!isLastItem) {
                    btn_complite.setVisibility(View.VISIBLE);
                } else {
                    btn_complite.setVisibility(View.INVISIBLE);
                }
                adapter.setCanDelete(!isLastItem);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int pos) {
                // The adapter reports the position of the delete badge that was tapped; removal
                // waits for the user to confirm.
                showDeleteDialog(pos);
            }
        });
    }

    private float scrollX, scrollY;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // flag is set only after the selected photo was deleted; in that case Back also
                // returns the now-selected entry instead of leaving with no result.
                if (flag) {
                    int selectIndex = adapter.getSelectIndex();
                    Logger.i(tag, "selectIndex = " + selectIndex);
                    // -1 from the adapter means nothing is selected, so the activity closes
                    // without setting a result.
                    if (selectIndex != -1) {
                        CustomUiInfo info = uiInfos.get(selectIndex);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", info);
                        intent.putExtras(bundle);
                        intent.putExtra("index", defaultPhotoIndex);
                        // Result code 2 carries the chosen CustomUiInfo under "info" and its
                        // position under "index".
                        setResult(2, intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.btn_complite:
                // Leaves delete mode without deleting anything.
                btn_complite.setVisibility(View.INVISIBLE);
                adapter.setCanDelete(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_sure:
                // Same hand-back as Back after a deletion: with a selection, return it under
                // result code 2; without one, just close.
                int selectIndex = adapter.getSelectIndex();
                Logger.i(tag, "selectIndex = " + selectIndex);
                if (selectIndex != -1) {
                    CustomUiInfo info = uiInfos.get(selectIndex);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("info", info);
                    intent.putExtras(bundle);
                    intent.putExtra("index", defaultPhotoIndex);
                    setResult(2, intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Listener registered with DeviceOptManager while the activity is resumed; onPause uses this
     * reference to remove it.
     */
    private ConnectListener listener;

    private void addConnectStatusListener() {
        // Only registers when the application reports a connected device; otherwise no listener is
        // added.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            String rssiStr = myDevices.getRssi();
            // An empty RSSI string becomes 0 instead of being passed to parseInt.
            int rssi = rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr);
            DeviceInfoBean bean = new DeviceInfoBean(myDevices.getName(), rssi, myDevices.getMac());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onDisconnect() {
                    // Closes the camera or gallery chooser when the device drops and tells the
                    // user.
                    dismissPhotoDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onConnectFail() {
                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onSwitchSetting(SwitchSetting setting) {
                    // Switch settings pushed by the device are cached in DeviceDataManager,
                    // skipping null ones.
                    if (setting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(setting);
                    }
                }

                @Override
                public void onSocial(SocialMsg msg) {

                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(bean, listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed in onPause, so callbacks reach this screen only
        // while it is in the foreground.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    //选择相册或者相机弹框
    private void showPhotoDialog() {
        // The chooser and its listener are built once and reused on later calls.
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // From Android M on, permissions are checked at runtime; older versions grant
                    // them at install, so those go straight to the camera or gallery.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(V101UiPhotoActivity.this.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            //请求相机权限
                            ActivityCompat.requestPermissions(V101UiPhotoActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        } else {//已经拥有权限
                            // With the camera allowed, storage must also be allowed before
                            // takePhoto, because the picture is saved to external storage; request
                            // 3 resumes from there.
                            if (!PermissionUtils.isStorageEnabled2(V101UiPhotoActivity.this)) {//检测读写权限是否开启
                                ActivityCompat.requestPermissions(V101UiPhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                            } else {
                                takePhoto(1);
                            }
                        }
                    } else {
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // Picking from the gallery needs both write and read storage permission;
                        // missing either one asks for both under request 2.
                        if (ContextCompat.checkSelfPermission(V101UiPhotoActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(V101UiPhotoActivity.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            //请求读取存储空间权限
                            ActivityCompat.requestPermissions(V101UiPhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {//已经拥有权限
                            choosePic(2);
                        }
                    } else {
                        choosePic(2);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        photoDialog.show();
    }

    //关闭弹框
    private void dismissPhotoDialog() {
        // Also called from the disconnect callback, so it checks that the chooser exists and is
        // showing.
        if (photoDialog != null && photoDialog.isShowing()) photoDialog.dismiss();
    }

    //删除图片弹框
    private void showDeleteDialog(int pos) {
        // First call builds the view; the "yes" button is labelled Cancel and only closes the
        // dialog, while "no" is labelled Delete and does the removal.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View messageView = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView tv_content = messageView.findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.app_delete_photo));
            Button btn_yes = messageView.findViewById(R.id.btn_yes);
            btn_no = messageView.findViewById(R.id.btn_no);
            // The delete button gets its own text color so it stands apart from Cancel.
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            btn_yes.setText(getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            dialog.setContentView(messageView);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Set on each call because the listener captures pos, which differs between calls.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // Checks pos again because the list may have changed since the badge was tapped;
                // an out-of-range pos does nothing.
                if (uiInfos != null && pos < uiInfos.size()) {
                    CustomUiInfo info = uiInfos.get(pos);
                    if (uiDao == null) {
                        uiDao = new CustomUIDao(V101UiPhotoActivity.this);
                    }
                    // The row is removed from the database by its id first, then from the
                    // in-memory list.
                    uiDao.delete(info.getId());
                    uiInfos.remove(pos);
                    // Deleting the selected photo moves the selection to index 0 and sets flag so
                    // Back returns it; for example with 12 entries and index 11 selected, deleting
                    // 11 selects 0, while deleting 5 moves the selection to 10.
                    if (defaultPhotoIndex == pos) {
                        defaultPhotoIndex = 0;
                        flag = true;
                    } else if (defaultPhotoIndex > pos) {
                        defaultPhotoIndex--;
                    }
                    // Index-based selection is moved down when an earlier item is removed, so it
                    // keeps pointing at the same photo.
                    adapter.setSelectIndex(defaultPhotoIndex);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    //关闭弹框
    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes match the calls above: 1 is the camera, 2 is storage before the gallery, 3
        // is storage before the camera.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {//请求相机权限结果
            // An empty grantResults (request interrupted) is handled like a denial.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera is granted, but the photo also needs storage, so storage is asked for
                    // under request 3 before takePhoto runs.
                    if (!PermissionUtils.isStorageEnabled2(this)) {//检测读写权限是否开启
                        ActivityCompat.requestPermissions(V101UiPhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    } else {
                        takePhoto(1);
                    }
                } else {
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        } else if (requestCode == 2) {//请求读写存储空间权限结果
            if (grantResults.length > 0) {
                // Only the first result, write storage, is checked; read storage is asked for in
                // the same request.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePic(2);
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        } else if (requestCode == 3) {//获取读写存储空间权限结果
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage is granted after the camera was, so the camera can open now.
                    takePhoto(1);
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
        // Any cancelled or failed step ends the chain here, so nothing is added.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // Camera result: the picture is at photoShareUri, so a target file is made in the
                // external "photo" folder and the crop is started on it.
                if (photoShareUri != null) {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // filePath, which is saved to the database, names the file that receives the
                    // crop.
                    outputFile = new File(file, System.currentTimeMillis() + ".jpg");
                    // The file name comes from System.currentTimeMillis(), so each crop gets its
                    // own file.
                    filePath = outputFile.getAbsolutePath();
                    startImageZoom(photoShareUri, outputFile);
                }
                break;
            case 2:
                Logger.i(tag, "choose pic result");
                // Gallery result: the picked content URI is turned into a file path through the
                // media DATA column, then back into a media-store URI that the crop app can open.
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    Logger.i(tag, "selectedImage not null");
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (c != null) {
                        Logger.i(tag, "cursor not null");
                        int columnIndex = c.getColumnIndex(filePathColumn[0]);
                        // An empty cursor or a missing DATA column gives a null path, and nothing
                        // more happens.
                        String currentFilePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
                        c.close();
                        Uri trailPhotoUri = currentFilePath == null ? null : getImageContentUri(this, new File(currentFilePath));
                        if (trailPhotoUri != null) {
                            Logger.i(tag, "trailPhotoUri not null");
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
            // Crop result: the cropped file becomes a new custom entry at the end of the list and
            // is selected at once.
            case 3:
                if (outputFile != null) {
                    Uri uri = Uri.fromFile(outputFile);
                    CustomUiInfo info = new CustomUiInfo();
                    info.setDefault(false);
                    info.setFileUri(uri);
                    info.setColor(1);
                    info.setPosition(2);
                    uiInfos.add(info);
                    // The new entry is the last one; with 10 bundled images and 2 saved photos it
                    // lands at index 12.
                    defaultPhotoIndex = uiInfos.size() - 1;
                    adapter.setSelectIndex(uiInfos.size() - 1);
                    adapter.notifyDataSetChanged();
                    if (uiDao == null) {
                        uiDao = new CustomUIDao(this);
                    }
                    // The database stores filePath under the "V101" key and returns the id that a
                    // later delete uses.
                    info.setId(uiDao.insert("V101", filePath));
                }
                break;
        }
    }

    /**
     * Set when the selected photo is deleted; it makes Back return a result just as btn_sure does.
     */
    private boolean flag;

    /**
     * Finds the media-store content URI for a file path; if no row exists yet and the file is on
     * disk, a new row with that path is inserted and its URI returned, otherwise null.
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The row id is appended to the external images base URI to form the item's content
            // URI.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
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

    /**
     * flag is passed on as the request code; both callers use 1, which onActivityResult treats as
     * the camera result.
     */
    private void takePhoto(int flag) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(file, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoShareUri = Uri.fromFile(f);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this URI instead of returning a thumbnail, and the
        // request 1 branch reads it from photoShareUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        startActivityForResult(intent, flag);
    }

    private void choosePic(int flag) {
        // Opens the system picker over external images; the chosen item comes back as a content
        // URI under request code flag (2 from both callers).
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, flag);
    }

    /**
     * Starts the system crop activity; its result arrives as request 3, which adds the cropped
     * file to the list.
     */
    private void startImageZoom(Uri uri, File outputFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // Crop extras ask for a 1:2 frame scaled to 80 by 160 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 160);
        // With return-data false, the crop goes to the file in EXTRA_OUTPUT instead of a bitmap in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    private static class MyHandler extends Handler {

        /**
         * A weak reference so a message still queued does not keep a finished activity alive; a
         * cleared reference makes the message a no-op.
         */
        private WeakReference<V101UiPhotoActivity> reference;

        public MyHandler(V101UiPhotoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            V101UiPhotoActivity activity = reference.get();
            // Only message 1, posted by initPhotos with the loaded list, is handled.
            if (activity != null && msg.what == 1) {
                // Appending on the main thread keeps every change to uiInfos on one thread with
                // the adapter that reads it.
                activity.uiInfos.addAll((List<CustomUiInfo>) msg.obj);
                activity.update();
            }
        }

    }

    //系统默认图片
    private void initPhotos() {
        // Builds the ten bundled backgrounds, then appends saved custom photos, on a worker
        // thread. They are collected in a local list that the handler adds to uiInfos on the
        // main thread before the adapter redraws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ten bundled images come first, so indexes 0 to 9 are always the bundled ones
                // and saved photos start at 10.
                List<CustomUiInfo> loaded = new ArrayList<>();
                CustomUiInfo info = new CustomUiInfo();
                info.setImageID(R.drawable.ui_v101_bg_1);
                info.setPosition(2);
                info.setColor(1);
                info.setDefault(true);
                CustomUiInfo info1 = new CustomUiInfo();
                info1.setImageID(R.drawable.ui_v101_bg_2);
                info1.setPosition(2);
                info1.setColor(1);
                info1.setDefault(true);
                CustomUiInfo info2 = new CustomUiInfo();
                info2.setImageID(R.drawable.ui_v101_bg_3);
                info2.setPosition(2);
                info2.setColor(1);
                info2.setDefault(true);
                CustomUiInfo info3 = new CustomUiInfo();
                info3.setImageID(R.drawable.ui_v101_bg_4);
                info3.setPosition(2);
                info3.setColor(1);
                info3.setDefault(true);
                CustomUiInfo info4 = new CustomUiInfo();
                info4.setImageID(R.drawable.ui_v101_bg_5);
                info4.setPosition(5);
                info4.setColor(1);
                info4.setDefault(true);
                CustomUiInfo info5 = new CustomUiInfo();
                info5.setImageID(R.drawable.ui_v101_bg_6);
                info5.setPosition(5);
                info5.setColor(1);
                info5.setDefault(true);
                CustomUiInfo info6 = new CustomUiInfo();
                info6.setImageID(R.drawable.ui_v101_bg_7);
                info6.setPosition(5);
                info6.setColor(1);
                info6.setDefault(true);
                CustomUiInfo info7 = new CustomUiInfo();
                info7.setImageID(R.drawable.ui_v101_bg_8);
                info7.setPosition(8);
                info7.setColor(1);
                info7.setDefault(true);
                CustomUiInfo info8 = new CustomUiInfo();
                info8.setImageID(R.drawable.ui_v101_bg_9);
                info8.setPosition(8);
                info8.setColor(1);
                info8.setDefault(true);
                CustomUiInfo info9 = new CustomUiInfo();
                info9.setImageID(R.drawable.ui_v101_bg_10);
                info9.setPosition(8);
                info9.setColor(1);
                info9.setDefault(true);
                loaded.add(info);
                loaded.add(info1);
                loaded.add(info2);
                loaded.add(info3);
                loaded.add(info4);
                loaded.add(info5);
                loaded.add(info6);
                loaded.add(info7);
                loaded.add(info8);
                loaded.add(info9);
                if (uiDao == null) {
                    uiDao = new CustomUIDao(V101UiPhotoActivity.this);
                }
                // Saved photos are read under the same "V101" key that the crop result inserts
                // with.
                List<CustomUiInfo> list = uiDao.query("V101");
                if (list != null && list.size() > 0) {
                    for (CustomUiInfo info10 : list) {
                        // Each saved photo gets the same position value, 2, that a newly cropped
                        // photo gets.
                        info10.setPosition(2);
                        loaded.add(info10);
                    }
                }
                // Passes the list to MyHandler as message 1 with the list as its object.
                handler.obtainMessage(1, loaded).sendToTarget();
            }
        }).start();
    }

    //更新
    private void update() {
        // An index from the intent may be past the list end, for example 15 with only 12 entries,
        // so it falls back to 0 before the adapter highlights it.
        if (defaultPhotoIndex > uiInfos.size() - 1) {
            defaultPhotoIndex = 0;
        }
        adapter.setSelectIndex(defaultPhotoIndex);
        adapter.notifyDataSetChanged();
    }

}
