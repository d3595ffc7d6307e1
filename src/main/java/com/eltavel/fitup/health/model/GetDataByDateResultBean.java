/*
 * Response holder for a date-based query: a numeric result code, an explanation string, a boolean
 * named more, and a list of UserDataDayBean entries. Unlike GetDayDataResultBean, it declares its
 * own code and explanation fields instead of extending BaseResultBean.
 */
package com.eltavel.fitup.health.model;

import java.util.List;

public class GetDataByDateResultBean {

    private int result_code;
    private String explain;
    /**
     * Because this is a primitive boolean, it is false when never set.
     */
    private boolean more;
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
        return "GetDataByDateResultBean{" +
                "result_code=" + result_code +
                ", explain='" + explain + '\'' +
                ", more=" + more +
                ", data=" + data +
                '}';
    }
}
