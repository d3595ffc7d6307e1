/*
 * A full-screen dialog for entering a device password, with a clear button that shows only while
 * the field has text. Sure and cancel only pass the text, or the cancel, to DevicePwdCallBack.
 * Neither one dismisses the dialog, so the callback decides when it closes. The back key and
 * outside taps cannot cancel the dialog, and each show starts with an empty field.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eltavel.fitup.R;

public class DevicePwdDialog extends FullDialog {
    private final EditText et_device_pwd;
    private final ImageButton ib_clear;
    private DevicePwdCallBack listener;

    public DevicePwdDialog(Context context, int themeResId) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_input_device_pwd, null);
        et_device_pwd = view.findViewById(R.id.et_device_pwd);
        ib_clear = view.findViewById(R.id.ib_clean);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);

        et_device_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Visibility follows the text on every change, including the setText("") calls
                // made by the clear button and by show.
                if (!charSequence.toString().isEmpty()) {
                    ib_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ib_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_device_pwd.setText("");
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed, with no trimming or empty check; without a listener
                // the tap does nothing.
                String pwd = et_device_pwd.getText().toString();
                if (listener != null) {
                    listener.onSure(pwd);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        setContentView(view);
        // Together these block back-key and outside-tap dismissal, leaving the callbacks as the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // Clearing after super.show empties any password left from an earlier showing, and the
        // text watcher then hides the clear button.
        et_device_pwd.setText("");
    }

    public DevicePwdCallBack getListener() {
        return listener;
    }

    public void setListener(DevicePwdCallBack listener) {
        this.listener = listener;
    }

    public interface DevicePwdCallBack {
        void onSure(String pwd);

        void onCancel();
    }
}
