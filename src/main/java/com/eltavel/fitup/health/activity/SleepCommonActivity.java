/*
 * Shows a detail page for one sleep measure, picked by an integer type and a value passed in the
 * launching Intent. onCreate reads the extras, then binds the views, then fills them. That order
 * lets initData see the chosen type and non-null views. Types 1 to 3 show the value between
 * percent prefix and suffix strings; types 4 to 6 show a bare number followed by a unit string.
 * Each type picks its own title, description, question and answer texts, and its own thresholds
 * for a status icon. The back button is the only click target and closes the page.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

public class SleepCommonActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_sleep_common_value;
    private TextView tv_sleep_common_unit;
    private ImageView iv_sleep_common_status;
    private TextView tv_sleep_common_des2;
    private TextView tv_sleep_common_question1;
    private TextView tv_sleep_common_answer1;
    private TextView tv_sleep_common_question2;
    private TextView tv_sleep_common_answer2;
    private LinearLayout ll_qa_2;
    /**
     * Selects which measure is shown; only 1 to 6 have a branch in initData, and any other value
     * leaves the layout's own texts in place.
     */
    private int type;
    /**
     * Number shown for the measure: wrapped in percent strings for types 1 to 3, followed by a
     * unit string for types 4 to 6.
     */
    private int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_common);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }



    /**
     * Copies the "type" and "value" extras into fields. A missing type extra falls back to 1 and a
     * missing value to 0. A null Intent leaves both at Java's default 0, so no branch of initData
     * matches.
     */
    private void getData(){
        Intent intent = getIntent();
        if(intent != null) {
            type = intent.getIntExtra("type",1);
            value = intent.getIntExtra("value",0);
        }
    }
    /**
     * Binds every widget initData writes to; it must run after setContentView, since before that
     * findViewById finds none of these ids.
     */
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        tv_sleep_common_value = findViewById(R.id.tv_sleep_common_value);
        tv_sleep_common_unit = findViewById(R.id.tv_sleep_common_unit);
        iv_sleep_common_status = findViewById(R.id.iv_sleep_common_status);
        tv_sleep_common_des2 = findViewById(R.id.tv_sleep_common_des2);
        tv_sleep_common_question1 = findViewById(R.id.tv_sleep_common_question1);
        tv_sleep_common_answer1 = findViewById(R.id.tv_sleep_common_answer1);
        ll_qa_2 = findViewById(R.id.ll_qa_2);
        tv_sleep_common_question2 = findViewById(R.id.tv_sleep_common_question2);
        tv_sleep_common_answer2 = findViewById(R.id.tv_sleep_common_answer2);
    }

    /**
     * Each branch sets the same widgets, so a new type must set all of them or the layout's
     * default text stays visible. The status icon becomes VISIBLE with a decoded drawable when the
     * value falls outside the branch's range. Otherwise it is INVISIBLE, which, unlike GONE, keeps
     * its space in the layout.
     */
    private void initData() {
        setFont();
        switch (type) {
            case 1:
                // The second question-and-answer block is shown only for types 1 and 2; types 3 to
                // 6 still set its texts but hide it with GONE.
                ll_qa_2.setVisibility(View.VISIBLE);
                tv_title.setText(getString(R.string.app_deep_percent));
                // String concatenation turns the int into text between the prefix and suffix
                // resources, e.g. value 25 gives prefix + "25" + suffix.
                tv_sleep_common_value.setText(getString(R.string.app_percent_pre)+value+getString(R.string.app_percent_suf));
                // The unit is cleared because the percent suffix already follows the number;
                // without this the layout's default unit text would show.
                tv_sleep_common_unit.setText("");
                // The normal band is 20 to 60 inclusive: 15 shows the decline icon, 65 shows the
                // rise icon, and both 20 and 60 hide the icon.
                if(value < 20){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_decline));
                }else if(value > 60){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_deep_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_deep_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_deep_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_deep_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_deep_answer2));
                break;
            case 2:
                ll_qa_2.setVisibility(View.VISIBLE);
                tv_title.setText(getString(R.string.app_low_percent));
                tv_sleep_common_value.setText(getString(R.string.app_percent_pre)+value+getString(R.string.app_percent_suf));
                tv_sleep_common_unit.setText("");
                // Only a rise icon exists for this type: 56 shows it, while 55 and any lower
                // value, even 0, hide the icon.
                if(value > 55){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_low_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_low_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_low_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_low_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_low_answer2));
                break;
            case 3:
                ll_qa_2.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.app_other_percent));
                tv_sleep_common_value.setText(getString(R.string.app_percent_pre)+value+getString(R.string.app_percent_suf));
                tv_sleep_common_unit.setText("");
                // The normal band is 10 to 30 inclusive: 9 shows the decline icon, 31 the rise
                // icon, and 10 and 30 hide it.
                if(value < 10){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_decline));
                }else if(value > 30){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_other_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_other_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_other_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_other_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_other_answer2));
                break;
            case 4:
                ll_qa_2.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.app_awake_times));
                // ""+value passes a String; passing the int alone would call setText(int), which
                // treats the number as a string resource id.
                tv_sleep_common_value.setText(""+value);
                tv_sleep_common_unit.setText(getString(R.string.app_sum_apnea_unit));
                // Rise icon from 3 upward; 2 or fewer hide it.
                if(value > 2){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_awake_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_awake_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_awake_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_awake_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_awake_answer2));
                break;
            case 5:
                ll_qa_2.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.app_fall_sleep_efficiency));
                tv_sleep_common_value.setText(""+value);
                tv_sleep_common_unit.setText(getString(R.string.app_sleep_min_unit));
                // Rise icon from 30 upward; 29 or less hides it.
                if(value > 29){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_fall_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_fall_sleep_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_fall_sleep_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_fall_sleep_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_fall_sleep_answer2));
                break;
            case 6:
                ll_qa_2.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.app_sleep_efficiency));
                tv_sleep_common_value.setText(""+value);
                tv_sleep_common_unit.setText(getString(R.string.app_sleep_min_unit));
                // Rise icon from 5 upward; 4 or less hides it.
                if(value > 4){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_efficiency_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_efficiency_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_efficiency_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_efficiency_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_efficiency_answer2));
                break;

        }
    }

    /**
     * Gives the value text the medium typeface from TypeFaceUtil.getInstance. It runs at the start
     * of initData, so it applies for every type, including ones with no branch.
     */
    private void setFont() {
        tv_sleep_common_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    /**
     * Registers this activity as the back button's click listener; it is the only view wired to
     * onClick.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; only the back button is registered, and it finishes
        // the activity.
        int bid = view.getId();
        if(bid == R.id.ib_back) {
            finish();
        }
    }
}
