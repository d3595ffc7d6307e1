/*
 * Server result that adds an array of WeightInfoBean records to the fields BaseResultBean
 * provides.
 */
package com.eltavel.fitup.setup.bean;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class DownloadWeightResultBean extends BaseResultBean {
    private WeightInfoBean[] data;

    public WeightInfoBean[] getData() {
        return data;
    }

    public void setData(WeightInfoBean[] data) {
        this.data = data;
    }

    /**
     * Prints only the data array; Arrays.toString gives null when no array has been set.
     */
    @Override
    public String toString() {
        return "DownloadWeightResultBean{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
