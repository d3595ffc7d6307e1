/*
 * Shows one ECG recording received through the Intent: average heart rate, QT and HRV values,
 * start and end times and remarks, and plays the filtered signal back on an animated view with a
 * play/pause button and a seek bar. onCreate runs getData, initView, initData and addListener in
 * that order, because initData fills views bound in initView and the listeners post to the handler
 * that initData creates. The playStatus field is shared by the play button, the seek bar, the
 * full-screen button and the progress callback, and each of them reads and rewrites it. Drawing
 * progress from the view is posted as a message to a Handler holding a weak reference back to the
 * activity, which moves the seek bar and marks playback complete at the last sample. Deleting
 * removes the record locally by its timestamp and asks the server to delete the matching entry,
 * and a record flagged by the caller is uploaded once when the screen is created.
 */
package com.eltavel.fitup.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.model.DeleteHealthBean;
import com.eltavel.fitup.health.model.DeleteHealthDateFilter;
import com.eltavel.fitup.health.model.DeleteHealthIn;
import com.eltavel.fitup.health.model.DeleteHealthT;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.UploadEcgBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EcgScrollView;
import com.eltavel.fitup.widget.EcgSeekBar;
import com.eltavel.fitup.widget.EcgView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EcgInfoActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "EcgInfoActivity";
    private ImageButton ib_back;//返回
    private ImageButton ib_share;//分享
    private EcgView ev_ecg;//ecg展示
    private HorizontalScrollView hsv_full;//全屏scrollview
    private EcgScrollView esv_ecg;//横向展示ecg
    private RelativeLayout rl_opt;//操作按钮显示与隐藏
    private ImageButton ib_play;//播放/暂停按钮
    private ImageButton ib_full_screen;//全屏
    private EcgSeekBar pb_ecg;//控制播放进度
    private RelativeLayout rl_avg_rate;//平均心率
    private TextView tv_avg_rate_value;//平均心率值
    private RelativeLayout rl_avg_qt;//qt间距
    private TextView tv_avg_qt_value;//qt间距值
    private RelativeLayout rl_avg_hrv;//平均hrv
    private TextView tv_avg_hrv_value;//平均hrv值
    /**
     * Transitions: the play button moves 0 or 3 to 1 and toggles between 1 and 2. A seek from any
     * state ends in 1. updateProgress sets 3 when the last sample is drawn. Opening full screen
     * turns 1 into 2.
     */
    private int playStatus = 0;//0:播放未开始；1:正在播放；2：暂停;3:播放完成；
    private TextView tv_start_des;//开始时间
    private TextView tv_end_des;//结束时间
    private RelativeLayout rl_remarks;//标签
    private TextView tv_remarks;//标签内容
    private Button btn_delete_recorder;//删除
    /**
     * Set only in getData from the "ecgData" extra. If the Intent lacks it, the field stays null
     * and initData leaves every value view unfilled.
     */
    private EcgData ecgData;//当前展示的ecg数据
    private Handler handler;
    private Dialog dialog;//删除弹框
    private EcgDao ecgDao;
    private FullDialog ecgDesDialog;//数据描述弹框
    private TextView tv_ecg_info_des1;//第一行描述
    private TextView tv_ecg_info_des2;//第二行描述
    /**
     * Read from the "needUpdate" extra with a default of false. When it is true, initData uploads
     * the record on every onCreate.
     */
    private boolean needUpdate;//是否需要更新数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    //获取数据
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getParcelableExtra returns null when the extra is absent, so ecgData can be null
            // after this call.
            ecgData = intent.getParcelableExtra("ecgData");
            needUpdate = intent.getBooleanExtra("needUpdate", false);
        }
    }

    //初始化视图
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        ev_ecg = (EcgView) findViewById(R.id.ev_ecg);
        hsv_full = (HorizontalScrollView) findViewById(R.id.hsv_full);
        esv_ecg = (EcgScrollView) findViewById(R.id.esv_ecg);
        rl_opt = (RelativeLayout) findViewById(R.id.rl_opt);
        ib_play = (ImageButton) findViewById(R.id.ib_play);
        ib_full_screen = (ImageButton) findViewById(R.id.ib_full_screen);
        pb_ecg = (EcgSeekBar) findViewById(R.id.pb_ecg);
        rl_avg_rate = (RelativeLayout) findViewById(R.id.rl_avg_rate);
        tv_avg_rate_value = (TextView) findViewById(R.id.tv_avg_rate_value);
        rl_avg_qt = (RelativeLayout) findViewById(R.id.rl_avg_qt);
        tv_avg_qt_value = (TextView) findViewById(R.id.tv_avg_qt_value);
        rl_avg_hrv = (RelativeLayout) findViewById(R.id.rl_avg_hrv);
        tv_avg_hrv_value = (TextView) findViewById(R.id.tv_avg_hrv_value);
        tv_start_des = (TextView) findViewById(R.id.tv_start_des);
        tv_end_des = (TextView) findViewById(R.id.tv_end_des);
        rl_remarks = (RelativeLayout) findViewById(R.id.rl_remarks);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks_des);
        btn_delete_recorder = (Button) findViewById(R.id.btn_delete_recorder);
    }

    //初始化数据
    private void initData() {
        setFont();//设置字体
        // Created before addListener registers the EcgView progress listener, so onDrawProgress
        // never sends to a null handler.
        handler = new MyHandler(this);
        if (ecgData != null) {
            int avg_rate = ecgData.getAvgHr();
            int avg_qt = ecgData.getAvgQt();
            int avg_hrv = ecgData.getAvgHrv();
            //平均心率
            if (avg_rate > 0) {
                tv_avg_rate_value.setText(avg_rate + "");
            } else {
                tv_avg_rate_value.setText("--");
            }
            //平均qt
            if (avg_qt > 0) {
                tv_avg_qt_value.setText(avg_qt + "");
            } else {
                tv_avg_qt_value.setText("--");
            }
            //平均hrv
            if (avg_hrv > 0) {
                tv_avg_hrv_value.setText(avg_hrv + "");
            } else {
                tv_avg_hrv_value.setText("--");
            }

            //显示开始和结束时间
            long t = ecgData.getT();
            tv_start_des.setText(DateUtil.toTime2(t));
            // t is in milliseconds, as uploadEcg's division by 1000 shows, and the duration is in
            // seconds. Example: t = 1,000,000 and duration 30 give et = 1,030,000. The 1000L
            // literal makes the product long, so long recordings cannot overflow int.
            long et = t + ecgData.getDuration() * 1000L;
            tv_end_des.setText(DateUtil.toTime2(et));
            //显示备注
            String remarks = ecgData.getRemarks();
            if (remarks != null && !remarks.isEmpty()) {
                rl_remarks.setVisibility(View.VISIBLE);
                tv_remarks.setText(remarks);
            } else {
                rl_remarks.setVisibility(View.GONE);
            }

            if (needUpdate) {//更新上传数据
                uploadEcg(ecgData);
            }

            // The default vertical scale, kept when the signal is null or empty, or when both
            // averages below come out as zero.
            int adc1 = 200;
            //获取源数据
            List<Integer> list = ecgData.getFilterSigns();
            // The scale is half the larger magnitude of two averages: one over samples in (0,
            // 3000) and one over samples in (-3000, 0). Zeros and samples at or beyond ±3000 are
            // skipped. Example: 400, 600, -300, 5000 give avg1 = 1000/2 = 500 and avg2 = -300, so
            // max = 500 and adc1 = 250. Integer division truncates each step.
            if (list != null && list.size() > 0) {
                // The seek bar range is the sample count, so seek positions and drawing progress
                // are both sample indexes.
                pb_ecg.setTotal(list.size());
                int length1 = 0;
                int length2 = 0;
                int sum1 = 0;
                int sum2 = 0;
                for (int v : list) {
                    if (v > 0 && v < 3000) {
                        sum1 += v;
                        length1++;
                    } else if (v < 0 && v > -3000) {
                        sum2 += v;
                        length2++;
                    }
                }
                int avg1 = 0, avg2 = 0;
                if (length1 > 0) {
                    avg1 = sum1 / length1;
                }
                if (length2 > 0) {
                    avg2 = sum2 / length2;
                }
                int max = Math.max(Math.abs(avg1), Math.abs(avg2));

                if (max > 0) {
                    adc1 = max / 2;
                }
            }
            // Runs even when list is null, passing the default scale of 200.
            esv_ecg.setAdc(list, adc1);
        }
    }

    //设置字体
    private void setFont() {
        tv_avg_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_avg_qt_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_avg_hrv_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    //添加事件
    private void addListener() {
        // Each progress index p reported by the drawing view is wrapped as a what=1 message.
        // MyHandler.handleMessage turns it into an updateProgress call.
        ev_ecg.setListener(new EcgView.DrawProgressListener() {

            @Override
            public void onDrawProgress(int p) {
                Message message = new Message();
                message.what = 1;
                message.obj = p;
                handler.sendMessage(message);
            }
        });

        // Seeking always leaves playback running at the chosen index. From state 0, the scroll
        // view is hidden and the animated view shown, and drawing starts via startDrawEcg2. While
        // playing, the view is paused, moved and resumed. While paused, it is moved and resumed,
        // so a seek also unpauses. After completion, the samples are reloaded and drawing restarts
        // from the index.
        pb_ecg.setListener(new EcgSeekBar.CustomProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (playStatus == 0) {//播放未开始
                    ev_ecg.setVisibility(View.VISIBLE);
                    hsv_full.setVisibility(View.INVISIBLE);
                    List<Integer> list = ecgData.getFilterSigns();
                    ev_ecg.setAdc(list);
                    ev_ecg.setProgress(progress);
                    ev_ecg.startDrawEcg2();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                } else if (playStatus == 1) {//播放中
                    ev_ecg.pause();
                    ev_ecg.setProgress(progress);
                    ev_ecg.resume();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                } else if (playStatus == 2) {//暂停
                    ev_ecg.setProgress(progress);
                    ev_ecg.resume();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                } else if (playStatus == 3) {//播放完成
                    List<Integer> list = ecgData.getFilterSigns();
                    ev_ecg.setAdc(list);
                    ev_ecg.setProgress(progress);
                    ev_ecg.startDrawEcg2();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));

                }
            }
        });

        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_play.setOnClickListener(this);
        ib_full_screen.setOnClickListener(this);
        rl_avg_rate.setOnClickListener(this);
        rl_avg_qt.setOnClickListener(this);
        rl_avg_hrv.setOnClickListener(this);
        btn_delete_recorder.setOnClickListener(this);
        ev_ecg.setOnClickListener(this);
    }

    /**
     * Mirrors drawing progress onto the seek bar and detects the end by index. With 500 samples, p
     * = 499 sets state 3 and the replay icon, so the next play tap restarts from the beginning.
     */
    private void updateProgress(int p) {
        pb_ecg.setCur(p);
        List<Integer> list = ecgData.getFilterSigns();
        if (list != null && list.size() > 0) {
            if (p >= list.size() - 1) {//达到最后一个
                playStatus = 3;
                ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_playback));
            }
        }
    }

    /**
     * Removes the local copy keyed by its millisecond timestamp. The DAO is created lazily on
     * first use and then reused.
     */
    private void delete() {
        if (ecgDao == null) {
            ecgDao = new EcgDao(this);
        }
        if (ecgData != null) {
            ecgDao.delete(ecgData.getT());
        }
    }

    /**
     * The dialog and its two text views are built once and cached. Later calls only swap the
     * strings for type 1 (heart rate), 2 (QT) or 3 (HRV). Any other type shows whatever text was
     * set last, or the layout's own text on first use.
     */
    private void showEcgDesDialog(int type) {
        if (ecgDesDialog == null) {
            ecgDesDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_ecg_des, null);
            View v = view.findViewById(R.id.view);
            tv_ecg_info_des1 = (TextView) view.findViewById(R.id.tv_ecg_info_des1);
            tv_ecg_info_des2 = (TextView) view.findViewById(R.id.tv_ecg_info_des2);
            // Tapping the view with id "view" in the dialog layout closes the dialog.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissEcgDesDialog();
                }
            });
            ecgDesDialog.setContentView(view);
        }
        if (type == 1) {//心率
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_rate_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_rate_des2));
        } else if (type == 2) {//qt
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_qt_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_qt_des2));
        } else if (type == 3) {//hrv
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_hrv_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_hrv_des2));
        }
        ecgDesDialog.show();
    }

    private void dismissEcgDesDialog() {
        if (ecgDesDialog != null && ecgDesDialog.isShowing()) {
            ecgDesDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back://返回
                finish();
                break;
            case R.id.ib_share://分享
                // Hands the same record to EcgReportActivity under the same "ecgData" key this
                // screen reads.
                Intent intent1 = new Intent();
                intent1.setClass(this, EcgReportActivity.class);
                intent1.putExtra("ecgData", ecgData);
                startActivity(intent1);
                break;
            case R.id.ib_play://播放或者暂停
                if (ecgData != null) {
                    // The first play swaps from the static scroll view to the animated view and
                    // starts drawing from the beginning with startDrawEcg, then loads the samples.
                    if (playStatus == 0) {//播放未开始
                        ev_ecg.setVisibility(View.VISIBLE);
                        hsv_full.setVisibility(View.INVISIBLE);
                        List<Integer> list = ecgData.getFilterSigns();
                        ev_ecg.startDrawEcg();
                        ev_ecg.setAdc(list);
                        playStatus = 1;
                        ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                    } else if (playStatus == 1) {//播放中
                        ev_ecg.pause();
                        playStatus = 2;
                        ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_play));
                    } else if (playStatus == 2) {//暂停
                        ev_ecg.resume();
                        playStatus = 1;
                        ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                    } else if (playStatus == 3) {//播放完成
                        List<Integer> list = ecgData.getFilterSigns();
                        ev_ecg.startDrawEcg();
                        ev_ecg.setAdc(list);
                        playStatus = 1;
                        ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                    }
                }
                break;
            case R.id.ib_full_screen://全屏
                // Opening full screen pauses a running playback, so returning shows the play
                // icon and the next tap resumes rather than restarts.
                if (playStatus == 1) {
                    ev_ecg.pause();
                    playStatus = 2;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_play));
                }
                Intent intent = new Intent();
                intent.setClass(this, EcgInfoLandActivity.class);
                intent.putExtra("ecgData", ecgData);
                startActivity(intent);
                break;
            case R.id.ev_ecg://操作按钮显示与隐藏
                // Tapping the chart toggles the control overlay. INVISIBLE keeps the overlay's
                // layout space, so the chart does not shift.
                if (rl_opt.getVisibility() == View.VISIBLE) {
                    rl_opt.setVisibility(View.INVISIBLE);
                } else {
                    rl_opt.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_avg_rate://平均心率
                Intent intent2 = new Intent();
                intent2.setClass(this, EcgCommonActivity.class);
                // EcgCommonActivity receives type 0 for heart rate, 1 for QT and 2 for HRV. These
                // values differ from the 1 to 3 used by showEcgDesDialog.
                intent2.putExtra("type", 0);
                startActivity(intent2);
                break;
            case R.id.rl_avg_qt://qt间距
                Intent intent3 = new Intent();
                intent3.setClass(this, EcgCommonActivity.class);
                intent3.putExtra("type", 1);
                startActivity(intent3);
                break;
            case R.id.rl_avg_hrv://hrv
                Intent intent4 = new Intent();
                intent4.setClass(this, EcgCommonActivity.class);
                intent4.putExtra("type", 2);
                startActivity(intent4);
                break;
            case R.id.btn_delete_recorder://删除
                showDialog();
                break;
        }
    }

    /**
     * The confirmation dialog is built once and reused, and it cannot be dismissed by tapping
     * outside it. btn_yes is labelled cancel and only closes the dialog. btn_no is labelled delete
     * and carries the whole delete sequence.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.app_delete_weight_des));
            Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            // Marks the destructive button in red.
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            btn_yes.setText(getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    // Local deletion runs first and the server request follows. The request's
                    // callbacks only log, so the screen finishes without waiting for the result.
                    delete();
                    if (ecgData != null) {
                        deleteHealthData(ecgData);
                    }
                    finish();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /* 上传数据 */
    private void uploadEcg(EcgData ecgData) {
        // Uploads only while a session exists. Without a user, nothing is sent and nothing is
        // reported.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            List<EcgData> list = new ArrayList<>();
            // The timestamp is converted to seconds on a clone, so ecgData keeps milliseconds for
            // display, playback and local deletion. Example: t = 1,234,567 becomes 1,234 on the
            // copy.
            EcgData cloneData = (EcgData) ecgData.clone();
            cloneData.setT(cloneData.getT() / 1000);
            list.add(cloneData);
            UploadEcgBean ueb = new UploadEcgBean();
            ueb.setSessionID(uirb.getSessionID());
            ueb.setUserID(uirb.getUserID());
            ueb.setUserData(list);
            // Every callback only logs, and a network error is ignored, so an upload failure never
            // reaches the user.
            FitupHttpUtil.getInstance((MyApplication) getApplication()).updateEcgData(ueb, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i(tag, "update hrv start");
                }

                @Override
                public void onSuccess(String s) {
                    Logger.i(tag, "hrv response=" + s);
                }

                @Override
                public void onFail(String s) {
                    Logger.i(tag, "update hrv fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }

    }

    //删除数据
    private void deleteHealthData(final EcgData ecgData) {
        // Like uploadEcg, this does nothing when no session exists.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            DeleteHealthBean deleteHealthBean = new DeleteHealthBean();
            deleteHealthBean.setSessionID(uirb.getSessionID());
            deleteHealthBean.setUserID(uirb.getUserID());
            DeleteHealthDateFilter deleteHealthDateFilter = new DeleteHealthDateFilter();
            DeleteHealthIn deleteHealthIn = new DeleteHealthIn();
            // The filter limits deletion to entries whose dataType is in {"ECG"}.
            deleteHealthIn.set$in(new String[]{"ECG"});
            deleteHealthDateFilter.setDataType(deleteHealthIn);
            DeleteHealthT deleteHealthT = new DeleteHealthT();
            // Lower and upper bounds are the same second, so only an entry stamped exactly at this
            // recording's start matches. Milliseconds are truncated by the division, and the cast
            // to int narrows the result.
            deleteHealthT.set$gte((int) (ecgData.getT() / 1000));
            deleteHealthT.set$lte((int) (ecgData.getT() / 1000));
            deleteHealthDateFilter.setT(deleteHealthT);
            deleteHealthBean.setFilter(deleteHealthDateFilter);
            FitupHttpUtil.getInstance((MyApplication) getApplication()).deleteHealthData(deleteHealthBean, new HttpCallBack() {
                @Override
                public void onNetWorkError() {
                    Logger.i(tag, "delete ecg net error");
                }

                @Override
                public void onStart() {
                    Logger.i(tag, "start delete ecg");
                }

                @Override
                public void onSuccess(String s) {
                    Logger.i(tag, "delete ecg data success" + s);
                }

                @Override
                public void onFail(String s) {
                    Logger.i(tag, "delete ecg data fail");
                }
            });
        }
    }


    /**
     * Static with a WeakReference, so queued progress messages do not keep a finished activity in
     * memory. Because it is constructed in onCreate, it handles messages on the main thread's
     * looper, which lets updateProgress touch views.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EcgInfoActivity> reference;

        public MyHandler(EcgInfoActivity activity) {
            reference = new WeakReference<EcgInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EcgInfoActivity activity = reference.get();
            // Messages that arrive after the activity has been collected are dropped, and only
            // what=1 is handled.
            if (activity != null && msg.what == 1) {
                // msg.obj holds the Integer boxed in onDrawProgress, and the cast unboxes it.
                activity.updateProgress((int) msg.obj);
            }

        }
    }
}
