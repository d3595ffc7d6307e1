/*
 * Dialog showing an available app version with a decline and a confirm button; the caller fills in
 * the version text and attaches both click handlers.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

/***
 * App 升级对话框
 */

public class UpgradeDialog extends FullDialog {

    private TextView tv_version_value;
    private Button btn_no, btn_yes;

    public UpgradeDialog(Context context) {
        super(context);

        View v = LayoutInflater.from(context).inflate(R.layout.view_app_upgrade, null);
        tv_version_value = (TextView) v.findViewById(R.id.tv_version_value);
        btn_no = (Button) v.findViewById(R.id.btn_no);
        btn_yes = (Button) v.findViewById(R.id.btn_yes);

        setContentView(v);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    /***
     * 设置版本值
     *
     * @param version
     */
    public void setVersion(String version) {
        tv_version_value.setText(version);
    }

    /**
     * Replaces any earlier handler on the decline button; nothing here dismisses the dialog, so
     * the handler must do that when needed.
     */
    public void setNegativeListener(android.view.View.OnClickListener l) {
        btn_no.setOnClickListener(l);

    }

    public void setActiveListener(android.view.View.OnClickListener l) {
        btn_yes.setOnClickListener(l);
    }
}
