// Stand-in for the Facebook SDK's LoginBehavior: which login UI to use. In the stand-in every
// behaviour opens the same FacebookSignInActivity; the value is only shown on that screen.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
