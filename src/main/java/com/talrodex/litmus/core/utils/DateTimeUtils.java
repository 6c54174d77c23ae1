package com.talrodex.litmus.core.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. The server sends timestamps as ISO-8601 UTC
 * ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") and takes date filters as "yyyyMMddHHmmss" or "yyyyMMdd";
 * everything shown to the user is in the device's time zone.
 */
public class DateTimeUtils {

    public static final String FORMAT_ISO_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String FORMAT_FILTER_DATE = "yyyyMMddHHmmss";
    public static final String FORMAT_DAY = "yyyyMMdd";

    private static final String FORMAT_DISPLAY_TIME = "dd MMM yyyy, hh:mm a";
    private static final String FORMAT_DISPLAY_FILTER_DATE = "dd MMM yyyy";

    // Wire formats tried, in order, when a server timestamp is read
    private static final String[] ARR_SERVER_FORMATS = {FORMAT_ISO_UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};

    /**
     * Parses a server timestamp (ISO-8601 UTC, with or without milliseconds). The whole text must
     * match; returns null otherwise.
     */
    private static Date fnParseServerDate(String strDate) {
        if (strDate == null)
            return null;
        String strTrimmed = strDate.trim();
        for (String strFormat : ARR_SERVER_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            sdf.setLenient(false);
            ParsePosition oPosition = new ParsePosition(0);
            Date date = sdf.parse(strTrimmed, oPosition);
            if (date != null && oPosition.getIndex() == strTrimmed.length())
                return date;
        }
        return null;
    }

    /**
     * @return true when the text is a server timestamp (ISO-8601 UTC).
     */
    public static boolean isValidDate(String strDate) {
        return fnParseServerDate(strDate) != null;
    }

    /**
     * Formats a server timestamp (trend bucket, comment, note...) with the given pattern in the
     * device's time zone. Text that is not a timestamp comes back unchanged ("" for null).
     */
    public static String fnFormatTrendDate(String strDate, String strOutputFormat) {
        Date date = fnParseServerDate(strDate);
        if (date == null)
            return strDate == null ? "" : strDate;
        return new SimpleDateFormat(strOutputFormat, Locale.getDefault()).format(date);
    }

    /**
     * Creation time of a feed or comment as shown in lists, e.g. "05 Mar 2024, 02:30 PM".
     */
    public static String fnGetFormattedTime(String strCreatedDate) {
        return fnFormatTrendDate(strCreatedDate, FORMAT_DISPLAY_TIME);
    }

    /**
     * Converts a date from one pattern to another in the device's time zone; "" when it does not
     * parse.
     */
    public static String fnGetFormattedDate(String strDate, String strInputFormat, String strOutputFormat) {
        return fnGetFormattedDate(strDate, strInputFormat, strOutputFormat, null);
    }

    /**
     * Converts a date from one pattern to another. Both are read in the given time zone id, or in
     * the device's zone when it is null. Returns "" when the date does not parse.
     */
    public static String fnGetFormattedDate(String strDate, String strInputFormat, String strOutputFormat, String strTimeZone) {
        if (strDate == null || strInputFormat == null || strOutputFormat == null)
            return "";
        TimeZone oTimeZone = strTimeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(strTimeZone);
        try {
            SimpleDateFormat sdfInput = new SimpleDateFormat(strInputFormat, Locale.US);
            sdfInput.setTimeZone(oTimeZone);
            Date date = sdfInput.parse(strDate.trim());
            SimpleDateFormat sdfOutput = new SimpleDateFormat(strOutputFormat, Locale.getDefault());
            sdfOutput.setTimeZone(oTimeZone);
            return sdfOutput.format(date);
        } catch (ParseException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * @return today's date as yyyyMMdd in the device's time zone.
     */
    public static String fnGetTodayFormattedDate() {
        return fnGetTodayFormattedDate(FORMAT_DAY);
    }

    /**
     * @return the current time in the given pattern, in the device's time zone.
     */
    public static String fnGetTodayFormattedDate(String strFormat) {
        return new SimpleDateFormat(strFormat, Locale.US).format(new Date());
    }

    /**
     * @return the current time in the given pattern, in UTC (the server's timestamp zone).
     */
    public static String fnGetTodayFormattedDateUTC(String strFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /**
     * Filter dates are yyyyMMddHHmmss (or yyyyMMdd); shown as "dd MMM yyyy". "" when unreadable.
     */
    public static String fnFormatFilterDate(String strFilterDate) {
        if (strFilterDate == null)
            return "";
        String strDate = strFilterDate.trim();
        String strFormat = strDate.length() == FORMAT_DAY.length() ? FORMAT_DAY : FORMAT_FILTER_DATE;
        return fnGetFormattedDate(strDate, strFormat, FORMAT_DISPLAY_FILTER_DATE);
    }

    /**
     * Time left before an offer's end date, e.g. "Expires in 3 days". "" when the date is missing,
     * unreadable or already past, which hides the label.
     */
    public static String fnGetFormattedOffersExpiryTimeRemaining(String strExpiryDate) {
        Date dateExpiry = fnParseServerDate(strExpiryDate);
        if (dateExpiry == null && strExpiryDate != null) {
            String strDate = strExpiryDate.trim();
            String[] arrFormats = {FORMAT_FILTER_DATE, "yyyy-MM-dd"};
            for (String strFormat : arrFormats) {
                SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.US);
                sdf.setLenient(false);
                ParsePosition oPosition = new ParsePosition(0);
                Date date = sdf.parse(strDate, oPosition);
                if (date != null && oPosition.getIndex() == strDate.length()) {
                    // A bare day runs to its end
                    dateExpiry = strFormat.length() == 10 ? new Date(date.getTime() + 24L * 60 * 60 * 1000 - 1) : date;
                    break;
                }
            }
        }
        if (dateExpiry == null)
            return "";

        long lRemaining = dateExpiry.getTime() - System.currentTimeMillis();
        if (lRemaining <= 0)
            return "";

        long lMinutes = lRemaining / (60 * 1000);
        long lHours = lMinutes / 60;
        long lDays = lHours / 24;
        if (lDays > 0)
            return "Expires in " + lDays + (lDays == 1 ? " day" : " days");
        if (lHours > 0)
            return "Expires in " + lHours + (lHours == 1 ? " hr" : " hrs");
        lMinutes = Math.max(1, lMinutes);
        return "Expires in " + lMinutes + (lMinutes == 1 ? " min" : " mins");
    }
}
