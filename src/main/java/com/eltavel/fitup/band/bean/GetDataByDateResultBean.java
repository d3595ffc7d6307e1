/*
 * Result holder with an int status code, an explanation string, a more flag and a list of
 * UserDataDayBean entries. It declares result_code and explain itself instead of inheriting them
 * from BaseResultBean as GetDayDataResultBean does.
 */
package com.eltavel.fitup.band.bean;

import java.util.List;

public class GetDataByDateResultBean {

    private int result_code;
    private String explain;
    private boolean more;
    /**
     * Stored and returned as the same list reference, so changes made through the getter show up
     * in this bean; null until setData is called.
     */
    private List<UserDataDayBean> data;

    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<UserDataDayBean> getData() {
        return data;
    }

    public void setData(List<UserDataDayBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetDataByDateResultBean{" + "result_code=" + result_code + ", explain='" + explain + '\'' + ", more=" + more + ", data=" + data + '}';
    }
}
