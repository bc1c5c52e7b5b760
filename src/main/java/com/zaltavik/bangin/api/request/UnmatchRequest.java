/*
 * Holds the JSON body for unmatching two users: a "data" object with only the sender and receiver
 * IDs. Fields are filled through setters or chained with-methods, and Gson emits them under the
 * keys given by @SerializedName. Data is a non-static inner class and is constructed through an
 * UnmatchRequest instance.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnmatchRequest {

    /**
     * Starts as null, and under Gson's default settings the body has no "data" key until one is
     * attached.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public UnmatchRequest withData(Data data) {
        this.data = data;
        return this;
    }

    public class Data {

        @SerializedName("sender_u_id")
        @Expose
        private String senderUId;
        @SerializedName("recevier_u_id")
        @Expose
        private String recevierUId;

        public String getSenderUId() {
            return senderUId;
        }

        public void setSenderUId(String senderUId) {
            this.senderUId = senderUId;
        }

        public Data withSenderUId(String senderUId) {
            this.senderUId = senderUId;
            return this;
        }

        public String getRecevierUId() {
            return recevierUId;
        }

        public void setRecevierUId(String recevierUId) {
            this.recevierUId = recevierUId;
        }

        public Data withRecevierUId(String recevierUId) {
            this.recevierUId = recevierUId;
            return this;
        }
    }
}
