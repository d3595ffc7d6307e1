/*
 * Posts an empty request to static/version_android.json and returns the raw response body.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface CheckUpdateService {
    @POST("static/version_android.json")
    Call<ResponseBody> checkUpdate();
}
