/* Stand-in for the Facebook SDK 4.x (sign-in service): the signed-in account and its Graph answers
 * come only from a test's or the start's own call; without an account a login is cancelled. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A Graph call, answered on the main thread from the answers given with setAnswer; a path with no
 * answer, or no signed-in token, gives an error.
 */
public class GraphRequest {

    private static final Map<String, String> sAnswers = new HashMap<>();
    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Callback mCallback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /**
     * Parameters and method are ignored here; the SDK sends both with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    /**
     * Gives the JSON that the Graph path answers ("/{user-id}", "/me/albums", "/{album-id}/photos").
     */
    public static void setAnswer(String graphPath, String json) {
        sAnswers.put(graphPath, json);
    }

    public static void clearAnswers() {
        sAnswers.clear();
    }

    public void executeAsync() {
        String answer = mAccessToken == null ? null : sAnswers.get(mGraphPath);
        GraphResponse response;
        try {
            response = answer == null
                    ? new GraphResponse(new JSONObject(), new FacebookException("No answer for " + mGraphPath))
                    : new GraphResponse(new JSONObject(answer), null);
        } catch (JSONException e) {
            response = new GraphResponse(new JSONObject(), new FacebookException(e.getMessage()));
        }
        final GraphResponse result = response;
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(result));
    }
}
