/*
 * Shows a text page on one of seven topics, numbered 0 to 6 and picked by the "type" extra,
 * filling a title and three description views from string resources. onCreate reads the type, then
 * binds views, then fills them, then wires the back button, which finishes the page. Type 0 alone
 * builds its second and third texts by joining several strings and colouring chosen segments with
 * ForegroundColorSpan. Types 1 to 6 set plain strings.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

public class Spo2IntroductionActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_des1;
    private TextView tv_des2;
    private TextView tv_des3;
    /**
     * Starts at 0, so a null Intent still shows the type 0 topic.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_introduction);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getType();
        initView();
        initData();
        addListener();
    }

    /**
     * A missing "type" extra also falls back to 0.
     */
    private void getType() {
        Intent intent = getIntent();
        if(intent != null) {
            type = intent.getIntExtra("type",0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        tv_des1 = findViewById(R.id.tv_des1);
        tv_des2 = findViewById(R.id.tv_des2);
        tv_des3 = findViewById(R.id.tv_des3);

    }

    /**
     * Any type outside 0 to 6 reaches the empty default branch and leaves the layout's own texts.
     */
    private void initData() {
        switch (type) {
            case 0:
                tv_title.setText(getString(R.string.app_osahs));
                tv_des1.setText(getString(R.string.app_osahs_des));
				String des1 = getString(R.string.app_day_feature);
                String des2 = getString(R.string.app_day_feature_des);
                String des3 = getString(R.string.app_night_feature);
                String des4 = getString(R.string.app_night_feature_des);
                // Span offsets come from the pieces' lengths, so the join order here must match
                // them: the first span covers des1 and the second covers des3. For example, with
                // lengths 4, 10 and 5 for des1 to des3, the spans run from 0 to 4 and from 14 to
                // 19.
                String des = des1+des2+des3+des4;
                SpannableString ss = new SpannableString(des);
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at a span's start takes the colour
                // while text inserted at its end does not; the joined string is only displayed
                // here, not edited.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e6400d")),0,des1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e6400d")),des1.length()+des2.length(),des1.length()+des2.length()+des3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_des2.setText(ss);
                String des5 = getString(R.string.app_cure_des);
                String des6 = getString(R.string.app_cure_info);
                String des7 = getString(R.string.app_cure_info_des);
                String des8 = getString(R.string.app_cure_info_des2);
                // Only des6 is coloured, from the end of des5 to the end of des6, using the same
                // colour string as the spans above.
                String des9 = des5+des6+des7+des8;
                SpannableString ss1 = new SpannableString(des9);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#e6400d")),des5.length(),des5.length()+des6.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_des3.setText(ss1);
                break;
            case 1:
                tv_title.setText(getString(R.string.app_spo2_apnea));
                tv_des1.setText(getString(R.string.app_apnea_des));
                // From here on each branch sets plain strings, so no spans or length arithmetic
                // are involved.
                tv_des2.setText(getString(R.string.app_apnea_feature));
                tv_des3.setText(getString(R.string.app_apnea_cure_des));
                break;
            case 2:
                tv_title.setText(getString(R.string.app_spo2_saturation));
                tv_des1.setText(getString(R.string.app_spo2_des));
                tv_des2.setText(getString(R.string.app_spo2_feature));
                tv_des3.setText(getString(R.string.app_spo2_cure_des));
                break;
            case 3:
                tv_title.setText(getString(R.string.app_spo2_respiratory_rate));
                tv_des1.setText(getString(R.string.app_respiration_rate_des));
                tv_des2.setText(getString(R.string.app_respiration_rate_feature));
                tv_des3.setText(getString(R.string.app_respiration_rate_cure_des));
                break;
            case  4:
                tv_title.setText(getString(R.string.app_spo2_hypoxia_time));
                tv_des1.setText(getString(R.string.app_hypoxia_time_des));
                tv_des2.setText(getString(R.string.app_hypoxia_time_feature));
                tv_des3.setText(getString(R.string.app_hypoxia_time_cure_des));
                break;
            case 5:
                tv_title.setText(getString(R.string.app_spo2_cardiac_load));
                tv_des1.setText(getString(R.string.app_cardiac_load_des));
                tv_des2.setText(getString(R.string.app_cardiac_load_feature));
                tv_des3.setText(getString(R.string.app_cardiac_load_cure_des));
                break;
            case 6:
                tv_title.setText(getString(R.string.app_spo2_sleep_sport));
                tv_des1.setText(getString(R.string.app_sleep_sport_des));
                tv_des2.setText(getString(R.string.app_sleep_sport_feature));
                tv_des3.setText(getString(R.string.app_sleep_sport_cure_des));
                break;
            default:
                break;
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    /**
     * Reacts only to the back button, the one view given this listener, by finishing the activity.
     */
    @Override
    public void onClick(View view) {
        int bid = view.getId();
        if(bid == R.id.ib_back) {
            //点击按钮返回
            finish();
        }
    }
}
