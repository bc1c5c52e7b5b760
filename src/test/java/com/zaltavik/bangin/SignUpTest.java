package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * J6: sign-up with a photo from the custom camera, cropped, then sent with the Facebook login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTestSupport {

    /**
     * Runs the activity that the preview started for a result and hands its result back.
     */
    private static void runForResult(Activity preview, Class<? extends Activity> type, int viewToClick) {
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(type, request.intent).setup().get();
        if (viewToClick != 0) {
            started.findViewById(viewToClick).performClick();
        }
        assertTrue(started.isFinishing());
        shadowOf(preview).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void photoFromTheCameraSignsUpWithFacebook() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DashboardActivity dashboard = launchDashboard();
        dashboard.findViewById(R.id.buttonTakePhotoVideo).performClick();
        PhotoPreviewActivity preview = startNext(dashboard, PhotoPreviewActivity.class);

        runForResult(preview, WhatsappCameraActivity.class, R.id.buttonCapture);
        runForResult(preview, CropImageActivity.class, 0);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.imgUserProfile).getVisibility());

        LoginManager.setAccount("fb-9");
        GraphRequest.setAnswer("/fb-9", "{\"first_name\":\"Kim\",\"last_name\":\"Lee\",\"birthday\":\"01/02/1990\",\"gender\":\"female\"}");
        preview.findViewById(R.id.buttonSignUpFacebook).performClick();
        waitUntil(() -> !UserDetails.getInstance().getData().getUserId().isEmpty()
                && server.users.get(UserDetails.getInstance().getData().getUserId()).get("profile_pic").getAsString().contains("image_data"));
        assertEquals("1", server.users.get(UserDetails.getInstance().getData().getUserId()).get("profile_image_or_video").getAsString());
        waitUntil(() -> UserDetails.getInstance().getData().getPhotoUrl().contains("image_data"));
    }
}
