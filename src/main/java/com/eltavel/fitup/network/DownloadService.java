/*
 * Fetches the given URL by GET. @Streaming hands back the body without buffering it, so the caller
 * reads and closes it.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);
}
