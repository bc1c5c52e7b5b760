/*
 * Lists the current Facebook user's photo albums and opens a photo screen for the album that is
 * tapped. onCreate sets up the toolbar and list, then sends an asynchronous Graph API request for
 * /me/albums; its callback hides the progress dialog and either hands the parsed albums to the
 * adapter or shows an error toast. The photo screen is started for a result, and a RESULT_OK from
 * it closes this screen as well.
 */
package com.zaltavik.bangin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.adapter.AdapterFacebookAlbums;
import com.zaltavik.bangin.api.response.FacebookAlbumsResponse;
import com.zaltavik.bangin.base.BaseToolBarActivity;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.LogUtils;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FacebookAlbumsActivity extends BaseToolBarActivity {

    private static final String TAG = FacebookAlbumsActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_facebook_albums)
    RecyclerView mRecyclerView;

    private AdapterFacebookAlbums facebookAlbums = null;
    /**
     * Request code that onActivityResult matches to decide whether to close this screen.
     */
    private int PhotoResult = 101;

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, FacebookAlbumsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.icon_arrow);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar; before that no action bar is set up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpRecyclerView();
        getFacebookUserAlbums(UserDetails.getInstance().getData().getFacebookUserId());
    }

    private void setUpRecyclerView() {
        facebookAlbums = new AdapterFacebookAlbums(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(facebookAlbums);
        facebookAlbums.setOnAlbumClickListener(new AdapterFacebookAlbums.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(String id, String name) {
                // Started for a result with PhotoResult, so the photo screen's outcome comes back
                // to onActivityResult.
                launchActivity(FacebookPhotoActivity.getActivityIntent(FacebookAlbumsActivity.this, id, name), PhotoResult, false);

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_facebook_albums;
    }

    @Override
    protected int getMenuResource() {
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getFacebookUserAlbums(String userId) {
        showProgressDialog();

        Bundle params = new Bundle();
        // Asks Graph for each album's id, name, album-sized cover picture and item count.
        params.putString("fields", "id,name,picture.type(album),count");
        // "/me" resolves to the owner of the current access token, not to the userId argument.
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/albums",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // Hidden first so the dialog closes on both success and error.
                        hideProgressDialog();
                        LogUtils.LOGD(TAG, "onCompleted() called with: response = [" + response.getJSONObject() + "]");

                        if (response.getError() == null) {
                            // The JSON is turned back into a string so Gson can map it onto
                            // FacebookAlbumsResponse.
                            FacebookAlbumsResponse albumsResponse = new Gson().fromJson(response.getJSONObject().toString(), FacebookAlbumsResponse.class);
                            LogUtils.LOGE("AlbumCount", String.valueOf(albumsResponse.getData().size()));
                            facebookAlbums.setData((ArrayList) albumsResponse.getData());
                        } else {
                            showToast(getString(R.string.some_thing_went_wrong));
                        }
                    }
                }
        ).executeAsync();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the PhotoResult request closes this screen; a cancelled photo screen
        // returns to the album list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoResult) {
                finish();
            }
        }
    }
}
