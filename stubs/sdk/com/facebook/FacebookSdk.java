// Stand-in for the Facebook SDK's FacebookSdk: sdkInitialize(Context) only records the application
// context (there is no Facebook service to reach); nothing else of the SDK's set-up exists here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Records the application context. A null context (app not started yet) is ignored. */
    public static void sdkInitialize(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    /** True once sdkInitialize has been given a context. */
    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
