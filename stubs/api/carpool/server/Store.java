// Stand-in for the BananaCar app's API server (the real one cannot be had): in-memory state and
// the logic of every endpoint the app calls. One lock (this object) guards all state. Dates use
// "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" in the JVM's zone; the clock is java.time only (Robolectric
// rewrites System.currentTimeMillis in the classes it loads).
package carpool.server;

import carpool.server.Model.Booking;
import carpool.server.Model.Car;
import carpool.server.Model.Coupon;
import carpool.server.Model.Dest;
import carpool.server.Model.Msg;
import carpool.server.Model.Place;
import carpool.server.Model.Rating;
import carpool.server.Model.Ride;
import carpool.server.Model.Sub;
import carpool.server.Model.User;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the app's API server with all state in memory. handle() turns the method and path into a
 * key, with each numeric segment written as "#". It dispatches first to endpoints that need no
 * token and then, after auth(), to the rest. Every entry point is synchronized on this object.
 * Effects that a real backend would send by SMS, push or mail are kept in fields that query()
 * exposes to tests.
 */
final class Store {
    /** An error answer: HTTP status plus {"error": message, "error_code": code?}. */
    static final class Fail extends RuntimeException {
        final int status;
        final Integer code;

        Fail(int status, String message) {
            this(status, message, null);
        }

        Fail(int status, String message, Integer code) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JSONObject json() {
            return o().put("error", getMessage()).put("error_code", code).o;
        }
    }

    /** JSONObject builder that skips nulls (org.json's put throws a checked exception). */
    static final class O {
        final JSONObject o = new JSONObject();

        O put(String key, Object value) {
            try {
                if (value != null) o.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }

    static O o() {
        return new O();
    }

    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("H:mm");
    private static final int PAGE = 20;
    private static final List<String> PREFS = List.of("pets", "music", "speaking", "smoking", "shipment");
    private static final List<String> GENDERS = List.of("male", "female", "not_care");
    private static final Map<String, String> SLOGANS = Map.of(
        "coffee", "A free coffee for every shared ride", "coffeelv", "A free coffee for every shared ride",
        "wash", "A free car wash for drivers who share their ride",
        "movie_ticket", "A cinema ticket for travelling together",
        "movie_ticket_lv", "A cinema ticket for travelling together");

    private final String base;
    private final SecureRandom rnd = new SecureRandom();
    private int seq;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    private final Map<Integer, Car> cars = new LinkedHashMap<>();
    private final Map<Integer, Ride> rides = new LinkedHashMap<>();
    private final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Rating> ratings = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Sub> subs = new ArrayList<>();
    private final Map<String, Integer> devices = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> outbox = new LinkedHashMap<>();
    private final Map<String, Object[]> images = new LinkedHashMap<>();
    private final Map<String, Integer> resets = new LinkedHashMap<>();
    private String minVersion;      // the oldest app version still served; null: all

    Store(String base) {
        this.base = base;
    }

    // ---- routing ------------------------------------------------------------------------------

    synchronized Object handle(ApiServer.Req r) {
        List<Integer> ids = new ArrayList<>();
        StringBuilder k = new StringBuilder(r.method).append(' ');
        for (String s : r.seg) {
            boolean num = s.matches("\\d{1,9}");
            if (num) ids.add(Integer.parseInt(s));
            k.append('/').append(num ? "#" : s);
        }
        String key = k.toString();
        int id = ids.isEmpty() ? 0 : ids.get(0);
        Map<String, String> f = r.form;
        switch (key) {
            case "POST /auth/login": return login(f);
            case "POST /auth/facebook": return social(f, "access_token", "stub-facebook:");
            case "POST /auth/google": return social(f, "id_token", "stub-google:");
            case "POST /auth/vk": return vk(f);
            case "POST /auth/forgot-password": return forgot(f);
            case "POST /users": return register(f);
            case "GET /countries": return countries();
            case "GET /cars/brands": return brands();
            case "GET /cars/brands/#": return models(id);
            default: break;
        }
        User me = auth(r, key.equals("POST /devices/unregister"));
        switch (key) {
            case "GET /users/me": return own(me);
            case "POST /users/me/settings": return settings(me, f);
            case "POST /users/me/phone/code": return phoneCode(me);
            case "POST /users/me/phone/confirm": return phoneConfirm(me, f);
            case "POST /users/me/avatar": return avatar(me, r);
            case "GET /users/me/following": return following(me);
            case "GET /users/#": return pub(user(id), me);
            case "POST /users/#/follow": return follow(me, user(id), true);
            case "POST /users/#/unfollow": return follow(me, user(id), false);
            case "GET /users/#/ratings": return ratingsOf(user(id));
            case "POST /users/#/ratings": return rate(me, user(id), f);
            case "POST /users/#/delete": return deleteAccount(me, id, f);
            case "GET /users/#/rides": return userRides(user(id), me);
            case "GET /cars": return carsOf(me);
            case "POST /cars": return saveCar(me, null, r.json);
            case "PUT /cars/#": return saveCar(me, ownCar(me, id), r.json);
            case "DELETE /cars/#": ownCar(me, id).deleted = true; return o().o;
            case "GET /rides/my": return myRides(me);
            case "GET /rides/search": return search(me, r);
            case "POST /rides/subscriptions": return subscribe(me, f);
            case "POST /rides": return saveRide(me, null, r.json);
            case "PUT /rides/#": return saveRide(me, ownRide(me, id), r.json);
            case "GET /rides/#": return rideById(me, id, flag(r.q("is_return")));
            case "GET /rides/#/booking/#": return bookingStatus(me, ride(id), ids.get(1) == 1);
            case "POST /bookings": return book(me, f);
            case "POST /bookings/#/accept": return decide(me, booking(id), true);
            case "POST /bookings/#/deny": return decide(me, booking(id), false);
            case "POST /bookings/#/cancel": return cancel(me, booking(id), f.getOrDefault("message", ""));
            case "GET /messages": return threads(me);
            case "GET /messages/count": return o().put("count", unread(me)).o;
            case "GET /messages/#": return thread(me, user(id));
            case "POST /messages": return send(me, f);
            case "POST /devices/register": devices.put(req(f, "registration_id"), me.id); return o().o;
            case "POST /devices/unregister": devices.remove(f.getOrDefault("registration_id", "").trim(), me.id); return o().o;
            case "GET /devices/app-status": return o().put("update_required", older(req(r.query, "version"), minVersion)).put("min_version", minVersion).o;
            case "GET /rewards": return rewards(me, r.country);
            case "POST /rewards/coupons": return coupon(me, f);
            default: throw new Fail(404, "No such endpoint: " + key);
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    private int next() {
        return ++seq;
    }

    private static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    private static String req(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.trim().isEmpty()) throw new Fail(422, "Missing field: " + name);
        return v.trim();
    }

    private static String opt(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static int num(String v, String name) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            throw new Fail(422, "Not a whole number: " + name);
        }
    }

    private static boolean flag(String v) {
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
    }

    private static String str(JSONObject j, String key) {
        return j == null || !j.has(key) || j.isNull(key) ? null : j.optString(key);
    }

    private static LocalDate date(String s, String name) {
        try {
            return LocalDate.parse(s.trim(), D);
        } catch (RuntimeException e) {
            throw new Fail(422, name + " must be yyyy-MM-dd");
        }
    }

    private static LocalDateTime dateTime(String s, String name) {
        try {
            return LocalDateTime.parse(s == null ? "" : s.trim(), DT);
        } catch (DateTimeParseException e) {
            throw new Fail(422, name + " must be yyyy-MM-dd HH:mm:ss");
        }
    }

    private static LocalTime time(String s, String name) {
        try {
            return s == null ? null : LocalTime.parse(s, HM);
        } catch (DateTimeParseException e) {
            throw new Fail(422, name + " must be HH:mm");
        }
    }

    private static boolean validEmail(String e) {
        return e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String random(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            return hex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Dotted versions compared number by number: "1.3.14" is older than "1.10"; nothing is older than null. */
    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than == null ? new String[0] : than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i], "version") : 0, y = i < b.length ? num(b[i], "version") : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static boolean[] legs(Ride x) {
        return x.ret == null ? new boolean[] {false} : new boolean[] {false, true};
    }

    // ---- accounts -----------------------------------------------------------------------------

    private User byEmail(String email) {
        String e = email == null ? "" : email.trim();
        for (User u : users.values()) if (!u.deleted && !u.email.isEmpty() && u.email.equalsIgnoreCase(e)) return u;
        return null;
    }

    private User user(int id) {
        User u = users.get(id);
        if (u == null || u.deleted) throw new Fail(404, "User not found");
        return u;
    }

    private User auth(ApiServer.Req r, boolean allowDeleted) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        User u = id == null ? null : users.get(id);
        // The app unregisters its device right after deleting the account, with the same token.
        if (u == null || (u.deleted && !allowDeleted)) throw new Fail(401, "Access-Token missing or invalid");
        return u;
    }

