/*
 * Takes a list of intervals and their average from the launching Intent, hands the list to a
 * LorenzView and rates it in four rows of stars. onCreate reads the extras, binds the views and
 * fills a horizontal list with nine reference entries. If there are more than 1500 intervals and a
 * positive average, it starts a background thread that computes rate and variability figures into
 * fields. That thread, and a message sent 500 ms after setup, both report to a main-thread
 * Handler, which turns the figures into red or gray stars and sizes three connector views to their
 * rows. Tapping a reference entry opens a full-screen dialog, built once and reused, with a large
 * image and a description.
 */
package com.eltavel.fitup.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.health.adapter.HrvReferenceAdapter;
import com.eltavel.fitup.health.model.LorenzReference;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.HorizontalListView3;
import com.eltavel.fitup.widget.LorenzView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the back button; list taps use a separate item listener
 * registered in addListener.
 */
public class LorenzActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back;
    private LorenzView lzv_hrv;
    private HorizontalListView3 hlv_reference;
    private ImageView iv_reference;
    private TextView tv_reference_title,tv_reference_des;
    /******************* 报告*/
    private LinearLayout ll_analysis;
    /**
     * updateLorenzAnalysis never touches these rows; measureLength reads their heights, and
     * rl_analysis_empty is shown in place of ll_analysis when there is too little data.
     */
    private RelativeLayout rl_repo2,rl_repo3,rl_repo4,rl_analysis_empty;
    /**
     * updateLorenzAnalysis changes only the fourth and fifth star of each rating row, so a row's
     * score can differ only in these two images.
     */
    private ImageView iv_repo2_4,iv_repo2_5,
    iv_repo3_4,iv_repo3_5,iv_repo4_4,iv_repo4_5,iv_repo5_4,iv_repo5_5;
    /**
     * Connector views whose heights measureLength sets from the matching rl_repo rows.
     */
    private View view_2,view_3,view_4;
    /******************* 数据部分*/
    private int avgRrn,avgHrv = 0,avgLoad,preCount,maxRate,minRate,rateDiff,maxStepRate,maxRRnRate;
    /**
     * During the loop this holds the sum of squared deviations from avgRrn, starting from its
     * current field value; afterwards it holds the square root of that sum divided by n - 1.
     */
    private double sig;

    private List<Integer> rrns;

    private Dialog referenceDialog;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorenz);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Must run before initData, which reads avgRrn and rrns, and initView must run before
        // initData because initData uses the bound views.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra gives 0, which sends initData to the empty state.
            avgRrn = intent.getIntExtra("avgRrn",0);
            // Null when the extra is absent; initData checks for null before using the list.
            rrns = intent.getIntegerArrayListExtra("rrns");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        lzv_hrv = findViewById(R.id.lzv_hrv);
        hlv_reference = findViewById(R.id.hlv_reference);
        /******************* 报告*/
        ll_analysis = findViewById(R.id.ll_analysis);
        rl_repo2 = findViewById(R.id.rl_repo_2);
        view_2 = findViewById(R.id.view2);
        iv_repo2_4 = findViewById(R.id.iv_repo2_4);
        iv_repo2_5 = findViewById(R.id.iv_repo2_5);
        rl_repo3 = findViewById(R.id.rl_repo_3);
        view_3 = findViewById(R.id.view3);
        iv_repo3_4 = findViewById(R.id.iv_repo3_4);
        iv_repo3_5 = findViewById(R.id.iv_repo3_5);
        rl_repo4 = findViewById(R.id.rl_repo_4);
        view_4 = findViewById(R.id.view4);
        iv_repo4_4 = findViewById(R.id.iv_repo4_4);
        iv_repo4_5 = findViewById(R.id.iv_repo4_5);
        iv_repo5_4 = findViewById(R.id.iv_repo5_4);
        iv_repo5_5 = findViewById(R.id.iv_repo5_5);
        rl_analysis_empty = findViewById(R.id.rl_analysis_empty);
    }

    private void initData() {
        // The no-argument Handler constructor binds to the looper of the calling thread, here the
        // main thread, so handleMessage can touch views.
        handler = new MyHandler(this);

        // Each entry's position in this list is the position showReferenceDialog switches on, so
        // the order here and the cases there must stay in step.
        List<LorenzReference> data = new ArrayList<>();
        data.add(new LorenzReference(0, R.string.app_hrv_comet,R.drawable.image_star_samll,R.string.app_hrv_comet_des));
        data.add(new LorenzReference(1, R.string.app_hrv_rocket,R.drawable.image_rocket_small,R.string.app_hrv_rocket_des));
        data.add(new LorenzReference(2, R.string.app_hrv_shuttle,R.drawable.image_fusiform_small,R.string.app_hrv_shuttle_des));
        data.add(new LorenzReference(3, R.string.app_hrv_baton,R.drawable.image_longstick_small,R.string.app_hrv_baton_des));

        data.add(new LorenzReference(4, R.string.app_hrv_grenade,R.drawable.image_grenade_small,R.string.app_hrv_grenade_des));
        data.add(new LorenzReference(5, R.string.app_hrv_fork,R.drawable.image_fork_small,R.string.app_hrv_fork_des));
        data.add(new LorenzReference(6, R.string.app_hrv_stub,R.drawable.image_shortstick_samll,R.string.app_hrv_stub_des));
        data.add(new LorenzReference(7, R.string.app_hrv_rice,R.drawable.image_ricegrain_small,R.string.app_hrv_rice_des));
        data.add(new LorenzReference(8, R.string.app_hrv_torpedo,R.drawable.image_torpedo_small,R.string.app_hrv_torpedo_des));

        HrvReferenceAdapter referenceAdapter = new HrvReferenceAdapter( LorenzActivity.this, data);
        hlv_reference.setAdapter(referenceAdapter);

        // Delayed so the report rows have normally been laid out; before layout, getHeight returns
        // 0 and measureLength would size the connectors from zero.
        handler.sendEmptyMessageDelayed(2,500);

        // Analysis needs more than 1500 intervals and a positive average; this also keeps
        // rrns.size() - 1 in queryRrns well above zero.
        if(rrns != null && rrns.size() > 1500 && avgRrn > 0){
            lzv_hrv.setData(rrns);
            ll_analysis.setVisibility(View.VISIBLE);
            rl_analysis_empty.setVisibility(View.GONE);

            queryRrns(rrns);
        }else{
            // The view is cleared with null, and no thread is started, so message 1 never arrives
            // and the stars keep their layout images.
            lzv_hrv.setData(null);
            ll_analysis.setVisibility(View.GONE);
            rl_analysis_empty.setVisibility(View.VISIBLE);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        hlv_reference.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showReferenceDialog(position);
            }
        });
    }

    /**
     * Scans the list once on a new thread. Example with avgRrn 800 and [800, 750, 900]: min 750
     * gives maxRate 60000/750 = 80, and max 900 gives minRate 66. The steps are 0, 50 and 150, so
     * avgHrv is 200/3 = 66 and maxStepRate is 60000/150 = 400. maxRRnRate is 60000/900 = 66 and
     * avgLoad is 60000/1600 = 37. sig is sqrt((0 + 2500 + 10000)/2), about 79.
     */
    private void queryRrns(final List<Integer> rrns) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset here because the field keeps its value across calls; the other
                // accumulators are locals.
                preCount = 0;
                int min = 0;
                int max = 0;
                int preRrn = 0;

                double maxStep = 0;
                int maxRrnStep = 0;
                int hrvCounts = 0;
                for(int rrn : rrns){
                    // A zero min is treated as "not yet set", so the first nonzero interval seeds
                    // it.
                    if(min == 0){
                        min = rrn;
                    }else{
                        min = Math.min(min,rrn);
                    }
                    max = Math.max(max,rrn);

                    // The first interval is compared with itself, so its step is 0.
                    if(preRrn == 0){
                        preRrn = rrn;
                    }
                    double step = Math.abs(rrn - preRrn);
                    // Compound assignment narrows the double sum back to int; each step is a whole
                    // number anyway.
                    hrvCounts += step;
                    // Strict greater-than keeps the first of equal largest jumps. maxRrnStep
                    // stores the interval that ends that jump, not the size of the jump.
                    if(step > maxStep){
                        maxStep = step;
                        maxRrnStep = rrn;
                    }

                    if(rrn < avgRrn*0.7f){
                        preCount ++;
                    }

                    // Deviation is measured from avgRrn taken from the Intent, not from the mean
                    // of this list.
                    double dif = rrn - avgRrn;
                    sig += Math.pow(dif,2);

                    preRrn = rrn;
                }
                sig = sig / (rrns.size() - 1);
                sig = Math.sqrt(sig);
                // The zero checks guard each integer division; when a guard fails, the field keeps
                // its previous value.
                if(min != 0){
                    maxRate = 60 * 1000 / min;
                }
                if(max != 0){
                    minRate = 60 * 1000 / max;
                }
                // With the example, 80 - 66 gives a rateDiff of 14.
                rateDiff = maxRate - minRate;
                if(maxStep != 0){
                    maxStepRate = (int) (60 * 1000 / maxStep);
                }
                if(maxRrnStep != 0){
                    maxRRnRate = 60 * 1000 / maxRrnStep;
                }
                if(rrns.size() != 0){
                    avgHrv = hrvCounts / rrns.size();
                }
                if(avgRrn != 0){
                    avgLoad =  60 * 1000 / (avgRrn * 2);
                }

                // Views are not touched from this thread; message 1 hands the finished figures to
                // the main-thread handler.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive; what
     * 1 means the analysis is ready and what 2 means the delayed layout pass.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LorenzActivity> reference;

        public  MyHandler(LorenzActivity activity) {
            reference = new WeakReference<LorenzActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LorenzActivity activity = reference.get();
            // The activity was collected before the message ran, so the message is dropped.
            if(activity == null){
                return;
            }
            switch (msg.what){
                case 1:
                    activity.updateLorenzAnalysis();
                    break;
                case 2:
                    activity.measureLength();
                    break;
            }
        }
    }

    /**
     * view_2 is made 25 dp shorter than its row, while view_3 and view_4 match their rows exactly;
     * dip2px converts the offset to pixels for the current screen.
     */
    private void measureLength() {
        float repo2_Length = rl_repo2.getHeight();
        ViewGroup.LayoutParams head4Params = view_2.getLayoutParams();
        head4Params.height = (int) (repo2_Length - ScreenUtil.dip2px(LorenzActivity.this,25));
        view_2.setLayoutParams(head4Params);
        float repo3_Length = rl_repo3.getHeight();
        ViewGroup.LayoutParams head5Params = view_3.getLayoutParams();
        head5Params.height = (int) (repo3_Length);
        view_3.setLayoutParams(head5Params);
        float repo4_Length = rl_repo4.getHeight();
        ViewGroup.LayoutParams head6Params = view_4.getLayoutParams();
        head6Params.height = (int) (repo4_Length);
        view_4.setLayoutParams(head6Params);
    }

    /**
     * Each level starts at 5 and can lose one point for each of its two checks, so it ends at 3, 4
     * or 5. With the example figures, levelRate stays 5 (80 ≤ 100, 66 ≥ 40, 14 ≤ 80), and
     * levelStep drops to 4 because maxStepRate 400 > 80 while maxRRnRate 66 is within 20–140.
     */
    private void updateLorenzAnalysis() {
        int levelRate = 5;
        int levelStep = 5;
        int levelRRn = 5;
        int levelSIG = 5;
        if(maxRate > 100 || minRate < 40){
            levelRate --;
        }
        if(rateDiff > 80){
            levelRate --;
        }
        if(maxStepRate > 80){
            levelStep --;
        }
        if(maxRRnRate < 20 || maxRRnRate > 140){
            levelStep --;
        }
        if(preCount > 50){
            levelRRn --;
        }
        if(avgHrv < 40){
            levelRRn --;
        }
        // A lower sig costs a point here, while the opposite direction applies to avgLoad below.
        if(sig < 75){
            levelSIG --;
        }
        if(avgLoad > 40){
            levelSIG --;
        }
        // Level 3 greys both stars, level 4 greys only the fifth, and level 5 falls to the else
        // branch with both stars red.
        if(levelRate == 3){
            SkinManager.get().setImageDrawable(iv_repo2_4, R.drawable.star_gray);
            SkinManager.get().setImageDrawable(iv_repo2_5, R.drawable.star_gray);
        }else if(levelRate == 4){
            SkinManager.get().setImageDrawable(iv_repo2_4, R.drawable.star_red);
            SkinManager.get().setImageDrawable(iv_repo2_5, R.drawable.star_gray);
        }else{
            SkinManager.get().setImageDrawable(iv_repo2_4, R.drawable.star_red);
            SkinManager.get().setImageDrawable(iv_repo2_5, R.drawable.star_red);
        }
        if(levelStep == 3){
            SkinManager.get().setImageDrawable(iv_repo3_4, R.drawable.star_gray);
            SkinManager.get().setImageDrawable(iv_repo3_5, R.drawable.star_gray);
        }else if(levelStep == 4){
            SkinManager.get().setImageDrawable(iv_repo3_4, R.drawable.star_red);
            SkinManager.get().setImageDrawable(iv_repo3_5, R.drawable.star_gray);
        }else{
            SkinManager.get().setImageDrawable(iv_repo3_4, R.drawable.star_red);
            SkinManager.get().setImageDrawable(iv_repo3_5, R.drawable.star_red);
        }
        if(levelRRn == 3){
            SkinManager.get().setImageDrawable(iv_repo4_4, R.drawable.star_gray);
            SkinManager.get().setImageDrawable(iv_repo4_5, R.drawable.star_gray);
        }else if(levelRRn == 4){
            SkinManager.get().setImageDrawable(iv_repo4_4, R.drawable.star_red);
            SkinManager.get().setImageDrawable(iv_repo4_5, R.drawable.star_gray);
        }else{
            SkinManager.get().setImageDrawable(iv_repo4_4, R.drawable.star_red);
            SkinManager.get().setImageDrawable(iv_repo4_5, R.drawable.star_red);
        }
        if(levelSIG == 3){
            SkinManager.get().setImageDrawable(iv_repo5_4, R.drawable.star_gray);
            SkinManager.get().setImageDrawable(iv_repo5_5, R.drawable.star_gray);
        }else if(levelSIG == 4){
            SkinManager.get().setImageDrawable(iv_repo5_4, R.drawable.star_red);
            SkinManager.get().setImageDrawable(iv_repo5_5, R.drawable.star_gray);
        }else{
            SkinManager.get().setImageDrawable(iv_repo5_4, R.drawable.star_red);
            SkinManager.get().setImageDrawable(iv_repo5_5, R.drawable.star_red);
        }
    }

    /**
     * The dialog and its three views are built on first use and kept in fields, so later calls
     * only refill the content and show it again.
     */
    private void showReferenceDialog(int position){
        if(referenceDialog == null){
            referenceDialog = new FullDialog(LorenzActivity.this);
            LayoutInflater inflater = LayoutInflater.from(LorenzActivity.this);
            View view = inflater.inflate(R.layout.view_lorenz_reference, null);
            View viewMask = view.findViewById(R.id.view);
            tv_reference_title = view.findViewById(R.id.tv_reference_title);
            iv_reference = view.findViewById(R.id.iv_reference);
            tv_reference_des = view.findViewById(R.id.tv_reference_des);
            // Tapping the mask view inside the layout is the dismiss path wired here.
            viewMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissReferenceDialog();
                }
            });
            referenceDialog.setContentView(view);
        }

        // Cases follow the order of entries built in initData; an unknown position leaves the
        // previous content in the reused dialog.
        switch (position){
            case 0:
                tv_reference_title.setText(getString(R.string.app_hrv_comet));
                // Each tap decodes a new full bitmap from the large drawable rather than reusing
                // the small one from the list.
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_star_big));
                tv_reference_des.setText(getString(R.string.app_hrv_comet_des));
                break;
            case 1:
                tv_reference_title.setText(getString(R.string.app_hrv_rocket));
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_rocket_big));
                tv_reference_des.setText(getString(R.string.app_hrv_rocket_des));
                break;
            case 2:
                tv_reference_title.setText(getString(R.string.app_hrv_shuttle));
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_fusiform_big));
                tv_reference_des.setText(getString(R.string.app_hrv_shuttle_des));
                break;
            case 3:
                tv_reference_title.setText(getString(R.string.app_hrv_baton));
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_longstick_big));
                tv_reference_des.setText(getString(R.string.app_hrv_baton_des));
                break;
            case 4:
                tv_reference_title.setText(getString(R.string.app_hrv_grenade));
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_grenade_big));
                tv_reference_des.setText(getString(R.string.app_hrv_grenade_des));
                break;
            case 5:
                tv_reference_title.setText(getString(R.string.app_hrv_fork));
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_fork_big));
                tv_reference_des.setText(getString(R.string.app_hrv_fork_des));
                break;
            case 6:
                tv_reference_title.setText(getString(R.string.app_hrv_stub));
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_shortstick_big));
                tv_reference_des.setText(getString(R.string.app_hrv_stub_des));
                break;
            case 7:
                tv_reference_title.setText(getString(R.string.app_hrv_rice));
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_ricegrain_big));
                tv_reference_des.setText(getString(R.string.app_hrv_rice_des));
                break;
            case 8:
                tv_reference_title.setText(getString(R.string.app_hrv_torpedo));
                iv_reference.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_torpedo_big));
                tv_reference_des.setText(getString(R.string.app_hrv_torpedo_des));
                break;
            default:
                break;
        }

        referenceDialog.show();
    }

    /**
     * Does nothing if the dialog was never built.
     */
    private void dismissReferenceDialog(){
        if(referenceDialog != null){
            referenceDialog.dismiss();
        }
    }

    /**
     * Only ib_back is registered with this listener, so the default branch is not reached through
     * addListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }
}
