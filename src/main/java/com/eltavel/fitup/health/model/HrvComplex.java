/*
 * Pairs a list of HRV statistics with a list of integer values named rrns, so both can be passed
 * around as one object. The setters store the caller's list references directly.
 */
package com.eltavel.fitup.health.model;

import java.util.ArrayList;
import java.util.List;

public class HrvComplex {
    private List<HrvStatisticsBean> hrvStatisticsBeans;
    /**
     * Declared as the concrete ArrayList rather than List, so the setter accepts only an
     * ArrayList.
     */
    private ArrayList<Integer> rrns;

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
