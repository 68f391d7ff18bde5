/*
 * Turns a search answer into showAnswer or showError on the detail fragment. An answer with srcUrl
 * shows that URL with its subjectId and content. A missing srcUrl, a parse failure or a network
 * error all end in showError. Neither path touches the fragment once it has no activity.
 */
package com.jalrevex.math.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<String>, Response.ErrorListener {
    final DetailFragment fragment;

    SearchResponseListener(DetailFragment detailFragment) {
        fragment = detailFragment;
    }

    @Override
    public void onResponse(String response) {
        // A fragment that was detached before the answer arrived has no activity, so nothing is
        // shown.
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.has("srcUrl")) {
                // getString and getInt throw when subjectId or content is missing, and that case
                // falls through to showError.
                fragment.showAnswer(answer.getString("srcUrl"), answer.getInt("subjectId"), answer.getString("content"));
                return;
            }
        } catch (JSONException e) {
            // counts as none
        }
        fragment.showError();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.getActivity() != null) {
            fragment.showError();
        }
    }
}
