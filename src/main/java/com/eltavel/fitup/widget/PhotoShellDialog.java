/*
 * A photo-source picker dialog built on FullDialog2. It inflates view_photo_shell and wires its
 * take-photo, choose-photo and cancel controls to PhotoShellListener, while a tap on view_photo
 * closes it silently. Every handler dismisses the dialog first, then calls the listener only if
 * one is set. The listener can therefore be attached after construction or left null.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;

/**
 * 头像选择
 */

public class PhotoShellDialog extends FullDialog2 {
    /**
     * Read at click time, not at construction.
     */
    private PhotoShellListener listener;

    public interface PhotoShellListener{
        /**
         * 拍照
         */
        public void onTakePhoto();

        /**
         * 选择相册
         */
        public void onChoosePhoto();

        /**
         * 取消
         */
        public void onCancel();
    }

    public void setListener(PhotoShellListener listener) {
        this.listener = listener;
    }
    public PhotoShellDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_photo_shell,null);
        View photoView = view.findViewById(R.id.view_photo);
        TextView takePhotoView = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView choosePhotoView = (TextView) view.findViewById(R.id.tv_choose_photo);
        Button btnCancel = (Button) view.findViewById(R.id.btn_photo_cancel);
        // The cancel button reports onCancel, unlike the view_photo tap below.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Closes the dialog before the listener starts a camera flow.
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onTakePhoto();
                }
            }
        });
        choosePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onChoosePhoto();
                }
            }
        });
        // Dismisses without any listener call, so onCancel is not reported for this tap.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
