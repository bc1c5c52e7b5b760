/*
 * Wraps a single user ID in a "data" object for JSON requests; the inner Data is non-static and is
 * built through a UserRequest instance.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRequest {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public UserRequest withData(Data data) {
        this.data = data;
        return this;
    }

    public class Data {

        @SerializedName("u_id")
        @Expose
        private String u_id;

        public String getUId() {
            return u_id;
        }

        public void setUId(String uId) {
            this.u_id = uId;
        }

        /**
         * Stores its argument, whatever the parameter's name, into u_id, the same field setUId
         * writes.
         */
        public Data withUId(String profilePic) {
            this.u_id = profilePic;
            return this;
        }

    }

}
