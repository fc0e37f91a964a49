/*
 * Formats article dates for list rows.
 */
package com.smart.city.util;

import java.text.SimpleDateFormat;

public class Util {

    /** "2015-05-20 08:30:00" -> "05-20 08:30"; an unreadable date stays as it is. */
    public static String parseSimpleDate(String date) {
        try {
            // Both formats use the default zone, so no shift occurs. A null date throws inside the
            // try and comes back as null.
            return new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
