/*
 * Flat JSON body for a profile update: the user ID, an image path, a profile image-or-video value,
 * three notification flags and an interest, all strings at the top level with no "data" wrapper.
 * Each field has a getter, a setter and a chained with-method returning this. Under Gson's default
 * settings null fields are skipped, so a caller that only sets u_id and noti_match sends just
 * those two keys.
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileRequest {

    /**
     * The Java field is uId, the accessors use UId and the JSON key is "u_id"; only the annotation
     * decides the key.
     */
    @SerializedName("u_id")
    @Expose
    private String uId;
    @SerializedName("image_path")
    @Expose
    private String imagePath;
    /**
     * Carries a single string for either an image or a video; nothing in this class tells the two
     * apart.
     */
    @SerializedName("profile_image_or_video")
    @Expose
    private String profileImageOrVideo;

    /**
     * The three noti_ fields are plain strings, not booleans; whatever text the caller sets is
     * sent as-is.
     */
    @SerializedName("noti_match")
    @Expose
    private String notiMatch;
    @SerializedName("noti_message")
    @Expose
    private String notiMessage;
    @SerializedName("noti_nearby")
    @Expose
    private String notiNearby;

    @SerializedName("interest")
    @Expose
    private String interest;

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public UpdateProfileRequest withInterest(String interest) {
        this.interest = interest;
        return this;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public UpdateProfileRequest withUId(String uId) {
        this.uId = uId;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public UpdateProfileRequest withImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public String getProfileImageOrVideo() {
        return profileImageOrVideo;
    }

    public void setProfileImageOrVideo(String profileImageOrVideo) {
        this.profileImageOrVideo = profileImageOrVideo;
    }

    public UpdateProfileRequest withProfileImageOrVideo(String profileImageOrVideo) {
        this.profileImageOrVideo = profileImageOrVideo;
        return this;
    }

    public String getNotiMatch() {
        return notiMatch;
    }

    public void setNotiMatch(String notiMatch) {
        this.notiMatch = notiMatch;
    }

    public UpdateProfileRequest withNotiMatch(String notiMatch) {
        this.notiMatch = notiMatch;
        return this;
    }

    public String getNotiMessage() {
        return notiMessage;
    }

    public void setNotiMessage(String notiMessage) {
        this.notiMessage = notiMessage;
    }

    public UpdateProfileRequest withNotiMessage(String notiMessage) {
        this.notiMessage = notiMessage;
        return this;
    }

    public String getNotiNearby() {
        return notiNearby;
    }

    public void setNotiNearby(String notiNearby) {
        this.notiNearby = notiNearby;
    }

    public UpdateProfileRequest withNotiNearby(String notiNearby) {
        this.notiNearby = notiNearby;
        return this;
    }
}
