// Stand-in for the VK SDK's VKSdk: login opens the stand-in sign-in screen (VKSignInActivity) for
// result with REQUEST_CODE; onActivityResult takes that result (and only that one), keeps the entered
// profile as the signed-in VK user (in memory, for VKRequest "users.get") and gives the callback a
// VKAccessToken, or a VKError (VK_CANCELED) when the screen was cancelled.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class VKSdk {
    /** Request code of the sign-in screen. */
    public static final int REQUEST_CODE = 0x564B;
    /** Prefix of the stand-in's access tokens. */
    public static final String TOKEN_PREFIX = "stub-vk:";

    private static VKAccessToken currentToken;
    private static Map<String, String> currentProfile;

    private VKSdk() {
    }

    public static void login(Activity activity, String... scope) {
        Intent intent = new Intent(activity, VKSignInActivity.class);
        intent.putExtra(VKSignInActivity.EXTRA_SCOPE, scope == null ? new String[0] : scope);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Returns true only for REQUEST_CODE, after calling the callback. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null
                || isEmpty(data.getStringExtra(VKSignInActivity.FIELD_ID))) {
            if (callback != null) callback.onError(new VKError(VKError.VK_CANCELED, "User canceled request"));
            return true;
        }
        Map<String, String> profile = new LinkedHashMap<>();
        for (String field : VKSignInActivity.PROFILE_FIELDS) {
            String value = data.getStringExtra(field);
            profile.put(field, value == null ? "" : value);
        }
        String userId = profile.get(VKSignInActivity.FIELD_ID);
        String email = data.getStringExtra(VKSignInActivity.FIELD_EMAIL);
        VKAccessToken token = new VKAccessToken(TOKEN_PREFIX + userId, userId, isEmpty(email) ? null : email);
        synchronized (VKSdk.class) {
            currentToken = token;
            currentProfile = Collections.unmodifiableMap(profile);
        }
        if (callback != null) callback.onResult(token);
        return true;
    }

    public static synchronized boolean isLoggedIn() {
        return currentToken != null;
    }

    static synchronized VKAccessToken currentToken() {
        return currentToken;
    }

    /**
     * Stand-in only: the signed-in user's profile fields (id, first_name, last_name, sex, bdate,
     * photo_100; "" when left empty), or null when nobody is signed in. VKRequest answers from it.
     */
    public static synchronized Map<String, String> signedInProfile() {
        return currentProfile;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
