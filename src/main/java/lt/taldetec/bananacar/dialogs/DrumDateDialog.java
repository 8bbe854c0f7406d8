/*
 * Dialog activity with a drum-style date picker that takes and returns the date as a
 * Gson-serialized Calendar. It can also apply an optional millisecond range. The default value is
 * parsed, logged and shown in the picker. On confirm, the picker's year, month and day are copied
 * into a new Calendar and serialized back.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Calendar;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityDrumPickerDialogBinding;
import lt.taldetec.bananacar.helpers.Common;

public class DrumDateDialog extends DialogActivity {

    public final static String EXTRA_MIN_DATE = "DrumDateDialog_min_date";
    public final static String EXTRA_MAX_DATE = "DrumDateDialog_max_date";
    public final static String EXTRA_SELECTED_DATE = "DrumDateDialog_selected_date";

    private ActivityDrumPickerDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityDrumPickerDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        long minDate = getIntent().getLongExtra(EXTRA_MIN_DATE, 0);
        long maxDate = getIntent().getLongExtra(EXTRA_MAX_DATE, 0);

        // As in the other date dialog, only positive extras set a bound, and 0 means no limit.
        if (minDate > 0)
            binding.datePicker.setMinDate(minDate);
        if (maxDate > 0)
            binding.datePicker.setMaxDate(maxDate);

        // The default extra is required. It must be JSON that Gson can map to Calendar. If it is
        // missing, calendar is null and the steps below fail.
        Calendar calendar = new Gson().fromJson(getIntent().getStringExtra(DialogActivity.EXTRA_DEFAULT_VALUE), Calendar.class);
        Log.d("dateD", Common.dateFormatWithDayOfWeek(calendar));
        // Only the year, month and day of the default are shown. Its time of day is not carried
        // into the picker.
        binding.datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        addCancelButton(getString(R.string.action_close), false);
        addConfirmButton(getString(R.string.action_good), true);
    }

    @Override
    public void setDialogResult() {
        super.setDialogResult();

        Intent returnIntent = new Intent();
        // c starts from the current moment. set changes only the date, so the returned time of day
        // is the time of confirmation, not the time of the default.
        Calendar c = Calendar.getInstance();
        c.set(binding.datePicker.getYear(), binding.datePicker.getMonth(), binding.datePicker.getDayOfMonth() );
        // The caller must parse this string with Gson back into a Calendar, the same way the
        // default value was built.
        returnIntent.putExtra(EXTRA_SELECTED_DATE, new Gson().toJson(c));
        setResult(Activity.RESULT_OK, returnIntent);
    }
}
