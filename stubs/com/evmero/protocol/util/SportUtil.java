// Stand-in for the com.evmero.protocol band SDK (not available here): step distance and calories.
package com.evmero.protocol.util;

public class SportUtil {
    /** Stride in metres: 0.45 of the height (cm) for the new calculation, 0.7 m for the old one. */
    private static double stride(double height, boolean isNew) {
        return isNew && height > 0 ? height * 0.45 / 100 : 0.7;
    }

    /** Distance in km for the steps, from a stride of 0.45 of the height. */
    public static double getDistance1(int step, double height) {
        return step * stride(height, true) / 1000;
    }

    /** Distance in km for the steps, from the fixed 0.7 m stride. */
    public static double getDistance2(int step, double height) {
        return step * stride(height, false) / 1000;
    }

    /** Whole calories (kcal) for the steps: 60 kcal per km walked. */
    public static int getKcal0(int step, double height, boolean isNew) {
        return (int) Math.round(step * stride(height, isNew) / 1000 * 60);
    }
}
