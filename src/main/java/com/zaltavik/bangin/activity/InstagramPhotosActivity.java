/*
 * Reuses FacebookPhotoActivity's grid and its upload on tap, but fills the grid from Instagram's
 * recent media. With a stored token it loads the media at once. Otherwise it shows Instagram's
 * authorization page in a WebView and catches the redirect to the app's redirect URI. It then
 * trades the code from that redirect for a token, saves the token with the user details and loads
 * the media. Network answers come through JsonCallback, which moves to the main thread and hides
 * the progress dialog first.
 */
package com.zaltavik.bangin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavik.bangin.R;
import com.zaltavik.bangin.instagram.api.InstagramApiClient;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.UserPreference;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's recent Instagram photos, picked as FacebookPhotoActivity picks one. Without a token
 * Instagram's sign-in page is shown first, and its code is turned into a token.
 */
public class InstagramPhotosActivity extends FacebookPhotoActivity {

    /**
     * Carries no album extras; the title is set in onCreate instead.
     */
    public static Intent getActivityIntent(Context context) {
        return new Intent(context, InstagramPhotosActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super builds the grid and already calls the overridden loadPhotos, so loading begins
        // before the title is replaced below.
        super.onCreate(savedInstanceState);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(getString(R.string.instagram));
    }

    @Override
    protected void loadPhotos() {
        String token = UserDetails.getInstance().getData().getInstagramToken();
        // TextUtils.isEmpty treats both null and "" as no token, and either case leads to sign-in.
        if (!TextUtils.isEmpty(token)) {
            loadRecentMedia(token);
            return;
        }
        final String redirectUri = getString(R.string.instagram_redirect_uri);
        WebView webView = findViewById(R.id.webview);
        // The WebView is made visible only for sign-in, and hidden again once the redirect
        // arrives.
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect is intercepted. For example, redirectUri + "?code=abc" hides
                // the view and passes "abc" on, while every other URL loads in the WebView as
                // usual.
                if (url.startsWith(redirectUri)) {
                    view.setVisibility(View.GONE);
                    getAccessToken(Uri.parse(url).getQueryParameter("code"));
                    return true;
                }
                return false;
            }
        });
        // Adds client_id, redirect_uri and response_type=code to the auth URL. That redirect_uri
        // is the prefix the check above looks for.
        webView.loadUrl(Uri.parse(InstagramApiClient.AUTH_URL).buildUpon()
                .appendQueryParameter("client_id", getString(R.string.instagram_client_id))
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code").build().toString());
    }

    private void getAccessToken(String code) {
        showProgressDialog();
        InstagramApiClient.getAccessTokenService().getAccessToken(getString(R.string.instagram_client_id),
                getString(R.string.instagram_client_secret), getString(R.string.instagram_redirect_uri),
                "authorization_code", code).enqueue(new JsonCallback() {
            @Override
            void onJson(JsonObject json) {
                String token = json.get("access_token").getAsString();
                // The token is kept both in memory and in preferences, so the next visit goes
                // straight to loadRecentMedia.
                UserDetails.getInstance().getData().setInstagramToken(token);
                UserPreference.getInstance(InstagramPhotosActivity.this).setUserDetail(UserDetails.getInstance());
                loadRecentMedia(token);
            }
        });
    }

    private void loadRecentMedia(String token) {
        showProgressDialog();
        // "self" asks for the signed-in user's own recent media.
        InstagramApiClient.getUserMediaRecentService().getUserMediaRecent("self", token).enqueue(new JsonCallback() {
            @Override
            void onJson(JsonObject json) {
                ArrayList<String> urls = new ArrayList<>();
                for (JsonElement media : json.getAsJsonArray("data")) {
                    // Each photo's URL is read from images.standard_resolution.url.
                    urls.add(media.getAsJsonObject().getAsJsonObject("images")
                            .getAsJsonObject("standard_resolution").get("url").getAsString());
                }
                mAdapterPhoto.setData(urls);
            }
        });
    }

    /**
     * On the main thread, hides the progress, then hands on a successful answer or says that
     * something went wrong.
     */
    private abstract class JsonCallback implements Callback<JsonObject> {

        /**
         * Receives only the non-null body of a successful response, and is called on the main
         * thread.
         */
        abstract void onJson(JsonObject json);

        @Override
        public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
            // runOnUiThread keeps all view work on the main thread, whichever thread Retrofit
            // calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    // A non-2xx status or an empty body ends the same way as a network failure: a
                    // generic toast.
                    if (response.isSuccessful() && response.body() != null) {
                        onJson(response.body());
                    } else {
                        showToast(getString(R.string.some_thing_went_wrong));
                    }
                }
            });
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    showToast(getString(R.string.some_thing_went_wrong));
                }
            });
        }
    }
}
