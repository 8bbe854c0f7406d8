/*
 * Deletes the signed-in user's account after the user re-enters their password, then unregisters
 * the device from push messages and switches the screen to a closing state. The confirm button
 * calls deleteUser, which sends the password through userRepository. On success it hands off to
 * unsubscribeOnNotification, which fetches the Firebase token and unregisters it through
 * gcmRepository. showDeleted then hides the form and reveals the close button, which calls logout.
 * The progressDialog field is shared by these callbacks, and the path that ends the flow dismisses
 * it.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import lt.taldetec.bananacar.databinding.ActivityAccountDeleteBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.Notification;
import lt.taldetec.bananacar.repositories.GCMRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDeleteActivity extends BaseActivity {
    private ActivityAccountDeleteBinding binding;
    /**
     * Set in deleteUser and read by the request callbacks, which dismiss it and mostly reset it to
     * null so later checks skip it.
     */
    private ProgressDialog progressDialog;

    /**
     * Used only to unregister this device's push token once the account is gone.
     */
    private final GCMRepository gcmRepository = new GCMRepository();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountDeleteBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        ActionBarDecorator decorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        decorator.setTitle(getString(R.string.deleting_account));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Focusing the password field while the soft input state is visible opens the keyboard on
        // entry.
        binding.passwordInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Leaves without sending any request.
        binding.buttonCancel.setOnClickListener(v -> finish());

        binding.buttonConfirm.setOnClickListener(v -> deleteUser());

        // This button only becomes visible through showDeleted, so logout runs only after a
        // successful deletion.
        binding.buttonClose.setOnClickListener(v -> logout());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The reverse slide plays only when the screen is closing, not when another activity
        // merely covers it.
        if (this.isFinishing()) {
            overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);
        }
    }

    /**
     * Delete user account.
     */
    private void deleteUser() {
        // Kept in the field so the asynchronous callbacks below can close it.
        progressDialog = Common.progressDialog(getString(R.string.please_wait), this);

        // There is no local check, so an empty field is sent as is and the server decides.
        String password = binding.passwordInput.getText().toString();

        userRepository.userDelete(Auth.getInstance().getUser().id, password, new RequestCallback() {
            @Override
            public void success(JSONObject json) {
                // The success screen appears once the device has also been unregistered from push,
                // or at once when there is no push token to unregister.
                unsubscribeOnNotification();
                super.success(json);
            }

            @Override
            public void error(int code, JSONObject json) {
                // A 401 shows the password error toast on the UI thread. Every error code, 401
                // included, then closes the dialog and leaves the form open for another try.
                if (code == 401) {
                    runOnUiThread(() -> Common.showToast(R.string.password_error, Toast.LENGTH_SHORT));
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }
        });
    }

    /**
     * Unsubscribe this user on notifications.
     */
    public void unsubscribeOnNotification() {
        // Clears notifications already shown on the device before the token lookup starts.
        Notification.removeAllNotifications(this);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // On failure no unregister is sent, but the account is deleted, so the success screen
            // shows all the same.
            if (!task.isSuccessful()) {
                Log.w("SlidingMenu", "getInstanceId failed", task.getException());
                showDeleted();
                return;
            }

            String token = task.getResult();

            // An empty token means there is nothing to unregister, so the deleted state shows at
            // once.
            if (token.isEmpty()) {
                showDeleted();
                return;
            }

            gcmRepository.unregisterDevice(token, new RequestCallback() {
                @Override
                public void success(JSONObject json) {
                    super.success(json);

                    showDeleted();
                }

                @Override
                public void done(JSONArray json) {
                    super.done(json);
                }

                @Override
                public void error(int code, JSONObject json) {
                    super.error(code, json);

                    // On this path only the dialog is closed; showDeleted is not called, so the
                    // views stay as they were.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    progressDialog = null;
                }

                @Override
                public void done(JSONObject json) {
                    super.done(json);

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        });
    }

    /**
     * Closes the dialog and shows that the account was deleted. The view changes are posted to
     * the UI thread, which owns the views.
     */
    private void showDeleted() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            binding.buttonContainer.setVisibility(View.GONE);
            binding.passwordInput.setVisibility(View.GONE);
            binding.buttonClose.setVisibility(View.VISIBLE);
            binding.title.setText(R.string.account_delete_request_send);
        });
    }

    /**
     * Delete user data and go to Login screen.
     */
    private void logout() {
        // Clears the stored session before LoginActivity starts.
        Auth.getInstance().logout();
        runOnUiThread(() -> Common.showToast(R.string.login_logout_success, Toast.LENGTH_LONG));
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
        // screens of the deleted account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
