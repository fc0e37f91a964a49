/*
 * Logs errors under AppConfig.TAG only while AppConfig.debug is set; a null message is printed as
 * "null".
 */
package com.smart.city.util;

import android.util.Log;

import com.smart.city.AppConfig;

public class AppLog {

    public static void e(String msg) {
        if (AppConfig.debug) {
            Log.e(AppConfig.TAG, String.valueOf(msg));
        }
    }
}
