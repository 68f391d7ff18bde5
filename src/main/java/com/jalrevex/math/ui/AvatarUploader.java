/*
 * Uploads a cropped avatar in two stages: the background step compresses the bitmap to JPEG, then
 * onResult adds the upload to the shared Volley queue, with this object as both listeners. The
 * server's answer goes back to the owning AvatarCropFragment as a url, a timeout or a failure
 * message.
 */
package com.jalrevex.math.ui;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.api.ApiClient;
import com.zyt.common.content.BaseAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

class AvatarUploader extends BaseAsyncTask implements Response.Listener<String>, Response.ErrorListener {
    final AvatarCropFragment fragment;

    AvatarUploader(AvatarCropFragment avatarCropFragment) {
        fragment = avatarCropFragment;
    }

    void start(Bitmap[] crop) {
        // Only params[0] is compressed; any further bitmaps in the array are ignored.
        executeTask((Object[]) crop);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((Bitmap) params[0]).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Override
    protected void onResult(Object jpeg) {
        ApiClient.getInstance().getRequestQueue().add(ApiClient.getInstance().uploadAvatar(
                JalrevexApplication.getInstance().getUserKey(), (byte[]) jpeg, this));
    }

    @Override
    public void onResponse(String response) {
        try {
            // A reply that is not JSON, or lacks avatarUrl, throws JSONException and is reported
            // as failed with the raw body.
            fragment.onSuccess(new JSONObject(response).getString("avatarUrl"));
        } catch (JSONException e) {
            fragment.onFailed(response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Timeouts get their own callback; any other Volley error is reported through its string
        // form.
        if (error instanceof TimeoutError) {
            fragment.onTimeout();
        } else {
            fragment.onFailed(String.valueOf(error));
        }
    }
}
