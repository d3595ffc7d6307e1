/*
 * Converts sport data for display and storage. It turns flat coordinate arrays into point lists
 * for two map libraries and second or millisecond counts into clock strings. It also converts
 * metric and imperial units both ways, gives fixed-factor calorie estimates, and turns string
 * arrays into number arrays and number arrays back into comma lists. All methods are static and
 * keep no state.
 */
package com.eltavel.fitup.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

public class SportMathConvetUtil {
    //高德
    public static ArrayList<LatLng> translateLatlng(double[] latLngs) {
        ArrayList<LatLng> lags = new ArrayList<>();
        // The array holds pairs in longitude, latitude order: [lon0, lat0, lon1, lat1] gives
        // LatLng(lat0, lon0) and then LatLng(lat1, lon1). A trailing unpaired value is skipped,
        // and an empty array gives an empty list.
        for (int i = 0; i < latLngs.length; i = i + 2) {
            if (i + 1 >= latLngs.length)
                continue;
            lags.add(new LatLng(latLngs[i + 1], latLngs[i]));
        }
        return lags;
    }

    //谷歌
    public static ArrayList<com.google.android.gms.maps.model.LatLng> translateGLatlng(double[] latLngs) {
        ArrayList<com.google.android.gms.maps.model.LatLng> lags = new ArrayList<>();
        // Same pairing and order as translateLatlng, but it builds Google Maps points.
        for (int i = 0; i < latLngs.length; i = i + 2) {
            if (i + 1 >= latLngs.length)
                continue;
            lags.add(new com.google.android.gms.maps.model.LatLng(latLngs[i + 1], latLngs[i]));
        }
        return lags;
    }

    public static String parseSpeed(int value) {
        int minute = value / 60;
        int second = value % 60;
        // Seconds are not zero-padded: 330 gives 5'30'' and 305 gives 5'5''.
        return minute + "'" + second + "''";
    }

    public static int parseEnglishSpeed(float value) {
        // Divides by the factor that parseKm2Mile multiplies by and truncates toward zero: 6 gives
        // 9, because 6 / 0.621 ≈ 9.66.
        return (int) (value / 0.621F);
    }


    public static float parseKm2Mile(float value) {
        // 10 gives 6.21.
        return value * 0.621F;
    }

    public static String parseDistance(float value) {
        // Both parseDistance methods return the same text, from FloatUtil.parser1Round.
        return FloatUtil.parser1Round(value) + "";
    }

    public static String parseDistance1(float value) {
        return FloatUtil.parser1Round(value) + "";
    }

    public static float getPlankCalorie(int step) {
        // Linear estimates with fixed factors. For example, getRunCalorie(1000, 60) = 1000 × 60 ×
        // 1.036 = 62160.
        return step * 0.0556f;
    }

    public static float getRideCalorie(int degree, float weight) {
        return degree * weight * 1.05f;
    }

    public static float getRunCalorie(int step, float weight) {
        return step * weight * 1.036f;
    }

    public static String getTime(int time) {
        String strTime = "00:00:00";
        // Input is seconds, and non-positive values give "00:00:00". Each part is padded to two
        // digits: 3725 gives 01:02:05. Hours are not capped, so 360000 gives 100:00:00.
        if (time > 0) {
            int hour = time / 3600;
            int minute = time % 3600 / 60;
            int second = time % 3600 % 60;
            String hHour = "";
            String mMinute = "";
            String sSecond = "";
            if (hour > 9) {
                hHour = hour + "";
            } else {
                hHour = "0" + hour;
            }

            if (minute > 9) {
                mMinute = minute + "";
            } else {
                mMinute = "0" + minute;
            }

            if (second > 9) {
                sSecond = second + "";
            } else {
                sSecond = "0" + second;
            }

            strTime = hHour + ":" + mMinute + ":" + sSecond;
        }

        return strTime;
    }

