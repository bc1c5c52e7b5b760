/*
 * Collects a batch of swipes into one JSON body: a "data" object with the sender ID and a list of
 * entries, each pairing a receiver ID with an integer swipe value. Callers take the Data from
 * getData, add Swipe objects to its list, and the graph is then written by Gson or by Java
 * serialization. Data and Swipe are non-static inner classes created from an outer SwipeRequest,
 * e.g. request.new Swipe(), so serializing them also writes that enclosing SwipeRequest.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwipeRequest implements Serializable{

    @SerializedName("data")
    @Expose
    private Data data = new Data();

    public Data getData() {
        // Recreates an empty Data if setData(null) or withData(null) cleared it, so getData never
        // returns null and can be chained directly.
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public SwipeRequest withData(Data data) {
        this.data = data;
        return this;
    }

    public class Data implements Serializable{

        @SerializedName("sender_u_id")
        @Expose
        private String senderUId;
        @SerializedName("swipes")
        @Expose
        private List<Swipe> swipes = new ArrayList<>();

        public Data() {
            swipes = new ArrayList<>();
        }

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

        /**
         * Returns the live list, so adding to it changes the request.
         */
        public List<Swipe> getSwipes() {
            return swipes;
        }

        public void setSwipes(List<Swipe> swipes) {
            this.swipes = swipes;
        }

        public Data withSwipes(List<Swipe> swipes) {
            this.swipes = swipes;
            return this;
        }

    }

    public class Swipe implements Serializable{

        @SerializedName("receiver_u_id")
        @Expose
        private String receiverUId;
        @SerializedName("swipe")
        @Expose
        private Integer swipe;

        public String getReceiverUId() {
            return receiverUId;
        }

        public void setReceiverUId(String receiverUId) {
            this.receiverUId = receiverUId;
        }

        public Swipe withReceiverUId(String receiverUId) {
            this.receiverUId = receiverUId;
            return this;
        }

        public Integer getSwipe() {
            return swipe;
        }

        public void setSwipe(Integer swipe) {
            this.swipe = swipe;
        }

        public Swipe withSwipe(Integer swipe) {
            this.swipe = swipe;
            return this;
        }

    }

}
