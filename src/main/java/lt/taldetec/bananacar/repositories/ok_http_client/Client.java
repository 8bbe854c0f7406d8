package lt.taldetec.bananacar.repositories.ok_http_client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client for the JSON requests, with a 10 s timeout (the value of
 * Repository.DEFAULT_TIMEOUT) for connecting, reading and writing.
 */
public class Client {
    private static final int TIMEOUT_MS = 10000;

    public static OkHttpClient getNewHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }
}