    private JSONObject session(User u) {
        String t = random(24);
        tokens.put(t, u.id);
        return o().put("access_token", t).o;
    }

    private User newUser(String email) {
        User u = new User();
        u.id = next();
        u.email = email;
        users.put(u.id, u);
        return u;
    }

    private static void namesFromEmail(User u, String email) {
        List<String> parts = new ArrayList<>();
        for (String p : email.substring(0, email.indexOf('@')).split("[._+\\-]+")) {
            if (!p.isEmpty()) parts.add(Character.toUpperCase(p.charAt(0)) + p.substring(1));
        }
        u.first = parts.isEmpty() ? email.substring(0, email.indexOf('@')) : parts.get(0);
        u.last = parts.size() > 1 ? parts.get(parts.size() - 1) : "";
    }

    private JSONObject login(Map<String, String> f) {
        User u = byEmail(f.get("username"));
        if (u == null) throw new Fail(404, "No account with this e-mail");
        if (u.hash == null || !u.hash.equals(hash(u.salt, f.getOrDefault("password", "")))) {
            throw new Fail(403, "Wrong password");
        }
        return session(u);
    }

    /** Facebook / Google stand-in: the provider token is "stub-facebook:<email>" / "stub-google:<email>". */
    private JSONObject social(Map<String, String> f, String field, String prefix) {
        // Facebook and Google tokens are not checked with the providers. Only a token made of the
        // prefix and an e-mail passes, so a token issued by the provider itself gets 403, and the
        // e-mail it carries is taken as confirmed.
        String token = f.getOrDefault(field, "").trim();
        if (!token.startsWith(prefix)) throw new Fail(403, "Invalid " + field);
        String email = token.substring(prefix.length()).trim();
        if (email.isEmpty()) throw new Fail(403, "The provider gave no e-mail", 201);
        if (!validEmail(email)) throw new Fail(403, "The provider gave an invalid e-mail");
        User u = byEmail(email);
        if (u == null) {
            u = newUser(email);
            namesFromEmail(u, email);
        }
        u.emailOk = true;
        return session(u);
    }

    private JSONObject vk(Map<String, String> f) {
        // The VK user id is taken as sent, and no check with VK is made. An existing account with
        // that VK id is signed in, or else one with the e-mail.
        int vk = num(req(f, "vk_uid"), "vk_uid");
        if (vk <= 0) throw new Fail(422, "vk_uid must be positive");
        String email = f.getOrDefault("email", "").trim();
        User u = null;
        for (User x : users.values()) if (!x.deleted && x.vk == vk) u = x;
        if (u == null && !email.isEmpty()) u = byEmail(email);
        if (u == null) {
            if (!email.isEmpty() && !validEmail(email)) throw new Fail(422, "Invalid e-mail");
            u = newUser(email);
            u.emailOk = !email.isEmpty();
            u.first = f.getOrDefault("first_name", "").trim();
            u.last = f.getOrDefault("last_name", "").trim();
            if (u.first.isEmpty() && !email.isEmpty()) namesFromEmail(u, email);
            String sex = f.get("sex");
            u.gender = "1".equals(sex) ? "female" : "2".equals(sex) ? "male" : null;
            String[] b = f.getOrDefault("bdate", "").trim().split("\\.");
            if (b.length == 3) {
                try {
                    u.birth = D.format(LocalDate.of(Integer.parseInt(b[2]), Integer.parseInt(b[1]), Integer.parseInt(b[0])));
                } catch (RuntimeException ignored) {
                    // VK may send a partial or odd date: keep none
                }
            }
            u.avatar = opt(f, "photo");
        }
        u.vk = vk;
        return session(u);
    }

    private JSONObject forgot(Map<String, String> f) {
        User u = byEmail(req(f, "email"));
        if (u == null) throw new Fail(404, "No account with this e-mail");
        // No mail is sent. The request is only counted under the lower-cased e-mail, for
        // ApiServer.passwordResets to read.
        resets.merge(u.email.toLowerCase(), 1, Integer::sum);
        return o().o;
    }

    private JSONObject register(Map<String, String> f) {
        String email = req(f, "email");
        if (byEmail(email) != null) throw new Fail(400, "This e-mail is already registered");
        if (!validEmail(email)) throw new Fail(422, "Invalid e-mail");
        String first = req(f, "first_name"), last = req(f, "last_name"), gender = req(f, "gender");
        String password = f.getOrDefault("password", "");
        if (password.isEmpty()) throw new Fail(422, "Missing field: password");
        if (!gender.equals("male") && !gender.equals("female")) throw new Fail(422, "gender must be male or female");
        String birth = opt(f, "birth_year");
        User u = newUser(email);
        u.first = first;
        u.last = last;
        u.gender = gender;
        u.birth = birth == null ? null : D.format(date(birth, "birth_year"));
        u.salt = random(16);
        u.hash = hash(u.salt, password);
        return own(u);
    }

