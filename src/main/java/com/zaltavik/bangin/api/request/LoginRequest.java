/*
 * Gson body of the login: one "data" object. It carries the device token and type, the
 * coordinates, the provider key and its user id, the profile fields (email, names, picture, birth
 * date, gender) and the interest. Every field is a String set through a with-method that returns
 * the same Data, so a request is built in one chained expression. Each field carries @Expose, so
 * it is written whether or not Gson is limited to exposed fields.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the Facebook login: device, place and the Graph profile inside "data".
 */
public class LoginRequest {

    /**
     * Stays null until withData is called; by default Gson leaves null fields out, giving an empty
     * object.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public LoginRequest withData(Data data) {
        this.data = data;
        return this;
    }

    /**
     * A non-static inner class, created through a LoginRequest instance.
     */
    public class Data {

        @SerializedName("device_token")
        @Expose
        private String deviceToken;

        @SerializedName("device_type")
        @Expose
        private String deviceType;

        @SerializedName("latitude")
        @Expose
        private String latitude;

        @SerializedName("longitude")
        @Expose
        private String longitude;

        /**
         * Sent under the key "auto_provider", alongside the provider's user id in auth_id.
         */
        @SerializedName("auto_provider")
        @Expose
        private String autoProvider;

        @SerializedName("auth_id")
        @Expose
        private String authId;

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * Unlike the other keys, "firstname" and "lastname" have no underscore.
         */
        @SerializedName("firstname")
        @Expose
        private String firstname;

        @SerializedName("lastname")
        @Expose
        private String lastname;

        @SerializedName("profile_pic")
        @Expose
        private String profilePic;

        /**
         * Passed on exactly as given; no format is checked here.
         */
        @SerializedName("dob")
        @Expose
        private String dob;

        @SerializedName("gender")
        @Expose
        private String gender;

        @SerializedName("interest")
        @Expose
        private String interest;

        /**
         * Returns this so the setters chain. Fields left unset stay null and, under Gson's
         * defaults, drop out of the JSON.
         */
        public Data withDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        public Data withDeviceType(String deviceType) {
            this.deviceType = deviceType;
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

        public Data withAutoProvider(String autoProvider) {
            this.autoProvider = autoProvider;
            return this;
        }

        public Data withAuthId(String authId) {
            this.authId = authId;
            return this;
        }

        public Data withEmail(String email) {
            this.email = email;
            return this;
        }

        public Data withFirstname(String firstname) {
            this.firstname = firstname;
            return this;
        }

        public Data withLastname(String lastname) {
            this.lastname = lastname;
            return this;
        }

        public Data withProfilePic(String profilePic) {
            this.profilePic = profilePic;
            return this;
        }

        public Data withDob(String dob) {
            this.dob = dob;
            return this;
        }

        public Data withGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Data withInterest(String interest) {
            this.interest = interest;
            return this;
        }
    }
}
