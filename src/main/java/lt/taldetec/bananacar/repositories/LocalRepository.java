/*
 * Stores one boolean flag in the app's default shared preferences; reading it gives false until it
 * has been set. The preferences come from the application context handed to the constructor.
 */
package lt.taldetec.bananacar.repositories;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocalRepository extends Repository {

    private final String POST_NOTIFICATIONS = "android.permission.notifications";
    private final SharedPreferences sharedPref;

    public LocalRepository(Application application) {
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
    }

    public void setIsNotificationsPermissionLunch(boolean val) {
        // apply() returns before the write reaches disk, but a read through these preferences
        // right after already sees the new value.
        this.sharedPref.edit().putBoolean(POST_NOTIFICATIONS, val).apply();
    }

    public boolean isNotificationsPermissionLunch() {
        return this.sharedPref.getBoolean(POST_NOTIFICATIONS, false);
    }

}
