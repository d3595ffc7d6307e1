/*
 * Edits the nursing-mode female setting, stores it locally and, when possible, sends it to the
 * band. initData reads the stored setting through FemaleSettingDao and fills the fields and
 * labels. The rows open one shared date dialog or flip the gender; these change only fields, and
 * nothing is stored until save. save replaces the stored row, then either finishes at once or
 * sends a WomenSetting and finishes from the band's women-data callback. The date dialog keeps the
 * picked year, month and day in three string fields that the pickers' listeners update.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.CalendarUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝妈期 (nursing): the baby's birthday and gender and the last menstrual day. Saved as the single
 * female setting of type 4 and, like the pregnancy screen, sent to a connected band as MAMAMI.
 * Period length and interval are kept from the stored setting (defaults 5 and 28).
 */
public class NurseSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private ImageButton ib_back;
    private RelativeLayout rl_baby_birthday;
    private TextView tv_baby_birthday_value;
    private RelativeLayout rl_baby_gender;
    private TextView tv_baby_gender_value;
    private RelativeLayout rl_last_menstrual;
    private TextView tv_last_menstrual_value;
    private Button btn_save;

    private FemaleSettingDao dao;
    private FemaleSetting setting;

    /**
     * Period length and interval are only defaults here. A positive stored value replaces them,
     * and save writes them back unchanged because this screen has no control for them.
     */
    private int lengh = 5;
    private int interval = 28;
    /**
     * Carried over from the stored setting whatever its type, so saving here keeps the flag
     * instead of resetting it.
     */
    private boolean smartPrediction;
    private String birthDay;
    private String lastDay;
    /** "Male" or "Female", the values FemaleActivity and SettingFragment read back. */
    private String gender = "Female";

    /**
     * Built on the first showDateDialog call and reused afterwards, so its pickers and listeners
     * are created only once.
     */
    private Dialog dateDialog;
    private SlidePickerView spv_year, spv_month, spv_day;
    /**
     * Zero-padded parts of the date being picked, e.g. "2023", "05", "07". The confirm button
     * joins them with dashes.
     */
    private String selectYear, selectMonth, selectDay;
    /** true while the date dialog edits the birthday, false for the last menstrual day. */
    private boolean editBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_baby_birthday = findViewById(R.id.rl_baby_birthday);
        tv_baby_birthday_value = findViewById(R.id.tv_baby_birthday_value);
        rl_baby_gender = findViewById(R.id.rl_baby_gender);
        tv_baby_gender_value = findViewById(R.id.tv_baby_gender_value);
        rl_last_menstrual = findViewById(R.id.rl_last_menstrual);
        tv_last_menstrual_value = findViewById(R.id.tv_last_menstrual_value);
        btn_save = findViewById(R.id.btn_save);
    }

    /**
     * Both dates start at today, then the stored setting overlays them. With no stored setting the
     * screen shows today, Female, 5 and 28.
     */
    private void initData() {
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }
        setting = dao.query();
        birthDay = DateUtil.getTodayDate();
        lastDay = DateUtil.getTodayDate();
        if (setting != null) {
            // Zero or negative stored values are ignored, so a stored 0 leaves the default 5.
            if (setting.getLengh() > 0) {
                lengh = setting.getLengh();
            }
            if (setting.getInterval() > 0) {
                interval = setting.getInterval();
            }
            smartPrediction = setting.isSmartPrediction();
            // Dates and gender are reused only from a setting of this type. A setting of another
            // type leaves today and Female here, though its length, interval and prediction flag
            // still carry over.
            if (setting.getType() == 4) {
                if (setting.getBirthDay() != null) {
                    birthDay = setting.getBirthDay();
                }
                if (setting.getLastDay() != null) {
                    lastDay = setting.getLastDay();
                }
                if (setting.getGender() != null) {
                    gender = setting.getGender();
                }
            }
        }
        tv_baby_birthday_value.setText(birthDay);
        tv_last_menstrual_value.setText(lastDay);
        showGender();
    }

    /**
     * Any gender value other than "Male", "Female" included, shows the female label.
     */
    private void showGender() {
        tv_baby_gender_value.setText(getString("Male".equals(gender) ? R.string.app_male : R.string.app_female));
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_baby_birthday.setOnClickListener(this);
        rl_baby_gender.setOnClickListener(this);
        rl_last_menstrual.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.rl_baby_birthday) {
            showDateDialog(true, birthDay);
        } else if (id == R.id.rl_last_menstrual) {
            showDateDialog(false, lastDay);
        } else if (id == R.id.rl_baby_gender) {
            // Toggles the stored value, not the label, so after a tap the value is "Male" or
            // "Female".
            gender = "Male".equals(gender) ? "Female" : "Male";
            showGender();
        } else if (id == R.id.btn_save) {
            save();
        }
    }

    /**
     * Writes locally before any band sync, so the setting is kept even if the band is not reached.
     * The screen closes either here or, after a sync, in syncFemale's listener.
     */
    private void save() {
        if (dao == null) {
            dao = new FemaleSettingDao(this);
        }
        setting = new FemaleSetting(lengh, interval, gender, birthDay, smartPrediction, lastDay);
        // One stored female setting at a time, as on the sibling screens.
        dao.delete();
        dao.insert(setting);
        SpUtil.setFemale(getApplicationContext(), 2);
        // The setting is sent only when band female notifications are on, a device is present and
        // connected, and DeviceDataManager reports it confirmed. Every other case falls through to
        // the toast below.
        if (SpUtil.getBandFemaleNotify(getApplicationContext())) {
            Devices devices = ((MyApplication) getApplication()).getMyDevices();
            if (devices != null && devices.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                // Maps the baby's gender to the band's enum: "Male" gives MAN, anything else
                // WOMEN.
                ESex sex = "Male".equals(gender) ? ESex.MAN : ESex.WOMEN;
                // Arguments run as status, length, interval, last menstrual date, baby sex, baby
                // birthday. Both dates go through toTimeData, so they must be dash-separated
                // numbers.
                WomenSetting womenSetting = new WomenSetting(EWomenStatus.MAMAMI, lengh, interval,
                        toTimeData(lastDay), sex, toTimeData(birthDay));
                syncFemale(womenSetting);
                // Returns without finishing. The toast and finish come from the syncFemale
                // listener, so the screen stays open until the band answers.
                return;
            }
        }
        showSuccessToast(getString(R.string.app_save_success));
        finish();
    }

    /** "yyyy-MM-dd" to the band's numeric date, e.g. "2023-05-07" gives 2023, 5, 7. */
    private TimeData toTimeData(String date) {
        // Needs three dash-separated integer parts. Anything else throws
        // ArrayIndexOutOfBoundsException or NumberFormatException, and nothing here catches it.
        String[] s = date.split("-");
        return new TimeData(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
    }

    /**
     * Builds picker labels from `from` to `to` inclusive, zero-padding values below 10; e.g.
     * numbers(1, 3) gives "01", "02", "03".
     */
    private List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Padding gives labels the same form as the month and day parts of a stored date,
            // which showDateDialog passes to setSelected.
            list.add(i < 10 ? "0" + i : i + "");
        }
        return list;
    }

    /** Shows the year/month/day picker on the given "yyyy-MM-dd" date; neither date lies ahead. */
    private void showDateDialog(boolean birthday, String date) {
        // Kept in a field because the confirm listener is created once, with the first dialog, and
        // must learn at each tap which date is being edited.
        editBirthday = birthday;
        String[] parts = date.split("-");
        selectYear = parts[0];
        selectMonth = parts[1];
        selectDay = parts[2];
        if (dateDialog == null) {
            dateDialog = new FullDialog(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.view_candlar, null);
            spv_year = layout.findViewById(R.id.spv_year);
            spv_month = layout.findViewById(R.id.spv_month);
            spv_day = layout.findViewById(R.id.spv_day);
            // Years run from 1920 to the current year. The day list is not set here: it depends on
            // both year and month, so fillDays fills it.
            spv_year.setData(numbers(1920, CalendarUtils.getCurYear()));
            spv_month.setData(numbers(1, 12));
            // Indices 0, 1 and 2 tell DateSelect which part of the date a picker changes.
            spv_year.setOnSelectListener(new DateSelect(0));
            spv_month.setOnSelectListener(new DateSelect(1));
            spv_day.setOnSelectListener(new DateSelect(2));
            View.OnClickListener dismiss = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateDialog.dismiss();
                }
            };
            // Tapping the view with id view, or cancel, closes the dialog without touching
            // birthDay or lastDay. The select fields are reset from the passed date on the next
            // open.
            layout.findViewById(R.id.view).setOnClickListener(dismiss);
            layout.findViewById(R.id.btn_cancel).setOnClickListener(dismiss);
            layout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the current picks, e.g. "2023", "05", "07" into "2023-05-07", the form
                    // that toTimeData and the next showDateDialog split.
                    String picked = selectYear + "-" + selectMonth + "-" + selectDay;
                    if (editBirthday) {
                        birthDay = picked;
                        tv_baby_birthday_value.setText(picked);
                    } else {
                        lastDay = picked;
                        tv_last_menstrual_value.setText(picked);
                    }
                    dateDialog.dismiss();
                }
            });
            dateDialog.setContentView(layout);
            // Touches outside the content do not close the dialog.
            dateDialog.setCanceledOnTouchOutside(false);
        }
        // Moves the pickers to the passed date on every open, since the reused dialog still holds
        // the last picks.
        spv_year.setSelected(selectYear);
        spv_month.setSelected(selectMonth);
        fillDays();
        dateDialog.show();
    }

    /** Rebuilds the day list for the selected month; a day past its end falls back to "01". */
    private void fillDays() {
        // The day count comes from CalendarUtils for the selected year and month. If it returns 28
        // while selectDay is "31", then 31 > 28 and the day drops to "01".
        int days = CalendarUtils.getDay(selectYear, selectMonth);
        spv_day.setData(numbers(1, days));
        if (Integer.parseInt(selectDay) > days) {
            selectDay = "01";
        }
        spv_day.setSelected(selectDay);
    }

    /**
     * Writes one picker's choice into selectYear, selectMonth or selectDay. Changing the year or
     * month rebuilds the day list, because its length depends on both.
     */
    private class DateSelect implements SlidePickerView.onSelectListener {
        private final int field;

        DateSelect(int field) {
            this.field = field;
        }

        @Override
        public void onSelect(String text) {
            if (field == 0) {
                selectYear = text;
                fillDays();
            } else if (field == 1) {
                selectMonth = text;
                fillDays();
            } else {
                selectDay = text;
            }
        }

        @Override
        public void onScroll(boolean isTop, String curStr) {

        }
    }

    /**
     * Write acknowledgements from settingWomenState are not acted on; closing the screen depends
     * only on the women-data callback.
     */
    @Override
    public void onResponse(int code) {

    }

    /** Sends the nursing setting; the screen closes when the band reports its women data. */
    private void syncFemale(WomenSetting womenSetting) {
        // This activity is passed as the IBleWriteResponse, and the anonymous listener receives
        // the band's women data. The screen finishes only from that callback.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(this, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                showSuccessToast(getString(R.string.app_save_success));
                finish();
            }
        }, womenSetting);
    }
}
