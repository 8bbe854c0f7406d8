/*
 * Shows a read-only message passed as a CharSequence, with a small close button and a confirm
 * button whose label comes from the launching intent. Confirming reports RESULT_OK to the caller,
 * and cancelling reports RESULT_CANCELED and finishes.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import lt.taldetec.bananacar.R;

public class InfoCharSequenceDialog extends DialogActivity
{
    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA_CONFIRM_BUTTON_TEXT = "confirm_button_text";

    public TextView tVInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_dialog);

        tVInfo = findViewById(R.id.tv_info);

        // The extra is read as a CharSequence rather than a String, so styled text can be passed
        // in; with no extra the text view is left untouched.
        CharSequence info = getIntent().getCharSequenceExtra(EXTRA_INFO);
        if(info != null)
        {
            setInfo(info);
        }

        addCancelButtonSmall(getString(R.string.action_close));
        addConfirmButton(getIntent().getStringExtra(EXTRA_CONFIRM_BUTTON_TEXT), true);
    }

    private Button addCancelButtonSmall(CharSequence text)
    {
        // Finishes directly without calling setCancelDialogResult, so the caller receives whatever
        // result was last set, which by Android default is RESULT_CANCELED.
        return addActionButtonSmallText(text, v -> finish(), false);
    }

    private void setInfo(CharSequence info)
    {
        tVInfo.setText(info);
    }

    @Override
    public void setDialogResult()
    {
        setResult(Activity.RESULT_OK, new Intent());
        super.setDialogResult();
    }

    @Override
    public void setCancelDialogResult()
    {
        super.setCancelDialogResult();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
