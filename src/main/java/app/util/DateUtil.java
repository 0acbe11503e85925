/*
 * Converts between Date and "yyyy-MM-dd HH:mm:ss" text through one shared formatter, whose zone is
 * set to "IST" on every call before use. Both methods return null for null input.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    // Shared formatter, set to IST before each use
    public static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static Date parseDate(String dateStr) {
        if(dateStr == null) return null;

        try {
            TimeZone tz = TimeZone.getTimeZone("IST");
            formatter.setTimeZone(tz);
             // DateFormat.parse may stop before the end of the string. Text whose beginning does
             // not match the pattern returns null after the stack trace.
             return formatter.parse(dateStr);
        } catch (ParseException e){
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate(Date date) {
        TimeZone tz = TimeZone.getTimeZone("IST");
        formatter.setTimeZone(tz);
        return date == null ? null : formatter.format(date);
    }
}
