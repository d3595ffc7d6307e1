/*
 * Retrofit POST to checkFirmwareUpgrade that takes a caller-built request body and returns the raw
 * response body unparsed.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CheckUpgradeService {
    @POST("checkFirmwareUpgrade")
    Call<ResponseBody> checkUpgrade(@Body RequestBody checkUpgradeInfo);
}
