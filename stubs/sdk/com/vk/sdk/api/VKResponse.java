// Stand-in for the VK SDK's VKResponse: the JSON answer of a VKRequest.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public final JSONObject json;

    VKResponse(JSONObject json) {
        this.json = json;
    }
}
