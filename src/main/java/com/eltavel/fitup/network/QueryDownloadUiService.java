/*
 * Two GETs for static JSON files, downloadUi.json and fonts.json, each returning the raw body
 * unparsed.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface QueryDownloadUiService {
    @GET("static/downloadUi.json")
    Call<ResponseBody> queryDownloadUi();

    @GET("static/fonts.json")
    Call<ResponseBody> queryFonts();
}
