/*
 * Flat JSON body for sending a message: unlike MessageRequest it has no "data" wrapper, so sender
 * ID, receiver ID and text sit at the top level. Each with-method sets one field and returns this,
 * letting a request be built in one chained expression.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessageRequest {

    @SerializedName("sender_u_id")
    @Expose
    private String senderUId;
    /**
     * Uses the same "recevier_u_id" key spelling as MessageRequest and UnmatchRequest.
     */
    @SerializedName("recevier_u_id")
    @Expose
    private String recevierUId;
    @SerializedName("message")
    @Expose
    private String message;

    public String getSenderUId() {
        return senderUId;
    }

    public void setSenderUId(String senderUId) {
        this.senderUId = senderUId;
    }

    public SendMessageRequest withSenderUId(String senderUId) {
        this.senderUId = senderUId;
        return this;
    }

    public String getRecevierUId() {
        return recevierUId;
    }

    public void setRecevierUId(String recevierUId) {
        this.recevierUId = recevierUId;
    }

    public SendMessageRequest withRecevierUId(String recevierUId) {
        this.recevierUId = recevierUId;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SendMessageRequest withMessage(String message) {
        this.message = message;
        return this;
    }
}
