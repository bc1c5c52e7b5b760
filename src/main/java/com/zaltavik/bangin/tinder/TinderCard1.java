/*
 * A plain full-screen card that shows one Glide-loadable resource and an optional message, and
 * sends swipe events to its own CardCallback with no profile data. The swipe-state handlers turn a
 * message containing the two-line prompt into "nice!" or "boo!", and a cancelled swipe restores
 * the original text.
 */
package com.zaltavik.bangin.tinder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

@NonReusable
@Layout(R.layout.tinder_card_view)
public class TinderCard1 {
    private static int count = 0;
    Context mContext;

    @View(R.id.container)
    private FrameLayout container;
    @View(R.id.profileImageView)
    private ImageView profileImageView;
    @View(R.id.textMessage)
    private TextView textMessage;

    /**
     * Passed as is to Glide.load(int), so it holds a resource id.
     */
    private int resorces;
    private CardCallback callback;
    private String message;

    public TinderCard1(Activity activity, CardCallback callback, int resources, String message) {
        this.mContext = activity;
        this.resorces = resources;
        this.callback = callback;
        this.message = message;
    }

    /**
     * Sets the message to "" so the length checks have a non-null string to test.
     */
    public TinderCard1(Activity activity, CardCallback callback, int resources) {
        this.mContext = activity;
        this.resorces = resources;
        this.callback = callback;
        this.message = "";
    }

    @Click(R.id.profileImageView)
    private void onClick() {
        LogUtils.LOGD("DEBUG", "profileImageView");
    }

    /**
     * Sizes the card to the full display width and height, with no padding.
     */
    @Resolve
    private void onResolve() {
        int windowwidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int windowheight = Resources.getSystem().getDisplayMetrics().heightPixels;

        container.getLayoutParams().width = windowwidth;
        container.getLayoutParams().height = windowheight;

        Glide.with(mContext).load(resorces).into(profileImageView);

        textMessage.setText(message);
    }

    /**
     * Reject and accept carry no data, since this card holds no profile.
     */
    @SwipeOut
    private void onSwipedOut() {
        LogUtils.LOGD("DEBUG", "onSwipedOut");
        if (callback!=null)
            callback.onSwipingReject();
    }

    /**
     * Restores the original message after a drag that changed it and did not end in a swipe.
     */
    @SwipeCancelState
    private void onSwipeCancelState() {
        LogUtils.LOGD("DEBUG", "onSwipeCancelState");
        if (callback!=null)
            callback.onSwipeCancelState();

        textMessage.setText(message);
    }

    @SwipeIn
    private void onSwipeIn() {
        LogUtils.LOGD("DEBUG", "onSwipedIn");
        if (callback!=null)
            callback.onSwipingAccept();
    }

    @SwipeInState
    private void onSwipeInState() {
        LogUtils.LOGD("DEBUG", "onSwipeInState");
        if (callback!=null)
            callback.onSwipeInState();

        // A substring match: any message containing "go ahead," then a line break then "swipe"
        // gets the feedback.
        if (message.length() > 0 && message.contains("go ahead,\nswipe")) {
            textMessage.setText("nice!");
        }
    }

    @SwipeOutState
    private void onSwipeOutState() {
        LogUtils.LOGD("DEBUG", "onSwipeOutState");
        if (callback!=null)
            callback.onSwipeOutState();

        // Like the swipe-in check, any message containing the hint gets the feedback.
        if (message.length() > 0 && message.contains("go ahead,\nswipe")) {
            textMessage.setText("boo!");
        }
    }

    /**
     * Same drag and swipe events as the profile card's callback, but with no parameters and no
     * long-press event.
     */
    public interface CardCallback {
        void onSwipingAccept();

        void onSwipingReject();

        void onSwipeInState();

        void onSwipeOutState();

        void onSwipeCancelState();
    }
}
