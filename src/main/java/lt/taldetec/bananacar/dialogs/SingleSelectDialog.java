/*
 * Shows SingleSelectAdapter's options with a search field and returns the tapped one. The adapter
 * holds the selection in selectedKey. onCreate seeds it from the intent and scrolls to it, a tap
 * updates it, and the click listener then turns it into the result through setResult and finishes.
 * Typing filters the adapter, and the returned index comes from adapter.getSelectedIndex.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import java.io.Serializable;
import java.util.ArrayList;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.adapters.SingleSelectAdapter;
import lt.taldetec.bananacar.databinding.ActivitySingleSelectBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;

/**
 * Full-screen single choice from a searchable list of key/value options (car brands, models,
 * colours, the user's cars). A tap returns RESULT_OK with the item's key under
 * EXTRA_SELECTED_KEY and its index in the options as passed (not in the filtered list) under
 * EXTRA_SELECTED_INDEX.
 */
public class SingleSelectDialog extends BaseActivity {

    /**
     * Common.singleSelectDialog puts the options and the starting key under these keys, and the
     * result uses the key and index keys.
     */
    public final static String
            EXTRA_OPTIONS = "options",
            EXTRA_SELECTED_KEY = "selected_key",
            EXTRA_SELECTED_INDEX = "selected_index";

    private SingleSelectAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivitySingleSelectBinding binding = ActivitySingleSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBarDecorator decorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        decorator.setTitle(getIntent().getStringExtra(DialogActivity.EXTRA_TITLE));

        ArrayList<SingleSelectAdapter.Item> options = new ArrayList<>();
        // A missing extra, or anything other than an ArrayList, leaves the option list empty
        // instead of failing.
        Serializable extra = getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (extra instanceof ArrayList) {
            // Element types are not checked by this cast, hence the suppressed warning on the
            // method.
            options = (ArrayList<SingleSelectAdapter.Item>) extra;
        }

        adapter = new SingleSelectAdapter(this, options);
        // A null key means no row starts selected.
        adapter.selectedKey = getIntent().getStringExtra(EXTRA_SELECTED_KEY);
        // The adapter marks the tapped row (selectedKey) before this runs.
        adapter.setOnClickListener(view -> {
            setResult();
            finish();
        });

        binding.itemsList.setAdapter(adapter);

        // A negative index means no option matches the starting key, and the list stays at the
        // top.
        int selectedIndex = adapter.getSelectedIndex();
        if (selectedIndex >= 0) {
            binding.itemsList.setSelection(selectedIndex);
        }

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filtering runs on every change, with the whole current text.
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
        // The close animation is set only when the activity is really leaving, not when another
        // screen merely covers it.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);   // Close
        }
    }

    /**
     * If no option matches selectedKey, the screen still finishes, but with RESULT_CANCELED and no
     * data.
     */
    private void setResult() {
        int index = adapter.getSelectedIndex();
        if (index >= 0) {
            Intent returnIntent = new Intent();
            // selectedKey is read after the tap has updated it.
            returnIntent.putExtra(EXTRA_SELECTED_KEY, adapter.selectedKey);
            returnIntent.putExtra(EXTRA_SELECTED_INDEX, index);
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
    }
}
