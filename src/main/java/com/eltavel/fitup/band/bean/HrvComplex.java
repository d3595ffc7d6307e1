/*
 * Pairs an ArrayList of Integer named rrns with a list of HrvStatisticsBean. Both are stored and
 * returned by reference, and the class defines no toString of its own.
 */
package com.eltavel.fitup.band.bean;

import java.util.ArrayList;
import java.util.List;

public class HrvComplex {

	/**
	 * Declared as ArrayList rather than List, so setRrns accepts only ArrayList instances.
	 */
	private ArrayList<Integer> rrns;
	private List<HrvStatisticsBean> hrvStatisticsBeans;

	public List<HrvStatisticsBean> getHrvStatisticsBeans() {
		return hrvStatisticsBeans;
	}

	public void setHrvStatisticsBeans(List<HrvStatisticsBean> hrvStatisticsBeans) {
		this.hrvStatisticsBeans = hrvStatisticsBeans;
	}

	public ArrayList<Integer> getRrns() {
		return rrns;
	}

	public void setRrns(ArrayList<Integer> rrns) {
		this.rrns = rrns;
	}
}
