/*
 * Wraps android.util.Log. Because writeToFile is fixed to true, v, i, w and e messages also go to
 * saveLog, which appends them to a per-day log file. d goes only to logcat, at info priority.
 */
package com.eltavel.fitup.utils;

import android.util.Log;

public class Logger {
    private static final int ALL = 6;
    private static final int ERROR = 5;
    private static final int WARN = 4;
    private static final int INFO = 3;
    private static final int DEBUGE = 2;
    private static final int VERBOSE = 1;
    private static final int OFF = 0;
    private static final boolean writeToFile = true;
    private final static int LOGLEVEL = ALL;

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        if (writeToFile) saveLog(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        if(writeToFile)saveLog(tag, msg);

    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        if (writeToFile) saveLog(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        if (writeToFile)saveLog(tag, msg);
    }

    private static void saveLog(String tag, String msg) {
        // Each entry starts with a newline, then the current time, tag and message. The file name
        // is today's date string followed by appLog.txt.
        FileUtil.appendToFile2("\n" + DateUtil.toTime2(DateUtil.getCurTime()) + " " + tag + " " + msg, DateUtil.getTodayDate() + "appLog.txt");
    }
}
