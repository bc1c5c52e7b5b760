package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a logout inside "data".
 */
public class LogoutRequest {

    @SerializedName("data")
    @Expose
    private Data data;

    public LogoutRequest withData(Data data) {
        this.data = data;
        return this;
    }

    public class Data {

        @SerializedName("u_id")
        @Expose
        private String uId;

        @SerializedName("device_token")
        @Expose
        private String deviceToken;

        public Data withUId(String uId) {
            this.uId = uId;
            return this;
        }

        public Data withDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }
    }
}
