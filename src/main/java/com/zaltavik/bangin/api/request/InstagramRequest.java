package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the Instagram photo call inside "data".
 */
public class InstagramRequest {

    @SerializedName("data")
    @Expose
    private Data data;

    public InstagramRequest withData(Data data) {
        this.data = data;
        return this;
    }

    public class Data {

        @SerializedName("u_id")
        @Expose
        private String uId;

        @SerializedName("instagram_token")
        @Expose
        private String instagramToken;

        public Data withUId(String uId) {
            this.uId = uId;
            return this;
        }

        public Data withInstagramToken(String instagramToken) {
            this.instagramToken = instagramToken;
            return this;
        }
    }
}