    private JSONObject deleteAccount(User me, int id, Map<String, String> f) {
        if (id != me.id) throw new Fail(403, "You can only delete your own account");
        if (me.hash != null && !me.hash.equals(hash(me.salt, f.getOrDefault("password", "")))) {
            throw new Fail(401, "Wrong password");
        }
        me.deleted = true;
        for (Booking b : bookings.values()) {
            if (!b.active()) continue;
            if (b.user == me.id) set(b, "no", "cancel");
            else if (rides.get(b.ride).driver == me.id) set(b, "no", "aborted");
        }
        for (User u : users.values()) u.following.remove(me.id);
        devices.values().removeIf(uid -> uid == me.id);
        return o().o;
    }

    // ---- profiles -----------------------------------------------------------------------------

    /** Fields shared by the own profile and the public view. */
    private O person(User u) {
        return o().put("id", u.id).put("name", u.fullName()).put("first_name", u.first).put("last_name", u.last)
            .put("avatar", u.avatar).put("city", u.city).put("description", u.desc)
            .put("rating", ratingSummary(u)).put("vk_uid", u.vk == 0 ? null : u.vk)
            .put("active_ride_count", activeRideCount(u))
            .put("age", u.birth == null ? null : Period.between(LocalDate.parse(u.birth, D), LocalDate.now()).getYears());
    }

    /** GET /users/me: parsed by the app's User(JSONObject). */
    private JSONObject own(User u) {
        O prefs = o();
        for (String p : PREFS) prefs.put(p, u.prefs.getOrDefault(p, true));
        prefs.put("gender", u.prefs.getOrDefault("gender", "not_care"));
        return person(u).put("gender", u.gender).put("birth_year", u.birth).put("country_code", u.country)
            .put("email", u.email).put("phone", u.phone).put("is_phone_confirmed", u.phoneOk)
            .put("is_email_confirmed", u.emailOk).put("is_followed", false).put("cars", carsOf(u))
            .put("preferences", prefs.o).o;
    }

    /** Another user as seen by {@code viewer} (plain Gson into User: no Calendar, no lower-case enum). */
    private JSONObject pub(User u, User viewer) {
        return person(u).put("country", u.country).put("cars", carsOf(u))
            .put("is_followed", viewer.following.contains(u.id))
            .put("is_phone_confirmed", u.phoneOk).put("is_email_confirmed", u.emailOk)
            .put("phone", sharesRide(u, viewer) ? u.phone : null).o;
    }

    /** The phone number is shown only to oneself and to the other side of an accepted booking. */
    private boolean sharesRide(User a, User b) {
        if (a.id == b.id) return true;
        for (Booking x : bookings.values()) {
            int driver = rides.get(x.ride).driver;
            if (x.status.equals("yes") && ((driver == a.id && x.user == b.id) || (driver == b.id && x.user == a.id))) return true;
        }
        return false;
    }

    private JSONObject ratingSummary(User u) {
        int n = 0, sum = 0;
        for (Rating r : ratings) {
            if (r.to == u.id) {
                n++;
                sum += r.stars;
            }
        }
        return o().put("stars", n == 0 ? 0 : Math.round((float) sum / n)).put("reviews", n).o;
    }

    private int activeRideCount(User u) {
        int n = 0;
        for (Ride x : rides.values()) {
            if (x.driver != u.id) continue;
            for (boolean leg : legs(x)) if (!x.date(leg).isBefore(now())) n++;
        }
        return n;
    }

    private JSONObject settings(User me, Map<String, String> f) {
        if (f.isEmpty()) throw new Fail(422, "Nothing to change");
        for (Map.Entry<String, String> e : f.entrySet()) {
            String k = e.getKey(), v = e.getValue() == null ? "" : e.getValue().trim();
            switch (k) {
                case "gender":
                    if (!v.equals("male") && !v.equals("female")) throw new Fail(422, "gender must be male or female");
                    me.gender = v;
                    break;
                case "birth_year":
                    me.birth = D.format(date(v, "birth_year"));
                    break;
                case "city":
                    me.city = v.isEmpty() ? null : v;
                    break;
                case "description":
                    me.desc = v.isEmpty() ? null : v;
                    break;
                case "country_code":
                    if (!RefData.isCountry(v.toLowerCase())) throw new Fail(422, "Unknown country");
                    me.country = v.toLowerCase();
                    break;
                case "phone":
                    String phone = v.replaceAll("[\\s()-]", "");
                    if (!phone.matches("\\+\\d{7,15}")) throw new Fail(422, "Phone must be + and 7 to 15 digits");
                    for (User u : users.values()) {
                        if (u != me && !u.deleted && phone.equals(u.phone)) {
                            throw new Fail(400, "This phone number belongs to another account", 301);
                        }
                    }
                    if (!phone.equals(me.phone)) {
                        me.phone = phone;
                        me.phoneOk = false;
                        me.smsUsed = true;
                    }
                    break;
                default:
                    String p = k.startsWith("preferences_") ? k.substring("preferences_".length()) : "";
                    if (PREFS.contains(p) && (v.equals("true") || v.equals("false"))) {
                        me.prefs.put(p, Boolean.parseBoolean(v));
                    } else if (p.equals("gender") && GENDERS.contains(v)) {
                        me.prefs.put(p, v);
                    } else {
                        throw new Fail(422, "Unknown setting or bad value: " + k);
                    }
            }
        }
        return own(me);
    }

    private JSONObject phoneCode(User me) {
        if (me.phone == null) throw new Fail(422, "Set a phone number first");
        me.sms = String.format("%04d", rnd.nextInt(10000));
        me.smsUsed = false;
        sms(me.phone, "Your BananaCar confirmation code: " + me.sms);
        return o().o;
    }

    /** The SMS stand-in: instead of reaching a phone, the text goes to the replacement's log. */
    private static void sms(String phone, String text) {
        Logger.getLogger("carpool.server.sms").info("SMS to " + phone + ": " + text);
    }

    private JSONObject phoneConfirm(User me, Map<String, String> f) {
        int code = num(req(f, "code"), "code");
        if (me.sms == null || me.smsUsed || Integer.parseInt(me.sms) != code) throw new Fail(400, "Wrong code");
        me.smsUsed = true;
        me.phoneOk = true;
        return o().put("is_phone_confirmed", true).o;
    }

    private JSONObject avatar(User me, ApiServer.Req r) {
        String ct = r.contentType;
        int bi = ct.indexOf("boundary=");
        if (!ct.startsWith("multipart/") || bi < 0) throw new Fail(400, "multipart/form-data expected");
        byte[] data = part(r.body, ct.substring(bi + 9).split(";")[0].trim().replace("\"", ""), "avatar");
        if (data == null || data.length == 0) throw new Fail(422, "Missing part: avatar");
        String type = imageType(data);
        if (type == null) throw new Fail(422, "avatar is not a PNG, JPEG, GIF or WebP image");
        if (me.avatar != null && me.avatar.startsWith(base + "/avatars/")) {
            images.remove(me.avatar.substring((base + "/avatars/").length()));
        }
        String name = me.id + "-" + next() + "." + type.substring(6);
        images.put(name, new Object[] {type, data});
        me.avatar = base + "/avatars/" + name;
        return o().put("avatar", me.avatar).o;
    }

