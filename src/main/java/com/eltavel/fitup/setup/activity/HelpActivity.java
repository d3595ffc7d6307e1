/*
 * Builds the help screen of a settings flow: a list of rows that open a user manual, FAQ, feedback
 * form, privacy policy, general terms or permission settings, plus a hidden triple-tap gesture on
 * the background that asks a connected device for today's sleep data. onCreate runs four steps in
 * a fixed order: read the intent extras, bind the views, load every document URL from string
 * resources and set row visibility, then register this activity as the single click listener.
 * onClick then branches on the tapped view's id. For document rows it picks a URL from the current
 * locale's language code, and for the manual also from the device number and name, then hands both
 * title and URL to BrowserActivity. The tap counter fields are shared only by
 * readDoubleTodaySleep, which calls readTodaySleep once three close taps have been seen.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;

import java.util.Arrays;
import java.util.Locale;

/**
 * One instance serves as the click listener for every row registered in addListener, so onClick
 * must tell them apart by view id. A newly added row needs both a listener registration and a
 * matching case in the switch, or its taps do nothing.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag, used only when a today-sleep result packet is written to the log.
     */
    private String tag = "HelpActivity";
    private ImageButton ib_back;

    /**
     * Background layout; its taps feed the triple-tap counter rather than opening any screen.
     */
    private RelativeLayout rl_bg;

    /**
     * Each row below except rl_permission_setting has a view_ partner with the same suffix, and
     * initData always gives the two the same visibility. rl_permission_setting is never hidden by
     * this class.
     */
    private RelativeLayout rl_user_manual;
    private RelativeLayout rl_common_problem;
    private RelativeLayout rl_feed_back;
    private RelativeLayout rl_privacy_policy;
    private RelativeLayout rl_general_terms;
    private RelativeLayout rl_permission_setting;

    /**
     * Companions of the rows above, shown or hidden together with their row so the list layout
     * stays consistent when a row is dropped.
     */
    private View view_user_manual;
    private View view_common_problem;
    private View view_feed_back;
    private View view_privacy_policy;
    private View view_general_terms;

    /**
     * Device type number from the launching intent; it stays 0 when the extra is missing. onClick
     * tests it against the AppConstants number arrays to choose which manual family to open.
     */
    private int deviceNum;

    /**
     * Privacy policy URLs for ten languages, each filled from its string resource in initData. An
     * empty value makes the privacy row fall back to PRIVACY_POLICY_EN when tapped.
     */
    private String PRIVACY_POLICY_ZH = "";      //隐私政策中/繁体URL
    private String PRIVACY_POLICY_EN = "";      //隐私政策英语URL
    private String PRIVACY_POLICY_DE = "";      //隐私政策德语URL
    private String PRIVACY_POLICY_ES = "";      //隐私政策西班牙语URL
    private String PRIVACY_POLICY_FR = "";      //隐私政策法语URL
    private String PRIVACY_POLICY_IT = "";      //隐私政策意大利语URL
    private String PRIVACY_POLICY_JA = "";      //隐私政策日语URL
    private String PRIVACY_POLICY_KO = "";      //隐私政策韩语URL
    private String PRIVACY_POLICY_PT = "";      //隐私政策葡萄牙语URL
    private String PRIVACY_POLICY_RU = "";      //隐私政策俄语url

    /**
     * General terms URLs for the same ten languages, with the same fallback to general_terms_en
     * when a language's value is empty.
     */
    private String general_terms_en = "";
    private String general_terms_zh = "";
    private String general_terms_ja = "";
    private String general_terms_de = "";
    private String general_terms_fr = "";
    private String general_terms_it = "";
    private String general_terms_es = "";
    private String general_terms_ru = "";
    private String general_terms_pt = "";
    private String general_terms_ko = "";

    /**
     * FAQ URLs for only seven languages. Korean, Portuguese and Russian users get the English one,
     * and no emptiness check is made before use.
     */
    private String common_problem_en = "";
    private String common_problem_zh = "";
    private String common_problem_ja = "";
    private String common_problem_de = "";
    private String common_problem_fr = "";
    private String common_problem_it = "";
    private String common_problem_es = "";

    //*************V06C
    private String v06C_user_manual_en = "";
    /**
     * Per-model manual URLs. The "" initial values are all overwritten in initData. The number of
     * languages differs by family: V07S, V08 and GT2 have only en and zh, and V08S has en, zh and
     * ja. onClick therefore only refers to the languages a family actually has.
     */
    private String v06C_user_manual_zh = "";
    private String v06C_user_manual_ja = "";
    private String v06C_user_manual_de = "";
    private String v06C_user_manual_fr = "";
    private String v06C_user_manual_it = "";
    private String v06C_user_manual_es = "";
    //**************V07S
    private String v07s_user_manual_en = "";
    private String v07s_user_manual_zh = "";

    //***************V08
    private String v08_user_manual_en = "";
    private String v08_user_manual_zh = "";
    //***************V08S
    private String v08s_user_manual_en = "";
    private String v08s_user_manual_zh = "";
    private String v08s_user_manual_ja = "";

    //***********V09S
    private String v09S_user_manual_en = "";
    private String v09S_user_manual_zh = "";
    private String v09S_user_manual_ja = "";
    private String v09S_user_manual_de = "";
    private String v09S_user_manual_fr = "";
    private String v09S_user_manual_it = "";
    private String v09S_user_manual_es = "";

    //******************V10
    private String v10_user_manual_en = "";
    private String v10_user_manual_zh = "";
    private String v10_user_manual_ja = "";
    private String v10_user_manual_de = "";
    private String v10_user_manual_fr = "";
    private String v10_user_manual_it = "";
    private String v10_user_manual_es = "";
    //******************v11
    private String v11_user_manual_en = "";
    private String v11_user_manual_zh = "";
    private String v11_user_manual_ja = "";
    private String v11_user_manual_de = "";
    private String v11_user_manual_fr = "";
    private String v11_user_manual_it = "";
    private String v11_user_manual_es = "";
    //**********************V12
    private String v12_user_manual_en = "";
    private String v12_user_manual_zh = "";
    private String v12_user_manual_ja = "";
    private String v12_user_manual_de = "";
    private String v12_user_manual_fr = "";
    private String v12_user_manual_it = "";
    private String v12_user_manual_es = "";
    //**********************V12C
    private String v12C_user_manual_en = "";
    private String v12C_user_manual_zh = "";
    private String v12C_user_manual_ja = "";
    private String v12C_user_manual_de = "";
    private String v12C_user_manual_fr = "";
    private String v12C_user_manual_it = "";
    private String v12C_user_manual_es = "";
    //*****************v15
    private String v15_user_manual_en = "";
    private String v15_user_manual_zh = "";
    private String v15_user_manual_ja = "";
    private String v15_user_manual_de = "";
    private String v15_user_manual_fr = "";
    private String v15_user_manual_it = "";
    private String v15_user_manual_es = "";

    //**********v16
    private String v16_user_manual_en = "";
    private String v16_user_manual_zh = "";
    private String v16_user_manual_ja = "";
    private String v16_user_manual_de = "";
    private String v16_user_manual_fr = "";
    private String v16_user_manual_it = "";
    private String v16_user_manual_es = "";
    //V17
    private String v17_user_manual_en = "";
    private String v17_user_manual_zh = "";
    private String v17_user_manual_ja = "";
    private String v17_user_manual_de = "";
    private String v17_user_manual_fr = "";
    private String v17_user_manual_it = "";
    private String v17_user_manual_es = "";
    //V18
    private String v18_user_manual_en = "";
    private String v18_user_manual_zh = "";
    private String v18_user_manual_ja = "";
    private String v18_user_manual_de = "";
    private String v18_user_manual_fr = "";
    private String v18_user_manual_it = "";
    private String v18_user_manual_es = "";
    //V19
    private String v19_user_manual_en = "";
    private String v19_user_manual_zh = "";
    private String v19_user_manual_ja = "";
    private String v19_user_manual_de = "";
    private String v19_user_manual_fr = "";
    private String v19_user_manual_it = "";
    private String v19_user_manual_es = "";

    //V100
    private String v100_user_manual_en = "";
    private String v100_user_manual_zh = "";
    private String v100_user_manual_ja = "";
    private String v100_user_manual_de = "";
    private String v100_user_manual_fr = "";
    private String v100_user_manual_it = "";
    private String v100_user_manual_es = "";

    //gt1
    private String gt1_user_manual_en = "";
    private String gt1_user_manual_zh = "";
    private String gt1_user_manual_ja = "";
    private String gt1_user_manual_de = "";
    private String gt1_user_manual_fr = "";
    private String gt1_user_manual_it = "";
    private String gt1_user_manual_es = "";

    //v15c
    private String v15c_user_manual_en = "";
    private String v15c_user_manual_zh = "";
    private String v15c_user_manual_ja = "";
    private String v15c_user_manual_de = "";
    private String v15c_user_manual_fr = "";
    private String v15c_user_manual_it = "";
    private String v15c_user_manual_es = "";
    //v08pro
    private String v08pro_user_manual_en = "";
    private String v08pro_user_manual_zh = "";
    private String v08pro_user_manual_ja = "";
    private String v08pro_user_manual_de = "";
    private String v08pro_user_manual_fr = "";
    private String v08pro_user_manual_it = "";
    private String v08pro_user_manual_es = "";

    //v10s
    private String v10s_user_manual_en = "";
    private String v10s_user_manual_zh = "";
    private String v10s_user_manual_ja = "";
    private String v10s_user_manual_de = "";
    private String v10s_user_manual_fr = "";
    private String v10s_user_manual_it = "";
    private String v10s_user_manual_es = "";
    //v100s
    private String v100s_user_manual_en = "";
    private String v100s_user_manual_zh = "";
    private String v100s_user_manual_ja = "";
    private String v100s_user_manual_de = "";
    private String v100s_user_manual_fr = "";
    private String v100s_user_manual_it = "";
    private String v100s_user_manual_es = "";

    //gt2
    private String gt2_user_manual_en = "";
    private String gt2_user_manual_zh = "";
    /**
     * Device name from the intent. It is null when the launcher omits the extra, because
     * getStringExtra returns null for an absent key. It decides the manual row's visibility and
     * splits the V16 number family into V16, V17 and V18.
     */
    private String deviceName = "";


    /**
     * The four setup calls depend on each other's order. initData reads deviceName from getData
     * and sets visibility on views bound by initView. addListener also needs initView's views, or
     * setOnClickListener would be called on null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Status bar colour is taken from the skin manager's resource mapping so that it follows
        // the active skin instead of a fixed colour.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        //获取控件
        initView();
        //初始化数据
        initData();
        //添加相应监听
        addListener();
    }

    /**
     * Copies the two extras into fields. With a null intent both keep their defaults, deviceNum 0
     * and deviceName "".
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceNum = intent.getIntExtra("deviceNum", 0);
            deviceName = intent.getStringExtra("deviceName");
        }
    }

    /***
     * 获取控件
     */
    private void initView() {
        // Every id must exist in activity_help, which onCreate has already inflated. A missing id
        // would leave a field null and make initData or addListener throw.
        ib_back = findViewById(R.id.ib_back);

        rl_bg = findViewById(R.id.rl_bg);

        rl_user_manual = findViewById(R.id.rl_user_manual);
        rl_common_problem = findViewById(R.id.rl_common_problem);
        rl_feed_back = findViewById(R.id.rl_feed_back);
        rl_privacy_policy = findViewById(R.id.rl_privacy_policy);
        rl_general_terms = findViewById(R.id.rl_general_terms);
        rl_permission_setting = findViewById(R.id.rl_permission_setting);

        view_user_manual = findViewById(R.id.view_user_manual);
        view_common_problem = findViewById(R.id.view_common_problem);
        view_feed_back = findViewById(R.id.view_feed_back);
        view_privacy_policy = findViewById(R.id.view_privacy_policy);
        view_general_terms = findViewById(R.id.view_general_terms);
    }

    /***
     * 初始化数据
     */
    private void initData() {
        // Resolves every URL once, using the configuration active at creation. onClick only
        // chooses among these stored values and never reads resources again for URLs.
        PRIVACY_POLICY_ZH = getString(R.string.app_private_policy_zh);
        PRIVACY_POLICY_EN = getString(R.string.app_private_policy_en);
        PRIVACY_POLICY_DE = getString(R.string.app_private_policy_de);
        PRIVACY_POLICY_ES = getString(R.string.app_private_policy_es);
        PRIVACY_POLICY_FR = getString(R.string.app_private_policy_fr);
        PRIVACY_POLICY_IT = getString(R.string.app_private_policy_it);
        PRIVACY_POLICY_JA = getString(R.string.app_private_policy_ja);
        PRIVACY_POLICY_KO = getString(R.string.app_private_policy_ko);
        PRIVACY_POLICY_PT = getString(R.string.app_private_policy_pt);
        PRIVACY_POLICY_RU = getString(R.string.app_private_policy_ru);

        general_terms_en = getString(R.string.app_general_terms_en);
        general_terms_zh = getString(R.string.app_general_terms_zh);
        general_terms_ja = getString(R.string.app_general_terms_ja);
        general_terms_de = getString(R.string.app_general_terms_de);
        general_terms_fr = getString(R.string.app_general_terms_fr);
        general_terms_it = getString(R.string.app_general_terms_it);
        general_terms_es = getString(R.string.app_general_terms_es);
        general_terms_ru = getString(R.string.app_general_terms_ru);
        general_terms_pt = getString(R.string.app_general_terms_pt);
        general_terms_ko = getString(R.string.app_general_terms_ko);

        common_problem_en = getString(R.string.app_common_problem_en);
        common_problem_zh = getString(R.string.app_common_problem_zh);
        common_problem_ja = getString(R.string.app_common_problem_ja);
        common_problem_de = getString(R.string.app_common_problem_de);
        common_problem_fr = getString(R.string.app_common_problem_fr);
        common_problem_it = getString(R.string.app_common_problem_it);
        common_problem_es = getString(R.string.app_common_problem_es);

        v06C_user_manual_en = getString(R.string.app_v06C_user_manual_en);
        v06C_user_manual_zh = getString(R.string.app_v06C_user_manual_zh);
        v06C_user_manual_ja = getString(R.string.app_v06C_user_manual_ja);
        v06C_user_manual_de = getString(R.string.app_v06C_user_manual_de);
        v06C_user_manual_fr = getString(R.string.app_v06C_user_manual_fr);
        v06C_user_manual_it = getString(R.string.app_v06C_user_manual_it);
        v06C_user_manual_es = getString(R.string.app_v06C_user_manual_es);

        v07s_user_manual_en = getString(R.string.app_v07s_user_manual_en);
        v07s_user_manual_zh = getString(R.string.app_v07s_user_manual_zh);

        v08_user_manual_en = getString(R.string.app_v08_user_manual_en);
        v08_user_manual_zh = getString(R.string.app_v08_user_manual_zh);

        v08s_user_manual_en = getString(R.string.app_v08s_user_manual_en);
        v08s_user_manual_zh = getString(R.string.app_v08s_user_manual_zh);
        v08s_user_manual_ja = getString(R.string.app_v08s_user_manual_ja);

        v09S_user_manual_en = getString(R.string.app_v09S_user_manual_en);
        v09S_user_manual_zh = getString(R.string.app_v09S_user_manual_zh);
        v09S_user_manual_ja = getString(R.string.app_v09S_user_manual_ja);
        v09S_user_manual_de = getString(R.string.app_v09S_user_manual_de);
        v09S_user_manual_fr = getString(R.string.app_v09S_user_manual_fr);
        v09S_user_manual_it = getString(R.string.app_v09S_user_manual_it);
        v09S_user_manual_es = getString(R.string.app_v09S_user_manual_es);

        v10_user_manual_en = getString(R.string.app_v10_user_manual_en);
        v10_user_manual_zh = getString(R.string.app_v10_user_manual_zh);
        v10_user_manual_ja = getString(R.string.app_v10_user_manual_ja);
        v10_user_manual_de = getString(R.string.app_v10_user_manual_de);
        v10_user_manual_fr = getString(R.string.app_v10_user_manual_fr);
        v10_user_manual_it = getString(R.string.app_v10_user_manual_it);
        v10_user_manual_es = getString(R.string.app_v10_user_manual_es);

        v11_user_manual_en = getString(R.string.app_v11_user_manual_en);
        v11_user_manual_zh = getString(R.string.app_v11_user_manual_zh);
        v11_user_manual_ja = getString(R.string.app_v11_user_manual_ja);
        v11_user_manual_de = getString(R.string.app_v11_user_manual_de);
        v11_user_manual_fr = getString(R.string.app_v11_user_manual_fr);
        v11_user_manual_it = getString(R.string.app_v11_user_manual_it);
        v11_user_manual_es = getString(R.string.app_v11_user_manual_es);

        v12_user_manual_en = getString(R.string.app_v12_user_manual_en);
        v12_user_manual_zh = getString(R.string.app_v12_user_manual_zh);
        v12_user_manual_ja = getString(R.string.app_v12_user_manual_ja);
        v12_user_manual_de = getString(R.string.app_v12_user_manual_de);
        v12_user_manual_fr = getString(R.string.app_v12_user_manual_fr);
        v12_user_manual_it = getString(R.string.app_v12_user_manual_it);
        v12_user_manual_es = getString(R.string.app_v12_user_manual_es);

        v12C_user_manual_en = getString(R.string.app_v12C_user_manual_en);
        v12C_user_manual_zh = getString(R.string.app_v12C_user_manual_zh);
        v12C_user_manual_ja = getString(R.string.app_v12C_user_manual_ja);
        v12C_user_manual_de = getString(R.string.app_v12C_user_manual_de);
        v12C_user_manual_fr = getString(R.string.app_v12C_user_manual_fr);
        v12C_user_manual_it = getString(R.string.app_v12C_user_manual_it);
        v12C_user_manual_es = getString(R.string.app_v12C_user_manual_es);

        v15_user_manual_en = getString(R.string.app_v15_user_manual_en);
        v15_user_manual_zh = getString(R.string.app_v15_user_manual_zh);
        v15_user_manual_ja = getString(R.string.app_v15_user_manual_ja);
        v15_user_manual_de = getString(R.string.app_v15_user_manual_de);
        v15_user_manual_fr = getString(R.string.app_v15_user_manual_fr);
        v15_user_manual_it = getString(R.string.app_v15_user_manual_it);
        v15_user_manual_es = getString(R.string.app_v15_user_manual_es);

        v16_user_manual_en = getString(R.string.app_v16_user_manual_en);
        v16_user_manual_zh = getString(R.string.app_v16_user_manual_zh);
        v16_user_manual_ja = getString(R.string.app_v16_user_manual_ja);
        v16_user_manual_de = getString(R.string.app_v16_user_manual_de);
        v16_user_manual_fr = getString(R.string.app_v16_user_manual_fr);
        v16_user_manual_it = getString(R.string.app_v16_user_manual_it);
        v16_user_manual_es = getString(R.string.app_v16_user_manual_es);

        //v17
        v17_user_manual_en = getString(R.string.app_v17_user_manual_en);
        v17_user_manual_zh = getString(R.string.app_v17_user_manual_zh);
        v17_user_manual_ja = getString(R.string.app_v17_user_manual_ja);
        v17_user_manual_de = getString(R.string.app_v17_user_manual_de);
        v17_user_manual_fr = getString(R.string.app_v17_user_manual_fr);
        v17_user_manual_it = getString(R.string.app_v17_user_manual_it);
        v17_user_manual_es = getString(R.string.app_v17_user_manual_es);
        //v18
        v18_user_manual_en = getString(R.string.app_v18_user_manual_en);
        v18_user_manual_zh = getString(R.string.app_v18_user_manual_zh);
        v18_user_manual_ja = getString(R.string.app_v18_user_manual_ja);
        v18_user_manual_de = getString(R.string.app_v18_user_manual_de);
        v18_user_manual_fr = getString(R.string.app_v18_user_manual_fr);
        v18_user_manual_it = getString(R.string.app_v18_user_manual_it);
        v18_user_manual_es = getString(R.string.app_v18_user_manual_es);
        //v19
        v19_user_manual_en = getString(R.string.app_v19_user_manual_en);
        v19_user_manual_zh = getString(R.string.app_v19_user_manual_zh);
        v19_user_manual_ja = getString(R.string.app_v19_user_manual_ja);
        v19_user_manual_de = getString(R.string.app_v19_user_manual_de);
        v19_user_manual_fr = getString(R.string.app_v19_user_manual_fr);
        v19_user_manual_it = getString(R.string.app_v19_user_manual_it);
        v19_user_manual_es = getString(R.string.app_v19_user_manual_es);

        //V100
        v100_user_manual_en = getString(R.string.app_v100_user_manual_en);
        v100_user_manual_zh = getString(R.string.app_v100_user_manual_zh);
        v100_user_manual_ja = getString(R.string.app_v100_user_manual_ja);
        v100_user_manual_de = getString(R.string.app_v100_user_manual_de);
        v100_user_manual_fr = getString(R.string.app_v100_user_manual_fr);
        v100_user_manual_it = getString(R.string.app_v100_user_manual_it);
        v100_user_manual_es = getString(R.string.app_v100_user_manual_es);

        gt1_user_manual_en = getString(R.string.app_gt1_user_manual_en);
        gt1_user_manual_zh = getString(R.string.app_gt1_user_manual_zh);
        gt1_user_manual_ja = getString(R.string.app_gt1_user_manual_ja);
        gt1_user_manual_de = getString(R.string.app_gt1_user_manual_de);
        gt1_user_manual_fr = getString(R.string.app_gt1_user_manual_fr);
        gt1_user_manual_it = getString(R.string.app_gt1_user_manual_it);
        gt1_user_manual_es = getString(R.string.app_gt1_user_manual_es);

        //v15c
        v15c_user_manual_en = getString(R.string.app_v15c_user_manual_en);
        v15c_user_manual_zh = getString(R.string.app_v15c_user_manual_zh);
        v15c_user_manual_ja = getString(R.string.app_v15c_user_manual_ja);
        v15c_user_manual_de = getString(R.string.app_v15c_user_manual_de);
        v15c_user_manual_fr = getString(R.string.app_v15c_user_manual_fr);
        v15c_user_manual_it = getString(R.string.app_v15c_user_manual_it);
        v15c_user_manual_es = getString(R.string.app_v15c_user_manual_es);
        //v08pro
        v08pro_user_manual_en = getString(R.string.app_v08pro_user_manual_en);
        v08pro_user_manual_zh = getString(R.string.app_v08pro_user_manual_zh);
        v08pro_user_manual_ja = getString(R.string.app_v08pro_user_manual_ja);
        v08pro_user_manual_de = getString(R.string.app_v08pro_user_manual_de);
        v08pro_user_manual_fr = getString(R.string.app_v08pro_user_manual_fr);
        v08pro_user_manual_it = getString(R.string.app_v08pro_user_manual_it);
        v08pro_user_manual_es = getString(R.string.app_v08pro_user_manual_es);
        //v10s
        v10s_user_manual_en = getString(R.string.app_v10s_user_manual_en);
        v10s_user_manual_zh = getString(R.string.app_v10s_user_manual_zh);
        v10s_user_manual_ja = getString(R.string.app_v10s_user_manual_ja);
        v10s_user_manual_de = getString(R.string.app_v10s_user_manual_de);
        v10s_user_manual_fr = getString(R.string.app_v10s_user_manual_fr);
        v10s_user_manual_it = getString(R.string.app_v10s_user_manual_it);
        v10s_user_manual_es = getString(R.string.app_v10s_user_manual_es);
        //v100s
        v100s_user_manual_en = getString(R.string.app_v100s_user_manual_en);
        v100s_user_manual_zh = getString(R.string.app_v100s_user_manual_zh);
        v100s_user_manual_ja = getString(R.string.app_v100s_user_manual_ja);
        v100s_user_manual_de = getString(R.string.app_v100s_user_manual_de);
        v100s_user_manual_fr = getString(R.string.app_v100s_user_manual_fr);
        v100s_user_manual_it = getString(R.string.app_v100s_user_manual_it);
        v100s_user_manual_es = getString(R.string.app_v100s_user_manual_es);

        gt2_user_manual_en = getString(R.string.app_gt2_user_manual_en);
        gt2_user_manual_zh = getString(R.string.app_gt2_user_manual_zh);


        // The manual row needs two conditions. The flag resource must be exactly "1", and
        // deviceName must appear in the help-name collection from DeviceDataManager. For example,
        // flag "1" with a name that is not in that collection hides the row; any flag other than
        // "1", such as "0", hides it whatever the name.
        String isShowUserManual = getString(R.string.app_show_user_manual);//是否显示用户手册
        if (isShowUserManual != null && isShowUserManual.equals("1")) {
            if (DeviceDataManager.getInstance().getHelpNames().contains(deviceName)) {
                rl_user_manual.setVisibility(View.VISIBLE);
                view_user_manual.setVisibility(View.VISIBLE);
            } else {
                rl_user_manual.setVisibility(View.GONE);
                view_user_manual.setVisibility(View.GONE);
            }
        } else {
            rl_user_manual.setVisibility(View.GONE);
            view_user_manual.setVisibility(View.GONE);
        }

        // The sub-user status is read once and used for both the FAQ row and the privacy row
        // below.
        boolean isSubUser = UserManager.getInstance(this).isSubUser();
        // The flag resource is parsed as an integer, so a non-numeric value throws
        // NumberFormatException during onCreate. Only the value 1 shows the FAQ row, and only for
        // a user who is not a sub-user.
        int showQA = Integer.parseInt(getString(R.string.app_show_qa));
        if (showQA == 1 && !isSubUser) {//屏蔽子用户常见问题
            rl_common_problem.setVisibility(View.VISIBLE);
            view_common_problem.setVisibility(View.VISIBLE);
        } else {
            rl_common_problem.setVisibility(View.GONE);
            view_common_problem.setVisibility(View.GONE);
        }

        // Feedback visibility depends only on its flag resource being the integer 1, again with
        // parseInt failing on non-numeric text.
        int showFeedBack = Integer.parseInt(getString(R.string.app_show_feed_back));
        if (showFeedBack == 1) {
            rl_feed_back.setVisibility(View.VISIBLE);
            view_feed_back.setVisibility(View.VISIBLE);
        } else {
            rl_feed_back.setVisibility(View.GONE);
            view_feed_back.setVisibility(View.GONE);
        }

        // General terms visibility follows the same parse-and-compare-to-1 rule as the feedback
        // row.
        int showGeneralTerms = Integer.parseInt(getString(R.string.app_show_general_terms));
        if (showGeneralTerms == 1) {
            rl_general_terms.setVisibility(View.VISIBLE);
            view_general_terms.setVisibility(View.VISIBLE);
        } else {
            rl_general_terms.setVisibility(View.GONE);
            view_general_terms.setVisibility(View.GONE);
        }

        // The privacy row has no flag resource. It is shown to every user except sub-users.
        if (isSubUser) {//屏蔽子用户隐私政策
            rl_privacy_policy.setVisibility(View.GONE);
            view_privacy_policy.setVisibility(View.GONE);
        } else {
            rl_privacy_policy.setVisibility(View.VISIBLE);
            view_privacy_policy.setVisibility(View.VISIBLE);
        }

    }

    /***
     * 添加相应监听
     */
    private void addListener() {
        // Registers all eight clickable views, including rows that initData may have hidden. A
        // GONE view receives no taps, so hidden rows never reach onClick.
        ib_back.setOnClickListener(this);

        rl_bg.setOnClickListener(this);

        rl_user_manual.setOnClickListener(this);
        rl_common_problem.setOnClickListener(this);
        rl_feed_back.setOnClickListener(this);
        rl_privacy_policy.setOnClickListener(this);
        rl_general_terms.setOnClickListener(this);
        rl_permission_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Ids with no case fall through the switch with no
        // effect.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_user_manual:
                // The manual is chosen in two stages: first the language of the first configured
                // locale, then the device number family, where the first array containing
                // deviceNum wins. If no branch matches, intentUser is never started and the tap
                // has no visible effect.
                Intent intentUser = new Intent(this, BrowserActivity.class);
                intentUser.putExtra("title", getString(R.string.app_user_manual));
                // From API 24 (N) on, the first entry of the locale list is used; older releases
                // only expose the single configuration locale.
                Locale curUserLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
                String language = curUserLocale.getLanguage();
                // Only the language part is compared, so zh_CN and zh_TW both enter the zh branch.
                // Any language not listed below, for example "nl", takes the English default
                // branch.
                if (language != null) {
                    if (language.startsWith("zh")) {//中/繁体
                        // Membership is tested by wrapping the AppConstants array in a list and
                        // calling contains, which compares with equals against the boxed
                        // deviceNum. The check order matters: a number present in two arrays opens
                        // the manual of whichever family is tested first.
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v06C_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V07SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v07s_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V08Num).contains(deviceNum)) {
                            toBrowser(intentUser, v08_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V08SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08s_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v09S_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intentUser, v10_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intentUser, v11_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intentUser, v12_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v12C_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intentUser, v15_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            // The V16 number array covers three models, told apart only by
                            // deviceName. For example, a device in V16Num named "V17" opens
                            // v17_user_manual_zh. A null name or any other name opens nothing.
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intentUser, v16_user_manual_zh);
                                        break;
                                    case "V17":
                                        toBrowser(intentUser, v17_user_manual_zh);
                                        break;
                                    case "V18":
                                        toBrowser(intentUser, v18_user_manual_zh);
                                        break;
                                }
                            }
                        } else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            // V19 has its own number array, so its manual is picked by deviceNum
                            // alone, unlike V17 and V18.
                            toBrowser(intentUser, v19_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intentUser, v100_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt1_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v15c_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08pro_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v10s_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v100s_user_manual_zh);
                        } else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt2_user_manual_zh);
                        }
                    } else if (language.startsWith("ja")) {//日语
                        // Japanese branch. It has no V07S or V08 arm because those families load
                        // no Japanese URL, so a Japanese user with one of those devices sees no
                        // manual open.
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v06C_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V08SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08s_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v09S_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intentUser, v10_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intentUser, v11_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intentUser, v12_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v12C_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intentUser, v15_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                // Same V16/V17/V18 split by name as the other branches, written as
                                // equals checks; an unknown or null name opens nothing.
                                if (deviceName != null && deviceName.equals("V16")) {
                                    toBrowser(intentUser, v16_user_manual_ja);
                                } else if (deviceName != null && deviceName.equals("V17")) {
                                    toBrowser(intentUser, v17_user_manual_ja);
                                } else if (deviceName != null && deviceName.equals("V18")) {
                                    toBrowser(intentUser, v18_user_manual_ja);
                                }
                            }
                        } else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intentUser, v19_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intentUser, v100_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt1_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v15c_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08pro_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v10s_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v100s_user_manual_ja);
                        } else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            // No Japanese GT2 URL is loaded, so GT2 devices get the English manual
                            // here.
                            toBrowser(intentUser, gt2_user_manual_en);
                        }
                    } else if (language.startsWith("de")) {//德语
                        // German branch. It lacks V07S, V08 and V08S arms because those families
                        // have no German URL; for those devices the tap starts nothing.
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v06C_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v09S_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intentUser, v10_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intentUser, v11_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intentUser, v12_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v12C_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intentUser, v15_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                // A switch on a String uses equals on the name, so case matters:
                                // "v16" in lower case matches no case and opens nothing.
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intentUser, v16_user_manual_de);
                                        break;
                                    case "V17":
                                        toBrowser(intentUser, v17_user_manual_de);
                                        break;
                                    case "V18":
                                        toBrowser(intentUser, v18_user_manual_de);
                                        break;
                                }
                            }
                        } else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intentUser, v19_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intentUser, v100_user_manual_de);
                        } else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt1_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v15c_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08pro_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v10s_user_manual_de);
                        } else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v100s_user_manual_de);
                        } else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            // GT2 has only en and zh URLs, so German users get the English GT2
                            // manual.
                            toBrowser(intentUser, gt2_user_manual_en);
                        }
                    } else if (language.startsWith("fr")) {//法语
                        // French branch, with the same families and the same omissions as the
                        // German branch, each arm mapped to its _fr field.
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v06C_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v09S_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intentUser, v10_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intentUser, v11_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intentUser, v12_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v12C_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intentUser, v15_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intentUser, v16_user_manual_fr);
                                        break;
                                    case "V17":
                                        toBrowser(intentUser, v17_user_manual_fr);
                                        break;
                                    case "V18":
                                        toBrowser(intentUser, v18_user_manual_fr);
                                        break;
                                }
                            }
                        } else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intentUser, v19_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intentUser, v100_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt1_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v15c_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08pro_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v10s_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v100s_user_manual_fr);
                        } else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            // English GT2 manual for French users, for the same reason as in the
                            // other non-zh branches.
                            toBrowser(intentUser, gt2_user_manual_en);
                        }
                    } else if (language.startsWith("it")) {//意大利语
                        // Italian branch, with the same family order and omissions as the German
                        // and French branches.
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v06C_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v09S_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intentUser, v10_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intentUser, v11_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intentUser, v12_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v12C_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intentUser, v15_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intentUser, v16_user_manual_it);
                                        break;
                                    case "V17":
                                        toBrowser(intentUser, v17_user_manual_it);
                                        break;
                                    case "V18":
                                        toBrowser(intentUser, v18_user_manual_it);
                                        break;
                                }
                            }
                        } else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intentUser, v19_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intentUser, v100_user_manual_it);
                        } else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt1_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v15c_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08pro_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v10s_user_manual_it);
                        } else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v100s_user_manual_it);
                        } else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            // English GT2 manual for Italian users.
                            toBrowser(intentUser, gt2_user_manual_en);
                        }
                    } else if (language.startsWith("es")) {//西班牙语
                        // Spanish branch, with the same structure as the other European language
                        // branches, mapped to _es fields.
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v06C_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v09S_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intentUser, v10_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intentUser, v11_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intentUser, v12_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v12C_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intentUser, v15_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intentUser, v16_user_manual_es);
                                        break;
                                    case "V17":
                                        toBrowser(intentUser, v17_user_manual_es);
                                        break;
                                    case "V18":
                                        toBrowser(intentUser, v18_user_manual_es);
                                        break;
                                }
                            }
                        } else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intentUser, v19_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intentUser, v100_user_manual_es);
                        } else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt1_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v15c_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08pro_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v10s_user_manual_es);
                        } else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v100s_user_manual_es);
                        } else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            // English GT2 manual for Spanish users.
                            toBrowser(intentUser, gt2_user_manual_en);
                        }
                    } else {//默认英语
                        // English default branch. Unlike the ja, de, fr, it and es branches, it
                        // covers every family, including V07S, V08 and V08S.
                        if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v06C_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V07SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v07s_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V08Num).contains(deviceNum)) {
                            toBrowser(intentUser, v08_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V08SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08s_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v09S_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                            toBrowser(intentUser, v10_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                            toBrowser(intentUser, v11_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                            toBrowser(intentUser, v12_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v12C_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                            toBrowser(intentUser, v15_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                            if (deviceName != null) {
                                switch (deviceName) {
                                    case "V16":
                                        toBrowser(intentUser, v16_user_manual_en);
                                        break;
                                    case "V17":
                                        toBrowser(intentUser, v17_user_manual_en);
                                        break;
                                    case "V18":
                                        toBrowser(intentUser, v18_user_manual_en);
                                        break;
                                }
                            }
                        } else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                            toBrowser(intentUser, v19_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                            toBrowser(intentUser, v100_user_manual_en);
                        } else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt1_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                            toBrowser(intentUser, v15c_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                            toBrowser(intentUser, v08pro_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v10s_user_manual_en);
                        } else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                            toBrowser(intentUser, v100s_user_manual_en);
                        } else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                            toBrowser(intentUser, gt2_user_manual_en);
                        }
                    }
                } else {
                    // Runs when getLanguage returns null and repeats the English default mapping
                    // in full.
                    if (Arrays.asList(AppConstants.V06CNum).contains(deviceNum)) {
                        toBrowser(intentUser, v06C_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V07SNum).contains(deviceNum)) {
                        toBrowser(intentUser, v07s_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V08Num).contains(deviceNum)) {
                        toBrowser(intentUser, v08_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V08SNum).contains(deviceNum)) {
                        toBrowser(intentUser, v08s_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V09SNum).contains(deviceNum)) {
                        toBrowser(intentUser, v09S_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V10Num).contains(deviceNum)) {
                        toBrowser(intentUser, v10_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V11Num).contains(deviceNum)) {
                        toBrowser(intentUser, v11_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V12Num).contains(deviceNum)) {
                        toBrowser(intentUser, v12_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V12CNum).contains(deviceNum)) {
                        toBrowser(intentUser, v12C_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V15Num).contains(deviceNum)) {
                        toBrowser(intentUser, v15_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V16Num).contains(deviceNum)) {
                        if (deviceName != null) {
                            switch (deviceName) {
                                case "V16":
                                    toBrowser(intentUser, v16_user_manual_en);
                                    break;
                                case "V17":
                                    toBrowser(intentUser, v17_user_manual_en);
                                    break;
                                case "V18":
                                    toBrowser(intentUser, v18_user_manual_en);
                                    break;
                            }
                        }
                    } else if (Arrays.asList(AppConstants.V19Num).contains(deviceNum)) {
                        toBrowser(intentUser, v19_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V100Num).contains(deviceNum)) {
                        toBrowser(intentUser, v100_user_manual_en);
                    } else if (Arrays.asList(AppConstants.GT1Num).contains(deviceNum)) {
                        toBrowser(intentUser, gt1_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V15CNum).contains(deviceNum)) {
                        toBrowser(intentUser, v15c_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V08ProNum).contains(deviceNum)) {
                        toBrowser(intentUser, v08pro_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V10SNum).contains(deviceNum)) {
                        toBrowser(intentUser, v10s_user_manual_en);
                    } else if (Arrays.asList(AppConstants.V100SNum).contains(deviceNum)) {
                        toBrowser(intentUser, v100s_user_manual_en);
                    } else if (Arrays.asList(AppConstants.GT2Num).contains(deviceNum)) {
                        toBrowser(intentUser, gt2_user_manual_en);
                    }
                }
                // Ends the manual case. toBrowser has already started the activity if any family
                // matched.
                break;
            case R.id.rl_common_problem:
                // The FAQ URL depends only on the language prefix, not on the device. The title
                // resource is passed under the extra "title" and the chosen URL under "url".
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("title", getString(R.string.app_common_problem));
                Locale curLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
                String lang = curLocale.getLanguage();
                // Seven languages are matched. For example, "ko" is not one of them and goes to
                // common_problem_en in the final else.
                if (lang != null) {
                    if (lang.startsWith("zh")) {//中/繁体
                        intent.putExtra("url", common_problem_zh);
                    } else if (lang.startsWith("ja")) {//日语
                        intent.putExtra("url", common_problem_ja);
                    } else if (lang.startsWith("de")) {//德语
                        intent.putExtra("url", common_problem_de);
                    } else if (lang.startsWith("fr")) {//法语
                        intent.putExtra("url", common_problem_fr);
                    } else if (lang.startsWith("it")) {//意大利语
                        intent.putExtra("url", common_problem_it);
                    } else if (lang.startsWith("es")) {//西班牙语
                        intent.putExtra("url", common_problem_es);
                    } else {//默认英语
                        intent.putExtra("url", common_problem_en);
                    }
                } else {
                    // A null language code also selects the English FAQ.
                    intent.putExtra("url", common_problem_en);
                }
                // The FAQ browser always starts, even if the chosen URL is empty, because no
                // emptiness check is made here.
                startActivity(intent);
                break;
            case R.id.rl_feed_back:
                // Opens the feedback screen with no extras; nothing about the device is passed to
                // it.
                Intent intentFeedback = new Intent(this, FeedBackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.rl_privacy_policy:
                // The privacy policy supports ten languages, adding Korean, Portuguese and Russian
                // to those used by the FAQ. Each language first checks that its URL is non-empty.
                Intent intentPP = new Intent(this, BrowserActivity.class);
                intentPP.putExtra("title", getString(R.string.app_privacy_policy));
                Locale curLocalePP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
                String languagePP = curLocalePP.getLanguage();
                if (languagePP != null) {
                    if (languagePP.startsWith("zh")) {//中/繁体
                        // Falls back per language. For example, if app_private_policy_zh resolved
                        // to "", a Chinese user is sent the English URL instead of an empty one.
                        if (PRIVACY_POLICY_ZH != null && !PRIVACY_POLICY_ZH.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_ZH);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (languagePP.startsWith("de")) {//德语
                        if (PRIVACY_POLICY_DE != null && !PRIVACY_POLICY_DE.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_DE);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (languagePP.startsWith("es")) {//西班牙语
                        if (PRIVACY_POLICY_ES != null && !PRIVACY_POLICY_ES.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_ES);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (languagePP.startsWith("fr")) {//法语
                        if (PRIVACY_POLICY_FR != null && !PRIVACY_POLICY_FR.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_FR);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (languagePP.startsWith("it")) {//意大利语
                        if (PRIVACY_POLICY_IT != null && !PRIVACY_POLICY_IT.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_IT);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (languagePP.startsWith("ja")) {//日语
                        if (PRIVACY_POLICY_JA != null && !PRIVACY_POLICY_JA.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_JA);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (languagePP.startsWith("ko")) {//韩语
                        if (PRIVACY_POLICY_KO != null && !PRIVACY_POLICY_KO.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_KO);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (languagePP.startsWith("pt")) {//葡萄牙语
                        if (PRIVACY_POLICY_PT != null && !PRIVACY_POLICY_PT.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_PT);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else if (languagePP.startsWith("ru")) {//俄语
                        if (PRIVACY_POLICY_RU != null && !PRIVACY_POLICY_RU.isEmpty()) {
                            intentPP.putExtra("url", PRIVACY_POLICY_RU);
                        } else {
                            intentPP.putExtra("url", PRIVACY_POLICY_EN);
                        }
                    } else {//默认英语
                        // Any language outside the nine handled above, such as "sv", goes straight
                        // to the English policy without a further check.
                        intentPP.putExtra("url", PRIVACY_POLICY_EN);
                    }
                } else {
                    intentPP.putExtra("url", PRIVACY_POLICY_EN);
                }
                // Always started. At worst the English URL is used, and it is not itself checked
                // for emptiness.
                startActivity(intentPP);
                break;

            case R.id.rl_general_terms:
                // General terms follow the same ten-language, empty-falls-back-to-English pattern
                // as the privacy policy, but read the general_terms_ fields.
                Intent intentGT = new Intent(this, BrowserActivity.class);
                intentGT.putExtra("title", getString(R.string.app_privacy_policy));
                Locale curLocaleGT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
                String languageGT = curLocaleGT.getLanguage();
                if (languageGT != null) {
                    if (languageGT.startsWith("zh")) {//中/繁体
                        // If the Chinese terms URL is empty, general_terms_en is used, exactly as
                        // in the privacy case.
                        if (general_terms_zh != null && !general_terms_zh.isEmpty()) {
                            intentGT.putExtra("url", general_terms_zh);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else if (languageGT.startsWith("de")) {//德语
                        if (general_terms_de != null && !general_terms_de.isEmpty()) {
                            intentGT.putExtra("url", general_terms_de);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else if (languageGT.startsWith("es")) {//西班牙语
                        if (general_terms_es != null && !general_terms_es.isEmpty()) {
                            intentGT.putExtra("url", general_terms_es);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else if (languageGT.startsWith("fr")) {//法语
                        if (general_terms_fr != null && !general_terms_fr.isEmpty()) {
                            intentGT.putExtra("url", general_terms_fr);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else if (languageGT.startsWith("it")) {//意大利语
                        if (general_terms_it != null && !general_terms_it.isEmpty()) {
                            intentGT.putExtra("url", general_terms_it);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else if (languageGT.startsWith("ja")) {//日语
                        if (general_terms_ja != null && !general_terms_ja.isEmpty()) {
                            intentGT.putExtra("url", general_terms_ja);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else if (languageGT.startsWith("ko")) {//韩语
                        if (general_terms_ko != null && !general_terms_ko.isEmpty()) {
                            intentGT.putExtra("url", general_terms_ko);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else if (languageGT.startsWith("pt")) {//葡萄牙语
                        if (general_terms_pt != null && !general_terms_pt.isEmpty()) {
                            intentGT.putExtra("url", general_terms_pt);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else if (languageGT.startsWith("ru")) {//俄语
                        if (general_terms_ru != null && !general_terms_ru.isEmpty()) {
                            intentGT.putExtra("url", general_terms_ru);
                        } else {
                            intentGT.putExtra("url", general_terms_en);
                        }
                    } else {//默认英语
                        // Languages other than the nine listed get general_terms_en directly.
                        intentGT.putExtra("url", general_terms_en);
                    }
                } else {
                    intentGT.putExtra("url", general_terms_en);
                }
                // Always started once a URL has been chosen.
                startActivity(intentGT);
                break;
            case R.id.rl_bg:
                // Each background tap is only counted; the sleep read happens only on the tap that
                // completes the sequence.
                readDoubleTodaySleep();
                break;
            case R.id.rl_permission_setting:
                // Opens the permission screen with no extras. This row is never hidden by this
                // class.
                Intent intentPermission = new Intent(this, PermissionActivity.class);
                startActivity(intentPermission);
                break;
        }
    }

    /**
     * Writes the URL into the caller's intent, which already carries its title, and starts it. The
     * intent is changed in place, so reusing the same intent would overwrite the url extra.
     */
    private void toBrowser(Intent intent, String browser_url) {
        intent.putExtra("url", browser_url);
        startActivity(intent);
    }

    /**
     * A value of 0 means no tap sequence is in progress; otherwise it holds the time in
     * milliseconds of the last counted tap.
     */
    private long lastMillis = 0;
    /**
     * Number of taps counted in the current sequence. It goes from 0 to 2 before the third tap
     * triggers the read.
     */
    private int count = 0;

    /**
     * 一秒内连续点击三次后读取今日睡眠
     */
    private void readDoubleTodaySleep() {
        // Each gap between consecutive taps may be up to 1000 ms, so the whole run can last nearly
        // two seconds. For example, taps at 10000, 10900 and 11800 give gaps of 900 and 900: the
        // count goes to 1, then 2, and the third tap calls readTodaySleep.
        long millis = System.currentTimeMillis();
        // The first tap of a sequence only records its time and sets the count to 1.
        if (lastMillis == 0) {
            lastMillis = millis;
            count++;
        } else if (millis - lastMillis <= 1000) {
            // The second close tap raises the count to 2 and moves the reference time forward, so
            // the next gap is measured from this tap.
            if (count < 2) {
                lastMillis = millis;
                count++;
            } else {
                // On the third close tap, the state is reset after the read request so that a
                // fourth tap starts a new sequence.
                readTodaySleep();
                lastMillis = 0;
                count = 0;
            }
        } else {
            // A tap more than 1000 ms after the previous one clears the state but is not itself
            // counted. For example, after taps at 0 and 1500, three more close taps are still
            // needed.
            lastMillis = 0;
            count = 0;
        }
    }

    /**
     * 读取今日睡眠数据
     */
    private void readTodaySleep() {
        // A chain of guards. A missing device, a disconnected device, no password info, or a
        // device number outside the list from getUkNums all return silently with no toast.
        Devices myDevice = ((MyApplication) getApplication()).getMyDevices();
        if (myDevice != null) {
            if (myDevice.isConnect()) {
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    int type = pwdInfo.getDeviceNumber();
                    // Only device numbers in the list from getUkNums are asked for today's sleep;
                    // any other device type ends the gesture silently.
                    if (!DeviceDataManager.getInstance().getUkNums().contains(type)) {
                        return;
                    }
                    // While data sync is running, no read is issued and an "is syncing" message is
                    // shown instead.
                    if (!DeviceDataManager.getInstance().isSyncData()) {
                        // The listener's callbacks only give feedback: failure and success each
                        // show a toast, and the returned packet is only written to the log.
                        DeviceOptManager.getInstance(this).readTodaySleep(new TodaySleepListener() {
                            @Override
                            public void onFail() {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }

                            @Override
                            public void onSuccess() {
                                showSuccessToast(getString(R.string.app_setting_success));
                            }

                            @Override
                            public void onResult(ApplicationLayerTodaySleepPacket todaySleepPacket) {
                                // Calls toString on the packet without a null check, so this
                                // callback relies on receiving a non-null packet.
                                Logger.i(tag, "ApplicationLayerTodaySleepPacket = " + todaySleepPacket.toString());
                            }
                        });
                    } else {
                        // Shown instead of the read while a sync is running; the user must repeat
                        // the three taps after the sync ends.
                        showInfoToast(getString(R.string.app_is_sync));
                    }
                }
            }
        }
    }
}
