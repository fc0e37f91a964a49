/*
 * Volley string request: the two-argument constructor sends a GET, and the three-argument one a
 * POST with form parameters. A successful GET body is stored in the shared JsonCache under its URL
 * before the listener hears of it.
 */
package com.smart.city.http;

import com.android.volley.toolbox.StringRequest;
import com.smart.city.AppApplication;

import java.util.Map;

public class AppRequest extends StringRequest {

    private OnHttpListener mListener;
    private Map<String, String> mParams;

    public AppRequest(String url, OnHttpListener listener) {
        super(url, listener, listener);
        mListener = listener;
    }

    public AppRequest(String url, Map<String, String> params, OnHttpListener listener) {
        super(Method.POST, url, listener, listener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected void deliverResponse(String response) {
        if (getMethod() == Method.GET) {
            AppApplication.instance.jsonCache.putJsonStr(getUrl(), response);
        }
        // super passes the body to the same listener's onResponse(String); the URL-carrying
        // onResponse follows it.
        super.deliverResponse(response);
        mListener.onResponse(getUrl(), response);
    }
}
