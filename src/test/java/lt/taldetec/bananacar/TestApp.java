package lt.taldetec.bananacar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import carpool.places.PlacesServer;
import carpool.server.ApiServer;
import lt.taldetec.bananacar.dialogs.DialogActivity;

/**
 * Runs the app as the host does: the API replacement and the place search stand-in on this
 * machine, the app pointed at them, activities started from the intents that the app sends.
 */
public final class TestApp {
    public static final String API_URL = ApiServer.start();
    private static final ProxySelector DIRECT = ProxySelector.getDefault();
    private static HttpServer gateway;

    static {
        System.setProperty("bananacar.api_url", API_URL);
        System.setProperty("bananacar.places_url", PlacesServer.start());
    }

    private TestApp() {
    }

    /**
     * Each test gets a fresh install: singletons that outlive Robolectric's application are
     * dropped, notifications are allowed (the prompt has its own test) and providers start.
     */
    public static void freshInstall() throws Exception {
        online();
        for (String[] field : new String[][]{{"lt.taldetec.bananacar.helpers.Auth", "instance"},
                {"lt.taldetec.bananacar.helpers.CountryHelper", "instance"},
                {"lt.taldetec.bananacar.helpers.CarsHelper", "instance"},
                {"lt.taldetec.bananacar.BaseActivity", "applicationContext"},
                {"lt.taldetec.bananacar.BaseActivity", "sUserLang"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // As the phone does at start, the content providers that the manifest declares are created.
        PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(),
                PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    /**
     * Until online(), the app's requests go through a gateway on this machine, as a proxy setting
     * of the host sends them: given a page, it answers each with 502 and that page, as a gateway
     * whose server is down does; given null, nothing listens on its port (no connection).
     */
    public static void offline(String page) throws IOException {
        gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] out = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(502, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        ProxySelector.setDefault(ProxySelector.of(gateway.getAddress()));
        gateway.start();
        if (page == null) {
            gateway.stop(0);
        }
    }

    public static void online() {
        ProxySelector.setDefault(DIRECT);
        if (gateway != null) {
            gateway.stop(0);
            gateway = null;
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the launcher activity that the manifest names, through the package manager.
     */
    public static Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the activity that the given one asked for last, waiting for the request if needed.
     */
    public static Activity follow(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /**
     * Hands the result that a finished activity set back to the activity that started it for a
     * result, as the host does.
     */
    public static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Presses a dialog's confirm button, the last one that DialogActivity adds.
     */
    public static void confirm(DialogActivity dialog) {
        dialog.buttonsContainer.getChildAt(dialog.buttonsContainer.getChildCount() - 1).performClick();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; requests answer on other threads.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            // Frames are due every 16 ms of the looper's clock: animations advance with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Calls the API replacement directly, as a setup step; form values in pairs.
     */
    public static JSONObject api(String method, String path, String token, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return call(method, path, token, form.length > 0 ? "application/x-www-form-urlencoded" : null, body.toString());
    }

    /**
     * The same with a JSON body, as the cars and rides endpoints take it.
     */
    public static JSONObject apiJson(String method, String path, String token, JSONObject body) throws Exception {
        return call(method, path, token, "application/json; charset=utf-8", body.toString());
    }

    private static JSONObject call(String method, String path, String token, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API_URL + path).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Access-Token", token);
        }
        if (type != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        if (code != 200) {
            throw new AssertionError(method + " " + path + ": " + code + " " + bytes);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        return new JSONObject(text.startsWith("[") ? "{\"list\":" + text + "}" : text);
    }

    /**
     * Registers an account through the replacement's own endpoint and returns its token.
     */
    public static String account(String email, String password) throws Exception {
        api("POST", "/users", null, "gender", "female", "email", email, "first_name", "Rita",
                "last_name", "Rides", "password", password, "birth_year", "1990-04-02");
        return api("POST", "/auth/login", null, "username", email, "password", password).getString("access_token");
    }
}
