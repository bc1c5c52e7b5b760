/*
 * Holds the JSON body for a notification call: a "data" object with sender and receiver IDs and a
 * notification status, all sent as strings. The outer with-method and each inner with-method
 * return their own instance for chaining, and the inner Data needs an enclosing
 * NotificationRequest to be constructed.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationRequest {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public NotificationRequest withData(Data data) {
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
        @SerializedName("notification_status")
        @Expose
        private String notificationStatus;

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

        /**
         * Sets the value sent under "notification_status"; in this class this is the only method
         * that writes the field, and Gson reads it when serializing.
         */
        public Data withNotificationStatus(String mNotificationStatus){
            this.notificationStatus = mNotificationStatus;
            return this;
        }
    }

}
