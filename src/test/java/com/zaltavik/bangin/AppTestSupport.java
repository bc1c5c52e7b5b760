package com.zaltavik.bangin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.activity.SplashActivity;
import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.fragment.ProfileFragment;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.AppServer;

/**
 * Starts each test from a reset server stand-in, a signed-out app and no Facebook account.
 */
public abstract class AppTestSupport {

    /**
     * dashboard and deck are only set by openCards.
     */
    protected AppServer server;
    protected DashboardActivity dashboard;
    protected SwipePlaceHolderView deck;

    @Before
    public void startServer() throws Exception {
        // A new server per test, so no swipes, messages or reports carry over.
        server = AppServer.start();
        // The UserDetails singleton outlives a test and is emptied here.
        UserDetails.getInstance().clear();
        // No Facebook token, account or canned Graph answers are left from an earlier test.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.setAccount(null);
        GraphRequest.clearAnswers();
    }

    /**
     * Lets what a test left queued run, such as the click debouncer's re-enabling.
     */
    @After
    public void idleMainLooper() {
        // Runs what a test left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while the server answers on its threads.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Wall-clock deadline, since the server answers on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Runs what the server's answers posted, then sleeps 5 ms to let its threads work.
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(5);
        }
        // One more round, so work posted by whatever made the condition true runs too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a signed-in user that the server knows, as a login would.
     */
    protected JsonObject storeLogin(String firstname) {
        // The name has to be a user the server knows.
        JsonObject user = server.userByName(firstname);
        UserDetails.Data data = UserDetails.getInstance().getData();
        data.setUserId(user.get("u_id").getAsString());
        data.setFirstName(firstname);
        data.setFacebookUserId(user.get("auth_id").getAsString());
        // unique_code and bangometer come from the server, so the stored login agrees with it.
        JsonObject answer = server.userDetail(data.getUserId()).getAsJsonObject("response");
        data.setUniqueCode(answer.get("unique_code").getAsString());
        data.setBangometer(new Gson().fromJson(answer.get("bangometer"), LoginResponse.Bangometer.class));
        // Stored first, then the singleton is emptied. The app has to read the login from the
        // preferences, as after a restart.
        UserPreference.getInstance(RuntimeEnvironment.getApplication()).setUserDetail(UserDetails.getInstance());
        UserDetails.getInstance().clear();
        return user;
    }

    /**
     * A signed-in Erik matched with Anna, who has written him; gives Anna's id.
     */
    protected String matchWithAnna() {
        String me = storeLogin("Erik").get("u_id").getAsString();
        String anna = server.userByName("Anna").get("u_id").getAsString();
        // A swipe each way with the same value as the match test in CardsTest.
        server.addSwipe(me, anna, 1);
        server.addSwipe(anna, me, 1);
        serverMessage(anna, me, "Hi Erik, see https://app.example/party");
        return anna;
    }

    protected void serverMessage(String from, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("sender_u_id", from);
        message.addProperty("recevier_u_id", to);
        message.addProperty("message", text);
        message.addProperty("image", "");
        // A fixed time, so the message looks the same in every run.
        message.addProperty("created_on", "2026-01-01 10:00:00");
        server.messages.add(message);
    }

    /**
     * The dashboard as the launcher opens it.
     */
    protected DashboardActivity launchDashboard() {
        // The splash screen launches the dashboard.
        return startNext(Robolectric.buildActivity(SplashActivity.class).setup().get(), DashboardActivity.class);
    }

    /**
     * Launches the dashboard and waits until its deck holds the expected number of cards.
     */
    protected void openCards(int expected) {
        dashboard = launchDashboard();
        deck = dashboard.findViewById(R.id.swipeView);
        // Waits for the exact count, so the deck has finished filling before a test swipes.
        waitUntil(() -> deck.getAllResolvers().size() == expected);
    }

    protected static ProfileFragment profileFragment(DashboardActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment) {
                return (ProfileFragment) fragment;
            }
        }
        // Fails the test when no profile tab is attached.
        throw new AssertionError("no profile tab");
    }

    /**
     * Runs the service that the app started last, as the system would.
     */
    protected static void runStartedIntentService(Class<? extends IntentService> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips services started earlier of other types.
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        org.junit.Assert.assertNotNull(type.getSimpleName() + " was not started", intent);
        // handleIntent runs onHandleIntent on the test thread, as Robolectric doesn't run started
        // services by itself.
        Robolectric.buildIntentService(type, intent).create().handleIntent();
    }

    /**
     * Drags the top card with touch events, past the swipe distance to the right or the left.
     */
    protected static void swipe(View deck, boolean right) {
        // Starts in the middle and drags half the width. For a width of 400 that is x 200, then
        // 250, then 400 to the right.
        float x = deck.getWidth() / 2f, y = deck.getHeight() / 2f, dx = right ? deck.getWidth() / 2f : -deck.getWidth() / 2f;
        // All four events share one down time, as a single gesture.
        long time = SystemClock.uptimeMillis();
        deck.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + dx / 4, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Lets the card's removal and any swipe callbacks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity that the given one launched last.
     */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when a different activity was launched last.
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
