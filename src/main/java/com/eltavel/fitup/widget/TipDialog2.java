/*
 * Shows a message dialog with an optional title and one button, built from view_tip_dialog2 inside
 * a FullDialog. It cannot be cancelled by back press or outside touch. The three-argument setOpt
 * also shows or hides the title, while setContent and the two-argument setOpt leave the title as
 * it is.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class TipDialog2 extends FullDialog {

    private final TextView tv_tip;
    /**
     * Not final, unlike the other views, and its visibility is switched by the three-argument
     * setOpt.
     */
    private TextView tv_title;

    private final Button btn_sure;

    public TipDialog2(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_tip_dialog2, null);

        tv_tip = view.findViewById(R.id.tv_content);
        tv_title = view.findViewById(R.id.tv_title);

        btn_sure = view.findViewById(R.id.btn_sure);

        this.setContentView(view);
        this.setCancelable(false);
    }

    public void setContent(String content) {
        if (tv_tip != null && content != null) {
            tv_tip.setText(content);
        }
    }

    public void setOpt(String btntext, View.OnClickListener listener) {
        if (btn_sure != null && btntext != null) {
            btn_sure.setText(btntext);
            if (listener != null) {
                btn_sure.setOnClickListener(listener);
            }
        }
    }

    /**
     * A null or empty title hides the title view with GONE, so it takes no space; any other title
     * is shown.
     */
    public void setOpt(String btntext, String title, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(title) && tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // The button is updated only when btntext is non-null; otherwise the listener is ignored
        // as well.
        if (btn_sure != null && btntext != null) {
            btn_sure.setText(btntext);
            if (listener != null) {
                btn_sure.setOnClickListener(listener);
            }
        }
    }
}
