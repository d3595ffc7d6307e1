// Stand-in for the Realtek (realsil) OTA SDK (not available here): OTA over GATT.
// The device is a band of the shared registry (standin.band.Bands): connect reaches it when it is
// registered; an OTA sends the image file to it in 4 KB blocks on a worker thread (as the real
// transfer runs off the caller's thread), reporting each percent, then the completed state; the band
// keeps "ota <file name> <bytes>" in its received list. initialize and connect report on the
// calling thread.
package com.realsil.sdk.dfu.utils;

import android.content.Context;

import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import standin.band.Bands;

public class GattDfuAdapter extends DfuAdapter {
    private static final int BLOCK = 4096;
    private static GattDfuAdapter instance;

    private OtaDeviceInfo otaDeviceInfo;

    private GattDfuAdapter() {
    }

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter();
        }
        return instance;
    }

    public boolean initialize(DfuHelperCallback cb) {
        callback = cb;
        otaDeviceInfo = null;
        if (cb != null) {
            cb.onStateChanged(STATE_INIT_OK);
        }
        return true;
    }

    public boolean connectDevice(ConnectParams params) {
        DfuHelperCallback cb = callback;
        Bands.Band band = Bands.get(params.address);
        if (band == null) {
            RtkCore.log("connect failed, no device " + params.address);
            if (cb != null) {
                cb.onError(ERROR_TYPE_CONNECT, 0);
            }
            return false;
        }
        otaDeviceInfo = new OtaDeviceInfo(band.mac, band.name, band.battery);
        if (cb != null) {
            cb.onTargetInfoChanged(otaDeviceInfo);
            cb.onStateChanged(STATE_CONNECTED_READY);
        }
        return true;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return otaDeviceInfo;
    }

    public boolean startOtaProcess(DfuConfig config) {
        final DfuHelperCallback cb = callback;
        final Bands.Band band = Bands.get(config.getAddress());
        final File file = config.getFilePath() == null ? null : new File(config.getFilePath());
        RtkCore.log("start ota " + config);
        new Thread(() -> run(cb, band, file), "rtk-ota").start();
        return true;
    }

    private static void run(DfuHelperCallback cb, Bands.Band band, File file) {
        if (band == null) {
            if (cb != null) {
                cb.onError(ERROR_TYPE_CONNECT, 0);
            }
            return;
        }
        if (file == null || !file.isFile()) {
            if (cb != null) {
                cb.onError(ERROR_TYPE_OTA, 1);
            }
            return;
        }
        long start = System.currentTimeMillis();
        int total = (int) file.length();
        int sent = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(file)) {
            byte[] block = new byte[BLOCK];
            int n;
            do {
                n = in.read(block);
                if (n > 0) {
                    sent += n;
                }
                DfuProgressInfo info = new DfuProgressInfo(sent, total);
                if (info.getProgress() != lastPercent) {
                    lastPercent = info.getProgress();
                    if (cb != null) {
                        cb.onProgressChanged(info);
                    }
                }
            } while (n > 0);
        } catch (IOException e) {
            if (cb != null) {
                cb.onError(ERROR_TYPE_OTA, 2);
            }
            return;
        }
        synchronized (band) {
            band.received.add("ota " + file.getName() + " " + sent);
        }
        if (cb != null) {
            cb.onProcessStateChanged(PROCESS_COMPLETED, new Throughput(sent, System.currentTimeMillis() - start));
        }
    }
}
