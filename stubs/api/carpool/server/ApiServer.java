// Stand-in for the BananaCar app's API server (the real one, Repository.API_URL, cannot be had):
// a small in-memory REST server on 127.0.0.1 for tests and local runs. This file holds the HTTP
// plumbing and the Java API used by tests to see what a real server would send out of band
// (push messages, SMS codes, password-reset mails) and set what its operator sets (the oldest app
// version served). Endpoint logic lives in Store.
package carpool.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    /**
     * Key in System.getProperties() of the running server: {base URL, out-of-band query function},
     * JDK types only, so that every class loader of the JVM (Robolectric makes one per sandbox)
     * shares one server instead of starting its own.
     */
    private static final String SHARED = "carpool.server.ApiServer";
    private static ApiServer instance;

    private final String base;
    private final BiFunction<String, String, Object> query;

    /** Starts the server once per JVM (any free port) and returns its base URL. Idempotent. */
    @SuppressWarnings("unchecked")
    public static synchronized String start() {
        if (instance == null) {
            synchronized (System.getProperties()) {
                Object[] shared = (Object[]) System.getProperties().get(SHARED);
                if (shared == null) {
                    shared = serve();
                    System.getProperties().put(SHARED, shared);
                }
                instance = new ApiServer((String) shared[0], (BiFunction<String, String, Object>) shared[1]);
            }
        }
        return instance.base;
    }

    /** The running instance, or null before {@link #start()}. */
    public static synchronized ApiServer get() {
        return instance;
    }

    private ApiServer(String base, BiFunction<String, String, Object> query) {
        this.base = base;
        this.query = query;
    }

    private static Object[] serve() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            Store store = new Store(base);
            http.createContext("/", ex -> handle(store, ex));
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "api-stub");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return new Object[] {base, (BiFunction<String, String, Object>) store::query};
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- out-of-band view for tests -------------------------------------------------------------

    /** FCM-style data messages queued for a device registration id (a copy; the queue is kept). */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> pushes(String registrationId) {
        return (List<Map<String, String>>) query.apply("pushes", registrationId);
    }

    /** Same as {@link #pushes} but empties the queue, as a delivery would. */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> takePushes(String registrationId) {
        return (List<Map<String, String>>) query.apply("take", registrationId);
    }

    /** Device registration ids currently registered for the account with this e-mail. */
    @SuppressWarnings("unchecked")
    public List<String> deviceIds(String email) {
        return (List<String>) query.apply("devices", email);
    }

    /** The last phone confirmation code "sent by SMS" to this account, or null. */
    public String smsCode(String email) {
        return (String) query.apply("sms", email);
    }

    /** How many password-reset mails were requested for this e-mail. */
    public int passwordResets(String email) {
        return (Integer) query.apply("resets", email);
    }

    /** Sets the oldest app version the server still serves (e.g. "1.4"); null serves every version. */
    public void minVersion(String version) {
        query.apply("min-version", version);
    }

    // ---- HTTP -------------------------------------------------------------------------------

    /** One parsed request. */
    static final class Req {
        String method;
        String[] seg;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        JSONObject json;
        byte[] body;
        String contentType = "", token, country;

        String q(String name) {
            String v = query.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }
    }

    private static void handle(Store store, HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = parse(ex);
            if (r.method.equals("GET") && r.seg.length == 2 && r.seg[0].equals("avatars")) {
                Object[] img = store.image(r.seg[1]);
                type = (String) img[0];
                out = (byte[]) img[1];
            } else if (r.method.equals("GET") && r.seg.length == 2 && r.seg[0].equals("tickets")) {
                out = store.ticket(r.seg[1]);
                type = "application/pdf";
            } else {
                out = store.handle(r).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Store.Fail f) {
            status = f.status;
            out = f.json().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Store.o().put("error", "Internal error: " + e).o.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        List<String> seg = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) seg.add(decode(s));
        r.seg = seg.toArray(new String[0]);
        decodeForm(ex.getRequestURI().getRawQuery(), r.query);
        r.token = ex.getRequestHeaders().getFirst("Access-Token");
        r.country = ex.getRequestHeaders().getFirst("x-application-country");
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        r.body = ex.getRequestBody().readAllBytes();
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(text, r.form);
        } else if (r.contentType.startsWith("application/json") && !text.trim().isEmpty()) {
            try {
                r.json = new JSONObject(text);
            } catch (JSONException e) {
                throw new Store.Fail(400, "Body is not a JSON object");
            }
        }
        return r;
    }

    private static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
