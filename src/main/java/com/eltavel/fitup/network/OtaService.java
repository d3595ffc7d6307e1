/*
 * Two Retrofit POSTs, one to checkDeviceUpgrade and one to uploadDeviceUpgradeResult. Both take
 * caller-built bodies and return raw, unparsed responses.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OtaService {
    @POST("checkDeviceUpgrade")
    Call<ResponseBody> checkDeviceUpgrade(@Body RequestBody checkDeviceUpgradeRequest);

    @POST("uploadDeviceUpgradeResult")
    Call<ResponseBody> uploadDeviceUpgradeResult(@Body RequestBody uploadDeviceUpgradeResultRequest);
}
