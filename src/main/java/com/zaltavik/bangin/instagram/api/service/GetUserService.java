/*
 * Retrofit GET of a user's profile: id in the path, access token in the query, raw JsonObject
 * back.
 */
package com.zaltavik.bangin.instagram.api.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetUserService {

    @GET("v1/users/{user_id}/")
    Call<JsonObject> getUserInfo(@Path("user_id") String uid,@Query("access_token") String accessToken);
}
