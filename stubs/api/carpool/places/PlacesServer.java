// Stand-in for Google's Places autocomplete web service
// (GET https://maps.googleapis.com/maps/api/place/autocomplete/json?input=...&key=...), which the
// app's PlaceSelectDialog calls. It answers from a small fixed list of real places in Lithuania,
// Latvia, Estonia and Poland, in the same JSON shape (predictions with place_id, description,
// structured_formatting, types; status OK / ZERO_RESULTS / REQUEST_DENIED / INVALID_REQUEST).
// The app finds it through the system property bananacar.places_url = start().
package carpool.places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers Places autocomplete requests over plain HTTP from twelve fixed places instead of
 * Google's database. start() opens the server once per JVM. handle() checks the path, the method,
 * the key and the input, then returns the first five listed places whose description has the input
 * at a word start.
 */
public final class PlacesServer {

    public static final String AUTOCOMPLETE_PATH = "/maps/api/place/autocomplete/json";

    /**
     * Google returns at most five predictions.
     */
    private static final int MAX_PREDICTIONS = 5;

    private static String baseUrl;

    private PlacesServer() {
    }

    /**
     * One place: a stable id, its name (main text), the rest of its description (secondary text)
     * and its Places types.
     */
    private static final class Place {
        final String placeId;
        final String mainText;
        final String secondaryText;
        final String[] types;

        Place(String placeId, String mainText, String secondaryText, String... types) {
            this.placeId = placeId;
            this.mainText = mainText;
            this.secondaryText = secondaryText;
            this.types = types;
        }

        String description() {
            return mainText + ", " + secondaryText;
        }
    }

