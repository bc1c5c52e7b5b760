package com.zaltavik.bangin;

import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.zaltavik.bangin.activity.DashboardActivity;
import com.zaltavik.bangin.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the server stand-in with its seed, then the launcher under Robolectric; it
 * prints what the screen shows. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

    @Test
    public void start() {
        // setup runs create, start and resume, as a launch would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DashboardActivity dashboard = startNext(splash, DashboardActivity.class);
        SwipePlaceHolderView deck = dashboard.findViewById(R.id.swipeView);
        // Either cards arrive or the empty message shows. waitUntil gives up after 10 s.
        waitUntil(() -> deck.getAllResolvers().size() > 0 || dashboard.findViewById(R.id.textEmptyMessage).isShown());
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        System.out.println("Screen: " + dashboard.getClass().getSimpleName() + ", tab "
                + tabs.getSelectedTabPosition() + " (" + tabs.getTabAt(tabs.getSelectedTabPosition()).getText() + ")");
        System.out.println("Cards in the deck: " + deck.getAllResolvers().size());
        printTexts(dashboard.getWindow().getDecorView());
    }

    /**
     * Prints the texts on screen: a pager's pages off screen are left out.
     */
    private static void printTexts(View view) {
        // isShown also checks the ancestors. The visible rect fails for views clipped off screen,
        // such as a pager's side pages.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped so only what a user reads is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
