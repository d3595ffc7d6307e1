/*
 * Care-query response: explain and result_code inherited from BaseResultBean, plus an array of
 * QueryCareBean entries, all passed through a Parcel. Unlike FindUserResult, it also writes the
 * inherited fields, so the status survives the trip along with the data.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class QueryCareResultBean extends BaseResultBean implements Parcelable {

    /**
     * explain : query care success!
     * result_code : 1
     */
    private QueryCareBean[] data;

    public QueryCareBean[] getData() {
        return data;
    }

    public void setData(QueryCareBean[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QueryCareResultBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is explain, result_code, then data. The Parcel constructor reads the same
        // sequence, so a change to one side must be matched on the other.
        dest.writeString(this.explain);
        dest.writeInt(this.result_code);
        dest.writeTypedArray(this.data, flags);
    }

    public QueryCareResultBean() {
    }

    protected QueryCareResultBean(Parcel in) {
        this.explain = in.readString();
        this.result_code = in.readInt();
        // Each element is rebuilt through QueryCareBean.CREATOR.
        this.data = in.createTypedArray(QueryCareBean.CREATOR);
    }

    public static final Creator<QueryCareResultBean> CREATOR = new Creator<QueryCareResultBean>() {
        @Override
        public QueryCareResultBean createFromParcel(Parcel source) {
            return new QueryCareResultBean(source);
        }

        @Override
        public QueryCareResultBean[] newArray(int size) {
            return new QueryCareResultBean[size];
        }
    };
}
