/*
 * Volley success and error callbacks, plus a success callback carrying the URL and a start notice.
 */
package com.smart.city.http;

import com.android.volley.Response;

public interface OnHttpListener extends Response.Listener<String>, Response.ErrorListener {

    void onResponse(String url, String json);

    void onHttpStart();
}
