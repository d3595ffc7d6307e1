/*
 * Retrofit multipart upload to "uploadFile": a part named "description" plus one file part whose
 * own headers, set by the caller, name it.
 */
package com.eltavel.fitup.network;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadFileService {

    @Multipart
    @POST("uploadFile")
    Call<ResponseBody> upload(
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file);

}
