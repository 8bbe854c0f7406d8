/*
 * Shows a wheel picker over the string array passed in EXTRA_OPTIONS and preselects the row given
 * by EXTRA_SELECTED_INDEX. On confirmation it returns both the chosen index and its string with
 * RESULT_OK, reading them back from the same picker that onCreate filled from the launching
 * intent.
 */
package lt.taldetec.bananacar.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.NumberPicker;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityStringPickerDialogBinding;

public class StringPickerDialog extends DialogActivity {
    private ActivityStringPickerDialogBinding binding;

    public final static String
            EXTRA_OPTIONS = "values",
            EXTRA_SELECTED_INDEX = "selected_index",
            EXTRA_SELECTED_STRING = "selected_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityStringPickerDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String[] values = getIntent().getStringArrayExtra(EXTRA_OPTIONS);

        // Without options the picker is left unconfigured and neither button is added.
        if ( values == null )
            return;

        binding.picker.setMinValue(0);
        binding.picker.setMaxValue(values.length - 1);
        binding.picker.setDisplayedValues(values);
        // Blocks focus on the picker's inner text field, so rows are chosen by scrolling and
        // cannot be typed.
        binding.picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The -1 default means no preselection, which leaves the picker on row 0.
        int selectedIndex = getIntent().getIntExtra(EXTRA_SELECTED_INDEX, -1);
        if ( selectedIndex >= 0 )
            binding.picker.setValue(selectedIndex);

        addCancelButton(getString(R.string.action_close), false);
        addConfirmButton(getString(R.string.action_good), true);
    }

    @Override
    public void setDialogResult() {
        super.setDialogResult();

        int selectedIndex = binding.picker.getValue();

        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_SELECTED_INDEX, selectedIndex);
        resultIntent.putExtra(EXTRA_SELECTED_STRING, binding.picker.getDisplayedValues()[selectedIndex]);
        setResult(RESULT_OK, resultIntent);
    }
}
