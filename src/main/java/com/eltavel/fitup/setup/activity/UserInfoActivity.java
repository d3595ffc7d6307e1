/*
 * Edits the current user's profile, taken from MyApplication (uirb) when an account is logged in,
 * otherwise from the record UserManager holds (virb). Name and gender use plain dialogs; birthday,
 * height and weight share one wheel picker, showPicker, which collects the picks in the picked
 * array and hands them to a per-field callback before save(). save() redraws the screen, writes
 * the profile back to the local store that matches its source and, for an account, posts it to the
 * server. A gallery image becomes a square avatar that is uploaded for an account or written to a
 * local file otherwise.
 */
package com.eltavel.fitup.setup.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.UpdateAvatarBean;
import com.eltavel.fitup.setup.model.UpdateAvatarResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SlidePickerView;
import com.google.gson.Gson;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen of the current user (logged-in account, sub account or visitor): avatar, name,
 * gender, birthday, height and weight. Each change is saved at once: a visitor's profile to
 * VisitInfoDao, an account's to UserInfoResultDao and the server (updateUserInfo / updateAvatar).
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "UserInfoActivity";
    /**
     * Ties the gallery pick started in onClick to the result handled in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Edge length in pixels of the square avatar; every picked image is center-cropped to 200 by
     * 200 before upload or local storage.
     */
    private static final int AVATAR_SIZE = 200;

    private ImageButton ib_back;
    private RelativeLayout rl_avatar, rl_name, rl_gender, rl_birthday, rl_height, rl_weight;
    private RoundedImageView riv_avatar;
    private TextView tv_name, tv_gender, tv_birthday, tv_height, tv_weight;

    /**
     * Account data; when non-null it selects every account branch (server save, remote avatar) and
     * virb is never loaded.
     */
    private UserInfoResultBean uirb;
    /**
     * Visitor record, loaded only when uirb is null; save() passes it back to UserManager.
     */
    private VisitInfoResultBean virb;
    /**
     * Profile under edit; every dialog and picker changes this object before saving.
     */
    private UserInfo userInfo;
    /**
     * Read once in initData; chooses metric (cm, kg) or imperial (ft and in, lb) for display and
     * wheel ranges, while the profile itself is always stored in cm and kg.
     */
    private boolean isMertricSystem;
    /**
     * Kept so a picker still showing can be closed before a new one opens.
     */
    private FullDialog pickerDialog;
    /**
     * One slot per wheel of showPicker, reset on each show, updated as wheels turn and null for
     * hidden wheels.
     */
    private final String[] picked = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initData writes into the views it finds.
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");
        setContentView(R.layout.activity_user_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_avatar = findViewById(R.id.rl_avatar);
        rl_name = findViewById(R.id.rl_name);
        rl_gender = findViewById(R.id.rl_gender);
        rl_birthday = findViewById(R.id.rl_birthday);
        rl_height = findViewById(R.id.rl_height);
        rl_weight = findViewById(R.id.rl_weight);
        riv_avatar = findViewById(R.id.riv_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_gender = findViewById(R.id.tv_gender);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_height = findViewById(R.id.tv_height);
        tv_weight = findViewById(R.id.tv_weight);
    }

    private void initData() {
        isMertricSystem = SpUtil.getMertricSystem(getApplicationContext());
        // An account in the application takes precedence over any visitor record.
        uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            userInfo = uirb.getUserinfo();
            // An account without a profile gets an empty UserInfo attached to uirb, so later edits
            // are stored with that account.
            if (userInfo == null) {
                userInfo = new UserInfo();
                uirb.setUserinfo(userInfo);
            }
        } else {
            // No account: fall back to the record UserManager holds.
            virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                userInfo = virb.getVisitInfo();
            }
            if (userInfo == null) {
                // No profile at all: nothing can be edited.
                finish();
                // Returning keeps showInfo and showAvatar from reading the null profile once
                // finish() has been called.
                return;
            }
        }
        showInfo();
        showAvatar();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
    }

    /**
     * A sub user's shown name comes from subUserName; every other profile uses name.
     */
    private String displayName() {
        return userInfo instanceof SubUserInfo ? ((SubUserInfo) userInfo).getSubUserName() : userInfo.getName();
    }

    private void showInfo() {
        tv_name.setText(displayName());
        // Only the exact string "MALE" shows as male; any other value, null included, shows as
        // female.
        tv_gender.setText("MALE".equals(userInfo.getGender()) ? getString(R.string.app_male) : getString(R.string.app_female));
        tv_birthday.setText(userInfo.getBirthday());
        float height = userInfo.getHeight();
        float weight = userInfo.getWeight();
        if (isMertricSystem) {
            // Metric shows the stored cm and kg rounded to one decimal.
            tv_height.setText(FloatUtil.parser1Round(height) + getString(R.string.app_height_unit));
            tv_weight.setText(FloatUtil.parser1Round(weight) + getString(R.string.app_weight_unit));
        } else {
            // Imperial height is rounded to whole inches and then split into feet and inches: 67
            // inches shows as 5 ft 7 in.
            int inches = Math.round(SportMathConvetUtil.parseCm2In(height));
            tv_height.setText(inches / 12 + getString(R.string.app_height_unit_foot) + " "
                    + inches % 12 + getString(R.string.app_height_unit_inch));
            // Weight is converted from the stored kg to lb and then rounded to one decimal.
            tv_weight.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight)) + getString(R.string.app_weight_unit2));
        }
    }

    private void showAvatar() {
        String photo = userInfo.getProfilePhoto();
        if (uirb != null) {
            ImageUtil.showImage(this, photo, riv_avatar);
        } else if (photo != null) {
            ImageUtil.showLocalImage(getApplicationContext(), "file://" + photo, riv_avatar);
        } else {
            SkinManager.get().setImageDrawable(riv_avatar, R.drawable.icon_user_avatar2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_avatar:
                // The system picker answers in onActivityResult under REQUEST_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            case R.id.rl_name:
                showNameDialog();
                break;
            case R.id.rl_gender:
                showGenderDialog();
                break;
            case R.id.rl_birthday:
                showBirthdayPicker();
                break;
            case R.id.rl_height:
                showHeightPicker();
                break;
            case R.id.rl_weight:
                showWeightPicker();
                break;
            default:
                break;
        }
    }

    private void showNameDialog() {
        FullDialog dialog = new FullDialog(this);
        View v = LayoutInflater.from(this).inflate(R.layout.view_name_edit, null);
        EditText et_name = v.findViewById(R.id.et_name);
        ImageButton ib_clean = v.findViewById(R.id.ib_clean);
        Button btn_cancel = v.findViewById(R.id.btn_cancel);
        Button btn_sure = v.findViewById(R.id.btn_complite);
        btn_cancel.setText(R.string.app_cancel);
        btn_sure.setText(R.string.app_sure);
        et_name.setText(displayName());
        ib_clean.setOnClickListener(view -> et_name.setText(""));
        btn_cancel.setOnClickListener(view -> dialog.dismiss());
        btn_sure.setOnClickListener(view -> {
            String name = et_name.getText().toString().trim();
            // A name that is blank after trim is ignored and the dialog stays open.
            if (name.isEmpty()) {
                return;
            }
            // A sub user's name is kept in subUserName, so it is set there as well as in name.
            if (userInfo instanceof SubUserInfo) {
                ((SubUserInfo) userInfo).setSubUserName(name);
            }
            userInfo.setName(name);
            dialog.dismiss();
            save();
        });
        dialog.setContentView(v);
        dialog.show();
    }

    private void showGenderDialog() {
        String[] items = {getString(R.string.app_male), getString(R.string.app_female)};
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    // which follows the items order: 0 is male, 1 is female.
                    userInfo.setGender(which == 0 ? "MALE" : "FEMALE");
                    save();
                })
                .show();
    }

    /**
     * Builds wheel labels from from to to inclusive, each with the prefix; twoDigits pads values
     * below 10, so range(1, 12, "", true) gives "01" to "12" and range(0, 9, ".", false) gives
     * ".0" to ".9".
     */
    private static List<String> range(int from, int to, String prefix, boolean twoDigits) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(prefix + (twoDigits && i < 10 ? "0" + i : String.valueOf(i)));
        }
        return list;
    }

    /**
     * Callback of showPicker; values holds one pick per wheel, with null for hidden wheels.
     */
    private interface PickerDone {
        void done(String[] values);
    }

    /** Shows one wheel per non-null list, each starting at its value, and hands back the picks. */
    private void showPicker(String title, List<List<String>> lists, String[] values, PickerDone done) {
        // Closes any picker still showing, so only one dialog uses the shared picked slots at a
        // time.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new FullDialog(this);
        View v = LayoutInflater.from(this).inflate(R.layout.view_user_info_picker, null);
        ((TextView) v.findViewById(R.id.tv_picker_title)).setText(title);
        SlidePickerView[] spvs = {v.findViewById(R.id.spv_picker1), v.findViewById(R.id.spv_picker2),
                v.findViewById(R.id.spv_picker3)};
        // Wheels beyond lists.size() are hidden and their slots cleared; height and weight pass
        // two lists, so their third wheel disappears.
        for (int i = 0; i < spvs.length; i++) {
            final int index = i;
            if (i >= lists.size()) {
                spvs[i].setVisibility(View.GONE);
                picked[i] = null;
                continue;
            }
            List<String> list = lists.get(i);
            spvs[i].setData(list);
            // A start value missing from the list, such as a stored year before 1920, falls back
            // to the list's first entry, so picked only ever holds a value the wheel offers.
            picked[i] = list.contains(values[i]) ? values[i] : list.get(0);
            spvs[i].setSelected(picked[i]);
            // Each turn of wheel index writes straight into picked; nothing is read back from the
            // wheels on confirm.
            spvs[i].setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    picked[index] = text;
                }

                @Override
                public void onScroll(boolean isScroll, String text) {
                }
            });
        }
        v.findViewById(R.id.btn_cancel).setOnClickListener(view -> pickerDialog.dismiss());
        // Confirm closes the dialog, lets the field's callback turn the picks into profile values,
        // then saves; cancel drops the picks.
        v.findViewById(R.id.btn_sure).setOnClickListener(view -> {
            pickerDialog.dismiss();
            done.done(picked);
            save();
        });
        pickerDialog.setContentView(v);
        pickerDialog.show();
    }

    private void showBirthdayPicker() {
        // Starts at 1990-01-01 unless the stored birthday is exactly in yyyy-MM-dd form:
        // "1985-07-09" splits into "1985", "07" and "09".
        String[] values = {"1990", "01", "01"};
        String birthday = userInfo.getBirthday();
        if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            values = birthday.split("-");
        }
        // The year wheel runs from 1920 to the current year.
        int year = DateUtil.getYear(DateUtil.getCurTime());
        List<List<String>> lists = new ArrayList<>();
        lists.add(range(1920, year, "", false));
        lists.add(range(1, 12, "", true));
        lists.add(range(1, 31, "", true));
        showPicker(getString(R.string.app_user_info_birthday), lists, values, p -> {
            // Day 31 of a shorter month becomes that month's last day.
            int maxDay = CalendarUtils.getDay(p[0], p[1]);
            // Picks "2001", "02", "31" with maxDay 28 give day 28, written as "2001-02-28"; a day
            // of 5 would be padded to "05".
            int day = Math.min(Integer.parseInt(p[2]), maxDay);
            String date = p[0] + "-" + p[1] + "-" + (day < 10 ? "0" + day : String.valueOf(day));
            // The new date is stored; an age of 34 from it sets the max rate to 220 - 34 = 186.
            userInfo.setBirthday(date);
            // Maximum heart rate follows the age, as in the quick setup.
            userInfo.setMaxRate(220 - DateUtil.getAge(date));
        });
    }

    private void showHeightPicker() {
        // A height of 0 or less starts the wheels at 170 cm.
        float height = userInfo.getHeight() > 0 ? userInfo.getHeight() : 170f;
        List<List<String>> lists = new ArrayList<>();
        if (isMertricSystem) {
            int whole = (int) height;
            // Metric uses a whole-cm wheel from 61 to 271 plus a tenths wheel.
            lists.add(range(61, 271, "", false));
            lists.add(range(0, 9, ".", false));
            // Splits the height for the wheels: 172.46 gives "172" and ".5", with % 10 keeping the
            // tenth digit between ".0" and ".9".
            String[] values = {String.valueOf(whole), "." + Math.round((height - whole) * 10) % 10, null};
            // The picks join back into one number: "172" + ".5" parses to 172.5 cm.
            showPicker(getString(R.string.app_user_info_height), lists, values,
                    p -> userInfo.setHeight(Float.parseFloat(p[0] + p[1])));
        } else {
            // Imperial starts from the height in whole inches, so 67 becomes "5" on the 2 to 8 ft
            // wheel and "7" on the 0 to 11 in wheel.
            int inches = Math.round(SportMathConvetUtil.parseCm2In(height));
            lists.add(range(2, 8, "", false));
            lists.add(range(0, 11, "", false));
            String[] values = {String.valueOf(inches / 12), String.valueOf(inches % 12), null};
            showPicker(getString(R.string.app_user_info_height), lists, values, p -> {
                // Feet and inches are converted to cm separately and the sum is rounded to one
                // decimal, so the stored height stays metric.
                float cm = SportMathConvetUtil.parseFt2Cm(Float.parseFloat(p[0]))
                        + SportMathConvetUtil.parseIn2Cm(Float.parseFloat(p[1]));
                userInfo.setHeight(FloatUtil.parser1Round(cm));
            });
        }
    }

    private void showWeightPicker() {
        // A weight of 0 or less starts at 60 kg; in imperial the wheels show that value in lb.
        float weight = userInfo.getWeight() > 0 ? userInfo.getWeight() : 60f;
        List<List<String>> lists = new ArrayList<>();
        float shown = isMertricSystem ? weight : SportMathConvetUtil.parseKg2lb(weight);
        int whole = (int) shown;
        if (isMertricSystem) {
            // The whole-unit wheel spans 10 to 270 kg, or 22 to 595 lb.
            lists.add(range(10, 270, "", false));
        } else {
            lists.add(range(22, 595, "", false));
        }
        lists.add(range(0, 9, ".", false));
        // Same split as for height: 60.0 gives "60" and ".0".
        String[] values = {String.valueOf(whole), "." + Math.round((shown - whole) * 10) % 10, null};
        showPicker(getString(R.string.app_user_info_weight), lists, values, p -> {
            float value = Float.parseFloat(p[0] + p[1]);
            // Picked pounds are converted back to kg, so the profile always holds kg.
            userInfo.setWeight(isMertricSystem ? value : SportMathConvetUtil.parselb2kg(value));
        });
    }

    /** Stores the edited profile where it came from, and sends an account's profile to the server. */
    private void save() {
        // Redraws first, so the screen shows the edit whatever the server later answers.
        showInfo();
        // For an account, the local store and the application's copy are updated before the
        // request is sent, so a failed upload still leaves the change saved on the phone.
        if (uirb != null) {
            new UserInfoResultDao(getApplicationContext()).update(uirb);
            ((MyApplication) getApplication()).setUirb(uirb);
            UpdateUserInfoBean bean = new UpdateUserInfoBean();
            bean.setUserID(uirb.getUserID());
            bean.setSessionID(uirb.getSessionID());
            bean.setUserinfo(userInfo);
            updateUserInfo(bean);
        } else {
            // Without an account, a sub user goes to SubUserInfoDao and any other profile to
            // VisitInfoDao.
            if (userInfo instanceof SubUserInfo) {
                new SubUserInfoDao(getApplicationContext()).update((SubUserInfo) userInfo);
            } else {
                new VisitInfoDao(getApplicationContext()).update(userInfo);
            }
            UserManager.getInstance(this).setVirb(virb);
        }
    }

    private void updateUserInfo(UpdateUserInfoBean bean) {
        // Progress shows from onStart and is dismissed on every outcome; a reply counts as saved
        // only when it parses and result_code is 0, and any other reply toasts a failure.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(bean, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String data) {
                Logger.i(tag, "response=" + data);
                dismissProgress();
                BaseResultBean brb = new Gson().fromJson(data, BaseResultBean.class);
                if (brb != null && brb.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_save_success));
                } else {
                    showInfoToast(getString(R.string.app_user_info_save_fail));
                }
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onFail(String data) {
                Logger.i(tag, "msg=" + data);
                dismissProgress();
                showInfoToast(getString(R.string.app_user_info_save_fail));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick that carries a Uri goes on; a cancel or another request
        // code returns silently.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
        // An image that cannot be decoded shows a failure toast and changes nothing.
        if (bitmap == null) {
            showInfoToast(getString(R.string.app_update_avatar_fail));
            return;
        }
        // Rotates by the image's orientation before cropping, so the square is cut from the
        // upright picture.
        bitmap = BitmapUtil.rotateBitmap(bitmap, BitmapUtil.getOrientation(this, uri));
        bitmap = BitmapUtil.resizeBitmapByCenterCrop(bitmap, AVATAR_SIZE, AVATAR_SIZE);
        // An account sends the crop as Base64 with extension "jpg", and the new avatar appears
        // only after the server accepts it.
        if (uirb != null) {
            UpdateAvatarBean bean = new UpdateAvatarBean();
            bean.setUserID(uirb.getUserID());
            bean.setSessionID(uirb.getSessionID());
            bean.setProfilePhoto(BitmapUtil.bitmap2Base64(bitmap));
            bean.setExtension("jpg");
            updateAvatar(bean, bitmap);
        } else {
            // A visitor's avatar stays on the phone; the profile keeps its file path.
            String path = new File(getFilesDir(), "avatar_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            // Each local avatar gets a new timestamped name in the app's files directory; only a
            // successful write updates the profile, the view and the stored record.
            if (BitmapUtil.saveBitmap(bitmap, path)) {
                userInfo.setProfilePhoto(path);
                riv_avatar.setImageBitmap(bitmap);
                save();
            } else {
                showInfoToast(getString(R.string.app_update_avatar_fail));
            }
        }
    }

    private void updateAvatar(UpdateAvatarBean bean, Bitmap bitmap) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateAvatar(bean, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String s) {
                Logger.i(tag, "response=" + s);
                dismissProgress();
                UpdateAvatarResultBean resultBean = new Gson().fromJson(s, UpdateAvatarResultBean.class);
                if (resultBean != null && resultBean.getResult_code() == 0) {
                    // The server holds the photo now; the cached profile gets its reference.
                    userInfo.setProfilePhoto(resultBean.getProfilePhoto());
                    // Stored again locally and in MyApplication, as save() does, but without
                    // re-sending the profile.
                    new UserInfoResultDao(getApplicationContext()).update(uirb);
                    ((MyApplication) getApplication()).setUirb(uirb);
                    // Shows the cropped bitmap passed in rather than reloading it from the
                    // returned reference.
                    riv_avatar.setImageBitmap(bitmap);
                    showSuccessToast(getString(R.string.app_update_avatar_success));
                } else {
                    showInfoToast(getString(R.string.app_update_avatar_fail));
                }
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onFail(String s) {
                Logger.i(tag, "msg=" + s);
                dismissProgress();
                showInfoToast(getString(R.string.app_update_avatar_fail));
            }
        });
    }
}
