/*
 * Collects a feedback report (description, name, email and, for Chinese-locale users, a phone
 * number), optional photos and optionally today's app log, validates it and submits it. Photos
 * come from a dialog that launches the camera or the gallery picker after runtime permission
 * checks, and onActivityResult appends each result to pics, shown in a four-column grid. On
 * submit, onClick validates the form and may upload the log through sendLog before calling
 * sendFeedback(String). With photos, a background thread uploads each one, waits on a
 * CountDownLatch, then posts to MyHandler so sendFeed runs on the main thread; without photos
 * sendFeed runs directly. The form snapshot fields, isChinese and results carry state between
 * these asynchronous steps.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.SendFeedbackRequest;
import com.eltavel.fitup.network.UploadFileResult;
import com.eltavel.fitup.setup.adapter.FeedPicAdapter;
import com.eltavel.fitup.setup.model.FeedbackPic;
import com.eltavel.fitup.setup.model.UploadLogRequest;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.RegexValidateUtil;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to every Logger call in this activity.
     */
    private String tag = "FeedBackActivity";
    private ImageButton ib_back;
    private EditText et_problem_des;
    private RecyclerView rcy_pic;
    private ImageButton ib_name_clear;
    private EditText et_name;
    private EditText et_email;
    private ImageButton ib_email_clear;
    private RelativeLayout rl_phone_num;
    private EditText et_phone_number;
    private ImageButton ib_phone_num_clear;
    private Button btn_commit;
    private CheckBox cb_log;
    private PhotoShellDialog photoDialog;
    /**
     * URI passed to the camera as EXTRA_OUTPUT; takePhoto sets it from file.
     */
    private Uri photoUri;
    /**
     * Destination of the camera capture. It must outlive the camera round trip, because
     * onActivityResult with request code 1 reads its path instead of the returned intent.
     */
    private File file;
    /**
     * Picked or captured photos, handed to FeedPicAdapter in initData; every add or remove here is
     * followed by notifyDataSetChanged so the grid stays in step.
     */
    private List<FeedbackPic> pics;
    private FeedPicAdapter adapter;
    /**
     * Permission explanation dialog. It is built lazily with the arguments of the call that
     * creates it, and reset to null by dismissInfoDialog.
     */
    private TipDialog2 tipDialog;
    /**
     * Set once in initData; decides whether the phone row is shown, which contact rules apply and
     * whether the phone number is added to the contact text.
     */
    private boolean isChinese;
    /**
     * des, name, contract_email and contract_number are captured from the form when the submit
     * button is clicked and read later by sendFeed, possibly after asynchronous uploads have
     * finished.
     */
    private String des;
    private String name;
    private String contract_email;
    private String contract_number;
    /**
     * Attachment URLs collected by the photo upload callbacks; sendFeedback(String) creates or
     * clears it before each upload round.
     */
    private List<String> results;
    /**
     * MyHandler created in initData, so it is bound to the main thread's looper and lets the
     * upload thread hand control back to the UI thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which uses rl_phone_num and rcy_pic; addListener
        // needs the adapter that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        et_problem_des = findViewById(R.id.et_problem_des);
        rcy_pic = findViewById(R.id.rcy_pic);
        ib_name_clear = findViewById(R.id.ib_name_clear);
        et_name = findViewById(R.id.et_name);
        ib_email_clear = findViewById(R.id.ib_email_clear);
        et_email = findViewById(R.id.et_email);
        rl_phone_num = findViewById(R.id.rl_phone_num);
        ib_phone_num_clear = findViewById(R.id.ib_phone_num_clear);
        et_phone_number = findViewById(R.id.et_phone_number);
        cb_log = findViewById(R.id.cb_log);
        btn_commit = findViewById(R.id.btn_commit);
    }

    private void initData() {
        // Created here on the main thread so sendFeedbackWithPic's message is handled on that
        // thread.
        handler = new MyHandler(this);
        isChinese = PhoneSystemUtil.isChinese(this);
        // Outside the Chinese locale the phone row is hidden, and onClick skips phone validation.
        if (!isChinese) {
            rl_phone_num.setVisibility(View.GONE);
        }
        pics = new ArrayList<>();
        adapter = new FeedPicAdapter(this, pics);
        // Photos are laid out four per row.
        rcy_pic.setLayoutManager(new GridLayoutManager(this, 4));
        rcy_pic.setAdapter(adapter);
    }

    private void addListener() {
        adapter.setListener(new FeedPicAdapter.FeedPicListener() {
            @Override
            public void onAdd() {
                // The adapter's add slot opens the camera/gallery chooser.
                showPhotoDialog();
            }

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemDelete(int position) {
                // Bounds check ignores a delete for a position that no longer exists in pics.
                if (pics != null && position < pics.size()) {
                    pics.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ib_back.setOnClickListener(this);
        ib_name_clear.setOnClickListener(this);
        ib_email_clear.setOnClickListener(this);
        ib_phone_num_clear.setOnClickListener(this);
        // The three watchers below keep each clear button visible while its field has text, and
        // INVISIBLE otherwise, so the button keeps its layout space.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_name_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_name_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_email_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_email_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    ib_phone_num_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_phone_num_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission just granted, so the camera is launched with the same request
                    // code that onActivityResult checks.
                    takePhoto(1);
                } else {
                    //获取权限失败
                    showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            } else {
                //获取权限失败
                showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage permission granted, so the gallery picker opens under request code
                    // 2.
                    choosePic(2);
                } else {
                    //获取权限失败
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                //获取权限失败
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    /**
     * Explains why a permission is needed before asking for it. The content and the permissions to
     * request are fixed when the dialog is built; the button clears tipDialog through
     * dismissInfoDialog, so the next call builds a fresh dialog with its own arguments.
     */
    private void showInfoDialog(String content, final String[] permissions, final int requestCode) {
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    // The dialog is closed before the system permission prompt appears; the answer
                    // arrives in onRequestPermissionsResult with this requestCode.
                    ActivityCompat.requestPermissions(FeedBackActivity.this, permissions, requestCode);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Nulling the field makes the next showInfoDialog build a new dialog rather than reuse
            // stale content.
            tipDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (file != null) {
                    String path = file.getPath();
                    if (path != null) {
                        FeedbackPic p = new FeedbackPic();
                        p.setPath(path);
                        p.setDirection(0);
                        pics.add(p);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 2) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    Logger.i(tag, "selectedImage not null");
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        Logger.i(tag, "cursor not null");
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // columnIndex is -1 when the provider lacks the DATA column, and
                        // moveToFirst is false for an empty cursor; either way picturePath is null
                        // and no photo is added.
                        String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        // The cursor is closed as soon as the path is read, before any further
                        // work.
                        cursor.close();
                        if (picturePath != null && !picturePath.isEmpty()) {
                            Logger.i(tag, "picturePath = " + picturePath);
                            FeedbackPic p = new FeedbackPic();
                            Uri uri = Uri.fromFile(new File(picturePath));
                            if (uri != null) {
                                // The rotation comes from BitmapUtil.getOrientation and is stored
                                // on the picture entry.
                                int degrees = BitmapUtil.getOrientation(this, uri);
                                Logger.i(tag, "degrees = " + degrees);
                                p.setDirection(degrees);
                            }
                            p.setPath(picturePath);
                            pics.add(p);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog and its listener are built once and reused on later add taps.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // Runtime permission checks only apply from Android 6.0 (M); older versions
                    // grant at install, so the camera launches straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int checkPermissionRes = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                        if (checkPermissionRes != PackageManager.PERMISSION_GRANTED) {
                            //需要申请相机权限
                            showInfoDialog(getString(R.string.app_permission10_des), new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            //已经获取了权限，开始拍照
                            takePhoto(1);
                        }
                    } else {
                        //版本低，直接开始拍照
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The gallery path requires both storage permissions; if either one is
                        // missing, both are requested together under code 2.
                        int writePermisionCheckRes = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int readPermisionCheckRes = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (writePermisionCheckRes != PackageManager.PERMISSION_GRANTED || readPermisionCheckRes != PackageManager.PERMISSION_GRANTED) {
                            showInfoDialog(getString(R.string.app_permission5_des), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                des = et_problem_des.getText().toString();
                name = et_name.getText().toString();
                if (name == null || name.isEmpty()) {
                    showInfoToast(getString(R.string.app_please_input_name));
                    return;
                }
                if (des == null || des.isEmpty()) {
                    showInfoToast(getString(R.string.app_feed_back_hint));
                    return;
                }
                // Email and phone are trimmed before validation, but name and description are used
                // as typed.
                contract_email = et_email.getText().toString().trim();
                contract_number = et_phone_number.getText().toString().trim();
                // Chinese locale: at least one of email or phone must be given, and any value
                // given must pass its check. For example, both empty shows the enter-email prompt,
                // while a valid email with an empty phone passes.
                if (isChinese) {
                    if (contract_email == null || contract_email.isEmpty()) {
                        if (contract_number == null || contract_number.isEmpty()) {
                            showInfoToast(getString(R.string.app_please_input_email));
                            return;
                        } else {
                            if (!RegexValidateUtil.checkMobileNumber(contract_number)) {
                                showInfoToast(getString(R.string.app_please_input_right_phone));
                                return;
                            }
                        }
                    } else {
                        if (!RegexValidateUtil.checkEmail(contract_email)) {
                            showInfoToast(getString(R.string.app_please_input_right_email));
                            return;
                        }
                        if (contract_number != null && !contract_number.isEmpty()) {
                            if (!RegexValidateUtil.checkMobileNumber(contract_number)) {
                                showInfoToast(getString(R.string.app_please_input_right_phone));
                                return;
                            }
                        }
                    }
                } else {
                    // Other locales: email is mandatory and must pass checkEmail; the phone field
                    // is ignored.
                    if (contract_email == null || contract_email.isEmpty()) {
                        showInfoToast(getString(R.string.app_please_input_email));
                        return;
                    }
                    if (!RegexValidateUtil.checkEmail(contract_email)) {
                        showInfoToast(getString(R.string.app_please_input_right_email));
                        return;
                    }
                }
                if (cb_log.isChecked()) {//将log文件上传
                    // The progress indicator is shown before any branch; every later path ends in
                    // sendFeedback(SendFeedbackRequest), whose callbacks dismiss it.
                    showProgress("");
                    // 上传本地日志文件
                    String today = DateUtil.getTodayDate();
                    // Today's log is expected in a fixed folder under external storage. Its name
                    // is the string from DateUtil.getTodayDate followed by "appLog.txt", so a date
                    // string D gives the file "DappLog.txt".
                    String path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/";
                    String filename = today + "appLog.txt";
                    String logName = path + filename;
                    File log = new File(logName);
                    if (log.exists()) {
                        String logContent = FileUtil.readFile2(logName);
                        // A missing or empty log is skipped, and the feedback goes out with an
                        // empty log description.
                        if (logContent == null || logContent.isEmpty()) {
                            sendFeedback("");
                        } else {
                            UploadLogRequest uploadLogRequest = new UploadLogRequest();
                            uploadLogRequest.setDatestr(today);
                            uploadLogRequest.setUsername(name);
                            uploadLogRequest.setContent(logContent);
                            // The log is sent with the mode "OVERWRITE", together with the date
                            // string and the user's name, which sendLog later joins into the log
                            // description.
                            uploadLogRequest.setMode("OVERWRITE");
                            sendLog(uploadLogRequest);
                        }
                    } else {
                        sendFeedback("");
                    }
                } else {
                    showProgress("");
                    sendFeedback("");
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_name_clear:
                et_name.setText("");
                break;
            case R.id.ib_email_clear:
                et_email.setText("");
                break;
            case R.id.ib_phone_num_clear:
                et_phone_number.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The parameter is the log description that sendFeed writes after "Log file name:", not
     * necessarily a date. Clearing results ensures URLs from an earlier submit are not attached
     * again.
     */
    private void sendFeedback(String logDate) {
        if (pics != null && pics.size() > 0) {
            if (results == null) {
                results = new ArrayList<>();
            } else {
                results.clear();
            }
            // Photos are uploaded first; sendFeed then runs from MyHandler once all uploads have
            // reported.
            sendFeedbackWithPic(logDate);
        } else {
            sendFeed(logDate);
        }
    }

    private void sendFeed(String logFile) {
        SendFeedbackRequest request = new SendFeedbackRequest();
        request.setUserInput(des);
        String content = name + "\nEmail: " + contract_email;
        if (isChinese) {
            content += "+" + contract_number;
        }
        request.setContact(content);
        // Collected info is a dash-joined line: app name, version, device firmware version if
        // known, device name and MAC if a device is bound, then mode and Android version, followed
        // by the log description on its own line.
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.app_name)).append("-").append(AppInfoUtil.getAppVersionName(this));
        final PwdInfo pwd = DeviceDataManager.getInstance().getPwdData();
        if (pwd != null) {
            builder.append("-").append(pwd.getDeviceVersion());
        }
        final Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device != null) {
            builder.append("-").append(device.getName());
            builder.append("-").append(device.getMac());
        }
        builder.append("-").append(AppInfoUtil.getMode());
        builder.append("-").append(AppInfoUtil.getAndroidVersion());
        builder.append("\nLog file name: \n").append(logFile);
        request.setCollectedInfo(builder.toString());
        // The app_type string resource is parsed as an int; a non-numeric value would throw
        // NumberFormatException here.
        request.setAppName(Integer.parseInt(getString(R.string.app_type)));
        if (device != null) {
            request.setBluetoothName(device.getName());
            request.setDevNum(device.getDevNum());
        }
        // Attachments are set only when at least one photo upload returned a URL; failed uploads
        // are simply left out.
        if (results != null && results.size() > 0) {
            request.setAttachmentUrls(results.toArray(new String[results.size()]));
        }
        sendFeedback(request);
    }

    /**
     * Runs on a new thread because latch.await blocks. The latch starts at the number of photos,
     * and each uploadFile callback counts it down once, whether it succeeds, fails or hits a
     * network error. For example, with three photos and one failure, the await returns after three
     * callbacks and results holds two URLs.
     */
    private void sendFeedbackWithPic(String logFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = pics.size();
                CountDownLatch latch = new CountDownLatch(count);
                for (int i = 0; i < count; i++) {
                    uploadFile(pics.get(i).getPath(), latch);
                }
                try {
                    latch.await();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Message msg = new Message();
                    msg.what = 1;
                    // msg.obj carries the log description to MyHandler, which passes it to
                    // sendFeed.
                    msg.obj = logFile;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Final network step. Every callback dismisses the progress indicator; only a JSON response
     * whose result_code is 0 counts as success, which shows a toast and closes the screen.
     */
    private void sendFeedback(SendFeedbackRequest request) {
        MyApplication app = (MyApplication) getApplication();
        FitupHttpUtil.getInstance(app).sendFeedback(request, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                Logger.i(tag, "send feedback net error");
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(tag, "send feedback response = " + response);
                dismissProgress();
                if (response != null) {
                    BaseResultBean bean = new Gson().fromJson(response, BaseResultBean.class);
                    if (bean != null && bean.getResult_code() == 0) {
                        showSuccessToast(getString(R.string.app_feed_success));
                        finish();
                    } else {
                        showInfoToast(getString(R.string.app_feed_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_feed_fail));
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "send feedback fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_feed_fail));
            }
        });
    }

    /**
     * Uploads the log, then always continues to sendFeedback, so a log failure never blocks the
     * feedback. Only a parsed response with result_code 0 makes the log description
     * "datestr/username"; a network error, failure, null response or unparsable JSON sends an
     * empty description.
     */
    private void sendLog(final UploadLogRequest request) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadLog(request, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                sendFeedback("");
            }

            @Override
            public void onSuccess(String response) {
                BaseResultBean bean = null;
                if (response != null) {
                    try {
                        bean = new Gson().fromJson(response, BaseResultBean.class);
                    } catch (JsonParseException e) {
                        Logger.i(tag, "upload log response parse error");
                    }
                }
                if (bean != null && bean.getResult_code() == 0) {
                    //上传日志成功
                    String logFileDes = request.getDatestr() + "/" + request.getUsername();
                    sendFeedback(logFileDes);
                } else {
                    sendFeedback("");
                }
            }

            @Override
            public void onFail(String s) {
                sendFeedback("");
            }
        });
    }

    /**
     * Each photo gets its own thread. A compressed copy is written into a fixed feedback folder
     * under external storage, named after the last path segment of the source, and the copy is
     * uploaded. The local name shadows the activity's name field and leaves it untouched.
     */
    private void uploadFile(final String file, final CountDownLatch latch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/feeback/";
                String name = file.substring(file.lastIndexOf("/") + 1);
                String path = filePath + name;
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File temp = new File(path);
                // An existing file with the same name is deleted before compressBitmap writes the
                // new copy.
                if (temp.exists()) {
                    temp.delete();
                }
                // The size target passed is 256 * 1024 = 262144 bytes.
                BitmapUtil.compressBitmap(getApplicationContext(), file, path, 256 * 1024L, false);
                // Each callback below calls latch.countDown exactly once, which
                // sendFeedbackWithPic relies on for its await to return.
                FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadFile(path, new HttpCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNetWorkError() {
                        Logger.i(tag, "upload file net error");
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.i(tag, "response = " + response);
                        if (response != null) {
                            UploadFileResult fileResult = new Gson().fromJson(response, UploadFileResult.class);
                            if (fileResult != null) {
                                String url = fileResult.getUrl();
                                if (url != null) {
                                    // The server returns a relative url, which is added to results
                                    // after a fixed server prefix.
                                    results.add("https://upload.example:7443/" + url);
                                }
                            }
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onFail(String s) {
                        Logger.i(tag, "upload file fail");
                        latch.countDown();
                    }
                });
            }
        }).start();
    }

    /**
     * Creates a uniquely named JPEG (current time in milliseconds) in a photo folder under
     * external storage and keeps it in file for onActivityResult.
     */
    private void takePhoto(int requestCode) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent();
        //判断是否为Android7.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(file);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system picker for any image type; the choice returns to onActivityResult under
     * requestCode.
     */
    private void choosePic(int requestCode) {
        Logger.i(tag, "choose pic");
        Intent intent_photo = new Intent(Intent.ACTION_PICK);
        intent_photo.setType("image/*");//选择图片
        startActivityForResult(intent_photo, requestCode);
    }

    /**
     * The handler is static and holds the activity only weakly, so a pending message does not keep
     * a finished activity alive. If the activity is gone, the message is dropped and no feedback
     * is sent.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FeedBackActivity> reference;

        public MyHandler(FeedBackActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedBackActivity activity = reference.get();
            // Only what == 1, posted by sendFeedbackWithPic, triggers sendFeed.
            if (activity != null && msg.what == 1) {
                activity.sendFeed((String) msg.obj);
            }
        }
    }
}
