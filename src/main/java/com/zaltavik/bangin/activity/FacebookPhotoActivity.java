/*
 * Lists the photos of one Facebook album in a three-column grid and makes a tapped photo the
 * user's profile picture. loadPhotos asks the Graph API for each photo's source URL and hands the
 * list to the adapter. onItemClick downloads the tapped URL, writes it to a cache file and uploads
 * it with updateProfile. On status "1" it refreshes and stores the user details, then finishes
 * with RESULT_OK. The progress dialog is shown when each request starts and hidden on every
 * outcome. InstagramPhotosActivity reuses the grid and the upload by overriding loadPhotos.
 */
package com.zaltavik.bangin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;
import com.zaltavik.bangin.R;
import com.zaltavik.bangin.adapter.AdapterPhoto;
import com.zaltavik.bangin.api.ApiFactory;
import com.zaltavik.bangin.api.RxJava2ApiCallHelper;
import com.zaltavik.bangin.api.RxJava2ApiCallback;
import com.zaltavik.bangin.api.request.UpdateProfileRequest;
import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.api.service.UserService;
import com.zaltavik.bangin.base.BaseToolBarActivity;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.UserPreference;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The photos of a Facebook album; the picked photo is downloaded and becomes the profile photo,
 * then the screen closes with RESULT_OK.
 */
public class FacebookPhotoActivity extends BaseToolBarActivity implements AdapterPhoto.ItemClickListener {

    /**
     * Extra keys shared by getActivityIntent and onCreate. They are private, so callers build the
     * intent through getActivityIntent.
     */
    private static final String ALBUM_ID = "album_id";
    private static final String ALBUM_NAME = "album_name";
    /**
     * Protected so the Instagram subclass fills this same adapter.
     */
    protected AdapterPhoto mAdapterPhoto;
    /**
     * Holds the upload subscription so onDestroy can cancel it. Only the most recent upload is
     * held.
     */
    private Disposable disposable;

    public static Intent getActivityIntent(Context context, String albumId, String albumName) {
        return new Intent(context, FacebookPhotoActivity.class).putExtra(ALBUM_ID, albumId).putExtra(ALBUM_NAME, albumName);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected int getMenuResource() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_arrow);
        toolbar.setTitle(getIntent().getStringExtra(ALBUM_NAME));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts empty; this activity serves as both the context and the item-click listener.
        mAdapterPhoto = new AdapterPhoto(this, this, new ArrayList<>());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapterPhoto);
        // Runs after the adapter is attached, so the results have somewhere to go. Subclasses
        // override loadPhotos to fetch photos from elsewhere.
        loadPhotos();
    }

    protected void loadPhotos() {
        showProgressDialog();
        Bundle params = new Bundle();
        // fields=source asks Graph for only each photo's image URL, which is the one key the loop
        // reads.
        params.putString("fields", "source");
        // For example, album id "123" builds the path "/123/photos", requested with the current
        // Facebook access token.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + getIntent().getStringExtra(ALBUM_ID) + "/photos",
                params, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                hideProgressDialog();
                JSONArray data = response.getJSONObject().optJSONArray("data");
                // A response with an error, or with no data array, shows the generic toast and
                // leaves the grid unchanged.
                if (response.getError() != null || data == null) {
                    showToast(getString(R.string.some_thing_went_wrong));
                    return;
                }
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    // optString gives "" for a photo without a source, so the URL list always has
                    // as many items as data.
                    urls.add(data.optJSONObject(i).optString("source"));
                }
                mAdapterPhoto.setData(urls);
            }
        }).executeAsync();
    }

    @Override
    public void onItemClick(Object url) {
        showProgressDialog();
        final UserService userService = ApiFactory.getInstance(this).provideService(UserService.class);
        // flatMap starts the upload only once the download response has arrived. An exception
        // thrown in between, for example while writing the file, ends in onFailed.
        Observable<LoginResponse> observable = userService.downloadFileWithDynamicUrlSync((String) url)
                .flatMap(new Function<Response<ResponseBody>, ObservableSource<LoginResponse>>() {
                    @Override
                    public ObservableSource<LoginResponse> apply(Response<ResponseBody> response) throws Exception {
                        File file = saveFile(response);
                        // Sends two parts: "image_data" carries the saved file, and the second
                        // part is the JSON of an UpdateProfileRequest. That JSON holds the user
                        // id, the stored interest and the profile flag "1".
                        return userService.updateProfile(Collections.singletonList(MultipartBody.Part.createFormData("image_data",
                                file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))),
                                RequestBody.create(MediaType.parse("multipart/form-data"), new Gson().toJson(new UpdateProfileRequest()
                                        .withUId(UserDetails.getInstance().getData().getUserId())
                                        .withInterest(UserPreference.getInstance(FacebookPhotoActivity.this).getInterest())
                                        .withProfileImageOrVideo("1"))));
                    }
                });
        // The helper delivers the result on the main thread, so these callbacks may touch views
        // and finish the activity.
        disposable = RxJava2ApiCallHelper.call(observable, new RxJava2ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                hideProgressDialog();
                // Only status "1" counts as success; any other status shows a toast and keeps the
                // screen open.
                if (response.getStatus().equals("1")) {
                    UserDetails.Data data = UserDetails.getInstance().getData();
                    data.setPhotoUrl(response.getResponse().getProfilePic());
                    data.setProfileImageOrVideo(response.getResponse().getProfileImageOrVideo());
                    // Saves the updated singleton to preferences so the new photo outlives the
                    // process.
                    UserPreference.getInstance(FacebookPhotoActivity.this).setUserDetail(UserDetails.getInstance());
                    // RESULT_OK tells the caller that the profile photo has changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(getString(R.string.some_thing_went_wrong));
                }
            }

            @Override
            public void onFailed(Throwable e) {
                hideProgressDialog();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    private File saveFile(Response<ResponseBody> response) throws Exception {
        // The current time in milliseconds makes each download a new file in the cache directory,
        // named profile_<millis>.jpg.
        File file = new File(getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The whole body is read into memory and written at once. try-with-resources closes
            // the stream even if the write throws.
            out.write(response.body().bytes());
        }
        return file;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops an upload still in flight from calling back into a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
