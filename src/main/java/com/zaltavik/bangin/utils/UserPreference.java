/*
 * Keeps each setting under its own key in one private preferences file, reached through a
 * singleton tied to the application context. Plain values go through typed get and put calls with
 * fixed defaults, while the offline swipes and the signed-in user are stored as Gson JSON text.
 * Every write uses apply, so memory changes at once and the disk later. getUserDetail copies the
 * stored user into the UserDetails singleton, so it has to run before that singleton is read after
 * a fresh start.
 */
package com.zaltavik.bangin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.zaltavik.bangin.api.request.SwipeRequest;
import com.zaltavik.bangin.model.UserDetails;

import java.lang.reflect.Type;

/**
 * The app's stored settings and login, in one SharedPreferences file.
 */
public class UserPreference {

    /**
     * The file name; changing it would leave every value stored so far unread.
     */
    private static final String PREFS = "bangin_preferences";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String INTEREST = "interest";
    private static final String OFFLINE_SWIPE = "offline_swipe";
    private static final String SHARE_APP = "share_app";
    private static final String SWIPE_COUNT = "swipe_count";
    private static final String BLUR_IMAGE = "blur_image";
    private static final String NEW_MATCH = "new_match";
    private static final String NEW_MESSAGE = "new_message";
    private static final String AUDIO = "audio";
    private static final String PROFILE_AUDIO = "profile_audio";
    private static final String USER_DETAIL = "user_detail";
    private static final String USER_BLOCK = "user_block";

    /**
     * The shared instance, created on first use.
     */
    private static UserPreference ourInstance;
    /**
     * Also used by getInstance to notice a different application.
     */
    private final Context mContext;
    private final SharedPreferences mPreferences;

    /**
     * UserDetails.Data is an inner class: it is rebuilt through the singleton so that it keeps its
     * outer UserDetails.
     */
    private final Gson mGson = new GsonBuilder().registerTypeAdapter(UserDetails.Data.class,
            new InstanceCreator<UserDetails.Data>() {
                // Gson calls this for each Data it decodes, so the object is built as an inner
                // instance of the UserDetails singleton.
                @Override
                public UserDetails.Data createInstance(Type type) {
                    return UserDetails.getInstance().new Data();
                }
            }).create();

    private UserPreference(Context context) {
        // The application context outlives any activity, so keeping it here never holds an
        // activity alive.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserPreference getInstance(Context context) {
        // A call with a different application context builds a new instance, so nothing keeps
        // reading through an old application's preferences.
        if (ourInstance == null || ourInstance.mContext != context.getApplicationContext()) {
            ourInstance = new UserPreference(context);
        }
        return ourInstance;
    }

