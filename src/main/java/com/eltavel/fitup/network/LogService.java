/*
 * Posts a caller-built log body to uploadLog and returns the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogService {
    @POST("uploadLog")
    Call<ResponseBody> uploadLog(@Body RequestBody log);
}
