/* Stand-in for the Facebook SDK 4.x (sign-in service): the signed-in account and its Graph answers
 * come only from a test's or the start's own call; without an account a login is cancelled. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Sign-in: the result comes back as the fragment's activity result, which the app hands to its
 * CallbackManager.
 */
public class LoginManager {

    static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager sInstance = new LoginManager();
    private static String sAccountUserId;

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * The account that the next sign-in signs in; null cancels it.
     */
    public static void setAccount(String userId) {
        sAccountUserId = userId;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && sAccountUserId != null) {
                AccessToken accessToken = new AccessToken(sAccountUserId);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * Permissions are ignored and no login screen opens here; the SDK starts its own login
     * activity.
     */
    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        final int resultCode = sAccountUserId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(LOGIN_REQUEST_CODE, resultCode, null));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
