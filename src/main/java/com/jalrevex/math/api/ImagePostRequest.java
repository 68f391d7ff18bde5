/*
 * A POST StringRequest whose body is the given JPEG bytes with content type image/jpeg instead of
 * form parameters; the reply still arrives as a string.
 */
package com.jalrevex.math.api;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class ImagePostRequest extends StringRequest {
    private final byte[] jpeg;

    ImagePostRequest(String url, byte[] jpeg, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.jpeg = jpeg;
    }

    @Override
    public String getBodyContentType() {
        return "image/jpeg";
    }

    @Override
    public byte[] getBody() {
        return jpeg;
    }
}
