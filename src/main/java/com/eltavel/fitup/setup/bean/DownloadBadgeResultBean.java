/*
 * Server result that adds an array of Badge records to the fields BaseResultBean provides.
 */
package com.eltavel.fitup.setup.bean;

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

    /**
     * Prints only the data array, element by element through Arrays.toString.
     */
    @Override
    public String toString() {
        return "DownloadWeightResultBean{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
