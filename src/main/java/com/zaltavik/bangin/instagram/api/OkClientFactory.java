/*
 * Lazily builds one OkHttpClient and returns that same instance on every call.
 */
package com.zaltavik.bangin.instagram.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the app's Retrofit services.
 */
public class OkClientFactory {

    private static OkHttpClient ourClient;

    /**
     * Synchronized, so two threads calling at once can't each build a client; connecting times out
     * at 30 s and reading at 60 s.
     */
    public static synchronized OkHttpClient provideOkHttpClient() {
        if (ourClient == null) {
            ourClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return ourClient;
    }
}
