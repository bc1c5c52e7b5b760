package com.zaltavik.bangin;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the parts that are called without one.
 */
public class BanginApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }
}
