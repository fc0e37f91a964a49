/*
 * In-memory map from request URL to response JSON that lasts only as long as the process. A
 * repeated URL keeps the latest body, and an unknown URL gives null.
 */
package com.smart.city.util;

import java.util.HashMap;
import java.util.Map;

public class JsonCache {

    private Map<String, String> mJsons = new HashMap<String, String>();

    public String getJsonStr(String url) {
        return mJsons.get(url);
    }

    public void putJsonStr(String url, String json) {
        mJsons.put(url, json);
    }
}
