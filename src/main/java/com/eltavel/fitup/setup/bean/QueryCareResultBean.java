/*
 * Server answer to a care-list query: the explain and result_code fields it inherits plus an array
 * of QueryCareBean entries. It is Parcelable so the whole answer can be passed between components.
 * The write order explain, result_code, data must match the read order in the Parcel constructor.
 */
package com.eltavel.fitup.setup.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class QueryCareResultBean extends BaseResultBean implements Parcelable {
    private QueryCareBean[] data;

    public QueryCareResultBean() {
    }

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
        // The inherited fields are written here explicitly so they survive the Parcel round trip.
        dest.writeString(this.explain);
        dest.writeInt(this.result_code);
        // Each element is written with its own Parcelable code; a null array comes back as null
        // from createTypedArray.
        dest.writeTypedArray(this.data, flags);
    }

    protected QueryCareResultBean(Parcel in) {
        this.explain = in.readString();
        this.result_code = in.readInt();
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
