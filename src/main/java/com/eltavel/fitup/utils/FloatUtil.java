/*
 * Rounds floats to one or two decimals through BigDecimal, either cutting the rest toward zero or
 * rounding half up.
 */
package com.eltavel.fitup.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Cuts floats to one or two decimals: parserN drops the rest, parserNRound rounds half up.
 */
public class FloatUtil {

    private static float scale(float value, int digits, RoundingMode mode) {
        // BigDecimal cannot parse NaN or infinity, so those become 0.
        if (Float.isNaN(value) || Float.isInfinite(value)) return 0f;
        // Float.toString gives the short decimal form, so 2.675f becomes 2.68 with HALF_UP, where
        // the exact binary value 2.67499... would give 2.67; DOWN cuts -1.29 to -1.2.
        return new BigDecimal(Float.toString(value)).setScale(digits, mode).floatValue();
    }

    public static float parser1(float value) {
        return scale(value, 1, RoundingMode.DOWN);
    }

    public static float parser2(float value) {
        return scale(value, 2, RoundingMode.DOWN);
    }

    public static float parser1Round(float value) {
        return scale(value, 1, RoundingMode.HALF_UP);
    }

    public static float parser2Round(float value) {
        return scale(value, 2, RoundingMode.HALF_UP);
    }
}
