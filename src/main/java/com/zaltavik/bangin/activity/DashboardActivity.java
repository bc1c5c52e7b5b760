/*
 * Hosts a five-page tab screen (settings/profile, empty spacer, cards, empty spacer, messages)
 * with a bangometer bar above it, and reacts to in-process broadcasts. onCreate runs
 * initComponents, which fills the bangometer, registers the receiver, builds the pager and tabs,
 * and picks the start page from the launch extras. The start page is chosen before the page-change
 * listener is attached, so the first selection shakes an icon but refreshes no fragment; later
 * selections both shake and refresh. Code that reads tab custom views (tabs 0, 2 and 4) relies on
 * setupTabIcons having run after setupWithViewPager.
 */
package com.zaltavik.bangin.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.adapter.ViewPagerAdapter;
import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.base.BaseAppCompatActivity;
import com.zaltavik.bangin.fragment.BlankFragment;
import com.zaltavik.bangin.fragment.CardsFragment;
import com.zaltavik.bangin.fragment.MessageFragment;
import com.zaltavik.bangin.fragment.ProfileFragment;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.service.LocationSendService;
import com.zaltavik.bangin.service.LocationUpdateService;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.UserPreference;
import com.zaltavik.bangin.view.CustomTextView;
import com.zaltavik.bangin.view.NonSwipeableViewPager;

