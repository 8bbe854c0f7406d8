/*
 * Shows a plain string message with a cancel and a confirm button whose labels can be overridden
 * through intent extras, and returns RESULT_OK on confirm. When EXTRA_CHECK_EXIT is set in the
 * launching intent, cancelling ends the whole app process instead of only returning to the caller.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import lt.taldetec.bananacar.R;

public class InfoDialog extends DialogActivity
{
    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA_CONFIRM_BUTTON_TEXT = "confirm_button_text";
    public static final String EXTRA_CANCEL_BUTTON_TEXT = "cancel_button_text";
    public static final String EXTRA_CHECK_EXIT = "check_exit";

    public TextView tVInfo;

    /**
     * Read once in onCreate from EXTRA_CHECK_EXIT, defaults to false, and is consulted only when
     * the dialog is cancelled.
     */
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

        String confirmText = getIntent().getStringExtra(EXTRA_CONFIRM_BUTTON_TEXT);
        String cancelText = getIntent().getStringExtra(EXTRA_CANCEL_BUTTON_TEXT);

        checkExit = getIntent().getBooleanExtra(EXTRA_CHECK_EXIT, false);

        // A cancel label supplied by the caller is shown bold and the default close label is not,
        // while the confirm button is bold in both branches.
        if(cancelText != null)
        {
            addCancelButton(cancelText, true);
        }
        else {
            addCancelButton(getString(R.string.action_close), false);
        }

        if(confirmText != null)
        {
            addConfirmButton(confirmText, true);
        }
        else {
            addConfirmButton(getString(R.string.action_good), true);
        }
    }

    private void setInfo(String info)
    {
        tVInfo.setText(info);
    }

    @Override
    public void setDialogResult()
    {
        // The OK result is set before delegating to the base class, so it is already in place
        // whatever the base step does next.
        setResult(Activity.RESULT_OK, new Intent());
        super.setDialogResult();
    }

    @Override
    public void setCancelDialogResult()
    {
        super.setCancelDialogResult();

        // Cancelling this dialog terminates the whole app when requested
        if(checkExit)
        {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
