/*
 * Builds the JSON body for a message: Gson writes a top-level "data" object holding sender and
 * receiver IDs, a uch_id and the message text. Each field has a getter, a setter and a with-method
 * that returns the same instance, so calls can be chained. Data is a non-static inner class, so it
 * is created through an existing outer object, e.g. request.new Data(), and then attached with
 * withData.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageRequest {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public MessageRequest withData(Data data) {
        this.data = data;
        return this;
    }

    public class Data {

        @SerializedName("sender_u_id")
        @Expose
        private String senderUId;
        /**
         * The wire key is spelled "recevier_u_id" and is emitted exactly as written; renaming the
         * Java field does not change it.
         */
        @SerializedName("recevier_u_id")
        @Expose
        private String recevierUId;
        @SerializedName("uch_id")
        @Expose
        private String uchId;
        @SerializedName("message")
        @Expose
        private String message;

        public String getUchId() {
            return uchId;
        }

        public void setUchId(String uchId) {
            this.uchId = uchId;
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

        public Data withUchId(String uchId) {
            this.uchId = uchId;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Data withMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
