/*
 * Dialog activity that lets the user pick a day from a calendar view, optionally limited to a
 * range. The day is returned to the caller as epoch milliseconds. The calendar field is seeded
 * from the default value, updated by every date change, and read when the confirm button is
 * pressed.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityDatePickerDialogBinding;

public class DatePickerDialog extends DialogActivity {

    public final static String EXTRA_MIN_DATE = "DatePickerDialog_min_date";
    public final static String EXTRA_MAX_DATE = "DatePickerDialog_max_date";
    public final static String EXTRA_SELECTED_DATE = "DatePickerDialog_selected_date";

    /**
     * Starts at the current time. If there is no default and the user confirms without touching
     * the picker, the current moment is returned.
     */
    private final Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityDatePickerDialogBinding binding = ActivityDatePickerDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        long minDate = getIntent().getLongExtra(EXTRA_MIN_DATE, 0);
        long maxDate = getIntent().getLongExtra(EXTRA_MAX_DATE, 0);

        // The range extras default to 0, and only positive values set a bound. A bound exactly at
        // epoch zero therefore cannot be expressed.
        if (minDate > 0)
            binding.datePicker.setMinDate(minDate);
        if (maxDate > 0)
            binding.datePicker.setMaxDate(maxDate);

        long defaultValue = getIntent().getLongExtra(DialogActivity.EXTRA_DEFAULT_VALUE, 0);
        if (defaultValue > 0)
        {
            // The same millisecond value seeds both the returned calendar and the visible date, so
            // they agree until the user changes the date.
            calendar.setTimeInMillis(defaultValue);
            binding.datePicker.setDate(defaultValue);
        }

        binding.datePicker.setOnDateChangeListener((calendarView, year, month, day) -> {
            // set(year, month, day) changes only the date fields and keeps the time of day already
            // held. month uses the listener's zero-based value, so January is 0.
            calendar.set(year, month, day);
        });

        addCancelButton(getString(R.string.action_close), false);
        addConfirmButton(getString(R.string.action_good), true);
    }

    @Override
    public void setDialogResult() {
        // Calls the base hook first. The result set below is the one the caller receives.
        super.setDialogResult();

        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_SELECTED_DATE, calendar.getTimeInMillis());
        setResult(Activity.RESULT_OK, returnIntent);
    }
}
