/*
 * Response holder that adds an array of DayDataBean entries to the result_code and explain fields
 * inherited from BaseResultBean.
 */
package com.eltavel.fitup.health.model;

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
        // Arrays.toString prints each element and gives null for a null array, so this never
        // throws on missing data.
        return "GetDayDataResultBean{" +
                "result_code=" + result_code +
                ", explain='" + explain + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
