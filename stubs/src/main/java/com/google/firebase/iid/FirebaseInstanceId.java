/* Stand-in for Firebase Cloud Messaging (push service): a push arrives as an intent whose extras
 * become the RemoteMessage; the token is made on this device. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            // Not persisted, unlike FCM tokens.
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }
}
