/* Stand-in for the Facebook SDK 4.x (sign-in service): the signed-in account and its Graph answers
 * come only from a test's or the start's own call; without an account a login is cancelled. */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an activity result to the callback registered for its request code.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void registerCallback(int requestCode, ResultCallback callback);

    interface ResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultCallback> mCallbacks = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultCallback callback = mCallbacks.get(requestCode);
                    if (callback != null) {
                        callback.onActivityResult(resultCode, data);
                    }
                    return callback != null;
                }

                @Override
                public void registerCallback(int requestCode, ResultCallback callback) {
                    mCallbacks.put(requestCode, callback);
                }
            };
        }
    }
}
