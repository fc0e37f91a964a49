/*
 * Gives subclassed screens two helpers that queue AppRequest objects on the shared request queue
 * held by AppApplication.instance, calling the listener's onHttpStart before anything else.
 */
package com.smart.city;

import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import com.smart.city.http.AppRequest;
import com.smart.city.http.OnHttpListener;
import com.smart.city.util.AppLog;

import java.util.Map;

public class BaseActivity extends ActionBarActivity {

    public void sendGetRequest(String url, OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
            // GET replies are first looked up in the application's JSON cache by URL; a non-empty
            // hit goes straight to onResponse(url, json) and no request is queued. With a null
            // listener the cache is skipped.
            String json = AppApplication.instance.jsonCache.getJsonStr(url);
            if (!TextUtils.isEmpty(json)) {
                listener.onResponse(url, json);
                return;
            }
        }
        AppRequest request = new AppRequest(url, listener);
        AppApplication.instance.requestQueue.add(request);
    }

    /**
     * POST never consults the cache, so each call queues a fresh request.
     */
    public void sendPostRequest(String url, Map<String, String> params, OnHttpListener listener) {
        AppLog.e(url);
        if (listener != null) {
            listener.onHttpStart();
        }
        AppRequest request = new AppRequest(url, params, listener);
        AppApplication.instance.requestQueue.add(request);
    }
}
