package com.zaltavik.bangin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static File getFile(Context context, String path) {
        return new File(path);
    }

    /**
     * The file behind a file:// Uri, or a copy in the cache of what a content:// Uri holds; null
     * when it can't be read.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Each copy gets its own name from the clock. It is called ".jpg" whatever the Uri holds.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A provider that gives no stream counts as unreadable. Both streams still close on
            // this return.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Stops at the end of the stream, where read gives -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            LogUtils.LOGE("FileUtils", "getFile: " + e);
            return null;
        }
    }

    /**
     * The video's first frame as a JPEG beside the app's cache; null when no frame can be read.
     */
    public static File getVideoThumbnail(Context context, String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            // The retriever is released even when the path can't be opened, and the exception then
            // leaves the method.
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } finally {
            retriever.release();
        }
        if (frame == null) {
            return null;
        }
        // Named after the video file, so the same video always maps to the same thumbnail,
        // overwritten on each call.
        File file = new File(context.getCacheDir(), "thumb_" + new File(videoPath).getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80, a smaller file than a lossless PNG.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }
}
