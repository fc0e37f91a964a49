/*
 * What a screen does with an HttpAsyncLayout's failure, success and retry tap.
 */
package com.smart.city.widget;

import com.android.volley.VolleyError;

public interface OnHttpAsyncListener {

    void onErrorListener(VolleyError err);

    void onSuccessListener(String url, String result);

    void onRefreshListener();
}
