package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.activity.PhotoPreviewActivity;
import com.zaltavik.bangin.camera.WhatsappCameraActivity;
import com.zaltavik.bangin.model.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.function.Consumer;

/**
 * Sign-up with a photo or a video from the custom camera, sent with the Facebook login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTestSupport {

    /**
     * Runs the activity that the preview started for a result, lets the user act on it and hands
     * its result back.
     */
    private static void runForResult(Activity preview, Class<? extends Activity> type, Consumer<Activity> user) {
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(type, request.intent).setup().get();
        user.accept(started);
        assertTrue(started.isFinishing());
        shadowOf(preview).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private static final Consumer<Activity> TAKE_PHOTO = new Consumer<Activity>() {
        @Override
        public void accept(Activity camera) {
            camera.findViewById(R.id.buttonCapture).performClick();
        }
    };
    private static final Consumer<Activity> NOTHING = new Consumer<Activity>() {
        @Override
        public void accept(Activity activity) {
        }
    };

    /**
     * The sign-up preview as the cards' take-photo button opens it, with the camera allowed.
     */
    private ActivityController<PhotoPreviewActivity> openPreview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashboardActivity dashboard = launchDashboard();
        dashboard.findViewById(R.id.buttonTakePhotoVideo).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoPreviewActivity.class, next).setup();
    }

    /**
     * A long press in the custom camera records a video; with a frame, the host's decoder gives
     * it. Gives the video's path.
     */
    private static String recordVideo(Activity preview, final boolean withFrame) {
        final String[] path = new String[1];
        runForResult(preview, WhatsappCameraActivity.class, new Consumer<Activity>() {
            @Override
            public void accept(Activity camera) {
                camera.findViewById(R.id.buttonCapture).performLongClick();
                path[0] = shadowOf(camera).getResultIntent().getStringExtra("file_path");
                if (withFrame) {
                    ShadowMediaMetadataRetriever.addFrame(path[0], 1, Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888));
                }
            }
        });
        return path[0];
    }

    /**
     * Picks an entry of the edit button's chooser.
     */
    private static void choose(PhotoPreviewActivity preview, int entry) {
        preview.findViewById(R.id.buttonEditPhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        preview.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(entry).performClick();
    }

    private static void signUpWithFacebook(Activity preview) {
        LoginManager.setAccount("fb-9");
        GraphRequest.setAnswer("/fb-9", "{\"first_name\":\"Kim\",\"last_name\":\"Lee\",\"birthday\":\"01/02/1990\",\"gender\":\"female\"}");
        preview.findViewById(R.id.buttonSignUpFacebook).performClick();
    }

    @Test
    public void photoFromTheCameraSignsUpWithFacebook() {
        PhotoPreviewActivity preview = openPreview().get();

        runForResult(preview, WhatsappCameraActivity.class, TAKE_PHOTO);
        runForResult(preview, CropImageActivity.class, NOTHING);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.imgUserProfile).getVisibility());

        signUpWithFacebook(preview);
        waitUntil(() -> !UserDetails.getInstance().getData().getUserId().isEmpty()
                && server.users.get(UserDetails.getInstance().getData().getUserId()).get("profile_pic").getAsString().contains("image_data"));
        assertEquals("1", server.users.get(UserDetails.getInstance().getData().getUserId()).get("profile_image_or_video").getAsString());
        waitUntil(() -> UserDetails.getInstance().getData().getPhotoUrl().contains("image_data"));
    }

    @Test
    public void videoFromTheCameraSignsUpWithItsThumbnail() {
        PhotoPreviewActivity preview = openPreview().get();
        recordVideo(preview, true);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.layoutVideoView).getVisibility());
        assertTrue(shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("thumb_VID_"));

        // A photo beside it: the thumbnail toggles between the two.
        choose(preview, R.id.tv_photo_bottom_sheet_camera);
        runForResult(preview, WhatsappCameraActivity.class, TAKE_PHOTO);
        runForResult(preview, CropImageActivity.class, NOTHING);
        assertEquals(View.GONE, preview.findViewById(R.id.layoutVideoView).getVisibility());
        preview.findViewById(R.id.layoutThumb).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.layoutVideoView).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.imgUserProfile).getVisibility());
        // The click debouncer lets the next click through.
        shadowOf(Looper.getMainLooper()).idle();

        signUpWithFacebook(preview);
        waitUntil(() -> !UserDetails.getInstance().getData().getUserId().isEmpty()
                && server.users.get(UserDetails.getInstance().getData().getUserId()).get("profile_video").getAsString().contains("profile_video"));
        JsonObject user;
        synchronized (server) { // the server stores the thumbnail after the video
            user = server.users.get(UserDetails.getInstance().getData().getUserId());
        }
        assertTrue(user.get("profile_video_thumbnail").getAsString().contains("profile_video_thumbnail"));
        assertEquals("2", user.get("profile_image_or_video").getAsString());
    }

    @Test
    public void aVideoWithoutAFramePlaysAndSignsUpWithoutAThumbnail() {
        PhotoPreviewActivity preview = openPreview().get();
        recordVideo(preview, true);
        choose(preview, R.id.tv_photo_bottom_sheet_camera);
        runForResult(preview, WhatsappCameraActivity.class, TAKE_PHOTO);
        runForResult(preview, CropImageActivity.class, NOTHING);
        shadowOf(Looper.getMainLooper()).idle();
        // A later video that the decoder gives no frame for: the thumbnail swaps to it twice.
        choose(preview, R.id.tv_photo_bottom_sheet_camera);
        recordVideo(preview, false);
        preview.findViewById(R.id.layoutThumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.layoutThumb).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.layoutVideoView).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        signUpWithFacebook(preview);
        waitUntil(() -> !UserDetails.getInstance().getData().getUserId().isEmpty()
                && server.users.get(UserDetails.getInstance().getData().getUserId()).get("profile_video").getAsString().contains("profile_video"));
        assertEquals("2", server.users.get(UserDetails.getInstance().getData().getUserId()).get("profile_image_or_video").getAsString());
    }

    @Test
    public void aCancelledSystemRecordingKeepsTheEarlierVideo() {
        ResolveInfo videoApp = new ResolveInfo();
        videoApp.activityInfo = new ActivityInfo();
        videoApp.activityInfo.packageName = "video.app";
        videoApp.activityInfo.name = "video.app.Record";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), videoApp);
        PhotoPreviewActivity preview = openPreview().get();
        String video = recordVideo(preview, true);
        shadowOf(Looper.getMainLooper()).idle();

        choose(preview, R.id.tv_photo_bottom_sheet_video);
        Intent record = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        shadowOf(preview).receiveResult(record, Activity.RESULT_CANCELED, null);
        assertTrue(new File(video).length() > 0);
    }

    @Test
    public void leavingTheSignUpDropsItsPendingLogin() throws InterruptedException {
        ActivityController<PhotoPreviewActivity> preview = openPreview();
        recordVideo(preview.get(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // The server holds its answer while the user leaves.
        synchronized (server) {
            signUpWithFacebook(preview.get());
            shadowOf(Looper.getMainLooper()).idle();
            preview.pause().stop().destroy();
        }
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(UserDetails.getInstance().getData().getUserId().isEmpty());
    }
}
