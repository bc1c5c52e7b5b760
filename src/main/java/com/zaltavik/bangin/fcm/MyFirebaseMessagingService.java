/*
 * Turns Firebase Cloud Messaging pushes into system notifications and app-wide signals, choosing
 * the tap target from the body text. onMessageReceived takes an optional "tag" from the data
 * payload and passes any notification payload to sendNotification. sendNotification sends a body
 * with a link to BrowserActivity. A "sent you a message" body goes to ChatActivity for the sender
 * named in the tag, or to the dashboard. A new-match body goes to the dashboard. For the last two
 * it sets a UserPreference flag and broadcasts "action_message" or "action_match" locally.
 * handleIntent calls super first, then repeats the flag-and-broadcast part on the raw "body"
 * extra, without building a notification.
 */
package com.zaltavik.bangin.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.activity.BrowserActivity;
import com.zaltavik.bangin.activity.ChatActivity;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.api.response.MessageResponse;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.UserPreference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = LogUtils.makeLogTag(MyFirebaseMessagingService.class);

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.LOGD(TAG, "From: " + remoteMessage.getFrom());
        // Starts empty rather than null, so sendNotification can test length() to decide whether
        // to post under a tag.
        String tagnotification = "";
        if (remoteMessage.getData().size() > 0) {
            LogUtils.LOGD(TAG, "Message data payload: " + remoteMessage.getData());
            // The tag is read only from the data payload, and only when the key exists; otherwise
            // it stays empty.
            if (remoteMessage.getData().containsKey("tag")) {
                tagnotification = remoteMessage.getData().get("tag");
            }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtils.LOGD(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Only a notification payload leads to a shown notification; a data-only message is
            // just logged.
            sendNotification(remoteMessage.getNotification(), tagnotification);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     * @param tagnotification tag taken from the data payload, empty if none.
     */
    private void sendNotification(RemoteMessage.Notification messageBody, String tagnotification) {
        // The dashboard is the default target; the link and chat branches replace it, and an
        // unmatched body keeps it.
        Intent intent = new Intent(this, DashboardActivity.class);

        String intentAction = null, urlLink = null;
        // The id is 1 by default, 333 for a link, 222 for a match, and the sender id for a chat.
        // It picks both the notification slot and the PendingIntent request code.
        int notificationid = 1;
        boolean boolLink = false;
        // Routing ignores case, while a link keeps it, since paths and queries may depend on it.
        // A null body would throw here.
        String message = messageBody.getBody();
        String[] wordsin = message.split("\\s+");
        for (String wordin : wordsin) {
            try {
                String start = wordin.toLowerCase();
                if (start.startsWith("http://") || start.startsWith("https://") ||
                        start.startsWith("www.")) {
                    boolLink = true;
                    message = wordin;
                    LogUtils.LOGD(TAG, "Message Notification Body Link: " + wordin);
                    break;
                }
            } catch (Exception e) {
                LogUtils.LOGD(TAG, "Message Notification Body Text: " + wordin);
            }
        }

        if (boolLink) {
            notificationid = 333;
            if (message.toLowerCase().startsWith("www.")) {
                message = "http://" + message;
            }
            urlLink = message;
            intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("Title", getString(R.string.app_name));
            intent.putExtra("data", urlLink);
        } else if (message.toLowerCase().contains("sent you a message")) {
            intentAction = "action_message";

            // tag format: the sender id is the third and the first name the fourth "_" part
            String[] notificationtags = tagnotification.split("_");
            // For example "a_b_42_Ann" gives id 42 and first name "Ann". A tag without four parts
            // and a numeric third one names no sender, and the notification opens the dashboard.
            boolean fromSender = notificationtags.length > 3 && notificationtags[2].matches("\\d{1,9}");
            if (fromSender)
                notificationid = Integer.parseInt(notificationtags[2]);
            // The flag is stored before the broadcast, so a receiver that reads UserPreference on
            // "action_message" already sees it.
            UserPreference.getInstance(this).setNewMessage(true);
            Intent local = new Intent(intentAction);
            LocalBroadcastManager.getInstance(this).sendBroadcast(local);

            if (fromSender) {
                MessageResponse messageResponse = new MessageResponse();
                MessageResponse.Response response = messageResponse.new Response();
                response.setUId(notificationtags[2]);
                response.setFirstname(notificationtags[3]);
                response.setLastname("");

                intent = new Intent(this, ChatActivity.class);
                intent.putExtra("data", response);
            }
        } else if (message.equalsIgnoreCase(getString(R.string.you_have_a_new_match))){
            intentAction = "action_match";
            intent = new Intent(this, DashboardActivity.class);
            notificationid = 222;
            UserPreference.getInstance(this).setNewMatch(true);
            Intent local = new Intent(intentAction);
            LocalBroadcastManager.getInstance(this).sendBroadcast(local);
        }
        // If the target activity is already in the task, the activities above it are cleared
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id is the request code, so each sender's chat keeps its own intent,
        // and a notification that replaces one with the same id brings its own extras; with
        // FLAG_ONE_SHOT the intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationid /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //notification is a simple one with Text only
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_orange))
                .setContentTitle(messageBody.getTitle())
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setStyle(new NotificationCompat.BigTextStyle().bigText((messageBody.getBody())))
                .setWhen(System.currentTimeMillis())
                .setContentText(messageBody.getBody())
                .setGroup("Message")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A tagged notification is posted under the pair (tag, id), after removing any
        // notification with that tag and id 0. An untagged one is posted by id alone. So, for
        // example, two untagged link pushes both use 333, and the second replaces the first.
        if(tagnotification.length() > 0){
            notificationManager.cancel(tagnotification, 0);
            notificationManager.notify(tagnotification, notificationid, notificationBuilder.build());
        } else {
            notificationManager.notify(notificationid, notificationBuilder.build());
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // The base class handles the message first; the lines below only read the intent's extras.
        super.handleIntent(intent);
        Log.d(TAG, "handleIntent() called with: intent = [" + intent + "]");
        String intentAction = null;
        String message;
        Bundle extras = intent.getExtras();

        if (extras != null) {
            message = extras.getString("body");
            // An intent without a "body" extra returns here, with no flag set and no broadcast.
            if (message == null) {
                return;
            }
            // The body is lowercased once, so the link scan below needs no copy of its own, and a
            // link found here is lowercase. The link is used only to skip the branches that
            // follow.
            message = message.toLowerCase();
            LogUtils.LOGD(TAG, "checkIntent() called with: Message = [" + message + "]");

            boolean boolLink = false;

            String[] wordsin = message.split("\\s+");
            for (String wordin : wordsin) {
                try {
                    if (wordin.startsWith("http://") || wordin.startsWith("https://") ||
                            wordin.startsWith("www.")) {
                        boolLink = true;
                        message = wordin;
                        LogUtils.LOGD(TAG, "Message Notification Body Link: " + wordin);
                        break;
                    }

                } catch (Exception e) {
                    LogUtils.LOGD(TAG, "Message Notification Body Text: " + wordin);
                }
            }

            // Only a body without a link sets a flag and broadcasts. No tag is parsed and no chat
            // intent is built here.
            if (!boolLink) {
                if (message.toLowerCase().contains("sent you a message")) {
                    intentAction = "action_message";
                    UserPreference.getInstance(this).setNewMessage(true);
                    Intent local = new Intent(intentAction);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local);
                } else if (message.equalsIgnoreCase(getString(R.string.you_have_a_new_match))) {
                    intentAction = "action_match";
                    UserPreference.getInstance(this).setNewMatch(true);
                    Intent local = new Intent(intentAction);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(local);
                }
            }
        } else {
            // No extras means nothing to classify; the intent is only logged.
            LogUtils.LOGD(TAG, "checkIntent() called with: intent = [ Null ]");
        }
    }
}
