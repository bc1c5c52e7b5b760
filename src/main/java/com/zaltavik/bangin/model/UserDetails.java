/*
 * Holds the current user's profile as one process-wide Observable: the single UserDetails instance
 * owns a lazily created Data, and Data, being an inner class, calls the enclosing instance's
 * setChanged and notifyObservers. Observers hear "ARG_RESET" after a reset and "ARG_LOCATION"
 * after a location update, and other code can send its own argument through notifyModel.
 * setFacebookDetails fills the profile from a Graph API response and falls back to
 * resetUserDetails when a required field is missing.
 */
package com.zaltavik.bangin.model;

import android.location.Location;

import com.zaltavik.bangin.api.response.LoginResponse;
import com.zaltavik.bangin.utils.DateTimeUtils;
import com.facebook.GraphResponse;

import java.util.Observable;

import org.json.JSONException;

/**
 * Model to hold User's Details
 * Used singleton to initialize UserDetails
 */
public class UserDetails extends Observable {

    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance,
     * so every Data belongs to it and notifies its observers.
     */
    private static final UserDetails ourInstance = new UserDetails();
    private Data data;

    private UserDetails() {
    }

    public static UserDetails getInstance() {
        return ourInstance;
    }

    /**
     * Lazily creates an empty Data on first access, so this never returns null; a null passed to
     * setData is likewise replaced on the next call.
     */
    public Data getData() {
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * setChanged must come first: Observable.notifyObservers does nothing unless the changed flag
     * is set, and clears the flag after calling the observers with args.
     */
    public void notifyModel(String args) {
        setChanged();
        notifyObservers(args);

    }

    /**
     * Swaps in a fresh Data with every field at its default, including the Instagram token and
     * codes that resetUserDetails keeps; unlike that method it notifies no observer.
     */
    public void clear() {
        data = new Data();
    }

    @Override
    public String toString() {
        // Prints data=null when getData has never been called and no Data has been set.
        return "UserDetails{" +
                "data=" + data +
                '}';
    }

    /**
     * Data class for User's Details
     */
    public class Data {

        /**
         * Strings start as "" rather than null, though setters accept null and only a few getters
         * turn it back into "".
         */
        private String userId = "";
        private String instagramToken = "";
        private String facebookUserId = "";
        private String deviceToken = "";
        private String firstName = "";
        private String lastName = "";
        private String photoUrl = "";
        private String videoUrl = "";
        private String email = "";
        private String gender = "";
        private String birthday = "";
        private String latitude = "";
        private String longitude = "";
        private String interest = "";
        private String uniqueCode = "";
        private String referalCode = "";
        private String notiMatch = "";
        private String notiMessage = "";
        private String notiNearby = "";
        private String profileImageOrVideo = "";
        /**
         * Unlike the string fields above, this thumbnail and the bangometer below start as null.
         */
        private String profileVideoThumbnail;
        private LoginResponse.Bangometer bangometer;
        /**
         * setFacebookDetails sets it true and then back to false when the Graph response lacks a
         * birthday or gender; a missing email leaves it true.
         */
        private boolean isFacebookDetails = false;

        public boolean isFacebookDetails() {
            return isFacebookDetails;
        }

        public void setFacebookDetails(boolean facebookDetails) {
            isFacebookDetails = facebookDetails;
        }

        public String getProfileVideoThumbnail() {
            return profileVideoThumbnail;
        }

        public void setProfileVideoThumbnail(String profileVideoThumbnail) {
            this.profileVideoThumbnail = profileVideoThumbnail;
        }

        public LoginResponse.Bangometer getBangometer() {
            return bangometer;
        }

        public void setBangometer(LoginResponse.Bangometer bangometer) {
            this.bangometer = bangometer;
        }

        public String getInstagramToken() {
            return instagramToken;
        }

        public void setInstagramToken(String instagramToken) {
            this.instagramToken = instagramToken;
        }

        /**
         * Replaces a stored null with "" and keeps it, so this getter never returns null;
         * getPhotoUrl and getVideoUrl do the same.
         */
        public String getUserId() {
            if (userId == null) {
                userId = "";
            }
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFacebookUserId() {
            return facebookUserId;
        }

        public void setFacebookUserId(String facebookUserId) {
            this.facebookUserId = facebookUserId;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getPhotoUrl() {
            if (photoUrl == null) {
                photoUrl = "";
            }
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getVideoUrl() {
            if (videoUrl == null) {
                videoUrl = "";
            }
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getProfileImageOrVideo() {
            return profileImageOrVideo;
        }

        public void setProfileImageOrVideo(String profileImageOrVideo) {
            this.profileImageOrVideo = profileImageOrVideo;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getNotiMatch() {
            return notiMatch;
        }

        public void setNotiMatch(String notiMatch) {
            this.notiMatch = notiMatch;
        }

        public String getNotiMessage() {
            return notiMessage;
        }

        public void setNotiMessage(String notiMessage) {
            this.notiMessage = notiMessage;
        }

        public String getNotiNearby() {
            return notiNearby;
        }

        public void setNotiNearby(String notiNearby) {
            this.notiNearby = notiNearby;
        }

        /**
         * Copies a Facebook Graph response into this Data. first_name and last_name are read with
         * getString, which throws JSONException when a key is absent, and the catch then wipes the
         * profile. Birthday, email and gender are optional: a missing email or gender is stored as
         * "", a missing birthday as null.
         */
        public void setFacebookDetails(String id, GraphResponse response) {
            try {
                // Marked true up front; the birthday and gender branches below may turn it back to
                // false, and the catch leaves it as it stands.
                setFacebookDetails(true);
                setFacebookUserId(id);
                setFirstName(response.getJSONObject().getString("first_name"));
                setLastName(response.getJSONObject().getString("last_name"));
                // Built from the Graph picture endpoint for this id with type=large, not read from
                // the response.
                setPhotoUrl("https://graph.facebook.com/" + id + "/picture?type=large");

                // Stays null when the response has no birthday, so getBirthday then returns null
                // rather than "".
                String formattedDate = null;
                if (response.getJSONObject().has("birthday")) {
                    String date = response.getJSONObject().getString("birthday");
                    // Converts the text from the DATE_FORMAT_FACEBOOK_BIRTHDAY pattern to
                    // DATE_FORMAT_BIRTHDAY before it is stored.
                    formattedDate = DateTimeUtils.formatDateForString(DateTimeUtils.DATE_FORMAT_FACEBOOK_BIRTHDAY,
                            DateTimeUtils.DATE_FORMAT_BIRTHDAY, date);
                } else setFacebookDetails(false);
                setBirthday(formattedDate);

                if (response.getJSONObject().has("email")) {
                    setEmail(response.getJSONObject().getString("email"));
                } else setEmail("");
                if (response.getJSONObject().has("gender")) {
                    setGender(response.getJSONObject().getString("gender"));
                } else {
                    setGender("");
                    setFacebookDetails(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Some fields and the flag may already be set when the exception hits; the reset
                // clears the profile fields and notifies observers.
                resetUserDetails();
            }
        }

        /**
         * Clears only the eleven fields below; instagramToken, gender, videoUrl, the notification
         * settings, the two codes, the thumbnail, the bangometer and the Facebook flag keep their
         * values. Observers of the enclosing UserDetails then receive "ARG_RESET".
         */
        public void resetUserDetails() {
            userId = "";
            facebookUserId = "";
            deviceToken = "";
            firstName = "";
            lastName = "";
            photoUrl = "";
            email = "";
            birthday = "";
            latitude = "";
            longitude = "";
            interest = "";
            setChanged();
            notifyObservers("ARG_RESET");
        }

        /**
         * Stores the coordinates as text, then tells observers "ARG_LOCATION"; 12.5 becomes
         * "12.5", but Double's string form turns a small value such as 0.0001 into "1.0E-4".
         */
        public void setLocation(Location location) {
            setLatitude("" + location.getLatitude());
            setLongitude("" + location.getLongitude());
            setChanged();
            notifyObservers("ARG_LOCATION");
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public void setUniqueCode(String code) {
            this.uniqueCode = code;
        }

        public String getReferalCode() {
            return referalCode;
        }

        public void setReferalCode(String referalCode) {
            this.referalCode = referalCode;
        }

        @Override
        public String toString() {
            // Prints thirteen of the fields; videoUrl, profileImageOrVideo, the notification
            // settings, the two codes, thumbnail, bangometer and Facebook flag are left out.
            return "Data{" +
                    "userId='" + userId + '\'' +
                    ", instagramToken='" + instagramToken + '\'' +
                    ", facebookUserId='" + facebookUserId + '\'' +
                    ", deviceToken='" + deviceToken + '\'' +
                    ", firstName='" + firstName + '\'' +
                    ", lastName='" + lastName + '\'' +
                    ", photoUrl='" + photoUrl + '\'' +
                    ", email='" + email + '\'' +
                    ", gender='" + gender + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", interest='" + interest + '\'' +
                    '}';
        }
    }

}
