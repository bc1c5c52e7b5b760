/*
 * Checks the settings tab of a signed-in user: the name and age shown, the social sign-in buttons
 * hidden and the bangometer shown. It also checks that choosing an interest is sent to the server
 * and filters the card deck, and that logging out through the bottom sheet clears the login
 * locally and the device token on the server. Both tests store a login before openProfile launches
 * the dashboard.
 */
package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.zaltavik.bangin.bottomsheet.LogoutBottomSheetDialogFragment;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The settings tab of a signed-in user, the interest, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    private View profile;

    /**
     * Opens tab 0 and waits until the user name is shown, which happens only once the profile has
     * loaded.
     */
    private void openProfile() {
        dashboard = launchDashboard();
        dashboard.changeTab(0);
        profile = profileFragment(dashboard).getView();
        waitUntil(() -> profile.findViewById(R.id.textUserName).isShown());
    }

    @Test
    public void signedInProfileShowsTheUserAndSendsTheInterest() {
        String uId = storeLogin("Erik").get("u_id").getAsString();
        // Born 28 years before tomorrow: the birthday is still to come, so he is 27.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        birthday.add(Calendar.YEAR, -28);
        // The server keeps the birth date year first with dashes, so it is written in that form.
        server.users.get(uId).addProperty("dob", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getTime()));
        openProfile();
        // The expected name is the first name followed by a single space.
        assertEquals("Erik ", ((TextView) profile.findViewById(R.id.textUserName)).getText().toString());
        waitUntil(() -> "27".equals(((TextView) profile.findViewById(R.id.textAge)).getText().toString()));
        // Signed in, the social sign-in block is hidden and the bangometer on the dashboard is
        // shown.
        assertEquals(View.GONE, profile.findViewById(R.id.layoutSocial).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layoutBangometer).getVisibility());

        profile.findViewById(R.id.rbWomen).performClick();
        // Tapping women must store interest 2 on the server.
        waitUntil(() -> "2".equals(server.users.get(uId).get("interest").getAsString()));
        // The cards follow: only women are left in the deck.
        SwipePlaceHolderView deck = dashboard.findViewById(R.id.swipeView);
        waitUntil(() -> deck.getAllResolvers().size() == 7);
    }

    @Test
    public void logOutForgetsTheLogin() {
        String uId = storeLogin("Erik").get("u_id").getAsString();
        // A non-empty token is stored first, so blanking it on logout can be seen.
        server.users.get(uId).addProperty("device_token", "token-1");
        openProfile();
        profile.findViewById(R.id.ll_profile_logout).performClick();
        // Tapping logout adds the logout sheet as the only child fragment of the profile.
        waitUntil(() -> profileFragment(dashboard).getChildFragmentManager().getFragments().size() == 1);
        LogoutBottomSheetDialogFragment sheet = (LogoutBottomSheetDialogFragment)
                profileFragment(dashboard).getChildFragmentManager().getFragments().get(0);
        // The confirm option in the logout sheet uses the tv_photo_bottom_sheet_facebook id.
        sheet.getView().findViewById(R.id.tv_photo_bottom_sheet_facebook).performClick();
        // Seeing the social block again means the profile has switched to its signed-out state, so
        // the checks below can run.
        waitUntil(() -> profile.findViewById(R.id.layoutSocial).getVisibility() == View.VISIBLE);

        assertEquals("", server.users.get(uId).get("device_token").getAsString());
        assertFalse(UserPreference.getInstance(RuntimeEnvironment.getApplication()).isUserLogin());
        assertTrue(UserDetails.getInstance().getData().getUserId().isEmpty());
        assertEquals(View.GONE, dashboard.findViewById(R.id.layoutBangometer).getVisibility());
    }
}
