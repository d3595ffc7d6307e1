/*
 * A dialog built on FullDialog2 that inflates view_rank_shell, which holds a status text, an
 * action text and a cancel button. Tapping view_photo only dismisses it. Tapping the action or
 * cancel dismisses first and then calls onOpt or onCancel when a listener is set.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

public class RankShellDialog extends FullDialog2 {

    private TextView tv_status;
    private TextView tv_opt;

    public interface RankShellListener {
        void onCancel();

        void onOpt();
    }

    private RankShellListener listener;

    public void setListener(RankShellListener listener) {
        this.listener = listener;
    }

    public RankShellDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_rank_shell, null);
        View view_photo = view.findViewById(R.id.view_photo);
        tv_status = view.findViewById(R.id.tv_status);
        tv_opt = view.findViewById(R.id.tv_opt);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        //事件设置
        view_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onOpt();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        setContentView(view);
    }

    /**
     * A null argument leaves that text unchanged, so a caller can update just one of the two.
     */
    public void setStatus(String status, String opt) {
        if (tv_status != null) {
            if (status != null) {
                tv_status.setText(status);
            }
        }
        if (tv_opt!=null){
            if (opt!=null){
                tv_opt.setText(opt);
            }
        }
    }

}