    public String getDeviceToken() {
        // Empty until a token is stored.
        return mPreferences.getString(DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String deviceToken) {
        mPreferences.edit().putString(DEVICE_TOKEN, deviceToken).apply();
    }

    public String getLatitude() {
        return mPreferences.getString(LATITUDE, "");
    }

    public void setLatitude(double latitude) {
        // Coordinates are stored as text, so 52.5 becomes "52.5"; the getters give "" while none
        // is stored.
        mPreferences.edit().putString(LATITUDE, String.valueOf(latitude)).apply();
    }

    public String getLongitude() {
        return mPreferences.getString(LONGITUDE, "");
    }

    public void setLongitude(double longitude) {
        mPreferences.edit().putString(LONGITUDE, String.valueOf(longitude)).apply();
    }

    /**
     * "1" men, "2" women, "3" both; both until chosen.
     */
    public String getInterest() {
        return mPreferences.getString(INTEREST, "3");
    }

    public void setInterest(String interest) {
        mPreferences.edit().putString(INTEREST, interest).apply();
    }

    /**
     * The swipes kept while signed out; null when there are none.
     */
    public SwipeRequest getOfflineSwipe() {
        String json = mPreferences.getString(OFFLINE_SWIPE, null);
        // Null when nothing is stored, including after setOfflineSwipe(null).
        return json == null ? null : mGson.fromJson(json, SwipeRequest.class);
    }

    public void setOfflineSwipe(SwipeRequest swipeRequest) {
        // Putting a null string removes the key, so clearing works through this same setter.
        mPreferences.edit().putString(OFFLINE_SWIPE, swipeRequest == null ? null : mGson.toJson(swipeRequest)).apply();
    }

    public int getShareApp() {
        // Zero until set; this class only keeps the number and never counts.
        return mPreferences.getInt(SHARE_APP, 0);
    }

    public void setShareApp(int count) {
        mPreferences.edit().putInt(SHARE_APP, count).apply();
    }

    public int getSwipeCount() {
        // Zero until set; callers do the counting and write the new total back.
        return mPreferences.getInt(SWIPE_COUNT, 0);
    }

    public void setSwipeCount(int count) {
        mPreferences.edit().putInt(SWIPE_COUNT, count).apply();
    }

    public String getBlurImage() {
        // Base64 image text, empty until set; GeneralUtils.StringToBitMap gives null for that
        // empty default.
        return mPreferences.getString(BLUR_IMAGE, "");
    }

    public void setBlurImage(String blurImage) {
        mPreferences.edit().putString(BLUR_IMAGE, blurImage).apply();
    }

    public boolean isNewMatch() {
        // False until set.
        return mPreferences.getBoolean(NEW_MATCH, false);
    }

    public void setNewMatch(boolean newMatch) {
        mPreferences.edit().putBoolean(NEW_MATCH, newMatch).apply();
    }

    public boolean isNewMessage() {
        return mPreferences.getBoolean(NEW_MESSAGE, false);
    }

    public void setNewMessage(boolean newMessage) {
        mPreferences.edit().putBoolean(NEW_MESSAGE, newMessage).apply();
    }

    /**
     * True while the cards' videos are muted.
     */
    public boolean isAudio() {
        // Defaults to true, so a fresh install starts muted.
        return mPreferences.getBoolean(AUDIO, true);
    }

    public void setAudio(boolean audio) {
        mPreferences.edit().putBoolean(AUDIO, audio).apply();
    }

    public boolean isProfileAudio() {
        // Defaults to true, like isAudio.
        return mPreferences.getBoolean(PROFILE_AUDIO, true);
    }

    public void setProfileAudio(boolean profileAudio) {
        mPreferences.edit().putBoolean(PROFILE_AUDIO, profileAudio).apply();
    }

    /**
     * A login is stored once setUserDetail has kept a user with an id.
     */
    public boolean isUserLogin() {
        String json = mPreferences.getString(USER_DETAIL, null);
        // Decodes the whole stored user only to check its id, so a stored user with an empty id
        // counts as signed out.
        return json != null && !TextUtils.isEmpty(mGson.fromJson(json, UserDetails.Data.class).getUserId());
    }

    /**
     * Puts the stored login into the UserDetails singleton and returns it.
     */
    public UserDetails getUserDetail() {
        String json = mPreferences.getString(USER_DETAIL, null);
        if (json != null) {
            // The singleton's data is replaced only when something is stored; otherwise it comes
            // back as it was.
            UserDetails.getInstance().setData(mGson.fromJson(json, UserDetails.Data.class));
        }
        return UserDetails.getInstance();
    }

    public void setUserDetail(UserDetails userDetails) {
        // Only the inner Data is written, not its wrapper; getUserDetail puts it back into the
        // singleton.
        mPreferences.edit().putString(USER_DETAIL, mGson.toJson(userDetails.getData())).apply();
    }

    public boolean isUserBlock() {
        // False until set.
        return mPreferences.getBoolean(USER_BLOCK, false);
    }

    public void setUserBlock(boolean userBlock) {
        mPreferences.edit().putBoolean(USER_BLOCK, userBlock).apply();
    }

    public void clear() {
        // Removes every key, the login and the offline swipes included; the UserDetails singleton
        // in memory keeps its fields.
        mPreferences.edit().clear().apply();
    }
}
