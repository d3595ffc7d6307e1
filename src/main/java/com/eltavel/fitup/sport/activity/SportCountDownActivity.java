/*
 * Shows a five-second countdown, then opens the workout screen for the chosen sport type. A
 * CountDownTimer ticks once a second, rewriting the digit and switching to "GO" near the end. Its
 * onFinish forwards the weather extras and the heart-rate flag (and the sport type only to the
 * generic screen), then finishes, so back does not return to the countdown.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * @ClassName SportCountDownActivity
 * @Description 健身运动倒计时界面
 */
public class SportCountDownActivity extends BaseActivity {

    private TextView tv_count;
    private CountDownTimer timer;

    /**
     * Routing key read from the intent; it defaults to 0, which leads to the regular sport screen.
     */
    private int sportType;
    private String city;
    private int temp;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;
    private boolean sportRateDetect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_count_down);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_sport_count_bg);
        setSwipeBackEnable(false);
        getData();
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        // Runs for five seconds in one-second steps.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the remaining time minus one second, truncated: 3990 ms remaining gives
                // (3990 - 1000) / 1000 = 2. Under 2000 ms, "GO" replaces the digit in a slightly
                // smaller font.
                if (millisUntilFinished >= 2 * 1000) {
                    tv_count.setTextSize(221.8f);
                    tv_count.setText((millisUntilFinished - 1000) / 1000 + "");
                } else {
                    tv_count.setTextSize(204);
                    tv_count.setText("GO");
                }
            }

            @Override
            public void onFinish() {
                // 3: plank, 5: free training, others: regular sport
                if (sportType == 3) {
                    // The plank screen gets the weather and heart-rate extras but no sport type.
                    Intent intent = new Intent();
                    intent.setClass(SportCountDownActivity.this, PlankActivity.class);
                    intent.putExtra("city", city);
                    intent.putExtra("temp", temp);
                    intent.putExtra("weatherType", weatherType);
                    intent.putExtra("weatherCode", weatherCode);
                    intent.putExtra("weatherStr", weatherStr);
                    intent.putExtra("sportRateDetect", sportRateDetect);
                    startActivity(intent);
                    SportCountDownActivity.this.finish();
                } else if (sportType == 5) {
                    // The free-training screen gets the same set of extras as the plank screen.
                    Intent intent = new Intent();
                    intent.setClass(SportCountDownActivity.this, FreeTrainActivity.class);
                    intent.putExtra("city", city);
                    intent.putExtra("temp", temp);
                    intent.putExtra("weatherType", weatherType);
                    intent.putExtra("weatherCode", weatherCode);
                    intent.putExtra("weatherStr", weatherStr);
                    intent.putExtra("sportRateDetect", sportRateDetect);
                    startActivity(intent);
                    SportCountDownActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SportCountDownActivity.this, SportActivity.class);
                    // Only the regular screen receives sportType, since it serves several sports.
                    intent.putExtra("sportType", sportType);
                    intent.putExtra("city", city);
                    intent.putExtra("temp", temp);
                    intent.putExtra("weatherType", weatherType);
                    intent.putExtra("weatherCode", weatherCode);
                    intent.putExtra("weatherStr", weatherStr);
                    intent.putExtra("sportRateDetect", sportRateDetect);
                    startActivity(intent);
                    SportCountDownActivity.this.finish();
                }
            }
        };
        timer.start();
    }

    /**
     * These extras mirror what onFinish forwards; missing values default to null, 0 or false and
     * are passed on unchanged.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.sportType = intent.getIntExtra("sportType", 0);
            this.city = intent.getStringExtra("city");
            this.temp = intent.getIntExtra("temp", 0);
            this.weatherType = intent.getIntExtra("weatherType", 0);
            this.weatherCode = intent.getStringExtra("weatherCode");
            this.weatherStr = intent.getStringExtra("weatherStr");
            this.sportRateDetect = intent.getBooleanExtra("sportRateDetect", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from launching a screen after this one is gone.
        if (timer != null)
            timer.cancel();
    }
}
