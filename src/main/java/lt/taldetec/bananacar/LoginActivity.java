/*
 * Shows the login screen and runs four sign-in paths: username and password, Facebook, Google and
 * VK. Each path sends a server login through userRepository, and all of them report to the shared
 * loginRequestCallback. On success that callback saves the returned access token, registers the
 * Firebase messaging token with the server and opens MainActivity. Its done step closes the shared
 * progress dialog and clears the Facebook flag. External flows come back through onActivityResult,
 * which routes them by request code to the Facebook callback manager, the Google result parser,
 * the VK SDK and the email and notification dialogs.
 */
package lt.taldetec.bananacar;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.InnerReturnCode;
import lt.taldetec.bananacar.helpers.SpanUtils;
import lt.taldetec.bananacar.repositories.GCMRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.UserRepository;
import lt.taldetec.bananacar.widgets.AutoScaleTextFacebookButton;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener,
        BaseActivity.SkipLoginCheck {
    //region Properties
    private static final int RC_SIGN_IN = 10;
    /**
     * These request codes are handed to Common's dialogs and matched in onActivityResult, next to
     * RC_SIGN_IN (10) and whatever codes the Facebook and VK SDKs use, so they must stay distinct
     * from those.
     */
    public static final int RESULT_EMAIL = 1;
    public static final int RESULT_NOTIFICATION_ASK = 2;
    public static final int RESULT_NOTIFICATION_SETTINGS = 3;
    private UserRepository userRepository = new UserRepository();
    private GCMRepository gcmRepository = new GCMRepository();

    private Gson gson = new Gson();
    private CallbackManager callbackManager;

    // google API's
    private GoogleApiClient mGoogleApiClient;

    /**
     * Set only in the Facebook onSuccess and cleared in loginRequestCallback.done. The error
     * handler uses it to tell a 403 after a Facebook login apart from the same 403 after any other
     * login.
     */
    private boolean lastLoginFB = false;
    //endregion

    //region Views
    public AutoScaleTextFacebookButton fbLoginButton;
    public ImageButton vkLoginButton;
    public Button gplusLoginButton;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button loginButton;
    public TextView registrationLink;
    public TextView forgetPassword;
    public TextView errorV;

    /**
     * Holds at most one dialog: each login path overwrites it, and dismissProgressDialog sets it
     * back to null.
     */
    private ProgressDialog progressDialog;
    //endregion

    //region Lifecycle callbacks
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the SDK is initialised by the time the layout's Facebook
        // button is created.
        FacebookSdk.sdkInitialize(applicationContext);

        setContentView(R.layout.activity_login);

        registrationLink = findViewById(R.id.registration_link);
        loginButton = findViewById(R.id.login_button);
        usernameInput = findViewById(R.id.username_input);
        passwordInput = findViewById(R.id.password_input);
        fbLoginButton = findViewById(R.id.fb_login_button);
        gplusLoginButton = findViewById(R.id.gplus_login_button);
        vkLoginButton = findViewById(R.id.vk_login_button);
        forgetPassword = findViewById(R.id.forgot_password);

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();

        // getNetworkCountryIso gives a lowercase ISO code. "lv" shows the VK button; any other
        // value, including an empty string when there is no network, shows the Google button
        // instead.
        if (countryCodeValue.equals("lv")) {
            vkLoginButton.setVisibility(View.VISIBLE);
        } else {
            gplusLoginButton.setVisibility(View.VISIBLE);
        }

        List<String> publishPermissions = new ArrayList<>();
        publishPermissions.add("publish_actions");
        List<String> permissions = new ArrayList<>();
        permissions.add("email");
        // Only "email" is requested. A 403 with errorCode 201 after a Facebook login is reported
        // to the user with the no-email toast.
        fbLoginButton.setPermissions(permissions);

        // This manager only fires the callback below if onActivityResult forwards results to it,
        // as it does on its first line after super.
        callbackManager = CallbackManager.Factory.create();
        // Forces the Facebook login to run in a web dialog.
        fbLoginButton.setLoginBehavior(LoginBehavior.WEB_ONLY);

        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The dialog opens only once Facebook has returned a token.
                // loginRequestCallback.done closes it after the server answers.
                progressDialog = Common.progressDialog(Common.formatString(R.string.login_logging_in), LoginActivity.this);
                final String token = loginResult.getAccessToken().getToken();

                Log.d("FBt", "FB token received");
                lastLoginFB = true;
                // The Facebook token goes to the server, and the reply lands in
                // loginRequestCallback.
                userRepository.fbLogin(token, loginRequestCallback);
            }

            @Override
            public void onCancel() {
                Log.d("FB", "Cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("FB", "Error" + error.toString());
            }
        });

        //region Google Plus Init
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_web_server_id))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports unresolved failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(this)
                .enableAutoManage(this, this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        //endregion

        vkLoginButton.setOnClickListener(view -> {
            // Requests the "email" and "friends" scopes. The result comes back through
            // VKSdk.onActivityResult in onActivityResult.
            VKSdk.login(this, "email", "friends");
        });

        initOnClickListeners();
        // Safe to call here because requestPermissionLauncher was registered when the activity was
        // constructed, before it is STARTED.
        askNotificationPermission();
    }

    /**
     * Logs the Base64 SHA-1 digest of each signing certificate. With Base64.DEFAULT each value
     * ends with a newline.
     */
    public static void printHashKey(Context context) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (android.content.pm.Signature signature : info.signatures) {
                // "SHA" resolves to SHA-1 in the standard JCA providers.
                final MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("printHashKey", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (final NoSuchAlgorithmException e) {
            Log.e("printHashKey", "printHashKey()", e);
        } catch (final Exception e) {
            Log.e("printHashKey", "printHashKey()", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result before the request-code checks, so a Facebook result is handled
        // whatever code it uses.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // On success the dialog opened by loginGooglePlus is closed before the server call.
            // The Google server login therefore runs with no dialog, and done's dismiss has
            // nothing to close.
            if (result.isSuccess()) {
                String token = result.getSignInAccount().getIdToken();
                dismissProgressDialog();
                userRepository.gplusLogin(token, loginRequestCallback);
            } else {
                dismissProgressDialog();
            }
        }

        // Email and notification dialog results are acted on only when the dialog returned
        // RESULT_OK; a cancelled dialog does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_EMAIL:
                    // The email dialog returns its input in the "entered_email" extra; surrounding
                    // spaces are trimmed before it is sent.
                    String enteredMail = data.getStringExtra("entered_email").trim();
                    progressDialog = Common.progressDialog(Common.formatString(R.string.please_wait), this);
                    userRepository.forgotPassword(enteredMail, new RequestCallback() {
                        @Override
                        public void success(JSONObject response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Common.showToast(getString(R.string.login_password_restore), Toast.LENGTH_SHORT);
                                }
                            });
                            done(response);
                        }

                        @Override
                        public void error(int statusCode, JSONObject response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Common.showToast(getString(R.string.login_password_restore_fail), Toast.LENGTH_SHORT);
                                }
                            });
                            // On failure the email dialog opens again so the user can retry. Both
                            // branches end in done, which closes the dialog.
                            restoreAccess();
                            done(response);
                        }

                        @Override
                        public void done(JSONObject response) {
                            super.done(response);
                            dismissProgressDialog();
                        }
                    });
                    break;
                case RESULT_NOTIFICATION_ASK:
                    // Confirming the explanation dialog asks for the permission again.
                    requestPermissionLauncher.launch(POST_NOTIFICATIONS);
                    break;
                case RESULT_NOTIFICATION_SETTINGS:
                    // Opens this app's page in system settings, where notifications can be turned
                    // on by hand.
                    Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    break;
            }
        }

        // VKSdk.onActivityResult returns false for results it does not handle. In that case the
        // superclass method is invoked again.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {

            @Override
            public void onResult(VKAccessToken res) {
                dismissProgressDialog();
                // A token without an email ends the VK login with the bad-credentials toast, and
                // no server call is made.
                if (res.email != null)
                    getVkUser(res.email);
                else
                    Common.showToast(getString(R.string.login_toast_bad_user_credentials), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(VKError error) {
                Common.showToast(getString(R.string.login_toast_bad_user_credentials), Toast.LENGTH_SHORT);
                dismissProgressDialog();
            }
        }))

            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes the dialog before the configuration change is applied.
        dismissProgressDialog();
        super.onConfigurationChanged(newConfig);
    }

    private void getVkUser(final String email) {
        // No user id is passed, so the request targets the user the VK token belongs to. The
        // requested fields feed vkLogin below.
        VKRequest request = new VKRequest("users.get",
                VKParameters.from("fields", "id,sex,first_name,last_name,bdate,photo_100"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    // getJSONObject throws rather than returning null, so an empty array ends in
                    // the catch. There the failure is only logged, and the dialog was already
                    // closed in onResult.
                    JSONObject user = response.json.getJSONArray("response").getJSONObject(0);
                    if (user != null) {
                        // optString gives "" for absent fields, so vkLogin receives empty strings,
                        // never null.
                        userRepository.vkLogin(
                                user.optString("id"),
                                email,
                                user.optString("first_name"),
                                user.optString("last_name"),
                                user.optString("sex"),
                                user.optString("bdate"),
                                user.optString("photo_100"),
                                loginRequestCallback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                super.attemptFailed(request, attemptNumber, totalAttempts);
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
            }
        });
    }
    //endregion

    //region Internal methods
    private void initOnClickListeners() {
        loginButton.setOnClickListener(clickedView -> {
            // The raw field texts are sent without trimming or empty checks; the server decides
            // validity and answers with a 403 or 404 on failure.
            progressDialog = Common.progressDialog(Common.formatString(R.string.login_logging_in), this);
            userRepository.checkUserCredentials(usernameInput.getText().toString(), passwordInput.getText().toString(), loginRequestCallback);
        });
        gplusLoginButton.setOnClickListener(v -> loginGooglePlus());
        registrationLink.setOnClickListener(click -> {
            startActivity(new Intent(getContext(), RegistrationFormActivity.class));
            // Finishing here means Back from registration does not return to this screen.
            finish();
        });

        forgetPassword.setOnClickListener(view -> restoreAccess());

        //Remove drawable if button is modified
        fbLoginButton.setDrawableRemoveListener(removed -> {
            if (removed) {
                // When the Facebook button reports that its drawable was removed, the Google
                // button's compound drawables are cleared too.
                gplusLoginButton.setCompoundDrawables(null, null, null, null);
            }
        });
    }

    private void loginGooglePlus() {
        progressDialog = Common.progressDialog(Common.formatString(R.string.login_logging_in), this);
        // The dialog opened above is closed in the RC_SIGN_IN branch of onActivityResult, whether
        // or not sign-in succeeded.
        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void restoreAccess() {
        // The entered address comes back through onActivityResult under RESULT_EMAIL. The field
        // starts empty.
        Common.emailInputDialog(this, getString(R.string.login_email),
                null, "", RESULT_EMAIL);
    }

    public void subscribeOnNotification() {
        // Runs after every successful login. The token arrives asynchronously, and a failed fetch
        // or an empty token skips server registration with only a log line.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("LoginActivity", "getInstanceId failed", task.getException());
                        return;
                    }

                    String token = task.getResult();
                    if (!token.isEmpty())
                        gcmRepository.registerDevice(token, new RequestCallback() {
                            @Override
                            public void success(JSONObject response) {
                                super.success(response);
                                Log.d("subscribeOnNot", "" + response);
                            }

                            @Override
                            public void error(int statusCode, JSONObject res) {
                                super.error(statusCode, res);
                                Log.d("subscribeOnNot", "Error " + res);
                            }
                        });
                });
    }
    //endregion

    //region Callbacks
    private final RequestCallback loginRequestCallback = new RequestCallback() {
        @Override
        public void success(JSONObject res) {
            // runOnUiThread is used below because this callback can arrive off the main thread.
            super.success(res);

            Auth auth = Auth.getInstance();
            try {
                // The token is saved before MainActivity starts. A reply without "access_token"
                // throws, shows the server-error toast and leaves the user on this screen.
                auth.saveToken(res.getString("access_token"));
                subscribeOnNotification();
                runOnUiThread(() -> Common.showToast(R.string.login_success, Toast.LENGTH_LONG));

                startActivity(new Intent(getContext(), MainActivity.class));
                finish();
            } catch (JSONException e) {
                runOnUiThread(() -> Common.showToast(R.string.server_error, Toast.LENGTH_LONG));
            }
            // Reached on both branches, including after finish(), so the dialog is always closed.
            done(res);
        }

        @Override
        public void error(int statusCode, JSONObject res) {
            // A 403 body is parsed as InnerReturnCode. For example, errorCode 201 after a Facebook
            // login shows the no-email toast, while the same body after a password login shows bad
            // credentials. A 404 also means bad credentials, and any other code falls back to
            // RequestCallback's default handling.
            switch (statusCode) {
                case 403:
                    InnerReturnCode dto = gson.fromJson(res.toString(), InnerReturnCode.class);
                    if (lastLoginFB && dto != null && dto.errorCode == 201) {
                        runOnUiThread(() -> Common.showToast(R.string.login_toast_facebook_no_email, Toast.LENGTH_LONG));
                    } else
                        runOnUiThread(() -> Common.showToast(R.string.login_toast_bad_user_credentials, Toast.LENGTH_SHORT));
                    break;
                case 404:
                    runOnUiThread(() -> Common.showToast(R.string.login_toast_bad_user_credentials, Toast.LENGTH_SHORT));
                    break;
                default:
                    super.error(statusCode, res);
                    break;
            }
            done(res);
        }

        @Override
        public void done(JSONObject res) {
            super.done(res);
            dismissProgressDialog();
            lastLoginFB = false;
        }
    };

    /**
     * Without a resolution, Play Services shows its own error dialog with request code 0. With a
     * resolution, that flow is started under RC_SIGN_IN, so its result goes through the Google
     * branch of onActivityResult. If the resolution cannot be sent, sign-in is retried directly.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        if (!connectionResult.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this,
                    0/*requestCode*/).show();
            return;
        }

        try {
            connectionResult.startResolutionForResult(this, RC_SIGN_IN);
        } catch (IntentSender.SendIntentException e) {
            loginGooglePlus();
        }
    }
    //endregion

    protected void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            // Only the first TextView child gets the text. If the button has no TextView child,
            // nothing changes.
            View v = signInButton.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }

    //ActivityResultLauncher must be registered before the activity is STARTED
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // When the permission is denied and no rationale should be shown (for example, the
                // user chose not to be asked again), only the settings page can grant it, so the
                // settings dialog opens. Otherwise the explanation dialog offers to ask again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isGranted) {
                        //do nothing
                    } else if (!shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) {
                        showSettingsNotificationPermissionDialog();
                    } else {
                        showAskNotificationPermissionDialog();
                    }
                }
            });

    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request is skipped when the permission is already held, so no system prompt
            // appears on later visits.
            if (ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(POST_NOTIFICATIONS);
            }
        }
    }

    private void showAskNotificationPermissionDialog() {
        // The app name and the quoted button label are substituted into the text and then passed
        // again to makeBoldTwoPartOfText to be bolded. Both copies must match exactly.
        String postNotificationText = getString(R.string.dialog_post_notification_text, getString(R.string.app_name),
                "\"" + getString(R.string.dialog_post_notification_confirm_button_text) + "\"");
        CharSequence spannableString = SpanUtils.makeBoldTwoPartOfText(postNotificationText,
                getString(R.string.app_name),
                "\"" + getString(R.string.dialog_post_notification_confirm_button_text) + "\"");
        // Confirming returns RESULT_NOTIFICATION_ASK through onActivityResult, which launches the
        // permission request again.
        Common.showInfoCharSequenceDialog(this,
                getString(R.string.dialog_post_notification_title),
                spannableString,
                getString(R.string.dialog_post_notification_confirm_button_text),
                RESULT_NOTIFICATION_ASK);
    }

    private void showSettingsNotificationPermissionDialog() {
        String postNotificationText = getString(R.string.dialog_post_notification_text_settings, getString(R.string.app_name),
                "\"" + getString(R.string.sliding_menu_settings) + "\"");
        CharSequence spannableString = SpanUtils.makeBoldTwoPartOfText(postNotificationText,
                getString(R.string.app_name),
                "\"" + getString(R.string.sliding_menu_settings) + "\"");
        // Confirming returns RESULT_NOTIFICATION_SETTINGS, which opens the app's system settings
        // page.
        Common.showInfoCharSequenceDialog(this,
                getString(R.string.dialog_post_notification_title),
                spannableString,
                getString(R.string.sliding_menu_settings),
                RESULT_NOTIFICATION_SETTINGS);
    }

    /**
     * Logs the same signing-certificate hashes as printHashKey, but for a fixed package name.
     * Lookup and digest exceptions are dropped silently.
     */
    private void generatefacedoockHash(){
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(
                    "lt.taldetec.bananacar",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);

                Log.d("KeyHash:", KeyHash);

            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * dismiss can throw IllegalArgumentException once the dialog's window is gone, and that is
     * only logged. The finally block clears the field, so later calls do nothing.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The launcher is unregistered when the activity is destroyed.
        requestPermissionLauncher.unregister();
        requestPermissionLauncher = null;
    }
}
