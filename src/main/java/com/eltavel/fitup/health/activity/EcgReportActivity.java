/*
 * Turns an ECG recording passed in the launching intent into a report screen: a line of app,
 * device and phone info, the user's name and birthday, the recording time, three averages, and up
 * to six waveform rows drawn by EcgFullView. onCreate reads the intent, binds the views, fills
 * them, then wires the back and share buttons, and that order matters because filling needs both
 * the data and the views. After filling, a 500 ms delayed task checks storage permission and
 * either captures the report scroll view to a timestamped PNG path or asks for permission first,
 * with onRequestPermissionsResult resuming the capture. The captured bitmap is shown in a
 * PhotoView and its path is kept in fileName, which the share button later sends.
 */
package com.eltavel.fitup.health.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.github.chrisbanes.photoview.PhotoView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EcgFullView;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.util.List;

public class EcgReportActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back, ib_share;
    private HorizontalScrollView sv_report;
    private TextView tv_ecg_report_name,tv_ecg_report_birthday_value,tv_ecg_report_date,tv_ecg_avg_rate_value,tv_ecg_avg_qt_value,
            tv_ecg_avg_hrv_value,tv_other_info;
    /**
     * Six fixed waveform rows; each is given the whole sample list plus its own row index 0 to 5,
     * so at most six rows can ever be shown.
     */
    private EcgFullView efv_ecg0, efv_ecg1, efv_ecg2, efv_ecg3, efv_ecg4, efv_ecg5;
    /**
     * Stays null when the intent lacks the "ecgData" extra, and initData then fills nothing and
     * schedules no capture.
     */
    private EcgData ecgData;
    private String tag = "EcgReportActivity";
    /**
     * Created in initData on the main thread, so the delayed capture task also runs on the main
     * thread and may touch views.
     */
    private Handler handler;
    /**
     * Set only by screenShoot, before the capture is tried; while it is null, share shows the
     * failure toast.
     */
    private String fileName;
    private PhotoView pv_ecg_report;
    private UserInfoResultDao userInfoResultDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData must run before initData, which reads ecgData, and initView before initData,
        // whose setFont and setText calls need the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_report);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Reads the parcelable recording; a missing intent or extra leaves ecgData null.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            ecgData = intent.getParcelableExtra("ecgData");
        }
    }


    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        sv_report = findViewById(R.id.sv_report);
        tv_ecg_report_name = findViewById(R.id.tv_ecg_report_name);
        tv_ecg_report_birthday_value= findViewById(R.id.tv_ecg_report_birthday_value);
        tv_ecg_report_date = findViewById(R.id.tv_ecg_report_date);
        tv_ecg_avg_rate_value = findViewById(R.id.tv_ecg_avg_rate_value);
        tv_ecg_avg_qt_value = findViewById(R.id.tv_ecg_avg_qt_value);
        tv_ecg_avg_hrv_value = findViewById(R.id.tv_ecg_avg_hrv_value);
        tv_other_info = findViewById(R.id.tv_other_info);
        efv_ecg0 = findViewById(R.id.efv_ecg0);
        efv_ecg1 = findViewById(R.id.efv_ecg1);
        efv_ecg2 = findViewById(R.id.efv_ecg2);
        efv_ecg3 = findViewById(R.id.efv_ecg3);
        efv_ecg4 = findViewById(R.id.efv_ecg4);
        efv_ecg5 = findViewById(R.id.efv_ecg5);
        pv_ecg_report = findViewById(R.id.pv_ecg_report);
    }

    /**
     * Fills every label and waveform row from ecgData, derives the vertical scale from the
     * samples, then schedules the screenshot; with ecgData null only the font is set.
     */
    private void initData() {
        setFont();
        handler = new Handler();

        if (ecgData != null) {
            // Empty or null parts are skipped, but each kept part carries its own separator, so
            // appName "A", appVersion "1.0", no device name, deviceVersion "2", phoneType "P" and
            // phoneVersion "13" give "A_1.0, 2, P_13".
            StringBuilder builder = new StringBuilder();
            String appName = ecgData.getAppName();
            String appVersion = ecgData.getAppVersion();
            String deviceName = ecgData.getDeviceName();
            String deviceVersion = ecgData.getDeviceVersion();
            String phoneType = ecgData.getPhoneType();
            String phoneVersion = ecgData.getPhoneSystemVersion();
            if (appName != null&&!appName.isEmpty()) {
                builder.append(appName + "_");
            }
            if (appVersion != null&&!appVersion.isEmpty()) {
                builder.append(appVersion + ", ");
            }
            if (deviceName != null&&!deviceName.isEmpty()) {
                builder.append(deviceName + "_");
            }
            if (deviceVersion != null&&!deviceVersion.isEmpty()) {
                builder.append(deviceVersion + ", ");
            }
            if (phoneType != null&&!phoneType.isEmpty()) {
                builder.append(phoneType + "_");
            }
            if (phoneVersion != null&&!phoneVersion.isEmpty()) {
                builder.append(phoneVersion);
            }
            tv_other_info.setText(builder.toString());

            List<Integer> listAdc = ecgData.getFilterSigns();
            // Stays 200 when no sample lies strictly inside (-2000, 2000), for example with an
            // empty list.
            int adcGap = 200;
            int posCount = 0;
            int posSum = 0;
            int negCount = 0;
            int negSum = 0;

            // Zero and samples at or beyond ±2000 are left out of both averages, so spikes do not
            // inflate the scale.
            for (int data : listAdc) {
                if (data > 0 && data < 2000) {
                    posSum += data;
                    posCount += 1;
                } else if (data < 0 && data > -2000) {
                    negSum += data;
                    negCount += 1;
                }
            }

            int avgPos = 0;
            if(posCount > 0){
                // Integer division truncates, so a sum of 1000 over 3 samples gives 333.
                avgPos = posSum/posCount;
                Logger.i(tag, "highSum = "+posSum+" highCount = "+posCount+" highAvg = "+avgPos);
            }

            int avgNeg = 0;
            if(negCount > 0){
                // Division truncates toward zero, so -1000 over 3 samples gives -333 and its
                // magnitude matches the positive side.
                avgNeg = negSum/negCount;
                Logger.i(tag, "lowSum = "+negSum+" lowCount = "+negCount+" highAvg = "+avgNeg);
            }

            // scale is half of the larger average amplitude
            int avgTemp = Math.max(Math.abs(avgPos), Math.abs(avgNeg));
            // With avgPos 300 and avgNeg -500, avgTemp is 500 and every row is drawn with adcGap
            // 250.
            if(avgTemp > 0){
                adcGap = avgTemp/2;
            }


            // each row shows 3750 samples
            int adcCount = listAdc.size();
            // Row count rounds up, so 20000 samples give 5 full rows plus 1250 left over, which
            // makes 6 rows.
            int lines = adcCount/3750;
            if(adcCount%3750 > 0){
                lines += 1;
            }

            // Rows beyond the computed count are set GONE so the report scroll view, and thus the
            // captured image, has no empty rows; any count above six still shows six.
            if(lines >= 6){
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.VISIBLE);
                efv_ecg3.setVisibility(View.VISIBLE);
                efv_ecg4.setVisibility(View.VISIBLE);
                efv_ecg5.setVisibility(View.VISIBLE);

                efv_ecg0.setAdc(listAdc, 0, adcGap);
                efv_ecg1.setAdc(listAdc, 1, adcGap);
                efv_ecg2.setAdc(listAdc, 2, adcGap);
                efv_ecg3.setAdc(listAdc, 3, adcGap);
                efv_ecg4.setAdc(listAdc, 4, adcGap);
                efv_ecg5.setAdc(listAdc, 5, adcGap);
            }else if(lines >= 5){
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.VISIBLE);
                efv_ecg3.setVisibility(View.VISIBLE);
                efv_ecg4.setVisibility(View.VISIBLE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(listAdc, 0, adcGap);
                efv_ecg1.setAdc(listAdc, 1, adcGap);
                efv_ecg2.setAdc(listAdc, 2, adcGap);
                efv_ecg3.setAdc(listAdc, 3, adcGap);
                efv_ecg4.setAdc(listAdc, 4, adcGap);
            }else if(lines >= 4){
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.VISIBLE);
                efv_ecg3.setVisibility(View.VISIBLE);
                efv_ecg4.setVisibility(View.GONE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(listAdc, 0, adcGap);
                efv_ecg1.setAdc(listAdc, 1, adcGap);
                efv_ecg2.setAdc(listAdc, 2, adcGap);
                efv_ecg3.setAdc(listAdc, 3, adcGap);
            }else if(lines >= 3){
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.VISIBLE);
                efv_ecg3.setVisibility(View.GONE);
                efv_ecg4.setVisibility(View.GONE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(listAdc, 0, adcGap);
                efv_ecg1.setAdc(listAdc, 1, adcGap);
                efv_ecg2.setAdc(listAdc, 2, adcGap);
            }
            else if(lines >= 2){
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.GONE);
                efv_ecg3.setVisibility(View.GONE);
                efv_ecg4.setVisibility(View.GONE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(listAdc, 0, adcGap);
                efv_ecg1.setAdc(listAdc, 1, adcGap);
            }else{
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.GONE);
                efv_ecg2.setVisibility(View.GONE);
                efv_ecg3.setVisibility(View.GONE);
                efv_ecg4.setVisibility(View.GONE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(listAdc, 0, adcGap);
            }

            // Name and birthday come from the logged-in or visiting user, not from the recording.
            initUserInfo();
            tv_ecg_report_date.setText(DateUtil.toTime2(ecgData.getT()));
            //avg rate
            int avgRate = ecgData.getAvgHr();
            int avgQt = ecgData.getAvgQt();
            int avgHrv = ecgData.getAvgHrv();
            // A zero or negative average means the value is missing and is shown as "--", as are
            // the QT and HRV values below.
            if(avgRate > 0){
                tv_ecg_avg_rate_value.setText(avgRate+"");
            }else{
                tv_ecg_avg_rate_value.setText("--");
            }
            if(avgQt > 0){
                tv_ecg_avg_qt_value.setText(avgQt+"");
            }else{
                tv_ecg_avg_qt_value.setText("--");
            }
            if(avgHrv > 0){
                tv_ecg_avg_hrv_value.setText(avgHrv+"");
            }else{
                tv_ecg_avg_hrv_value.setText("--");
            }

            // The capture waits 500 ms so the row views and text have a chance to lay out before
            // the scroll view is turned into a bitmap. The progress shown here is dismissed in
            // screenShoot's finally block, or when the storage permission is refused.
            showProgress("");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Permission is checked when the task runs, not when it is posted; if it is
                    // missing, the capture moves to onRequestPermissionsResult.
                    if(PermissionUtils.isStorageEnabled2(EcgReportActivity.this)){
                        screenShoot();
                    }else {
                        requestStoragePermission();
                    }
                }
            }, 500);
        }


    }

    /**
     * Gives the three average values the getDinot_medium typeface from the TypeFaceUtil instance.
     */
    private void setFont() {
        tv_ecg_avg_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_ecg_avg_qt_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_ecg_avg_hrv_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    /**
     * Prefers the logged-in user held by MyApplication and falls back to the visit info from
     * UserManager when that bean or its user info is null; if neither exists, both labels keep
     * their layout text.
     */
    private void initUserInfo() {
        if (userInfoResultDao == null) {
            userInfoResultDao = new UserInfoResultDao(this);
        }
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                String name = userinfo.getName();
                tv_ecg_report_name.setText(name);
                // The label shows the birthday followed by the age and the age word in brackets.
                tv_ecg_report_birthday_value.setText(userinfo.getBirthday()+" ("+ DateUtil.getAge(userinfo.getBirthday())+" "+getString(R.string.app_age)+")");
            } else {
                VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
                if (virb != null) {
                    UserInfo visitInfo = virb.getVisitInfo();
                    if (visitInfo != null) {
                        String name = visitInfo.getName();
                        tv_ecg_report_name.setText(name);
                        tv_ecg_report_birthday_value.setText(visitInfo.getBirthday()+" ("+ DateUtil.getAge(visitInfo.getBirthday())+" "+getString(R.string.app_age)+")");
                    }
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    String name = visitInfo.getName();
                    tv_ecg_report_name.setText(name);
                    tv_ecg_report_birthday_value.setText(visitInfo.getBirthday()+" ("+ DateUtil.getAge(visitInfo.getBirthday())+" "+getString(R.string.app_age)+")");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 matches requestStoragePermission; only the first result, the write
        // permission, decides the outcome.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {
                    dismissProgress();
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                dismissProgress();
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    private void requestStoragePermission() {
        // Asks for write and read access together under request code 2, which
        // onRequestPermissionsResult answers.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    /**
     * Builds a millisecond-timestamped PNG path in a share folder under the external storage root
     * and passes it with the report scroll view to ScreenShootUtil.getScrollViewBitmap.
     */
    private void screenShoot() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WoFit/share/";
        // fileName is stored before the try, so share sees this path even when the capture below
        // throws.
        fileName = dir + System.currentTimeMillis() + ".png";

        File file_dir = new File(dir);
        // The mkdirs result is not checked; if the folder cannot be made, createNewFile throws and
        // the catch below handles it.
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }

        File file = new File(fileName);
        // A file left with the same millisecond name is removed so createNewFile starts from an
        // empty file.
        if (file.exists()) {
            file.delete();
        }
        // Any exception is printed and swallowed, and finally closes the progress in every
        // outcome.
        try {
            file.createNewFile();
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(sv_report, fileName);
            // A null bitmap leaves the PhotoView as it was.
            if (bitmap != null) {
                pv_ecg_report.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dismissProgress();
        }
    }

    /**
     * Only the back and share buttons are clickable; onClick tells them apart by view id.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends whatever file is at fileName; a null path or a missing file shows the capture-failure
     * toast instead.
     */
    private void share() {
        File file = fileName != null ? new File(fileName) : null;
        if (file != null && file.exists()) {
            Intent intent = new Intent();
            Uri uri;
            // From Android 7.0 a file URI passed to another app raises FileUriExposedException, so
            // a FileProvider content URI is used with a read grant; the authority comes from the
            // app_file_provider string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getString(com.eltavel.fitup.R.string.app_file_provider), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The image MIME type lets image-accepting apps appear in the chooser, whose title is
            // the app_share_to string.
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
        } else {
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                share();
                break;
            default:
                break;
        }
    }

}
