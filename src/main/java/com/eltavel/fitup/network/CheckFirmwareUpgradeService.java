/*
 * Retrofit GET to api/version/getversionforsport that sends the three string arguments as the
 * type, devicetype and testVersion query parameters and returns the raw body unparsed.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CheckFirmwareUpgradeService {
    @GET("api/version/getversionforsport")
    Call<ResponseBody> checkFirmware(@Query("type") String devType, @Query("devicetype") String devTypeCode,@Query("testVersion") String testVersion);
}
