/*
 * Shows a dialog with a title, a message and one button from view_tip_dialog3 inside a FullDialog.
 * The setters each change one view and skip null text, so the layout's defaults stay until they
 * are replaced.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class TipDialog3 extends FullDialog {

    private final TextView tv_title;

    private final TextView tv_tip;

    private final Button btn_sure;

    public TipDialog3(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_tip_dialog3, null);

        tv_title = view.findViewById(R.id.tv_title);
        tv_tip = view.findViewById(R.id.tv_content);
        btn_sure = view.findViewById(R.id.btn_sure);

        this.setContentView(view);
        // Back presses and outside touches will not close it, so it must be closed by a call such
        // as dismiss, for example from the button's listener.
        this.setCancelable(false);
    }

    /**
     * Unlike TipDialog2, the title is never hidden; a null title keeps the text the layout set.
     */
    public void setTitle(String title) {
        if (tv_title != null && title != null) {
            tv_title.setText(title);
        }
    }

    public void setContent(String content) {
        if (tv_tip != null && content != null) {
            tv_tip.setText(content);
        }
    }

    /**
     * The listener is attached only when btntext is also non-null.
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
