/*
 * Shows a confirmation dialog with a title, a message and two buttons, built from an inflated
 * layout. The constructor finds the four views and sets the layout as content. Callers then fill
 * the views through the setters, each of which skips null text.
 */
package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class ConfirmDialog extends FullDialog {

    private final TextView tv_title;
    private final TextView tv_content;
    private final Button btn_cancel;
    private final Button btn_sure;

    @SuppressLint("InflateParams")
    public ConfirmDialog(Context context) {
        super(context);
        // With no parent, the root's layout params are not resolved against a container; the
        // annotation above silences the lint warning about that.
        View view = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_sure = view.findViewById(R.id.btn_sure);
        setContentView(view);
        // Back presses and touches outside the dialog leave it open.
        setCancelable(false);
    }

    public void setTitle(String title) {
        if (tv_title != null && title != null) {
            tv_title.setText(title);
        }
    }

    public void setContent(String content) {
        if (tv_content != null && content != null) {
            tv_content.setText(content);
        }
    }

    public void setNegativeOpt(String text, View.OnClickListener listener) {
        if (btn_cancel != null && text != null) {
            btn_cancel.setText(text);
            if (listener != null) {
                btn_cancel.setOnClickListener(listener);
            }
        }
    }

    /**
     * A null listener keeps the earlier click handler, and with null text the listener is ignored
     * too.
     */
    public void setActiveOpt(String text, View.OnClickListener listener) {
        if (btn_sure != null && text != null) {
            btn_sure.setText(text);
            if (listener != null) {
                btn_sure.setOnClickListener(listener);
            }
        }
    }
}
