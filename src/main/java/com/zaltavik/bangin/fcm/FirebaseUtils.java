package com.zaltavik.bangin.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zaltavik.bangin.BanginApplication;
import com.zaltavik.bangin.utils.UserPreference;

/**
 * Gets this device's push token and keeps it as the device token that login sends.
 */
public class FirebaseUtils {

    public interface OnTokenRegeneratedListener {
        void onTokenRegenerated(String token);
    }

    public static void generatedToken(OnTokenRegeneratedListener listener) {
        String token = FirebaseInstanceId.getInstance().getToken();
        UserPreference.getInstance(BanginApplication.getContext()).setDeviceToken(token);
        listener.onTokenRegenerated(token);
    }
}
