/* Stand-in for Firebase Cloud Messaging (push service): a push arrives as an intent whose extras
 * become the RemoteMessage; the token is made on this device. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push built from a Bundle: "from", a notification when "body" (and "title") is given, and every
 * other string as data.
 */
public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData = new HashMap<>();
    private final Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        mFrom = bundle.getString("from");
        mNotification = bundle.containsKey("body") ? new Notification(bundle.getString("title"), bundle.getString("body")) : null;
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && !key.equals("title") && !key.equals("body") && bundle.get(key) instanceof String) {
                mData.put(key, bundle.getString(key));
            }
        }
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
