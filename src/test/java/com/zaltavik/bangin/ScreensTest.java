package com.zaltavik.bangin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltavik.bangin.activity.BangometerActivity;
import com.zaltavik.bangin.activity.BlockUserActivity;
import com.zaltavik.bangin.activity.BrowserActivity;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.utils.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bangometer, the block screen and the browser screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bangometerFromTheDashboardShowsTheScore() {
        JsonObject erik = server.userByName("Erik");
        erik.addProperty("invites", 10);
        server.addSwipe(server.userByName("Anna").get("u_id").getAsString(), erik.get("u_id").getAsString(), 1);
        server.addSwipe(server.userByName("Maria").get("u_id").getAsString(), erik.get("u_id").getAsString(), 2);
        storeLogin("Erik");
        DashboardActivity dashboard = launchDashboard();
        View strip = dashboard.findViewById(R.id.layoutBangometer);
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.performClick();
        BangometerActivity bangometer = startNext(dashboard, BangometerActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("You're on fire!", text(bangometer, R.id.textMessage));
        int width = bangometer.findViewById(R.id.progressBarBangometerPrimary).getWidth();
        assertTrue(width > 0);
        assertEquals(width / 2,
                bangometer.findViewById(R.id.progressBarBangometer).getLayoutParams().width);
        bangometer.findViewById(R.id.buttonInvite).performClick();
        assertTrue(bangometer.isFinishing());
    }

    @Test
    public void lockedBangometerInvitesWithTheUsersCode() {
        String uId = storeLogin("Erik").get("u_id").getAsString();
        // Restored as the launcher restores it.
        UserPreference.getInstance(RuntimeEnvironment.getApplication()).getUserDetail();
        BangometerActivity bangometer = Robolectric.buildActivity(BangometerActivity.class).setup().get();
        assertEquals("Invite 10 friends to unlock your bangometer", text(bangometer, R.id.textMessage));
        bangometer.findViewById(R.id.buttonInvite).performClick();
        Intent share = shadowOf(bangometer).getNextStartedActivity();
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("BANG" + uId));
    }

    @Test
    public void blockScreenLinksAndReturnsOnceUnblocked() {
        JsonObject erik = storeLogin("Erik");
        erik.addProperty("blocked", true);
        UserPreference preference = UserPreference.getInstance(RuntimeEnvironment.getApplication());
        preference.setUserBlock(true);
        BlockUserActivity block = startNext(Robolectric.buildActivity(com.zaltavik.bangin.activity.SplashActivity.class).setup().get(),
                BlockUserActivity.class);
        TextView terms = block.findViewById(R.id.textTermsConditions);
        ((Spanned) terms.getText()).getSpans(23, 37, ClickableSpan.class)[0].onClick(terms);
        assertEquals("https://app.example/privacy.html", shadowOf(block).getNextStartedActivity().getStringExtra("data"));
        waitUntil(() -> block.findViewById(R.id.rl_progress_dialog).getVisibility() == View.GONE);
        assertFalse(block.isFinishing());

        erik.addProperty("blocked", false);
        BlockUserActivity again = Robolectric.buildActivity(BlockUserActivity.class).setup().get();
        waitUntil(again::isFinishing);
        assertFalse(preference.isUserBlock());
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browserShowsTheTitleAndPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("Title", "Terms").putExtra("data", "https://app.example/terms.html");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("Terms", browser.getSupportActionBar().getTitle().toString());
        assertEquals("https://app.example/terms.html", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        shadowOf(browser).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }
}
