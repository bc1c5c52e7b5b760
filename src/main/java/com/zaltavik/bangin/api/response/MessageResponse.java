package com.zaltavik.bangin.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: one entry per match with its last message.
 */
public class MessageResponse implements Serializable {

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

    public class Response implements Serializable {

        @SerializedName("u_id")
        @Expose
        private String uId = "";

        @SerializedName("firstname")
        @Expose
        private String firstname = "";

        @SerializedName("lastname")
        @Expose
        private String lastname = "";

        @SerializedName("profile_pic")
        @Expose
        private String profilePic = "";

        @SerializedName("message")
        @Expose
        private String message = "";

        @SerializedName("message_time")
        @Expose
        private String messageTime = "";

        @SerializedName("notification_status")
        @Expose
        private String notificationStatus = "";

        public String getUId() {
            return uId;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getMessage() {
            return message;
        }

        public String getMessageTime() {
            return messageTime;
        }

        public String getNotificationStatus() {
            return notificationStatus;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setNotificationStatus(String notificationStatus) {
            this.notificationStatus = notificationStatus;
        }
    }
}
