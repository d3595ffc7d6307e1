/*
 * Static helpers for the service package: a log hook with an empty body, so every call is
 * discarded, and a float formatter.
 */
package com.melrenia.zhbraceletsdk.service;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 日志（不输出）和数字格式化工具
 */
class BraceletUtils {

	static void log(String where, String message) {
	}

	/**
	 * FLOOR rounds toward negative infinity and grouping is off, so count 1 turns 2.99f into 2.9
	 * and -1.25f into -1.3, written with the default locale's separator.
	 */
	static String formatFloor(int count, float number) {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(count);
		df.setGroupingSize(0);
		df.setRoundingMode(RoundingMode.FLOOR); // 转换精度
		return df.format(number);
	}

}
