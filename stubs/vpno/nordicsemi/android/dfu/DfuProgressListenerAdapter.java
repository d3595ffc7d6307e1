// Stand-in for the Nordic DFU library (renamed vpno.nordicsemi.android.dfu; not available here): the steps of a DFU run,
// with empty bodies to override.
package vpno.nordicsemi.android.dfu;

public class DfuProgressListenerAdapter {
    public void onDeviceConnecting(String deviceAddress) {
    }

    public void onDeviceConnected(String deviceAddress) {
    }

    public void onDfuProcessStarting(String deviceAddress) {
    }

    public void onDfuProcessStarted(String deviceAddress) {
    }

    public void onEnablingDfuMode(String deviceAddress) {
    }

    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart,
                                  int partsTotal) {
    }

    public void onFirmwareValidating(String deviceAddress) {
    }

    public void onDeviceDisconnecting(String deviceAddress) {
    }

    public void onDeviceDisconnected(String deviceAddress) {
    }

    public void onDfuCompleted(String deviceAddress) {
    }

    public void onDfuAborted(String deviceAddress) {
    }

    public void onError(String deviceAddress, int error, int errorType, String message) {
    }
}
