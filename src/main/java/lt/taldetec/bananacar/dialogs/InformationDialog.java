/*
 * Shows a single string message with only a confirm button labelled from a string resource.
 * Confirming runs the base dialog result step and then finishes the activity.
 */
package lt.taldetec.bananacar.dialogs;

import android.os.Bundle;
import android.widget.TextView;

import lt.taldetec.bananacar.R;

public class InformationDialog extends DialogActivity
{
    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA_CONFIRM_BUTTON_TEXT = "confirm_button_text";
    public static final String EXTRA_CANCEL_BUTTON_TEXT = "cancel_button_text";
    public static final String EXTRA_CHECK_EXIT = "check_exit";

    public TextView tVInfo;

    private boolean checkExit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_dialog);

        tVInfo = findViewById(R.id.tv_info);

        String info = getIntent().getStringExtra(EXTRA_INFO);
        if(info != null)
        {
            setInfo(info);
        }

        checkExit = getIntent().getBooleanExtra(EXTRA_CHECK_EXIT, false);

        // There is no cancel button, and the confirm label stays fixed whatever label extras the
        // intent carries.
        addConfirmButton(getString(R.string.action_good), true);
    }

    private void setInfo(String info)
    {
        tVInfo.setText(info);
    }

    @Override
    public void setDialogResult()
    {
        // No setResult call is made here, so the caller gets whatever result the base class sets,
        // or Android's default RESULT_CANCELED if it sets none.
        super.setDialogResult();
        finish();
    }
}
