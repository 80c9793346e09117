/*
 * A text view that works as a birthday picker: tapping it opens a date dialog, and the chosen day
 * is kept both as its text and in birthday, always in the display format dd/MM/yyyy. setBirthday
 * takes a server date and converts it through AppDateTimeFormatter. showDatePicker seeds the
 * dialog from the current value, so a pick updates the same string that getBirthday returns.
 */
package vlive.sdk.game.feature.gui.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import vlive.sdk.game.utils.AppDateTimeFormatter;

public class BirthdayEventView extends AppCompatTextView {
    /**
     * Display-format string; an empty value, or one that doesn't parse, makes the picker open on
     * today.
     */
    private String birthday = "";

    public BirthdayEventView(Context context) {
        this(context, null);
    }

    public BirthdayEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showDatePicker());
    }

    public void setBirthday(String serverDate) {
        // A server value that fails to parse is stored and shown unchanged.
        birthday = AppDateTimeFormatter.formatDate(serverDate);
        setText(birthday);
    }

    public String getBirthday() {
        return birthday;
    }

    private void showDatePicker() {
        final Calendar calendar = AppDateTimeFormatter.getDayDefault(birthday);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            birthday = new SimpleDateFormat(AppDateTimeFormatter.DISPLAY_DATE_FORMAT, Locale.getDefault()).format(calendar.getTime());
            setText(birthday);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment so a future birthday can't be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
