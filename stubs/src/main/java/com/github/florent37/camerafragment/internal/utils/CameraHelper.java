/* Stand-in for the camera library (com.github.florent37:camerafragment, as forked by the project).
 * The camera is a device: a photo is a plain frame written to a JPEG, a video a short placeholder
 * file. mediaFile is the last file taken. */
package com.github.florent37.camerafragment.internal.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraHelper {

    public static File mediaFile;

    public static File takePhoto(File directory) throws IOException {
        Bitmap frame = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        mediaFile = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(mediaFile)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return mediaFile;
    }

    public static File recordVideo(File directory) throws IOException {
        mediaFile = new File(directory, "VID_" + System.currentTimeMillis() + ".mp4");
        try (OutputStream out = new FileOutputStream(mediaFile)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        return mediaFile;
    }
}
