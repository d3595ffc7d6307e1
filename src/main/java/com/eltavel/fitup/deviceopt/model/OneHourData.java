/*
 * Wraps a list of half-hour sport records as one group, storing the list reference as passed.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.HalfHourSportData;

import java.util.List;

/**
 * 一小时为一组的数据
 */
public class OneHourData {
    private List<HalfHourSportData> sportDatas;

    /**
     * Nothing checks that the list holds two entries or is non-null.
     */
    public OneHourData(List<HalfHourSportData> sportDatas) {
        this.sportDatas = sportDatas;
    }

    public List<HalfHourSportData> getSportDatas() {
        return sportDatas;
    }

    public void setSportDatas(List<HalfHourSportData> sportDatas) {
        this.sportDatas = sportDatas;
    }

    @Override
    public String toString() {
        return "OneHourData{" +
                "sportDatas=" + sportDatas +
                '}';
    }
}
