/*
 * Retrofit interface with three POST calls, "createSubUser", "deleteSubUser" and "getSubUsers",
 * each sending a caller-built body and returning the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SubUserService {
    @POST("createSubUser")
    Call<ResponseBody> createSubUser(@Body RequestBody bodyInfo);
    @POST("deleteSubUser")
    Call<ResponseBody> deleteSubUser(@Body RequestBody bodyInfo);
    @POST("getSubUsers")
    Call<ResponseBody> getSubUsers(@Body RequestBody bodyInfo);
}
