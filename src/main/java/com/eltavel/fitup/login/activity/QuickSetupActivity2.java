/*
 * Runs a four-page setup wizard that collects profile details (avatar, nickname, gender, birthday,
 * height, weight, work type, job types) and daily goals, then saves them either as a local visitor
 * profile or onto the logged-in user. Each row on the pages opens a FullDialog that is built on
 * first use; its pickers write into the select* string fields as they scroll, and only its confirm
 * button copies those into the model fields and the row labels. Height, weight and target weight
 * are held in centimetres and kilograms and converted for display when the imperial setting is on.
 * The launch extra "type" decides whether the close button and privacy dialog appear, whether a
 * nickname edit is uploaded at once, and whether the final Next ends in setVisit or in setUser
 * plus server updates. Avatar capture chains permission requests, the camera or gallery, and a
 * system crop through request codes 1, 2 and 3.
 */
package com.eltavel.fitup.login.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.PrivacyActivity;
import com.eltavel.fitup.setup.adapter.QuickSetupAdapter;
import com.eltavel.fitup.setup.model.UpdateAvatarBean;
import com.eltavel.fitup.setup.model.UpdateAvatarResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.CirclePagerIndicator;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.NoScrollerViewPager;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements View.OnClickListener itself so the navigation buttons and every row on the pages
 * share the one onClick switch keyed on view id; dialog buttons use their own anonymous listeners
 * instead.
 */
public class QuickSetupActivity2 extends BaseActivity implements View.OnClickListener {
    private final String tag = "QuickSetupActivity2";
    private ImageButton ib_close, ib_pre, ib_next;
    private NoScrollerViewPager vp_quick_setup;
    private CirclePagerIndicator cpi_setup;
    private View view_quick_setup1, view_quick_setup7, view_quick_setup8, view_quick_setup9;
    private Handler handler;
    /**
     * Each of these dialogs is created on its first open and then kept for the life of the
     * activity, so its pickers, lists and listeners are built once; later opens only reselect
     * values and call show(). perTipDialog is handled differently and is dropped after each use.
     */
    private Dialog candlarDialog, weightDialog, heightDialog, heightDialog2, workDialog, jobDialog, nameDialog,
            genderDialog, sleepDialog, scoreDialog, targetDialog, privacyDialog, kcalDialog, dialog, startDialog;
    /**
     * Launch mode taken from the "type" extra, 0 when the extra or intent is absent. 0 hides the
     * close button; 0 and 1 show the privacy dialog until it is accepted, keep nickname edits
     * local and finish through setVisit; 2 works on the logged-in user when the application holds
     * one and falls back to setVisit when it does not.
     */
    private int type = 0;
    private UserInfoResultDao uDao;
    private VisitInfoDao dao;
    /**
     * Birthday picker state as zero-padded strings. initData shows them as the first birthday
     * label, and the calendar dialog rebuilds its month and day lists from these whenever the year
     * or month picker reports a change.
     */
    private String selectYear = "1990", selectMonth = "01", selectDay = "01";
    /**
     * Whole centimetres and a "."-prefixed tenth from the metric height pickers; concatenated they
     * parse as one number, so "160" and ".0" give 160.0.
     */
    private String selectHeight = "160", selectHeight2 = ".0";
    /**
     * Integer part and "."-prefixed tenth from the weight pickers, in kilograms or pounds
     * depending on isMetric; the confirm button joins them, e.g. "72" and ".4" give 72.4.
     */
    private String selectWeight = "50", selectWeight2 = ".0";
    private String selectTarget, selectTarget2;//体重目标
    private String selectTargetWeight = "50.0";//目标体重
    private String selectName;
    /**
     * Last values reported by the gender, step, calorie, sleep and wake pickers. The step, kcal
     * and period defaults are entries of their picker lists, so a confirm that comes before any
     * pick still parses to a listed value.
     */
    private String selectGender, selectStep = "10000", selectKcal = "1000", selectPeriod = "5", selectHour = "06", selectMinute = "30";
    /**
     * Index read by setSkin; 1 to 6 select one of six fixed colour strings and any other value
     * stores an empty string.
     */
    private int selectSkin = 0;//肤色
    /**
     * Job codes chosen in the job dialog, each 1 to 23 and at most three of them; an empty array
     * means none. This array, not the label text, is what setVisit and setUser save.
     */
    private int[] selectJobs = {};//兼职

    private RadioGroup rg_work_type;
    private RelativeLayout rl_avatar, rl_user_name, rl_gender, rl_birthday, rl_height, rl_weight, rl_work_type, rl_job_info, rl_score_info,
            rl_step_goal, rl_calories_goal, rl_sleep_goal, rl_weight_goal, rl_weak_goal;
    private RoundedImageView riv_avatar;
    private TextView tv_nick_name, tv_gender_value, tv_birthday_value, tv_height_value, tv_weight_value,
            tv_job_value, tv_work_value, tv_calories_goal, tv_step_goal, tv_sleep_goal, tv_weight_goal, tv_weak_goal,
            tv_avatar_score, tv_name_score, tv_gender_score, tv_birthday_score, tv_height_score, tv_weight_score, tv_job_score, tv_work_score;
    private Button btn_privacy_no, btn_privacy_yes;
    private SlidePickerView spv_year, spv_month, spv_day, spv_weight, spv_weight2, spv_gender, spv_target, spv_target2,
            spv_step, spv_sleep, spv_kcal, spv_start_hour, spv_start_min, spv_height, spv_height2,
            spv_height_inch, spv_height_foot;
    /**
     * Read once in initData from SpUtil. It decides the display unit for height and weights, which
     * height dialog opens, and it is also fixed into the weight and target-weight picker lists the
     * first time those dialogs are built.
     */
    private boolean isMetric;
    private EditText et_name;
    private ImageButton ib_clean;
    /**
     * photoPath holds the server's ProfilePhoto value after a successful upload and is what
     * setUser saves; avatarPath is the local crop file path and is what setVisit saves.
     */
    private String photoPath, avatarPath;
    private PhotoShellDialog photoDialog;
    private CheckBox cb_job_type1, cb_job_type2, cb_job_type3, cb_job_type4, cb_job_type5, cb_job_type6, cb_job_type7,
            cb_job_type8, cb_job_type9, cb_job_type10, cb_job_type11, cb_job_type12, cb_job_type13, cb_job_type14,
            cb_job_type15, cb_job_type16, cb_job_type17, cb_job_type18, cb_job_type19, cb_job_type20, cb_job_type21,
            cb_job_type22, cb_job_type23;
    /**
     * Crop destination created by result branches 1 and 2 and decoded by result branch 3; it must
     * survive between the crop request and its result.
     */
    private File outputFile;
    /**
     * Uri given to the camera as EXTRA_OUTPUT and later fed to the crop activity when the capture
     * returns under request code 1.
     */
    private Uri photoShareUri;
    private TipDialog2 perTipDialog;
    /**
     * False by default, so the gender label first shows female; only the gender dialog's confirm
     * button changes it.
     */
    private boolean isMale = false;
    private WeightListDao wld;
    /**
     * Model values in centimetres and kilograms whatever the display unit; the imperial dialogs
     * convert before writing here, and setVisit and setUser save these fields directly.
     */
    private float mWeight = 50, mHeight = 160, targetWeight = 50;
    private int skinType = 0;
    /**
     * Confirmed step, calorie and sleep goals, written only by their dialogs' confirm buttons and
     * saved unchanged by setVisit and setUser.
     */
    private int targetStep = 10000, targetKcal = 1000, targetSleepPeriod = 5, upHour = 7, upMinute = 0;
    /**
     * 工作
     */
    private int workType = 0;
    /**
     * Radio choice waiting for confirmation: 1 to 6 for the six buttons, 0 for anything else. It
     * is copied into workType only when the work dialog's confirm button is pressed.
     */
    private int selectWorkType = 0;
    /**
     * Strings from the imperial height pickers; the foot picker writes selectHeightFoot and the
     * inch picker writes selectHeightInch.
     */
    private String selectHeightInch = "5", selectHeightFoot = "3";

