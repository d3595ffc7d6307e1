/*
 * Posts a caller-built body to downloadBadgeHistory through Retrofit and returns the raw response
 * body.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DownloadBadgeService {
    @POST("downloadBadgeHistory")
    Call<ResponseBody> downloadBadge(@Body RequestBody info);
}
