/*
 * Holds app-wide state that other classes reach through the static instance: a Volley request
 * queue, an in-memory JSON cache, and the categories parsed at startup from the raw types
 * resource. Reading instance is valid only after onCreate has run.
 */
package com.smart.city;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.smart.city.model.TypeModel;
import com.smart.city.util.JsonCache;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

public class AppApplication extends Application {

    public static AppApplication instance;

    public RequestQueue requestQueue;

    public JsonCache jsonCache = new JsonCache();

    public List<TypeModel> typeModels;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        InputStream in = getResources().openRawResource(R.raw.types);
        // The \A delimiter makes Scanner return the whole stream as one token, so the whole file
        // is parsed as a JSON array.
        typeModels = JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), TypeModel.class);
    }
}
