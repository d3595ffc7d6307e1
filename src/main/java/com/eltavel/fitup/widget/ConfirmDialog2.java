/*
 * Shows a two-button confirmation dialog with only a message, built from its own layout. Its
 * setters skip null text and keep earlier listeners when given null.
 */
package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class ConfirmDialog2 extends FullDialog {

    private final TextView tv_content;
    private final Button btn_cancel;
    private final Button btn_sure;

    @SuppressLint("InflateParams")
    public ConfirmDialog2(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog2, null);
        tv_content = view.findViewById(R.id.tv_content);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_sure = view.findViewById(R.id.btn_sure);
        setContentView(view);
        // Not cancelable, so Back and outside touches leave it open.
        setCancelable(false);
    }

    /**
     * Accepting a CharSequence lets callers pass styled text such as a Spanned; a null value keeps
     * the current text.
     */
    public void setContent(CharSequence content) {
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
     * The listener is attached only when the text is non-null, so both must be given to set a
     * handler.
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
