/*
 * Holds one batch of band sport data from the protocol library: a head record, its list of item
 * records and a crc string. Everything is set and read through plain accessors with no checks.
 * toString prints the head and list through their own toString methods.
 */
package com.eltavel.fitup.sport.bean;

import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;

import java.util.List;

// 手环运动数据对象
public class BandSportData {

    private String crc;
    private SportModelOriginHeadData headData;
    /**
     * Stays null until setListData is called, and toString then prints "null" for it.
     */
    private List<SportModelOriginItemData> listData;

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public SportModelOriginHeadData getHeadData() {
        return headData;
    }

    public void setHeadData(SportModelOriginHeadData headData) {
        this.headData = headData;
    }

    public List<SportModelOriginItemData> getListData() {
        return listData;
    }

    public void setListData(List<SportModelOriginItemData> listData) {
        this.listData = listData;
    }

    @Override
    public String toString() {
        return "BandSportData{" +
                "crc='" + crc + '\'' +
                ", headData=" + headData +
                ", listData=" + listData +
                '}';
    }
}
