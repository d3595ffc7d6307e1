/*
 * Groups a list of HrvStatisticsBean entries under one date string. Its toString prints the date
 * in quotes and then the list's own string form.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class HrvHeadBean {
	private String date;
	private List<HrvStatisticsBean> hrvs;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<HrvStatisticsBean> getHrvs() {
		return hrvs;
	}

	public void setHrvs(List<HrvStatisticsBean> hrvs) {
		this.hrvs = hrvs;
	}

	@Override
	public String toString() {
		return "HrvHeadBean{" +
				"date='" + date + '\'' +
				", hrvs=" + hrvs +
				'}';
	}
}
