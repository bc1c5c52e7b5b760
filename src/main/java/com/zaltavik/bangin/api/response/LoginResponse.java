package com.zaltavik.bangin.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of login, user detail and profile update: the user and the bangometer.
 */
public class LoginResponse {

    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("response")
    @Expose
    private Response response;

    public String getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "LoginResponse{status='" + status + "', message='" + message + "'}";
    }

    public static class Response {

        @SerializedName("u_id")
        @Expose
        private String uId = "";

        @SerializedName("firstname")
        @Expose
        private String firstname = "";

        @SerializedName("lastname")
        @Expose
        private String lastname = "";

        @SerializedName("email")
        @Expose
        private String email = "";

        @SerializedName("dob")
        @Expose
        private String dob = "";

        @SerializedName("interest")
        @Expose
        private String interest = "";

        @SerializedName("profile_pic")
        @Expose
        private String profilePic = "";

        @SerializedName("profile_video")
        @Expose
        private String profileVideo = "";

        @SerializedName("profile_image_or_video")
        @Expose
        private String profileImageOrVideo = "";

        @SerializedName("profile_video_thumbnail")
        @Expose
        private String profileVideoThumbnail = "";

        @SerializedName("referal_code")
        @Expose
        private String referalCode = "";

        @SerializedName("unique_code")
        @Expose
        private String uniqueCode = "";

        @SerializedName("noti_match")
        @Expose
        private String notiMatch = "";

        @SerializedName("noti_message")
        @Expose
        private String notiMessage = "";

        @SerializedName("noti_nearby")
        @Expose
        private String notiNearby = "";

        @SerializedName("bangometer")
        @Expose
        private Bangometer bangometer;

        public String getUId() {
            return uId;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getEmail() {
            return email;
        }

        public String getDob() {
            return dob;
        }

        public String getInterest() {
            return interest;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getProfileVideo() {
            return profileVideo;
        }

        public String getProfileImageOrVideo() {
            return profileImageOrVideo;
        }

        public String getProfileVideoThumbnail() {
            return profileVideoThumbnail;
        }

        public String getReferalCode() {
            return referalCode;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public String getNotiMatch() {
            return notiMatch;
        }

        public String getNotiMessage() {
            return notiMessage;
        }

        public String getNotiNearby() {
            return notiNearby;
        }

        public Bangometer getBangometer() {
            return bangometer;
        }
    }

    /**
     * Status "1" locked, "2" to "4" on the way (with a message), "5" open with a score
     * between 0 and 1.
     */
    public static class Bangometer {

        @SerializedName("bangometer_status")
        @Expose
        private String bangometerStatus = "";

        @SerializedName("bangometer_message")
        @Expose
        private String bangometerMessage = "";

        @SerializedName("bangometer_score")
        @Expose
        private String bangometerScore = "";

        public String getBangometerStatus() {
            return bangometerStatus;
        }

        public String getBangometerMessage() {
            return bangometerMessage;
        }

        public String getBangometerScore() {
            return bangometerScore;
        }
    }
}
