// Stand-in for the VK SDK's VKParameters: the parameters of a VKRequest, built from key/value pairs.
package com.vk.sdk.api;

import java.util.HashMap;

public class VKParameters extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public static VKParameters from(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("VKParameters.from needs key/value pairs");
        }
        VKParameters parameters = new VKParameters();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return parameters;
    }
}
