/*
 * Shrinks the bitmap by scale, then blurs it in two passes: each row goes into a temporary array,
 * then each column of that array goes back into the pixel array. In each pass a pixel becomes the
 * per-channel mean of up to 2·radius+1 neighbours along the line, so a large blur comes from a
 * small radius on a small copy.
 */
package com.zaltavik.bangin.utils;

import android.graphics.Bitmap;

/**
 * Box blur in plain Java over a scaled-down copy of the bitmap.
 */
public class BlurBuilder {

    public static Bitmap fastblur(Bitmap source, float scale, int radius) {
        // Rounded and kept at least 1 pixel: a 1080-wide source at scale 0.1 gives 108, while
        // scale 0 still gives 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy is mutable ARGB_8888, so setPixels can write into it and every pixel has four
        // 8-bit channels.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the scaled copy without any blur.
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] horizontal = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row pass: the line starts at y·width and steps 1.
                horizontal[y * width + x] = average(pixels, y * width, 1, x, width, radius);
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Column pass: the line starts at x and steps width.
                pixels[y * width + x] = average(horizontal, x, width, y, height, radius);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Mean of the pixels within radius of index i along one line (start, step, length).
     */
    private static int average(int[] pixels, int start, int step, int i, int length, int radius) {
        int a = 0, r = 0, g = 0, b = 0, n = 0;
        // The window is clipped at the ends, so n shrinks near edges; with radius 2, index 0
        // averages 3 pixels.
        for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
            int p = pixels[start + k * step];
            // The unsigned shift keeps the alpha byte from sign-extending when its top bit is set.
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
            n++;
        }
        return (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
    }
}
