// Stand-in for the Facebook SDK's LoginManager: starts the stand-in sign-in screen
// (com.facebook.FacebookSignInActivity) for result, turns its result into a LoginResult whose token
// is "stub-facebook:" + the entered e-mail, keeps that as the current AccessToken, and forgets it on
// logOut().
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSignInActivity;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /** Request code of the sign-in screen, fixed for every login. */
    public static final int REQUEST_CODE = 0xFACE;
    /** Prefix of the stand-in's token strings. */
    public static final String TOKEN_PREFIX = "stub-facebook:";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the current access token. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Opens the sign-in screen from the given Activity, for result with REQUEST_CODE. */
    public void logIn(Activity activity, Collection<String> permissions, LoginBehavior behavior) {
        Intent intent = new Intent(activity, FacebookSignInActivity.class);
        intent.putStringArrayListExtra(FacebookSignInActivity.EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<>() : new ArrayList<>(permissions));
        if (behavior != null) {
            intent.putExtra(FacebookSignInActivity.EXTRA_LOGIN_BEHAVIOR, behavior.name());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Makes callbackManager hand results with REQUEST_CODE to callback. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager; use CallbackManager.Factory.create()");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) callback.onCancel();
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (callback != null) callback.onError(new FacebookException("Sign-in screen returned no result"));
            return true;
        }
        String email = data.getStringExtra(FacebookSignInActivity.EXTRA_EMAIL);
        AccessToken token = new AccessToken(TOKEN_PREFIX + (email == null ? "" : email));
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) callback.onSuccess(new LoginResult(token));
        return true;
    }
}
