/*
 * Retrofit GET of a user's recent media, with the id in the path and the token as a query
 * parameter.
 */
package com.zaltavik.bangin.instagram.api.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetUserMediaRecentService {

    @GET("v1/users/{user_id}/media/recent/")
    Call<JsonObject> getUserMediaRecent(@Path("user_id") String uid, @Query("access_token") String accessToken);
}
