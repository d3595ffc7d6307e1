/*
 * Shows the user's weight history and keeps it in step with the local store, the server, Google
 * Fit and a paired device. All records are stored in kilograms and converted to pounds only for
 * display when the imperial setting is on. A per-record line chart, with a gauge pointer placed by
 * BMI band, can be swapped for a chart of monthly averages, and three pagers show week, month and
 * year statistics above a list of that period's records. Background threads compute the statistics
 * and pass them to a main-thread handler, which fills the shared lists and redraws the charts.
 * Adding, deleting or retargeting a weight rewrites the store, then reruns those queries.
 */
package com.eltavel.fitup.health.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.adapter.WeightMonthAdapter;
import com.eltavel.fitup.health.adapter.WeightTouchListener;
import com.eltavel.fitup.health.adapter.WeightWeekAdapter;
import com.eltavel.fitup.health.adapter.WeightYearAdapter;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.health.model.WeightStaticsBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.WeightAdapter;
import com.eltavel.fitup.sport.model.DeleteT;
import com.eltavel.fitup.sport.model.DeleteWeightBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.eltavel.fitup.widget.WeightLeftView;
import com.eltavel.fitup.widget.WeightLeftView2;
import com.eltavel.fitup.widget.WeightListView;
import com.eltavel.fitup.widget.WeightListView2;
import com.eltavel.fitup.widget.WeightStatusView;
import com.evmero.protocol.model.enums.ESex;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds every view reference and all chart state for the screen. It is its own click listener:
 * onClick routes clicks from the add, delete, zoom, target and statistics views by their ids.
 */
