// Stand-in for the Facebook SDK's CallbackManager: the Activity forwards its onActivityResult here,
// and the manager hands a result with a registered request code to the callback registered for it
// (LoginButton registers the login request code, see LoginManager.REQUEST_CODE).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** Returns true when the result belonged to a registered request code and was handled. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
