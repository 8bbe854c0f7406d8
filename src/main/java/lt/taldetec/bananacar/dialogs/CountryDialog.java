/*
 * Shows a searchable list of countries and returns the chosen country code to the caller. The
 * caller's current code, if given, is passed to the adapter as the initial selection. Each change
 * to the search text re-filters the list. A click on a row stores the result and finishes the
 * activity. Slide animations play when the activity opens and again when it closes.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.adapters.CountriesAdapter;
import lt.taldetec.bananacar.databinding.ActivityCountryDialogBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.CountryHelper;

public class CountryDialog extends BaseActivity {

    /**
     * The same key is used to pass the preselected code in and to return the chosen code out.
     */
    public final static String EXTRA_SELECTED_CODE = "selected_code";

    private CountriesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCountryDialogBinding binding = ActivityCountryDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBarDecorator decorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        decorator.setTitle(getIntent().getStringExtra(DialogActivity.EXTRA_TITLE));

        adapter = new CountriesAdapter(this, CountryHelper.getInstance().getCountries());
        // The listener ignores the clicked view. setResult reads adapter.selectedCountryCode, so
        // the result is whatever the adapter holds when this runs.
        adapter.setOnClickListener(view -> {
            setResult();
            finish();
        });

        String selectedCode = getIntent().getStringExtra(EXTRA_SELECTED_CODE);
        // If the extra is absent, the adapter keeps its own initial selection.
        if (selectedCode != null) {
            adapter.selectedCountryCode = selectedCode;
        }

        binding.countriesList.setAdapter(adapter);
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The whole current text is filtered again on every edit, so deleting characters
                // widens the list again.
                adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Animation
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);       // Open
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates closing from being covered by another activity, so the reverse
        // animation plays only on close.
        if (isFinishing())
        {
            overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);   // Close
        }
    }

    private void setResult()
    {
        // If no code is selected, the caller gets RESULT_CANCELED with no data intent.
        if (adapter.selectedCountryCode != null)
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(EXTRA_SELECTED_CODE, adapter.selectedCountryCode);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        else
        {
            setResult(Activity.RESULT_CANCELED);
        }
    }
}