    //设置时间
    public static String getTimeMillisecond(int time) {
        String strTime;
        // Input is milliseconds, and leftover milliseconds are dropped: 3725999 gives 01:02:05.
        if (time > 0) {
            int hour = time / 3600000;
            int minute = time % 3600000 / (60 * 1000);
            int second = time % 3600000 % (60 * 1000) / 1000;
            String hHour = "";
            String mMinute = "";
            String sSecond = "";
            if (hour > 9) {
                hHour = hour + "";
            } else {
                hHour = "0" + hour;
            }

            if (minute > 9) {
                mMinute = minute + "";
            } else {
                mMinute = "0" + minute;
            }

            if (second > 9) {
                sSecond = second + "";
            } else {
                sSecond = "0" + second;
            }

            strTime = hHour + ":" + mMinute + ":" + sSecond;
        } else {
            strTime = "00:00:00";
        }
        return strTime;
    }

    public static float parseCm2In(float value) {
        return value * 0.3937008f;
    }

    public static float parseKg2lb(float value) {
        return value * 2.2046225f;
    }

    public static float parseCentigrade2Fahrenheit(float value) {
        // value × 18 is truncated to an int before the division by 10, which cuts the result to
        // one decimal: 36.57 → 658.26 → 658 → 65.8 → 97.8.
        return 32 + (int) (value * 18) / 10F;
    }

    // 解析毫秒数
    public static String parseTimer(long time) {
        // Minutes are not wrapped into hours, and the last field is hundredths of a second: 65430
        // gives 01:05.43.
        long mins = time / 1000 / 60;
        long seconds = time % (60 * 1000) / 1000;
        long millSeconds = time % 1000 / 10;
        StringBuilder builder = new StringBuilder();
        if (mins > 9) {
            builder.append(mins).append(":");
        } else {
            builder.append("0").append(mins).append(":");
        }
        if (seconds > 9) {
            builder.append(seconds).append(".");
        } else {
            builder.append("0").append(seconds).append(".");
        }

        if (millSeconds > 9) {
            builder.append(millSeconds);
        }else {
            builder.append("0").append(millSeconds);
        }

        return builder.toString();
    }


    // 解析秒数
    public static String parseSecond(long time) {
        // Seconds become mm:ss with no hour field: 125 gives 02:05 and 6000 gives 100:00.
        long mins = time / 60;
        long seconds = time % 60;
        StringBuilder builder = new StringBuilder();
        if (mins > 9) {
            builder.append(mins).append(":");
        } else {
            builder.append("0").append(mins).append(":");
        }
        if (seconds > 9) {
            builder.append(seconds).append("");
        } else {
            builder.append("0").append(seconds).append("");
        }

        return builder.toString();
    }

    public static int[] stringToIntArray(String[] values) {
        // Null or empty input gives an empty array. Any non-numeric element throws
        // NumberFormatException, and no partial result is returned.
        if (values == null || values.length <= 0) {
            return new int[]{};
        }
        int[] resultValue = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            resultValue[i] = Integer.parseInt(values[i]);
        }
        return resultValue;
    }

    public static float[] stringToFloatArray(String[] values) {
        if (values == null || values.length <= 0) {
            return new float[]{};
        }
        float[] resultValue = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            resultValue[i] = Float.parseFloat(values[i]);
        }
        return resultValue;
    }

    public static float parseCm2Ft(float value) {
        return value * 0.0328084f;
    }

    public static float parseIn2Cm(float value) {
        // The inverse conversions divide by the same factors that parseCm2In, parseCm2Ft and
        // parseKg2lb multiply by, so a round trip returns the input up to float rounding.
        return value / 0.3937008f;
    }

    public static float parseFt2Cm(float value) {
        return value / 0.0328084f;
    }

    public static float parselb2kg(float value) {
        return value / 2.2046225f;
    }

    public static String arrayToString(int[] value) {
        StringBuilder builder = new StringBuilder();
        // Each item gets a trailing comma, which the substring below removes: {1, 2, 3} gives
        // "1,2,3", and null or empty input gives "".
        if (value != null && value.length > 0) {
            for (int item : value) {
                builder.append(item).append(",");
            }
        }
        String result = builder.toString();
        if (result.length() > 0) {
            result = result.substring(0, result.lastIndexOf(","));
        }
        return result;
    }

    public static String arrayToString(float[] value) {
        StringBuilder builder = new StringBuilder();
        if (value != null && value.length > 0) {
            for (float item : value) {
                // Items use Float's own text form, so 1f is written as "1.0".
                builder.append(item).append(",");
            }
        }
        String result = builder.toString();
        if (result.length() > 0) {
            result = result.substring(0, result.lastIndexOf(","));
        }
        return result;
    }
}
