package com.zaltavik.bangin.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby people; status "2" means the asking user is blocked.
 */
public class UsersNearybyResponse {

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

    public static class Response {

        @SerializedName("u_id")
        @Expose
        private String uId = "";

        @SerializedName("firstname")
        @Expose
        private String firstname = "";

        @SerializedName("profile_pic")
        @Expose
        private String profilePic = "";

        @SerializedName("dob")
        @Expose
        private String dob = "";

        @SerializedName("profile_image_or_video")
        @Expose
        private String profileImageOrVideo = "";

        @SerializedName("profile_video")
        @Expose
        private String profileVideo = "";

        @SerializedName("profile_video_thumbnail")
        @Expose
        private String profileVideoThumbnail = "";

        public String getUId() {
            return uId;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getDob() {
            return dob;
        }

        public String getProfileImageOrVideo() {
            return profileImageOrVideo;
        }

        public String getProfileVideo() {
            return profileVideo;
        }

        public String getProfileVideoThumbnail() {
            return profileVideoThumbnail;
        }
    }
}
