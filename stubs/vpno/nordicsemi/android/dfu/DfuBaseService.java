// Stand-in for the Nordic DFU library (renamed vpno.nordicsemi.android.dfu; not available here): the service that runs
// a DFU. The device is a band of the shared registry (standin.band.Bands), reached by the address it
// has in DFU mode; the firmware package is the DFU zip, whose entries (init packet and images) are
// sent in turn. Every step goes to the listeners of DfuServiceListenerHelper; the band keeps
// "dfu <file name> <bytes>" in its received list; the outcome is shown as a notification that opens
// getNotificationTarget().
package vpno.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.band.Bands;

/**
 * Unlike the library's queued IntentService, each start runs on its own new thread, so two starts
 * can overlap. No Bluetooth link is made: the band is looked up in Bands, and the non-JSON zip
 * entries are only counted in blocks. Only one line is added to the band's received list.
 */
public abstract class DfuBaseService extends Service {
    static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    static final String EXTRA_KEEP_BOND = "no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND";
    static final String EXTRA_FILE_URI = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI";
    static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";

    /** Error codes and types, as reported to onError. */
    private static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
    private static final int ERROR_FILE_NOT_FOUND = 0x1001;
    private static final int ERROR_FILE_IO_EXCEPTION = 0x1002;
    private static final int ERROR_FILE_INVALID = 0x1004;
    private static final int ERROR_TYPE_COMMUNICATION_STATE = 1;
    private static final int ERROR_TYPE_OTHER = 0;
    private static final int LOG_LEVEL_APPLICATION = 10;
    private static final int BLOCK = 20 * 12;
    private static final String CHANNEL = "dfu";

    /** The screen the DFU notification opens. */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Keep-bond and device name extras are ignored here, unlike the library, which uses both.
        String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        Uri uri = intent.getParcelableExtra(EXTRA_FILE_URI);
        String path = intent.getStringExtra(EXTRA_FILE_PATH);
        new Thread(() -> {
            boolean ok = runDfu(address, uri, path);
            notifyOutcome(ok);
            stopSelf(startId);
        }, "dfu").start();
        return START_NOT_STICKY;
    }

    private boolean runDfu(String address, Uri uri, String path) {
        log(address, "Connecting to " + address);
        DfuServiceListenerHelper.progress(l -> l.onDeviceConnecting(address));
        Bands.Band band = Bands.get(address);
        if (band == null) {
            return error(address, ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION_STATE, "device not found");
        }
        DfuServiceListenerHelper.progress(l -> l.onDeviceConnected(address));
        DfuServiceListenerHelper.progress(l -> l.onDfuProcessStarting(address));
        if (uri == null && path == null) {
            return error(address, ERROR_FILE_NOT_FOUND, ERROR_TYPE_OTHER, "no firmware file given");
        }
        byte[][] parts;
        try (InputStream raw = uri != null ? getContentResolver().openInputStream(uri) : new FileInputStream(path)) {
            if (raw == null) {
                throw new java.io.FileNotFoundException(String.valueOf(uri));
            }
            parts = readZip(raw);
        } catch (java.io.FileNotFoundException e) {
            return error(address, ERROR_FILE_NOT_FOUND, ERROR_TYPE_OTHER, "firmware file not found");
        } catch (IOException e) {
            return error(address, ERROR_FILE_IO_EXCEPTION, ERROR_TYPE_OTHER, e.getMessage());
        }
        if (parts.length == 0) {
            return error(address, ERROR_FILE_INVALID, ERROR_TYPE_OTHER, "not a DFU package");
        }
        DfuServiceListenerHelper.progress(l -> l.onEnablingDfuMode(address));
        DfuServiceListenerHelper.progress(l -> l.onDfuProcessStarted(address));
        long total = 0;
        for (byte[] p : parts) {
            total += p.length;
        }
        long sent = 0;
        long start = System.currentTimeMillis();
        int lastPercent = -1;
        for (int i = 0; i < parts.length; i++) {
            int off = 0;
            do {
                int n = Math.min(BLOCK, parts[i].length - off);
                off += n;
                sent += n;
                int percent = total == 0 ? 100 : (int) (sent * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    float speed = sent / (float) Math.max(1, System.currentTimeMillis() - start);
                    int part = i + 1;
                    int partsTotal = parts.length;
                    // Both speed arguments get the same overall average, whereas the library
                    // passes the speed of the last interval and the average separately.
                    DfuServiceListenerHelper.progress(l -> l.onProgressChanged(address, percent, speed, speed, part,
                            partsTotal));
                }
            } while (off < parts[i].length);
        }
        DfuServiceListenerHelper.progress(l -> l.onFirmwareValidating(address));
        synchronized (band) {
            band.received.add("dfu " + (path != null ? new java.io.File(path).getName() : String.valueOf(uri)) + " " + sent);
        }
        log(address, "Firmware sent: " + sent + " bytes");
        DfuServiceListenerHelper.progress(l -> l.onDeviceDisconnecting(address));
        DfuServiceListenerHelper.progress(l -> l.onDeviceDisconnected(address));
        DfuServiceListenerHelper.progress(l -> l.onDfuCompleted(address));
        return true;
    }

    /** The entries of the DFU zip, in order, without the manifest. */
    private static byte[][] readZip(InputStream raw) throws IOException {
        java.util.List<byte[]> parts = new java.util.ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(raw)) {
            ZipEntry e;
            byte[] buf = new byte[4096];
            while ((e = zip.getNextEntry()) != null) {
                // Entries go in zip order with JSON files dropped, whereas the library reads
                // manifest.json to choose the files and their order. The library also accepts
                // plain .hex or .bin images, which here yield no entries and so the invalid-file
                // error.
                if (e.isDirectory() || e.getName().endsWith(".json")) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                while ((n = zip.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                parts.add(out.toByteArray());
            }
        }
        return parts.toArray(new byte[0][]);
    }

    private boolean error(String address, int error, int type, String message) {
        log(address, "Error: " + message);
        DfuServiceListenerHelper.progress(l -> l.onError(address, error, type, message));
        return false;
    }

    private static void log(String address, String message) {
        DfuServiceListenerHelper.log(address, LOG_LEVEL_APPLICATION, message);
    }

    private void notifyOutcome(boolean ok) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "DFU", NotificationManager.IMPORTANCE_LOW));
            b = new Notification.Builder(this, CHANNEL);
        } else {
            b = new Notification.Builder(this);
        }
        Intent open = new Intent(this, getNotificationTarget()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        b.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setContentTitle(ok ? "Firmware updated" : "Firmware update failed")
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        nm.notify(283, b.build());
    }
}
