package com.zaltavik.bangin.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A pair's messages, oldest first.
 */
public class MessageHistoryResponse {

    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("response")
    @Expose
    private List<Response> response = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<Response> getResponse() {
        return response;
    }

    public class Response {

        @SerializedName("firstname")
        @Expose
        private String firstname = "";

        @SerializedName("lastname")
        @Expose
        private String lastname = "";

        @SerializedName("profile_pic")
        @Expose
        private String profilePic = "";

        @SerializedName("sender_u_id")
        @Expose
        private String senderUId = "";

        @SerializedName("recevier_u_id")
        @Expose
        private String recevierUId = "";

        @SerializedName("message_time_ago")
        @Expose
        private String messageTimeAgo = "";

        @SerializedName("message")
        @Expose
        private String message = "";

        @SerializedName("image")
        @Expose
        private String image = "";

        @SerializedName("created_on")
        @Expose
        private String createdOn = "";

        public String getSenderUId() {
            return senderUId;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getImage() {
            return image;
        }

        public String getMessage() {
            return message;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public void setSenderUId(String senderUId) {
            this.senderUId = senderUId;
        }

        public void setRecevierUId(String recevierUId) {
            this.recevierUId = recevierUId;
        }

        public void setMessageTimeAgo(String messageTimeAgo) {
            this.messageTimeAgo = messageTimeAgo;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
