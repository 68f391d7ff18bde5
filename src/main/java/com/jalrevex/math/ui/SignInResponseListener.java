/*
 * Parses a sign-in answer into a User, stores it as the application's signed-in user and asks the
 * drawer fragment to refresh. Request errors and unparseable answers only log, and the stored user
 * stays as it was.
 */
package com.jalrevex.math.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.module.User;

import org.json.JSONException;
import org.json.JSONObject;

class SignInResponseListener implements Response.Listener<String>, Response.ErrorListener {
    final DrawerFragment fragment;

    SignInResponseListener(DrawerFragment drawerFragment) {
        fragment = drawerFragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            User user = new User();
            // Only nickname is required: a missing nickname throws before anything is stored. A
            // missing gender becomes 0 and a missing avatarUrl an empty string.
            user.nickname = answer.getString("nickname");
            user.gender = answer.optInt("gender");
            user.avatarUrl = answer.optString("avatarUrl");
            JalrevexApplication.getInstance().setSignedInUser(user);
            fragment.refreshUser();
        } catch (JSONException e) {
            Log.w("Drawer", "bad sign-in answer: " + response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("Drawer", "sign-in failed: " + error);
    }
}
