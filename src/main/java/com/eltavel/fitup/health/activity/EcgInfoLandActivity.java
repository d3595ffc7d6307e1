/*
 * Shows a recorded ECG in a landscape, full-screen activity with play, pause and seek controls.
 * The EcgData comes in as a Parcelable extra. initData derives a vertical scale from its filtered
 * samples for the static scroll view, and playback is handed to the animated EcgView. EcgView
 * reports drawing progress, which is sent through a weakly referenced Handler to updateProgress,
 * so the seek bar follows along and the state becomes finished at the last sample. The play button
 * and the seek bar both drive the shared playStatus field, and each branch must leave it matching
 * what EcgView is doing.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.widget.EcgScrollView;
import com.eltavel.fitup.widget.EcgSeekBar;
import com.eltavel.fitup.widget.EcgView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 监测到的心电图显示（横屏
 */

public class EcgInfoLandActivity extends BaseActivity implements View.OnClickListener {

    private HorizontalScrollView hsv_full;
    private ImageButton ib_back, ib_share, ib_play, ib_close_full_screen;
    private EcgSeekBar pb_ecg;
    private EcgView ev_ecg;//大图实时心电图绘制
    private EcgScrollView esv_ecg;
    /**
     * Both the play button and the seek bar listener move this value between 0, 1 and 2. Only
     * updateProgress sets it to 3.
     */
    private int playStatus = 0;//1-正在播放，0-未播放，2-暂停，3-播放完毕
    /**
     * Created in initData, so it exists before addListener registers the progress callback that
     * posts to it.
     */
    private Handler handler;
    private EcgData ecgData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_info_land);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The order matters: initData reads ecgData, and initData and addListener both use the
        // views found by initView.
        getData();
        initView();
        initData();
        addListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time focus returns, so the status and navigation bars
        // stay hidden after the window regains focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, ecgData stays null, initData skips the scaling, and play
            // clicks are ignored.
            ecgData = intent.getParcelableExtra("ecgData");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        ib_play = findViewById(R.id.ib_play);
        ib_close_full_screen = findViewById(R.id.ib_close_full_screen);
        pb_ecg =  findViewById(R.id.pb_ecg);
        ev_ecg =  findViewById(R.id.ev_ecg);
        hsv_full = findViewById(R.id.hsv_full);
        esv_ecg = findViewById(R.id.esv_ecg);
    }

    private void initData() {
        handler = new MyHandler(this);
        if (ecgData != null) {
            List<Integer> filterSigns = ecgData.getFilterSigns();
            // This default is passed to the scroll view when there are no samples.
            int adc = 200;
            if (filterSigns != null && filterSigns.size() > 0) {
                pb_ecg.setTotal(filterSigns.size());
                //根据数据计算最大adc
                int positiveSum = 0;
                int positiveCount = 0;
                int negativeSum = 0;
                int negativeCount = 0;
                // Only nonzero samples strictly inside (-3000, 3000) are counted, so large
                // outliers do not skew the scale. For samples 400, 600, -300 and 5000, the
                // positive mean is 500 and the negative mean is -300.
                for (int sign : filterSigns) {
                    if (sign > 0 && sign < 3000) {
                        positiveSum += sign;
                        positiveCount++;
                    } else if (sign < 0 && sign > -3000) {
                        negativeSum += sign;
                        negativeCount++;
                    }
                }
                int positiveAvg = 0;
                int negativeAvg = 0;
                if (positiveCount > 0) {
                    // Integer division truncates toward zero.
                    positiveAvg = positiveSum / positiveCount;
                }
                if (negativeCount > 0) {
                    negativeAvg = negativeSum / negativeCount;
                }
                // This takes the larger mean magnitude and halves it. With the example above, temp
                // is 500 and adc becomes 250. If every sample is zero or out of range, adc stays
                // 200.
                int temp = Math.max(Math.abs(positiveAvg), Math.abs(negativeAvg));
                if (temp > 0) {
                    adc = temp / 2;
                }
            }
            // This is reached even when filterSigns is null or empty, with adc left at 200.
            esv_ecg.setAdc(filterSigns, adc);
        }
    }

    private void addListener() {
        ev_ecg.setListener(new EcgView.DrawProgressListener() {
            @Override
            public void onDrawProgress(int progress) {
                // The progress index is boxed into obj. what = 1 is the only code MyHandler acts
                // on.
                Message message = new Message();
                message.what = 1;
                message.obj = progress;
                handler.sendMessage(message);
            }
        });
        pb_ecg.setListener(new EcgSeekBar.CustomProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Every branch applies the chosen position and ends in the playing state. From 0
                // it swaps the static scroll view for the animated view. From 1 it pauses around
                // the jump. From 3 it restarts drawing at the chosen point.
                if (playStatus == 0) {
                    ev_ecg.setVisibility(View.VISIBLE);
                    hsv_full.setVisibility(View.INVISIBLE);
                    List<Integer> filterSigns = ecgData.getFilterSigns();
                    ev_ecg.setAdc(filterSigns);
                    ev_ecg.setProgress(progress);
                    ev_ecg.startDrawEcg2();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause_gray));
                } else if (playStatus == 1) {
                    ev_ecg.pause();
                    ev_ecg.setProgress(progress);
                    ev_ecg.resume();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause_gray));
                } else if (playStatus == 2) {
                    ev_ecg.setProgress(progress);
                    ev_ecg.resume();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause_gray));
                } else if (playStatus == 3) {
                    List<Integer> filterSigns = ecgData.getFilterSigns();
                    ev_ecg.setAdc(filterSigns);
                    ev_ecg.setProgress(progress);
                    ev_ecg.startDrawEcg2();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause_gray));
                }
            }
        });
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_play.setOnClickListener(this);
        ib_close_full_screen.setOnClickListener(this);
    }

    /**
     * Mirrors the drawing position on the seek bar. The finished state is set once progress
     * reaches the last index. For example, with 1000 samples, progress 999 sets playStatus to 3
     * and shows the replay icon.
     */
    private void updateProgress(int progress) {
        pb_ecg.setCur(progress);
        List<Integer> filterSigns = ecgData.getFilterSigns();
        if (filterSigns != null && filterSigns.size() > 0) {
            if (progress >= filterSigns.size()-1) {
                playStatus = 3;
                ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_playback_gray));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back and close buttons both just finish this activity.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // Opens the report screen with the same EcgData.
                Intent shareIntent = new Intent();
                shareIntent.setClass(this, EcgReportActivity.class);
                shareIntent.putExtra("ecgData", ecgData);
                startActivity(shareIntent);
                break;
            case R.id.ib_play:
                // Clicks are ignored when no data was passed in. The cycle is 0→1 (start), 1→2
                // (pause), 2→1 (resume) and 3→1 (start again).
                if (ecgData != null) {
                    if (playStatus == 0) {
                        ev_ecg.setVisibility(View.VISIBLE);
                        hsv_full.setVisibility(View.INVISIBLE);
                        List<Integer> filterSigns = ecgData.getFilterSigns();
                        ev_ecg.startDrawEcg();
                        ev_ecg.setAdc(filterSigns);
                        playStatus = 1;
                        SkinManager.get().setImageDrawable(ib_play, R.drawable.icon_pause_gray);
                    } else if (playStatus == 1) {
                        ev_ecg.pause();
                        playStatus = 2;
                        SkinManager.get().setImageDrawable(ib_play, R.drawable.icon_play_gray);
                    } else if (playStatus == 2) {
                        ev_ecg.resume();
                        playStatus = 1;
                        SkinManager.get().setImageDrawable(ib_play, R.drawable.icon_pause_gray);
                    } else if (playStatus == 3) {
                        List<Integer> filterSigns = ecgData.getFilterSigns();
                        // After the finished state, drawing starts again with the same samples.
                        ev_ecg.startDrawEcg();
                        ev_ecg.setAdc(filterSigns);
                        playStatus = 1;
                        SkinManager.get().setImageDrawable(ib_play, R.drawable.icon_pause_gray);
                    }
                }
                break;
            case R.id.ib_close_full_screen:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep a finished
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EcgInfoLandActivity> reference;

        public MyHandler(EcgInfoLandActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EcgInfoLandActivity activity = reference.get();
            // If the activity has already been collected, the message is dropped.
            if (activity == null) {
                return;
            }
            if (msg.what == 1) {
                // obj carries the boxed progress index sent by the EcgView listener.
                activity.updateProgress((int) msg.obj);
            }
        }
    }
}
