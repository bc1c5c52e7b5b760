package com.zaltavik.bangin.api;

import android.content.Context;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.instagram.api.OkClientFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the app's server, whose address is the base_url setting.
 */
public class ApiFactory {

    /**
     * Only read and replaced inside the synchronized getInstance.
     */
    private static ApiFactory ourInstance;
    private final String mBaseUrl;
    private final Retrofit mRetrofit;

    private ApiFactory(String baseUrl) {
        mBaseUrl = baseUrl;
        // Scalars first, so that an Observable<String> gets the raw body; Gson takes the rest.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkClientFactory.provideOkHttpClient())
                .build();
    }

    public static synchronized ApiFactory getInstance(Context context) {
        String baseUrl = context.getString(R.string.base_url);
        // Rebuilt only when base_url no longer matches, for example after a configuration change
        // that selects other resources. Otherwise the same Retrofit is reused.
        if (ourInstance == null || !ourInstance.mBaseUrl.equals(baseUrl)) {
            ourInstance = new ApiFactory(baseUrl);
        }
        return ourInstance;
    }

    public <T> T provideService(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * The login's service. No encryption scheme is given for it, so it is the same API.
     */
    public <T> T provideEncryptDecryptService(Class<T> service) {
        return provideService(service);
    }
}
