/*
 * GETs static/devicetypeinfo.json and returns the raw body without parsing it.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface QueryDeviceInfoService {
    @GET("static/devicetypeinfo.json")
    Call<ResponseBody> queryDeviceInfo();
}
