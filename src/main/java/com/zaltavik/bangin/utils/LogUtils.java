package com.zaltavik.bangin.utils;

import android.util.Log;

/**
 * Log helpers; every tag is the simple name of the class that logs.
 */
public class LogUtils {

    /**
     * No instances: only the static helpers are used.
     */
    private LogUtils() {
    }

    public static String makeLogTag(Class<?> cls) {
        // makeLogTag(FileUtils.class) gives "FileUtils".
        return cls.getSimpleName();
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }
}
