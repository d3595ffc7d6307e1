/*
 * Posts a caller-built body to confirmFollowRequest and returns the raw response through a
 * Retrofit Call.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfirmCareService {
    @POST("confirmFollowRequest")
    Call<ResponseBody> confirmCare(@Body RequestBody info);
}
