/*
 * Posts to keepAlive with no body and returns the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface KeepAliveService {
    @POST("keepAlive")
    Call<ResponseBody> keepAlive();
}
