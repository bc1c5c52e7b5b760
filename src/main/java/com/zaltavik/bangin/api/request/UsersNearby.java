package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the nearby search inside "data"; the user id is empty when signed out.
 */
public class UsersNearby {

    @SerializedName("data")
    @Expose
    private Data data;

    public UsersNearby withData(Data data) {
        this.data = data;
        return this;
    }

    public class Data {

        @SerializedName("u_id")
        @Expose
        private String uId;

        @SerializedName("interest")
        @Expose
        private String interest;

        @SerializedName("latitude")
        @Expose
        private String latitude;

        @SerializedName("longitude")
        @Expose
        private String longitude;

        public Data withUId(String uId) {
            this.uId = uId;
            return this;
        }

        public Data withInterest(String interest) {
            this.interest = interest;
            return this;
        }

        public Data withLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Data withLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }
    }
}