    /**
     * Order matters here: getData must set type before initData reads it, and initView must look
     * up the row views before initData writes their labels and addListener attaches click
     * handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");
        setContentView(R.layout.activity_quick_setup);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Only reads the launch mode; an intent without the extra leaves type at 0.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
    }

    /**
     * Inflates the four page layouts by hand and looks each row up on its own page view rather
     * than on the activity, since the pages are separate views that the pager adapter attaches
     * later.
     */
    private void initView() {
        ib_close = findViewById(R.id.ib_close);
        ib_pre = findViewById(R.id.ib_pre);
        ib_next = findViewById(R.id.ib_next);
        vp_quick_setup = findViewById(R.id.vp_quick_setup);
        cpi_setup = findViewById(R.id.cpi_setup);
        // The first page is inflated without any rows being looked up; it becomes page index 0 in
        // the pager.
        view_quick_setup1 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup0, null);
        view_quick_setup7 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup7, null);
        rl_score_info = view_quick_setup7.findViewById(R.id.rl_score_info);
        rl_avatar = view_quick_setup7.findViewById(R.id.rl_avatar);
        riv_avatar = view_quick_setup7.findViewById(R.id.riv_avatar);
        tv_avatar_score = view_quick_setup7.findViewById(R.id.tv_avatar_score);
        rl_user_name = view_quick_setup7.findViewById(R.id.rl_user_name);
        tv_nick_name = view_quick_setup7.findViewById(R.id.tv_nick_name);
        tv_name_score = view_quick_setup7.findViewById(R.id.tv_name_score);
        rl_gender = view_quick_setup7.findViewById(R.id.rl_gender);
        tv_gender_value = view_quick_setup7.findViewById(R.id.tv_gender_value);
        tv_gender_score = view_quick_setup7.findViewById(R.id.tv_gender_score);
        rl_birthday = view_quick_setup7.findViewById(R.id.rl_birthday);
        tv_birthday_value = view_quick_setup7.findViewById(R.id.tv_birthday_value);
        tv_birthday_score = view_quick_setup7.findViewById(R.id.tv_birthday_score);
        rl_weight = view_quick_setup7.findViewById(R.id.rl_weight);
        tv_weight_value = view_quick_setup7.findViewById(R.id.tv_weight_value);
        tv_weight_score = view_quick_setup7.findViewById(R.id.tv_weight_score);
        rl_height = view_quick_setup7.findViewById(R.id.rl_height);
        tv_height_value = view_quick_setup7.findViewById(R.id.tv_height_value);
        tv_height_score = view_quick_setup7.findViewById(R.id.tv_height_score);

        view_quick_setup8 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup8, null);
        rl_work_type = view_quick_setup8.findViewById(R.id.rl_work_type);
        tv_work_value = view_quick_setup8.findViewById(R.id.tv_work_value);
        tv_work_score = view_quick_setup8.findViewById(R.id.tv_work_score);
        rl_job_info = view_quick_setup8.findViewById(R.id.rl_job_info);
        tv_job_value = view_quick_setup8.findViewById(R.id.tv_job_value);
        tv_job_score = view_quick_setup8.findViewById(R.id.tv_job_score);

        view_quick_setup9 = LayoutInflater.from(this).inflate(R.layout.view_quick_setup9, null);
        rl_step_goal = view_quick_setup9.findViewById(R.id.rl_step_goal);
        tv_step_goal = view_quick_setup9.findViewById(R.id.tv_step_goal);
        rl_calories_goal = view_quick_setup9.findViewById(R.id.rl_calories_goal);
        tv_calories_goal = view_quick_setup9.findViewById(R.id.tv_calories_goal);
        rl_weight_goal = view_quick_setup9.findViewById(R.id.rl_weight_goal);
        tv_weight_goal = view_quick_setup9.findViewById(R.id.tv_weight_goal);
        rl_sleep_goal = view_quick_setup9.findViewById(R.id.rl_sleep_goal);
        tv_sleep_goal = view_quick_setup9.findViewById(R.id.tv_sleep_goal);
        rl_weak_goal = view_quick_setup9.findViewById(R.id.rl_weak_goal);
        tv_weak_goal = view_quick_setup9.findViewById(R.id.tv_weak_goal);
    }

    /**
     * Sets up the pager and fills every label from the field defaults before any dialog has been
     * used.
     */
    private void initData() {
        // Used only to post the delayed keyboard show and hide around the name dialog;
        // dismissNameDialog needs it, so it must exist before any row can be clicked.
        handler = new MyHandler(this);
        isMetric = SpUtil.getMertricSystem(this);
        // Page 0 has no previous page, so the back arrow starts hidden; the ib_pre and ib_next
        // cases in onClick keep it in step with the pager position afterwards.
        ib_pre.setVisibility(View.INVISIBLE);
        if (type == 0) {
            ib_close.setVisibility(View.INVISIBLE);
        }
        // The order of this list fixes the page indexes onClick relies on: index 3, the goals
        // page, is the last one, where Next calls startExpore instead of paging.
        List<View> views = new ArrayList<>();
        views.add(view_quick_setup1);
        views.add(view_quick_setup7);
        views.add(view_quick_setup8);
        views.add(view_quick_setup9);
        QuickSetupAdapter adapter = new QuickSetupAdapter(views);
        vp_quick_setup.setAdapter(adapter);
        cpi_setup.setViewPager(vp_quick_setup);

        // Labels start from the field defaults so that setVisit and setUser, which read the
        // birthday and wake time back from the labels, always find a value they can split and
        // parse even when the user skipped those rows.
        if (isMale) {
            tv_gender_value.setText(getString(R.string.app_male));
        } else {
            tv_gender_value.setText(getString(R.string.app_female));
        }
        String birthday = selectYear + "-" + selectMonth + "-" + selectDay;
        tv_birthday_value.setText(birthday);
        // Metric shows the stored values as they are. Imperial converts kilograms to pounds
        // rounded to one decimal; with the usual 2.2046 lb per kg, the default 50 kg shows as
        // 110.2.
        if (isMetric) {
            tv_height_value.setText("" + mHeight);
            tv_weight_value.setText("" + mWeight);
            tv_weight_goal.setText("" + targetWeight);
        } else {
            tv_height_value.setText("" + selectHeightInch + "'" + selectHeightFoot + "''");
            // A stored weight of exactly 0 shows an empty label instead of "0.0".
            tv_weight_value.setText(mWeight == 0 ? "" : "" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(mWeight)));
            tv_weight_goal.setText(targetWeight == 0 ? "" : "" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(targetWeight)));
        }
        tv_step_goal.setText("" + targetStep);
        tv_calories_goal.setText("" + targetKcal);
        tv_sleep_goal.setText("" + targetSleepPeriod);
        tv_weak_goal.setText(selectHour + ":" + selectMinute);


        // Only the visitor modes check the privacy flag; the dialog opens on top of the first page
        // and blocks the wizard until accepted or declined.
        if (type == 0 || type == 1) {
            boolean isPrivavcy = SpUtil.getPrivacy(this);
            if (!isPrivavcy) {
                showPrivacyDialog();
            }
        }
    }

    private void addListener() {
        ib_close.setOnClickListener(this);
        ib_pre.setOnClickListener(this);
        ib_next.setOnClickListener(this);
        rl_score_info.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);
        rl_user_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_work_type.setOnClickListener(this);
        rl_job_info.setOnClickListener(this);
        rl_step_goal.setOnClickListener(this);
        rl_calories_goal.setOnClickListener(this);
        rl_weight_goal.setOnClickListener(this);
        rl_sleep_goal.setOnClickListener(this);
        rl_weak_goal.setOnClickListener(this);
    }

    /**
     * Single dispatcher for the navigation buttons and every row on the pages; each row case
     * converts the current model value into the form its dialog expects before opening it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletes the stored user result and visitor profile and clears the application's
            // in-memory user before leaving, so the login screen that follows starts without any
            // profile.
            case R.id.ib_close: {
                if (uDao == null) {
                    uDao = new UserInfoResultDao(getApplicationContext());
                }
                uDao.delete();
                ((MyApplication) getApplication()).setUirb(null);
                if (dao == null) {
                    dao = new VisitInfoDao(getApplicationContext());
                }
                dao.delete();
                Intent intent = new Intent();
                if (type == 0 || type == 1) {
                    // app_only_pro is a string resource parsed as an int; 1 chooses
                    // LoginTypeActivity2 and any other number LoginTypeActivity, while a
                    // non-numeric value would throw NumberFormatException.
                    int is_only_pro = Integer.parseInt(getString(R.string.app_only_pro));
                    if (is_only_pro == 1) {
                        intent.setClass(getApplication(), LoginTypeActivity2.class);
                    } else {
                        intent.setClass(getApplication(), LoginTypeActivity.class);
                    }
                } else {
                    intent.setClass(this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
            break;
            case R.id.ib_pre: {
                // Moves one page back; on page 0 nothing happens.
                int item = vp_quick_setup.getCurrentItem();
                if (item > 0) {
                    vp_quick_setup.setCurrentItem(item - 1);
                    // item is the page before the move, so item 1 means the pager has just
                    // returned to page 0, where the back arrow is hidden again.
                    if (item == 1) {
                        ib_pre.setVisibility(View.INVISIBLE);
                    }
                }
            }
            break;
            case R.id.ib_next: {
                // Page 3 is the last page, so Next there finishes the wizard through startExpore;
                // on any other page it advances and makes the back arrow visible.
                int item = vp_quick_setup.getCurrentItem();
                if (item == 3) {
                    startExpore();
                } else {
                    vp_quick_setup.setCurrentItem(item + 1);
                    ib_pre.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.rl_score_info: {
                showScoreInfoDialog();
            }
            break;
            case R.id.rl_avatar: {
                toTakePhoto();
            }
            break;
            case R.id.rl_user_name: {
                // The dialog is seeded with the label's trimmed text, which is empty until a name
                // has been confirmed.
                String name = tv_nick_name.getText().toString().trim();
                showNameEditDialog(name);
            }
            break;
            case R.id.rl_gender: {
                showGenderDialog(isMale);
            }
            break;
            case R.id.rl_birthday: {
                // The label normally holds the hyphen-separated form written by initData or the
                // calendar confirm, so split yields year, month and day; if empty,
                // DateUtil.getTodayDate is used, and s[2] is read, so that value must also have
                // three hyphen-separated parts.
                String birthday = tv_birthday_value.getText().toString().trim();
                if (birthday.isEmpty()) {
                    birthday = DateUtil.getTodayDate();
                }
                String[] s = birthday.split("-");
                showCandlarDialog(s[0], s[1], s[2]);
            }
            break;
            case R.id.rl_height: {
                if (isMetric) {
                    showHeightDialog(mHeight);
                } else {

                    // Splits centimetres into whole feet and leftover inches for the imperial
                    // dialog. With the usual 30.48 cm per foot and 2.54 cm per inch, 160 cm gives
                    // 5.25 ft so f is 5; the remainder 160 − 152.4 = 7.6 cm is 2.99 in, rounded to
                    // 3, so the dialog opens at 5'3".
                    int f = (int) SportMathConvetUtil.parseCm2Ft(mHeight);
                    int temp = Math.round(SportMathConvetUtil.parseCm2In(mHeight - SportMathConvetUtil.parseFt2Cm(f)));
                    // Rounding can reach 12 just below the next whole foot: 182.5 cm gives f = 5
                    // and a remainder of 30.1 cm, about 11.85 in, which rounds to 12; the inch
                    // picker only lists 0 to 11, so the value is clamped to 11.
                    if (temp > 11) {
                        temp = 11;
                    }
                    showHeightDialog2(f, temp);
                }
            }
            break;
            case R.id.rl_weight: {
                if (isMetric) {
                    showWeightDialog(mWeight);
                } else {
                    // The weight dialog works in the display unit, so imperial passes pounds
                    // rounded to one decimal; the dialog's confirm converts back to kilograms
                    // before storing.
                    float lb = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(mWeight));
                    showWeightDialog(lb);
                }
            }
            break;
            case R.id.rl_work_type: {
                showWorkDialog(workType);
            }
            break;
            case R.id.rl_job_info: {
                showJobDialog(selectJobs);
            }
            break;
            case R.id.rl_step_goal: {
                showTargetStepDialog(targetStep);
            }
            break;
            case R.id.rl_calories_goal: {
                showTargetKcalDialog(targetKcal);
            }
            break;
            case R.id.rl_weight_goal: {
                if (isMetric) {
                    showTargetDialog(targetWeight);
                } else {
                    // Same conversion as the weight row, because the target dialog also works in
                    // the display unit and stores kilograms on confirm.
                    float lb = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(targetWeight));
                    showTargetDialog(lb);
                }
            }
            break;
            case R.id.rl_sleep_goal: {
                showTargetSleepPeroidDialog(targetSleepPeriod);
            }
            break;
            case R.id.rl_weak_goal: {
                showStartDialog(selectHour, selectMinute);
            }
            break;
        }
    }

    private void toTakePhoto() {
        showPhotoDialog();
    }

    //弹出拍照对话框
    private void showPhotoDialog() {
        // Built once; the two callbacks check permissions on every tap, so a permission revoked
        // later is asked for again.
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // Before Android M permissions are granted at install time, so the camera
                    // opens without any check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
                        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                            // Camera is granted; storage is checked as well because takePhoto
                            // writes its file into external storage. Missing storage is requested
                            // under code 3, whose grant opens the camera.
                            if (PermissionUtils.isStorageEnabled2(QuickSetupActivity2.this)) {
                                takePhoto(1);
                            } else {
                                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                showInfoDialog(getString(R.string.app_permission5_des), permissions, 3);
                            }
                        } else {
                            // Camera missing: requested under code 1, whose grant handler
                            // re-checks storage before opening the camera.
                            String[] permissions = new String[]{Manifest.permission.CAMERA};
                            showInfoDialog(getString(R.string.app_permission10_des), permissions, 1);
                        }
                    } else {
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int hasReadStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        // The gallery branch needs both storage permissions; if either is missing
                        // both are requested under code 2, whose grant opens the picker.
                        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED && hasReadStoragePermission == PackageManager.PERMISSION_GRANTED) {
                            choosePic(2);
                        } else {
                            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            showInfoDialog(getString(R.string.app_permission5_des), permissions, 2);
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

    //提示对话框
    private void showInfoDialog(String content, String[] permissions, int requestCode) {
        // The tip dialog is built only when none is held, and dismissInfoDialog sets the field
        // back to null, so each request builds a new dialog whose button carries that call's
        // permissions and request code.
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(this);
            perTipDialog.setContent(content);
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    // Dismissing and dropping the tip before the system request means the next
                    // showInfoDialog call starts from a fresh dialog.
                    ActivityCompat.requestPermissions(QuickSetupActivity2.this, permissions, requestCode);
                }
            });
        }
        perTipDialog.show();
    }

    private void dismissInfoDialog() {
        if (perTipDialog != null) {
            perTipDialog.dismiss();
            perTipDialog = null;
        }
    }

    /**
     * Request codes follow the showInfoDialog calls: 1 camera, 2 storage for the gallery, 3
     * storage before the camera. Only grantResults[0] is read, so for the storage pair the first
     * permission in the array decides; an empty result array is treated as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera has just been granted but storage may still be missing, which chains
                    // into request code 3 before the camera can open.
                    if (PermissionUtils.isStorageEnabled2(QuickSetupActivity2.this)) {
                        takePhoto(1);
                    } else {
                        String[] permissions2 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        showInfoDialog(getString(R.string.app_permission5_des), permissions2, 3);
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
                    //拥有权限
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

    /**
     * 根据文件路径，设置content://media/external/images/media URI
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        // Turns a file path into a MediaStore images content Uri. It looks up the row whose DATA
        // column equals the path and appends that row's _ID to the external images Uri (id 42
        // gives a Uri ending in /42); with no row but an existing file it inserts a row and
        // returns the insert's Uri; otherwise it returns null.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            // The cursor is closed before the Uri is built and returned on the found-row path.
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

    //调用相机拍摄
    private void takePhoto(int code) {
        //创建文件夹
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
        // Every capture targets the same avatar.jpg in a photo folder on external storage, so each
        // new photo overwrites the previous one; the crop step then writes its result into a
        // separate timestamped file.
        if (!file.exists()) {
            file.mkdirs();
        }
        File photoFile = new File(file, "avatar.jpg");
        Intent intent = new Intent();
        // From Android N a plain file Uri cannot be handed to another app, so the file goes
        // through FileProvider with the authority from app_file_provider, and read permission on
        // it is granted through the intent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoShareUri = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoShareUri = Uri.fromFile(photoFile);
        }
        //打开系统相机
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image into photoShareUri rather than return
        // it in the result intent, which is why case 1 of onActivityResult reads the Uri field and
        // not data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);//指定存储路径
        // The result arrives in onActivityResult under the same code; every caller here passes 1.
        startActivityForResult(intent, code);
    }

    //选择图片
    private void choosePic(int code) {
        // Opens the images collection with ACTION_PICK; onActivityResult case 2 resolves the
        // returned Uri to a file path and then starts the crop. Every caller passes 2.
        Logger.i(tag, "choose pic");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, code);
    }

    /**
     * Asks the system crop activity for a 1:1 image, 200 by 200 pixels, in JPEG, written to
     * targetFile; the result returns under request code 3, where outputFile is decoded.
     */
    private void startImageZoom(Uri sourceUri, File targetFile) {
        //启动系统剪切裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置数据
        intent.setDataAndType(sourceUri, "image/*");
        //设置裁剪
        intent.putExtra("crop", true);
        //裁剪框的比例1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪后输出图片的尺寸
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        // With return-data false the cropped image is not returned as an extra; it is written only
        // to the EXTRA_OUTPUT file.
        intent.putExtra("return-data", false);
        // The output is a file Uri because targetFile is a plain path the crop activity writes
        // into, unlike the FileProvider Uri used for the camera.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);//face detection
        // Lets the crop activity read the source Uri, which for camera captures on Android N and
        // later is a FileProvider content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 3);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so an abandoned camera, picker or crop leaves
        // the avatar and both path fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // photoShareUri is set by takePhoto before the camera opens; the captured
                    // image in that file becomes the crop's source.
                    if (photoShareUri != null) {
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Each crop gets a new file named by the current time in milliseconds, so
                        // earlier crops are not overwritten; avatarPath and outputFile point at
                        // the same file, which case 3 decodes.
                        avatarPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/" + System.currentTimeMillis() + ".jpg";
                        outputFile = new File(avatarPath);
                        startImageZoom(photoShareUri, outputFile);
                    }
                }
                break;
                case 2: {
                    Logger.i(tag, "choose pic result");
                    // The picked image arrives as data's Uri; its DATA column is queried to
                    // recover a file path.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        Logger.i(tag, "selectedImage not null");
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            Logger.i(tag, "cursor not null");
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // The path stays null when the DATA column is absent or the cursor is
                            // empty, and then no crop is started.
                            String picturePath = columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            // The crop receives a MediaStore content Uri built from that path by
                            // getImageContentUri, not the picker's own Uri; a null result stops
                            // the flow.
                            Uri trailPhotoUri = picturePath != null ? getImageContentUri(this, new File(picturePath)) : null;
                            if (trailPhotoUri != null) {
                                Logger.i(tag, "trailPhotoUri not null");
                                //创建文件夹
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                // Same timestamped crop target as the camera branch.
                                avatarPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/" + System.currentTimeMillis() + ".jpg";
                                outputFile = new File(avatarPath);
                                startImageZoom(trailPhotoUri, outputFile);
                            }
                        }
                    }
                }
                break;
                case 3: {
                    // outputFile is non-null only when a crop was started from case 1 or 2 in this
                    // activity instance.
                    if (outputFile != null) {
                        Uri uri = Uri.fromFile(outputFile);

                        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
                        if (bitmap != null) {
                            // With a logged-in user the bitmap is uploaded and shown only after
                            // the server accepts it; without one it is shown at once and only
                            // avatarPath remembers it. A user result whose UserInfo is null
                            // neither uploads nor shows anything.
                            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userInfo = uirb.getUserinfo();
                                if (userInfo != null) {
                                    UpdateAvatarBean bean = new UpdateAvatarBean();
                                    bean.setUserID(uirb.getUserID());
                                    bean.setSessionID(uirb.getSessionID());
                                    // The image travels as a Base64 string from BitmapUtil, with
                                    // extension "jpg", together with the user and session ids of
                                    // the current login.
                                    bean.setProfilePhoto(BitmapUtil.bitmap2Base64(bitmap));
                                    bean.setExtension("jpg");
                                    updateAvatar(bean, bitmap);
                                }
                            } else {
                                riv_avatar.setImageBitmap(bitmap);
                                showSuccessToast(getString(R.string.app_update_avatar_success));
                            }
                        }
                    }

                }
                break;
            }
        }
    }

    /**
     * onStart shows the progress indicator and each final callback (network error, success,
     * failure) dismisses it. Only result_code 0 counts as success: photoPath takes the server's
     * ProfilePhoto, the avatar shows the bitmap and its score label appears; a null parse or any
     * other code shows the failure toast.
     */
    private void updateAvatar(UpdateAvatarBean bean, Bitmap bitmap) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateAvatar(bean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "response=" + result);
                dismissProgress();
                Gson gson = new Gson();
                UpdateAvatarResultBean resultBean = gson.fromJson(result, UpdateAvatarResultBean.class);
                if (resultBean != null) {
                    if (resultBean.getResult_code() == 0) {
                        photoPath = resultBean.getProfilePhoto();
                        riv_avatar.setImageBitmap(bitmap);
                        tv_avatar_score.setVisibility(View.VISIBLE);
                        // The score animation used by every row: st_score over 1000 ms with
                        // ease-in-out, and setFillAfter(true) keeps the label in the animation's
                        // end state afterwards.
                        Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                        animation.setDuration(1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_avatar_score.startAnimation(animation);
                        showSuccessToast(getString(R.string.app_update_avatar_success));
                    } else {
                        showInfoToast(getString(R.string.app_update_avatar_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_update_avatar_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag, "msg=" + msg);
                dismissProgress();
                showInfoToast(getString(R.string.app_update_avatar_fail));
            }
        });
    }

    //用户昵称编辑
    private void showNameEditDialog(String name) {
        // Built once; the watcher, clear button and both buttons are attached only at build time,
        // and the part after the build block runs on every open.
        if (nameDialog == null) {
            nameDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_name_edit, null);
            et_name = (EditText) view.findViewById(R.id.et_name);
            ib_clean = (ImageButton) view.findViewById(R.id.ib_clean);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_complite = (Button) view.findViewById(R.id.btn_complite);
            // The clear button is visible only while the field holds text; the same rule is
            // applied once at build time for the initial name.
            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String name = s.toString();
                    if (name.isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_name.setText("");
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissNameDialog();
                }
            });
            btn_complite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is used, and an empty result is still accepted; in visitor
                    // mode setVisit later saves an empty name as "User".
                    String name = et_name.getText().toString().trim();
                    // Visitor modes keep the name locally and close the dialog at once. Other
                    // modes upload it, change the label only after the server accepts it, and
                    // leave the dialog open on any failure; with no logged-in user nothing
                    // happens.
                    if (type == 0 || type == 1) {
                        selectName = name;
                        tv_nick_name.setText(selectName);
                        tv_name_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                        animation.setDuration(1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_name_score.startAnimation(animation);
                        dismissNameDialog();
                    } else {
                        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                        if (uirb != null) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setName(name);
                            UpdateUserInfoBean bean = new UpdateUserInfoBean();
                            bean.setUserID(uirb.getUserID());
                            bean.setSessionID(uirb.getSessionID());
                            bean.setUserinfo(userInfo);
                            updateUserName(bean, name);
                        }
                    }
                }
            });
            if (name.isEmpty()) {
                ib_clean.setVisibility(View.INVISIBLE);
            } else {
                ib_clean.setVisibility(View.VISIBLE);
            }
            nameDialog.setContentView(view);
            nameDialog.setCanceledOnTouchOutside(true);
        }
        // Runs on every open: selectName is reset to the label's current text, so a cancelled edit
        // leaves it matching what the label shows.
        selectName = name;
        et_name.setText(selectName);
        // Places the cursor at the end of the name, but never past the name_edit_length resource;
        // with a limit of 20, a 25-character name puts the cursor at 20 and a 6-character name at
        // 6.
        int maxLength = getResources().getInteger(R.integer.name_edit_length);
        if (selectName != null) {
            maxLength = selectName.length() > getResources().getInteger(R.integer.name_edit_length) ? getResources().getInteger(R.integer.name_edit_length) : selectName.length();
        }
        et_name.setSelection(maxLength);
        et_name.requestFocus();
        nameDialog.show();
        // The keyboard request is posted 200 ms after show() so it happens once the dialog is on
        // screen with the field focused.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(QuickSetupActivity2.this);
            }
        }, 200);
    }

    /**
     * The dialog closes at once and the keyboard is hidden 200 ms later through the same handler
     * used to show it.
     */
    private void dismissNameDialog() {
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(QuickSetupActivity2.this);
            }
        }, 200);
    }

    /**
     * Result code 0 commits the name and plays the score animation; code 28 is answered with the
     * app_duplicate_nickname message; any other code or an unparsable body gets the generic
     * failure toast; a null body only hides the progress indicator.
     */
    private void updateUserName(UpdateUserInfoBean bean, String name) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                if (result != null) {
                    Logger.i(tag, "response=" + result);
                    Gson gson = new Gson();
                    BaseResultBean br = gson.fromJson(result, BaseResultBean.class);
                    if (br != null) {
                        if (br.getResult_code() == 0) {
                            selectName = name;
                            tv_nick_name.setText(selectName);
                            dismissNameDialog();
                            tv_name_score.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                            animation.setDuration(1000);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animation.setFillAfter(true);
                            tv_name_score.startAnimation(animation);
                        } else if (br.getResult_code() == 28) {
                            showInfoToast(getString(R.string.app_duplicate_nickname));
                        } else {
                            showInfoToast(getString(R.string.app_update_name_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_update_name_fail));
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag, "update userinfo fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_update_name_fail));
            }
        });
    }

    //性别
    private void showGenderDialog(boolean isMale) {
        // The picker lists the localized male and female strings; the chosen string is matched
        // back to isMale by comparing it with app_male, so those two resources must stay different
        // strings.
        if (genderDialog == null) {
            genderDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_unit, null);
            View v = view.findViewById(R.id.view);
            spv_gender = (SlidePickerView) view.findViewById(R.id.spv_unit);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

            List<String> genders = new ArrayList<>();
            genders.add(getString(R.string.app_male));
            genders.add(getString(R.string.app_female));
            spv_gender.setData(genders);
            // Each pick overwrites selectGender; nothing else changes until the confirm button is
            // pressed.
            spv_gender.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectGender = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGenderDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGenderDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGenderDialog();
                    // A null choice is taken as male; any non-null string other than app_male
                    // counts as female.
                    if (selectGender != null) {
                        String male = getString(R.string.app_male);
                        if (selectGender.equals(male)) {
                            QuickSetupActivity2.this.isMale = true;
                            tv_gender_value.setText(R.string.app_male);
                            dismissGenderDialog();
                        } else {
                            QuickSetupActivity2.this.isMale = false;
                            tv_gender_value.setText(R.string.app_female);
                            dismissGenderDialog();
                        }
                    } else {
                        QuickSetupActivity2.this.isMale = true;
                        tv_gender_value.setText(R.string.app_male);
                        dismissGenderDialog();
                    }
                    tv_gender_score.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                    animation.setDuration(1000);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    tv_gender_score.startAnimation(animation);
                }
            });
            genderDialog.setContentView(view);
            genderDialog.setCanceledOnTouchOutside(false);
        }
        // Seeding selectGender on every open means a confirm without scrolling keeps the current
        // gender.
        if (isMale) {
            selectGender = getString(R.string.app_male);
            spv_gender.setSelected(selectGender);
        } else {
            selectGender = getString(R.string.app_female);
            spv_gender.setSelected(selectGender);
        }
        genderDialog.show();
    }

    private void dismissGenderDialog() {
        if (genderDialog != null) {
            genderDialog.dismiss();
        }
    }

    //身高(英寸)
    private void showHeightDialog2(int feet, int inch) {
        // Imperial height with feet 2 to 8 and inches 0 to 11. Confirm writes the label and
        // converts to centimetres rounded to one decimal; with the usual factors 5'3" is 152.4 +
        // 7.62 = 160.02 cm, stored as 160.0.
        if (heightDialog2 == null) {
            heightDialog2 = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_height2, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_height_foot = (SlidePickerView) view.findViewById(R.id.spv_height_foot);
            spv_height_inch = (SlidePickerView) view.findViewById(R.id.spv_height_inch);

            List<String> fts = new ArrayList<>();
            for (int i = 2; i <= 8; i++) {
                fts.add(i + "");
            }
            spv_height_foot.setData(fts);
            List<String> ins = new ArrayList<>();
            for (int i = 0; i <= 11; i++) {
                ins.add(i + "");
            }
            spv_height_inch.setData(ins);
            spv_height_foot.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeightFoot = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            spv_height_inch.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeightInch = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHeightDialog2();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHeightDialog2();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty or null pick, mHeight and the label stay unchanged but the
                    // dialog still closes.
                    if (selectHeightFoot != null && !selectHeightFoot.isEmpty() && selectHeightInch != null && !selectHeightInch.isEmpty()) {
                        tv_height_value.setText(selectHeightFoot + "'" + selectHeightInch + "''");
                        float h1 = Float.parseFloat(selectHeightFoot);
                        float h2 = Float.parseFloat(selectHeightInch);
                        mHeight = SportMathConvetUtil.parseFt2Cm(h1) + SportMathConvetUtil.parseIn2Cm(h2);
                        mHeight = FloatUtil.parser1Round(mHeight);
                    }
                    dismissHeightDialog2();
                }
            });
            heightDialog2.setContentView(view);
            heightDialog2.setCanceledOnTouchOutside(false);
        }
        // The passed feet and inches are written into the pick fields before the pickers are set,
        // so a confirm without scrolling stores the values the dialog opened with.
        selectHeightFoot = feet + "";
        selectHeightInch = inch + "";
        spv_height_foot.setSelected("" + selectHeightFoot);
        spv_height_inch.setSelected("" + selectHeightInch);
        heightDialog2.show();
    }

    private void dismissHeightDialog2() {
        if (heightDialog2 != null) {
            heightDialog2.dismiss();
        }
    }

    //身高（厘米）
    private void showHeightDialog(float height) {
        // Metric height: whole centimetres 61 to 271 plus a tenth picker from ".0" to ".9"; the
        // confirm button stores the joined value and plays the score animation.
        if (heightDialog == null) {
            heightDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_height, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_height = (SlidePickerView) view.findViewById(R.id.spv_height);
            spv_height2 = (SlidePickerView) view.findViewById(R.id.spv_height2);

            List<String> data = new ArrayList<>();
            for (int i = 61; i <= 271; i++) {
                data.add(i + "");
            }
            spv_height.setData(data);
            List<String> data2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data2.add("." + "" + i);
            }
            spv_height2.setData(data2);
            spv_height.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeight = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            spv_height2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHeight2 = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHeightDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHeightDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectHeight != null && selectHeight2 != null) {
                        // The two parts join into one numeric string, e.g. "172" and ".5" give
                        // "172.5", parsed to 172.5.
                        mHeight = Float.parseFloat(selectHeight + selectHeight2);
                        tv_height_value.setText("" + mHeight);
                    }
                    dismissHeightDialog();
                    tv_height_score.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                    animation.setDuration(1000);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    tv_height_score.startAnimation(animation);
                }
            });
            heightDialog.setContentView(view);
            heightDialog.setCanceledOnTouchOutside(false);
        }
        // Splits the starting height into picker entries by truncation: 172.5 gives 1725, so "172"
        // and ".5"; any digits beyond the first decimal are dropped by the int cast, not rounded.
        int heightE = (int) (height * 10);
        int a = heightE / 10;
        int b = heightE % 10;
        selectHeight = a + "";
        selectHeight2 = "." + b;
        spv_height.setSelected(selectHeight);
        spv_height2.setSelected(selectHeight2);
        heightDialog.show();
    }

    private void dismissHeightDialog() {
        if (heightDialog != null) {
            heightDialog.dismiss();
        }
    }

    //体重
    private void showWeightDialog(float weight) {
        // The same dialog serves both units; the unit label and the integer list (10 to 270 kg, or
        // 55 to 605 lb) are chosen from isMetric the first time it is built, and the tenth picker
        // always lists ".0" to ".9".
        if (weightDialog == null) {
            weightDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_weight = (SlidePickerView) view.findViewById(R.id.spv_weight);
            spv_weight2 = (SlidePickerView) view.findViewById(R.id.spv_weight2);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_weight_unit);

            List<String> data = new ArrayList<>();
            if (isMetric) {
                tv_unit.setText(getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    data.add(i + "");
                }
            } else {
                tv_unit.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    data.add(i + "");
                }
            }
            spv_weight.setData(data);

            List<String> data2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data2.add("." + i + "");
            }
            spv_weight2.setData(data2);
            spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight2 = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeightDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeightDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label shows the picked value in the display unit, while mWeight always
                    // stores kilograms; with the usual factor 110.2 lb is stored as about 49.99
                    // kg.
                    dismissWeightDialog();
                    if (selectWeight != null && !selectWeight.isEmpty() && selectWeight2 != null && !selectWeight2.isEmpty()) {
                        String wei = selectWeight + selectWeight2;
                        tv_weight_value.setText(wei + "");
                        if (isMetric) {
                            mWeight = Float.parseFloat(wei);
                        } else {
                            float kg = SportMathConvetUtil.parselb2kg(Float.parseFloat(wei));
                            mWeight = kg;
                        }
                    }
                }
            });
            weightDialog.setContentView(view);
            weightDialog.setCanceledOnTouchOutside(false);
        }
        // The incoming weight is already in the display unit (onClick converts for imperial) and
        // is split by truncation: 110.2 gives "110" and ".2".
        int weightE = (int) (weight * 10);
        int a = weightE / 10;
        int b = weightE % 10;
        selectWeight = a + "";
        selectWeight2 = "." + b;
        spv_weight.setSelected(selectWeight);
        spv_weight2.setSelected(selectWeight2);
        weightDialog.show();
    }

    private void dismissWeightDialog() {
        if (weightDialog != null) {
            weightDialog.dismiss();
        }
    }

    //工作类型
    private void showWorkDialog(int workType) {
        // The six radio buttons map to work types 1 to 6; unlike the other dialogs this one sets
        // no outside-touch rule and no tap-outside view.
        if (workDialog == null) {
            workDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_work_type, null);
            rg_work_type = (RadioGroup) view.findViewById(R.id.rg_work_type);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

            rg_work_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each change of the radio group updates selectWorkType; a checked id outside
                    // the six buttons, such as the -1 reported when the group is cleared, becomes
                    // 0.
                    switch (checkedId) {
                        case R.id.rb_work_type1: {
                            selectWorkType = 1;
                        }
                        break;
                        case R.id.rb_work_type2: {
                            selectWorkType = 2;
                        }
                        break;
                        case R.id.rb_work_type3: {
                            selectWorkType = 3;
                        }
                        break;
                        case R.id.rb_work_type4: {
                            selectWorkType = 4;
                        }
                        break;
                        case R.id.rb_work_type5: {
                            selectWorkType = 5;
                        }
                        break;
                        case R.id.rb_work_type6: {
                            selectWorkType = 6;
                        }
                        break;
                        default: {
                            selectWorkType = 0;
                        }
                        break;
                    }
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWorkDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWorkDialog();
                    // The pending choice becomes workType only here; 0 empties the label and plays
                    // no animation, while 1 to 6 show the matching app_work_type string and
                    // animate the score.
                    QuickSetupActivity2.this.workType = selectWorkType;
                    if (QuickSetupActivity2.this.workType != 0) {
                        switch (QuickSetupActivity2.this.workType) {
                            case 1: {
                                tv_work_value.setText(getString(R.string.app_work_type1));
                            }
                            break;
                            case 2: {
                                tv_work_value.setText(getString(R.string.app_work_type2));
                            }
                            break;
                            case 3: {
                                tv_work_value.setText(getString(R.string.app_work_type3));
                            }
                            break;
                            case 4: {
                                tv_work_value.setText(getString(R.string.app_work_type4));
                            }
                            break;
                            case 5: {
                                tv_work_value.setText(getString(R.string.app_work_type5));
                            }
                            break;
                            case 6: {
                                tv_work_value.setText(getString(R.string.app_work_type6));
                            }
                            break;
                        }
                        tv_work_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                        animation.setDuration(1000);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_work_score.startAnimation(animation);
                    } else {
                        tv_work_value.setText("");
                    }
                }
            });
            workDialog.setContentView(view);
        }
        // Only 1 to 6 check a button; for 0 or any other value the group keeps whatever was
        // checked during the last open, and selectWorkType keeps that last reported choice.
        if (workType == 1) {
            rg_work_type.check(R.id.rb_work_type1);
        } else if (workType == 2) {
            rg_work_type.check(R.id.rb_work_type2);
        } else if (workType == 3) {
            rg_work_type.check(R.id.rb_work_type3);
        } else if (workType == 4) {
            rg_work_type.check(R.id.rb_work_type4);
        } else if (workType == 5) {
            rg_work_type.check(R.id.rb_work_type5);
        } else if (workType == 6) {
            rg_work_type.check(R.id.rb_work_type6);
        }
        workDialog.show();
    }

    private void dismissWorkDialog() {
        if (workDialog != null) {
            workDialog.dismiss();
        }
    }

    //兼职类型(最多选择三种)
    private void showJobDialog(int[] jobType) {
        // At most three of the 23 job checkboxes may be checked. Confirm turns the checked boxes
        // into selectJobs and a space-separated label of their names; reopening checks the boxes
        // listed in the passed array.
        if (jobDialog == null) {
            jobDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_job_type, null);
            cb_job_type1 = (CheckBox) view.findViewById(R.id.cb_job_type1);
            cb_job_type2 = (CheckBox) view.findViewById(R.id.cb_job_type2);
            cb_job_type3 = (CheckBox) view.findViewById(R.id.cb_job_type3);
            cb_job_type4 = (CheckBox) view.findViewById(R.id.cb_job_type4);
            cb_job_type5 = (CheckBox) view.findViewById(R.id.cb_job_type5);
            cb_job_type6 = (CheckBox) view.findViewById(R.id.cb_job_type6);
            cb_job_type7 = (CheckBox) view.findViewById(R.id.cb_job_type7);
            cb_job_type8 = (CheckBox) view.findViewById(R.id.cb_job_type8);
            cb_job_type9 = (CheckBox) view.findViewById(R.id.cb_job_type9);
            cb_job_type10 = (CheckBox) view.findViewById(R.id.cb_job_type10);
            cb_job_type11 = (CheckBox) view.findViewById(R.id.cb_job_type11);
            cb_job_type12 = (CheckBox) view.findViewById(R.id.cb_job_type12);
            cb_job_type13 = (CheckBox) view.findViewById(R.id.cb_job_type13);
            cb_job_type14 = (CheckBox) view.findViewById(R.id.cb_job_type14);
            cb_job_type15 = (CheckBox) view.findViewById(R.id.cb_job_type15);
            cb_job_type16 = (CheckBox) view.findViewById(R.id.cb_job_type16);
            cb_job_type17 = (CheckBox) view.findViewById(R.id.cb_job_type17);
            cb_job_type18 = (CheckBox) view.findViewById(R.id.cb_job_type18);
            cb_job_type19 = (CheckBox) view.findViewById(R.id.cb_job_type19);
            cb_job_type20 = (CheckBox) view.findViewById(R.id.cb_job_type20);
            cb_job_type21 = (CheckBox) view.findViewById(R.id.cb_job_type21);
            cb_job_type22 = (CheckBox) view.findViewById(R.id.cb_job_type22);
            cb_job_type23 = (CheckBox) view.findViewById(R.id.cb_job_type23);

            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

            // Shared by all 23 checkboxes; it counts checked boxes after each change, so the count
            // already includes the box that fired.
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int count = 0;
                    if (cb_job_type1.isChecked()) {
                        count++;
                    }
                    if (cb_job_type2.isChecked()) {
                        count++;
                    }
                    if (cb_job_type3.isChecked()) {
                        count++;
                    }
                    if (cb_job_type4.isChecked()) {
                        count++;
                    }
                    if (cb_job_type5.isChecked()) {
                        count++;
                    }
                    if (cb_job_type6.isChecked()) {
                        count++;
                    }
                    if (cb_job_type7.isChecked()) {
                        count++;
                    }
                    if (cb_job_type8.isChecked()) {
                        count++;
                    }
                    if (cb_job_type9.isChecked()) {
                        count++;
                    }
                    if (cb_job_type10.isChecked()) {
                        count++;
                    }
                    if (cb_job_type11.isChecked()) {
                        count++;
                    }
                    if (cb_job_type12.isChecked()) {
                        count++;
                    }
                    if (cb_job_type13.isChecked()) {
                        count++;
                    }
                    if (cb_job_type14.isChecked()) {
                        count++;
                    }
                    if (cb_job_type15.isChecked()) {
                        count++;
                    }
                    if (cb_job_type16.isChecked()) {
                        count++;
                    }
                    if (cb_job_type17.isChecked()) {
                        count++;
                    }
                    if (cb_job_type18.isChecked()) {
                        count++;
                    }
                    if (cb_job_type19.isChecked()) {
                        count++;
                    }
                    if (cb_job_type20.isChecked()) {
                        count++;
                    }
                    if (cb_job_type21.isChecked()) {
                        count++;
                    }
                    if (cb_job_type22.isChecked()) {
                        count++;
                    }
                    if (cb_job_type23.isChecked()) {
                        count++;
                    }
                    // Checking a fourth box shows the app_job_full message and unchecks that box;
                    // the uncheck fires this listener again with isChecked false, which only
                    // recounts.
                    if (isChecked) {
                        if (count > 3) {
                            showInfoToast(getString(R.string.app_job_full));
                            buttonView.setChecked(false);
                        }
                    }
                }
            };
            cb_job_type1.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type2.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type3.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type4.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type5.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type6.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type7.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type8.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type9.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type10.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type11.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type12.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type13.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type14.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type15.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type16.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type17.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type18.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type19.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type20.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type21.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type22.setOnCheckedChangeListener(onCheckedChangeListener);
            cb_job_type23.setOnCheckedChangeListener(onCheckedChangeListener);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissJobDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissJobDialog();
                    // Builds the codes in checkbox order with a trailing comma: boxes 1, 5 and 12
                    // give "1,5,12," and the name label "name1 name5 name12 " with a trailing
                    // space.
                    StringBuilder sb = new StringBuilder();
                    StringBuilder nameSb = new StringBuilder();
                    if (cb_job_type1.isChecked()) {
                        sb.append("1,");
                        nameSb.append(getString(R.string.app_job_type1) + " ");
                    }
                    if (cb_job_type2.isChecked()) {
                        sb.append("2,");
                        nameSb.append(getString(R.string.app_job_type2) + " ");
                    }
                    if (cb_job_type3.isChecked()) {
                        sb.append("3,");
                        nameSb.append(getString(R.string.app_job_type3) + " ");
                    }
                    if (cb_job_type4.isChecked()) {
                        sb.append("4,");
                        nameSb.append(getString(R.string.app_job_type4) + " ");
                    }
                    if (cb_job_type5.isChecked()) {
                        sb.append("5,");
                        nameSb.append(getString(R.string.app_job_type5) + " ");
                    }
                    if (cb_job_type6.isChecked()) {
                        sb.append("6,");
                        nameSb.append(getString(R.string.app_job_type6) + " ");
                    }
                    if (cb_job_type7.isChecked()) {
                        sb.append("7,");
                        nameSb.append(getString(R.string.app_job_type7) + " ");
                    }
                    if (cb_job_type8.isChecked()) {
                        sb.append("8,");
                        nameSb.append(getString(R.string.app_job_type8) + " ");
                    }
                    if (cb_job_type9.isChecked()) {
                        sb.append("9,");
                        nameSb.append(getString(R.string.app_job_type9) + " ");
                    }
                    if (cb_job_type10.isChecked()) {
                        sb.append("10,");
                        nameSb.append(getString(R.string.app_job_type10) + " ");
                    }
                    if (cb_job_type11.isChecked()) {
                        sb.append("11,");
                        nameSb.append(getString(R.string.app_job_type11) + " ");
                    }
                    if (cb_job_type12.isChecked()) {
                        sb.append("12,");
                        nameSb.append(getString(R.string.app_job_type12) + " ");
                    }
                    if (cb_job_type13.isChecked()) {
                        sb.append("13,");
                        nameSb.append(getString(R.string.app_job_type13) + " ");
                    }
                    if (cb_job_type14.isChecked()) {
                        sb.append("14,");
                        nameSb.append(getString(R.string.app_job_type14) + " ");
                    }
                    if (cb_job_type15.isChecked()) {
                        sb.append("15,");
                        nameSb.append(getString(R.string.app_job_type15) + " ");
                    }
                    if (cb_job_type16.isChecked()) {
                        sb.append("16,");
                        nameSb.append(getString(R.string.app_job_type16) + " ");
                    }
                    if (cb_job_type17.isChecked()) {
                        sb.append("17,");
                        nameSb.append(getString(R.string.app_job_type17) + " ");
                    }
                    if (cb_job_type18.isChecked()) {
                        sb.append("18,");
                        nameSb.append(getString(R.string.app_job_type18) + " ");
                    }
                    if (cb_job_type19.isChecked()) {
                        sb.append("19,");
                        nameSb.append(getString(R.string.app_job_type19) + " ");
                    }
                    if (cb_job_type20.isChecked()) {
                        sb.append("20,");
                        nameSb.append(getString(R.string.app_job_type20) + " ");
                    }
                    if (cb_job_type21.isChecked()) {
                        sb.append("21,");
                        nameSb.append(getString(R.string.app_job_type21) + " ");
                    }
                    if (cb_job_type22.isChecked()) {
                        sb.append("22,");
                        nameSb.append(getString(R.string.app_job_type22) + " ");
                    }
                    if (cb_job_type23.isChecked()) {
                        sb.append("23,");
                        nameSb.append(getString(R.string.app_job_type23) + " ");
                    }
                    // No comma means no box is checked: selectJobs becomes an empty array and the
                    // label empty. Otherwise the last comma is removed, "1,5,12" is split and
                    // converted to {1, 5, 12}, and the score animation plays.
                    int str = sb.lastIndexOf(",");
                    if (str == -1) {
                        selectJobs = new int[0];
                        tv_job_value.setText(nameSb.toString());
                    } else {
                        sb.deleteCharAt(str);
                        String jobs = sb.toString();
                        String[] split = jobs.split(",");
                        selectJobs = SportMathConvetUtil.stringToIntArray(split);
                        tv_job_value.setText(nameSb.toString());
                        tv_job_score.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                        animation.setDuration(1000);//设置标签动画时间
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.setFillAfter(true);
                        tv_job_score.startAnimation(animation);
                    }
                }
            });
            jobDialog.setContentView(view);
        }

        // Codes 1 to 23 check their box and other values are ignored; boxes not in the array keep
        // their current state. Setting a box here fires the count listener like a tap would.
        if (jobType != null && jobType.length > 0) {
            int len = jobType.length;
            for (int i = 0; i < len; i++) {
                int qt = jobType[i];
                switch (qt) {
                    case 1: {
                        cb_job_type1.setChecked(true);
                    }
                    break;
                    case 2: {
                        cb_job_type2.setChecked(true);
                    }
                    break;
                    case 3: {
                        cb_job_type3.setChecked(true);
                    }
                    break;
                    case 4: {
                        cb_job_type4.setChecked(true);
                    }
                    break;
                    case 5: {
                        cb_job_type5.setChecked(true);
                    }
                    break;
                    case 6: {
                        cb_job_type6.setChecked(true);
                    }
                    break;
                    case 7: {
                        cb_job_type7.setChecked(true);
                    }
                    break;
                    case 8: {
                        cb_job_type8.setChecked(true);
                    }
                    break;
                    case 9: {
                        cb_job_type9.setChecked(true);
                    }
                    break;
                    case 10: {
                        cb_job_type10.setChecked(true);
                    }
                    break;
                    case 11: {
                        cb_job_type11.setChecked(true);
                    }
                    break;
                    case 12: {
                        cb_job_type12.setChecked(true);
                    }
                    break;
                    case 13: {
                        cb_job_type13.setChecked(true);
                    }
                    break;
                    case 14: {
                        cb_job_type14.setChecked(true);
                    }
                    break;
                    case 15: {
                        cb_job_type15.setChecked(true);
                    }
                    break;
                    case 16: {
                        cb_job_type16.setChecked(true);
                    }
                    break;
                    case 17: {
                        cb_job_type17.setChecked(true);
                    }
                    break;
                    case 18: {
                        cb_job_type18.setChecked(true);
                    }
                    break;
                    case 19: {
                        cb_job_type19.setChecked(true);
                    }
                    break;
                    case 20: {
                        cb_job_type20.setChecked(true);
                    }
                    break;
                    case 21: {
                        cb_job_type21.setChecked(true);
                    }
                    break;
                    case 22: {
                        cb_job_type22.setChecked(true);
                    }
                    break;
                    case 23: {
                        cb_job_type23.setChecked(true);
                    }
                    break;
                }
            }
        } else {
            // With no saved jobs every box is cleared, so a dialog reopened after an empty confirm
            // starts blank.
            cb_job_type1.setChecked(false);
            cb_job_type2.setChecked(false);
            cb_job_type3.setChecked(false);
            cb_job_type4.setChecked(false);
            cb_job_type5.setChecked(false);
            cb_job_type6.setChecked(false);
            cb_job_type7.setChecked(false);
            cb_job_type8.setChecked(false);
            cb_job_type9.setChecked(false);
            cb_job_type10.setChecked(false);
            cb_job_type11.setChecked(false);
            cb_job_type12.setChecked(false);
            cb_job_type13.setChecked(false);
            cb_job_type14.setChecked(false);
            cb_job_type15.setChecked(false);
            cb_job_type16.setChecked(false);
            cb_job_type17.setChecked(false);
            cb_job_type18.setChecked(false);
            cb_job_type19.setChecked(false);
            cb_job_type20.setChecked(false);
            cb_job_type21.setChecked(false);
            cb_job_type22.setChecked(false);
            cb_job_type23.setChecked(false);
        }
        jobDialog.show();
    }

    private void dismissJobDialog() {
        if (jobDialog != null) {
            jobDialog.dismiss();
        }
    }

    //目标体重
    private void showTargetDialog(float target) {
        // Works like the weight dialog but with its own pickers and select fields, so a weight
        // pick and a target pick do not overwrite each other; confirm stores targetWeight in
        // kilograms and updates the goal label in the display unit.
        if (targetDialog == null) {
            targetDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_weight_dialog, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_target = (SlidePickerView) view.findViewById(R.id.spv_weight);
            spv_target2 = (SlidePickerView) view.findViewById(R.id.spv_weight2);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_weight_unit);

            List<String> data = new ArrayList<>();
            if (isMetric) {
                tv_unit.setText(getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    data.add(i + "");
                }
            } else {
                tv_unit.setText(getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    data.add(i + "");
                }
            }
            spv_target.setData(data);

            List<String> data2 = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                data2.add("." + i + "");
            }
            spv_target2.setData(data2);
            spv_target.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            spv_target2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget2 = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetDialog();
                    // Both parts must be present; otherwise the dialog closes with targetWeight
                    // and the label unchanged.
                    if (selectTarget != null && !selectTarget.isEmpty() && selectTarget2 != null && !selectTarget2.isEmpty()) {
                        String tar = selectTarget + selectTarget2;
                        tv_weight_goal.setText(tar);
                        float tf = Float.parseFloat(tar);
                        if (isMetric) {
                            targetWeight = tf;
                        } else {
                            targetWeight = SportMathConvetUtil.parselb2kg(tf);
                        }
                    }
                }
            });
            targetDialog.setContentView(view);
            targetDialog.setCanceledOnTouchOutside(false);
        }
        // Same truncating split as the weight dialog: a target of 50.0 opens at "50" and ".0".
        int targetE = (int) (target * 10);
        int a = targetE / 10;
        int b = targetE % 10;
        selectTarget = a + "";
        selectTarget2 = "." + b;
        spv_target.setSelected(selectTarget);
        spv_target2.setSelected(selectTarget2);
        targetDialog.show();
    }

    private void dismissTargetDialog() {
        if (targetDialog != null) {
            targetDialog.dismiss();
        }
    }

    //生日
    private void showCandlarDialog(String year, String month, String day) {
        // Built on the first open: years 1920 to the current year, months "01" to "12", and days
        // for the passed month. The initial build and the year and month listeners then trim the
        // lists so that no date after today can be picked.
        if (candlarDialog == null) {
            candlarDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_year = (SlidePickerView) view.findViewById(R.id.spv_year);
            spv_month = (SlidePickerView) view.findViewById(R.id.spv_month);
            spv_day = (SlidePickerView) view.findViewById(R.id.spv_day);

            List<String> years = new ArrayList<>();
            for (int m = 1920; m <= getCuryear(); m++) {
                years.add(m + "");
            }
            spv_year.setData(years);
            List<String> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                if (m < 10) {
                    months.add("0" + m);
                } else {
                    months.add(m + "");
                }
            }
            spv_month.setData(months);

            // Day count comes from CalendarUtils.getDay for the passed year and month strings;
            // this first list is replaced below once the current-year rule has been applied.
            int d = CalendarUtils.getDay(year, month);
            List<String> days = new ArrayList<>();
            for (int m = 1; m <= d; m++) {
                if (m < 10) {
                    days.add("0" + m);
                } else {
                    days.add(m + "");
                }
            }
            spv_day.setData(days);

            // Seeds the selection from the passed parts, which come from the birthday label and
            // are already zero-padded to match the list entries.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            }

            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            }
            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            }

            // Today's year, month and day from DateUtil bound what can be picked: in the current
            // year later months are removed, and in the current month later days are removed.
            long curTime = DateUtil.getCurTime();
            int curYear = DateUtil.getYear(curTime);
            int curMonth = DateUtil.getMonth(curTime);
            int curDay = DateUtil.getDay(curTime);
            // Example: if today is 15 March of the current year, the month list becomes "01" to
            // "03" and, with March selected, the day list "01" to "15".
            if (CalendarUtils.parseInt(selectYear) == curYear) {
                List<String> ivs = new ArrayList<>();
                for (int m = 1; m <= curMonth; m++) {
                    if (m < 10) {
                        ivs.add("0" + m);
                    } else {
                        ivs.add(m + "");
                    }
                }
                spv_month.setData(ivs);
                int im = CalendarUtils.parseInt(selectMonth);
                // A selected month after today's month falls back to "01"; im keeps the month as
                // it was before that reset and decides the day list below.
                if (im > curMonth) {
                    selectMonth = "01";
                }
                spv_month.setSelected(selectMonth);
                // Only the current month is cut off at today; any other month of the current year
                // gets its full length from CalendarUtils.getDay.
                if (im == curMonth) {
                    int dd = curDay;
                    List<String> ivs2 = new ArrayList<>();
                    for (int m = 1; m <= dd; m++) {
                        if (m < 10) {
                            ivs2.add("0" + m);
                        } else {
                            ivs2.add(m + "");
                        }
                    }
                    spv_day.setData(ivs2);
                    if (CalendarUtils.parseInt(selectDay) > dd) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                } else {
                    int dd = CalendarUtils.getDay(selectYear, selectMonth);
                    List<String> ivs2 = new ArrayList<>();
                    for (int m = 1; m <= dd; m++) {
                        if (m < 10) {
                            ivs2.add("0" + m);
                        } else {
                            ivs2.add(m + "");
                        }
                    }
                    spv_day.setData(ivs2);
                    if (CalendarUtils.parseInt(selectDay) > dd) {
                        selectDay = "01";
                    }
                    spv_day.setSelected(selectDay);
                }
            } else {
                // In past years all months stay and the day list follows the selected month's
                // length.
                int dayCount = CalendarUtils.getDay(selectYear, selectMonth);
                List<String> ivs2 = new ArrayList<>();
                for (int m = 1; m <= dayCount; m++) {
                    if (m < 10) {
                        ivs2.add("0" + m);
                    } else {
                        ivs2.add(m + "");
                    }
                }
                spv_day.setData(ivs2);
                // This compares against d, the day count for the originally passed month, not dayCount.
                // The two match here because selectMonth was just set to that month.
                if (CalendarUtils.parseInt(selectDay) > d) {
                    selectDay = "01";
                }
                spv_day.setSelected(selectDay);
            }
            // Each year change rebuilds both lists. In the current year months stop at today's
            // month and, in that month, days stop at today; other years get all 12 months and the
            // month's full length. A day past the end resets to "01", e.g. 29 after moving from a
            // leap year to another year with February selected.
            spv_year.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectYear = text;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    int y = CalendarUtils.parseInt(selectYear);
                    if (y == curYear) {

                        List<String> ivs2 = new ArrayList<>();
                        for (int m = 1; m <= curMonth; m++) {
                            if (m < 10) {
                                ivs2.add("0" + m);
                            } else {
                                ivs2.add(m + "");
                            }
                        }
                        spv_month.setData(ivs2);
                        // Same month reset as the initial build when the newly picked year is the
                        // current one.
                        int im = CalendarUtils.parseInt(selectMonth);
                        if (im > curMonth) {
                            selectMonth = "01";
                        }
                        spv_month.setSelected(selectMonth);

                        // only the current month is limited to today
                        int dd = CalendarUtils.parseInt(selectMonth) == curMonth ? curDay : CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> ivs3 = new ArrayList<>();
                        for (int m = 1; m <= dd; m++) {
                            if (m < 10) {
                                ivs3.add("0" + m);
                            } else {
                                ivs3.add(m + "");
                            }
                        }
                        spv_day.setData(ivs3);
                        if (CalendarUtils.parseInt(selectDay) > dd) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    } else {
                        // Leaving the current year restores all 12 months; the selected month
                        // keeps its value because every month is valid again.
                        List<String> ivs = new ArrayList<>();
                        for (int m = 1; m <= 12; m++) {
                            if (m < 10) {
                                ivs.add("0" + m);
                            } else {
                                ivs.add(m + "");
                            }
                        }
                        spv_month.setData(ivs);
                        spv_month.setSelected(selectMonth);
                        int dd = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> ivs2 = new ArrayList<>();
                        for (int m = 1; m <= dd; m++) {
                            if (m < 10) {
                                ivs2.add("0" + m);
                            } else {
                                ivs2.add(m + "");
                            }
                        }
                        spv_day.setData(ivs2);
                        if (CalendarUtils.parseInt(selectDay) > dd) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            // Each month change rebuilds only the day list: today's day is the limit in the
            // current month of the current year, otherwise the month length from
            // CalendarUtils.getDay; a day past the limit resets to "01", e.g. 31 becomes 01 when
            // switching to April.
            spv_month.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMonth = text;
                    long curTime = DateUtil.getCurTime();
                    int curYear = DateUtil.getYear(curTime);
                    int curMonth = DateUtil.getMonth(curTime);
                    int curDay = DateUtil.getDay(curTime);
                    int y = CalendarUtils.parseInt(selectYear);
                    if (y == curYear) {
                        int im = CalendarUtils.parseInt(selectMonth);
                        if (im == curMonth) {
                            int dd = curDay;
                            List<String> ivs2 = new ArrayList<>();
                            for (int m = 1; m <= dd; m++) {
                                if (m < 10) {
                                    ivs2.add("0" + m);
                                } else {
                                    ivs2.add(m + "");
                                }
                            }
                            spv_day.setData(ivs2);
                            if (CalendarUtils.parseInt(selectDay) > dd) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        } else {
                            int dd = CalendarUtils.getDay(selectYear, selectMonth);
                            List<String> ivs2 = new ArrayList<>();
                            for (int m = 1; m <= dd; m++) {
                                if (m < 10) {
                                    ivs2.add("0" + m);
                                } else {
                                    ivs2.add(m + "");
                                }
                            }
                            spv_day.setData(ivs2);
                            if (CalendarUtils.parseInt(selectDay) > dd) {
                                selectDay = "01";
                            }
                            spv_day.setSelected(selectDay);
                        }
                    } else {
                        // Any month of a past year gets its full length.
                        int dd = CalendarUtils.getDay(selectYear, selectMonth);
                        List<String> ivs2 = new ArrayList<>();
                        for (int m = 1; m <= dd; m++) {
                            if (m < 10) {
                                ivs2.add("0" + m);
                            } else {
                                ivs2.add(m + "");
                            }
                        }
                        spv_day.setData(ivs2);
                        if (CalendarUtils.parseInt(selectDay) > dd) {
                            selectDay = "01";
                        }
                        spv_day.setSelected(selectDay);
                    }
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            // Day picks only update selectDay; the list itself is owned by the year and month
            // listeners.
            spv_day.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDay = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCandlarDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCandlarDialog();
                }
            });
            // Writes only the label; setVisit and setUser later read the birthday back from it and
            // zero-pad it.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parts are joined exactly as picked, e.g. "1990", "07" and "04" give
                    // "1990-07-04".
                    String selectDate = selectYear + "-" + selectMonth + "-" + selectDay;
                    tv_birthday_value.setText(selectDate);
                    dismissCandlarDialog();
                    Animation animation = AnimationUtils.loadAnimation(QuickSetupActivity2.this, R.anim.st_score);
                    animation.setDuration(1000);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    tv_birthday_score.startAnimation(animation);
                }
            });
            candlarDialog.setContentView(view);
            candlarDialog.setCanceledOnTouchOutside(false);
            candlarDialog.show();
        } else {
            // Later opens only reselect the passed parts without rebuilding the month and day
            // lists, so the lists stay as the listeners last built them; the fallback values apply
            // only when a passed part is empty.
            if (!year.isEmpty()) {
                spv_year.setSelected(year);
                selectYear = year;
            } else {
                spv_year.setSelected("2015");
                selectYear = "2015";
            }
            if (!month.isEmpty()) {
                spv_month.setSelected(month);
                selectMonth = month;
            } else {
                spv_month.setSelected("3");
                selectMonth = "3";
            }
            if (!day.isEmpty()) {
                spv_day.setSelected(day);
                selectDay = day;
            } else {
                spv_day.setSelected("30");
                selectDay = "30";
            }
            candlarDialog.show();
        }
    }

    private void dismissCandlarDialog() {
        if (candlarDialog != null) {
            candlarDialog.dismiss();
        }
    }

    /**
     * The current year from the default Calendar, used as the last entry of the year list.
     */
    private int getCuryear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    //隐私政策对话框
    private void showPrivacyDialog() {
        // Built once; the policy link and the checkbox are wired at build time, while both buttons
        // are wired on every show.
        if (privacyDialog == null) {
            privacyDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_login_inform, null);
            CheckBox rb_privacy = view.findViewById(R.id.rb_privacy);
            TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
            TextView tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
            TextView tv_content4 = (TextView) view.findViewById(R.id.tv_content4);
            TextView tv_content5 = (TextView) view.findViewById(R.id.tv_content5);

            // Only the policy name in this text view is clickable, and it opens PrivacyActivity on
            // top of the dialog.
            tv_content2.setText("《" + getString(R.string.app_privacy_policy) + "》");
            String des1 = "1." + getString(R.string.app_login_inform_des1);
            String des2 = "2." + getString(R.string.app_login_inform_des2);
            String des3 = "3." + getString(R.string.app_login_inform_des3);
            String des4 = getString(R.string.app_login_inform_des11);
            String des5 = getString(R.string.app_login_inform_des12);
            String des6 = "3." + getString(R.string.app_login_inform_des13);
            String des7 = "4." + getString(R.string.app_login_inform_des14);
            String des8 = "5." + getString(R.string.app_login_inform_des15);
            String des9 = getString(R.string.app_login_inform_des16);
            String des10 = getString(R.string.app_login_inform_des17);
            String des11 = getString(R.string.app_login_inform_des18);
            String des12 = "6." + getString(R.string.app_login_inform_des5);
            String des13 = "7." + getString(R.string.app_login_inform_des4);
            String des14 = "8." + getString(R.string.app_login_inform_des9);
            String des15 = "9." + getString(R.string.app_login_inform_des10);
            // The numbered paragraphs are assembled from string resources and joined with newlines
            // into three text views.
            tv_content3.setText(des1 + "\n" + des2);
            tv_content4.setText(des3 + "\n" + des4 + "\n" + des5);
            tv_content5.setText(des6 + "\n" + des7 + "\n" + des8 + "\n" + des9 + "\n" + des10 + "\n" + des11 + "\n" + des12 + "\n" + des13 + "\n" + des14 + "\n" + des15);
            btn_privacy_no = (Button) view.findViewById(R.id.btn_cancel);
            btn_privacy_yes = (Button) view.findViewById(R.id.btn_sure);
            tv_content2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent();
                    intent1.setClass(QuickSetupActivity2.this, PrivacyActivity.class);
                    startActivity(intent1);
                }
            });
            // The agree button follows the checkbox: checking enables it and unchecking disables
            // it again.
            rb_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        btn_privacy_yes.setEnabled(true);
                    } else {
                        btn_privacy_yes.setEnabled(false);
                    }
                }
            });

            privacyDialog.setContentView(view);
            privacyDialog.setCanceledOnTouchOutside(false);
            // Neither an outside touch nor back can close the dialog, so the user has to agree or
            // decline.
            privacyDialog.setCancelable(false);
        }
        // Declining closes the dialog and finishes the activity without saving the flag, so the
        // dialog returns on the next launch in a visitor mode.
        btn_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPrivacyDialog();
                finish();
            }
        });
        btn_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing reports the grant to MobSDK, saves the flag checked by initData, and
                // runs the application's two init methods before the wizard continues.
                MobSDK.submitPolicyGrantResult(true, null);
                SpUtil.setPrivacy(QuickSetupActivity2.this, true);
                ((MyApplication) getApplication()).umengInit();
                ((MyApplication) getApplication()).initPush();
                dismissPrivacyDialog();
            }
        });
        privacyDialog.show();
    }

    private void dismissPrivacyDialog() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
    }

    /**
     * 资料完整度
     */
    private void showScoreInfoDialog() {
        // Static information dialog built once; its single button only closes it.
        if (scoreDialog == null) {
            scoreDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_score_reminder, null, false);
            Button btn_ecg_mearsure_get = view.findViewById(R.id.btn_ecg_measure_get);
            btn_ecg_mearsure_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissScoreInfoDialog();
                }
            });
            scoreDialog.setContentView(view);
        }
        scoreDialog.show();
    }

    private void dismissScoreInfoDialog() {
        // Dismisses only when the dialog exists and is showing.
        if (scoreDialog != null && scoreDialog.isShowing()) {
            scoreDialog.dismiss();
        }
    }

    //目标步数
    private void showTargetStepDialog(int target) {
        // Looping list from 1000 to 65000 in steps of 1000. Confirm parses selectStep, which only
        // the select listener writes and which starts at "10000"; the starting value is applied to
        // the picker both at build time and on each later open.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_step = (SlidePickerView) view.findViewById(R.id.spv_step);
            List<String> steps = new ArrayList<>();
            for (int i = 1; i <= 65; i++) {
                steps.add((i * 1000) + "");
            }
            spv_step.setIsLoop(true);
            spv_step.setData(steps);
            spv_step.setSelected(target + "");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetStepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetStepDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetStepDialog();
                    // selectStep always holds a list entry or the default, so this parse sees
                    // digits only.
                    targetStep = Integer.parseInt(selectStep);
                    tv_step_goal.setText(targetStep + "");
                }
            });
            spv_step.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectStep = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // On later opens only the picker position is reset to the current goal.
            spv_step.setSelected(target + "");
            dialog.show();
        }
    }

    private void dismissTargetStepDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //目标卡路里
    private void showTargetKcalDialog(int kcal) {
        // Reuses the step layout with the unit label changed; the list runs from 100 to 3000 in
        // steps of 100, and confirm parses selectKcal, which starts at "1000".
        if (kcalDialog == null) {
            kcalDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_step2, null);
            View v = view.findViewById(R.id.view);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_unit.setText(getString(R.string.app_min_calorie_unit2));
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_kcal = (SlidePickerView) view.findViewById(R.id.spv_step);
            List<String> steps = new ArrayList<>();
            for (int i = 1; i <= 30; i++) {
                steps.add((i * 100) + "");
            }
            spv_kcal.setIsLoop(true);
            spv_kcal.setData(steps);
            spv_kcal.setSelected(kcal + "");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetKcalDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetKcalDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetKcalDialog();
                    targetKcal = Integer.parseInt(selectKcal);
                    tv_calories_goal.setText(targetKcal + "");
                }
            });
            spv_kcal.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectKcal = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            kcalDialog.setContentView(view);
            kcalDialog.setCanceledOnTouchOutside(false);
            kcalDialog.show();
        } else {
            spv_kcal.setSelected(kcal + "");
            kcalDialog.show();
        }
    }

    private void dismissTargetKcalDialog() {
        if (kcalDialog != null) {
            kcalDialog.dismiss();
        }
    }

    //目标睡眠时长
    private void showTargetSleepPeroidDialog(int sleep) {
        if (sleepDialog == null) {
            sleepDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_target_sleep, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_sleep = (SlidePickerView) view.findViewById(R.id.spv_sleep);
            List<String> steps = new ArrayList<>();
            // Looping list of whole numbers 1 to 7; confirm parses selectPeriod, which starts at
            // "5".
            for (int i = 1; i <= 7; i++) {
                steps.add(i + "");
            }
            spv_sleep.setIsLoop(true);
            spv_sleep.setData(steps);
            spv_sleep.setSelected(sleep + "");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetSleepDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetSleepDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetSleepDialog();
                    // Stores the parsed value and shows it on the goals page.
                    targetSleepPeriod = Integer.parseInt(selectPeriod);
                    tv_sleep_goal.setText(targetSleepPeriod + "");
                }
            });
            spv_sleep.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectPeriod = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            sleepDialog.setContentView(view);
            sleepDialog.setCanceledOnTouchOutside(false);
            sleepDialog.show();
        } else {
            spv_sleep.setSelected(sleep + "");
            sleepDialog.show();
        }
    }

    private void dismissTargetSleepDialog() {
        if (sleepDialog != null) {
            sleepDialog.dismiss();
        }
    }

    //目标起床时间
    private void showStartDialog(String hour, String minute) {
        // Hours "00" to "23" and minutes "00" to "59", both looping; the listeners keep selectHour
        // and selectMinute in the same zero-padded form the label uses.
        if (startDialog == null) {
            startDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_wakeup, null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
            spv_start_hour = (SlidePickerView) view.findViewById(R.id.spv_hour);
            spv_start_min = (SlidePickerView) view.findViewById(R.id.spv_min);
            List<String> hours = new ArrayList<>();
            // Values below 10 get a leading zero so they match the "06:30" style written to the
            // wake label.
            for (int i = 0; i < 24; i++) {
                if (i <= 9) {
                    hours.add("0" + i);
                } else {
                    hours.add(i + "");
                }
            }
            spv_start_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectHour = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            List<String> minutes = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i <= 9) {
                    minutes.add("0" + i);
                } else {
                    minutes.add(i + "");
                }
            }
            spv_start_hour.setIsLoop(true);
            spv_start_min.setIsLoop(true);
            spv_start_hour.setData(hours);
            spv_start_min.setData(minutes);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStartDialog();
                    // upHour and upMinute are kept as integers. setVisit and setUser save the
                    // confirmed text of tv_weak_goal.
                    upHour = CalendarUtils.parseInt(selectHour);
                    upMinute = CalendarUtils.parseInt(selectMinute);
                    tv_weak_goal.setText(selectHour + ":" + selectMinute);
                }
            });
            spv_start_min.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMinute = text;
                }

                @Override
                public void onScroll(boolean scroll, String text) {

                }
            });
            startDialog.setContentView(view);
            startDialog.setCanceledOnTouchOutside(false);
        }
        // The passed strings come from selectHour and selectMinute, which share the lists'
        // zero-padded form, so they match existing entries.
        spv_start_hour.setSelected(hour);
        spv_start_min.setSelected(minute);
        startDialog.show();
    }

    private void dismissStartDialog() {
        if (startDialog != null) {
            startDialog.dismiss();
        }
    }

    /**
     * Final step from the last page. Type 2 with a logged-in user fills that user's profile,
     * uploads it and today's weight, and keeps the updated user in the application; type 2 without
     * one and types 0 and 1 save a visitor profile. Any other type does nothing here.
     */
    private void startExpore() {
        if (type == 2) {
            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
            if (uirb != null) {
                UserInfo ui = uirb.getUserinfo();
                if (ui != null) {
                    // setUser writes everything into ui and attaches it to uirb, so the in-memory
                    // user keeps the entered name.
                    setUser(uirb, ui);

                    // The copy sent to the server has its name cleared, while uirb's own UserInfo
                    // keeps the name.
                    UserInfo nui = (UserInfo) ui.clone();
                    nui.setName(null);
                    updateUser(uirb, nui);
                    updateWeight(uirb);
                } else {
                    // Without stored UserInfo a new one is filled, attached to uirb and sent as
                    // is, name included.
                    UserInfo uis = new UserInfo();
                    setUser(uirb, uis);
                    updateUser(uirb, uis);
                    updateWeight(uirb);
                }
                ((MyApplication) getApplication()).setUirb(uirb);
            } else {
                setVisit();
            }
        } else if (type == 0 || type == 1) {
            setVisit();
        }
    }

    //保存游客本体
    private void setVisit() {
        // Builds the visitor profile from the model fields and labels, replaces the stored visitor
        // row, publishes it through UserManager, records today's weight and opens MainActivity.
        if (dao == null) {
            dao = new VisitInfoDao(this);
        }
        UserInfo ui = new UserInfo();
        // The local crop path is saved only when a crop was started; otherwise the profile photo
        // stays unset.
        if (avatarPath != null) {
            ui.setProfilePhoto(avatarPath);
        }
        // An empty or missing name is saved as "User".
        if (selectName != null && !selectName.isEmpty()) {
            ui.setName(selectName);
        } else {
            ui.setName("User");
        }
        if (isMale) {
            ui.setGender("MALE");
        } else {
            ui.setGender("FEMALE");
        }
        // Pads single-digit parts from the label: "2015-3-30" becomes "2015-03-30", while already
        // padded labels pass unchanged. The label must have three hyphen-separated parts.
        String[] confirmedDate = tv_birthday_value.getText().toString().trim().split("-");
        String birthday = confirmedDate[0] + "-";
        if (confirmedDate[1].length() == 1) {
            birthday += "0" + confirmedDate[1] + "-";
        } else {
            birthday += confirmedDate[1] + "-";
        }
        if (confirmedDate[2].length() == 1) {
            birthday += "0" + confirmedDate[2];
        } else {
            birthday += confirmedDate[2];
        }
        ui.setBirthday(birthday);
        // Max rate is 220 minus the age from DateUtil.getAge; an age of 34 gives 186.
        int age = DateUtil.getAge(birthday);
        ui.setMaxRate(220 - age);
        ui.setHeight(mHeight);
        ui.setWeight(mWeight);
        ui.setTargetWeight(targetWeight);
        ui.setTargetStep(targetStep);
        ui.setTargetSleepPeriod(targetSleepPeriod);
        ui.setTargetKcal(targetKcal);
        // The wake time comes from the label ("06:30" gives hour 6 and minute 30), which is only
        // changed by the wake dialog's confirm.
        String[] wake = tv_weak_goal.getText().toString().split(":");
        ui.setWakeUpHour(CalendarUtils.parseInt(wake[0]));
        ui.setWakeUpMinute(CalendarUtils.parseInt(wake[1]));
        // Skin colour is derived from selectSkin; work and job types are saved as confirmed.
        setSkin(ui);
        ui.setWorkType(workType);
        ui.setJobType(selectJobs);

        // Delete followed by insert keeps a single visitor row.
        dao.delete();
        dao.insert(ui);
        // The stored row is read back so the VisitInfoResultBean holds what the dao stored rather
        // than the object built above.
        UserInfo nui = dao.query();
        VisitInfoResultBean virb = new VisitInfoResultBean();
        virb.setUserID("visitor");
        virb.setVisitInfo(nui);
        UserManager.getInstance(this).setVirb(virb);
        //设置体重
        WeightInfoBean weightInfoBean = new WeightInfoBean();
        // Today's weight entry uses mWeight in kilograms, today's date string and
        // DateUtil.getCurTime() divided by 1000.
        weightInfoBean.setWeight(mWeight);
        String date = DateUtil.getTodayDate();
        weightInfoBean.setDatestr(date);
        long time = DateUtil.getCurTime() / 1000;
        weightInfoBean.setT(time);
        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(weightInfoBean);


        // showScan 1 is passed to MainActivity, and finish removes the wizard from the back stack.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("showScan", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Saves today's weight locally first and then uploads it as a one-entry array with the current
     * user and session ids; the upload result is only logged.
     */
    private void updateWeight(UserInfoResultBean uirb) {
        //更新体重
        WeightInfoBean weightInfoBean = new WeightInfoBean();
        weightInfoBean.setWeight(mWeight);
        String date = DateUtil.getTodayDate();
        weightInfoBean.setDatestr(date);
        long time = DateUtil.getCurTime() / 1000;
        weightInfoBean.setT(time);
        if (wld == null) {
            wld = new WeightListDao(this);
        }
        wld.save(weightInfoBean);
        UpdateWeightBean uwb = new UpdateWeightBean();
        uwb.setUserID(uirb.getUserID());
        uwb.setSessionID(uirb.getSessionID());
        WeightInfoBean[] wis = new WeightInfoBean[1];
        wis[0] = weightInfoBean;
        uwb.setData(wis);
        uploadWeight(uwb);
    }

    /**
     * Wraps the profile with the user and session ids; updateUserInfo's success callback is what
     * leaves the wizard for type 2.
     */
    private void updateUser(UserInfoResultBean uirb, UserInfo userInfo) {
        UpdateUserInfoBean uub = new UpdateUserInfoBean();
        uub.setUserID(uirb.getUserID());
        uub.setSessionID(uirb.getSessionID());
        uub.setUserinfo(userInfo);
        updateUserInfo(uub);
    }

    //设置user
    private void setUser(UserInfoResultBean uirb, UserInfo ui) {
        // Fills the logged-in user's profile like setVisit, with these differences: the avatar is
        // the server's photoPath, a null name leaves the existing one, and the time zone and
        // language code are added; the result is attached to uirb.
        if (photoPath != null) {
            ui.setProfilePhoto(photoPath);
        }
        if (selectName != null) {
            // This stores the entered name as the name.
            ui.setName(selectName);
        }
        if (isMale) {
            ui.setGender("MALE");
        } else {
            ui.setGender("FEMALE");
        }
        // Height and weights are stored in centimetres and kilograms, whatever unit the labels
        // show.
        ui.setHeight(mHeight);
        ui.setWeight(mWeight);
        ui.setTargetWeight(targetWeight);
        // Same padding as in setVisit: "1990-7-4" becomes "1990-07-04" and padded parts pass
        // unchanged.
        String[] confirmedDate = tv_birthday_value.getText().toString().trim().split("-");
        String birthday = confirmedDate[0] + "-";
        if (confirmedDate[1].length() == 1) {
            birthday += "0" + confirmedDate[1] + "-";
        } else {
            birthday += confirmedDate[1] + "-";
        }
        if (confirmedDate[2].length() == 1) {
            birthday += "0" + confirmedDate[2];
        } else {
            birthday += confirmedDate[2];
        }
        ui.setBirthday(birthday);
        int age = DateUtil.getAge(birthday);
        ui.setMaxRate(220 - age);
        ui.setTargetStep(targetStep);
        ui.setTargetSleepPeriod(targetSleepPeriod);
        ui.setTargetKcal(targetKcal);
        String[] wake = tv_weak_goal.getText().toString().split(":");
        ui.setWakeUpHour(CalendarUtils.parseInt(wake[0]));
        ui.setWakeUpMinute(CalendarUtils.parseInt(wake[1]));
        setSkin(ui);
        // Time zone from DateUtil and language code from LanguageUtil are set only for the
        // logged-in user, not for the visitor profile.
        ui.setTimeZone(DateUtil.getTimeZone());
        ui.setLangCode(LanguageUtil.getLanguageCode(getApplicationContext()));
        ui.setWorkType(workType);
        ui.setJobType(selectJobs);
        // Attaching ui here is what makes the changes visible on the uirb that startExpore hands
        // back to the application.
        uirb.setUserinfo(ui);
    }


    /**
     * Maps selectSkin to one of six fixed colour strings for indexes 1 to 6.
     */
    private void setSkin(UserInfo ui) {
        switch (selectSkin) {
            case 1: {
                ui.setSkinColor("#ffffff");
            }
            break;
            case 2: {
                ui.setSkinColor("#ffe7cb");
            }
            break;
            case 3: {
                ui.setSkinColor("#f6d794");
            }
            break;
            case 4: {
                ui.setSkinColor("#c88e50");
            }
            break;
            case 5: {
                ui.setSkinColor("#624422");
            }
            break;
            case 6: {
                ui.setSkinColor("#41280a");
            }
            break;
            // Any index outside 1 to 6, including the default 0, stores an empty colour string.
            default: {
                ui.setSkinColor("");
            }
            break;
        }
    }

    /**
     * Every successful response, whatever its result_code and even when it does not parse to an
     * object, opens MainActivity with showScan 1 and finishes the wizard; a failure is only logged
     * and a network error does nothing, so the user stays on the last page.
     */
    private void updateUserInfo(UpdateUserInfoBean uub) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uub, new HttpCallBack() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "response=" + result);
                Gson gson = new Gson();
                BaseResultBean br = gson.fromJson(result, BaseResultBean.class);
                if (br != null) {
                    // result_code 0 and any other code take the same path, so the profile upload
                    // outcome does not change where the user goes.
                    if (br.getResult_code() == 0) {

                        Intent intent = new Intent();
                        intent.setClass(QuickSetupActivity2.this, MainActivity.class);
                        intent.putExtra("showScan", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(QuickSetupActivity2.this, MainActivity.class);
                        intent.putExtra("showScan", 1);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(QuickSetupActivity2.this, MainActivity.class);
                    intent.putExtra("showScan", 1);
                    startActivity(intent);
                    finish();
                }
            }

            // No toast or navigation on failure; Next can be pressed again, which runs the whole
            // startExpore sequence once more.
            @Override
            public void onFail(String msg) {
                Logger.i(tag, "update userinfo fail");
            }
        });
    }

    /**
     * Uploads the weight entry built by updateWeight; success and failure are only logged and
     * nothing on screen changes.
     */
    private void uploadWeight(UpdateWeightBean uwb) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateWeight(uwb, new HttpCallBack() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "response=" + result);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag, "update weight fail");
            }
        });
    }

    /**
     * Static nested Handler that refers to the activity only through a WeakReference; the activity
     * uses it just for postDelayed around the name dialog's keyboard.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<QuickSetupActivity2> reference;

        MyHandler(QuickSetupActivity2 activity) {
            reference = new WeakReference<>(activity);
        }
    }
}
