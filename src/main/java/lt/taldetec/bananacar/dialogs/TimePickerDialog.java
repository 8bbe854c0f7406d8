/*
 * Lets the user pick an hour and minute in 24-hour form, starting from the hour and minute passed
 * in the launching intent. It returns them with RESULT_OK under the same two extra keys it reads,
 * so a caller can pass a previous result straight back in.
 */
package lt.taldetec.bananacar.dialogs;

import android.content.Intent;
import android.os.Bundle;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityTimePickerDialogBinding;

public class TimePickerDialog extends DialogActivity {
    private ActivityTimePickerDialogBinding binding;

    public final static String EXTRA_SELECTED_HOUR = "selected_hour", EXTRA_SELECTED_MINUTE = "selected_minute";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTimePickerDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.timePicker.setIs24HourView(true);

        // -1 stands for a missing extra, and hour and minute are applied independently, so the
        // picker keeps its own initial value for whichever one is absent.
        int selectedHour = getIntent().getIntExtra(EXTRA_SELECTED_HOUR, -1);
        int selectedMinute = getIntent().getIntExtra(EXTRA_SELECTED_MINUTE, -1);
        if ( selectedHour >= 0 )
            binding.timePicker.setCurrentHour(selectedHour);

        if ( selectedMinute >= 0 )
            binding.timePicker.setCurrentMinute(selectedMinute);

        addCancelButton(getString(R.string.action_close), false);
        addConfirmButton(getString(R.string.action_good), true);
    }

    @Override
    public void setDialogResult() {
        super.setDialogResult();

        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_SELECTED_HOUR, binding.timePicker.getCurrentHour());
        resultIntent.putExtra(EXTRA_SELECTED_MINUTE, binding.timePicker.getCurrentMinute());
        setResult(RESULT_OK, resultIntent);
    }
}
