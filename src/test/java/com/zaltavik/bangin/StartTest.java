package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.zaltavik.bangin.activity.BlockUserActivity;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.activity.SplashActivity;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher restores a stored login and opens the dashboard on the cards tab, or the block
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    private DashboardActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return startNext(splash, DashboardActivity.class);
    }

    private static SwipePlaceHolderView deck(DashboardActivity dashboard) {
        return dashboard.findViewById(R.id.swipeView);
    }

    @Test
    public void signedOutStartShowsTheSeedOnTheCardsTab() {
        DashboardActivity dashboard = launch();
        waitUntil(() -> deck(dashboard).getAllResolvers().size() == server.users.size());
        assertEquals(2, ((TabLayout) dashboard.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void storedLoginIsRestored() {
        String uId = storeLogin("Erik").get("u_id").getAsString();
        DashboardActivity dashboard = launch();
        assertEquals(uId, UserDetails.getInstance().getData().getUserId());
        // Signed in, the deck comes from userslistnearby, which leaves the user out.
        waitUntil(() -> deck(dashboard).getAllResolvers().size() == server.users.size() - 1);
    }

    @Test
    public void storedBlockFlagOpensTheBlockScreen() {
        UserPreference.getInstance(RuntimeEnvironment.getApplication()).setUserBlock(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(BlockUserActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
