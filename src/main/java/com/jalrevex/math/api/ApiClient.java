/*
 * Builds Volley requests to the app's server and owns the single queue they run on; each method
 * returns a Request that the caller adds to getRequestQueue. Paths are joined to the base url, and
 * query values pass through encode. GET requests hand the body as a string to one listener that
 * also takes errors, while the two image calls POST raw JPEG bytes through ImagePostRequest.
 */
package com.jalrevex.math.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.jalrevex.math.JalrevexApplication;
import com.kdlaf.v.edu.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Urls are relative to string api_base_url; the caller queues the request. */
public class ApiClient {
    /**
     * Made on the first getInstance call from the application object, so
     * JalrevexApplication.onCreate must have run by then.
     */
    private static ApiClient instance;

    private final RequestQueue requestQueue;

    private final String baseUrl;

    private ApiClient(Context context) {
        // As Volley.newRequestQueue does, without its legacy HttpClient path.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Without start the queue's dispatcher threads never run, and added requests would wait
        // forever.
        requestQueue.start();
        baseUrl = context.getString(R.string.api_base_url);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(JalrevexApplication.getInstance());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Null becomes the empty string, so an absent filter is sent as an empty parameter such as
     * grade=. Java requires UTF-8 support, so the catch is not expected to fire.
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The listener type must be both a success and an error listener, so one object gets both
     * callbacks. url is appended to baseUrl as is, with no separator added.
     */
    public <L extends Response.Listener<String> & Response.ErrorListener> Request newGetRequest(String url, L listener) {
        return new StringRequest(Request.Method.GET, baseUrl + url, listener, listener);
    }

    public <L extends Response.Listener<String> & Response.ErrorListener> Request requestBanners(String userKey,
            L listener) {
        return newGetRequest("banners?key=" + encode(userKey), listener);
    }

    public <L extends Response.Listener<String> & Response.ErrorListener> Request signIn(String userKey, L listener) {
        return newGetRequest("signin?key=" + encode(userKey), listener);
    }

    /** Empty filters search without them; the answer is {} when nothing matches. */
    public <L extends Response.Listener<String> & Response.ErrorListener> Request search(String query, String grade,
            String subject, String words, L listener) {
        return newGetRequest("search?q=" + encode(query) + "&grade=" + encode(grade) + "&subject=" + encode(subject)
                + "&words=" + encode(words), listener);
    }

    /** The server reads the photo's text, which takes a while: a longer timeout. */
    public <L extends Response.Listener<String> & Response.ErrorListener> Request searchImage(byte[] jpeg, L listener) {
        Request request = new ImagePostRequest(baseUrl + "search", jpeg, listener, listener);
        // A 30,000 ms timeout, zero retries and backoff multiplier 1: a slow answer fails once
        // after 30 s rather than posting the photo again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        return request;
    }

    public <L extends Response.Listener<String> & Response.ErrorListener> Request uploadAvatar(String userKey,
            byte[] jpeg, L listener) {
        return new ImagePostRequest(baseUrl + "avatar?key=" + encode(userKey), jpeg, listener, listener);
    }
}
