/*
 * Lets the user pick a GT5 watch-face background from a grid of 32 built-in images plus their own
 * saved photos, add new photos by camera or gallery followed by a crop, delete saved photos, and
 * return the chosen item to the calling screen. onCreate reads the starting index, then builds a
 * 3-column grid whose list is filled on a worker thread and applied on the main thread through
 * MyHandler. Adding a photo chains activity results: a camera capture (1) or a gallery pick (2)
 * leads to a crop (3), and the cropped file is appended, selected and stored in CustomUIDao under
 * the key "GT3". The selection lives in both defaultPhotoIndex and the adapter's select index, and
 * each click, delete and add updates both. A device connection listener is registered in onResume
 * and removed in onPause.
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
import com.eltavel.fitup.device.adapter.GT5UiPhotoAdapter;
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
 * 用于GT5系列 相册设置
 */
public class GT5UiPhotoActivity extends BaseActivity implements View.OnClickListener {
    private String tag="CustomUiPhotoActivity";

    private RecyclerView rcy_photo;
    private Button btn_sure;
    private ImageButton ib_back;
    /**
     * Shown only while the grid is in delete mode; tapping it leaves that mode.
     */
    private ImageButton btn_complite;
    //后台线程加载完成后通知主线程刷新
    private Handler handler;
    private GT5UiPhotoAdapter adapter;
    /**
     * List handed to the adapter; its order sets every index used here, with the built-ins first
     * and the user photos after them.
     */
    private List<CustomUiInfo> uiInfos;
    /**
     * Created on first use by whichever path needs it first: the loader thread, a delete or a crop
     * result.
     */
    private CustomUIDao uiDao;
    /**
     * Starts from the "index" extra, is kept equal to the adapter's select index, and is returned
     * with the result.
     */
    private int defaultPhotoIndex=0;//当前选择表盘索引
    /**
     * Built once on first use and reused afterwards.
     */
    private PhotoShellDialog photoDialog;
    /**
     * Target file of the current crop; set on each camera or gallery result and read when the crop
     * returns with code 3.
     */
    private File outputFile;
    /**
     * Where takePhoto asked the camera to write; used as the crop source when result code 1
     * arrives.
     */
    private Uri photoShareUri;
    private Dialog dialog;
    /**
     * Kept as a field because its click listener is replaced each time the delete dialog opens.
     */
    private Button btn_no;
    /**
     * Touch-down coordinates, compared on touch-up to tell a tap from a scroll.
     */
    private float scrollX;
    private float scrollY;
    private boolean flag;
    /**
     * Absolute path of the crop output that is stored in the DAO; it names the same file as
     * outputFile.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ui_photo);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // Order matters: the index is read before the list loads so update can clamp it, the views
        // exist before initData uses rcy_photo, and the adapter exists before addListener sets its
        // listener.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData(){
        Intent intent=getIntent();
        if(intent!=null){
            // A missing extra starts the selection at the first built-in background.
            defaultPhotoIndex=intent.getIntExtra("index",0);
        }
    }

    private void initView(){
        ib_back=findViewById(R.id.ib_back);
        btn_complite=findViewById(R.id.btn_complite);
        rcy_photo=findViewById(R.id.rcy_photo);
        btn_sure=findViewById(R.id.btn_sure);
    }

    private void initData(){
        // MyHandler is created on the main thread, so both the post and message 1 sent from the
        // loader thread run there.
        handler=new MyHandler(this);
        uiInfos=new ArrayList<>();
        // With no off-screen view cache, items that scroll away are rebound when they come back.
        rcy_photo.setItemViewCacheSize(0);
        rcy_photo.setLayoutManager(new GridLayoutManager(this,3));
        adapter=new GT5UiPhotoAdapter(this,uiInfos);
        rcy_photo.setAdapter(adapter);
        // Starts the background load; the grid stays empty until it finishes.
        initPhotos();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_complite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // Tapping the grid outside an item's own click handling leaves delete mode.
        rcy_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    scrollX=event.getX();
                    scrollY=event.getY();
                }
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(v.getId()!=0){
                        // A touch that moved at most 5 pixels on both axes counts as a tap: down
                        // at (100,200) and up at (103,198) passes, up at (100,210) does not.
                        if(Math.abs(scrollX-event.getX()) <= 5 && Math.abs(
                                scrollY-event.getY()) <= 5){
                            if(adapter.isCanDelete()){
                                btn_complite.setVisibility(View.INVISIBLE);
                                adapter.setCanDelete(false);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Returning false leaves scrolling and item clicks to the RecyclerView.
                return false;
            }
        });
        adapter.setListener(new GT5UiPhotoAdapter.ClickListener() {
            @Override
            public void onClick(boolean isAdd, int position) {
                // While in delete mode, any item click only ends that mode and neither adds nor
                // selects.
                if(adapter.isCanDelete()){
                    btn_complite.setVisibility(View.INVISIBLE);
                    adapter.setCanDelete(false);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // isAdd marks the add-photo cell; any other cell selects the item at position.
                if(isAdd){
                    showPhotoDialog();
                }else {
                    // Both the field and the adapter get the new index, so the confirm button and
                    // later deletes see the same selection.
                    defaultPhotoIndex=position;
                    adapter.setSelectIndex(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(boolean canDelete) {
                // A long press toggles delete mode, and the finish button is visible exactly while
                // the mode is on.
                if(!canDelete){
                    btn_complite.setVisibility(View.VISIBLE);
                }else {
                    btn_complite.setVisibility(View.INVISIBLE);
                }
                adapter.setCanDelete(!canDelete);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int position) {
                // Deletion always goes through a confirmation dialog first.
                showDeleteDialog(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back://返回
                // flag is true only after the selected photo, or one before it, was deleted. In that
                // case, back also returns the current selection, like the confirm button does, so
                // the caller does not keep a reference to a removed item or a stale index.
                if(flag){
                    int selectIndex = adapter.getSelectIndex();
                    Logger.i(tag,"selectIndex = "+selectIndex);
                    if(selectIndex!=-1){
                        CustomUiInfo info = uiInfos.get(selectIndex);
                        Intent resultIntent=new Intent();
                        Bundle bundle = new Bundle();//该类用作携带数据
                        bundle.putParcelable("info", info);
                        resultIntent.putExtras(bundle);
                        resultIntent.putExtra("index", defaultPhotoIndex);
                        setResult(2,resultIntent);
                        finish();
                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
                break;
            case R.id.btn_complite: //完成删除
                // Leaves delete mode without changing the list or the selection.
                btn_complite.setVisibility(View.INVISIBLE);
                adapter.setCanDelete(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_sure://选择图片
                // Result code 2 carries the selected item as Parcelable "info" plus its index;
                // with no selection (-1) the screen closes without setting a result.
                int selectIndex = adapter.getSelectIndex();
                Logger.i(tag,"selectIndex = "+selectIndex);
                if(selectIndex!=-1){
                    CustomUiInfo info = uiInfos.get(selectIndex);
                    Intent resultIntent=new Intent();
                    Bundle bundle = new Bundle();//该类用作携带数据
                    bundle.putParcelable("info", info);
                    resultIntent.putExtras(bundle);
                    resultIntent.putExtra("index", defaultPhotoIndex);
                    setResult(2,resultIntent);
                    finish();
                }else {
                    finish();
                }
                break;
        }
    }

    private void addConnectStatusListener() {
        // Registers only when the app's current device exists and is connected; on disconnect the
        // photo dialog closes and a notice is shown, and a received SwitchSetting is passed to
        // DeviceDataManager.
        Devices currentDevice = ((MyApplication) getApplication()).getMyDevices();
        if (currentDevice != null && currentDevice.isConnect()) {
            String rssiStr = currentDevice.getRssi();
            // An empty RSSI string becomes 0; any other value must parse as an int.
            int rssi = rssiStr.isEmpty()?0:Integer.parseInt(rssiStr);
            String mac = currentDevice.getMac();
            DeviceInfoBean infoBean = new DeviceInfoBean(currentDevice.getName(), rssi, mac);
            listener = new ConnectListener() {
                @Override
                public void onDisconnect() {
                    dismissPhotoDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onConnectFail() {
                }

                @Override
                public void onSocial(SocialMsg msg) {
                }

                @Override
                public void onBindError() {
                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {
                }

                @Override
                public void onPwd(PwdInfo pwd) {
                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(infoBean, listener);
        }
    }
    /**
     * Holds the last registered listener so onPause can remove it.
     */
    private ConnectListener listener;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered each time the screen comes forward and removed in onPause, so these callbacks
        // arrive while the screen is in front.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(listener!=null){
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }


    private void showPhotoDialog() {
        // The dialog and its listener are created once; both of its actions check permissions
        // before launching anything.
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onTakePhoto() {//拍照
                    // Camera path: on Android 6 and later the camera permission is asked first
                    // (request 1), then storage (request 3), and onRequestPermissionsResult
                    // resumes the same chain; below 6 the camera starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(GT5UiPhotoActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    1);
                        } else {

                            if (!PermissionUtils.isStorageEnabled2(GT5UiPhotoActivity.this)) {
                                ActivityCompat.requestPermissions(GT5UiPhotoActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                        3);
                            } else {

                                takePhoto(1);
                            }
                        }
                    } else {
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {//选择相册
                    // The gallery path needs both storage permissions; if either is missing they
                    // are requested with code 2, which calls choosePic once granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED


                                && ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {

                            choosePic(2);
                        } else {

                            ActivityCompat.requestPermissions(GT5UiPhotoActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        choosePic(2);
                    }
                }
            });
        }
        photoDialog.show();
    }

    private void dismissPhotoDialog() {
        // Called from the connection listener when the device disconnects.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    private void showDeleteDialog(final int pos) {
        // The dialog is built once from view_distance_short with its buttons relabelled: btn_yes
        // becomes cancel and btn_no becomes the red delete.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.app_delete_photo));
            final Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            btn_no = (Button) view.findViewById(R.id.btn_no);
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            btn_yes.setText(getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Set on every call, not only at creation, so the click deletes the position passed this
        // time rather than the first one.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(uiInfos!=null){
                    // The position is checked against the current size because the list can change
                    // between opening the dialog and confirming.
                    if(pos<uiInfos.size()){
                        CustomUiInfo info = uiInfos.get(pos);
                        if(uiDao == null){
                            uiDao = new CustomUIDao(GT5UiPhotoActivity.this);
                        }
                        // The DAO row is removed by id before the list entry, so storage and the
                        // grid stay in step.
                        uiDao.delete(info.getId());
                        uiInfos.remove(pos);
                        // When the selected item is deleted, the selection falls back to index 0;
                        // when an item before it is deleted, its index moves down by one. flag is
                        // set so that the back button returns that new selection as a result.
                        if(defaultPhotoIndex==pos){
                            defaultPhotoIndex = 0;
                            flag = true;
                        }else if(pos<defaultPhotoIndex){
                            defaultPhotoIndex--;
                            flag = true;
                        }
                        // Example: with selection 35, deleting 33 gives 34; deleting 35 itself
                        // gives 0; deleting 36 leaves 35 and flag unchanged.
                        adapter.setSelectIndex(defaultPhotoIndex);
                        adapter.notifyDataSetChanged();
                    }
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Camera granted: storage is still needed, so it is requested with code 3, or
                    // the camera starts if storage is already enabled.
                    if (!PermissionUtils.isStorageEnabled2(this)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                3);
                    } else {
                        takePhoto(1);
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
                    choosePic(2);
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (photoShareUri != null) {
                    // The crop output goes to a new file under the photo folder on external
                    // storage, named by the current millisecond time, and filePath and outputFile
                    // both name that file.
                    File vFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/photo/");
                    if (!vFile.exists()) {
                        vFile.mkdirs();
                    }

                    long time = System.currentTimeMillis();
                    filePath=Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/photo/" + time + ".jpg";
                    outputFile = new File(vFile, time + ".jpg");
                    startImageZoom(photoShareUri, outputFile);
                }
            } else if (requestCode == 2) {
                Logger.i(tag,"choose pic result");
                // The gallery returns a content URI; its DATA column gives a file path, which
                // getImageContentUri turns back into a media URI for the crop.
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    Logger.i(tag,"selectedImage not null");
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor =
                            getContentResolver().query(selectedImage, filePathColumn, null, null,
                                    null);
                    if (cursor != null) {
                        Logger.i(tag,"cursor not null");
                        String picturePath = null;
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex != -1) {
                                picturePath = cursor.getString(columnIndex);
                            }
                        }
                        cursor.close();
                        // With no row, no DATA column or no path, trailPhotoUri stays null and no
                        // crop starts.
                        Uri trailPhotoUri = picturePath == null ? null : getImageContentUri(this, new File(picturePath));
                        if (trailPhotoUri != null) {
                            Logger.i(tag,"trailPhotoUri not null");
                            File vFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    "/photo/");
                            if (!vFile.exists()) {
                                vFile.mkdirs();
                            }

                            long time = System.currentTimeMillis();
                            filePath=Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    "/photo/" + time + ".jpg";
                            outputFile = new File(vFile, time + ".jpg");
                            startImageZoom(trailPhotoUri, outputFile);
                        }
                    }
                }
            } else if (requestCode == 3) {
                if(outputFile!=null){
                    // The adapter gets a file URI of the cropped image.
                    Uri uri = Uri.fromFile(outputFile);
                    CustomUiInfo info = new CustomUiInfo();
                    info.setDefault(false);
                    info.setFileUri(uri);
                    info.setColor(1);
                    // New user photos always take color 1 and position 1.
                    info.setPosition(1);
                    uiInfos.add(info);
                    // The new photo is last in the list and becomes the selection; 32 built-ins
                    // plus 2 saved photos put it at index 34.
                    defaultPhotoIndex = uiInfos.size()-1;
                    adapter.setSelectIndex(defaultPhotoIndex);
                    adapter.notifyDataSetChanged();
                    if(uiDao == null){
                        uiDao = new CustomUIDao(this);
                    }
                    // The DAO id is stored on the item so a later delete can remove its row; "GT3"
                    // is the key that initPhotos queries.
                    info.setId(uiDao.insert("GT3",filePath));
                }
            }
        }
    }

    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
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

    /**
     * Starts the camera with request code flag, writing to a new file under the photo folder named
     * by the millisecond time. On Android 7 and later a FileProvider URI with a read grant is
     * used, and older versions use a plain file URI; either one is kept in photoShareUri for the
     * crop step.
     */
    private void takePhoto(int flag) {
        File vFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/photo/");
        if (!vFile.exists()) {
            vFile.mkdirs();
        }

        // This local file is only the camera's target; the field outputFile is set later to a
        // separate crop target.
        File outputFile = new File(vFile, System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider),
                    outputFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {

            photoShareUri = Uri.fromFile(outputFile);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);
        startActivityForResult(intent, flag);
    }

    //选择相册
    private void choosePic(int flag) {
        // Picks from external images; the result comes back through onActivityResult with request
        // code flag.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, flag);
    }


    /**
     * Launches the crop activity on uri with a 6:7 frame scaled to 240 by 280 pixels (4*60 by
     * 4*70, the same 6:7 ratio), writing JPEG to file instead of returning the bitmap; its result
     * comes back with request code 3.
     */
    private void startImageZoom(Uri uri, File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");//剪裁
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // aspectX      aspectY:宽高的比例
        intent.putExtra("aspectX", 6);
        intent.putExtra("aspectY", 7);
        //outputX   outputY  是剪裁后的宽高
        intent.putExtra("outputX", 4 * 60);
        intent.putExtra("outputY", 4 * 70);
        intent.putExtra("return-data", false);
        Uri outFileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    /**
     * Builds the 32 built-in GT5 backgrounds, then adds the user photos stored under the "GT3"
     * key. The list order is the index that "index" and setSelectIndex refer to, so the built-ins
     * must stay first and stay in this order. The list is built on a worker thread and copied into
     * the adapter's list on the main thread, and the adapter is told once handler message 1 arrives.
     */
    private void initPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Items are gathered in this local list and handed to the adapter's list on the
                // main thread.
                final List<CustomUiInfo> uiInfos = new ArrayList<>();
                // Each built-in has a drawable and setDefault(true); items 1 to 18 take color 1,
                // items 19 to 32 take color 0, and the position value is set item by item.
                CustomUiInfo info_1 = new CustomUiInfo();
                info_1.setImageID(R.drawable.ui_gt5_bg_1);
                info_1.setPosition(3);
                info_1.setColor(1);
                info_1.setDefault(true);
                CustomUiInfo info_2 = new CustomUiInfo();
                info_2.setImageID(R.drawable.ui_gt5_bg_2);
                info_2.setPosition(3);
                info_2.setColor(1);
                info_2.setDefault(true);
                CustomUiInfo info_3 = new CustomUiInfo();
                info_3.setImageID(R.drawable.ui_gt5_bg_3);
                info_3.setPosition(2);
                info_3.setColor(1);
                info_3.setDefault(true);
                CustomUiInfo info_4 = new CustomUiInfo();
                info_4.setImageID(R.drawable.ui_gt5_bg_4);
                info_4.setPosition(1);
                info_4.setColor(1);
                info_4.setDefault(true);
                CustomUiInfo info_5 = new CustomUiInfo();
                info_5.setImageID(R.drawable.ui_gt5_bg_5);
                info_5.setPosition(1);
                info_5.setColor(1);
                info_5.setDefault(true);
                CustomUiInfo info_6 = new CustomUiInfo();
                info_6.setImageID(R.drawable.ui_gt5_bg_6);
                info_6.setPosition(1);
                info_6.setColor(1);
                info_6.setDefault(true);
                CustomUiInfo info_7 = new CustomUiInfo();
                info_7.setImageID(R.drawable.ui_gt5_bg_7);
                info_7.setPosition(4);
                info_7.setColor(1);
                info_7.setDefault(true);
                CustomUiInfo info_8 = new CustomUiInfo();
                info_8.setImageID(R.drawable.ui_gt5_bg_8);
                info_8.setPosition(5);
                info_8.setColor(1);
                info_8.setDefault(true);
                CustomUiInfo info_9 = new CustomUiInfo();
                info_9.setImageID(R.drawable.ui_gt5_bg_9);
                info_9.setPosition(6);
                info_9.setColor(1);
                info_9.setDefault(true);
                CustomUiInfo info_10 = new CustomUiInfo();
                info_10.setImageID(R.drawable.ui_gt5_bg_10);
                info_10.setPosition(7);
                info_10.setColor(1);
                info_10.setDefault(true);
                CustomUiInfo info_11 = new CustomUiInfo();
                info_11.setImageID(R.drawable.ui_gt5_bg_11);
                info_11.setPosition(7);
                info_11.setColor(1);
                info_11.setDefault(true);
                CustomUiInfo info_12 = new CustomUiInfo();
                info_12.setImageID(R.drawable.ui_gt5_bg_12);
                info_12.setPosition(7);
                info_12.setColor(1);
                info_12.setDefault(true);
                CustomUiInfo info_13 = new CustomUiInfo();
                info_13.setImageID(R.drawable.ui_gt5_bg_13);
                info_13.setPosition(7);
                info_13.setColor(1);
                info_13.setDefault(true);
                CustomUiInfo info_14 = new CustomUiInfo();
                info_14.setImageID(R.drawable.ui_gt5_bg_14);
                info_14.setPosition(8);
                info_14.setColor(1);
                info_14.setDefault(true);
                CustomUiInfo info_15 = new CustomUiInfo();
                info_15.setImageID(R.drawable.ui_gt5_bg_15);
                info_15.setPosition(8);
                info_15.setColor(1);
                info_15.setDefault(true);
                CustomUiInfo info_16 = new CustomUiInfo();
                info_16.setImageID(R.drawable.ui_gt5_bg_16);
                info_16.setPosition(9);
                info_16.setColor(1);
                info_16.setDefault(true);
                CustomUiInfo info_17 = new CustomUiInfo();
                info_17.setImageID(R.drawable.ui_gt5_bg_17);
                info_17.setPosition(9);
                info_17.setColor(1);
                info_17.setDefault(true);
                CustomUiInfo info_18 = new CustomUiInfo();
                info_18.setImageID(R.drawable.ui_gt5_bg_18);
                info_18.setPosition(9);
                info_18.setColor(1);
                info_18.setDefault(true);
                CustomUiInfo info_19 = new CustomUiInfo();
                info_19.setImageID(R.drawable.ui_gt5_bg_19);
                info_19.setPosition(3);
                info_19.setColor(0);
                info_19.setDefault(true);
                CustomUiInfo info_20 = new CustomUiInfo();
                info_20.setImageID(R.drawable.ui_gt5_bg_20);
                info_20.setPosition(3);
                info_20.setColor(0);
                info_20.setDefault(true);
                CustomUiInfo info_21 = new CustomUiInfo();
                info_21.setImageID(R.drawable.ui_gt5_bg_21);
                info_21.setPosition(3);
                info_21.setColor(0);
                info_21.setDefault(true);
                CustomUiInfo info_22 = new CustomUiInfo();
                info_22.setImageID(R.drawable.ui_gt5_bg_22);
                info_22.setPosition(3);
                info_22.setColor(0);
                info_22.setDefault(true);
                CustomUiInfo info_23 = new CustomUiInfo();
                info_23.setImageID(R.drawable.ui_gt5_bg_23);
                info_23.setPosition(1);
                info_23.setColor(0);
                info_23.setDefault(true);
                CustomUiInfo info_24 = new CustomUiInfo();
                info_24.setImageID(R.drawable.ui_gt5_bg_24);
                info_24.setPosition(1);
                info_24.setColor(0);
                info_24.setDefault(true);
                CustomUiInfo info_25 = new CustomUiInfo();
                info_25.setImageID(R.drawable.ui_gt5_bg_25);
                info_25.setPosition(2);
                info_25.setColor(0);
                info_25.setDefault(true);
                CustomUiInfo info_26 = new CustomUiInfo();
                info_26.setImageID(R.drawable.ui_gt5_bg_26);
                info_26.setPosition(6);
                info_26.setColor(0);
                info_26.setDefault(true);
                CustomUiInfo info_27 = new CustomUiInfo();
                info_27.setImageID(R.drawable.ui_gt5_bg_27);
                info_27.setPosition(7);
                info_27.setColor(0);
                info_27.setDefault(true);
                CustomUiInfo info_28 = new CustomUiInfo();
                info_28.setImageID(R.drawable.ui_gt5_bg_28);
                info_28.setPosition(7);
                info_28.setColor(0);
                info_28.setDefault(true);
                CustomUiInfo info_29 = new CustomUiInfo();
                info_29.setImageID(R.drawable.ui_gt5_bg_29);
                info_29.setPosition(7);
                info_29.setColor(0);
                info_29.setDefault(true);
                CustomUiInfo info_30 = new CustomUiInfo();
                info_30.setImageID(R.drawable.ui_gt5_bg_30);
                info_30.setPosition(8);
                info_30.setColor(0);
                info_30.setDefault(true);
                CustomUiInfo info_31 = new CustomUiInfo();
                info_31.setImageID(R.drawable.ui_gt5_bg_31);
                info_31.setPosition(9);
                info_31.setColor(0);
                info_31.setDefault(true);
                CustomUiInfo info_32 = new CustomUiInfo();
                info_32.setImageID(R.drawable.ui_gt5_bg_32);
                info_32.setPosition(9);
                info_32.setColor(0);
                info_32.setDefault(true);
                // Added in drawable order, so index n-1 holds ui_gt5_bg_n.
                uiInfos.add(info_1);
                uiInfos.add(info_2);
                uiInfos.add(info_3);
                uiInfos.add(info_4);
                uiInfos.add(info_5);
                uiInfos.add(info_6);
                uiInfos.add(info_7);
                uiInfos.add(info_8);
                uiInfos.add(info_9);
                uiInfos.add(info_10);
                uiInfos.add(info_11);
                uiInfos.add(info_12);
                uiInfos.add(info_13);
                uiInfos.add(info_14);
                uiInfos.add(info_15);
                uiInfos.add(info_16);
                uiInfos.add(info_17);
                uiInfos.add(info_18);
                uiInfos.add(info_19);
                uiInfos.add(info_20);
                uiInfos.add(info_21);
                uiInfos.add(info_22);
                uiInfos.add(info_23);
                uiInfos.add(info_24);
                uiInfos.add(info_25);
                uiInfos.add(info_26);
                uiInfos.add(info_27);
                uiInfos.add(info_28);
                uiInfos.add(info_29);
                uiInfos.add(info_30);
                uiInfos.add(info_31);
                uiInfos.add(info_32);
                // The DAO is also reached from this worker thread.
                if(uiDao == null){
                    uiDao = new CustomUIDao(GT5UiPhotoActivity.this);
                }
                // Saved user photos come after the 32 built-ins; a null or empty result adds none.
                List<CustomUiInfo> infos = uiDao.query("GT3");
                if(infos!=null&&infos.size()>0){
                    uiInfos.addAll(infos);
                }
                // The copy runs on the main thread and is queued before message 1 on the same
                // looper, so the list is filled before update runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GT5UiPhotoActivity.this.uiInfos.addAll(uiInfos);
                    }
                });
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private static class MyHandler extends Handler{
        /**
         * Holds the activity weakly so a pending message does not keep a finished screen in
         * memory.
         */
        private WeakReference<GT5UiPhotoActivity> reference;

        public MyHandler(GT5UiPhotoActivity activity){
            reference=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GT5UiPhotoActivity activity=reference.get();
            // Only message 1, sent when loading ends, is handled.
            switch (msg.what){
                case 1:
                    activity.update();
                    break;
            }
        }
    }

    private void update(){
        // Clamps the selection to the loaded list: index 40 with 34 items becomes 0, while index 5
        // stays 5.
        if(defaultPhotoIndex > uiInfos.size() - 1){
            defaultPhotoIndex = 0;
        }
        adapter.setSelectIndex(defaultPhotoIndex);
        adapter.notifyDataSetChanged();
    }
}
