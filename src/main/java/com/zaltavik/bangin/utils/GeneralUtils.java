package com.zaltavik.bangin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class GeneralUtils {

    /**
     * A bitmap as a Base64 PNG, so it can be kept in the preferences.
     */
    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. The decoded bitmap keeps every
        // pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Null for a null, empty or unreadable string.
     */
    public static Bitmap StringToBitMap(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            // A string that isn't valid Base64 throws here. Bytes that aren't an image make
            // decodeByteArray give null.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
