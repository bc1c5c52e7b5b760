/*
 * Signs in with Facebook from the cards screen and checks what follows from the profile the Graph
 * answer returns. The first test swipes while offline, then signs in and expects those swipes sent
 * under the new user's id and the deck reloaded. The other two tests expect an underage account to
 * be blocked, a profile without gender to be refused, and a sign-in with no account to be
 * cancelled.
 */
package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.zaltavik.bangin.activity.BlockUserActivity;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Facebook sign-in from the cards, the age check and its refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest extends AppTestSupport {

    /**
     * Sets up the signed-in account and its Graph profile, giving a birthday that is the given
     * number of years ago plus one day. That birthday has not come round yet, so the computed age
     * is one less: 17 gives 16 and 30 gives 29. The date is written month first, and gender is
     * left out when withGender is false.
     */
    private static void facebookAccount(int age, boolean withGender) {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -age);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        LoginManager.setAccount("fb-7");
        GraphRequest.setAnswer("/fb-7", "{\"first_name\":\"Tom\",\"last_name\":\"Ray\",\"email\":\"tom@app.example\","
                + "\"birthday\":\"" + new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(birthday.getTime()) + "\""
                + (withGender ? ",\"gender\":\"male\"}" : "}"));
    }

    private UserPreference preference() {
        return UserPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInStoresTheLoginAndSendsTheOfflineSwipes() {
        // The three swipes happen before any login, so they can only be kept in the offline queue.
        openCards(server.users.size());
        swipe(deck, true);
        swipe(deck, false);
        swipe(deck, true);
        facebookAccount(30, true);
        dashboard.findViewById(R.id.buttonFacebook).performClick();
        // All three offline swipes must reach the server before the account checks below are
        // meaningful.
        waitUntil(() -> server.swipes.size() == 3);

        String uId = UserDetails.getInstance().getData().getUserId();
        assertEquals("Tom", server.users.get(uId).get("firstname").getAsString());
        // The first recorded swipe must carry the id of the account just created, not an empty or
        // earlier id.
        assertEquals(uId, server.swipes.get(0)[0]);
        assertTrue(preference().isUserLogin());
        assertFalse(preference().getDeviceToken().isEmpty());
        // action_login: the offline queue is cleared and the deck reloads without the swiped people.
        waitUntil(() -> preference().getOfflineSwipe() == null && deck.getAllResolvers().size() == server.users.size() - 4);
    }

    @Test
    public void underEighteenIsBlocked() {
        openCards(server.users.size());
        // Gives a 16-year-old, below the 18 limit.
        facebookAccount(17, true);
        dashboard.findViewById(R.id.buttonFacebook).performClick();
        waitUntil(() -> dashboard.isFinishing());
        // Opening the block screen comes with finishing the dashboard, so waiting on finishing
        // means the next started activity is already recorded.
        assertEquals(BlockUserActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preference().isUserBlock());
        // No login reached the server.
        assertEquals(12, server.users.size());
    }

    @Test
    public void missingGenderIsRefusedAndNoAccountCancels() {
        openCards(server.users.size());
        facebookAccount(30, false);
        dashboard.findViewById(R.id.buttonFacebook).performClick();
        // With a birthday but no gender, the login is refused with a toast and the stored login
        // flag stays off.
        waitUntil(() -> "Facebook did not share your birthday and gender".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(preference().isUserLogin());

        // With no account, the sign-in is cancelled, yet the progress overlay must still appear at
        // once and then be hidden again.
        LoginManager.setAccount(null);
        dashboard.findViewById(R.id.buttonFacebook).performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.rl_progress_dialog).getVisibility());
        waitUntil(() -> dashboard.findViewById(R.id.rl_progress_dialog).getVisibility() == View.GONE);
        assertFalse(preference().isUserLogin());
    }
}
