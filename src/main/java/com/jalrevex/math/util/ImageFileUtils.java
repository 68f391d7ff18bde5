/*
 * Builds file paths under the app's internal files directory: the splash image, an images folder,
 * and one saved page per source URL. It also turns a file or content Uri into a filesystem path.
 * The splash and source paths use the application instance rather than a passed context.
 */
package com.jalrevex.math.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalrevex.math.JalrevexApplication;

import java.io.File;
import java.net.URLEncoder;

public class ImageFileUtils {

    public static File getSplashImageFile() {
        return new File(JalrevexApplication.getInstance().getFilesDir(), "splash.png");
    }

    public static File getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "images");
        // mkdirs runs on every call and does nothing when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /** The saved page source of a favorite. */
    public static File getSourceFile(String srcUrl) {
        File dir = new File(JalrevexApplication.getInstance().getFilesDir(), "sources");
        dir.mkdirs();
        try {
            // URL-encoding turns the URL into one flat file name, so slashes and colons cannot
            // create subfolders. The same URL always maps to the same file, which is how
            // deleteSavedSource finds it.
            return new File(dir, URLEncoder.encode(srcUrl, "UTF-8") + ".html");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static boolean deleteSavedSource(String srcUrl) {
        // Returns false when no file was saved for that URL.
        return getSourceFile(srcUrl).delete();
    }

    /** Null when it has none. */
    public static String getPath(Uri uri, Context context) {
        // A file Uri already carries the path; any other scheme is asked for the media DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null,
                null);
        // query may return null, and an empty cursor also gives null below.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed in every case, including when getString throws.
            cursor.close();
        }
    }
}
