/*
 * Stand-in for the native question detector: a plain Java estimate computed from the bitmap's
 * pixels, no native library.
 */
package com.jalrevex.math.jni;

import android.graphics.Bitmap;

public class BP {
    /** Rows with a dark pixel count as text when at least this many follow each other. */
    private static final int MIN_LINE = 4;

    /**
     * rc[0]: 0 for a one-colour crop, 1 for dark pixels without text-like rows, 6 when the contrast
     * is too low (blurry), 2 when usable. rc[2]: the mean height of the runs of rows holding dark
     * pixels (the text line height), 0 when not usable. Returns rc.
     */
    public static int[] c345242ae88(Bitmap bitmap, int[] rc) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int min = 255;
        int max = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            min = Math.min(min, pixels[i]);
            max = Math.max(max, pixels[i]);
        }
        rc[2] = 0;
        if (max - min < 16) {
            rc[0] = 0;
            return rc;
        }
        if (max - min < 96) {
            rc[0] = 6;
            return rc;
        }
        int threshold = (min + max) / 2;
        int lines = 0;
        int lineRows = 0;
        int run = 0;
        for (int y = 0; y <= h; y++) {
            boolean dark = false;
            for (int x = 0; y < h && x < w && !dark; x++) {
                dark = pixels[y * w + x] < threshold;
            }
            if (dark) {
                run++;
            } else {
                if (run >= MIN_LINE) {
                    lines++;
                    lineRows += run;
                }
                run = 0;
            }
        }
        rc[0] = lines == 0 ? 1 : 2;
        rc[2] = lines == 0 ? 0 : lineRows / lines;
        return rc;
    }
}
