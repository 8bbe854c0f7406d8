package lt.taldetec.bananacar.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityRadioButtonItemBinding;
import lt.taldetec.bananacar.databinding.ActivityRadioButtonsDialogBinding;

/**
 * Single choice among a few strings shown as radio buttons. A tap on a row picks it and closes the
 * dialog at once, returning both the index and the string at that index.
 */
public class RadioButtonsDialog extends DialogActivity {

    public final static String
            EXTRA_OPTIONS = "values",
            EXTRA_SELECTED_INDEX = "selected_index",
            EXTRA_SELECTED_STRING = "selected_string";

    private String[] values;
    /**
     * -1 while nothing is checked.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityRadioButtonsDialogBinding binding = ActivityRadioButtonsDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        values = getIntent().getStringArrayExtra(EXTRA_OPTIONS);
        if (values == null) {
            values = new String[0];
        }

        // An index outside the options (the callers pass -1 for "no value yet") checks nothing.
        int index = getIntent().getIntExtra(EXTRA_SELECTED_INDEX, -1);
        if (index >= 0 && index < values.length) {
            selectedIndex = index;
        }

        binding.itemsList.setAdapter(new RadioButtonsAdapter(this, values));

        addCancelButton(getString(R.string.action_close), false);
    }

    private void select(int index) {
        selectedIndex = index;

        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_SELECTED_INDEX, index);
        resultIntent.putExtra(EXTRA_SELECTED_STRING, values[index]);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * One activity_radio_button_item row per option; the row, not the radio button, takes the tap.
     */
    private class RadioButtonsAdapter extends ArrayAdapter<String> {

        RadioButtonsAdapter(Context context, String[] values) {
            super(context, R.layout.activity_radio_button_item, values);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ActivityRadioButtonItemBinding item;
            if (convertView == null) {
                item = ActivityRadioButtonItemBinding.inflate(getLayoutInflater(), parent, false);
                // The radio button only shows the state; letting it take clicks would toggle it
                // without picking the row.
                item.radioButton.setClickable(false);
                item.radioButton.setFocusable(false);
                item.getRoot().setTag(item);
            } else {
                item = (ActivityRadioButtonItemBinding) convertView.getTag();
            }

            final ActivityRadioButtonItemBinding row = item;
            row.title.setText(getItem(position));
            row.radioButton.setChecked(position == selectedIndex);
            row.rbRow.setOnClickListener(v -> {
                row.radioButton.setChecked(true);
                select(position);
            });

            return row.getRoot();
        }
    }
}
