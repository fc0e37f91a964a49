/*
 * Holds app-wide constants; activities post every form request to HOST, and CONTENT_HOST appends
 * "content" to it with no separator.
 */
package com.smart.city;

public class AppConfig {

    public final static String TAG = "DEBUG";

    public final static boolean debug = true;

    public static final String HOST = "http://api.example/service/index.php";

    public static final String CONTENT_HOST = HOST + "content";

    public static final String BOOK_LIST = "lizhishu/0";

    public static final String ENCOURAGE_HOST = "https://app-data.example";
}
