/*
 * Groups seven Retrofit POST calls for the friend list, friend requests and their confirmation,
 * friend edits and deletion, contact checks and user lookup. Each sends a caller-built body to its
 * own path and returns the raw response, leaving parsing to the caller.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FriendsService {
    @POST("getFriendsList")
    Call<ResponseBody> getFriendsList(@Body RequestBody brief);

    @POST("sendFriendRequest")
    Call<ResponseBody> sendFriendRequest(@Body RequestBody request);

    @POST("confirmFriendRequest")
    Call<ResponseBody> confirmFriendRequest(@Body RequestBody request);

    @POST("changeFriendInfo")
    Call<ResponseBody> changeFriendInfo(@Body RequestBody request);

    @POST("deleteFriend")
    Call<ResponseBody> deleteFriend(@Body RequestBody request);

    @POST("checkContacts")
    Call<ResponseBody> checkContacts(@Body RequestBody request);

    @POST("findUser")
    Call<ResponseBody> findUser(@Body RequestBody request);
}
