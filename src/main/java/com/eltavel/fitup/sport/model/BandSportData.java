/*
 * Groups one sport record from the protocol library's SportModelOrigin types: a crc string, a head
 * record and a list of item records. It only stores what callers set and never checks the crc
 * against the data. toString prints all three fields, with the list shown through its own
 * toString.
 */
package com.eltavel.fitup.sport.model;

import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;

import java.util.List;

public class BandSportData {
    private String crc;
    private SportModelOriginHeadData headData;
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
