// Stand-in for the VK SDK's VKAccessToken: the token of a stand-in VK sign-in. accessToken is
// "stub-vk:" + the entered user id; email is the entered e-mail, or null when it was left empty.
package com.vk.sdk;

public class VKAccessToken {
    public final String accessToken;
    public final String userId;
    public final String email;

    VKAccessToken(String accessToken, String userId, String email) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.email = email;
    }

    /** The token of the signed-in VK user, or null. */
    public static VKAccessToken currentToken() {
        return VKSdk.currentToken();
    }

    @Override
    public String toString() {
        return "VKAccessToken{userId=" + userId + ", email=" + email + "}";
    }
}
