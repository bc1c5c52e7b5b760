/*
 * Builds Retrofit clients for the Instagram API: each getter makes a new Retrofit rooted at HOST,
 * with a Gson converter and the client from OkClientFactory, and returns one service interface
 * whose own paths add the "v1/" or "oauth/" part.
 */
package com.zaltavik.bangin.instagram.api;

import com.zaltavik.bangin.BanginApplication;
import com.zaltavik.bangin.R;
import com.zaltavik.bangin.instagram.api.service.AccessTokenService;
import com.zaltavik.bangin.instagram.api.service.GetUserMediaRecentService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InstagramApiClient {

    /**
     * Read once, when the class is first initialized, from a string resource through the
     * application context; Retrofit requires a base URL ending in "/", so the resource must end
     * with one.
     */
    private static final String HOST = BanginApplication.getContext().getString(R.string.instagram_host);
    public static final String AUTH_URL = HOST + "oauth/authorize/";
    private static final String TOKEN_URL = HOST + "oauth/access_token";
    private static final String BASE_URL = HOST + "v1/";

    private InstagramApiClient() {
    }

    private static Retrofit provideRestAdapter(String host) {
        return new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkClientFactory.provideOkHttpClient())
                .build();
    }

    public static AccessTokenService getAccessTokenService() {
        return provideRestAdapter(HOST).create(AccessTokenService.class);
    }

    public static GetUserMediaRecentService getUserMediaRecentService() {
        return provideRestAdapter(HOST).create(GetUserMediaRecentService.class);
    }

}
