/*
 * Gson body of a location update, filled through chained with-setters. It is written as
 * {"data":{"device_token":…,"u_id":…,"latitude":…,"longitude":…}}.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a location update inside "data".
 */
public class LocationRequest {

    /**
     * Stays null until withData is called.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public LocationRequest withData(Data data) {
        this.data = data;
        return this;
    }

    /**
     * A non-static inner class, so a Data is created from a request instance, as request.new
     * Data().
     */
    public class Data {

        @SerializedName("device_token")
        @Expose
        private String deviceToken;

        @SerializedName("u_id")
        @Expose
        private String uId;

        /**
         * Latitude and longitude are sent as JSON strings, not numbers.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;

        @SerializedName("longitude")
        @Expose
        private String longitude;

        public Data withDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        public Data withUId(String uId) {
            this.uId = uId;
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
