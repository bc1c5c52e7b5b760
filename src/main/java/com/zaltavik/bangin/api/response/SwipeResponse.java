package com.zaltavik.bangin.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a swipe; match is "true" when the other user had already swiped right.
 */
public class SwipeResponse {

    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("match")
    @Expose
    private String match = "";

    public String getStatus() {
        return status;
    }

    public String getMatch() {
        return match;
    }
}
