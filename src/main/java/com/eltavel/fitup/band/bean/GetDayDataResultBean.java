/*
 * Result holder that adds an array of DayDataBean to the result_code and explain fields it
 * inherits from BaseResultBean.
 */
package com.eltavel.fitup.band.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class GetDayDataResultBean extends BaseResultBean {
    private DayDataBean[] data;

    public DayDataBean[] getData() {
        return data;
    }

    public void setData(DayDataBean[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element, or null for an unset array, rather than the array's
        // identity hash.
        return "GetDayDataResultBean{" +
                 "result_code=" + result_code +
                 ", explain='" + explain + '\'' +
                 ", data=" + Arrays.toString(data) +
                '}';
    }
}
