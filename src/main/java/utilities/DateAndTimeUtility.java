package utilities;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateAndTimeUtility {

    /**
     * Shared static state: getDateString(Long) and getTimeFromDate overwrite these on every call,
     * so concurrent callers can see each other's values.
     */
    private static Date date;
    private static SimpleDateFormat df;

    /**
     * Formats epoch milliseconds as e.g. "Nov 21, 2013" using Android's DateFormat, which follows
     * the device locale for month names.
     */
    public static String getDateString(long milliSeconds) {
        Date date = new Date(milliSeconds);
        return DateFormat.format("MMM d, yyyy", date).toString();
    }


    /**
     * return date string from long
     * in the format Nov 21, 2013
     */
    public static String getFormattedDateFromTimestamp(long timestampInMilliseconds) {
        // Equivalent to new Date(timestampInMilliseconds); the separate setTime call changes
        // nothing.
        Date date = new Date();

        // Set the timestamp
        date.setTime(timestampInMilliseconds);

        // SimpleDateFormat without a Locale uses the default locale, so the month abbreviation may
        // not be English.
        return new SimpleDateFormat("MMM d, yyyy").format(date);

    }

    /**
     * return date string from the long
     * in the default locale's date format
     */
    public static String getDateString(Long date) {

        DateAndTimeUtility.date = new Date(date);
        df = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        return df.format(DateAndTimeUtility.date);
    }

    /**
     * get time in HH:MM:SS data format
     * but if any value less than 10
     * add 0 before the value
     */
    public static String getTimeString(Long milliSeconds) {
        // Hours are not reduced modulo 24, so 90,000,000 ms gives "25:00:00"; a null argument
        // throws on unboxing.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % 60,
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60);
    }

    /**
     * get time from the date
     */
    public static String getTimeFromDate(Long date) {
        // Output uses the default locale's medium time style rather than a fixed pattern.
        DateAndTimeUtility.date = new Date(date);
        df = (SimpleDateFormat) SimpleDateFormat.getTimeInstance();
        return df.format(DateAndTimeUtility.date);
    }

    /**
     * get time in HH:MM:SS data format
     * but if any value less than 10
     * add 0 before the value
     */
    public static String getDurationFromSeconds(double seconds) {

        // Fractions are truncated, not rounded: 3725.9 seconds gives hour 1, remainder 125, so
        // "01:02:05".
        int hour = (int) (seconds / 3600);
        int remainder = (int) (seconds % 3600);
        int minutes = remainder / 60;
        int second = remainder % 60;

        String hourOriDigit = "" + hour;
        // Only values below 10 get a zero; hours of 100 or more print all digits.
        String hourDisp = (hour < 10 ? "0" + hourOriDigit : hourOriDigit);
        String minuteOriDigit = "" + minutes;
        String minuteDisp = (minutes < 10 ? "0" + minuteOriDigit
                : minuteOriDigit);
        String secondOriDigit = "" + second;
        String secondDisp = (second < 10 ? "0" + secondOriDigit
                : secondOriDigit);

        return hourDisp + ":" + minuteDisp + ":"
                + secondDisp;
    }

    /**
     * check if the input date is later
     * than the current date.
     *
     * return true if the date is later than the current date
     * eg. current date is Nov 21 2001 and the date is Nov 22 2015
     *
     */
    public static boolean isValidFutureDate(long timestamp) {
        // Compares against the current wall-clock time in milliseconds; an equal value counts as
        // neither future nor old.
        long currentDateInstance = new Date().getTime();

        if (timestamp > currentDateInstance) {
            return true;
        }

        return false;
    }


    /**
     * check if the input date is olderdate
     * than the current date.
     *
     * return true if the date is earlier than the current date
     * eg. current date is Nov 21 2001 and the date is Nov 22 2000
     *
     */
    public static boolean isValidOldDate(long timestamp) {
        long currentDateInstance = new Date().getTime();

        if (timestamp < currentDateInstance) {
            return true;
        }

        return false;
    }

    /**
     * @param timestamp this value in Milliseconds from 1/1/1970
     * @return the month number (1-12)
     */
    public static int getMonthFromLong(long timestamp) {
        // "MM" always yields two digits, so parseInt turns "03" into 3.
        String MonthNumberStr = DateFormat.format("MM", new Date(timestamp)).toString();
        return Integer.parseInt(MonthNumberStr);
    }
}
