/*
 * Response bean that adds an array of Badge records to the result fields inherited from
 * BaseResultBean.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class DownloadBadgeResultBean extends BaseResultBean {

    private Badge[] data;

    public Badge[] getData() {
        return data;
    }

    public void setData(Badge[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the badge array, not the inherited fields.
        return "DownloadWeightResultBean{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
