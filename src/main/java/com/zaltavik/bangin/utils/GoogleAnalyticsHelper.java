package com.zaltavik.bangin.utils;

/**
 * Screen tracking. No analytics service can be had here, so a tracked screen is only logged.
 */
public class GoogleAnalyticsHelper {

    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final GoogleAnalyticsHelper ourInstance = new GoogleAnalyticsHelper();

    public static GoogleAnalyticsHelper getInstance() {
        return ourInstance;
    }

    public void trackScreen(String screenName) {
        LogUtils.LOGD("GoogleAnalyticsHelper", "trackScreen: " + screenName);
    }
}
