// Stand-in for the copied zxing QR screen module (com.google.zxing.activity, not part of zxing
// core): shows the camera preview under a ViewfinderView and decodes preview frames with zxing
// core; an image picked from the album is decoded the same way. The text is returned with
// setResult(RESULT_CODE_QR_SCAN) in the extras "result" (the whole text) and "uid" (the user id
// of an app QR code "#//WoFit#//uid#//<id>", else the whole text).
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.view.ViewfinderView;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final int RESULT_CODE_QR_SCAN = 0xA1;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "result";
    public static final String INTENT_EXTRA_KEY_UID = "uid";
    private static final String UID_PREFIX = "#//WoFit#//uid#//";
    private static final int REQUEST_ALBUM = 0x100;

    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private final MultiFormatReader pureReader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder holder;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(new EnumMap<>(hints)); // its own copy: the reader keeps the map, the pure hint below is the other's
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        pureReader.setHints(hints);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(-1, -1));
        root.addView(new ViewfinderView(this), new FrameLayout.LayoutParams(-1, -1));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(this);
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setTextSize(22);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> finish());
        root.addView(back, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        TextView album = new TextView(this);
        album.setText("\u25A3");
        album.setTextColor(Color.WHITE);
        album.setTextSize(22);
        album.setPadding(pad, pad, pad, pad);
        album.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_ALBUM);
        });
        root.addView(album, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    private void startPreview() {
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        holder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    /** Decodes one NV21 preview frame; asks for the next frame when it holds no QR code. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || cam == null || done) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int w = size.width;
        final int h = size.height;
        decoder.execute(() -> {
            String text = decode(new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false));
            runOnUiThread(() -> {
                if (text != null) {
                    deliver(text);
                } else if (camera != null && !done) {
                    camera.setOneShotPreviewCallback(this);
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = load(data.getData());
        String text = bitmap == null ? null : decode(bitmap);
        if (text != null) {
            deliver(text);
        } else {
            Toast.makeText(this, "No QR code", Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap load(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private String decode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        String text = decode(source);
        if (text != null) {
            return text;
        }
        // a picked image may be the code alone, edge to edge (QrCodeActivity's has no quiet zone): read it as
        // a pure barcode; else (the code among more, as in QrCodeActivity's saved picture) try every triple of
        // finder candidates: the reader above keeps the three of most alike module size, which for some
        // contents takes a finder-like run of data modules for a corner, quiet zone or not
        try {
            return pureReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            try {
                return new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)))[0].getText();
            } catch (ReaderException e2) {
                return null;
            }
        }
    }

    private synchronized String decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void deliver(String text) {
        if (done) {
            return;
        }
        done = true;
        Intent result = new Intent();
        result.putExtra(INTENT_EXTRA_KEY_QR_SCAN, text);
        result.putExtra(INTENT_EXTRA_KEY_UID, text.startsWith(UID_PREFIX) ? text.substring(UID_PREFIX.length()) : text);
        setResult(RESULT_CODE_QR_SCAN, result);
        finish();
    }
}
