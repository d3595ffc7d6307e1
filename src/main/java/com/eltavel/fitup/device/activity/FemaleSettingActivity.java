/*
 * Menu for four female health modes that highlights the stored mode and opens each mode's settings
 * screen. checkSelect reads the FemaleSetting record from FemaleSettingDao and colours the row
 * whose type matches. Because it runs in onResume, the highlight reflects any change made on a
 * settings screen once the user returns. Row clicks only launch activities; this screen writes no
 * settings itself.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.wind.me.xskinloader.SkinManager;

public class FemaleSettingActivity extends BaseActivity implements View.OnClickListener {

    //title
    private ImageButton ib_back;

    //menu
    private RelativeLayout rl_menstrual;
    private TextView tv_menstrual;
    private RelativeLayout rl_prepare_pregnal;//备孕期
    private TextView tv_prepare_pregnal;
    private RelativeLayout rl_pregnal;
    private TextView tv_pregnal;
    private RelativeLayout rl_nurse;
    private TextView tv_nurse;

    /**
     * Created on the first checkSelect call and reused afterwards.
     */
    private FemaleSettingDao dao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_setting);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_female_status_bar);

        initView();
        initData();
        addListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only at creation, so a mode saved on another
        // screen shows up immediately.
        checkSelect();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_menstrual = (RelativeLayout) findViewById(R.id.rl_menstrual);
        tv_menstrual = (TextView) findViewById(R.id.tv_menstrual);

        rl_prepare_pregnal = (RelativeLayout) findViewById(R.id.rl_prepare_pregnal);
        tv_prepare_pregnal = (TextView) findViewById(R.id.tv_prepare_pregnal);
        rl_pregnal = (RelativeLayout) findViewById(R.id.rl_pregnal);
        tv_pregnal = (TextView) findViewById(R.id.tv_pregnal);
        rl_nurse = (RelativeLayout) findViewById(R.id.rl_nurse);
        tv_nurse = (TextView) findViewById(R.id.tv_nurse);
    }

    private void checkSelect() {
        // Every row is reset to the normal colour first, so at most one row is highlighted after
        // the lookup below.
        SkinManager.get().setTextViewColor(tv_menstrual, R.color.nor_cl_female_normal);
        SkinManager.get().setTextViewColor(tv_prepare_pregnal, R.color.nor_cl_female_normal);
        SkinManager.get().setTextViewColor(tv_pregnal, R.color.nor_cl_female_normal);
        SkinManager.get().setTextViewColor(tv_nurse, R.color.nor_cl_female_normal);

        if (dao == null)
            dao = new FemaleSettingDao(this);

        FemaleSetting setting = dao.query();
        // With no stored setting, or with a type outside 1 to 4, every row stays in the normal
        // colour.
        if (setting != null) {
            int flag = setting.getType();
            // Stored types map to rows as follows: 1 highlights tv_menstrual, 2
            // tv_prepare_pregnal, 3 tv_pregnal and 4 tv_nurse.
            if (flag == 1) {
                SkinManager.get().setTextViewColor(tv_menstrual, R.color.nor_cl_female_select);
            } else if (flag == 2) {
                SkinManager.get().setTextViewColor(tv_prepare_pregnal, R.color.nor_cl_female_select);
            } else if (flag == 3) {
                SkinManager.get().setTextViewColor(tv_pregnal, R.color.nor_cl_female_select);
            } else if (flag == 4) {
                SkinManager.get().setTextViewColor(tv_nurse, R.color.nor_cl_female_select);
            }
        }
    }

    /**
     * Left empty; the stored setting is loaded by checkSelect on each resume instead.
     */
    private void initData() {

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_menstrual.setOnClickListener(this);
        rl_prepare_pregnal.setOnClickListener(this);
        rl_pregnal.setOnClickListener(this);
        rl_nurse.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_menstrual:
                Intent intent = new Intent();
                intent.setClass(this, MenstrualSettingActivity.class);
                // The rl_menstrual and rl_prepare_pregnal rows both open MenstrualSettingActivity,
                // and the int extra "type" tells that screen which one was chosen: 0 here and 1
                // for rl_prepare_pregnal.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.rl_prepare_pregnal:
                Intent intent1 = new Intent();
                intent1.setClass(this, MenstrualSettingActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.rl_pregnal:
                Intent intent2 = new Intent();
                // The rl_pregnal and rl_nurse rows open their own screens and pass no extras.
                intent2.setClass(this, PregnalSettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_nurse:
                Intent intent3 = new Intent();
                intent3.setClass(this, NurseSettingActivity.class);
                startActivity(intent3);
                break;
        }
    }
}
