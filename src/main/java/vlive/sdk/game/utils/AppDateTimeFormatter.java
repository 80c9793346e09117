/*
 * Converts dates between the server form yyyy-MM-dd and the display form dd/MM/yyyy, and formats
 * durations as minutes and seconds.
 */
package vlive.sdk.game.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppDateTimeFormatter {
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DISPLAY_DATE_FORMAT = "dd/MM/yyyy";

    public static String formatDate(String serverDate) {
        if (TextUtils.isEmpty(serverDate)) return "";
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
            // Strict parsing rejects impossible dates: "1990-02-30" throws and is returned
            // unchanged, while "1990-03-05" becomes "05/03/1990".
            serverFormat.setLenient(false);
            Date date = serverFormat.parse(serverDate);
            return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    public static Calendar getDayDefault(String day) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Empty input, or a day that doesn't parse strictly, leaves the calendar at the current
        // moment.
        if (TextUtils.isEmpty(day)) return calendar;
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.getDefault());
            displayFormat.setLenient(false);
            calendar.setTime(displayFormat.parse(day));
        } catch (ParseException ignored) {
        }
        return calendar;
    }

    public static String formatTimeFromMillis(long millis) {
        long totalSeconds = millis / 1000;
        // Minutes are not capped at 59: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
