/*
 * Response bean that adds an array of WeightInfoBean records to the result fields inherited from
 * BaseResultBean.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.health.model.WeightInfoBean;

import java.util.Arrays;

public class DownloadWeightResultBean extends BaseResultBean {

    private WeightInfoBean[] data;

    public WeightInfoBean[] getData() {
        return data;
    }

    public void setData(WeightInfoBean[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Only data is printed; Arrays.toString shows a null array as null.
        return "DownloadWeightResultBean{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
