/*
 * Response bean that adds an array of QueryMyCareBean records to the inherited result_code and
 * explain fields. Unlike its elements, it is not Parcelable.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class QueryMyCareResultBean extends BaseResultBean {

    private QueryMyCareBean[] data;

    public QueryMyCareBean[] getData() {
        return data;
    }

    public void setData(QueryMyCareBean[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the inherited status fields before the data array.
        return "QueryMyCareResultBean{" +
                "result_code=" + result_code +
                ", explain='" + explain + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }

}
