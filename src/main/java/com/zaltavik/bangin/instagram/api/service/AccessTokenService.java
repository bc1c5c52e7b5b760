/*
 * Retrofit declaration of the OAuth token exchange: a form-encoded POST of client id, secret,
 * redirect URI, grant type and code, answered as a raw Gson JsonObject.
 */
package com.zaltavik.bangin.instagram.api.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccessTokenService {

    @POST("oauth/access_token")
    @FormUrlEncoded
    Call<JsonObject> getAccessToken(
            @Field("client_id")String clientId,
            @Field("client_secret")String clientSecret,
            @Field("redirect_uri")String redirectUrl,
            @Field("grant_type")String grantType,
            @Field("code")String code);
}
