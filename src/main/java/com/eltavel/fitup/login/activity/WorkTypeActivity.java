/*
 * Lets the user pick one of six work types and returns the choice to the caller. The current value
 * arrives as the int extra "workType". Values 1 to 6 pre-check the matching radio button; any
 * other value leaves none checked. The radio listener keeps workType in step with the selection.
 * The complete button returns workType under the same extra with result code 1, while back closes
 * without setting a result.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

/**
 * Description: 职业界面
 */
public class WorkTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private ImageButton ib_complete;
    private RadioGroup rg_work_type;
    /**
     * Work type code, 1 to 6 once the user picks a button; until then it holds the passed-in
     * value, or 0 when none was passed.
     */
    private int workType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_type);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which checks no radio button.
            workType = intent.getIntExtra("workType", 0);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_complete = (ImageButton) findViewById(R.id.ib_complete);
        rg_work_type = (RadioGroup) findViewById(R.id.rg_work_type);
    }

    private void initData() {
        // Runs before addListener, so this first check never reaches the listener; workType
        // already holds the matching value.
        switch (workType) {
            case 1:
                rg_work_type.check(R.id.rb_work_type1);
                break;
            case 2:
                rg_work_type.check(R.id.rb_work_type2);
                break;
            case 3:
                rg_work_type.check(R.id.rb_work_type3);
                break;
            case 4:
                rg_work_type.check(R.id.rb_work_type4);
                break;
            case 5:
                rg_work_type.check(R.id.rb_work_type5);
                break;
            case 6:
                rg_work_type.check(R.id.rb_work_type6);
                break;
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_complete.setOnClickListener(this);
        rg_work_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its code, 1 to 6; any other id leaves workType unchanged.
                switch (checkedId) {
                    case R.id.rb_work_type1:
                        workType = 1;
                        break;
                    case R.id.rb_work_type2:
                        workType = 2;
                        break;
                    case R.id.rb_work_type3:
                        workType = 3;
                        break;
                    case R.id.rb_work_type4:
                        workType = 4;
                        break;
                    case R.id.rb_work_type5:
                        workType = 5;
                        break;
                    case R.id.rb_work_type6:
                        workType = 6;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Finishes without setResult, so the caller receives the default canceled result
                // and no extra.
                finish();
                break;
            case R.id.ib_complete:
                Intent intent = new Intent();
                intent.putExtra("workType", workType);
                // The caller must test for result code 1. If the user picked nothing, the
                // passed-in value is returned unchanged.
                setResult(1, intent);
                finish();
                break;
        }
    }
}
