// Stand-in for the Nordic DFU library (renamed vpno.nordicsemi.android.dfu; not available here): where screens register for
// the progress and log events of DFU runs; the service reports every event to all registered
// listeners on the main thread (as the library's broadcasts arrive there).
package vpno.nordicsemi.android.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Registering ignores the context and keeps listeners in static lists, whereas the library
 * registers broadcast receivers on that context; duplicates are dropped and each posted event goes
 * to a snapshot taken as it runs.
 */
public final class DfuServiceListenerHelper {
    private static final List<DfuProgressListenerAdapter> PROGRESS = new ArrayList<>();
    private static final List<DfuLogListener> LOG = new ArrayList<>();

    private DfuServiceListenerHelper() {
    }

    public static synchronized void registerProgressListener(Context context, DfuProgressListenerAdapter listener) {
        if (!PROGRESS.contains(listener)) {
            PROGRESS.add(listener);
        }
    }

    public static synchronized void registerLogListener(Context context, DfuLogListener listener) {
        if (!LOG.contains(listener)) {
            LOG.add(listener);
        }
    }

    public static synchronized void unregisterProgressListener(Context context, DfuProgressListenerAdapter listener) {
        PROGRESS.remove(listener);
    }

    public static synchronized void unregisterLogListener(Context context, DfuLogListener listener) {
        LOG.remove(listener);
    }

    static void progress(Consumer<DfuProgressListenerAdapter> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<DfuProgressListenerAdapter> copy;
            synchronized (DfuServiceListenerHelper.class) {
                copy = new ArrayList<>(PROGRESS);
            }
            for (DfuProgressListenerAdapter l : copy) {
                event.accept(l);
            }
        });
    }

    static void log(String address, int level, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<DfuLogListener> copy;
            synchronized (DfuServiceListenerHelper.class) {
                copy = new ArrayList<>(LOG);
            }
            for (DfuLogListener l : copy) {
                l.onLogEvent(address, level, message);
            }
        });
    }
}
