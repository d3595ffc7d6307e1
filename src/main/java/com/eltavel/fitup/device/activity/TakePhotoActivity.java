package com.eltavel.fitup.device.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The band as a camera shutter. While the screen is in front the band is in camera mode
 * (addTakePhotoListener); each shutter press on the band, or the on-screen button, takes a
 * picture with the back camera and saves it as a JPEG in the "photo" folder on external storage,
 * where the app's other captures go.
 */
public class TakePhotoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private final String tag = "TakePhotoActivity";
    private ImageButton ib_back;
    private SurfaceView sv_camera;
    private Button btn_take_photo;

    private Camera camera;
    private SurfaceHolder holder;
    /** Set between takePicture and its JPEG callback, so shutter presses do not overlap. */
    private boolean taking;

    private final TakePhotoListener takePhotoListener = new TakePhotoListener() {
        @Override
        public void onTakePhoto() {
            // The band's callbacks may come from the Bluetooth thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takePicture();
                }
            });
        }

        @Override
        public void onCanTakePhoto() {
            Logger.i(tag, "band in camera mode");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        ib_back = findViewById(R.id.ib_back);
        sv_camera = findViewById(R.id.sv_camera);
        btn_take_photo = findViewById(R.id.btn_take_photo);
        ib_back.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        sv_camera.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceOptManager.getInstance(this).addTakePhotoListener(takePhotoListener);
        // On the first resume the surface does not exist yet, so surfaceCreated opens the camera
        // instead. openCamera returns early if it is already open, so both paths can run.
        if (holder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Leaves the band's camera mode and frees the camera for other apps.
        DeviceOptManager.getInstance(this).removeTakePhotoListener();
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.btn_take_photo) {
            takePicture();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that onResume does not open the camera onto a destroyed surface.
        holder = null;
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // With no id this opens the first back-facing camera and returns null if there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates only the preview for portrait display. The saved JPEG is not turned.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.e(tag, "open camera fail " + e.getMessage());
            // This leaves camera null, so the next resume or surface creation tries again.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Reset here so that a capture cut off by a pause does not block the shutter after resume.
        taking = false;
    }

    private void takePicture() {
        // Presses that arrive with no camera, or while a capture is pending, are dropped, not
        // queued.
        if (camera == null || taking) {
            return;
        }
        taking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // Cleared before saving so that a failed save does not block the next shot.
                taking = false;
                if (savePicture(data)) {
                    showSuccessToast(getString(R.string.app_take_photo_saved));
                }
                // The preview stops after a capture; restart it for the next shot.
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private boolean savePicture(byte[] data) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/");
        // If mkdirs fails, the FileOutputStream below throws and the capture is only logged.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.e(tag, "save photo fail " + e.getMessage());
            return false;
        }
    }
}
