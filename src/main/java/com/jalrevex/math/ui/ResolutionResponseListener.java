/*
 * Handles the splash lookup answer: it records the check time, and either clears the downloaded
 * flag or downloads the image on a new thread. One object is the listener, the error listener and
 * the download Runnable, so the imageUrl set in onResponse is what run reads. A request error only
 * logs and leaves both preferences untouched.
 */
package com.jalrevex.math.ui;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.util.ImageFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads the named splash ("": the default) for the next start; errors leave the splash as it is. */
class ResolutionResponseListener implements Response.Listener<String>, Response.ErrorListener, Runnable {
    /**
     * Written in onResponse before the download thread starts, and read only by run on that
     * thread.
     */
    private String imageUrl;

    @Override
    public void onResponse(String response) {
        try {
            // optString gives an empty string when the image key is missing, so a missing key acts
            // like an explicit empty one; only unparseable JSON returns before the check time is
            // stored.
            imageUrl = new JSONObject(response).optString("image");
        } catch (JSONException e) {
            Log.w("Splash", "bad splash answer: " + response);
            return;
        }
        SharedPreferences.Editor editor = JalrevexApplication.getInstance().getPreferences().edit();
        // The check time is stored for every parsed answer, whether or not an image follows.
        editor.putLong(JalrevexApplication.PREF_SPLASH_CHECKED, System.currentTimeMillis());
        if (imageUrl.length() == 0) {
            editor.putBoolean(JalrevexApplication.PREF_SPLASH_DOWNLOADED, false);
        } else {
            // In this branch the downloaded flag is not touched here; run sets it only after a
            // successful rename, so until then the earlier value stays.
            new Thread(this).start();
        }
        editor.apply();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("Splash", "splash request failed: " + error);
    }

    /** Through a temporary file, so a failed download keeps the previous image. */
    @Override
    public void run() {
        File target = ImageFileUtils.getSplashImageFile();
        File part = new File(target.getPath() + ".part");
        try {
            InputStream in = new URL(imageUrl).openStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read reports no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // The image gets its final name only by rename, so a partly written file never
            // replaces the current splash; if the rename fails the flag keeps its earlier value.
            if (part.renameTo(target)) {
                JalrevexApplication.getInstance().getPreferences().edit()
                        .putBoolean(JalrevexApplication.PREF_SPLASH_DOWNLOADED, true).apply();
            }
        } catch (Exception e) {
            Log.w("Splash", "splash download failed: " + e);
            // Any failure, such as a bad URL, a read error or a write error, deletes the partial
            // file.
            part.delete();
        }
    }
}
