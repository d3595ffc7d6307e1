package com.eltavel.fitup.login.stroke.utils;

import android.content.Context;

import com.eltavel.fitup.login.stroke.bean.Stroke;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the stroke count of a character by its decimal code point, from the asset stroke table
 * "stroke.json" (a list of {"code", "strokeSum"}), read once. Without the table every lookup is null.
 */
public class StrokeUtils {
    private static final String TABLE = "stroke.json";
    private static StrokeUtils instance;

    private final Map<String, Stroke> strokes = new HashMap<>();

    private StrokeUtils(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(TABLE), StandardCharsets.UTF_8)) {
            Stroke[] rows = new Gson().fromJson(reader, Stroke[].class);
            if (rows != null) {
                for (Stroke row : rows) {
                    // Keys are the code strings as written in the table. If a code repeats, its
                    // last row wins.
                    strokes.put(row.getCode(), row);
                }
            }
        } catch (Exception e) {
            // no table: getStroke answers null, and callers sort such characters first
        }
    }

    public static synchronized StrokeUtils newInstance(Context context) {
        if (instance == null) {
            // The application context keeps this singleton from holding an activity. A failed read
            // is not retried, and the empty table stays for the life of the process.
            instance = new StrokeUtils(context.getApplicationContext());
        }
        return instance;
    }

    public Stroke getStroke(String code) {
        // Returns null for a code that is not in the table, and for every code when the table was
        // not read.
        return strokes.get(code);
    }
}