public class WeightFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onAttach and read through getMyActivity, so callbacks and background-built handlers
     * reach the host without calling getActivity again.
     */
    private Activity myActivity;
    /**
     * Used both as the log tag and as the prefix of the Google Fit stream name in
     * syncWeightToGoogleFit.
     */
    private String tag = "WeightFragment";
    private ScrollView sv_weight;
    private TextView tv_cur_weight;
    private TextView tv_cur_weight_value;
    private TextView tv_weight_unit;
    private ImageButton ib_delete;
    private RelativeLayout rl_list;
    /**
     * The per-record chart is a pair: wlv_list draws its value axis and wlv_weight draws the line.
     * Both receive the same max, min and target, so they must always be updated together.
     */
    private WeightLeftView2 wlv_list;
    private WeightListView wlv_weight;
    /**
     * Container for the monthly-average chart pair, wlv_list2 and wlv_weight2. The zoom button
     * makes it visible in place of rl_list.
     */
    private RelativeLayout rl_list2;
    private WeightLeftView2 wlv_list2;
    private WeightListView2 wlv_weight2;
    /**
     * Looked up under the id view_thumb2. It is hidden in zoomed mode together with the per-record
     * chart.
     */
    private View view_thumb;
    /**
     * Lists the records of the period selected in the week, month or year pager. view_empty is
     * registered as its empty view, so it shows whenever weightInfos is empty.
     */
    private EmptyRecyclerView rcy_weight;
    private View view_empty;
    private RelativeLayout rl_recoder_time;
    private TextView tv_recoder;
    private TextView tv_time;
    private TextView tv_weight_status;
    private ImageView iv_weight_status;
    /**
     * Gauge background. It receives the user's height in metres, converted from centimetres in
     * initData.
     */
    private WeightStatusView wsv_weight;
    private RelativeLayout rl_target_weight;
    private TextView tv_target_weight_unit;
    private TextView tv_target_weight_value;
    private ImageButton ib_zoom;
    private RelativeLayout rl_weight_show_statistics_data;
    private PercentRelativeLayout rl_weight_statistics;
    private RelativeLayout rl_weight_collapse;
    private RadioGroup rg_weight_type;
    private RadioButton rb_week;
    private RadioButton rb_month;
    private RadioButton rb_year;
    private RelativeLayout rl_opt;
    private TextView tv_unit2;
    /**
     * Info bubble shown while a pager chart is touched. It hides rl_opt, and rl_opt comes back
     * when the touch reports no valid point.
     */
    private RelativeLayout rl_weight_buoys;
    private RelativeLayout rl_buoys_info;
    private TextView tv_date;
    private TextView tv_value;
    private TextView tv_unit;
    private RelativeLayout rl_weight_week;
    private WeightLeftView wlv_week;
    private ViewPager vp_week;
    private RelativeLayout rl_weight_month;
    private WeightLeftView wlv_month;
    private ViewPager vp_month;
    private RelativeLayout rl_weight_year;
    private WeightLeftView wlv_year;
    private ViewPager vp_year;

    /**
     * Adapter over weightInfos. Whether it allows swipe-delete is recomputed by updateModify and
     * by its delete listener.
     */
    private WeightAdapter adapter;

    /**
     * Delete-confirmation dialog. It is built on the first showDialog call and reused afterwards.
     */
    private Dialog dialog;

    /**
     * A MyHandler created in initData on the main thread. Every background query reports back
     * through it, so it must exist before the first query starts.
     */
    private Handler handler;

    private boolean zoom;   //0:正常， 1：放大
    /**
     * Built lazily by showWeightDialog and showTargetDialog, then reused. Their pickers are bound
     * only once, on first creation.
     */
    private Dialog weightDialog;
    private Dialog targetDialog;

    //滚轮
    private SlidePickerView spv_weight;
    /**
     * spv_weight holds the whole part of the new weight and spv_weight2 holds the tenth as ".0" to
     * ".9". The two strings are joined and parsed when the dialog is confirmed.
     */
    private SlidePickerView spv_weight2;

    /**
     * Same pair of pickers, but inside the target dialog. They write selectTarget and
     * selectTarget2.
     */
    private SlidePickerView spv_target;
    private SlidePickerView spv_target2;

    /**
     * Read from SpUtil in initData. When false, every value read from the store is converted to
     * pounds for display and every value written back is converted to kilograms.
     */
    private boolean isMertricSystem; //是否是公制
    /**
     * Value bounds of the monthly-average chart. queryList2 sets them from the data, and
     * updateList2 pads them in place, which is why it runs once for each queryList2 result.
     */
    private float maxHeights;   //月度列表最大值
    private float minHeights;   //月度列表最小值

    private float wMaxHeight;
    private float wMinHeight;

    private float mMaxHeight;
    private float mMinHeight;

    private float yMaxHeight;
    private float yMinHeight;

    private Button btn_add_weight;

    /**
     * Display copy of every stored record, in the display unit. wlv_weight draws it, and
     * selectIndex indexes into it. It is rebuilt by queryLocalWeightList and edited in place by
     * the add and delete paths.
     */
    private List<WeightInfoBean> weights;
    /**
     * Time of the earliest record in milliseconds, since the DAO returns seconds and the value is
     * multiplied by 1000. Every week, month, year and monthly-average range starts from it. It is
     * loaded only while it is still 0.
     */
    private long minDate;   //最小时间

    /**
     * Two separate DAO handles, each created on first use: wld serves the per-record chart and the
     * add and delete paths, and weightDao serves the period queries and the list.
     */
    private WeightListDao wld;
    /**
     * Records of the pager page currently selected. The list instance is shared with the adapter,
     * so it is always refilled with clear and addAll rather than replaced.
     */
    private List<WeightInfoBean> weightInfos;

    private WeightListDao weightDao;

    /**
     * Monthly statistics produced by queryList2, oldest first. It is assigned on the main thread
     * through handler.post and drawn by wlv_weight2.
     */
    private List<WeightStatics> weightStatics;

    /**
     * BMI band limits used to place the gauge pointer: below 18.5, below 24, below 28, below 35,
     * and above. Both chart listeners read them.
     */
    private final float THIN = 18.5f;
    private final float NORMAL = 24f;
    private final float FAT = 28f;
    private final float FP = 35f;

    /**
     * Height in centimetres. BMI divides kilograms by (h*h)/10000, so 175 cm gives 3.0625 m².
     */
    private float mHeight = 170f;  //默认身高
    /**
     * Current weight in the display unit. It seeds the add-weight dialog and is refreshed by the
     * profile, by chart selections and by new entries.
     */
    public float mWeight = 60f; //默认体重
    /**
     * Target weight in the display unit. It is drawn as a reference line, and every chart bound is
     * widened so that it always contains the target.
     */
    private float mTarget = 60f;    //默认目标值

    /**
     * Page data for the three pagers. The adapters hold these exact list instances, so updateWeek,
     * updateMonth and updateYear refill them in place.
     */
    private List<WeightStaticsBean> weekWeights;
    private List<WeightStaticsBean> monthWeights;
    private List<WeightStaticsBean> yearWeights;

    /**
     * Picker state of the weight dialog. The whole part is a string such as "72" and the tenth a
     * string such as ".5"; showWeightDialog seeds both and the pickers overwrite them.
     */
    private String selectWeight;
    private String selectWeight2;

    private String selectTarget;
    private String selectTarget2;

    /**
     * Gauge position, from 0 to 360, at which the pointer currently rests. Each start call
     * animates from this value, and the value is then replaced.
     */
    private float lastRoation;

    /**
     * Index into weights of the point chosen on wlv_weight, or -1 when none is chosen. delete
     * removes exactly this entry.
     */
    private int selectIndex = -1;

    private WeightWeekAdapter weekAdapter;
    private WeightMonthAdapter monthAdapter;
    private WeightYearAdapter yearAdapter;

    /**
     * Returns the activity stored in onAttach, which is used throughout in place of getActivity.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_weight,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    /**
     * Finds the views through the activity's hierarchy rather than the fragment's root, so the
     * fragment's layout must already be attached. Running from onActivityCreated ensures that.
     */
    private void initView() {
        sv_weight = (ScrollView) getActivity().findViewById(R.id.sv_weight);
        tv_cur_weight = (TextView) getActivity().findViewById(R.id.tv_cur_weight);
        tv_cur_weight_value = (TextView) getActivity().findViewById(R.id.tv_cur_weight_value);
        tv_weight_unit = (TextView) getActivity().findViewById(R.id.tv_weight_unit);
        ib_delete = (ImageButton) getActivity().findViewById(R.id.ib_delete);
        rl_list = (RelativeLayout) getActivity().findViewById(R.id.rl_list);
        wlv_list = (WeightLeftView2) getActivity().findViewById(R.id.wlv_list);
        wlv_weight = (WeightListView) getActivity().findViewById(R.id.wlv_weight);
        rl_list2 = (RelativeLayout) getActivity().findViewById(R.id.rl_list2);
        wlv_list2 = (WeightLeftView2) getActivity().findViewById(R.id.wlv_list2);
        wlv_weight2 = (WeightListView2) getActivity().findViewById(R.id.wlv_weight2);
        view_thumb = getActivity().findViewById(R.id.view_thumb2);
        rl_recoder_time = (RelativeLayout) getActivity().findViewById(R.id.rl_recoder_time);
        tv_recoder = (TextView) getActivity().findViewById(R.id.tv_recoder);
        tv_time = (TextView) getActivity().findViewById(R.id.tv_time);
        tv_weight_status = (TextView) getActivity().findViewById(R.id.tv_weight_status);
        iv_weight_status = (ImageView) getActivity().findViewById(R.id.iv_weight_status);
        wsv_weight = (WeightStatusView) getActivity().findViewById(R.id.wsv_weight);
        rl_target_weight = (RelativeLayout) getActivity().findViewById(R.id.rl_target_weight);
        tv_target_weight_unit = (TextView) getActivity().findViewById(R.id.tv_target_weight_unit);
        tv_target_weight_value = (TextView) getActivity().findViewById(R.id.tv_target_weight_value);
        ib_zoom = (ImageButton) getActivity().findViewById(R.id.ib_zoom);
        rl_weight_show_statistics_data = (RelativeLayout) getActivity().findViewById(R.id.rl_weight_show_statistics_data);
        rl_weight_statistics = (PercentRelativeLayout) getActivity().findViewById(R.id.rl_weight_statistics);
        rg_weight_type = (RadioGroup) getActivity().findViewById(R.id.rg_weight_type);
        rb_week = (RadioButton) getActivity().findViewById(R.id.rb_week);
        rb_month = (RadioButton) getActivity().findViewById(R.id.rb_month);
        rb_year = (RadioButton) getActivity().findViewById(R.id.rb_year);
        rl_opt = (RelativeLayout) getActivity().findViewById(R.id.rl_opt);
        tv_unit2 = (TextView) getActivity().findViewById(R.id.tv_unit2);
        rl_weight_buoys = (RelativeLayout) getActivity().findViewById(R.id.rl_weight_buoys);
        rl_buoys_info = (RelativeLayout) getActivity().findViewById(R.id.rl_buoys_info);
        tv_date = (TextView) getActivity().findViewById(R.id.tv_date);
        tv_value = (TextView) getActivity().findViewById(R.id.tv_value);
        tv_unit = (TextView) getActivity().findViewById(R.id.tv_unit);
        rl_weight_week = (RelativeLayout) getActivity().findViewById(R.id.rl_weight_week);
        wlv_week = (WeightLeftView) getActivity().findViewById(R.id.wlv_week);
        vp_week = (ViewPager) getActivity().findViewById(R.id.vp_week);
        rl_weight_month = (RelativeLayout) getActivity().findViewById(R.id.rl_weight_month);
        wlv_month = (WeightLeftView) getActivity().findViewById(R.id.wlv_month);
        vp_month = (ViewPager) getActivity().findViewById(R.id.vp_month);
        rl_weight_year = (RelativeLayout) getActivity().findViewById(R.id.rl_weight_year);
        wlv_year = (WeightLeftView) getActivity().findViewById(R.id.wlv_year);
        vp_year = (ViewPager) getActivity().findViewById(R.id.vp_year);
        rcy_weight = (EmptyRecyclerView) getActivity().findViewById(R.id.rcy_weight);
        view_empty = getActivity().findViewById(R.id.rl_empty);
        rl_weight_collapse = (RelativeLayout) getActivity().findViewById(R.id.rl_weight_collapse);

        btn_add_weight = (Button) getActivity().findViewById(R.id.btn_add_weight);
    }

    /**
     * Loads the unit setting and the profile, builds the pager and list adapters, wires both chart
     * selection listeners, and starts the four background statistics queries.
     */
    private void initData(){
        setFont();
        // Sets the unit labels before any value is shown. The imperial branch also converts the
        // default current weight of 60 kg to pounds.
        isMertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        if(isMertricSystem){
            tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
            tv_target_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
            tv_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
            tv_unit2.setText(getMyActivity().getText(R.string.app_weight_unit));
        }else {
            tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
            tv_target_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
            mWeight = SportMathConvetUtil.parseKg2lb(60f);
            tv_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
            tv_unit2.setText(getMyActivity().getString(R.string.app_weight_unit2));
        }

        // A logged-in profile takes precedence, and the visitor profile is used only when none
        // exists. The same precedence is repeated wherever the profile is read below.
        UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
        if(uirb != null){
            UserInfo userinfo = uirb.getUserinfo();
            if(userinfo != null){
                mHeight = userinfo.getHeight();
                float weight = userinfo.getTargetWeight();
                // A stored target of 0 falls back to 60 kg, which the next step converts to pounds
                // if needed.
                if(weight == 0)
                    weight = 60;

                if(isMertricSystem){
                    mTarget = weight;
                }else {
                    mTarget = SportMathConvetUtil.parseKg2lb(weight);
                }
            }
        }else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo userinfo = virb.getVisitInfo();
                if (userinfo != null) {
                    mHeight = userinfo.getHeight();
                    float weight = userinfo.getTargetWeight();
                    if(weight == 0)
                        weight = 60;
                    if(isMertricSystem){
                        mTarget = weight;
                    }else {
                        mTarget = SportMathConvetUtil.parseKg2lb(weight);
                    }
                }
            }
        }

        // Height goes to the gauge in metres, so 170 becomes 1.7.
        wsv_weight.setData(mHeight / 100, isMertricSystem);//初始化数据
        // The target label shows one decimal place, using the same rounding as the picker seed.
        tv_target_weight_value.setText(FloatUtil.parser1Round(mTarget)+"");

        weekWeights = new ArrayList<>();
        weekAdapter = new WeightWeekAdapter(getMyActivity(),weekWeights);
        // Touch callback of the week chart, given a page index, a point index, the touched value
        // and a horizontal offset for the bubble. A negative page or point index, or one past the
        // data, hides the bubble and restores rl_opt.
        weekAdapter.setListener(new WeightTouchListener() {
            @Override
            public void onTouch(int page, int i, float v, float v2) {
                if(page >=0 && i >=0) {
                    rl_opt.setVisibility(View.INVISIBLE);
                    rl_weight_buoys.setVisibility(View.VISIBLE);
                    // Both indexes are bounds-checked against the current page data, because the
                    // chart can report a point the lists do not hold.
                    if(weekWeights != null && page < weekWeights.size()){
                        WeightStaticsBean wsb = weekWeights.get(page);
                        List<WeightStatics> ws = wsb.getWeightStaticsList();
                        if(ws != null && i < ws.size()){
                            WeightStatics weightInfoBean = ws.get(i);
                            String datestr = weightInfoBean.getDate();
                            // Week and month bubbles show month and day; the year bubble below
                            // shows year and month.
                            tv_date.setText(DateUtil.formatMd(DateUtil.getDate(datestr)));
                            tv_value.setText(v+"");
                            // Moves the bubble sideways by the chart-supplied offset so that it
                            // sits over the touched point.
                            rl_buoys_info.setTranslationX(v2);

                            rl_opt.setVisibility(View.INVISIBLE);
                            rl_weight_buoys.setVisibility(View.VISIBLE);
                        }else {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    }
                }else {
                    rl_opt.setVisibility(View.VISIBLE);
                    rl_weight_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        vp_week.setAdapter(weekAdapter);

        monthWeights = new ArrayList<>();
        monthAdapter = new WeightMonthAdapter(getMyActivity(),monthWeights);
        // Same bubble handling as the week chart, but reading monthWeights.
        monthAdapter.setListener(new WeightTouchListener() {
            @Override
            public void onTouch(int page, int i, float v, float v2) {
                if(page >=0 && i >=0) {
                    rl_opt.setVisibility(View.INVISIBLE);
                    rl_weight_buoys.setVisibility(View.VISIBLE);
                    if(monthWeights != null && page < monthWeights.size()){
                        WeightStaticsBean wsb = monthWeights.get(page);
                        List<WeightStatics> ws = wsb.getWeightStaticsList();
                        if(ws != null && i < ws.size()){
                            WeightStatics weightInfoBean = ws.get(i);
                            String datestr = weightInfoBean.getDate();
                            tv_date.setText(DateUtil.formatMd(DateUtil.getDate(datestr)));
                            tv_value.setText(v+"");
                            rl_buoys_info.setTranslationX(v2);

                            rl_opt.setVisibility(View.INVISIBLE);
                            rl_weight_buoys.setVisibility(View.VISIBLE);
                        }else {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    }
                }else {
                    rl_opt.setVisibility(View.VISIBLE);
                    rl_weight_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        vp_month.setAdapter(monthAdapter);

        yearWeights = new ArrayList<>();
        yearAdapter = new WeightYearAdapter(getMyActivity(),yearWeights);
        // Same bubble handling, reading yearWeights, with the label formatted as year and month
        // because each year point is a monthly statistic.
        yearAdapter.setListener(new WeightTouchListener() {
            @Override
            public void onTouch(int page, int i, float v, float v2) {
                if(page >=0 && i >=0) {
                    rl_opt.setVisibility(View.INVISIBLE);
                    rl_weight_buoys.setVisibility(View.VISIBLE);
                    if(yearWeights != null && page < yearWeights.size()){
                        WeightStaticsBean wsb = yearWeights.get(page);
                        List<WeightStatics> ws = wsb.getWeightStaticsList();
                        if(ws != null && i < ws.size()){
                            WeightStatics weightInfoBean = ws.get(i);
                            String datestr = weightInfoBean.getDate();
                            tv_date.setText(DateUtil.formatYM(DateUtil.getDate(datestr)));
                            tv_value.setText(v+"");
                            rl_buoys_info.setTranslationX(v2);

                            rl_opt.setVisibility(View.INVISIBLE);
                            rl_weight_buoys.setVisibility(View.VISIBLE);
                        }else {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    }
                }else {
                    rl_opt.setVisibility(View.VISIBLE);
                    rl_weight_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        vp_year.setAdapter(yearAdapter);

        // Selection callback of the per-record chart. It fills the current-weight label, the
        // record time and the BMI status text, then moves the gauge pointer into the band of the
        // selected weight.
        wlv_weight.setListener(new WeightListView.OnSelectedListener() {
            @Override
            public void onSelect(int pos, float v) {
                // Stored before any check, so delete acts on exactly what the chart reports,
                // including -1.
                selectIndex = pos;  //设置当前显示数据的pos
                if(pos > -1) {
                    if (weights != null && pos < weights.size()) {
                        wlv_weight.measureMax();
                        WeightInfoBean weightInfoBean = weights.get(pos);
                        int size = weights.size();
                        // The last index is the most recent record, so it also becomes mWeight and
                        // seeds the next entry. When it is also index 0 it is the only record, and
                        // the delete button stays hidden.
                        if (pos == size - 1) {
                            mWeight = weightInfoBean.getWeight();
                            if (pos == 0) {
                                ib_delete.setVisibility(View.INVISIBLE);
                            } else {
                                ib_delete.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ib_delete.setVisibility(View.VISIBLE);
                        }

                        rl_recoder_time.setVisibility(View.VISIBLE);
                        // Record times are stored in seconds, so they are scaled to milliseconds
                        // for formatting.
                        tv_time.setText(DateUtil.toTime(weightInfoBean.getT() * 1000));
                        tv_cur_weight_value.setText(FloatUtil.parser1Round(weightInfoBean.getWeight()) + "");
                        // BMI is always computed in kilograms. Example: 70 kg at 175 cm gives 70 /
                        // 3.0625 ≈ 22.86, which falls in the second band.
                        float kg = isMertricSystem ? weightInfoBean.getWeight() : SportMathConvetUtil.parselb2kg(weightInfoBean.getWeight());
                        float bmi = kg / ((mHeight * mHeight) / (100 * 100));
                        // Gender comes from the logged-in profile, or from the visitor profile
                        // otherwise. Only the exact string "FEMALE" selects the alternative set of
                        // status texts.
                        UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
                        boolean isWomen = false;
                        if(uirb != null){
                            UserInfo userinfo = uirb.getUserinfo();
                            if(userinfo != null){
                                String gender = userinfo.getGender();
                                if(gender != null && gender.equals("FEMALE"))
                                    isWomen = true;
                            }
                        }else {
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if (virb != null) {
                                UserInfo userinfo = virb.getVisitInfo();
                                if (userinfo != null) {
                                    String gender = userinfo.getGender();
                                    if(gender != null && gender.equals("FEMALE"))
                                        isWomen = true;
                                }
                            }
                        }
                        // Each band maps to a slice of the 0 to 360 gauge: thin 0 to 35, normal 35
                        // to 170, fat 170 to 230, the fourth band 230 to 310, and the last 310 to
                        // 360. The position inside a band is linear and clamped to that band.
                        if (bmi < THIN) {
                            // Values under 8.5 are raised to 8.5 so that the thin slice spans BMI
                            // 8.5 to 18.5.
                            if (bmi < (THIN - 10)) {
                                bmi = THIN - 10;
                            }
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_thin_weight2));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_thin_weight));
                            }

                            // Example: BMI 13.5 gives (13.5 - 8.5) / 10 = 0.5, so the pointer goes
                            // to 17.5.
                            float v1 = (bmi - (THIN - 10)) / 10;
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += v1 * 35;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        } else if (bmi < NORMAL) {
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_normal_weight2));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_normal_weight));
                            }

                            // Example: BMI 22.86 gives (22.86 - 18.5) / 5.5 ≈ 0.79, so the pointer
                            // goes to 35 + 0.79 × 135 ≈ 142.
                            float v1 = (bmi - THIN) / (NORMAL - THIN);
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += 35;
                            i2 += v1 * 135;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        } else if (bmi < FAT) {
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fat_weight2));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fat_weight));
                            }
                            // Example: BMI 26 gives (26 - 24) / 4 = 0.5, so the pointer goes to
                            // 170 + 30 = 200.
                            float v1 = (bmi - NORMAL) / (FAT - NORMAL);
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += 170;
                            i2 += v1 * 60;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        } else if (bmi < FP) {
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fp_weight2));
                            } else {
                                tv_weight_status .setText(getMyActivity().getString(R.string.app_fp_weight));
                            }
                            // Example: BMI 31.5 gives (31.5 - 28) / 7 = 0.5, so the pointer goes
                            // to 230 + 40 = 270.
                            float v1 = (bmi - FAT) / (FP - FAT);
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += 230;
                            i2 += v1 * 80;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        } else {
                            // Values above 45 are lowered to 45, so this slice reaches at most 310
                            // + 50 = 360.
                            if (bmi > (FP + 10)) {
                                bmi = FP + 10;
                            }
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_jp_weight2));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_jp_weight));
                            }
                            float v1 = (bmi - FP) / 10;
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += 310;
                            i2 += v1 * 50;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        }
                    } else {
                        // The pointer animates to the right end, but the stored position becomes
                        // 0. The next selection therefore animates from the left end.
                        start(lastRoation, 360);    //指针转回原点
                        lastRoation = 0;
                        tv_weight_status.setText("");
                        ib_delete.setVisibility(View.INVISIBLE);
                        rl_recoder_time.setVisibility(View.INVISIBLE);
                    }

                }else {
                    start(lastRoation, 360);    //指针转回原点
                    lastRoation = 0;
                    tv_weight_status.setText("");
                    ib_delete.setVisibility(View.INVISIBLE);
                    rl_recoder_time.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Selection callback of the monthly-average chart. It uses the same BMI banding, based on
        // the month's average, and shows the month together with its whole-number max-min range.
        wlv_weight2.setListener(new WeightListView2.OnSelectedListener() {
            @Override
            public void onSelect(int pos) {
                Logger.i(tag,"wlv_weight2 pos = "+pos);
                if (pos > -1) {
                    if (weightStatics != null && pos < weightStatics.size()) {
                        WeightStatics weightInfoBean = weightStatics.get(pos);
                        // A selected monthly average becomes mWeight, so the next add dialog
                        // starts from it.
                        mWeight = weightInfoBean.getAvgWeight();
                        rl_recoder_time.setVisibility(View.VISIBLE);
                        // The range text truncates the max and min to whole numbers, so 71.8 and
                        // 68.4 appear as "71-68".
                        String t = DateUtil.formatYM(DateUtil.getDate(weightInfoBean.getDate()));
                        if(isMertricSystem) {
                            tv_cur_weight_value.setText(FloatUtil.parser1Round(weightInfoBean.getAvgWeight()) + "");
                            tv_time.setText(t + " " + (int) weightInfoBean.getMaxWeight() + "-" + (int) weightInfoBean.getMinWeight() + " " + getMyActivity().getString(R.string.app_weight_unit));
                        }else {
                            tv_cur_weight_value.setText(FloatUtil.parser1Round(weightInfoBean.getAvgWeight()) + "");
                            tv_time.setText(t + " " + (int) weightInfoBean.getMaxWeight() + "-" + (int) weightInfoBean.getMinWeight() + " " + getMyActivity().getString(R.string.app_weight_unit2));
                        }

                        // Stored averages were already converted to pounds in imperial mode, so
                        // they are converted back to kilograms here.
                        float kg = isMertricSystem ? weightInfoBean.getAvgWeight() : SportMathConvetUtil.parselb2kg(weightInfoBean.getAvgWeight());
                        float bmi = kg / ((mHeight * mHeight) / (100 * 100));
                        UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
                        boolean isWomen = false;
                        if(uirb != null){
                            UserInfo userinfo = uirb.getUserinfo();
                            if(userinfo != null){
                                String gender = userinfo.getGender();
                                if(gender != null && gender.equals("FEMALE"))
                                    isWomen = true;
                            }
                        }else {
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if (virb != null) {
                                UserInfo userinfo = virb.getVisitInfo();
                                if (userinfo != null) {
                                    String gender = userinfo.getGender();
                                    if(gender != null && gender.equals("FEMALE"))
                                        isWomen = true;
                                }
                            }
                        }
                        if (bmi < THIN) {
                            if (bmi < (THIN - 10)) {
                                bmi = THIN - 10;
                            }
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_thin_weight2));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_thin_weight));
                            }

                            float v1 = (bmi - (THIN - 10)) / 10;
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += v1 * 35;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        } else if (bmi < NORMAL) {
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_normal_weight2));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_normal_weight));
                            }

                            float v1 = (bmi - THIN) / (NORMAL - THIN);
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += 35;
                            i2 += v1 * 135;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        } else if (bmi < FAT) {
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fat_weight2));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fat_weight));
                            }
                            float v1 = (bmi - NORMAL) / (FAT - NORMAL);
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += 170;
                            i2 += v1 * 60;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        } else if (bmi < FP) {
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fp_weight2));
                            } else {
                                tv_weight_status .setText(getMyActivity().getString(R.string.app_fp_weight));
                            }
                            float v1 = (bmi - FAT) / (FP - FAT);
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += 230;
                            i2 += v1 * 80;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        } else {
                            if (bmi > (FP + 10)) {
                                bmi = FP + 10;
                            }
                            if (isWomen) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_jp_weight2));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_jp_weight));
                            }
                            float v1 = (bmi - FP) / 10;
                            if (v1 < 0) {
                                v1 = 0;
                            }
                            if (v1 > 1) {
                                v1 = 1;
                            }

                            float i2 = 0;
                            i2 += 310;
                            i2 += v1 * 50;
                            start(lastRoation, i2);
                            lastRoation = i2;
                        }
                    } else {
                        start(lastRoation, 360);   //指针转回原点
                        lastRoation = 0;
                        tv_weight_status.setText("");
                        ib_delete.setVisibility(View.INVISIBLE);
                        rl_recoder_time.setVisibility(View.INVISIBLE);
                    }
                }else {
                    start(lastRoation, 360);   //指针转回原点
                    lastRoation = 0;
                    tv_weight_status.setText("");
                    rl_recoder_time.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Reads the profile a second time to set height and the current weight. A profile weight
        // therefore replaces the default that was set above.
        uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo personInfo = uirb.getUserinfo();
            if (personInfo != null) {
                mHeight = personInfo.getHeight();
                if(isMertricSystem)
                    mWeight = personInfo.getWeight();
                else
                    mWeight = SportMathConvetUtil.parseKg2lb(personInfo.getWeight());
            }
        }else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if(virb != null){
                UserInfo userinfo = virb.getVisitInfo();
                if(userinfo != null){
                    mHeight = userinfo.getHeight();
                    if(isMertricSystem)
                        mWeight = userinfo.getWeight();
                    else
                        mWeight = SportMathConvetUtil.parseKg2lb(userinfo.getWeight());
                }
            }
        }

        // Created here, on the main thread, before any query starts, so every result is delivered
        // to the UI thread.
        handler = new MyHandler(this);

        // The swipe touch listener lets list rows slide open to reveal the delete action that the
        // adapter reports through its listener.
        rcy_weight.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        weightInfos = new ArrayList<>();
        adapter = new WeightAdapter(getMyActivity(),weightInfos,isMertricSystem);
        adapter.setCanDelete(true);
        rcy_weight.setAdapter(adapter);
        rcy_weight.setEmptyView(view_empty);
        rcy_weight.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getMyActivity()));
        // Deleting from the list starts off disabled. updateModify turns it on once the shown
        // period has records and the store holds more than one.
        adapter.setCanDelete(false);

        if(weightDao == null)
            weightDao = new WeightListDao(getMyActivity());

        // Loaded once. Every later query builds its ranges from this earliest time.
        if(minDate == 0)
            minDate = weightDao.queryMinDate() * 1000L;

        // Four independent threads. Their results arrive through the handler as messages 7, 1, 2
        // and 3.
        queryList2();

        queryWeek();
        queryMonth();
        queryYear();
    }

    private void setFont(){
        tv_cur_weight_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
    }

    /**
     * Wires the clicks, the range tabs, list deletion and the three pagers. It must run after
     * initData has created the adapter.
     */
    private void addListener(){

        btn_add_weight.setOnClickListener(this);

        ib_delete.setOnClickListener(this);
        rl_target_weight.setOnClickListener(this);
        ib_zoom.setOnClickListener(this);
        rl_weight_show_statistics_data.setOnClickListener(this);
        rl_weight_collapse.setOnClickListener(this);

        // Switching tabs shows the chosen pager's chart and reloads the list with the records of
        // that pager's current page.
        rg_weight_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_week:
                        int curPage = vp_week.getCurrentItem();

                        SkinManager.get().setTextViewColor(rb_week,R.color.nor_cl_sport_stat_tab_select);
                        SkinManager.get().setTextViewColor(rb_month,R.color.nor_cl_sport_stat_tab_normal);
                        SkinManager.get().setTextViewColor(rb_year,R.color.nor_cl_sport_stat_tab_normal);
                        rl_weight_week.setVisibility(View.VISIBLE);
                        rl_weight_month.setVisibility(View.INVISIBLE);
                        rl_weight_year.setVisibility(View.INVISIBLE);

                        if(weekWeights != null && curPage < weekWeights.size()){
                            WeightStaticsBean statics = weekWeights.get(curPage);
                            String date = statics.getBeginDate();
                            long startTime = DateUtil.getDate(date);

                            // A week page spans exactly 7 × 86,400,000 ms from its begin date. The
                            // DAO is queried with both ends in seconds.
                            long endTime = startTime + 7 * 24 * 60 * 60 * 1000l;
                            if(weightDao == null)
                                weightDao = new WeightListDao(getMyActivity());

                            List<WeightInfoBean> wis = weightDao.query(startTime / 1000, endTime / 1000);
                            weightInfos.clear();
                            weightInfos.addAll(wis);
                            adapter.notifyDataSetChanged();
                            updateModify();
                        }
                        break;
                    case R.id.rb_month:
                        int monthPage = vp_month.getCurrentItem();

                        SkinManager.get().setTextViewColor(rb_week,R.color.nor_cl_sport_stat_tab_normal);
                        SkinManager.get().setTextViewColor(rb_month,R.color.nor_cl_sport_stat_tab_select);
                        SkinManager.get().setTextViewColor(rb_year,R.color.nor_cl_sport_stat_tab_normal);
                        rl_weight_week.setVisibility(View.INVISIBLE);
                        rl_weight_month.setVisibility(View.VISIBLE);
                        rl_weight_year.setVisibility(View.INVISIBLE);

                        if(monthWeights != null && monthPage < monthWeights.size()){
                            WeightStaticsBean statics = monthWeights.get(monthPage);
                            String date = statics.getBeginDate();
                            // A month page spans its own day count. For example, a 30-day month
                            // adds 2,592,000,000 ms to the begin time.
                            int days = DateUtil.getDayCountOfMonth(date);
                            long startTime = DateUtil.getDate(date);
                            long endTime = startTime + days * 24 * 60 * 60 * 1000l;
                            if(weightDao == null)
                                weightDao = new WeightListDao(getMyActivity());

                            List<WeightInfoBean> wis = weightDao.query(startTime / 1000, endTime / 1000);
                            weightInfos.clear();
                            weightInfos.addAll(wis);
                            adapter.notifyDataSetChanged();
                            updateModify();
                        }

                        break;
                    case R.id.rb_year:
                        int yearPage = vp_year.getCurrentItem();

                        SkinManager.get().setTextViewColor(rb_week,R.color.nor_cl_sport_stat_tab_normal);
                        SkinManager.get().setTextViewColor(rb_month,R.color.nor_cl_sport_stat_tab_normal);
                        SkinManager.get().setTextViewColor(rb_year,R.color.nor_cl_sport_stat_tab_select);
                        rl_weight_week.setVisibility(View.INVISIBLE);
                        rl_weight_month.setVisibility(View.INVISIBLE);
                        rl_weight_year.setVisibility(View.VISIBLE);

                        if(yearWeights != null && yearPage < yearWeights.size()){
                            WeightStaticsBean statics = yearWeights.get(yearPage);
                            String date = statics.getBeginDate();
                            // A year page spans the day count of its year, starting from its first
                            // day.
                            int days = DateUtil.getDayCountOfYear(date);
                            long startTime = DateUtil.getDate(date);
                            long endTime = startTime + days * 24 * 60 * 60 * 1000l;
                            if(weightDao == null)
                                weightDao = new WeightListDao(getMyActivity());

                            List<WeightInfoBean> wis = weightDao.query(startTime / 1000, endTime / 1000);
                            weightInfos.clear();
                            weightInfos.addAll(wis);
                            adapter.notifyDataSetChanged();
                            updateModify();
                        }
                        break;
                }
            }
        });

        // Swipe-delete from the list. It removes the row from weightInfos and from the store,
        // recomputes whether deletion stays allowed, then refreshes the record chart and all
        // statistics.
        adapter.setListener(new WeightAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                // The stored time is the record's key, so it is captured before the row is
                // removed.
                if(weightInfos != null && pos < weightInfos.size()){
                    WeightInfoBean weightInfoBean = weightInfos.get(pos);
                    weightInfos.remove(pos);
                    if(weightDao == null)
                        weightDao = new WeightListDao(getMyActivity());

                    weightDao.delete(weightInfoBean.getT());
                    if(weightDao == null)
                        weightDao = new WeightListDao(getMyActivity());

                    // Deletion stays enabled only while the whole store, not just this period,
                    // holds more than one record.
                    List<WeightInfoBean> wis = weightDao.queryAll();
                    if(wis != null && wis.size() > 1)
                        adapter.setCanDelete(true);
                    else
                        adapter.setCanDelete(false);
                    adapter.notifyDataSetChanged();

                    // The server is told about the deletion only for logged-in users. Visitors
                    // change only the local store.
                    UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
                    if(uirb != null){
                        DeleteWeightBean dwb = new DeleteWeightBean();
                        dwb.setUserID(uirb.getUserID());
                        dwb.setSessionID(uirb.getSessionID());
                        DeleteT deleteT = new DeleteT(weightInfoBean.getT());
                        dwb.setFilter(deleteT);
                        deleteWeight(dwb);
                    }

                    // Rebuilds the full-history chart first, then recomputes the four background
                    // statistics sets.
                    queryLocalWeightList(); //刷新本地数据
                    queryList2();

                    queryWeek();
                    queryMonth();
                    queryYear();
                }
            }
        });

        // Swiping to another week page rescales that chart and reloads the list for the new week.
        vp_week.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                updateWeekInfo(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        vp_month.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateMonthInfo(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        vp_year.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateYearInfo(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Applies a year page: the adapter and axis take the page's bounds, the adapter animates, and
     * the list is refilled with that year's records.
     */
    private void updateYearInfo(int i){
        if(yearWeights != null && i < yearWeights.size()){
            WeightStaticsBean statics = yearWeights.get(i);
            yearAdapter.setMaxMin(statics.getMax(),statics.getMin());
            yearAdapter.doAnimation(statics.getMax(),statics.getMin());
            wlv_year.setData(statics.getMax(),statics.getMin(),mTarget);

            String date = statics.getBeginDate();
            int days = DateUtil.getDayCountOfYear(date);
            long startTime = DateUtil.getDate(date);
            long endTime = startTime + days * 24 * 60 * 60 * 1000l;
            if(weightDao == null)
                weightDao = new WeightListDao(getMyActivity());

            List<WeightInfoBean> wis = weightDao.query(startTime / 1000, endTime / 1000);
            weightInfos.clear();
            weightInfos.addAll(wis);
            adapter.notifyDataSetChanged();
            updateModify();
        }
    }

    /**
     * Same as updateYearInfo but for a fixed 7-day window starting at the page's begin date.
     */
    private void updateWeekInfo(int i){
        if(weekWeights != null && i < weekWeights.size()){
            WeightStaticsBean statics = weekWeights.get(i);
            weekAdapter.setMaxMin(statics.getMax(),statics.getMin());
            weekAdapter.doAnimation(statics.getMax(),statics.getMin());
            wlv_week.setData(statics.getMax(),statics.getMin(),mTarget);

            String date = statics.getBeginDate();
            int days = 7;
            long startTime = DateUtil.getDate(date);
            long endTime = startTime + days * 24 * 60 * 60 * 1000l;
            if(weightDao == null)
                weightDao = new WeightListDao(getMyActivity());

            List<WeightInfoBean> wis = weightDao.query(startTime / 1000, endTime / 1000);
            weightInfos.clear();
            weightInfos.addAll(wis);
            adapter.notifyDataSetChanged();
            updateModify();
        }
    }

    /**
     * Same as updateYearInfo but over the page month's day count.
     */
    private void updateMonthInfo(int i){
        if(monthWeights != null && i < monthWeights.size()){
            WeightStaticsBean statics = monthWeights.get(i);
            monthAdapter.setMaxMin(statics.getMax(),statics.getMin());
            monthAdapter.doAnimation(statics.getMax(),statics.getMin());
            wlv_month.setData(statics.getMax(),statics.getMin(),mTarget);

            String date = statics.getBeginDate();
            int days = DateUtil.getDayCountOfMonth(date);
            long startTime = DateUtil.getDate(date);
            long endTime = startTime + days * 24 * 60 * 60 * 1000l;
            if(weightDao == null)
                weightDao = new WeightListDao(getMyActivity());

            List<WeightInfoBean> wis = weightDao.query(startTime / 1000, endTime / 1000);
            weightInfos.clear();
            weightInfos.addAll(wis);
            adapter.notifyDataSetChanged();
            updateModify();
        }
    }


    /**
     * Rebuilds the full-history chart on every resume, so records added elsewhere appear when the
     * screen is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryLocalWeightList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Maps a gauge position from 0 to 360 onto the pointer's horizontal translation across the
     * screen width less 23dp on each side, and animates it over one second. Example: 1080 px wide
     * at density 3 gives (1080 - 138) / 360 ≈ 2.62 px per unit, so 142 lands at about 372 px.
     */
    private void start(float i1, float i2) {
        float percent = (ScreenUtil.getScreenWidth(getMyActivity().getApplicationContext()) - ScreenUtil.dip2px(getMyActivity().getApplicationContext(), 23) * 2) / 360f;//滑动百分比
        ObjectAnimator bi = ObjectAnimator.ofFloat(iv_weight_status, "translationX", percent * i1, percent * i2).setDuration(1000);
        bi.start();
    }

    /**
     * Click routing for the views registered in addListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add_weight:   //添加体重
                // The dialog opens at the current weight, rounded to one decimal.
                showWeightDialog(FloatUtil.parser1Round(mWeight));
                break;
            case R.id.ib_delete:    //删除当前数据点
                showDialog();
                break;
            case R.id.ib_zoom:      //切换放大缩小
                // Toggles between the per-record chart and the monthly-average chart. The zoomed
                // mode relabels the value as an average, clears the record caption and hides
                // delete, because a monthly average cannot be deleted.
                if(zoom){
                    tv_cur_weight.setText(getMyActivity().getString(R.string.app_cur_weight));
                    ib_delete.setVisibility(View.VISIBLE);
                    tv_recoder.setText(getMyActivity().getString(R.string.app_recoder));
                    zoom = false;
                    SkinManager.get().setImageDrawable(ib_zoom,R.drawable.ic_zoom_small);
                    rl_list.setVisibility(View.VISIBLE);
                    rl_list2.setVisibility(View.INVISIBLE);
                    view_thumb.setVisibility(View.VISIBLE);
                }else {
                    tv_cur_weight.setText(getMyActivity().getString(R.string.app_avg_weight));
                    ib_delete.setVisibility(View.INVISIBLE);
                    tv_recoder.setText("");
                    zoom = true;
                    SkinManager.get().setImageDrawable(ib_zoom,R.drawable.ic_zoom_big);
                    rl_list.setVisibility(View.INVISIBLE);
                    rl_list2.setVisibility(View.VISIBLE);
                    view_thumb.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rl_target_weight: //设置目标值
                showTargetDialog(FloatUtil.parser1Round(mTarget));
                break;
            case R.id.rl_weight_show_statistics_data:   //点击显示统计信息
                rl_weight_show_statistics_data.setVisibility(View.GONE);
                rl_weight_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_weight_collapse:               //点击收起统计信息
                rl_weight_show_statistics_data.setVisibility(View.VISIBLE);
                rl_weight_statistics.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 查询本地体重数据
     */
    private void queryLocalWeightList() {
        // Rebuilds weights from every stored record, converting to pounds and rounding to one
        // decimal in imperial mode. It then sets the chart bounds to the data range widened to
        // include the target, with the max scaled by 1.1 and the min by 0.9.
        if(wld == null)
            wld = new WeightListDao(getMyActivity());
        // The list is cleared in place when it already exists, so the same instance is passed to
        // the chart again.
        if(weights == null)
            weights = new ArrayList<>();
        else
            weights.clear();
        List<WeightInfoBean> wis = wld.queryAll();
        if(wis != null){
            float maxWeight = 0;
            // -1 marks "no minimum yet", so the first weight seen becomes the minimum.
            float minWeight = -1;
            for(WeightInfoBean wi:wis){
                float weight = wi.getWeight();
                if(!isMertricSystem) //单位转化
                    weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                maxWeight = Math.max(maxWeight,weight);
                if(minWeight == -1){
                    minWeight = weight;
                }else {
                    minWeight = Math.min(minWeight,weight);
                }
                WeightInfoBean lwi = new WeightInfoBean();
                lwi.setDatestr(wi.getDatestr());
                lwi.setWeight(weight);
                lwi.setT(wi.getT());
                lwi.setShow(wi.isShow());
                weights.add(lwi);
            }

            // Example: records of 60 and 72 with a target of 65 give a max of 72 × 1.1 = 79.2 and
            // a min of 60 × 0.9 = 54.
            maxWeight = Math.max(maxWeight,mTarget);
            if(maxWeight > 0)
                maxWeight *= 1.1f;

            minWeight = Math.min(minWeight,mTarget);
            // With no records the minimum stays -1, min(-1, target) is still -1, and the floor
            // falls back to 20.
            if(minWeight > 0)
                minWeight *= 0.9f;
            else
                minWeight = 20;

            wlv_list.setData(maxWeight,minWeight,mTarget);  //设置scrolllistview数据
            wlv_weight.setData(weights,maxWeight,minWeight,mTarget);    //设置line数据
        }
    }

    /**
     * 上传体重数据信息
     */
    private void uploadWeight(UpdateWeightBean updateWeightBean){
        // Sends one new record to the server. The result is only logged, and no retry or local
        // rollback happens.
        FitupHttpUtil.getInstance((MyApplication)(getMyActivity().getApplication())).updateWeight(updateWeightBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responseInfo) {

                Logger.i(tag,"response="+responseInfo);
            }

            @Override
            public void onFail(String msg) {

                Logger.i(tag,"update weight fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 截屏
     */
    public void screenShoot() {
        // Renders the whole scroll view into a PNG named by the current time in milliseconds,
        // under a folder of external storage, then offers it through a share chooser.
        String file = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        final String filePath = file + System.currentTimeMillis() + ".png";
        //创建本地目录
        File root = new File(file);
        // Creates the share folder on first use.
        if (!root.exists()) {
            root.mkdirs();
        }
        //截图存储到本地
        File imgFile = new File(filePath);
        // Clears any file with the same name, then creates an empty one for the bitmap to be
        // written into.
        if (imgFile.exists()) {
            imgFile.delete();
        }
        try {
            imgFile.createNewFile();
            //截屏成功分享
            if (ScreenShootUtil.getScrollViewBitmap(sv_weight, filePath) != null) {
                Intent share1 = new Intent();
                //先判断是否>=7.0
                Uri fileUri = null;
                // The FileProvider authority comes from a string resource, and it must match the
                // provider declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //大于等于7.0使用此方法
                    fileUri = FileProvider.getUriForFile(getMyActivity(), getMyActivity().getString(R.string.app_file_provider), imgFile);
                    //此处这句防止报错--> java.lang.SecurityException: Permission Denial
                    share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    //小于7.0使用此方法
                    fileUri = Uri.fromFile(imgFile);
                }
                share1.setAction(Intent.ACTION_SEND);
                share1.putExtra(Intent.EXTRA_STREAM, fileUri);
                share1.setType("image/*");
                // A chooser lets the user pick the app that receives the image.
                startActivity(Intent.createChooser(share1, getMyActivity().getString(R.string.app_share_to)));
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            // Any failure, including a failed render, shows a toast through the host. The host is
            // cast to HealthDataInfoActivity.
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    /**
     * Opens the add-weight dialog preset to value. The dialog is built on the first call; later
     * calls only reset the pickers. Confirming saves the entry locally, shows it, and pushes it to
     * Google Fit, the server and the device where available.
     */
    public void showWeightDialog(float value){
        if(weightDialog == null){
            weightDialog = new FullDialog(getMyActivity());
            LayoutInflater f = LayoutInflater.from(getMyActivity());
            View contentView = f.inflate(R.layout.view_weight_dialog,null);
            View v_dismiss = contentView.findViewById(R.id.view);
            Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);

            spv_weight = (SlidePickerView) contentView.findViewById(R.id.spv_weight);
            spv_weight2 = (SlidePickerView) contentView.findViewById(R.id.spv_weight2);
            TextView tv_unit = (TextView) contentView.findViewById(R.id.tv_weight_unit);

            List<String> weightValues = new ArrayList<>();
            // Picker ranges are 10 to 270 for kilograms and 55 to 605 for pounds, one entry per
            // whole number.
            if(isMertricSystem){
                tv_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
                for(int i = 10 ;i<= 270;i++)
                    weightValues.add(i+"");
            }else {
                tv_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
                for(int i = 55 ;i<= 605;i++)
                    weightValues.add(i+"");
            }
            spv_weight.setData(weightValues);

            List<String> weights2 = new ArrayList<>();
            // The tenth picker's entries carry a leading dot, so joining the two strings yields a
            // parseable decimal such as "72.5".
            for(int i = 0; i<= 9;i++){
                weights2.add("."+i);
            }
            spv_weight2.setData(weights2);

            // Each picker writes its choice into a field that the confirm button reads later.
            spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight = text;
                }

                @Override
                public void onScroll(boolean state, String value) {

                }
            });

            spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight2 = text;
                }

                @Override
                public void onScroll(boolean state, String value) {

                }
            });

            // With outside-touch cancel turned off, the backdrop view is what closes the dialog
            // when tapped.
            v_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissWeightDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes first. Nothing is saved unless both picker parts hold
                    // text.
                    dismissWeightDialog();
                    if(selectWeight != null && !selectWeight.isEmpty() && selectWeight2 != null && !selectWeight2.isEmpty()){
                        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                        // Logged-in path: the profile weight is set in kilograms, and a UserInfo
                        // is created when the profile has none.
                        if (uirb != null) {
                            mWeight = Float.parseFloat(selectWeight+selectWeight2);
                            UserInfo pi = uirb.getUserinfo();
                            if(pi != null){
                                if(isMertricSystem)
                                    pi.setWeight(mWeight);
                                else
                                    pi.setWeight(SportMathConvetUtil.parselb2kg(mWeight));
                            }else {
                                pi = new UserInfo();
                                if(isMertricSystem)
                                    pi.setWeight(mWeight);
                                else
                                    pi.setWeight(SportMathConvetUtil.parselb2kg(mWeight));
                                uirb.setUserinfo(pi);
                            }

                            // The stored record is always in kilograms, with its time in seconds,
                            // which is also its key for later deletion.
                            WeightInfoBean weight = new WeightInfoBean();
                            if(isMertricSystem)
                                weight.setWeight(mWeight);
                            else
                                weight.setWeight(SportMathConvetUtil.parselb2kg(mWeight));
                            weight.setDatestr(DateUtil.getTodayDate());
                            weight.setT(DateUtil.getCurTime() / 1000);


                            if(wld == null)
                                wld = new WeightListDao(getMyActivity());
                            wld.save(weight);

                            //更新到当前显示的列表中
                            if(weights == null)
                                weights = new ArrayList<>();
                            // The on-screen copy is in the display unit and is appended last,
                            // where the chart listener looks for the most recent record.
                            WeightInfoBean wi = new WeightInfoBean();
                            wi.setDatestr(DateUtil.getTodayDate());
                            wi.setT(DateUtil.getCurTime() / 1000);
                            wi.setWeight(mWeight);
                            weights.add(wi);

                            // Recomputes the chart bounds over weights with the same rules as
                            // queryLocalWeightList: include the target, then scale by 1.1 and 0.9.
                            float maxWeight = 0;
                            float minWeight = -1;

                            for(WeightInfoBean weightInfoBean:weights){
                                maxWeight = Math.max(maxWeight,weightInfoBean.getWeight());
                                if(minWeight == -1){
                                    minWeight = weightInfoBean.getWeight();
                                }else {
                                    minWeight = Math.min(minWeight,weightInfoBean.getWeight());
                                }
                            }

                            maxWeight = Math.max(maxWeight,mTarget);
                            if(maxWeight > 0)
                                maxWeight *= 1.1f;

                            minWeight = Math.min(minWeight,mTarget);
                            if(minWeight > 0)
                                minWeight *= 0.9f;
                            else
                                minWeight = 20;

                            wlv_list.setData(maxWeight,minWeight,mTarget);  //设置scrolllistview数据
                            wlv_weight.setData(weights,maxWeight,minWeight,mTarget);

                            // Google Fit receives kilograms, and only when the last signed-in
                            // account holds the write permissions checked by checkGoogleFit.
                            if(checkGoogleFit()) {
                                if(isMertricSystem)
                                    syncWeightToGoogleFit(mWeight);
                                else
                                    syncWeightToGoogleFit(SportMathConvetUtil.parselb2kg(mWeight));
                            }else {
                                Logger.i(tag,"google fit permission not get");
                            }

                            // Uploads the kilogram record created above, under the session's user
                            // and session ids.
                            UpdateWeightBean updateWeightBean = new UpdateWeightBean();
                            updateWeightBean.setUserID(uirb.getUserID());
                            updateWeightBean.setSessionID(uirb.getSessionID());
                            updateWeightBean.setData(new WeightInfoBean[]{weight});

                            uploadWeight(updateWeightBean);

                            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);

                            //同步到设备
                            String gender = pi.getGender();     //性别
                            // Age is whole years of 365 days, counted from the stored birthday.
                            // Example: 10,000 days gives 27. A result of 0 or less falls back to
                            // 18.
                            ESex sex = gender != null && gender.equals("FEMALE") ? ESex.WOMEN : ESex.MAN;
                            long birth = DateUtil.getDate(pi.getBirthday());
                            int age = (int) ((DateUtil.getCurTime() - birth) / (365 * 24 * 60 * 60 * 1000l)); //年龄
                            age = age > 0 ? age : 18;

                            // Height and profile weight are truncated to whole numbers for the
                            // device. The weight read here is the kilogram value just set on the
                            // profile.
                            DeviceUserInfo deviceUserInfo = new DeviceUserInfo(sex, (int) pi.getHeight(), (int) pi.getWeight(), age, pi.getTargetStep());
                            deviceUserInfo.setTargetSleep(pi.getTargetSleepPeriod() * 90);
                            deviceUserInfo.setTargetCalc(pi.getTargetKcal());

                            // Sent only when a confirmed device is connected; see syncPersonInfo.
                            syncPersonInfo(deviceUserInfo);
                        }else {
                            // Visitor path: it updates and saves the visitor profile and the local
                            // store, and syncs Google Fit and the device, but makes no server
                            // upload.
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if(virb != null){
                                UserInfo pi = virb.getVisitInfo();
                                if(pi != null){
                                    mWeight = Float.parseFloat(selectWeight+selectWeight2);
                                    if(isMertricSystem)
                                        pi.setWeight(mWeight);
                                    else
                                        pi.setWeight(SportMathConvetUtil.parselb2kg(mWeight));

                                    if(virb == null){
                                        virb = new VisitInfoResultBean();
                                        virb.setUserID("visitor");
                                    }
                                    virb.setVisitInfo(pi);
                                    UserManager.getInstance(getMyActivity()).setVirb(virb);

                                    WeightInfoBean weight = new WeightInfoBean();
                                    if(isMertricSystem)
                                        weight.setWeight(mWeight);
                                    else
                                        weight.setWeight(SportMathConvetUtil.parselb2kg(mWeight));
                                    weight.setDatestr(DateUtil.getTodayDate());
                                    weight.setT(DateUtil.getCurTime() / 1000);


                                    if(wld == null)
                                        wld = new WeightListDao(getMyActivity());
                                    wld.save(weight);

                                    //更新到当前显示的列表中
                                    if(weights == null)
                                        weights = new ArrayList<>();
                                    WeightInfoBean wi = new WeightInfoBean();
                                    wi.setDatestr(DateUtil.getTodayDate());
                                    wi.setT(DateUtil.getCurTime() / 1000);
                                    wi.setWeight(mWeight);
                                    weights.add(wi);

                                    float maxWeight = 0;
                                    float minWeight = -1;

                                    for(WeightInfoBean weightInfoBean:weights){
                                        maxWeight = Math.max(maxWeight,weightInfoBean.getWeight());
                                        if(minWeight == -1){
                                            minWeight = weightInfoBean.getWeight();
                                        }else {
                                            minWeight = Math.min(minWeight,weightInfoBean.getWeight());
                                        }
                                    }

                                    maxWeight = Math.max(maxWeight,mTarget);
                                    if(maxWeight > 0)
                                        maxWeight *= 1.1f;

                                    minWeight = Math.min(minWeight,mTarget);
                                    if(minWeight > 0)
                                        minWeight *= 0.9f;
                                    else
                                        minWeight = 20;

                                    wlv_list.setData(maxWeight,minWeight,mTarget);  //设置scrolllistview数据
                                    wlv_weight.setData(weights,maxWeight,minWeight,mTarget);

                                    if(checkGoogleFit()) {
                                        if(isMertricSystem)
                                            syncWeightToGoogleFit(mWeight);
                                        else
                                            syncWeightToGoogleFit(SportMathConvetUtil.parselb2kg(mWeight));
                                    }else {
                                        Logger.i(tag,"google fit permission not get");
                                    }

                                    //同步到设备
                                    String gender = pi.getGender();     //性别
                                    ESex sex = gender != null && gender.equals("FEMALE") ? ESex.WOMEN : ESex.MAN;
                                    long birth = DateUtil.getDate(pi.getBirthday());
                                    int age = (int) ((DateUtil.getCurTime() - birth) / (365 * 24 * 60 * 60 * 1000l)); //年龄
                                    age = age > 0 ? age : 18;

                                    DeviceUserInfo deviceUserInfo = new DeviceUserInfo(sex, (int) pi.getHeight(), (int)pi.getWeight(), age, pi.getTargetStep());
                                    deviceUserInfo.setTargetSleep(pi.getTargetSleepPeriod() * 90);
                                    deviceUserInfo.setTargetCalc(pi.getTargetKcal());

                                    syncPersonInfo(deviceUserInfo);
                                }
                            }
                        }

                        // Both paths end by recomputing every statistics set from the store.
                        queryList2();
                        queryWeek();
                        queryMonth();
                        queryYear();
                    }
                }
            });

            // Outside taps do not cancel the dialog, so only the backdrop view and the two buttons
            // close it.
            weightDialog.setContentView(contentView);
            weightDialog.setCanceledOnTouchOutside(false);
        }

        // Splits the preset into picker strings. Example: 72.5 gives 725, so the pickers show "72"
        // and ".5".
        int tmp = (int) (value * 10);
        int kg = tmp / 10;
        int v = tmp % 10;
        selectWeight = kg+"";
        selectWeight2 = "."+v;
        spv_weight.setSelected(selectWeight);
        spv_weight2.setSelected(selectWeight2);
        weightDialog.show();
    }

    /**
     * 隐藏体重设置dialog
     */
    private void dismissWeightDialog(){
        if(weightDialog != null){
            weightDialog.dismiss();
        }
    }

    /**
     * 检查谷歌健康权限是否赋予
     */
    private boolean checkGoogleFit(){
        // Returns whether the last signed-in Google account already holds write access to all six
        // listed data types; only weight is written by this code.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .build();
        return GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(getMyActivity()),
                fitnessOptions);
    }

    /**
     * 同步体重到谷歌健康
     */
    private void syncWeightToGoogleFit(float weight){

        // Builds a raw data source for this app and writes one weight point, in kilograms,
        // spanning the last second, then inserts it into the Fit history. The insert's outcome is
        // not observed, so only the start and end are logged.
        Logger.i(tag,"start sync");
        long currentTime = DateUtil.getCurTime();

        DataSource.Builder builder = new DataSource.Builder()
                .setAppPackageName(getMyActivity())
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName(tag + " - weight")
                .setType(DataSource.TYPE_RAW);
        DataSource ads = builder.build();

        DataSet dataSet = DataSet.create(ads);

        DataPoint dataPoint = dataSet.createDataPoint()
                .setTimeInterval(currentTime - 1000, currentTime, TimeUnit.MILLISECONDS);
        dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(weight);
        dataSet.add(dataPoint);

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getMyActivity());
        // Without a signed-in account nothing is inserted, but the end is still logged.
        if(account != null)
            Fitness.getHistoryClient(getMyActivity(),account).insertData(dataSet);
        Logger.i(tag,"end sync");
    }


    /**
     * Opens the target dialog, which reuses the weight dialog's layout and ranges. Confirming
     * stores the target in kilograms on the profile, updates every chart's target line, and reruns
     * the week, month and year queries so their bounds include the new target.
     */
    private void showTargetDialog(float value){
        if(targetDialog == null){
            targetDialog = new FullDialog(getMyActivity());
            LayoutInflater f = LayoutInflater.from(getMyActivity());
            View contentView = f.inflate(R.layout.view_weight_dialog,null);
            View v_dismiss = contentView.findViewById(R.id.view);
            Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) contentView.findViewById(R.id.btn_sure);

            spv_target = (SlidePickerView) contentView.findViewById(R.id.spv_weight);
            spv_target2 = (SlidePickerView) contentView.findViewById(R.id.spv_weight2);
            TextView tv_unit = (TextView) contentView.findViewById(R.id.tv_weight_unit);

            List<String> weights = new ArrayList<>();
            if(isMertricSystem){
                tv_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
                for(int i = 10 ;i<= 270;i++)
                    weights.add(i+"");
            }else {
                tv_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
                for(int i = 55 ;i<= 605;i++)
                    weights.add(i+"");
            }
            spv_target.setData(weights);

            List<String> weights2 = new ArrayList<>();
            for(int i = 0; i<= 9;i++){
                weights2.add("."+i);
            }
            spv_target2.setData(weights2);

            spv_target.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget = text;
                }

                @Override
                public void onScroll(boolean state, String value) {

                }
            });

            spv_target2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget2 = text;
                }

                @Override
                public void onScroll(boolean state, String value) {

                }
            });

            v_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTargetDialog();
                }
            });

            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing changes unless both picker parts hold text.
                    dismissTargetDialog();
                    if(selectTarget != null && !selectTarget.isEmpty() && selectTarget2 != null && !selectTarget2.isEmpty()){
                        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                        if (uirb != null) {
                            mTarget = Float.parseFloat(selectTarget+selectTarget2);
                            UserInfo pi = uirb.getUserinfo();
                            if(pi != null){
                                if(isMertricSystem)
                                    pi.setTargetWeight(mTarget);
                                else
                                    pi.setTargetWeight(SportMathConvetUtil.parselb2kg(mTarget));
                            }else {
                                pi = new UserInfo();
                                if(isMertricSystem)
                                    pi.setTargetWeight(mTarget);
                                else
                                    pi.setTargetWeight(SportMathConvetUtil.parselb2kg(mTarget));
                                uirb.setUserinfo(pi);
                            }

                            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                        }else {
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if(virb != null){
                                UserInfo pi = virb.getVisitInfo();
                                if(pi != null){
                                    mTarget = Float.parseFloat(selectTarget+selectTarget2);
                                    if(isMertricSystem)
                                        pi.setTargetWeight(mTarget);
                                    else
                                        pi.setTargetWeight(SportMathConvetUtil.parselb2kg(mTarget));

                                    if(virb == null){
                                        virb = new VisitInfoResultBean();
                                        virb.setUserID("visitor");
                                    }
                                    virb.setVisitInfo(pi);
                                    UserManager.getInstance(getMyActivity()).setVirb(virb);
                                }
                            }
                        }

                        // The label shows the parsed value as is, for example "65.5". The four
                        // chart views receive the target directly, without a reload.
                        tv_target_weight_value.setText(mTarget+"");
                        wlv_list.setTarget(mTarget);
                        wlv_weight.setTarget(mTarget);
                        wlv_list2.setTarget(mTarget);
                        wlv_weight2.setTarget(mTarget);

                        queryWeek();
                        queryMonth();
                        queryYear();
                    }
                }
            });

            targetDialog.setContentView(contentView);
            targetDialog.setCanceledOnTouchOutside(false);
        }

        int tmp = (int) (value * 10);
        int kg = tmp / 10;
        int v = tmp % 10;
        selectTarget = kg+"";
        selectTarget2 = "."+v;
        spv_target.setSelected(selectTarget);
        spv_target2.setSelected(selectTarget2);
        targetDialog.show();
    }

    /**
     * 隐藏目标体重设置dialog
     */
    private void dismissTargetDialog(){
        if(targetDialog != null){
            targetDialog.dismiss();
        }
    }

    /**
     * 删除数据点
     */
    private void deleteWeight(DeleteWeightBean deleteWeightBean){
        // Asks the server to delete the record whose time matches the filter. The outcome is only
        // logged.
        FitupHttpUtil.getInstance((MyApplication)(getMyActivity().getApplication())).deleteWeight(deleteWeightBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responseInfo) {
                Logger.i(tag,"delete weight success");
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag,"delete weight fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }


    private void syncPersonInfo(DeviceUserInfo deviceUserInfo){
        // Pushes profile values to the paired device only when it is present, connected and
        // confirmed by DeviceDataManager. The device's reply is ignored.
        Devices di = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if(di != null && di.isConnect() && DeviceDataManager.getInstance().isConfirmed()){
            DeviceOptManager.getInstance(getMyActivity()).syncUserInfo(deviceUserInfo, new DeviceUserInfoListener() {
                @Override
                public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {

                }
            });
        }
    }

    /**
     * Main-thread receiver for the background queries. A weak reference keeps the fragment from
     * being held by the handler; messages 1, 2 and 3 carry week, month and year page lists, and
     * message 7 redraws the monthly-average chart.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<WeightFragment> reference;

        public MyHandler(WeightFragment weightFragment){
            reference = new WeakReference<>(weightFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeightFragment wf = reference.get();
            switch (msg.what){
                case 1: //week数据返回
                    wf.updateWeek((List<WeightStaticsBean>) msg.obj);
                    break;
                case 2: //month数据返回
                    wf.updateMonth((List<WeightStaticsBean>) msg.obj);
                    break;
                case 3: //year数据返回
                    wf.updateYear((List<WeightStaticsBean>) msg.obj);
                    break;
                case 7:
                    wf.updateList2();
                    break;
            }
        }
    }

    /**
     * Confirmation for the delete button. Yes closes the dialog, then deletes the selected chart
     * point.
     */
    private void showDialog(){
        if(dialog == null){
            dialog = new FullDialog(getMyActivity());
            LayoutInflater f = LayoutInflater.from(getMyActivity());
            View contentView = f.inflate(R.layout.view_distance_short,null);
            TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
            tv_content.setText(getMyActivity().getString(R.string.app_delete_weight_des));
            Button btn_yes = (Button) contentView.findViewById(R.id.btn_yes);
            Button btn_no = (Button) contentView.findViewById(R.id.btn_no);
            // The confirm button is tinted with a fixed red so that it stands apart from cancel.
            btn_yes.setTextColor(Color.parseColor("#fb4444"));
            btn_yes.setText(getMyActivity().getString(R.string.app_delete));
            btn_no.setText(getMyActivity().getString(R.string.app_cancel));

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                    delete();
                }
            });

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * 删除当前选中的数据点
     */
    private void delete(){
        // Deletes the point at selectIndex from the store, from the server for logged-in users,
        // and from weights. It then redraws the record chart with recomputed bounds and reruns
        // every statistics query. With no selection it only hides the delete button.
        if(selectIndex > -1){
            if(weights != null && selectIndex < weights.size()){
                WeightInfoBean weightInfoBean = weights.get(selectIndex);
                if(wld == null)
                    wld = new WeightListDao(getMyActivity());
                // The store row is removed by the point's time before the in-memory entry, because
                // that entry supplies the key.
                wld.delete(weightInfoBean.getT());
                UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
                if(uirb != null){
                    DeleteWeightBean dwb = new DeleteWeightBean();
                    dwb.setUserID(uirb.getUserID());
                    dwb.setSessionID(uirb.getSessionID());
                    DeleteT deleteT = new DeleteT(weightInfoBean.getT());
                    dwb.setFilter(deleteT);
                    deleteWeight(dwb);
                }
                weights.remove(selectIndex);
                float maxWeight = 0;
                float minWeight = -1;
                for(WeightInfoBean wi:weights){
                    maxWeight = Math.max(maxWeight,wi.getWeight());
                    if(minWeight == -1){
                        minWeight = wi.getWeight();
                    }else {
                        minWeight = Math.min(minWeight,wi.getWeight());
                    }
                }

                // Same bound rules as queryLocalWeightList. An emptied list leaves the min at -1,
                // so it falls back to 20.
                maxWeight = Math.max(maxWeight,mTarget);
                if(maxWeight > 0)
                    maxWeight *= 1.1f;

                minWeight = Math.min(minWeight,mTarget);
                if(minWeight > 0)
                    minWeight *= 0.9f;
                else
                    minWeight = 20;

                wlv_list.setData(maxWeight,minWeight,mTarget);  //设置scrolllistview数据
                wlv_weight.setData(weights,maxWeight,minWeight,mTarget);    //设置line数据

                queryList2();
                queryWeek();
                queryMonth();
                queryYear();
            }

        }else {
            ib_delete.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * List deletion is allowed only when the shown period has rows and the whole store holds more
     * than one record. The adapter is redrawn in either case.
     */
    private void updateModify(){
        if(weightInfos != null && weightInfos.size() > 0){
            if(weightDao == null)
                weightDao = new WeightListDao(getMyActivity());
            List<WeightInfoBean> wis = weightDao.queryAll();
            if(wis != null && wis.size() > 1)
                adapter.setCanDelete(true);
            else
                adapter.setCanDelete(false);
        }else
            adapter.setCanDelete(false);

        adapter.notifyDataSetChanged();
    }

    /**
     * 查询每月的体重统计(至少24个月)
     */
    private void queryList2(){
        // On a worker thread, collects one statistics entry per calendar month, from the month of
        // minDate through the current month. At least 24 months are scanned: imonth is raised to
        // 23 and the loop runs from imonth down to 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WeightStatics> list = new ArrayList<>();

                float maxH = 0;
                float minH = -1;

                int year = DateUtil.getYear(minDate);
                int month = DateUtil.getMonth(minDate);

                //今天
                long curTime = DateUtil.getDate(DateUtil.getTodayDate());
                int cmonth = DateUtil.getMonth(curTime);
                int cyear = DateUtil.getYear(curTime);
                // Example: a first record five months back gives 5, which is raised to 23, so 24
                // months are scanned, oldest first.
                int imonth = (cyear - year) * 12 + (cmonth - month);
                if(imonth < 23)
                    imonth = 23;
                String date = DateUtil.toDate(DateUtil.getMonthFirstDay(DateUtil.toDate(curTime)));
                for(int i = imonth;i>=0;i--){
                    String dateMonth = DateUtil.getDateByMonth(date,-i);
                    long start = DateUtil.getDate(dateMonth);
                    // Each month spans from its first day to its first day plus its day count, and
                    // the DAO is queried in seconds.
                    long end = DateUtil.getDate(DateUtil.getDateByDate(start,DateUtil.getDayCountOfMonth(dateMonth)));

                    WeightStatics wis = weightDao.queryByDate(start / 1000,end / 1000);
                    // Months with no result are skipped, so the list can hold fewer entries than
                    // months scanned.
                    if(wis != null){
                        float avgWeight = wis.getAvgWeight();
                        float maxWeight = wis.getMaxWeight();
                        float minWeight = wis.getMinWeight();

                        if(!isMertricSystem){   //判断单位
                            avgWeight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(avgWeight));
                            maxWeight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(maxWeight));
                            minWeight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(minWeight));
                        }

                        wis.setAvgWeight(avgWeight);
                        wis.setMaxWeight(maxWeight);
                        wis.setMinWeight(minWeight);

                        // Only months with a positive average widen the bounds. updateList2 pads
                        // them later.
                        if(avgWeight > 0) {
                            if (minH == -1) {
                                minH = minWeight;
                            } else {
                                minH = Math.min(minH,minWeight);
                            }
                            maxH = Math.max(maxH,maxWeight);
                        }

                        list.add(wis);
                    }
                }

                final float fMax = maxH;
                final float fMin = minH;
                // The fields are assigned through post before message 7 is sent. Both go to the
                // same queue in order, so updateList2 already sees the new list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        weightStatics = list;
                        maxHeights = fMax;
                        minHeights = fMin;
                    }
                });
                handler.sendEmptyMessage(7);
            }
        }).start();
    }

    /**
     * 查询每周的体重统计
     */
    private void queryWeek(){
        // On a worker thread, builds one page per week, from the week containing minDate through
        // the week containing today. Each page holds the daily statistics that exist, with bounds
        // padded by 5 kg or its pound equivalent, and the pages are posted as message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WeightStaticsBean> lw = new ArrayList<>();

                long firstDate = DateUtil.getWeekFirstDay(DateUtil.toDate(minDate));
                DateUtil.toDate(firstDate);
                long curTime = DateUtil.getDate(DateUtil.getTodayDate());

                // Today is counted in full by adding a day. Example: a first week start 20 days
                // ago gives 21 days, which is 3 weeks; 22 days gives 4 weeks because of the
                // remainder.
                long days = (curTime + 24 * 60 * 60 * 1000l - firstDate) / (24 * 60 * 60 * 1000l);
                int weeks = (int) (days / 7);
                if(days % 7 > 0)
                    weeks++;
                if(weeks < 1)
                    weeks = 1;
                // Each page starts exactly 7 days after the previous one, and each day is looked
                // up by its date string.
                for(int i = 0;i< weeks;i++){
                    float wMaxHeight = 0;
                    float wMinHeight = -1;
                    long weekStart = firstDate + i * 7 * 24 * 60 * 60 * 1000l;
                    List<WeightStatics> lws = new ArrayList<>();
                    for(int j = 0;j< 7;j++) {
                        long time = weekStart + j * 24 * 60 * 60 * 1000l;
                        WeightStatics weightStatics = weightDao.queryByDate(DateUtil.toDate(time));
                        // Days without data are left out, so a page can hold fewer than seven
                        // entries.
                        if(weightStatics != null) {
                            float weight = weightStatics.getAvgWeight();
                            if(!isMertricSystem)    //单位转换
                                weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                            weightStatics.setAvgWeight(weight);

                            if(weight > 0) {
                                if (wMinHeight == -1) {
                                    wMinHeight = weight;
                                } else {
                                    wMinHeight = Math.min(wMinHeight,weight);
                                }
                                wMaxHeight = Math.max(wMaxHeight,weight);
                            }
                            lws.add(weightStatics);
                        }
                    }

                    WeightStaticsBean week = new WeightStaticsBean();
                    week.setWeightStaticsList(lws);
                    // Example: daily values of 68 and 71 with a target of 65, in kilograms, give a
                    // max of 76 and a min of 60.
                    wMaxHeight = Math.max(wMaxHeight,mTarget);
                    if(wMaxHeight > 0)
                        if(isMertricSystem) //判断最大值
                            wMaxHeight += 5;
                        else
                            wMaxHeight += SportMathConvetUtil.parseKg2lb(5);
                    else
                        wMaxHeight = 100;

                    // With no positive day the min stays -1, min(-1, target) is -1, and it becomes
                    // 20. A page with a positive target never reaches the 100 max fallback.
                    wMinHeight = Math.min(wMinHeight,mTarget);
                    if(wMinHeight > 0)
                        if(isMertricSystem) //判断最小值
                            wMinHeight -= 5;
                        else
                            wMinHeight -= FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                    else
                        wMinHeight = 20;

                    week.setMax(wMaxHeight);
                    week.setMin(wMinHeight);
                    week.setTarget(mTarget);
                    week.setWeightStaticsList(lws);
                    week.setBeginDate(DateUtil.toDate(weekStart));
                    lw.add(week);
                }

                Message msg = new Message();
                msg.what = 1;
                msg.obj = lw;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 查询每月的按天体重统计
     */
    private void queryMonth(){
        // On a worker thread, builds one page per calendar month, from minDate's month through the
        // current month. Each page holds one slot per calendar day, and the pages are posted as
        // message 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WeightStaticsBean> lw = new ArrayList<>();

                int year = DateUtil.getYear(minDate);
                int smonth = DateUtil.getMonth(minDate);

                long curTime = DateUtil.getDate(DateUtil.getTodayDate());
                int cmonth = DateUtil.getMonth(curTime);
                int cyear = DateUtil.getYear(curTime);
                int imonth = (cyear - year) * 12 + (cmonth - smonth);

                // Both ends are counted. Example: a first record three months back gives 3, then 4
                // pages; the same month gives 1 page.
                if(imonth < 1)
                    imonth = 1;
                else
                    imonth++;
                for(int i = 0;i< imonth;i++){
                    float mMaxHeight = 0;
                    float mMinHeight = -1;
                    // Each page is offset i months from the first day of minDate's month.
                    long firstDay = DateUtil.getMonthFirstDay(DateUtil.toDate(minDate));
                    String date = DateUtil.getDateByMonth(DateUtil.toDate(firstDay),i);
                    long time = DateUtil.getDate(date);
                    List<WeightStatics> lws = new ArrayList<>();
                    for(int j = 0;j< DateUtil.getDayCountOfMonth(date);j++) {
                        time = DateUtil.getDate(date) + j * 24 * 60 * 60 * 1000l;
                        WeightStatics weightStatics = weightDao.queryByDate(DateUtil.toDate(time));
                        if(weightStatics != null) {
                            float weight = weightStatics.getAvgWeight();
                            if(!isMertricSystem)    //判断单位
                                weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                            weightStatics.setAvgWeight(weight);

                            if(weight > 0) {
                                if (mMinHeight == -1) {
                                    mMinHeight = weight;
                                } else {
                                    mMinHeight = Math.min(mMinHeight,weight);
                                }
                            }
                            mMaxHeight = Math.max(mMaxHeight,weight);
                        }

                        // The day's result is added even when it is null, so a page has exactly as
                        // many entries as the month has days.
                        lws.add(weightStatics);
                    }

                    WeightStaticsBean month = new WeightStaticsBean();
                    mMaxHeight = Math.max(mMaxHeight,mTarget);
                    // Padding matches the week pages: 5 kg, or 5 kg converted to pounds and
                    // rounded, with 100 and 20 as fallbacks.
                    if(mMaxHeight > 0)
                        if(isMertricSystem)
                            mMaxHeight += 5;
                        else
                            mMaxHeight += FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                    else
                        mMaxHeight = 100;

                    mMinHeight = Math.min(mMinHeight,mTarget);
                    if(mMinHeight > 0)
                        if(isMertricSystem)
                            mMinHeight -= 5;
                        else
                            mMinHeight -= FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                    else
                        mMinHeight = 20;
                    month.setMax(mMaxHeight);
                    month.setMin(mMinHeight);
                    month.setTarget(mTarget);
                    month.setWeightStaticsList(lws);
                    month.setBeginDate(date);
                    lw.add(month);
                }

                Message msg = new Message();
                msg.what = 2;
                msg.obj = lw;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * On a worker thread, builds one page per calendar year, from minDate's year through the
     * current year. Each page holds up to twelve monthly statistics, and the pages are posted as
     * message 3.
     */
    private void queryYear(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WeightStaticsBean> lw = new ArrayList<>();

                int year = DateUtil.getYear(minDate);

                //今年
                long curTime = DateUtil.getDate(DateUtil.getTodayDate());
                int cyear = DateUtil.getYear(curTime);

                int iyear = cyear - year;

                // Both ends are counted, as in queryMonth, so the same year gives one page.
                if(iyear < 1)
                    iyear = 1;
                else
                    iyear++;
                for(int i = 0;i< iyear;i++){
                    // year and i are added as numbers before the string is appended, so the begin
                    // date is the first day of year + i.
                    String scurDate = year+i+"-01-01";
                    WeightStaticsBean month = null;
                    List<WeightStatics> lws = new ArrayList<>();
                    float yMaxHeight = 0;
                    float yMinHeight = -1;
                    for(int j = 0;j< 12;j++) {
                        String date = DateUtil.getDateByMonth(scurDate,j);
                        long start = DateUtil.getDate(date);
                        long end = DateUtil.getDate(DateUtil.getDateByDate(start,DateUtil.getDayCountOfMonth(date)));
                        WeightStatics weightStatics = weightDao.queryByDate(start / 1000,end / 1000);
                        // Months without data are skipped, so a year page may hold fewer than
                        // twelve entries.
                        if(weightStatics != null) {
                            float weight = weightStatics.getAvgWeight();
                            if(!isMertricSystem)
                                weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                            weightStatics.setAvgWeight(weight);

                            if(weight > 0) {
                                if (yMinHeight == -1) {
                                    yMinHeight = weight;
                                } else {
                                    yMinHeight = Math.min(yMinHeight,weight);
                                }
                            }
                            yMaxHeight = Math.max(yMaxHeight,weight);
                            lws.add(weightStatics);
                        }
                    }

                    month = new WeightStaticsBean();
                    yMaxHeight = Math.max(yMaxHeight,mTarget);
                    if(yMaxHeight > 0)
                        if(isMertricSystem)
                            yMaxHeight += 5;
                        else
                            yMaxHeight += FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                    else
                        yMaxHeight = 100;

                    yMinHeight = Math.min(yMinHeight,mTarget);
                    if(yMinHeight > 0)
                        if(isMertricSystem)
                            yMinHeight -= 5;
                        else
                            yMinHeight -= FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                    else
                        yMinHeight = 20;
                    month.setMax(yMaxHeight);
                    month.setMin(yMinHeight);
                    month.setTarget(mTarget);
                    month.setWeightStaticsList(lws);
                    month.setBeginDate(scurDate);
                    lw.add(month);
                }

                Message msg = new Message();
                msg.what = 3;
                msg.obj = lw;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 更新scroll内容
     */
    private void updateList2(){
        // Pads the monthly-average bounds in place by 5 kg, or its pound equivalent, after
        // widening them to include the target. It then hands the bounds and weightStatics to both
        // chart views; nothing happens while weightStatics is empty.
        Logger.i(tag,"updateList");
        if(weightStatics != null && weightStatics.size() > 0){

            maxHeights = Math.max(maxHeights,mTarget);
            if(maxHeights > 0)
                if(isMertricSystem) //判断最大值
                    maxHeights += 5;
                else
                    maxHeights += FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
            else
                maxHeights = 100;

            minHeights = Math.min(minHeights,mTarget);
            if(minHeights > 0)
                if(isMertricSystem) //判断最小值
                    minHeights -= 5;
                else
                    minHeights -= FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
            else
                minHeights = 20;

            wlv_list2.setData(maxHeights,minHeights,mTarget);  //设置scrolllistview数据
            wlv_weight2.setData(weightStatics,maxHeights,minHeights,mTarget);    //设置line数据
        }
    }

    private void updateWeek(List<WeightStaticsBean> weightStaticsBeans){
        // An empty result leaves the existing pages untouched. Otherwise the shared list is
        // refilled, the adapter and axis take the last page's bounds, the pager jumps to that most
        // recent week, and the list reloads if the week tab is active.
        if(weightStaticsBeans != null && weightStaticsBeans.size() > 0){
            weekWeights.clear();
            weekWeights.addAll(weightStaticsBeans);
            WeightStaticsBean statics = weekWeights.get(weekWeights.size() - 1);
            weekAdapter.setMaxMin(statics.getMax(),statics.getMin());
            weekAdapter.notifyDataSetChanged();
            wlv_week.setData(statics.getMax(),statics.getMin(),mTarget);

            vp_week.setCurrentItem(weekWeights.size() - 1);

            if(rb_week.isChecked())
                updateWeekInfo(weekWeights.size() - 1);
        }
    }

    private void updateMonth(List<WeightStaticsBean> weightStaticsBeans){
        // Same as updateWeek for month pages, ending on the current month.
        if(weightStaticsBeans != null && weightStaticsBeans.size() > 0){
            monthWeights.clear();
            monthWeights.addAll(weightStaticsBeans);
            WeightStaticsBean statics = monthWeights.get(monthWeights.size() - 1);
            monthAdapter.setMaxMin(statics.getMax(),statics.getMin());
            monthAdapter.notifyDataSetChanged();
            wlv_month.setData(statics.getMax(),statics.getMin(),mTarget);

            vp_month.setCurrentItem(monthWeights.size() - 1);

            if(rb_month.isChecked())
                updateMonthInfo(monthWeights.size() - 1);
        }
    }

    private void updateYear(List<WeightStaticsBean> weightStaticsBeans){
        // Same as updateWeek for year pages, ending on the current year.
        if(weightStaticsBeans != null && weightStaticsBeans.size() > 0){
            yearWeights.clear();
            yearWeights.addAll(weightStaticsBeans);
            WeightStaticsBean statics = yearWeights.get(yearWeights.size() - 1);
            yearAdapter.setMaxMin(statics.getMax(),statics.getMin());
            yearAdapter.notifyDataSetChanged();
            wlv_year.setData(statics.getMax(),statics.getMin(),mTarget);

            vp_year.setCurrentItem(yearWeights.size() - 1);
            if(rb_year.isChecked())
                updateYearInfo(yearWeights.size() - 1);
        }
    }

}
