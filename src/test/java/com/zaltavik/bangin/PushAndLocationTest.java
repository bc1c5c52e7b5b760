/*
 * Feeds push messages to the Firebase messaging service and checks the notifications it posts, the
 * screens their content intents open and the flags set on the dashboard. A second test grants
 * location permission, sends a fix to the location service and expects it stored, stops the
 * service, and expects a later fix ignored. It then runs the send service, whose answer for a user
 * marked blocked on the server must block the app. Each push runs in its own service instance with
 * its own start id.
 */
package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.zaltavik.bangin.activity.BlockUserActivity;
import com.zaltavik.bangin.activity.BrowserActivity;
import com.zaltavik.bangin.activity.ChatActivity;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.api.response.MessageResponse;
import com.zaltavik.bangin.fcm.MyFirebaseMessagingService;
import com.zaltavik.bangin.service.LocationSendService;
import com.zaltavik.bangin.service.LocationUpdateService;
import com.zaltavik.bangin.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;

/**
 * Push messages and location.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndLocationTest extends AppTestSupport {

    /**
     * Builds a Firebase messaging event with a title and body; the tag extra is added only when
     * one is given, so null yields a push with no sender tag.
     */
    private static Intent push(String body, String tag) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "server")
                .putExtra("title", "Bangin").putExtra("body", body);
        return tag == null ? intent : intent.putExtra("tag", tag);
    }

    private static Intent notificationIntent(Notification notification) {
        // Returns the intent saved in the notification's content PendingIntent, which is the
        // screen a tap would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushesNotifyFlagAndReachTheDashboard() {
        DashboardActivity dashboard = launchDashboard();
        // Waits for the dashboard to finish loading, so the dot and banner it shows for pushes can
        // be checked.
        waitUntil(() -> !dashboard.findViewById(R.id.rl_progress_dialog).isShown());
        Robolectric.buildService(MyFirebaseMessagingService.class, push("Anna sent you a message", "msg_1_42_Anna")).create().startCommand(0, 1);
        Robolectric.buildService(MyFirebaseMessagingService.class, push("Maria sent you a message", "msg_2_43_Maria")).create().startCommand(0, 2);
        Robolectric.buildService(MyFirebaseMessagingService.class, push("You have a new match", null)).create().startCommand(0, 3);
        Robolectric.buildService(MyFirebaseMessagingService.class, push("Party tonight www.app.example/party", null)).create().startCommand(0, 4);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(4, shadowOf(manager).getAllNotifications().size());
        // A message push is looked up by its tag and by the third part of the tag as id, here 42,
        // and that same value must be the chat's user id.
        Intent chat = notificationIntent(shadowOf(manager).getNotification("msg_1_42_Anna", 42));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("42", ((MessageResponse.Response) chat.getSerializableExtra("data")).getUId());
        // Each sender's notification opens that sender's chat.
        chat = notificationIntent(shadowOf(manager).getNotification("msg_2_43_Maria", 43));
        assertEquals("43", ((MessageResponse.Response) chat.getSerializableExtra("data")).getUId());
        // The match push is expected under id 222 and opens the dashboard; the link push under id
        // 333 opens the browser screen.
        assertEquals(DashboardActivity.class.getName(), notificationIntent(shadowOf(manager).getNotification(222)).getComponent().getClassName());
        Intent link = notificationIntent(shadowOf(manager).getNotification(333));
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://www.app.example/party", link.getStringExtra("data"));

        // The messages tab flashes its dot; the cards tab shows the banner.
        View tab = ((TabLayout) dashboard.findViewById(R.id.tabs)).getTabAt(4).getCustomView();
        // Tab 4 carries the messages tab's dot.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.viewDot).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.viewNewMessage).getVisibility());
        assertEquals("You have a new match", ((TextView) dashboard.findViewById(R.id.textNewMessage)).getText().toString());

        // A later link replaces it and opens as written; a message push without a sender tag
        // opens the dashboard.
        Robolectric.buildService(MyFirebaseMessagingService.class, push("See https://app.example/Party?Code=AbC", null)).create().startCommand(0, 5);
        Robolectric.buildService(MyFirebaseMessagingService.class, push("Eve sent you a message", null)).create().startCommand(0, 6);
        // The newer link takes over id 333, and because it already has a scheme its case and query
        // are kept unchanged.
        assertEquals("https://app.example/Party?Code=AbC", notificationIntent(shadowOf(manager).getNotification(333)).getStringExtra("data"));
        // With no sender tag there is no chat to open, so the notification under id 1 opens the
        // dashboard.
        assertEquals(DashboardActivity.class.getName(), notificationIntent(shadowOf(manager).getNotification(1)).getComponent().getClassName());
    }

    @Test
    public void locationIsStoredSentAndABlockAnswerBlocks() {
        String uId = storeLogin("Erik").get("u_id").getAsString();
        DashboardActivity dashboard = launchDashboard();
        waitUntil(() -> !dashboard.findViewById(R.id.rl_progress_dialog).isShown());
        // Marked as blocked before any location is sent, so the answer to the later send reports a
        // block.
        server.users.get(uId).addProperty("blocked", true);

        // Granted at the prompt: the location service starts again and keeps each new fix.
        PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        // Clears services started so far, so the next started service can only be one started by
        // the permission result.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationUpdateService.class.getName(), start.getComponent().getClassName());
        // The service is started by hand from the recorded intent, since Robolectric only records
        // the start.
        ServiceController<LocationUpdateService> service = Robolectric.buildService(LocationUpdateService.class, start).create().startCommand(0, 1);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(59.33);
        location.setLongitude(18.06);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // The fix is stored as a string, so 59.33 comes back as "59.33".
        waitUntil(() -> !UserPreference.getInstance(dashboard).getLatitude().isEmpty());
        assertEquals("59.33", UserPreference.getInstance(dashboard).getLatitude());
        // A stopped service keeps no later fix.
        service.destroy();
        // Moves the main looper clock 11 seconds ahead before the later fix is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location later = new Location(location);
        later.setLatitude(48.85);
        // The copied fix would keep the first fix's time, so it gets the current elapsed time to
        // make it the newer fix.
        later.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(later);
        shadowOf(Looper.getMainLooper()).idle();
        // Still the first latitude: once destroyed, the service does not store the later fix.
        assertEquals("59.33", UserPreference.getInstance(dashboard).getLatitude());

        // Sends the stored fix to the server; the blocked answer must finish the dashboard and
        // open the block screen.
        runStartedIntentService(LocationSendService.class);
        waitUntil(dashboard::isFinishing);
        assertEquals("18.06", server.locations.get(0).get("longitude").getAsString());
        assertTrue(UserPreference.getInstance(dashboard).isUserBlock());
        assertEquals(BlockUserActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
