// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// Google Fit: the value of one field of a data point.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;

public final class Value {
    private static final Map<String, Integer> ACTIVITIES = new HashMap<>();

    static {
        ACTIVITIES.put("sleep", 72);
        ACTIVITIES.put("sleep.light", 109);
        ACTIVITIES.put("sleep.deep", 110);
        ACTIVITIES.put("sleep.rem", 111);
        ACTIVITIES.put("sleep.awake", 112);
    }

    private final int format;
    private boolean set;
    private int intValue;
    private float floatValue;

    Value(int format) {
        this.format = format;
    }

    public void setInt(int value) {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not in int format");
        }
        intValue = value;
        set = true;
    }

    public void setFloat(float value) {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        floatValue = value;
        set = true;
    }

    /** Sets an activity by its name, e.g. "sleep.deep". */
    public void setActivity(String activity) {
        Integer code = ACTIVITIES.get(activity);
        setInt(code != null ? code : 4);
    }

    public boolean isSet() {
        return set;
    }

    /**
     * Any format is read here; the real Value throws IllegalStateException unless the format is
     * int.
     */
    public int asInt() {
        return intValue;
    }

    public float asFloat() {
        return floatValue;
    }

    @Override
    public String toString() {
        return !set ? "unset" : format == Field.FORMAT_FLOAT ? Float.toString(floatValue) : Integer.toString(intValue);
    }
}
