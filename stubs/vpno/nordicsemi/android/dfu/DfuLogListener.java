// Stand-in for the Nordic DFU library (renamed vpno.nordicsemi.android.dfu; not available here): log lines of a DFU run.
package vpno.nordicsemi.android.dfu;

public interface DfuLogListener {
    void onLogEvent(String deviceAddress, int level, String message);
}
