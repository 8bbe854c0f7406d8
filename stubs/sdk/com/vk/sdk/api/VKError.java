// Stand-in for the VK SDK's VKError: an error code and message, given to VKCallback.onError and
// VKRequest.VKRequestListener.onError.
package com.vk.sdk.api;

public class VKError {
    /** The sign-in screen was cancelled. */
    public static final int VK_CANCELED = -102;
    /** The API refused the request (nobody signed in, unknown method). */
    public static final int VK_API_ERROR = -101;

    public final int errorCode;
    public final String errorMessage;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "VKError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
