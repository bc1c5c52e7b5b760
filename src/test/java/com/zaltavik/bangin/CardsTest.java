/*
 * Drives the dashboard's swipe deck under Robolectric against the test server from AppTestSupport.
 * The tests check what the cards show, how swipes are counted and kept while signed out, and how
 * swipes, matches and reports from a signed-in user reach the server. Each test seeds the server
 * first, then launches through the splash screen and runs the main looper until the deck fills.
 * Robolectric records started services without running them, so the tests run SwipeService
 * themselves before any match can appear.
 */
package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltavik.bangin.api.request.SwipeRequest;
import com.zaltavik.bangin.service.SwipeService;
import com.zaltavik.bangin.utils.GeneralUtils;
import com.zaltavik.bangin.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The deck of nearby people, swiping signed out and signed in, and
 * reporting from a card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends AppTestSupport {

    /**
     * The deck's last child is taken as the top card, the one that swipes move.
     */
    private View topCard() {
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void deckShowsNearbyPeopleWithHintsAndPlaysTheTopVideo() {
        // All born 28 years before tomorrow: the birthday is still to come, so each is 27.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        birthday.add(Calendar.YEAR, -28);
        for (JsonObject user : server.users.values()) {
            // Locale.US keeps the date digits and pattern fixed whatever the device locale is.
            user.addProperty("dob", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getTime()));
        }
        // Signed out, the deck holds every user the server knows.
        openCards(server.users.size());
        assertEquals("27", text(topCard(), R.id.textAge));
        assertEquals("go ahead, swipe", text(topCard(), R.id.textMessage));
        assertTrue(topCard().findViewById(R.id.layoutRightLeftArrow).isShown());
        // The two top cards carry different hint texts, checked on the last two children.
        assertEquals("keep going", text(deck.getChildAt(deck.getChildCount() - 2), R.id.textMessage));
        // The fifth person has a profile video: once on top, the card shows its web view page.
        for (int i = 0; i < 4; i++) {
            // Left swipes reach the fifth card without liking anyone.
            swipe(deck, false);
        }
        // A video card shows its web view in place of the still picture.
        assertEquals(View.VISIBLE, topCard().findViewById(R.id.webview).getVisibility());
        assertEquals(View.GONE, topCard().findViewById(R.id.profileImageView).getVisibility());
    }

    @Test
    public void noPeopleShowsTheEmptyMessageAndSignInWhenSignedOut() {
        for (JsonObject user : server.users.values()) {
            // With every user blocked the deck comes back empty.
            user.addProperty("blocked", true);
        }
        dashboard = launchDashboard();
        // The test waits on visibility because an empty deck never changes its card count.
        waitUntil(() -> dashboard.findViewById(R.id.textEmptyMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.buttonSignIn).getVisibility());
    }

    @Test
    public void tenthOfflineSwipeLocksTheDeckAndSwipedPeopleStayAway() {
        openCards(server.users.size());
        // Nine alternating swipes, to the right on even i; the lock must not show before the
        // tenth.
        for (int i = 0; i < 9; i++) {
            swipe(deck, i % 2 == 0);
        }
        assertEquals(View.GONE, dashboard.findViewById(R.id.layoutSignIn).getVisibility());
        swipe(deck, true);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layoutSignIn).getVisibility());
        // All ten swipes, left and right, sit together in one stored SwipeRequest.
        assertEquals(10, UserPreference.getInstance(RuntimeEnvironment.getApplication()).getOfflineSwipe().getData().getSwipes().size());
        swipe(deck, true);
        // The eleventh swipe on the locked deck is not taken: ten cards are gone, not eleven.
        assertEquals(server.users.size() - 10, deck.getAllResolvers().size());
        // Signed out, no swipe reaches the server.
        assertTrue(server.swipes.isEmpty());

        // The sign-in layer's background is the blurred picture of a person, kept for the next start.
        waitUntil(() -> GeneralUtils.StringToBitMap(UserPreference.getInstance(dashboard).getBlurImage()) != null);

        // A new start leaves out the ten people swiped offline and stays locked.
        openCards(server.users.size() - 10);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layoutSignIn).getVisibility());
        // The stored blur image comes back as a bitmap background.
        assertTrue(dashboard.findViewById(R.id.layoutSignIn).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void signedInRightSwipeOnALikerMatchesAndSendsAMessage() {
        // The server says Anna already liked Erik, so a right swipe on her card makes a match.
        String me = storeLogin("Erik").get("u_id").getAsString();
        JsonObject anna = server.userByName("Anna");
        server.addSwipe(anna.get("u_id").getAsString(), me, 1);
        // Signed in, Erik's own card is left out of the deck.
        openCards(server.users.size() - 1);
        swipe(deck, true);
        // The swipe service has to run before the match dialog can show.
        runStartedIntentService(SwipeService.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Anna's seeded swipe plus Erik's new one.
        assertEquals(2, server.swipes.size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editMessage)).setText("Hello Anna");
        dialog.findViewById(R.id.buttonSend).performClick();
        waitUntil(() -> server.messages.size() == 1);
        assertEquals("Hello Anna", server.messages.get(0).get("message").getAsString());
        // Sending closes the match dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoQuickMatchesEachBringTheirOwnPerson() {
        String me = storeLogin("Erik").get("u_id").getAsString();
        // Everyone else has liked Erik, so each right swipe is a match.
        for (String other : server.users.keySet()) {
            if (!other.equals(me)) {
                server.addSwipe(other, me, 1);
            }
        }
        openCards(server.users.size() - 1);
        final List<String> matched = new ArrayList<>();
        // Records the receiver of each match broadcast in the order the broadcasts arrive.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                matched.add(((SwipeRequest) intent.getSerializableExtra("data")).getData().getSwipes().get(0).getReceiverUId());
            }
        }, new IntentFilter("action_match"));
        swipe(deck, true);
        swipe(deck, true);
        // Other started services are skipped to reach the first SwipeService intent; the next
        // started one is taken as the second.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!first.getComponent().getClassName().equals(SwipeService.class.getName())) {
            first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // One service handles both before either answers.
        SwipeService service = Robolectric.buildIntentService(SwipeService.class, first).create().handleIntent().get();
        // handleIntent only handled the first intent, so the second goes straight to
        // onHandleIntent on the same instance.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, second));
        waitUntil(() -> matched.size() == 2);
        // The broadcasts must come in swipe order, each naming the person of its own request and
        // not both the same one.
        assertEquals(Arrays.asList(((SwipeRequest) first.getSerializableExtra("Data")).getData().getSwipes().get(0).getReceiverUId(),
                ((SwipeRequest) second.getSerializableExtra("Data")).getData().getSwipes().get(0).getReceiverUId()), matched);
    }

    @Test
    public void longPressOnACardReportsThePerson() {
        storeLogin("Erik");
        openCards(server.users.size() - 1);
        // A long press on the picture opens the report dialog.
        topCard().findViewById(R.id.profileImageView).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonReport).performClick();
        // An empty comment is refused with a toast and sends nothing.
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        assertTrue(server.reports.isEmpty());

        ((EditText) dialog.findViewById(R.id.edtReportMessage)).setText("fake profile");
        dialog.findViewById(R.id.buttonReport).performClick();
        waitUntil(() -> server.reports.size() == 1);
        assertEquals("fake profile", server.reports.get(0).get("comments").getAsString());
        // The report names the person on the top card, whom the server knows as Anna.
        assertEquals("Anna", server.users.get(server.reports.get(0).get("reportedTo_u_id").getAsString()).get("firstname").getAsString());
    }
}
