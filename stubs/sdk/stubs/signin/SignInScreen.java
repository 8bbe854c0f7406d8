// The frame that the sign-in stand-ins' screens share (Facebook, Google and VK in stubs/sdk): a
// plain screen built in code with a heading, a note, input fields tagged with their names,
// "Continue" and "Cancel" (RESULT_CANCELED). Each screen names its fields and answers Continue.
package stubs.signin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SignInScreen extends Activity {
    /** Button tags, for finding them with findViewWithTag. */
    public static final String TAG_CONTINUE = "continue";
    public static final String TAG_CANCEL = "cancel";

    /** The inputs by tag, in screen order. */
    protected final Map<String, EditText> inputs = new LinkedHashMap<>();
    private LinearLayout root;

    protected abstract String title();

    /** What was asked for and what to enter. */
    protected abstract String note();

    /** Adds the inputs with addInput. */
    protected abstract void addInputs();

    /** Checks the inputs and finishes with the result, or marks the input in error. */
    protected abstract void onContinue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title());
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView heading = new TextView(this);
        heading.setText(title());
        heading.setTextSize(20);
        root.addView(heading);

        TextView info = new TextView(this);
        info.setText(note());
        info.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(info);

        addInputs();

        Button continueButton = new Button(this);
        continueButton.setText("Continue");
        continueButton.setTag(TAG_CONTINUE);
        continueButton.setOnClickListener(v -> onContinue());
        root.addView(continueButton);

        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setTag(TAG_CANCEL);
        cancelButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(cancelButton);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    protected void addInput(String tag, String hint, int inputType) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setTag(tag);
        input.setSingleLine(true);
        input.setInputType(inputType);
        root.addView(input);
        inputs.put(tag, input);
    }

    /** The input's text, trimmed. */
    protected String text(String tag) {
        return inputs.get(tag).getText().toString().trim();
    }
}
