/*
 * Lets the user choose a private blood pressure pair (high/low) and send it to the device, then
 * reacts to the device's reported status with toasts, a progress dialog or a retry dialog. Start
 * values come from the launching intent into highBp/lowBp. The picker dialog writes into
 * selectHigh/selectLow, and confirming copies them back before setBpModel sends a PrivateBpSetting
 * through DeviceOptManager. Each dialog is built lazily on first use and reused afterwards, so its
 * views and listeners are wired only once.
 */
package com.eltavel.fitup.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.settings.BpSetting;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class PrivateBpSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private final String tag = "PrivateBpActivity";
    private ImageButton ib_back;

    private RelativeLayout rl_private_bp;
    private TextView tv_private_bp_value, tv_adjust_progress;

    private Dialog bpDialog;
    private SlidePickerView spv_high, spv_low;
    private Dialog adjustDialog;
    private ConfirmDialog adjustFailDialog;

    /**
     * Last committed pair: shown in tv_private_bp_value, used to seed the picker, and sent by
     * cancelAdjust.
     */
    private int highBp, lowBp;
    /**
     * Current picker values, updated on every onSelect; zero is treated as "nothing chosen" by the
     * confirm and retry guards.
     */
    private int selectHigh, selectLow;
    /**
     * Read from the intent but applied only on the retry path, via setting.setAdjust.
     */
    private boolean adjust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_bp_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_bp_status_bar);
        // Order matters: getData fills highBp/lowBp before initData formats them, and initView
        // must run before initData and addListener dereference the views.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            highBp = intent.getIntExtra("bpHigh", 120);
            // A zero extra is treated like a missing one, so bpHigh=0 falls back to 120 (and
            // bpLow=0 to 80).
            if (highBp == 0) {
                highBp = 120;
            }
            lowBp = intent.getIntExtra("bpLow", 80);
            if (lowBp == 0) {
                lowBp = 80;
            }
            adjust = intent.getBooleanExtra("adjust", false);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_private_bp = findViewById(R.id.rl_private_bp);
        tv_private_bp_value = findViewById(R.id.tv_private_bp_value);
    }

    private void initData() {
        tv_private_bp_value.setText(highBp + "/" + lowBp);

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_private_bp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_private_bp:
                showBpDialog(highBp, lowBp);
                break;
        }
    }

    /**
     * Shows the picker preselected at high/low; the first call builds the dialog, later calls only
     * resync it.
     */
    private void showBpDialog(int high, int low) {
        if (bpDialog == null) {
            bpDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_bp_dialog, null);

            View clickView = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_high = view.findViewById(R.id.spv_high);
            spv_low = view.findViewById(R.id.spv_low);

            List<String> data_high = new ArrayList<>();

            // High picker offers 81 to 209 inclusive, 129 entries.
            for (int i = 81; i <= 209; i++) {
                data_high.add(i + "");
            }
            spv_high.setData(data_high);
            spv_high.setSelected(high + "");
            // Seeded here so confirming without scrolling sends the preselected values instead of
            // the zero guard rejecting them.
            selectHigh = high;

            List<String> data_low = new ArrayList<>();
            // Low picker offers 46 to 179 inclusive, 134 entries.
            for (int i = 46; i <= 179; i++) {
                data_low.add(i + "");
            }
            spv_low.setData(data_low);
            spv_low.setSelected(low + "");
            selectLow = low;

            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBpDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBpDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectHigh == 0 || selectLow == 0) return;
                    // Accepted gap is 20 to 60 inclusive: 120/80 gives 40 and passes, 150/80 gives
                    // 70 and hits the first toast, 100/85 gives 15 and hits the second.
                    int dif = selectHigh - selectLow;
                    if (dif > 60) {
                        showInfoToast(getString(R.string.app_private_bp_diff_des2));
                        return;
                    } else if (dif < 20) {
                        showInfoToast(getString(R.string.app_private_bp_diff_des));
                        return;
                    }
                    // The new pair is committed and displayed before the device answers, so it
                    // stays on screen even if the device later reports failure.
                    dismissBpDialog();
                    highBp = selectHigh;
                    lowBp = selectLow;
                    tv_private_bp_value.setText(selectHigh + "/" + selectLow);
                    // Unlike the retry path, no adjust flag is set on this setting.
                    PrivateBpSetting setting = new PrivateBpSetting(true, selectHigh, selectLow);
                    setBpModel(setting);
                }
            });
            spv_high.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // The list holds only decimal strings, so parsing the selected text yields the
                    // chosen number.
                    selectHigh = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });
            spv_low.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLow = Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean isScroll, String text) {

                }
            });
            bpDialog.setContentView(view);
            // Set before the first show; the transparent background view still dismisses via its
            // own click listener.
            bpDialog.setCanceledOnTouchOutside(false);
            bpDialog.show();
        } else {
            // Resync on reuse, otherwise a value scrolled to in a cancelled session would remain
            // in selectHigh/selectLow.
            selectHigh = high;
            selectLow = low;
            spv_high.setSelected(high + "");
            spv_low.setSelected(low + "");
            bpDialog.show();
        }
    }

    private void dismissBpDialog() {
        if (bpDialog != null) {
            bpDialog.dismiss();
        }
    }

    /**
     * Called once per progress report; later calls only update the text and show the dialog if it
     * is hidden.
     */
    private void showAdjustDialog(int progress) {
        if (adjustDialog == null) {
            adjustDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_bp_adjust, null);
            tv_adjust_progress = view.findViewById(R.id.tv_adjust_progress);
            Button btn_adjust_cancel = view.findViewById(R.id.btn_adjust_cancel);
            tv_adjust_progress.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            btn_adjust_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog locally is not enough, so the device is also told to
                    // cancel.
                    dismissAdjust();
                    cancelAdjust();
                }
            });
            adjustDialog.setContentView(view);
            adjustDialog.setCanceledOnTouchOutside(false);
        }
        // Prefix and suffix strings wrap the number, so progress 45 renders as prefix + "45" +
        // suffix.
        tv_adjust_progress.setText(getString(R.string.app_percent_pre) + progress + getString(R.string.app_percent_suf));
        if (!adjustDialog.isShowing()) {
            adjustDialog.show();
        }
    }

    private void showAdjustFailDialog() {
        if (adjustFailDialog == null) {
            adjustFailDialog = new ConfirmDialog(this);
            adjustFailDialog.setTitle(getString(R.string.app_hint));
            adjustFailDialog.setContent(getString(R.string.app_adjust_fail_des));
            adjustFailDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFailAdjust();
                }
            });
            adjustFailDialog.setActiveOpt(getString(R.string.app_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFailAdjust();
                    // Retry resends the last picker values, this time carrying the adjust flag
                    // read from the intent.
                    if (selectHigh == 0 || selectLow == 0) return;
                    highBp = selectHigh;
                    lowBp = selectLow;
                    tv_private_bp_value.setText(selectHigh + "/" + selectLow);
                    PrivateBpSetting setting = new PrivateBpSetting(true, selectHigh, selectLow);
                    setting.setAdjust(adjust);
                    setBpModel(setting);
                }
            });
        }
        adjustFailDialog.show();
    }

    private void dismissFailAdjust() {
        if (adjustFailDialog != null) {
            adjustFailDialog.dismiss();
        }
    }

    private void dismissAdjust() {
        if (adjustDialog != null) {
            adjustDialog.dismiss();
        }
    }

    /**
     * Sends the committed highBp/lowBp, not the picker values; write results arrive in onResponse
     * and the data listener does nothing.
     */
    private void cancelAdjust() {
        BpSetting setting = new BpSetting(true, highBp, lowBp);
        VPOperateManager.getMangerInstance(getApplicationContext()).cancelAngioAdjust(this, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData bpSettingData) {

            }
        }, setting);
    }

    /**
     * The callback may fire several times for one request, and each status decides which dialogs
     * stay open.
     */
    private void setBpModel(PrivateBpSetting setting) {
        DeviceOptManager.getInstance(this).setPrivateBp(setting, new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting status) {
                // A null status is ignored, leaving any open dialog as it is.
                if (status != null) {
                    Logger.i(tag, "status =" + status.toString());
                    if (status.getStatus() == EBPStatus.SETTING_PRIVATE_SUCCESS) {
                        dismissAdjust();
                        showSuccessToast(getString(R.string.app_setting_success));
                    } else if (status.getStatus() == EBPStatus.SETTING_PRIVATE_FAIL) {
                        dismissAdjust();
                        showInfoToast(getString(R.string.app_setting_fail));
                    } else if (status.getStatus() == EBPStatus.ANGIO_ADJUSTER_ING) {
                        // A progress report closes the fail dialog, so a retry that starts showing
                        // progress replaces it.
                        dismissFailAdjust();
                        showAdjustDialog(status.getProgress());
                    } else if (status.getStatus() == EBPStatus.ANGIO_ADJUSTER_FAIL) {
                        // Failure here swaps the progress dialog for the retry prompt rather than
                        // a toast.
                        dismissAdjust();
                        showAdjustFailDialog();
                    } else {
                        // Any other status closes both dialogs without feedback.
                        dismissAdjust();
                        dismissFailAdjust();
                    }
                }
            }
        });
    }

    @Override
    public void onResponse(int code) {
        Logger.i(tag, "status =" + code);

    }
}
