/*
 * Replaces the signed-in user's profile photo with one picked either from a Facebook album or from
 * Instagram after its web sign-in. Both paths end in pickFirstPhoto, which taps the first photo
 * and expects the picker to finish with RESULT_OK and the new URL to be stored on the server and
 * on the in-memory user. openProfile must run first, because it sets the uId field that
 * pickFirstPhoto reads.
 */
package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.zaltavik.bangin.activity.FacebookAlbumsActivity;
import com.zaltavik.bangin.activity.FacebookPhotoActivity;
import com.zaltavik.bangin.activity.InstagramPhotosActivity;
import com.zaltavik.bangin.fragment.ProfileFragment;
import com.zaltavik.bangin.model.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A photo from a Facebook album or from Instagram becomes the profile photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest extends AppTestSupport {

    /**
     * Id of the user stored by openProfile, read back by pickFirstPhoto.
     */
    private String uId;

    /**
     * The signed-in user's settings tab.
     */
    private ProfileFragment openProfile() {
        uId = storeLogin("Erik").get("u_id").getAsString();
        dashboard = launchDashboard();
        dashboard.changeTab(0);
        return profileFragment(dashboard);
    }

    private void pickFirstPhoto(Activity photos) {
        // The photo grid comes from both picker screens and must use the same recyclerView id.
        RecyclerView list = photos.findViewById(R.id.recyclerView);
        // A view holder exists only once the list has been laid out, so the wait covers both the
        // loaded data and the first bound row before the click.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(photos::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // The stored URL is expected to hold image_data, and the in-memory user's photo must equal
        // the server's value exactly.
        assertTrue(server.users.get(uId).get("profile_pic").getAsString().contains("image_data"));
        assertEquals(server.users.get(uId).get("profile_pic").getAsString(), UserDetails.getInstance().getData().getPhotoUrl());
    }

    @Test
    public void facebookAlbumPhotoBecomesTheProfilePhoto() {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-1"));
        // An existing user's photo URL is used as the album cover and the only photo, so the pick
        // downloads a real image.
        String photo = server.userByName("Anna").get("profile_pic").getAsString();
        GraphRequest.setAnswer("/me/albums", "{\"data\":[{\"id\":\"a1\",\"name\":\"Summer\",\"count\":1,"
                + "\"picture\":{\"data\":{\"url\":\"" + photo + "\"}}}]}");
        GraphRequest.setAnswer("/a1/photos", "{\"data\":[{\"source\":\"" + photo + "\"}]}");
        ProfileFragment profile = openProfile();
        profile.getView().findViewById(R.id.imgUserProfile).performClick();
        // Runs pending main-thread work so that the photo source sheet has been added with a view
        // before its Facebook option is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        profile.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_photo_bottom_sheet_facebook).performClick();
        Activity albums = startNext(dashboard, FacebookAlbumsActivity.class);
        RecyclerView list = albums.findViewById(R.id.rv_facebook_albums);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The album screen starts the photo screen for a result, and Robolectric only records that
        // start, so the test builds the photo activity from the recorded intent and then passes
        // its result back.
        ShadowActivity.IntentForResult request = shadowOf(albums).getNextStartedActivityForResult();
        Activity photos = Robolectric.buildActivity(FacebookPhotoActivity.class, request.intent).setup().get();
        pickFirstPhoto(photos);
        shadowOf(albums).receiveResult(request.intent, shadowOf(photos).getResultCode(), null);
        // Getting the OK result back from the photo screen must make the album screen finish too.
        assertTrue(albums.isFinishing());
    }

    @Test
    public void instagramSignInThenPhotoBecomesTheProfilePhoto() throws Exception {
        openProfile().getView().findViewById(R.id.buttonInstagram).performClick();
        Activity photos = startNext(dashboard, InstagramPhotosActivity.class);
        WebView signIn = photos.findViewById(R.id.webview);
        assertTrue(signIn.isShown());
        // The sign-in page's first account link, followed to its redirect with a fresh code.
        URL page = new URL(shadowOf(signIn).getLastLoadedUrl());
        // Reads the sign-in page over real HTTP and takes its first href, relative to the page
        // URL.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(link.find());
        HttpURLConnection choice = (HttpURLConnection) new URL(page, link.group(1)).openConnection();
        // Redirects are turned off so the Location header of the account link can be read rather
        // than followed.
        choice.setInstanceFollowRedirects(false);
        String redirect = choice.getHeaderField("Location");
        assertTrue(redirect.startsWith(photos.getString(R.string.instagram_redirect_uri) + "?code="));
        // The web client must take over the redirect carrying the code, returning true and hiding
        // the sign-in view, then exchange the code for a token on the user.
        assertTrue(shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, redirect));
        assertFalse(signIn.isShown());
        waitUntil(() -> !UserDetails.getInstance().getData().getInstagramToken().isEmpty());
        pickFirstPhoto(photos);
    }
}
