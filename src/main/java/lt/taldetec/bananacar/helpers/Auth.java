/*
 * Keeps one process-wide Auth instance that stores the access token and the signed-in user's JSON
 * in an ObscuredSharedPreferences file named "auth". The first getInstance call builds the
 * instance and loads the stored user; stored JSON that fails to parse triggers logout, which
 * clears both token keys and the user and logs out of Facebook. saveUserData and updateUserField
 * write the JSON first and then rebuild the User from it, so the in-memory user follows what was
 * saved. isAuthenticated looks only at the token, so it can be true while getUser returns null.
 */
package lt.taldetec.bananacar.helpers;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.JsonSyntaxException;

import lt.taldetec.bananacar.BananacarApplication;
import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.UserRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth {
    public static final String PREFNAME_TOKEN = "access_token";
    public static final String PREFNAME_TOKEN_NO_CRYPT = "access_token_no_crypt";
    public static final String PREFNAME_USER = "user";

    private final String PREFS_FILENAME = "auth";

    private static Auth instance = null;

    private ObscuredSharedPreferences preferences = null;

    private User user = null;

    private UserRepository userRepository = new UserRepository();

    protected Auth() {
        preferences = new ObscuredSharedPreferences(
            BananacarApplication.getContext(),
            BananacarApplication.getContext().getSharedPreferences(PREFS_FILENAME, BananacarApplication.MODE_PRIVATE)
        );

        String userDataString = preferences.getString(PREFNAME_USER, null);
        if (userDataString != null) {
            try {
                user = new User(
                    new JSONObject(userDataString)
                );
            } catch (JSONException e) {
                logout();
            }
        }
    }

    public static Auth getInstance() {
        if (instance == null) {
            // Created lazily, and the constructor reads preferences straight away, so
            // BananacarApplication must already have a context.
            instance = new Auth();
        }

        return instance;
    }

    public boolean isAuthenticated() {
        return getToken() != null;
    }

    public User getUser() {
        return user;
    }

    /**
     * The token is stored only through the obscured editor. getToken falls back to a plain copy
     * that an older install may still hold when the first reads null.
     */
    public void saveToken(String token) {
        // apply writes in the background, while the other writes in this class use commit and
        // finish before returning.
        preferences.edit().putString(PREFNAME_TOKEN, token).apply();
    }

    public String getToken() {
        String cryptToken = preferences.getString(PREFNAME_TOKEN, null);
        if (cryptToken != null) {
            return cryptToken;
        }

        return preferences.getStringNoCrypt(PREFNAME_TOKEN_NO_CRYPT, null);
    }

    /**
     * A JSONException from the User constructor is thrown before the write, so nothing is stored
     * in that case.
     */
    public User saveUserData(JSONObject data) throws JSONException {
        user = new User(data);

        preferences.edit().putString(PREFNAME_USER, data.toString()).commit();

        return user;
    }

    /**
     * Does nothing when no user is stored; otherwise it sets or replaces one key in the stored
     * JSON and rebuilds the user. Any parse error is printed and swallowed.
     */
    public void updateUserField(String field, Object value) {
        String userJsonString = preferences.getString(PREFNAME_USER, null);
        if (userJsonString != null) {
            try {
                JSONObject userJson = new JSONObject(userJsonString);
                userJson.put(field, value);

                preferences.edit().putString(PREFNAME_USER, userJson.toString()).commit();

                user = new User(userJson);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes both token keys so getToken returns null from both lookups, then commits before the
     * Facebook logout.
     */
    public void logout() {
        ObscuredSharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREFNAME_TOKEN);
        editor.remove(PREFNAME_TOKEN_NO_CRYPT);
        editor.remove(PREFNAME_USER);
        user = null;

        editor.commit();

        // The SDK is initialised first, using BaseActivity's context, so that LoginManager can be
        // used even when logout runs during Auth construction.
        FacebookSdk.sdkInitialize(BaseActivity.applicationContext);
        LoginManager.getInstance().logOut();
    }

}
