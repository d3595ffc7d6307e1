/*
 * Computes latitude and longitude offsets for a position from fixed polynomial and sine series,
 * and tests whether a point lies inside a longitude and latitude box. delta calls transformLat and
 * transformLon with the point shifted relative to longitude 105 and latitude 35. It then scales
 * both results into degrees using radii of curvature at the point's latitude. delta returns only
 * the two offsets, not a shifted position.
 */
package com.eltavel.fitup.utils;

public class TransformUtil {
    // 转换纬度
    public static double transformLat(double x, double y) {
        // When called from delta, x is the longitude minus 105 and y is the latitude minus 35.
        // transformLon below uses the same inputs with different coefficients.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
                * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math
                .sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0
                * Math.PI))
                * 2.0
                / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y
                * Math.PI / 30.0))
                * 2.0 / 3.0;
        return ret;
    }

    // 转换经度
    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1
                * x * y + 0.1
                * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math
                .sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0
                * Math.PI))
                * 2.0
                / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x
                / 30.0 * Math.PI))
                * 2.0 / 3.0;
        return ret;
    }

    public static double[] delta(double wgLat, double wgLon) {
        double[] latlng = new double[2];
        double length = 6378137.0;
        // 偏心率平方
        double ee = 0.006693421622965943;
        double d_LonConst = 105.0;
        double d_LatConst = 35.0;
        double dLat = transformLat((wgLon - d_LonConst), (wgLat - d_LatConst));
        double dLon = transformLon((wgLon - d_LonConst), (wgLat - d_LatConst));
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // 6335445.439889961 = length * (1 - ee)
        dLat = (dLat * 180.0) / (6335445.439889961 / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0)
                / (length / sqrtMagic * Math.cos(radLat) * Math.PI);

        latlng[0] = dLat;
        latlng[1] = dLon;

        return latlng;

    }

    public static boolean outOfChina(double lat, double lon) {

        // Returns true outside longitude 72.004–137.8347 or latitude 0.8293–55.8271. Points
        // exactly on a bound count as inside.
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }
}
