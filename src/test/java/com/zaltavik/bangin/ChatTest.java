/*
 * Exercises the messages tab and a chat under Robolectric against the test server, mostly with
 * Erik signed in and matched with Anna through AppTestSupport. openMessages launches the
 * dashboard, switches tab and waits for rows or the empty layout; openChat taps the first row and
 * builds the chat it started, waiting for its history. The tests then drive sending, link taps,
 * gallery photos, the settings sheet, and the unmatched, offline and late-answer cases. Wherever
 * the chat polls, they move the main looper's clock forward by set amounts instead of waiting in
 * real time.
 */
package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltavik.bangin.activity.BrowserActivity;
import com.zaltavik.bangin.activity.ChatActivity;
import com.zaltavik.bangin.bottomsheet.SettingBottomSheetDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The chat list, a chat, and its settings sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

    private RecyclerView openMessages() {
        dashboard = launchDashboard();
        dashboard.changeTab(4);
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // Waiting for either rows or the empty layout lets the same helper serve tests that have
        // no match.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 || dashboard.findViewById(R.id.layoutEmpty).isShown());
        return list;
    }

    private ChatActivity openChat() {
        RecyclerView list = openMessages();
        // The click only records the chat's start; startNext builds the chat from that intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatActivity chat = startNext(dashboard, ChatActivity.class);
        RecyclerView history = chat.findViewById(R.id.recyclerView);
        waitUntil(() -> history.getAdapter().getItemCount() > 0);
        return chat;
    }

    @Test
    public void chatListShowsTheMatchAndOpensIt() {
        matchWithAnna();
        RecyclerView list = openMessages();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's name ends in a space, which the assertion keeps.
        assertEquals("Anna ", ((TextView) row.findViewById(R.id.textUserName)).getText().toString());
        assertEquals("Hi Erik, see https://app.example/party", ((TextView) row.findViewById(R.id.textDescription)).getText().toString());
        // Tapping the picture opens a dialog holding the enlarged image.
        row.findViewById(R.id.imgUserProfile).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_file));

        row.performClick();
        ChatActivity chat = startNext(dashboard, ChatActivity.class);
        assertEquals("Anna ", chat.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void noMatchesShowTheEmptyStateAndShare() {
        storeLogin("Erik");
        openMessages();
        // Erik has no matches, so the empty layout shows and its share button starts a send
        // intent.
        assertTrue(dashboard.findViewById(R.id.layoutEmpty).isShown());
        dashboard.findViewById(R.id.buttonShare).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(dashboard).getNextStartedActivity().getAction());
    }

    @Test
    public void chatSendsTextAndPhotosPollsAndOpensLinks() throws Exception {
        String anna = matchWithAnna();
        ChatActivity chat = openChat();
        RecyclerView history = chat.findViewById(R.id.recyclerView);

        // The first message holds a link: a tap opens the browser screen.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textMessage).performClick();
        Intent browser = shadowOf(chat).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser screen gets the link under the extra "data".
        assertEquals("https://app.example/party", browser.getStringExtra("data"));

        ((EditText) chat.findViewById(R.id.editMessage)).setText("Hi Anna \u00e9");
        chat.findViewById(R.id.buttonSend).performClick();
        waitUntil(() -> server.messages.size() == 2);
        assertEquals("Hi Anna \\u00E9", server.messages.get(1).get("message").getAsString());

        // Polling every 5 s brings Anna's answer; its link opens as written.
        serverMessage(anna, server.messages.get(1).get("sender_u_id").getAsString(), "Great, see https://app.example/Party?Code=AbC");
        // Moving the clock five seconds fires one poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> history.getAdapter().getItemCount() == 3);
        history.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textMessage).performClick();
        // The link keeps its case, so Party and AbC are not lowered.
        assertEquals("https://app.example/Party?Code=AbC", shadowOf(chat).getNextStartedActivity().getStringExtra("data"));

        // A photo from the gallery goes as the part "image".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.imgSendFile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = chat.getSupportFragmentManager().findFragmentByTag("ChatPhotoBottomSheetDialogFragment");
        sheet.getView().findViewById(R.id.tv_photo_bottom_sheet_gallery).performClick();
        File picture = new File(chat.getCacheDir(), "gallery.jpg");
        // A real 40 by 40 JPEG is written to the cache, so the picked file can be read back.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Anna's answer made three messages; the photo is the fourth.
        waitUntil(() -> server.messages.size() == 4);
        assertTrue(server.messages.get(3).get("image").getAsString().startsWith("https://media.example/"));

        // A file that can't be opened is reported and not sent.
        chat.findViewById(R.id.imgSendFile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = chat.getSupportFragmentManager().findFragmentByTag("ChatPhotoBottomSheetDialogFragment");
        sheet.getView().findViewById(R.id.tv_photo_bottom_sheet_gallery).performClick();
        pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The Uri points at a file that does not exist.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(chat.getCacheDir(), "gone.jpg"))));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // Still four, so nothing was sent.
        assertEquals(4, server.messages.size());
    }

    @Test
    public void aMatchWithoutAPictureShowsThePlaceholder() {
        String anna = matchWithAnna();
        // Without a profile_pic field, the placeholder path is taken.
        server.users.get(anna).remove("profile_pic");
        ChatActivity chat = openChat();
        RecyclerView history = chat.findViewById(R.id.recyclerView);
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgUserProfile).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dashboard's list is still there behind the chat, so its row can be tapped too.
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgUserProfile).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.img_file));
    }

    @Test
    public void offlinePollsShowOneAlert() {
        matchWithAnna();
        ChatActivity chat = openChat();
        ConnectivityManager connectivity = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network from here on, so every later poll finds the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Sixteen seconds covers three five-second polls, yet only one alert may be showing at the
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        int shown = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void aPollThatAnswersAfterTheChatWentIsDropped() {
        String anna = matchWithAnna();
        RecyclerView list = openMessages();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // Built with a controller so the test can pause, stop and destroy the chat itself.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, next).setup();
        RecyclerView history = chat.get().findViewById(R.id.recyclerView);
        waitUntil(() -> history.getAdapter().getItemCount() == 1);
        // The server holds its answers: a poll and a sent message wait while the chat goes.
        synchronized (server) {
            // The poll fires now, but its answer waits on the server's lock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ((EditText) chat.get().findViewById(R.id.editMessage)).setText("Bye");
            chat.get().findViewById(R.id.buttonSend).performClick();
            // Two new messages for Erik, which a late poll answer could add to the list.
            serverMessage(anna, server.messages.get(0).get("recevier_u_id").getAsString(), "Late");
            serverMessage(anna, server.messages.get(0).get("recevier_u_id").getAsString(), "Later");
            // The chat is destroyed before the server can answer.
            chat.pause().stop().destroy();
        }
        // Counted once the chat is gone; answers released after this must not change the count.
        int shown = history.getAdapter().getItemCount();
        // About two seconds of looper time and of real time, so the server threads answer and
        // their callbacks run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(10);
        }
        assertEquals(shown, history.getAdapter().getItemCount());
    }

    private SettingBottomSheetDialogFragment openSettings(ChatActivity chat) {
        // The settings sheet is found under the tag LogoutBottomSheetDialogFragment.
        shadowOf(chat).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingBottomSheetDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("LogoutBottomSheetDialogFragment");
    }

    /**
     * The chat has handled the server's answer once its progress layer is gone.
     */
    private static boolean answered(ChatActivity chat) {
        return chat.findViewById(R.id.rl_progress_dialog).getVisibility() != View.VISIBLE;
    }

    @Test
    public void settingsMuteReportAndUnmatch() {
        String anna = matchWithAnna();
        ChatActivity chat = openChat();
        String me = server.messages.get(0).get("recevier_u_id").getAsString();

        openSettings(chat).textMuteNotification.performClick();
        // Waiting on both the server state and the chat's handling of the answer means the
        // reopened sheet reads the new state.
        waitUntil(() -> "1".equals(server.muted.get(me + ">" + anna)) && answered(chat));
        // Reopened, the sheet now offers to unmute.
        assertEquals("Unmute notifications", openSettings(chat).textMuteNotification.getText().toString());

        openSettings(chat).textReport.performClick();
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.buttonReport).performClick();
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edtReportMessage)).setText("rude");
        report.findViewById(R.id.buttonReport).performClick();
        waitUntil(() -> server.reports.size() == 1 && answered(chat));

        openSettings(chat).textUnmatch.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(chat::isFinishing);
        assertEquals(1, server.unmatched.size());
    }

    @Test
    public void sendingAfterAnUnmatchClosesTheChat() {
        matchWithAnna();
        ChatActivity chat = openChat();
        // Both orders of the pair are marked, so the pair counts as unmatched whichever way round
        // it is looked up.
        server.unmatched.add(server.messages.get(0).get("recevier_u_id").getAsString() + "|"
                + server.messages.get(0).get("sender_u_id").getAsString());
        server.unmatched.add(server.messages.get(0).get("sender_u_id").getAsString() + "|"
                + server.messages.get(0).get("recevier_u_id").getAsString());
        ((EditText) chat.findViewById(R.id.editMessage)).setText("Still there?");
        chat.findViewById(R.id.buttonSend).performClick();
        waitUntil(chat::isFinishing);
        // The send is refused with this toast, and only Anna's first message stays on the server.
        assertEquals("You are no longer matched with this user", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.messages.size());
    }
}