public class DashboardActivity extends BaseAppCompatActivity {

    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.layoutBangometer)
    FrameLayout layoutBangometer;
    @BindView(R.id.progressBarBangometerPrimary)
    ProgressBar progressBarBangometerPrimary;
    @BindView(R.id.progressBarBangometer)
    ProgressBar progressBarBangometer;
    @BindView(R.id.textMessage)
    CustomTextView textMessage;
    private ViewPagerAdapter adapter;

    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Registered in initComponents and unregistered in onDestroy, so it only reacts while this
     * activity exists.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.LOGD(TAG, "BroadcastReceiver() ACTION = [" + intent.getAction() + "]");
            // A block is recorded in preferences before the blocked screen is launched and this
            // dashboard is closed.
            if ("action_block".equals(intent.getAction())) {
                UserPreference.getInstance(mBaseAppCompatActivity).setUserBlock(true);
                launchActivity(BlockUserActivity.getActivityIntent(mBaseAppCompatActivity));
                mBaseAppCompatActivity.finish();
            } else if ("action_card".equals(intent.getAction())) {
                // Page 2 is the cards page; if the page changes, the pager listener runs
                // tabAnimation(2, true), which also refreshes the cards fragment.
                viewPager.setCurrentItem(2);
            } else if ("action_match".equals(intent.getAction())) {
                // Matches and messages both pulse the message tab, because fadeAnimation always
                // works on tab 4.
                fadeAnimation();
            } else if ("action_message".equals(intent.getAction())) {
                fadeAnimation();
            } else if ("action_login".equals(intent.getAction())) {
                // Login and logout both re-run setBangometer, which shows or hides the bar
                // depending on whether a user id is present.
                setBangometer();
            } else if ("action_logout".equals(intent.getAction())) {
                setBangometer();
            }
        }
    };
    private Handler mHandler;

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, DashboardActivity.class);
    }

    /**
     * Shows the unread dot on the message tab and pulses a second image in place of its icon, then
     * swaps the icon back when the animation ends.
     */
    private void fadeAnimation() {
        View viewMessage = tabLayout.getTabAt(4).getCustomView();
        final ImageView imageMessage = viewMessage.findViewById(R.id.imageMenu);
        final ImageView imageAnim = viewMessage.findViewById(R.id.imageAnim);
        View viewDot = viewMessage.findViewById(R.id.viewDot);
        // The dot stays visible after the pulse; only tabAnimation(4, ...) hides it again, when
        // the message page is selected.
        viewDot.setVisibility(View.VISIBLE);
        imageMessage.setVisibility(View.GONE);
        imageAnim.setVisibility(View.VISIBLE);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageAnim, "alpha", 1f, .3f);
        fadeOut.setDuration(400);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageAnim, "alpha", .3f, 1f);
        fadeIn.setDuration(800);

        final AnimatorSet mAnimationSet = new AnimatorSet();

        // after() makes fadeIn run first and fadeOut follow: alpha goes 0.3 to 1 over 800 ms, then
        // 1 to 0.3 over 400 ms, 1200 ms in all.
        mAnimationSet.play(fadeOut).after(fadeIn);

        // The animated image ends at alpha 0.3, but it is hidden here and the static icon is shown
        // again, so the dim state is never left on screen.
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageMessage.setVisibility(View.VISIBLE);
                imageAnim.setVisibility(View.GONE);
            }
        });
        mAnimationSet.start();


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_dashboard;
    }

    /**
     * With the tabs linked to the pager by setupWithViewPager, selecting a tab also moves the
     * pager to that page.
     */
    public void changeTab(int position) {
        tabLayout.getTabAt(position).select();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }

    private void initComponents() {
        // Hidden first; setBangometer makes it visible again only when a user id is present.
        layoutBangometer.setVisibility(View.GONE);
        setBangometer();
        IntentFilter filter = new IntentFilter("action_block");
        filter.addAction("action_card");
        filter.addAction("action_match");
        filter.addAction("action_message");
        filter.addAction("action_login");
        filter.addAction("action_logout");
        // Local broadcasts only reach receivers inside this app process, so these six actions must
        // be sent through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(mBaseAppCompatActivity).registerReceiver(broadcastReceiver, filter);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Page order fixes the indices used everywhere else: 0 profile, 2 cards, 4 messages, and 1
        // and 3 are blank spacers with empty titles.
        adapter.addFragment(new ProfileFragment(), getString(R.string.tab_setting));
        adapter.addFragment(new BlankFragment(), "");
        adapter.addFragment(new CardsFragment(), getString(R.string.tab_match));
        adapter.addFragment(new BlankFragment(), "");
        adapter.addFragment(new MessageFragment(), getString(R.string.tab_message));

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        Bundle bundle = getIntent().getExtras();
        // Any launch extra with a "data" key opens the messages page (4), whatever its text;
        // otherwise, or with no extras at all, the cards page (2) opens.
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                String data = bundle.getString("data");
                if (data.contains("sent you a message")) {


                } else if (data.equals(getString(R.string.you_have_a_new_match))) {


                }

                viewPager.setCurrentItem(4);
                // isLoad false only shakes the icon (and hides the dot on tab 4); no fragment
                // refresh is called on this first selection.
                tabAnimation(4, false);
            } else {
                viewPager.setCurrentItem(2);
                tabAnimation(2, false);
            }
        } else {
            viewPager.setCurrentItem(2);
            tabAnimation(2, false);
        }
        // A limit equal to the page count (5) keeps every page attached when off screen instead of
        // destroying and recreating it.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Added after the start page is set, so only later page changes reach onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabAnimation(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // false leaves the three real tabs clickable while the two spacer tabs still swallow
        // touches.
        tabsEnableDisable(false);

        startLocationUpdate();

    }

    /**
     * Positions 1 and 3 are spacers and do nothing; for 0, 2 and 4 the tab icon shakes, and when
     * isLoad is true the matching fragment's refresh(false) is called.
     */
    private void tabAnimation(int position, boolean isLoad) {
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(mBaseAppCompatActivity, R.anim.shake);

        switch (position) {
            case 0:

                View viewSetting = tabLayout.getTabAt(0).getCustomView();
                final ImageView imageSetting = viewSetting.findViewById(R.id.imageMenu);
                imageSetting.startAnimation(myFadeInAnimation);

                if (isLoad)
                    ((ProfileFragment) adapter.getItem(position)).refresh(false);
                break;
            case 1:
                break;
            case 2:
                View viewProfile = tabLayout.getTabAt(2).getCustomView();
                final ImageView imageProfile = viewProfile.findViewById(R.id.imageMenu);
                imageProfile.startAnimation(myFadeInAnimation);
                if (isLoad)
                    ((CardsFragment) adapter.getItem(position)).refresh(false);
                break;
            case 3:
                break;
            case 4:
                View viewMessage = tabLayout.getTabAt(4).getCustomView();
                final ImageView imageMessage = viewMessage.findViewById(R.id.imageMenu);
                View viewDot = viewMessage.findViewById(R.id.viewDot);
                // Selecting the message page clears the unread dot that fadeAnimation turned on.
                viewDot.setVisibility(View.GONE);
                imageMessage.startAnimation(myFadeInAnimation);
                if (isLoad)
                    ((MessageFragment) adapter.getItem(position)).refresh(false);
                break;
        }
    }

    /**
     * Resets the three visible tab icons to their grey drawables; spacer tabs 1 and 3 are left
     * alone.
     */
    private void setdefaultTab() {
        View viewSetting = tabLayout.getTabAt(0).getCustomView();
        ImageView imageSetting = viewSetting.findViewById(R.id.imageMenu);
        imageSetting.setImageResource(R.drawable.icon_settings_grey);
        View viewProfile = tabLayout.getTabAt(2).getCustomView();
        ImageView imageProfile = viewProfile.findViewById(R.id.imageMenu);
        imageProfile.setImageResource(R.drawable.icon_bangable_gray);
        View viewMessage = tabLayout.getTabAt(4).getCustomView();
        ImageView imageMessage = viewMessage.findViewById(R.id.imageMenu);
        imageMessage.setImageResource(R.drawable.icon_messaging_grey);
    }


    /**
     * Does nothing beyond hiding the bar when the user id is empty; otherwise it sets the message
     * text and colour from the status and sizes the fill bar from the score.
     */
    public void setBangometer() {
        if (!TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId())) {
            LoginResponse.Bangometer bangometer = UserDetails.getInstance().getData().getBangometer();
            double bangometerScore = 0;
            // Statuses 1 to 4 keep the score at 0, so the fill bar gets zero width; only status 5
            // parses a score. Any other status leaves the text unchanged and the width at 0.
            switch (bangometer.getBangometerStatus()) {
                case "1":
                    textMessage.setText(getString(R.string.unlock_your_bangometer_message));
                    textMessage.setTextColor(Color.BLACK);
                    break;

                case "2":
                case "3":
                case "4":
                    textMessage.setTextColor(Color.BLACK);
                    textMessage.setText(getString(R.string.bangometer_message));
                    break;

                case "5":
                    textMessage.setText(getString(R.string.bangometer_message));
                    bangometerScore = Double.parseDouble(bangometer.getBangometerScore());
                    textMessage.setTextColor(Color.WHITE);
                    break;
            }
            final double finalBangometerScore = bangometerScore;
            // Posted so the width is read later on the UI thread, after layout has run; read
            // straight away during onCreate it would still be 0.
            progressBarBangometerPrimary.post(new Runnable() {
                @Override
                public void run() {
                    int width = progressBarBangometerPrimary.getWidth();
                    // The score acts as a fraction of the primary bar's width: a width of 600 px
                    // with a score of 0.75 gives 450 px. The int cast below truncates any
                    // fractional pixel.
                    double widthBangometer = (width * finalBangometerScore);
                    LogUtils.LOGD(TAG, "callBangometer() " + width + ":" + widthBangometer);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBarBangometer.getLayoutParams();
                    params.width = (int) (widthBangometer);
                    progressBarBangometer.setLayoutParams(params);
                }
            });

            layoutBangometer.setVisibility(View.VISIBLE);
        } else {
            layoutBangometer.setVisibility(View.GONE);
        }
    }


    /**
     * The first tab's view is aligned left and the tab strip gets 10 px of left padding, the last
     * is aligned right, and the ones between are centred.
     */
    public void setTabView() {
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) ((tabLayout.getTabAt(i).getCustomView()));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            if (i == 0) {
                linearLayout.setGravity(Gravity.LEFT);
                tabLayout.getChildAt(0).setPadding(10, 0, 0, 0);
            } else if (i == tabStrip.getChildCount() - 1) {
                linearLayout.setGravity(Gravity.RIGHT);

            } else {
                linearLayout.setGravity(Gravity.CENTER);

            }
        }
    }


    /**
     * Spacer tabs 1 and 3 always swallow touches; the other tabs do so when isDisable is true.
     *
     * @param isDisable
     */
    public void tabsEnableDisable(boolean isDisable) {
        // Child 0 of the TabLayout is the strip that holds one view per tab, so index i here
        // matches tab position i.
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            if (i == 1 || i == 3) {
                tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes the touch, so the spacer tab can never be
                        // selected by tapping.
                        return true;
                    }
                });
            } else
                tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // isDisable is captured when this method is called; a later call installs
                        // new listeners with the new value.
                        return isDisable;
                    }
                });
        }
    }

    /**
     * Started from initComponents on each creation of this activity.
     */
    public void startLocationUpdate() {
        LogUtils.LOGD(TAG, "startLocationUpdate() called");
        startService(new Intent(mBaseAppCompatActivity, LocationUpdateService.class));
    }

    public void stopLocationUpdate() {
        LogUtils.LOGD(TAG, "stopLocationUpdate() called");
        // The service is stopped only when no user id is set, i.e. after logout; while a user is
        // logged in it keeps running after this activity is destroyed.
        if (TextUtils.isEmpty(UserDetails.getInstance().getData().getUserId()))
            stopService(new Intent(mBaseAppCompatActivity, LocationUpdateService.class));
    }


    /**
     * Each tab gets its own inflated custom_tab view; the spacers keep the layout but hide its
     * image. This must follow setupWithViewPager, which rebuilds the tabs from the adapter and
     * would drop these views.
     */
    private void setupTabIcons() {
        View viewTabProfile = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageProfile = viewTabProfile.findViewById(R.id.imageMenu);
        imageProfile.setImageResource(R.drawable.tab_setting);
        tabLayout.getTabAt(0).setCustomView(viewTabProfile);

        View viewTabCards1 = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageCard1 = viewTabCards1.findViewById(R.id.imageMenu);
        imageCard1.setVisibility(View.GONE);
        tabLayout.getTabAt(1).setCustomView(viewTabCards1);

        View viewTabCards = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageCard = viewTabCards.findViewById(R.id.imageMenu);
        imageCard.setImageResource(R.drawable.tab_card);
        tabLayout.getTabAt(2).setCustomView(viewTabCards);

        View viewTabCards2 = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageCard2 = viewTabCards2.findViewById(R.id.imageMenu);
        imageCard2.setVisibility(View.GONE);
        tabLayout.getTabAt(3).setCustomView(viewTabCards2);

        View viewTabMessage = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageMessage = viewTabMessage.findViewById(R.id.imageMenu);
        imageMessage.setImageResource(R.drawable.tab_message);
        tabLayout.getTabAt(4).setCustomView(viewTabMessage);
    }

    /**
     * Each run starts LocationSendService and posts itself again 60 * 1000 = 60000 ms later, so
     * once posted it repeats every minute until removed from mHandler.
     */
    Runnable mRunnableLocationUpdate = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(mBaseAppCompatActivity, LocationSendService.class);
            startService(intent);
            mHandler.postDelayed(mRunnableLocationUpdate, 60 * 1000);
        }
    };


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches views that are being torn
        // down.
        LocalBroadcastManager.getInstance(mBaseAppCompatActivity).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        stopLocationUpdate();
    }

    @OnClick(R.id.layoutBangometer)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBangometer:
                // When the cards page is showing, its fragment is refreshed before the bangometer
                // screen opens.
                if (tabLayout.getSelectedTabPosition() == 2)
                    ((CardsFragment) adapter.getItem(tabLayout.getSelectedTabPosition())).refresh(false);

                launchActivity(BangometerActivity.getActivityIntent(mBaseAppCompatActivity), false);
                break;
        }
    }

    /*Service is running or not*/
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
