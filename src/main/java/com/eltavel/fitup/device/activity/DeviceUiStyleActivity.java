package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.adapter.UiStyleAdapter;
import com.eltavel.fitup.widget.HorizontalListView3;
import com.wind.me.xskinloader.SkinManager;

/**
 * Screen of ten style rows, each a RelativeLayout paired with a HorizontalListView3 that shares
 * its number suffix.
 */
public class DeviceUiStyleActivity extends BaseActivity implements View.OnClickListener{
    private String tag = "DeviceUiStyleActivity";

    private int deviceType = 0;
    private int style = 0;
    private String name = "";

    private ImageButton ib_back;

    private RelativeLayout rl_style1;
    private HorizontalListView3 hsv_style1;

    private RelativeLayout rl_style2;
    private HorizontalListView3 hsv_style2;

    private RelativeLayout rl_style3;
    private HorizontalListView3 hsv_style3;

    private RelativeLayout rl_style4;
    private HorizontalListView3 hsv_style4;

    private RelativeLayout rl_style5;
    private HorizontalListView3 hsv_style5;

    private RelativeLayout rl_style6;
    private HorizontalListView3 hsv_style6;

    private RelativeLayout rl_style7;
    private HorizontalListView3 hsv_style7;

    private RelativeLayout rl_style8;
    private HorizontalListView3 hsv_style8;

    private RelativeLayout rl_style9;
    private HorizontalListView3 hsv_style9;

    private RelativeLayout rl_style10;
    private HorizontalListView3 hsv_style10;

    private UiStyleAdapter adapter1, adapter2, adapter3,
            adapter4, adapter5, adapter6,
            adapter7,adapter8,adapter9,adapter10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ui_style);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Runs before the view and data setup so the intent values are already set when those
        // steps run.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        // Without an intent, deviceType and style stay 0 and name stays "".
        if(intent!=null){
            // A missing "type" or "style" extra reads as 0, the same as the field defaults.
            deviceType = intent.getIntExtra("type",0);
            style = intent.getIntExtra("style",0);
            // Unlike the int extras, this has no fallback: if the intent carries no "name" extra,
            // name becomes null and the "" default is lost.
            name = intent.getStringExtra("name");
        }
    }

    private void initView() {
        // These lookups only work after setContentView has inflated the layout; before that,
        // findViewById returns null.
        ib_back = (ImageButton) findViewById(R.id.ib_back);

        rl_style1 = (RelativeLayout) findViewById(R.id.rl_style1);
        hsv_style1 = (HorizontalListView3) findViewById(R.id.hsv_style1);

        rl_style2 = (RelativeLayout) findViewById(R.id.rl_style2);
        hsv_style2 = (HorizontalListView3) findViewById(R.id.hsv_style2);

        rl_style3 = (RelativeLayout) findViewById(R.id.rl_style3);
        hsv_style3 = (HorizontalListView3) findViewById(R.id.hsv_style3);

        rl_style4 = (RelativeLayout) findViewById(R.id.rl_style4);
        hsv_style4 = (HorizontalListView3) findViewById(R.id.hsv_style4);

        rl_style5 = (RelativeLayout) findViewById(R.id.rl_style5);
        hsv_style5 = (HorizontalListView3) findViewById(R.id.hsv_style5);

        rl_style6 = (RelativeLayout) findViewById(R.id.rl_style6);
        hsv_style6 = (HorizontalListView3) findViewById(R.id.hsv_style6);

        rl_style7 = (RelativeLayout) findViewById(R.id.rl_style7);
        hsv_style7 = (HorizontalListView3) findViewById(R.id.hsv_style7);

        rl_style8 = (RelativeLayout) findViewById(R.id.rl_style8);
        hsv_style8 = (HorizontalListView3) findViewById(R.id.hsv_style8);

        rl_style9 = (RelativeLayout) findViewById(R.id.rl_style9);
        hsv_style9 = (HorizontalListView3) findViewById(R.id.hsv_style9);

        rl_style10 = (RelativeLayout) findViewById(R.id.rl_style10);
        hsv_style10 = (HorizontalListView3) findViewById(R.id.hsv_style10);
    }

}
