/*
 * Keeps the application Context in a static field, set in onCreate, so code without an activity
 * can reach it. It also follows activity lifecycle callbacks to flag whether the activity in front
 * is InterlocutorMessagesActivity. The flag is set on each resume and cleared on each pause, so
 * while one screen hands over to the next it reads false.
 */
package lt.taldetec.bananacar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application: serves its context to classes that run before any activity (Auth, Common, the
 * repositories), and tells whether the chat screen is in front.
 */
public class BananacarApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until onCreate runs, so getContext returns null before the application is created.
     */
    private static Context context;
    private static boolean messagesActivity = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Registers itself so that the resume and pause hooks below keep messagesActivity up to
        // date.
        registerActivityLifecycleCallbacks(this);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isMessagesActivity() {
        return messagesActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming any other activity sets the flag back to false.
        messagesActivity = activity instanceof InterlocutorMessagesActivity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        messagesActivity = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
