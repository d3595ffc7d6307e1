// Stand-in support shared by the band SDK stand-ins (com.evmero.protocol, com.renrilin.ukprotocollibary,
// com.melrenia.zhbraceletsdk): the band is a device that is not here. A run or test registers bands on it;
// a scan finds them, connect and password checks use what was registered, settings written read back, and
// measurements and history records that the run or test queued are delivered through the SDKs' callbacks.
// Nothing here invents data.
package standin.band;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Bands {
    /** The SDK a band speaks: com.renrilin (UK), com.evmero (VEP), com.melrenia (ZH). */
    public static final String UK = "uk";
    public static final String VEP = "vep";
    public static final String ZH = "zh";

    public static final class Band {
        public final String kind;
        public final String name;
        public final String mac;
        public final String password;
        public final Set<String> functions;
        public int battery;
        public int rssi = -60;
        public boolean connected;
        /** Settings the app wrote, by the SDK's own key; read back by the SDK's read calls. */
        public final Map<String, Object> settings = new HashMap<>();
        /** Measurements and history records the run or test queued, by the SDK's own key. */
        final Map<String, Deque<Object>> queued = new HashMap<>();
        /** What the app sent to the band (notifications, calls, commands), in order, as text. */
        public final List<String> received = new ArrayList<>();

        Band(String kind, String name, String mac, String password, int battery, String... functions) {
            this.kind = kind;
            this.name = name;
            this.mac = mac;
            this.password = password;
            this.battery = battery;
            this.functions = new HashSet<>(Arrays.asList(functions));
        }

        public boolean supports(String function) {
            return functions.contains(function);
        }
    }

    private static final Map<String, Band> BANDS = new LinkedHashMap<>();
    /** The SDK listener waiting for a band-side event, by queue key (set by the SDK stand-ins). */
    private static final Map<String, Runnable> WAITING = new HashMap<>();

    private Bands() {
    }

    public static synchronized Band register(String kind, String name, String mac, String password, int battery,
                                             String... functions) {
        Band band = new Band(kind, name, mac, password, battery, functions);
        BANDS.put(mac, band);
        return band;
    }

    public static synchronized List<Band> ofKind(String kind) {
        List<Band> list = new ArrayList<>();
        for (Band b : BANDS.values()) {
            if (kind == null || b.kind.equals(kind)) {
                list.add(b);
            }
        }
        return list;
    }

    public static synchronized Band get(String mac) {
        return mac == null ? null : BANDS.get(mac);
    }

    /** The connected band of a kind, or null. */
    public static synchronized Band connected(String kind) {
        for (Band b : BANDS.values()) {
            if (b.connected && b.kind.equals(kind)) {
                return b;
            }
        }
        return null;
    }

    public static synchronized void clear() {
        BANDS.clear();
        WAITING.clear();
    }

    /** An SDK stand-in sets (or, with null, drops) what delivers the band-side events queued under key. */
    public static synchronized void waitFor(String key, Runnable deliver) {
        if (deliver == null) {
            WAITING.remove(key);
        } else {
            WAITING.put(key, deliver);
        }
    }

    /**
     * The user does something on the band (find phone, a music key...): the value is queued under key and
     * the SDK listener waiting for that key, if any, receives it now through the SDK's own callback.
     */
    public static void press(String mac, String key, Object value) {
        Runnable deliver;
        synchronized (Bands.class) {
            queue(mac, key, value);
            deliver = WAITING.get(key);
        }
        if (deliver != null) {
            deliver.run();
        }
    }

    /** Queues a measurement or record (an object of the SDK's own type) under the SDK's key. */
    public static synchronized void queue(String mac, String key, Object value) {
        BANDS.get(mac).queued.computeIfAbsent(key, k -> new ArrayDeque<>()).add(value);
    }

    /** The next queued value for the key, or null when none is queued. */
    public static synchronized Object poll(String mac, String key) {
        Band b = BANDS.get(mac);
        Deque<Object> q = b == null ? null : b.queued.get(key);
        return q == null ? null : q.poll();
    }

    /** All queued values for the key, removed from the queue. */
    public static synchronized List<Object> drain(String mac, String key) {
        Band b = BANDS.get(mac);
        Deque<Object> q = b == null ? null : b.queued.remove(key);
        return q == null ? new ArrayList<>() : new ArrayList<>(q);
    }
}
