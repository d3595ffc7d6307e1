/*
 * Shows a message dialog with one button by inflating view_tip_dialog into a FullDialog. Callers
 * fill it through setContent and setOpt, and null arguments leave the layout's own text.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class TipDialog extends FullDialog {

    private final TextView tv_tip;

    private final Button btn_sure;

    public TipDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_tip_dialog, null);

        tv_tip = view.findViewById(R.id.tv_content);

        btn_sure = view.findViewById(R.id.btn_sure);

        this.setContentView(view);
        // Back presses and outside touches will not close it, so it must be closed by a call such
        // as dismiss, for example from the button's listener.
        this.setCancelable(false);
    }

    public void setContent(String content) {
        if (tv_tip != null && content != null) {
            tv_tip.setText(content);
        }
    }

    /**
     * A null btntext skips the listener too, so the button keeps any click handler it had.
     */
    public void setOpt(String btntext, View.OnClickListener listener) {
        if (btn_sure != null && btntext != null) {
            btn_sure.setText(btntext);
            if (listener != null) {
                btn_sure.setOnClickListener(listener);
            }
        }
    }
}
