// Stand-in for the Nordic DFU library (renamed vpno.nordicsemi.android.dfu; not available here): describes a DFU run and starts
// the DFU service for it.
package vpno.nordicsemi.android.dfu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DfuServiceInitiator {
    private final String deviceAddress;
    private String deviceName;
    private boolean keepBond;
    private Uri fileUri;
    private String filePath;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setDeviceName(String name) {
        deviceName = name;
        return this;
    }

    public DfuServiceInitiator setKeepBond(boolean keep) {
        keepBond = keep;
        return this;
    }

    /** The firmware package (a DFU zip), by Uri, or by file path when the Uri is null. */
    public DfuServiceInitiator setZip(Uri uri, String path) {
        fileUri = uri;
        filePath = path;
        return this;
    }

    /**
     * Returns nothing here, unlike the library, whose start returns a DfuServiceController.
     */
    public void start(Context context, Class<? extends DfuBaseService> service) {
        Intent intent = new Intent(context, service);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(DfuBaseService.EXTRA_KEEP_BOND, keepBond);
        intent.putExtra(DfuBaseService.EXTRA_FILE_URI, fileUri);
        intent.putExtra(DfuBaseService.EXTRA_FILE_PATH, filePath);
        context.startService(intent);
    }
}