    private static final String[] CITY = {"locality", "political", "geocode"};
    private static final String[] STREET = {"route", "geocode"};

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        PLACES.add(new Place("bc-place-lt-vilnius", "Vilnius", "Lithuania", CITY));
        PLACES.add(new Place("bc-place-lt-kaunas", "Kaunas", "Lithuania", CITY));
        PLACES.add(new Place("bc-place-lt-klaipeda", "Klaipėda", "Lithuania", CITY));
        PLACES.add(new Place("bc-place-lt-siauliai", "Šiauliai", "Lithuania", CITY));
        PLACES.add(new Place("bc-place-lt-panevezys", "Panevėžys", "Lithuania", CITY));
        PLACES.add(new Place("bc-place-lv-riga", "Riga", "Latvia", CITY));
        PLACES.add(new Place("bc-place-ee-tallinn", "Tallinn", "Estonia", CITY));
        PLACES.add(new Place("bc-place-ee-tartu", "Tartu", "Estonia", CITY));
        PLACES.add(new Place("bc-place-pl-warsaw", "Warsaw", "Poland", CITY));
        PLACES.add(new Place("bc-place-lt-vilnius-gedimino", "Gedimino prospektas", "Vilnius, Lithuania", STREET));
        PLACES.add(new Place("bc-place-lt-kaunas-laisves", "Laisvės alėja", "Kaunas, Lithuania", STREET));
        PLACES.add(new Place("bc-place-lv-riga-brivibas", "Brīvības iela", "Riga, Latvia", STREET));
    }

    /**
     * Starts the server on 127.0.0.1 at a free port the first time and returns its base URL, e.g.
     * "http://127.0.0.1:41234"; later calls return the same URL.
     */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }

        final HttpServer[] created = new HttpServer[1];
        final IOException[] failure = new IOException[1];

        // The server's dispatcher thread takes its daemon flag from the thread that starts it, so
        // it is started from a daemon thread: an open server never keeps the JVM alive.
        Thread starter = new Thread(() -> {
            try {
                // This serves plain HTTP on the loopback address at a free port, unlike Google's
                // HTTPS host.
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext(AUTOCOMPLETE_PATH, PlacesServer::handle);
                ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "places-stand-in");
                    thread.setDaemon(true);
                    return thread;
                });
                server.setExecutor(executor);
                server.start();
                created[0] = server;
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "places-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while starting the places stand-in", e);
        }

        if (created[0] == null) {
            throw new IllegalStateException("Could not start the places stand-in", failure[0]);
        }

        baseUrl = "http://127.0.0.1:" + created[0].getAddress().getPort();
        return baseUrl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!AUTOCOMPLETE_PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, error("NOT_FOUND", "Unknown path."));
                return;
            }
            if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, error("INVALID_REQUEST", "Only GET is supported."));
                return;
            }

            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

            String key = query.get("key");
            // Any non-blank key is accepted here, whereas Google rejects keys it does not know
            // with REQUEST_DENIED. Only a missing or blank key gets that status from this server.
            if (key == null || key.trim().isEmpty()) {
                send(exchange, 200, error("REQUEST_DENIED", "You must use an API key to authenticate each request to Google Maps Platform APIs."));
                return;
            }

            String input = query.get("input");
            if (input == null || input.trim().isEmpty()) {
                send(exchange, 200, error("INVALID_REQUEST", "Missing the input parameter."));
                return;
            }

            JSONArray predictions = new JSONArray();
            // Places are taken in list order. Parameters Google uses, such as language, components
            // or location, have no effect on the result here.
            for (Place place : PLACES) {
                if (predictions.length() >= MAX_PREDICTIONS) {
                    break;
                }
                int offset = matchOffset(place.description(), input.trim());
                if (offset >= 0) {
                    predictions.put(prediction(place, offset, input.trim().length()));
                }
            }

            JSONObject body = new JSONObject();
            body.put("predictions", predictions);
            body.put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS");
            send(exchange, 200, body);
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    /**
     * Where the input starts a word of the text (case and accents ignored), or -1. Words start at
     * the beginning or after a space, comma or hyphen, so "vil", "gedimino pr" and "riga" match,
     * "nius" does not.
     */
    private static int matchOffset(String text, String input) {
        String haystack = fold(text);
        String needle = fold(input);
        int from = 0;
        while (true) {
            int index = haystack.indexOf(needle, from);
            if (index < 0) {
                return -1;
            }
            if (index == 0 || " ,-".indexOf(haystack.charAt(index - 1)) >= 0) {
                return index;
            }
            from = index + 1;
        }
    }

    /**
     * Lower case without diacritics ("Klaipėda" becomes "klaipeda"); one char per char of the
     * input, so offsets stay valid for the texts above.
     */
    private static String fold(String text) {
        StringBuilder folded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            String decomposed = Normalizer.normalize(String.valueOf(text.charAt(i)), Normalizer.Form.NFD);
            char base = decomposed.isEmpty() ? text.charAt(i) : decomposed.charAt(0);
            folded.append(Character.toLowerCase(base));
        }
        return folded.toString();
    }

    private static JSONObject prediction(Place place, int offset, int length) throws JSONException {
        JSONObject prediction = new JSONObject();
        prediction.put("description", place.description());
        // These ids are made-up strings, not Google place ids. Only the autocomplete path is
        // served, so no Place Details request can be made with them here.
        prediction.put("place_id", place.placeId);
        prediction.put("reference", place.placeId);

        JSONArray matched = new JSONArray();
        matched.put(new JSONObject().put("offset", offset).put("length", length));
        prediction.put("matched_substrings", matched);

        JSONObject formatting = new JSONObject();
        formatting.put("main_text", place.mainText);
        formatting.put("secondary_text", place.secondaryText);
        prediction.put("structured_formatting", formatting);

        JSONArray terms = new JSONArray();
        int termOffset = 0;
        for (String term : place.description().split(", ")) {
            terms.put(new JSONObject().put("offset", termOffset).put("value", term));
            termOffset += term.length() + 2;
        }
        prediction.put("terms", terms);

        JSONArray types = new JSONArray();
        for (String type : place.types) {
            types.put(type);
        }
        prediction.put("types", types);
        return prediction;
    }

    private static JSONObject error(String status, String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("predictions", new JSONArray());
            body.put("status", status);
            body.put("error_message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
