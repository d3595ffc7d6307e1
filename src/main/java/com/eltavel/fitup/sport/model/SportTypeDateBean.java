/*
 * Plain holder with no logic: each setter only stores its value and each getter returns it. The
 * text dates and the millisecond dates are never derived from one another here, so whoever fills
 * the bean must set both pairs to match.
 */
package com.eltavel.fitup.sport.model;

import java.util.List;

/**
 * A week, month or year group of sport records: its type, date range (text and ms) and the
 * records.
 */
public class SportTypeDateBean {
    /**
     * Defaults to 0 until setType is called.
     */
    private int type;
    private String startDate;
    private String endDate;
    /**
     * Millisecond form of startDate, set separately; nothing here keeps the two in step.
     */
    private long startDateL;
    private long endDateL;
    private String monthDate;
    private String yearDate;
    /**
     * False until setReset(true) is called.
     */
    private boolean reset;
    /**
     * Stored and returned as the same list reference, so changes the caller makes to the list show
     * here; null until set.
     */
    private List<SportInfoBean> sportInfoBeans;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public long getStartDateL() {
        return startDateL;
    }

    public void setStartDateL(long startDateL) {
        this.startDateL = startDateL;
    }

    public long getEndDateL() {
        return endDateL;
    }

    public void setEndDateL(long endDateL) {
        this.endDateL = endDateL;
    }

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public String getYearDate() {
        return yearDate;
    }

    public void setYearDate(String yearDate) {
        this.yearDate = yearDate;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public List<SportInfoBean> getSportInfoBeans() {
        return sportInfoBeans;
    }

    public void setSportInfoBeans(List<SportInfoBean> sportInfoBeans) {
        this.sportInfoBeans = sportInfoBeans;
    }
}
