// Stand-in for the Facebook SDK's AccessToken: the token string of a stand-in login
// ("stub-facebook:" + the e-mail entered on FacebookSignInActivity) and the current token, which
// LoginManager sets on a successful login and forgets on logOut().
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    @Override
    public String toString() {
        return "AccessToken{" + token + "}";
    }
}
