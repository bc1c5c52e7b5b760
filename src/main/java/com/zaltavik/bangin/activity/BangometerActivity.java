/*
 * Shows the signed-in user's bangometer screen, driven by the bangometer status held in the shared
 * UserDetails singleton. On create, the toolbar is set up and the status picks the message and
 * button text; status "5" also reveals the score layout and parses the score. The score bar width
 * is set in a posted runnable once the primary bar has been measured. Tapping the terms text opens
 * a browser screen, and the invite button either shares the app or, when the status is "5",
 * broadcasts "action_card" and closes.
 */
package com.zaltavik.bangin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.base.BaseAppCompatActivity;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.view.CustomAppCompatButton;
import com.zaltavik.bangin.view.CustomTextView;

public class BangometerActivity extends BaseAppCompatActivity {
    private static final String TAG = BangometerActivity.class.getName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBarBangometer)
    ProgressBar progressBarBangometer;
    @BindView(R.id.progressBarBangometerPrimary)
    ProgressBar progressBarBangometerPrimary;
    @BindView(R.id.textTermsConditions)
    CustomTextView textTermsConditions;
    @BindView(R.id.textMessage)
    CustomTextView textMessage;
    @BindView(R.id.buttonInvite)
    CustomAppCompatButton buttonInvite;
    @BindView(R.id.layoutBangometer)
    FrameLayout layoutBangometer;
    /**
     * Snapshot of the bangometer read from UserDetails in initComponents; the click handler reads
     * its status again, so it must be set before any click arrives.
     */
    LoginResponse.Bangometer bangometer;

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, BangometerActivity.class);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bangometer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }

    private void initComponents() {
        toolbar.setNavigationIcon(R.drawable.icon_arrow);
        toolbar.setTitle(getString(R.string.bangometer));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bangometer = UserDetails.getInstance().getData().getBangometer();
        // The score layout appears only for status "5"; every other status, including one the
        // switch below doesn't match, hides it.
        layoutBangometer.setVisibility(bangometer.getBangometerStatus().equals("5") ? View.VISIBLE : View.GONE);
        // Stays 0.0 for any status other than "5", so the posted runnable then sets the filled
        // bar's width to zero.
        double bangometerScore = 0.0;
        String bangometerStatus = bangometer.getBangometerStatus();
        // Statuses "1" to "4" ask for invites; "5" means the bangometer is unlocked and shows the score
        switch (bangometerStatus) {
            case "1":
                textMessage.setText(getString(R.string.invite_10_friends_to_unlok_your_bangometer));
                buttonInvite.setText(getString(R.string.invite_people));
                break;
            case "2":
            case "3":
            case "4":
                textMessage.setText(bangometer.getBangometerMessage());
                buttonInvite.setText(getString(R.string.invite_people));
                break;
            case "5":
                bangometerScore = Double.parseDouble(bangometer.getBangometerScore());
                textMessage.setText(getString(R.string.your_on_fire));
                buttonInvite.setText(getString(R.string.keep_swiping));
                break;
        }
        // Copied into an effectively final local so the anonymous Runnable can capture it.
        double finalBangometerScore = bangometerScore;
        // Posting defers the sizing until after the view is laid out; read directly during
        // onCreate, getWidth would still return 0.
        progressBarBangometerPrimary.post(new Runnable() {
            public void run() {
                int tProgressWidth = progressBarBangometerPrimary.getWidth();
                // The score scales the full bar width: for example, a score of 0.5 on a 600-pixel
                // primary bar gives a 300-pixel filled bar.
                double widthBangometer = tProgressWidth * finalBangometerScore;
                LogUtils.LOGD(TAG, "callBangometer() " + tProgressWidth + ":" + widthBangometer);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressBarBangometer.getLayoutParams();
                // The cast truncates toward zero, so a computed 300.9 becomes 300 pixels.
                lp.width = (int) widthBangometer;
                progressBarBangometer.setLayoutParams(lp);
            }
        });
    }
    @OnClick({R.id.textTermsConditions, R.id.buttonInvite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textTermsConditions:
                Intent intent = new Intent(mBaseAppCompatActivity, BrowserActivity.class);
                intent.putExtra("Title",  getString(R.string.terms));
                intent.putExtra("data",  "https://app.example/terms.html");
                mBaseAppCompatActivity.startActivity(intent);
                break;
            case R.id.buttonInvite:
                // With status "5" a local broadcast with action "action_card" is sent and this
                // screen closes; every other status calls shareApp instead.
                if (bangometer.getBangometerStatus().equals("5")) {
                    Intent intent1 = new Intent("action_card");
                    LocalBroadcastManager.getInstance(mBaseAppCompatActivity).sendBroadcast(intent1);
                    finish();
                } else
                    shareApp();
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow, enabled in initComponents, just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
