// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: getToken() hands out one token per
// installation, "stub-fcm:" + 32 random hex digits, generated on first use and kept in the app's
// SharedPreferences ("com.google.firebase.messaging.stub", key "token"). The application Context
// is found by reflection on android.app.ActivityThread.currentApplication(), so no provider needs
// declaring; the Task fails with that exception if no application is running.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {
    public static final String TOKEN_PREFIX = "stub-fcm:";
    static final String PREFS_NAME = "com.google.firebase.messaging.stub";
    static final String KEY_TOKEN = "token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            source.setResult(readOrCreateToken(currentApplication()));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static synchronized String readOrCreateToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = TOKEN_PREFIX + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    private static Application currentApplication() throws Exception {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (app == null) {
            throw new IllegalStateException("No application is running yet");
        }
        return (Application) app;
    }
}