    synchronized Object[] image(String name) {
        Object[] img = images.get(name);
        if (img == null) throw new Fail(404, "No such image");
        return img;
    }

    private static String imageType(byte[] d) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 12 && new String(d, 8, 4, StandardCharsets.ISO_8859_1).equals("WEBP")) return "image/webp";
        return null;
    }

    /** The content of the multipart/form-data part called {@code name}, or null. */
    private static byte[] part(byte[] body, String boundary, String name) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern disposition = Pattern.compile("(?im)^content-disposition:.*[;\\s]name=\"" + Pattern.quote(name) + "\"");
        for (int pos = indexOf(b, delim, 0); pos >= 0; ) {
            int hs = pos + delim.length;
            if (hs + 1 < b.length && b[hs] == '-' && b[hs + 1] == '-') break;
            int he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
            int next = he < 0 ? -1 : indexOf(b, delim, he + 4);
            if (next < 0) break;
            Matcher m = disposition.matcher(new String(b, hs, he - hs, StandardCharsets.ISO_8859_1));
            if (m.find()) return Arrays.copyOfRange(b, he + 4, next);
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private JSONArray following(User me) {
        JSONArray a = new JSONArray();
        for (int id : me.following) if (!users.get(id).deleted) a.put(pub(users.get(id), me));
        return a;
    }

    private JSONObject follow(User me, User u, boolean on) {
        if (u.id == me.id) throw new Fail(422, "You can't follow yourself");
        if (on) me.following.add(u.id);
        else me.following.remove(u.id);
        return o().put("is_followed", on).o;
    }

    private JSONArray ratingsOf(User u) {
        int n = 0;
        for (Rating r : ratings) if (r.to == u.id) n++;
        JSONArray a = new JSONArray();
        for (int i = ratings.size() - 1; i >= 0; i--) {
            Rating r = ratings.get(i);
            if (r.to != u.id) continue;
            User s = users.get(r.from);
            a.put(o().put("id", r.id).put("sender", r.from).put("sender_name", s.fullName()).put("avatar", s.avatar)
                .put("recipient", r.to).put("message", r.text).put("stars", r.stars).put("role", r.role)
                .put("created", DT.format(r.at)).put("reviews", n).o);
        }
        return a;
    }

    private JSONObject rate(User me, User to, Map<String, String> f) {
        if (to.id == me.id) throw new Fail(422, "You can't rate yourself");
        int stars = num(req(f, "stars"), "stars");
        if (stars < 1 || stars > 5) throw new Fail(422, "stars must be 1 to 5");
        String role = f.getOrDefault("role", "").trim().toUpperCase();
        Rating r = new Rating();
        r.id = next();
        r.from = me.id;
        r.to = to.id;
        r.stars = stars;
        r.text = f.getOrDefault("message", "").trim();
        r.role = role.equals("DRIVER") || role.equals("PASSENGER") ? role : null;
        r.ride = opt(f, "ride_id") == null ? 0 : num(f.get("ride_id"), "ride_id");
        r.at = now();
        ratings.add(r);
        return o().put("id", r.id).o;
    }

    // ---- reference data -----------------------------------------------------------------------

    private static JSONArray countries() {
        JSONArray a = new JSONArray();
        for (String[] c : RefData.COUNTRIES) a.put(o().put("code", c[0]).put("name", c[1]).o);
        return a;
    }

    private static JSONArray brands() {
        JSONArray a = new JSONArray();
        RefData.BRAND.forEach((id, name) -> a.put(o().put("id", id).put("name", name).o));
        return a;
    }

    private static JSONArray models(int brand) {
        List<Integer> ids = RefData.MODELS_OF.get(brand);
        if (ids == null) throw new Fail(404, "Unknown brand");
        JSONArray a = new JSONArray();
        for (int id : ids) a.put(o().put("id", id).put("name", RefData.MODEL.get(id)[1]).o);
        return a;
    }

    // ---- cars ---------------------------------------------------------------------------------

    private JSONObject car(Car c) {
        return o().put("id", c.id).put("name", c.brand + " " + c.model).put("car_brand_id", c.brandId)
            .put("car_brand", c.brand).put("car_model_id", c.modelId).put("car_model", c.model)
            .put("make_year", c.year > 0 ? c.year : null).put("color", c.color)
            .put("fuel", c.fuel > 0 ? c.fuel : null).put("fuel_type", c.fuelType).o;
    }

    private JSONArray carsOf(User u) {
        JSONArray a = new JSONArray();
        for (Car c : cars.values()) if (c.owner == u.id && !c.deleted) a.put(car(c));
        return a;
    }

    private Car ownCar(User me, int id) {
        Car c = cars.get(id);
        if (c == null || c.deleted || c.owner != me.id) throw new Fail(404, "Car not found");
        return c;
    }

    /** POST creates, PUT replaces: fields left out of the body become unset. */
    private JSONObject saveCar(User me, Car old, JSONObject j) {
        if (j == null) throw new Fail(400, "JSON body expected");
        Object[] model = RefData.MODEL.get(j.optInt("car_model_id", -1));
        if (model == null) throw new Fail(422, "Unknown car model");
        int year = j.optInt("make_year", -1), fuel = j.optInt("fuel", -1);
        if (j.has("make_year") && (year < 1900 || year > LocalDate.now().getYear() + 1)) throw new Fail(422, "Bad make_year");
        if (j.has("fuel") && (fuel < 1 || fuel > 30)) throw new Fail(422, "fuel must be 1 to 30");
        String color = str(j, "color"), fuelType = str(j, "fuel_type");
        if (color != null && !RefData.COLORS.contains(color.toUpperCase())) throw new Fail(422, "Unknown color");
        if (fuelType != null && !RefData.FUEL_TYPES.contains(fuelType)) throw new Fail(422, "Unknown fuel_type");
        Car c = old != null ? old : new Car();
        c.modelId = j.optInt("car_model_id");
        c.brandId = (Integer) model[0];
        c.brand = RefData.BRAND.get(c.brandId);
        c.model = (String) model[1];
        c.year = year;
        c.fuel = fuel;
        c.color = color == null ? null : color.toUpperCase();
        c.fuelType = fuelType;
        if (old == null) {
            c.id = next();
            c.owner = me.id;
            cars.put(c.id, c);
        }
        return car(c);
    }

    // ---- rides --------------------------------------------------------------------------------

    private Ride ride(int id) {
        Ride x = rides.get(id);
        if (x == null || users.get(x.driver).deleted) throw new Fail(404, "Ride not found");
        return x;
    }

    private Ride ownRide(User me, int id) {
        Ride x = ride(id);
        if (x.driver != me.id) throw new Fail(403, "Only the driver can change this ride");
        return x;
    }

    private JSONObject rideById(User me, int id, boolean ret) {
        Ride x = ride(id);
        if (ret && x.ret == null) throw new Fail(404, "This ride has no return trip");
        return ride(x, ret, me);
    }

    /** Seats held by accepted bookings on one leg. */
    private int taken(Ride x, boolean ret) {
        int n = 0;
        for (Booking b : bookings.values()) if (b.ride == x.id && b.ret == ret && b.status.equals("yes")) n += b.passengers;
        return n;
    }

    /** Whole-route price in the column the app shows for its country (price_ua, price_ru or price). */
    private static double price(Ride x, String country) {
        double p = 0;
        for (Dest d : x.dests) p += "ua".equalsIgnoreCase(country) ? d.priceUa : "ru".equalsIgnoreCase(country) ? d.priceRu : d.price;
        return p;
    }

    /** One leg as the app's Ride model (plain Gson). */
    private JSONObject ride(Ride x, boolean ret, User viewer) {
        LocalDateTime when = x.date(ret);
        JSONArray path = new JSONArray();
        for (Place p : x.path(ret)) {
            path.put(o().put("id", p.id).put("place_id", p.placeId).put("name", p.name).put("city", p.city)
                .put("street", p.street).o);
        }
        JSONArray people = new JSONArray();
        for (Booking b : bookings.values()) {
            if (b.ride == x.id && b.ret == ret && (b.status.equals("yes") || (b.status.equals("waiting") && viewer.id == x.driver))) {
                people.put(booking(b, null, viewer));
            }
        }
        return o().put("id", x.id).put("trip_date", DT.format(when))
            .put("return_date", x.ret == null ? null : DT.format(x.ret)).put("is_return", ret)
            .put("free_seats", x.seats).put("available_seats", Math.max(0, x.seats - taken(x, ret)))
            .put("description", x.desc).put("price", price(x, null)).put("price_ua", price(x, "ua"))
            .put("price_ru", price(x, "ru")).put("car", car(cars.get(x.car))).put("user", pub(users.get(x.driver), viewer))
            .put("preference_pets", x.pets).put("preference_smoking", x.smoking).put("preference_music", x.music)
            .put("preference_speaking", x.speaking).put("preference_shipment", x.shipment)
            .put("preference_gender", x.gender).put("is_past", when.isBefore(now()))
            .put("path", path).put("people", people).o;
    }

    private static Place place(JSONObject p, String what) {
        String placeId = str(p, "place_id");
        if (placeId == null || placeId.trim().isEmpty()) throw new Fail(422, what + " needs a place_id");
        Place x = new Place();
        x.placeId = placeId.trim();
        x.name = str(p, "name");
        x.city = str(p, "city");
        x.street = str(p, "street");
        return x;
    }

    private Place copy(Place p) {
        Place c = new Place();
        c.id = next();
        c.placeId = p.placeId;
        c.name = p.name;
        c.city = p.city;
        c.street = p.street;
        return c;
    }

    /** POST /rides and PUT /rides/{id}: body is the app's RideRequest.prepareJson(). */
    private JSONObject saveRide(User me, Ride old, JSONObject j) {
        if (j == null) throw new Fail(400, "JSON body expected");
        Car car = cars.get(j.optInt("car", -1));
        if (car == null || car.deleted || car.owner != me.id) throw new Fail(422, "Choose one of your cars");
        Place origin = place(j.optJSONObject("origin"), "origin");
        JSONArray ds = j.optJSONArray("destinations");
        if (ds == null || ds.length() == 0) throw new Fail(422, "At least one destination is needed");
        List<Dest> dests = new ArrayList<>();
        for (int i = 0; i < ds.length(); i++) {
            JSONObject d = ds.optJSONObject(i);
            Dest dest = new Dest();
            dest.place = place(d, "destination");
            dest.price = d.optDouble("price", 0);
            dest.priceUa = d.optDouble("price_ua", 0);
            dest.priceRu = d.optDouble("price_ru", 0);
            if (!(dest.price >= 0 && dest.priceUa >= 0 && dest.priceRu >= 0)) throw new Fail(422, "Prices can't be negative");
            dests.add(dest);
        }
        LocalDateTime dep = dateTime(str(j, "departure"), "departure");
        LocalDateTime ret = j.optBoolean("is_return", false) ? dateTime(str(j, "return"), "return") : null;
        if (ret != null && !ret.isAfter(dep)) throw new Fail(422, "The return must be after the departure");
        int seats = j.optInt("seats", 0);
        if (seats < 1 || seats > 8) throw new Fail(422, "seats must be 1 to 8");
        String gender = j.optString("preferences_gender", "not_care");
        if (!GENDERS.contains(gender)) throw new Fail(422, "preferences_gender must be male, female or not_care");
        if (old != null && (taken(old, false) > seats || taken(old, true) > seats)) {
            throw new Fail(422, "More seats than that are already booked");
        }
        Ride x = old != null ? old : new Ride();
        x.car = car.id;
        x.origin = origin;
        x.dests = dests;
        x.dep = dep;
        x.ret = ret;
        x.seats = seats;
        x.gender = gender;
        x.desc = j.optString("description", "");
        x.pets = j.optBoolean("preferences_pets");
        x.music = j.optBoolean("preferences_music");
        x.speaking = j.optBoolean("preferences_speaking");
        x.smoking = j.optBoolean("preferences_smoking");
        x.shipment = j.optBoolean("preferences_shipment");
        if (old == null) {
            x.id = next();
            x.driver = me.id;
            rides.put(x.id, x);
        } else if (ret == null) {
            for (Booking b : bookings.values()) if (b.ride == x.id && b.ret && b.active()) set(b, "no", "aborted");
        }
        List<Place> all = new ArrayList<>();
        all.add(origin);
        for (Dest d : dests) all.add(d.place);
        x.out = new ArrayList<>();
        x.back = new ArrayList<>();
        for (Place p : all) x.out.add(copy(p));
        if (ret != null) for (int i = all.size() - 1; i >= 0; i--) x.back.add(copy(all.get(i)));
        notifySubscribers(x);
        return ride(x, false, me);
    }

    /** True when the path passes {@code from} and later {@code to} (either may be null = any). */
    private static boolean matches(List<Place> path, String from, String to) {
        int i = 0;
        if (from != null) {
            i = -1;
            for (int k = 0; k < path.size() - 1 && i < 0; k++) if (from.equals(path.get(k).placeId)) i = k;
            if (i < 0) return false;
        }
        if (to == null) return true;
        for (int k = i + 1; k < path.size(); k++) if (to.equals(path.get(k).placeId)) return true;
        return false;
    }

    /** Legs as {ride, isReturn} pairs, sorted by trip date. */
    private JSONArray legsJson(List<Object[]> legs, User viewer, int from, int to) {
        legs.sort(Comparator.comparing((Object[] l) -> ((Ride) l[0]).date((Boolean) l[1])).thenComparing(l -> ((Ride) l[0]).id));
        JSONArray a = new JSONArray();
        for (int i = Math.max(0, from); i < Math.min(to, legs.size()); i++) a.put(ride((Ride) legs.get(i)[0], (Boolean) legs.get(i)[1], viewer));
        return a;
    }

    private JSONArray search(User me, ApiServer.Req r) {
        String from = r.q("from"), to = r.q("to"), gender = r.q("gender");
        int page = r.q("page") == null ? 1 : Math.max(1, num(r.q("page"), "page"));
        LocalDate day = r.q("date") == null ? null : date(r.q("date"), "date");
        LocalTime tFrom = time(r.q("time_from"), "time_from"), tTo = time(r.q("time_to"), "time_to");
        boolean free = r.q("price_free") != null && !r.q("price_free").equals("0");
        boolean paid = r.q("price_paid") != null && !r.q("price_paid").equals("0");
        List<Object[]> found = new ArrayList<>();
        for (Ride x : rides.values()) {
            if (users.get(x.driver).deleted) continue;
            for (boolean leg : legs(x)) {
                LocalDateTime when = x.date(leg);
                LocalTime t = when.toLocalTime().withSecond(0);
                boolean isFree = price(x, r.country) == 0;
                if (when.isBefore(now()) || !matches(x.path(leg), from, to)) continue;
                if (day != null && !when.toLocalDate().equals(day)) continue;
                if ((tFrom != null && t.isBefore(tFrom)) || (tTo != null && t.isAfter(tTo))) continue;
                if (free != paid && isFree != free) continue;
                if (flag(r.q("with_photo")) && users.get(x.driver).avatar == null) continue;
                // A set flag is an icon the user crossed out: only rides that do not allow it.
                if ((flag(r.q("pets")) && x.pets) || (flag(r.q("music")) && x.music)) continue;
                if ((flag(r.q("chat")) && x.speaking) || (flag(r.q("smoke")) && x.smoking)) continue;
                if (gender != null && !gender.equals("not_care") && !x.gender.equals(gender) && !x.gender.equals("not_care")) continue;
                found.add(new Object[] {x, leg});
            }
        }
        return legsJson(found, me, (page - 1) * PAGE, page * PAGE);
    }

    private JSONArray myRides(User me) {
        List<Object[]> mine = new ArrayList<>();
        for (Ride x : rides.values()) {
            if (users.get(x.driver).deleted) continue;
            for (boolean leg : legs(x)) {
                boolean booked = false;
                for (Booking b : bookings.values()) booked |= b.ride == x.id && b.ret == leg && b.user == me.id && b.active();
                if (x.driver == me.id || booked) mine.add(new Object[] {x, leg});
            }
        }
        return legsJson(mine, me, 0, Integer.MAX_VALUE);
    }

    private JSONArray userRides(User u, User viewer) {
        List<Object[]> list = new ArrayList<>();
        for (Ride x : rides.values()) {
            if (x.driver != u.id) continue;
            for (boolean leg : legs(x)) if (!x.date(leg).isBefore(now())) list.add(new Object[] {x, leg});
        }
        return legsJson(list, viewer, 0, Integer.MAX_VALUE);
    }

    private JSONObject subscribe(User me, Map<String, String> f) {
        Sub s = new Sub();
        s.user = me.id;
        s.from = opt(f, "from");
        s.to = opt(f, "to");
        s.date = opt(f, "date") == null ? null : date(f.get("date"), "date");
        if (s.from == null && s.to == null) throw new Fail(422, "Choose where from or where to");
        Sub same = null;
        for (Sub x : subs) {
            if (x.user == s.user && String.valueOf(x.from).equals(String.valueOf(s.from))
                && String.valueOf(x.to).equals(String.valueOf(s.to)) && String.valueOf(x.date).equals(String.valueOf(s.date))) same = x;
        }
        if (same == null) {
            s.id = next();
            subs.add(s);
            same = s;
        }
        return o().put("id", same.id).put("from", same.from).put("to", same.to)
            .put("date", same.date == null ? null : D.format(same.date)).o;
    }

    private void notifySubscribers(Ride x) {
        User d = users.get(x.driver);
        for (Sub s : subs) {
            if (s.user == x.driver || users.get(s.user).deleted || s.notified.contains(x.id)) continue;
            for (boolean leg : legs(x)) {
                LocalDateTime when = x.date(leg);
                if (when.isBefore(now()) || !matches(x.path(leg), s.from, s.to)) continue;
                if (s.date != null && !s.date.equals(when.toLocalDate())) continue;
                s.notified.add(x.id);
                List<Place> p = x.path(leg);
                push(s.user, "ride_subscription", "New ride: " + p.get(0).title() + " - " + p.get(p.size() - 1).title(),
                    d.shortName() + ", " + DT.format(when).substring(0, 16), "ride_id", String.valueOf(x.id),
                    "is_return", leg ? "1" : "0");
                break;
            }
        }
    }

    // ---- bookings -----------------------------------------------------------------------------

    private Booking booking(int id) {
        Booking b = bookings.get(id);
        if (b == null) throw new Fail(404, "Booking not found");
        return b;
    }

    private static void set(Booking b, String bookStatus, String status) {
        b.bookStatus = bookStatus;
        b.status = status;
    }

    /** The app's Booking model; {@code snap} (a chat message) may pin the state it was sent with. */
    private JSONObject booking(Booking b, Msg snap, User viewer) {
        Ride x = rides.get(b.ride);
        LocalDateTime when = x.date(b.ret) != null ? x.date(b.ret) : x.dep;
        boolean pinned = snap != null && snap.snapBook != null;
        return o().put("booking_id", b.id).put("booking_user_id", b.user).put("ride_id", b.ride)
            .put("user", pub(users.get(b.user), viewer)).put("passengers", b.passengers).put("is_return", b.ret)
            .put("from", b.from).put("to", b.to).put("departure", DT.format(when))
            .put("book_status", pinned ? snap.snapBook : b.bookStatus).put("status", pinned && snap.snapStatus != null ? snap.snapStatus : b.status).o;
    }

    private JSONObject bookingStatus(User me, Ride x, boolean ret) {
        Booking last = null;
        for (Booking b : bookings.values()) if (b.ride == x.id && b.ret == ret && b.user == me.id) last = b;
        return last == null ? o().put("status", "normal").o : booking(last, null, me);
    }

    private JSONObject book(User me, Map<String, String> f) {
        Ride x = ride(num(req(f, "trip_id"), "trip_id"));
        boolean ret = flag(f.get("is_return"));
        if (ret && x.ret == null) throw new Fail(404, "This ride has no return trip");
        if (x.driver == me.id) throw new Fail(422, "You can't book your own ride");
        if (x.date(ret).isBefore(now())) throw new Fail(422, "This ride has already left");
        List<Place> path = x.path(ret);
        int start = -1, end = -1, s = num(req(f, "start"), "start"), e = num(req(f, "end"), "end");
        for (int i = 0; i < path.size(); i++) {
            if (path.get(i).id == s) start = i;
            if (path.get(i).id == e) end = i;
        }
        if (start < 0 || end <= start) throw new Fail(422, "start and end must be points of this ride, in order");
        int female = opt(f, "female_count") == null ? 0 : num(f.get("female_count"), "female_count");
        int male = opt(f, "male_count") == null ? 0 : num(f.get("male_count"), "male_count");
        if (female < 0 || male < 0) throw new Fail(422, "Passenger counts can't be negative");
        for (Booking b : bookings.values()) {
            if (b.ride == x.id && b.ret == ret && b.user == me.id && b.active()) throw new Fail(400, "You have already booked this ride");
        }
        Booking b = new Booking();
        b.passengers = Math.max(1, female + male);
        if (x.seats - taken(x, ret) < b.passengers) throw new Fail(422, "Not enough free seats");
        b.id = next();
        b.ride = x.id;
        b.user = me.id;
        b.ret = ret;
        b.from = path.get(start).title();
        b.to = path.get(end).title();
        bookings.put(b.id, b);
        msg(me, x.driver, f.getOrDefault("message", "").trim(), b, false); // the request card follows the live state
        // The booker's copy, from the driver's side: it stays a request card (live status only),
        // where the app offers the booker to cancel once the driver has accepted.
        Msg own = msg(users.get(x.driver), me.id, f.getOrDefault("message", "").trim(), b, false);
        own.snapBook = "waiting";
        own.read = true;
        bookingPush(b, x.driver, "booking_created", me.shortName() + " wants to join your ride");
        return booking(b, null, me);
    }

    private JSONObject decide(User me, Booking b, boolean accept) {
        Ride x = rides.get(b.ride);
        if (x.driver != me.id) throw new Fail(403, "Only the driver can decide");
        if (!b.status.equals("waiting")) throw new Fail(422, "This booking is no longer waiting");
        if (accept && x.seats - taken(x, b.ret) < b.passengers) throw new Fail(422, "Not enough free seats");
        set(b, accept ? "yes" : "no", accept ? "yes" : "no");
        msg(me, b.user, "", b, true);
        bookingPush(b, b.user, accept ? "booking_accepted" : "booking_denied",
            me.shortName() + (accept ? " accepted your booking" : " declined your booking"));
        return booking(b, null, me);
    }

    private JSONObject cancel(User me, Booking b, String reason) {
        Ride x = rides.get(b.ride);
        boolean driver = x.driver == me.id;
        if (!driver && b.user != me.id) throw new Fail(403, "Not your booking");
        if (!b.active()) throw new Fail(422, "This booking can't be cancelled any more");
        reason = reason == null ? "" : reason.trim();
        if (driver) {
            set(b, "no", "driver_cancel");
            msg(me, b.user, reason, b, true);
            bookingPush(b, b.user, "booking_driver_cancelled", me.shortName() + " cancelled your booking");
        } else {
            // The request card (live state) turns into the "cancelled" card on both sides; the
            // reason, if any, follows as a plain message.
            set(b, "no", "cancel");
            if (!reason.isEmpty()) msg(me, x.driver, reason, null, false);
            bookingPush(b, x.driver, "booking_cancelled", me.shortName() + " cancelled the booking");
        }
        return booking(b, null, me);
    }

    private void bookingPush(Booking b, int to, String action, String title) {
        Ride x = rides.get(b.ride);
        User d = users.get(x.driver), p = users.get(b.user);
        String info = o().put("ride_id", x.id).put("driver_id", d.id).put("driver", d.fullName())
            .put("traveler_id", p.id).put("traveler", p.fullName()).put("ride_order", b.ret ? 1 : 0).o.toString();
        push(to, action, title, b.from + " - " + b.to + ", " + DT.format(x.date(b.ret) != null ? x.date(b.ret) : x.dep).substring(0, 16),
            "booking", info, "ride_id", String.valueOf(x.id));
    }

    // ---- messages and push --------------------------------------------------------------------

    private Msg msg(User from, int to, String text, Booking b, boolean pin) {
        Msg m = new Msg();
        m.id = next();
        m.from = from.id;
        m.to = to;
        m.text = text;
        m.at = now();
        if (b != null) {
            m.booking = b.id;
            if (pin) {
                m.snapBook = b.bookStatus;
                m.snapStatus = b.status;
            }
        }
        msgs.add(m);
        return m;
    }

    private JSONObject msgJson(Msg m, User viewer) {
        return o().put("id", m.id).put("sender_id", m.from).put("recipient_id", m.to).put("message", m.text)
            .put("created_at", DT.format(m.at)).put("is_read", m.read)
            .put("booking", m.booking == null ? null : booking(bookings.get(m.booking), m, viewer)).o;
    }

    private JSONObject send(User me, Map<String, String> f) {
        User to = user(num(req(f, "recipient"), "recipient"));
        if (to.id == me.id) throw new Fail(422, "You can't write to yourself");
        String text = f.getOrDefault("message", "").trim();
        if (text.isEmpty()) throw new Fail(422, "The message is empty");
        Msg m = msg(me, to.id, text, null, false);
        push(to.id, "message_created", me.fullName(), text, "from_user_id", String.valueOf(me.id), "message_id", String.valueOf(m.id));
        return msgJson(m, me);
    }

    /** The thread with one user, oldest first; reading it marks the messages to me as read. */
    private JSONArray thread(User me, User other) {
        JSONArray a = new JSONArray();
        for (Msg m : msgs) {
            if ((m.from == me.id && m.to == other.id) || (m.from == other.id && m.to == me.id)) {
                a.put(msgJson(m, me));
                if (m.to == me.id) m.read = true;
            }
        }
        return a;
    }

    /** One row per interlocutor: last message, total and unread counts; newest thread first. */
    private JSONArray threads(User me) {
        Map<Integer, List<Msg>> by = new LinkedHashMap<>();
        for (Msg m : msgs) {
            if (m.from == me.id || m.to == me.id) by.computeIfAbsent(m.from == me.id ? m.to : m.from, k -> new ArrayList<>()).add(m);
        }
        List<List<Msg>> rows = new ArrayList<>(by.values());
        rows.sort(Comparator.comparing((List<Msg> l) -> -l.get(l.size() - 1).id));
        JSONArray a = new JSONArray();
        for (List<Msg> l : rows) {
            Msg last = l.get(l.size() - 1);
            User u = users.get(last.from == me.id ? last.to : last.from);
            if (u.deleted) continue;
            int unread = 0;
            for (Msg m : l) if (m.to == me.id && !m.read) unread++;
            a.put(o().put("interlocutor", o().put("id", u.id).put("first_name", u.first).put("last_name", u.last)
                    .put("avatar", u.avatar).o)
                .put("last_message", msgJson(last, me)).put("total_messages", l.size()).put("unread", unread).o);
        }
        return a;
    }

    private int unread(User me) {
        int n = 0;
        for (Msg m : msgs) if (m.to == me.id && !m.read && !users.get(m.from).deleted) n++;
        return n;
    }

    /** Queues an FCM-style data message (plus notification title/body) on each device of the user. */
    private void push(int userId, String action, String title, String body, String... kv) {
        // No FCM request is made. Each message is copied into the outbox of every registration id
        // mapped to the user, where it stays until ApiServer.takePushes empties it. A user with no
        // registered device gets nothing queued.
        Map<String, String> m = new LinkedHashMap<>();
        m.put("action", action);
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        m.put("gcm.notification.title", title);
        m.put("gcm.notification.body", body);
        devices.forEach((reg, uid) -> {
            if (uid == userId) outbox.computeIfAbsent(reg, k -> new ArrayList<>()).add(new LinkedHashMap<>(m));
        });
    }

    // ---- rewards ------------------------------------------------------------------------------

    private JSONObject rewards(User me, String country) {
        boolean lv = "lv".equalsIgnoreCase(country);
        return o().put("rewards", o()
            .put("driver", rewardTypes(me, "driver", lv ? List.of("coffeelv", "wash") : List.of("coffee", "wash")))
            .put("passenger", rewardTypes(me, "passenger", lv ? List.of("coffeelv", "movie_ticket_lv") : List.of("coffee", "movie_ticket")))
            .o).o;
    }

    private JSONObject rewardTypes(User me, String role, List<String> types) {
        O t = o();
        for (String type : types) {
            JSONArray deserved = new JSONArray();
            deserved(me, role, type).forEach((rideId, fellows) -> {
                Ride x = rides.get(rideId);
                JSONArray people = new JSONArray();
                for (int id : fellows) {
                    User u = users.get(id);
                    people.put(o().put("id", u.id).put("name", u.shortName()).put("image", u.avatar).o);
                }
                deserved.put(o().put("ride_id", x.id).put("city_from", x.out.get(0).title())
                    .put("city_to", x.out.get(x.out.size() - 1).title()).put("ride_date", DT.format(x.dep))
                    .put("fellow_travellers", people).o);
            });
            JSONArray history = new JSONArray();
            for (Coupon c : coupons) {
                if (c.user != me.id || !c.role.equals(role) || !c.type.equals(type)) continue;
                history.put(o().put("id", c.id).put("travel_id", c.ride).put("ride_id", c.ride).put("book_seat_id", c.booking)
                    .put("code", c.code).put("used", false).put("type", c.type).put("valid_till", D.format(c.validTill))
                    .put("url", ticketUrl(c)).o);
            }
            t.put(type, o().put("type", type).put("slogan", SLOGANS.get(type)).put("deserved", deserved).put("history", history).o);
        }
        return o().put("types", t.o).o;
    }

    /**
     * Rides of {@code me} in {@code role} with a leg that is past and shared with others (accepted
     * bookings), and no coupon of this type for that role yet: ride id -> fellow traveller ids.
     */
    private Map<Integer, List<Integer>> deserved(User me, String role, String type) {
        Map<Integer, List<Integer>> res = new LinkedHashMap<>();
        for (Ride x : rides.values()) {
            for (boolean leg : legs(x)) {
                if (!x.date(leg).isBefore(now())) continue;
                List<Integer> aboard = new ArrayList<>();
                for (Booking b : bookings.values()) if (b.ride == x.id && b.ret == leg && b.status.equals("yes")) aboard.add(b.user);
                boolean mine = role.equals("driver") ? x.driver == me.id && !aboard.isEmpty() : aboard.contains(me.id);
                if (!mine) continue;
                aboard.add(0, x.driver);
                List<Integer> fellows = res.computeIfAbsent(x.id, k -> new ArrayList<>());
                for (int id : aboard) if (id != me.id && !fellows.contains(id) && !users.get(id).deleted) fellows.add(id);
            }
        }
        for (Coupon c : coupons) if (c.user == me.id && c.role.equals(role) && c.type.equals(type)) res.remove(c.ride);
        return res;
    }

    /** Issues the coupon once the user has reviewed every fellow traveller of the ride since it left. */
    private JSONObject coupon(User me, Map<String, String> f) {
        int rideId = num(req(f, "ride_id"), "ride_id");
        String type = req(f, "type"), role = req(f, "role");
        List<String> allowed = role.equals("driver") ? List.of("coffee", "coffeelv", "wash")
            : role.equals("passenger") ? List.of("coffee", "coffeelv", "movie_ticket", "movie_ticket_lv") : null;
        if (allowed == null) throw new Fail(422, "role must be driver or passenger");
        if (!allowed.contains(type)) throw new Fail(422, "No " + type + " reward for a " + role);
        List<Integer> fellows = deserved(me, role, type).get(rideId);
        if (fellows == null) throw new Fail(404, "No reward is due for this ride");
        for (int id : fellows) {
            boolean reviewed = false;
            for (Rating r : ratings) reviewed |= r.from == me.id && r.to == id && !r.at.isBefore(rides.get(rideId).dep);
            if (!reviewed) throw new Fail(422, "Review your fellow travellers first");
        }
        Coupon c = new Coupon();
        c.id = next();
        c.user = me.id;
        c.ride = rideId;
        c.type = type;
        c.role = role;
        for (Booking b : bookings.values()) if (b.ride == rideId && b.user == me.id && b.status.equals("yes")) c.booking = b.id;
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder("BC-");
        for (int i = 0; i < 8; i++) code.append(letters.charAt(rnd.nextInt(letters.length())));
        c.code = code.toString();
        c.issued = now();
        c.validTill = c.issued.toLocalDate().plusDays(30);
        coupons.add(c);
        return o().put("code", o().put("code", c.code).put("type", c.type).put("issued", DT.format(c.issued))
            .put("expires", D.format(c.validTill)).put("url", ticketUrl(c)).o).o;
    }

    /** A cinema ticket is a PDF to show at the cinema; other coupons are just their code. */
    private String ticketUrl(Coupon c) {
        return c.type.startsWith("movie_ticket") ? base + "/tickets/" + c.code + ".pdf" : null;
    }

    /** GET /tickets/{code}.pdf: a one-page PDF with the ticket's code. */
    synchronized byte[] ticket(String name) {
        Coupon c = null;
        for (Coupon x : coupons) if (name.equals(x.code + ".pdf") && ticketUrl(x) != null) c = x;
        if (c == null) throw new Fail(404, "No such ticket");
        String text = "BT /F1 18 Tf 24 54 Td (Cinema ticket " + c.code + ", valid until " + D.format(c.validTill) + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 520 120]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj").append(objs[i]).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer<</Size 6/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- out-of-band view (ApiServer's public API; JDK types only) -----------------------------

    synchronized Object query(String what, String arg) {
        User u = byEmail(arg);
        switch (what) {
            case "pushes":
            case "take":
                List<Map<String, String>> q = outbox.getOrDefault(arg, new ArrayList<>()), copy = new ArrayList<>();
                for (Map<String, String> m : q) copy.add(new LinkedHashMap<>(m));
                if (what.equals("take")) q.clear();
                return copy;
            case "devices":
                List<String> ids = new ArrayList<>();
                devices.forEach((reg, uid) -> {
                    if (u != null && uid == u.id) ids.add(reg);
                });
                return ids;
            case "sms":
                return u == null ? null : u.sms;
            case "min-version":
                minVersion = arg;
                return null;
            case "resets":
                return resets.getOrDefault(arg == null ? "" : arg.trim().toLowerCase(), 0);
            default:
                throw new IllegalArgumentException(what);
        }
    }
}
