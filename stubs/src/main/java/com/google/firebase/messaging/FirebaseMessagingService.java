/* Stand-in for Firebase Cloud Messaging (push service): a push arrives as an intent whose extras
 * become the RemoteMessage; the token is made on this device. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Main thread here, unlike FCM's background thread.
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Turns the pushed intent's extras into a RemoteMessage for onMessageReceived.
     */
    public void handleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
