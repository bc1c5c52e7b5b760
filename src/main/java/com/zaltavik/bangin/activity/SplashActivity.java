package com.zaltavik.bangin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zaltavik.bangin.utils.UserPreference;

/**
 * Launcher: restores a stored login, then opens the block screen for a blocked user, else the
 * dashboard.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPreference userPreference = UserPreference.getInstance(this);
        if (userPreference.isUserLogin()) {
            // Called only to restore the stored login; the return value is dropped.
            userPreference.getUserDetail();
        }
        startActivity(userPreference.isUserBlock() ? BlockUserActivity.getActivityIntent(this)
                : DashboardActivity.getActivityIntent(this));
        // Finishing means Back from the next screen does not return here.
        finish();
    }
}
