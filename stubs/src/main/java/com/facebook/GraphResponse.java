/* Stand-in for the Facebook SDK 4.x (sign-in service): the signed-in account and its Graph answers
 * come only from a test's or the start's own call; without an account a login is cancelled. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJSONObject;
    private final FacebookException mError;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        mJSONObject = jsonObject;
        mError = error;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public FacebookException getError() {
        return mError;
    }
}
