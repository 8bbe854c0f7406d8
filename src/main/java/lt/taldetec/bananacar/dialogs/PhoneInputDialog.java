/*
 * Collects a phone number in international form. The hint suggests a dialling prefix from the
 * SIM's country, and a default value may prefill the field. Confirm returns the number as
 * EXTRA_ENTERED_PHONE with RESULT_OK only when it passes a length and plus-sign check; otherwise a
 * toast is shown and no OK result is set. The previous button reports RESULT_CANCELED.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityPhoneInputDialogBinding;
import lt.taldetec.bananacar.helpers.Common;

public class PhoneInputDialog extends DialogActivity
{
    public static final String EXTRA_ENTERED_PHONE = "entered_phone";
    public static final String EXTRA_DESCRIPTION = "description";

    private ActivityPhoneInputDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityPhoneInputDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setInputPhoneHint();

        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if(description != null)
        {
            setDescription(description);
        }

        String defaultValue = getIntent().getStringExtra(EXTRA_DEFAULT_VALUE);
        if(defaultValue != null)
        {
            binding.phoneInput.setText(defaultValue);
        }

        binding.phoneInput.requestFocus();
        // The field is focused and the keyboard shown at once, so the user can type the number
        // without tapping the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        addCancelButton(getString(R.string.action_previous), false);
        addConfirmButton(getString(R.string.action_next), true);
    }

    // Shows the dialling prefix of the SIM card's country as input hint
    private void setInputPhoneHint()
    {
        TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives a lower-case ISO country code, so for example "lv" maps to the
        // +371 prefix below; a null value leaves the layout's hint untouched.
        String countryCodeValue = manager.getSimCountryIso();

        if(countryCodeValue != null)
        {
            switch (countryCodeValue)
            {
                case "lt":
                    binding.phoneInput.setHint(Common.formatString(R.string.settings_phone_hint, "+370"));
                    break;
                case "lv":
                    binding.phoneInput.setHint(Common.formatString(R.string.settings_phone_hint, "+371"));
                    break;
                case "ee":
                    binding.phoneInput.setHint(Common.formatString(R.string.settings_phone_hint, "+372"));
                    break;
                case "pl":
                    binding.phoneInput.setHint(Common.formatString(R.string.settings_phone_hint, "+48"));
                    break;
                case "ru":
                    binding.phoneInput.setHint(Common.formatString(R.string.settings_phone_hint, "+7"));
                    break;
                case "ua":
                    binding.phoneInput.setHint(Common.formatString(R.string.settings_phone_hint, "+380"));
                    break;
                // Any code not listed gets +370, the same prefix as the "lt" case.
                default:
                    binding.phoneInput.setHint(Common.formatString(R.string.settings_phone_hint, "+370"));
                    break;
            }
        }
    }

    /**
     * Makes the description visible only when a text is given; without EXTRA_DESCRIPTION it keeps
     * the layout's visibility.
     */
    public void setDescription(String text)
    {
        binding.description.setText(text);
        binding.description.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDialogResult()
    {
        super.setDialogResult();

        // Accepts only international numbers of 12 or 13 characters starting with "+"
        String phone = binding.phoneInput.getText().toString();
        // "+37061234567" has 12 characters and is accepted, while "861234567" fails both the
        // length and the prefix test and gets the toast; the characters between the plus sign and
        // the end are not checked.
        if((phone.length() == 12 || phone.length() == 13) && phone.startsWith("+"))
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(EXTRA_ENTERED_PHONE, phone);

            setResult(Activity.RESULT_OK, returnIntent);
        }
        else
        {
            // For a rejected number setResult is not called here, so any earlier result stays in
            // place.
            Common.showToast(R.string.settings_phone_wrong, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void setCancelDialogResult()
    {
        // Cancelling sets RESULT_CANCELED with an empty intent after the base cancel step.
        super.setCancelDialogResult();
        setResult(Activity.RESULT_CANCELED, new Intent());
    }
}
