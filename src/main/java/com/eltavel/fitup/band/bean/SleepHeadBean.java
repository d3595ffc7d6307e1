/*
 * Groups a list of SleepDataBean entries under one date string together with an int index.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class SleepHeadBean {
	private String date;
	private List<SleepDataBean> sleepDataBeans;
	/**
	 * Starts at 0 and is changed only through setIndex; nothing here ties it to the list's size or
	 * positions.
	 */
	private int index;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<SleepDataBean> getSleepDataBeans() {
		return sleepDataBeans;
	}

	public void setSleepDataBeans(List<SleepDataBean> sleepDataBeans) {
		this.sleepDataBeans = sleepDataBeans;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		// The list prints through its own toString, or as null when unset.
		return "SleepHeadBean{" +
				"date='" + date + '\'' +
				", sleepDataBeans=" + sleepDataBeans +
				", index=" + index +
				'}';
	}
}
