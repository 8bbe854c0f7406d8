// Stand-in for the VK SDK's VKCallback: the outcome of VKSdk.onActivityResult (a token, or an error
// when the sign-in screen was cancelled).
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {
    void onResult(RESULT res);

    void onError(VKError error);
}
