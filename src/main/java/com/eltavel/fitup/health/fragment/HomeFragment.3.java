package com.eltavel.fitup.health.fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.eltavel.fitup.widget.StepView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.view.jameson.library.SpeedRecyclerView;

/**
 * Home screen fragment whose fields are bound by initView; listens for clicks and implements
 * IBleWriteResponse for write callbacks.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private ScrollView sv_home;
    private RelativeLayout rl_connect_status;
    private TextView tv_connect_states;          // 连接状态

    private RelativeLayout rl_update_time;
    private TextView tv_update_date;
    private SmartRefreshLayout srl_home;
    private ImageView iv_progress;
    private TextView tv_percent;
    private TextView tv_target_step_num;
    private StepView sv_step;
    private SpeedRecyclerView srv_home;
    private TextView tv_percent2;
    private TextView tv_target_step_num2;

    private TextView tv_status;
    private TextView tv_status2;
    private TextView tv_time;
    private TextView tv_time2;
    private SleepView sv_sleep;
    private TextView tv_fall_sleep;
    private TextView tv_wake_up;

    private TextView tv_rate_num;     //平均
    private TextView tv_rate_unit;   //bpm
    private TextView tv_recent_rate_num;          //最近心率的数值

    private TextView tv_rate_num2;
    private TextView tv_rate_unit2;
    private TextView tv_recent_rate_num2;     //最近心率的数值
    private HeartRateView hrv_rate;      //心率折线图
    private HeartRateView3 hrv_rate2;    //心率折线图

    private TextView tv_pressure_num;   //最近血压数值
    private TextView tv_max_pressure_num                   ;  //最大血压数值
    private BloodPressureView bpv_pressure;               //血压图

    private TextView tv_pressure_num2;   //最近血压数值
    private TextView tv_max_pressure_num2;                   ;  //最大血压数值

    private FrameLayout rl_spo2;                                  //定义血氧的模块
    private RelativeLayout rl_spo2h;
    private RelativeLayout rl_spo22;
    private TextView tv_spo2_num;            //血氧饱和度
    private TextView tv_sum_apnea_num;            //总数
    private Spo2View sp_spo2;

    private RelativeLayout rl_spo2h3;
    private TextView tv_spo2_num3;            //血氧饱和度
    private TextView tv_sum_apnea_num3;            //暂停次数总数
    private TextView tv_sum_apnea_unit3;
    private Spo2View2 sp_spo23;

    private RelativeLayout rl_spo2h2;
    private TextView tv_spo2_num2;            //血氧饱和度
    private TextView tv_sum_apnea_num2;            //总数

    private RelativeLayout rl_spo2h4;
    private TextView tv_spo2_num4;            //血氧饱和度
    private TextView tv_sum_apnea_num4;            //总数
    private TextView tv_sum_apnea_unit4;

    private TextView tv_hrv_num                   ;  //HRV
    private TextView tv_avg_hrv_value                   ;  //hrv 平均指数
    private HrvView hv_hrv;   //HRV 柱状图

    private TextView tv_hrv_num2                   ;  //HRV
    private TextView tv_avg_hrv_value2                   ;  //hrv 平均指数

    private TextView tv_ecg_avage_num                   ;  //平均心率
    private EcgPreview efv_ecg;                                 //心电折线图

    private TextView tv_ecg_avage_num2                   ;  //平均心率

    private TextView tv_avage_temp                   ;      //平均体温
    private TextView tv_recent_temp_num                   ;    //最近的体温
    private TempPreviewView tpv_temp        ;                       //体温折线图
    private TextView tv_temp_unit;

    private TextView tv_avage_temp2                   ;      //平均体温
    private TextView tv_recent_temp_num2                   ;    //最近的体温
    private TextView tv_temp_unit2;

    private TextView tv_weight_num                   ;     //最近体重数值
    private TextView tv_weight_unit;
    private TextView tv_recorder_date_num                   ;   //体重记录时间
    private WeightPreviewView wpv_weight                 ;                    //体重折线图

    private TextView tv_weight_num2                   ;     //最近体重数值
    private TextView tv_weight_unit2;
    private TextView tv_recorder_date_num2                   ;   //体重记录时间

    private RecyclerView rcy_sport;
    private RadioButton rb_date           ;               //显示天数
    private ImageButton ib_left              ;
    private ImageButton ib_right             ;
    private ImageButton ib_today             ;

    private ThemeChangeView dmv_theme     ;                       //换肤 View
    private HomePagerIndicator2 hpi_home     ;                     //viewpager 下面的指示器

    private MyViewPager vp_step_sleep_total;                     //步数、睡眠的 ViewPager
    private LinearLayout ll_home_chart;                          //折线图的父布局
    private LinearLayout ll_home_short;
    private RelativeLayout rl_step;
    private RelativeLayout rl_step2;

    private RelativeLayout rl_sleep;
    private RelativeLayout rl_sleep2         ;

    private RelativeLayout rl_rate;                                 //心率模块
    private RelativeLayout rl_rate2;                                //心率模块

    private RelativeLayout rl_bp;                                  //定义血压模块的
    private RelativeLayout rl_bp2;

    private RelativeLayout rl_hrv;                                //定义 HRV 的模块
    private RelativeLayout rl_hrv2;

    private RelativeLayout rl_ecg;                //定义 ECG(心电) 的模块
    private RelativeLayout rl_ecg2;               //定义 ECG(心电) 的模块

    private RelativeLayout rl_temp;              //定义 体温 的模块
    private RelativeLayout rl_temp2;             //定义 体温 的模块

    private RelativeLayout rl_weight         ;          //定义 体重的 模块
    private RelativeLayout rl_weight2         ;          //定义 体重的 模块

    private RelativeLayout rl_sport;            //运动布局

    private RelativeLayout rl_badge;            //徽章布局
    private HorizontalListView2 hsv_badge;      //徽章

    private TextView btn_share_health;

    /* 初始化 View */
    private void initView() {
        // Every lookup goes through getActivity(), not the fragment's own view, so initView only
        // works once the activity is attached and its content holds these ids; before onAttach
        // getActivity() returns null and the first call throws.
        sv_home = getActivity().findViewById(R.id.sv_home);
        srl_home = getActivity().findViewById(R.id.srl_home);
        rl_update_time = getActivity().findViewById(R.id.rl_update_time);
        tv_update_date = getActivity().findViewById(R.id.tv_update_date);
        iv_progress          = getActivity().findViewById(R.id.iv_progress);

        // The step/sleep pager and its indicator hpi_home are looked up apart from the step and
        // sleep cards, so they can be handled without those cards being present.
        vp_step_sleep_total = getActivity().findViewById(R.id.vp_step_sleep_total);
        ib_left = getActivity().findViewById(R.id.ib_left);
        ib_right = getActivity().findViewById(R.id.ib_right);
        rb_date = getActivity().findViewById(R.id.rb_date);
        ib_today = getActivity().findViewById(R.id.ib_today);
        dmv_theme = getActivity().findViewById(R.id.dmv_theme);
        hpi_home = getActivity().findViewById(R.id.hpi_home);
        ll_home_chart = getActivity().findViewById(R.id.ll_home_chart);
        ll_home_short = getActivity().findViewById(R.id.ll_home_short);

        // The view id is rl_home_step while the field is rl_step; renaming either side needs the
        // id in R.id and this lookup to change together.
        rl_step = getActivity().findViewById(R.id.rl_home_step);
        tv_percent = getActivity().findViewById(R.id.tv_percent);
        tv_target_step_num = getActivity().findViewById(R.id.tv_target_step_num);
        sv_step = getActivity().findViewById(R.id.sv_step);
        srv_home = getActivity().findViewById(R.id.srv_home);

        // Each metric has a second card with a "2" suffix that repeats the first card's text
        // fields without the chart view.
        rl_step2 = getActivity().findViewById(R.id.rl_home_step2);
        tv_percent2 = getActivity().findViewById(R.id.tv_percent2);
        tv_target_step_num2 = getActivity().findViewById(R.id.tv_target_step_num2);

        // Sleep duration goes into tv_time from the id tv_sleep_num, so the field and id names
        // differ here.
        rl_sleep = getActivity().findViewById(R.id.rl_home_sleep);
        tv_status = getActivity().findViewById(R.id.tv_status);
        // tv_time takes the sleep-duration view; the field name and the id differ.
        tv_time = getActivity().findViewById(R.id.tv_sleep_num);
        sv_sleep = getActivity().findViewById(R.id.sv_sleep);
        tv_fall_sleep = getActivity().findViewById(R.id.tv_fall_sleep);
        tv_wake_up = getActivity().findViewById(R.id.tv_wake_up);

        rl_sleep2 = getActivity().findViewById(R.id.rl_home_sleep2);
        tv_status2 = getActivity().findViewById(R.id.tv_status2);
        tv_time2 = getActivity().findViewById(R.id.tv_sleep_num2);

        // Heart rate card: id rl_heart_rate is bound to rl_rate, and the average uses id
        // tv_avage_num, not a name with "rate" in it.
        rl_rate = getActivity().findViewById(R.id.rl_heart_rate);
        tv_rate_num = getActivity().findViewById(R.id.tv_avage_num);
        tv_rate_unit = getActivity().findViewById(R.id.tv_bpm);
        tv_recent_rate_num = getActivity().findViewById(R.id.tv_recent_rate_num);
        hrv_rate = getActivity().findViewById(R.id.hrv_rate);
        // hrv_rate2 (HeartRateView3) is the chart for the second heart-rate card, yet it is looked
        // up with the first card's views.
        hrv_rate2 = getActivity().findViewById(R.id.hrv_rate2);

        rl_rate2 = getActivity().findViewById(R.id.rl_heart_rate2);
        tv_rate_num2 = getActivity().findViewById(R.id.tv_avage_num2);
        tv_rate_unit2 = getActivity().findViewById(R.id.tv_bpm2);
        tv_recent_rate_num2 = getActivity().findViewById(R.id.tv_recent_rate_num2);

        // Blood-pressure ids use the long form rl_blood_pressure and tv_recent_pressure_num while
        // the fields are shortened to rl_bp and tv_pressure_num.
        rl_bp = getActivity().findViewById(R.id.rl_blood_pressure);
        tv_pressure_num = getActivity().findViewById(R.id.tv_recent_pressure_num);
        tv_max_pressure_num = getActivity().findViewById(R.id.tv_max_pressure_num);
        bpv_pressure = getActivity().findViewById(R.id.bpv_pressure);

        rl_bp2 = getActivity().findViewById(R.id.rl_blood_pressure2);
        tv_pressure_num2 = getActivity().findViewById(R.id.tv_recent_pressure_num2);
        tv_max_pressure_num2 = getActivity().findViewById(R.id.tv_max_pressure_num2);

        // rl_spo2 is a FrameLayout, not a RelativeLayout; it holds the rl_spo2h variants, and a
        // type mismatch with the layout throws ClassCastException at this assignment.
        rl_spo2 = getActivity().findViewById(R.id.rl_spo2);
        rl_spo2h = getActivity().findViewById(R.id.rl_spo2h);
        tv_spo2_num = getActivity().findViewById(R.id.tv_spo2_num);
        tv_sum_apnea_num = getActivity().findViewById(R.id.tv_sum_apnea_num);
        sp_spo2 = getActivity().findViewById(R.id.sp_spo2);

        // The blood-oxygen block has four variants, h, h2, h3 and h4; only h and h3 have a chart
        // view (Spo2View and Spo2View2), and h3 and h4 also bind an apnea unit label.
        rl_spo2h3  = getActivity().findViewById(R.id.rl_spo2h3);
        tv_spo2_num3 = getActivity().findViewById(R.id.tv_spo2_num3);
        tv_sum_apnea_num3 = getActivity().findViewById(R.id.tv_sum_apnea_num3);
        tv_sum_apnea_unit3 = getActivity().findViewById(R.id.tv_sum_apnea_unit3);
        sp_spo23 = getActivity().findViewById(R.id.sp_spo23);

        // rl_spo22 is a second blood-oxygen container, separate from the rl_spo2h2 variant bound
        // on the next line.
        rl_spo22  = getActivity().findViewById(R.id.rl_spo22);
        rl_spo2h2  = getActivity().findViewById(R.id.rl_spo2h2);
        tv_spo2_num2 = getActivity().findViewById(R.id.tv_spo2_num2);
        tv_sum_apnea_num2 = getActivity().findViewById(R.id.tv_sum_apnea_num2);

        rl_spo2h4  = getActivity().findViewById(R.id.rl_spo2h4);
        tv_spo2_num4 = getActivity().findViewById(R.id.tv_spo2_num4);
        tv_sum_apnea_num4 = getActivity().findViewById(R.id.tv_sum_apnea_num4);
        tv_sum_apnea_unit4 = getActivity().findViewById(R.id.tv_sum_apnea_unit4);

        rl_hrv = getActivity().findViewById(R.id.rl_hrv);
        tv_hrv_num = getActivity().findViewById(R.id.tv_hrv_num);
        tv_avg_hrv_value = getActivity().findViewById(R.id.tv_avg_hrv_value);
        hv_hrv = getActivity().findViewById(R.id.hv_hrv);

        // The id is rl_hrv02 with a zero, unlike the other second cards, which add only "2".
        rl_hrv2 = getActivity().findViewById(R.id.rl_hrv02);
        tv_hrv_num2 = getActivity().findViewById(R.id.tv_hrv_num2);
        tv_avg_hrv_value2 = getActivity().findViewById(R.id.tv_avg_hrv_value2);

        // The ECG card binds just the average value and the preview chart.
        rl_ecg = getActivity().findViewById(R.id.rl_ecg);
        tv_ecg_avage_num = getActivity().findViewById(R.id.tv_ecg_avage_num);
        efv_ecg = getActivity().findViewById(R.id.efv_ecg);

        rl_ecg2 = getActivity().findViewById(R.id.rl_ecg2);
        tv_ecg_avage_num2 = getActivity().findViewById(R.id.tv_ecg_avage_num2);

        // The temperature unit label is bound apart from the value so the unit can be set on its
        // own.
        rl_temp = getActivity().findViewById(R.id.rl_temp);
        tv_avage_temp = getActivity().findViewById(R.id.tv_avage_temp);
        tv_temp_unit = getActivity().findViewById(R.id.tv_temp_unit);
        tv_recent_temp_num = getActivity().findViewById(R.id.tv_recent_temp_num);
        tpv_temp = getActivity().findViewById(R.id.tpv_temp);

        rl_temp2 = getActivity().findViewById(R.id.rl_temp2);
        tv_avage_temp2 = getActivity().findViewById(R.id.tv_avage_temp2);
        tv_temp_unit2 = getActivity().findViewById(R.id.tv_temp_unit2);
        tv_recent_temp_num2 = getActivity().findViewById(R.id.tv_recent_temp_num2);

        // Weight binds value, unit, record date and chart; the second card leaves out the chart.
        rl_weight = getActivity().findViewById(R.id.rl_weight);
        tv_weight_num = getActivity().findViewById(R.id.tv_weight_num);
        tv_weight_unit = getActivity().findViewById(R.id.tv_weight_unit);
        tv_recorder_date_num = getActivity().findViewById(R.id.tv_recorder_date_num);
        wpv_weight = getActivity().findViewById(R.id.wpv_weight);

        rl_weight2 = getActivity().findViewById(R.id.rl_weight2);
        tv_weight_num2 = getActivity().findViewById(R.id.tv_weight_num2);
        tv_weight_unit2 = getActivity().findViewById(R.id.tv_weight_unit2);
        tv_recorder_date_num2 = getActivity().findViewById(R.id.tv_recorder_date_num2);

        // Connection status, badge list, sport list and share button come last; they have no
        // second card.
        rl_connect_status = getActivity().findViewById(R.id.rl_connect_status);
        tv_connect_states = getActivity().findViewById(R.id.tv_connect_states);
        rl_badge = getActivity().findViewById(R.id.rl_badge);
        hsv_badge = getActivity().findViewById(R.id.hsv_badge);
        rl_sport = getActivity().findViewById(R.id.rl_sport);
        rcy_sport = getActivity().findViewById(R.id.rcy_sport);     //运动

        btn_share_health = getActivity().findViewById(R.id.btn_share_health);

    }

}
