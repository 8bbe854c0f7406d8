// Stand-in for the BananaCar app's API server (the real one cannot be had): the in-memory records
// it keeps. Plain mutable holders; Store guards every access with its own lock.
package carpool.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {
    private Model() {}

    static final class User {
        int id, vk;
        String email = "", salt, hash, first = "", last = "", gender, birth, country, city, desc, avatar, phone;
        boolean phoneOk, emailOk, deleted;
        String sms;                 // last code "sent by SMS"
        boolean smsUsed = true;     // true once confirmed (or before any code was sent)
        final Map<String, Object> prefs = new LinkedHashMap<>();
        final Set<Integer> following = new LinkedHashSet<>();

        String fullName() { return (first + " " + last).trim(); }
        String shortName() { return last.isEmpty() ? first : first + " " + last.charAt(0) + "."; }
    }

    static final class Car {
        int id, owner, modelId, brandId, year = -1, fuel = -1;
        String brand, model, color, fuelType;
        boolean deleted;            // kept so that rides made with it still show it
    }

    /** One point of a ride leg; {@code id} is the server's point id used by bookings. */
    static final class Place {
        int id;
        String placeId, name, city, street;

        String title() {
            if (city != null && !city.isEmpty()) return city;
            return name == null ? "" : name.split(",")[0].trim();
        }
    }

    static final class Dest {
        Place place;
        double price, priceUa, priceRu;
    }

    /** A ride offer; a round trip has a return leg (reversed path, own point ids). */
    static final class Ride {
        int id, driver, car, seats;
        Place origin;
        List<Dest> dests = new ArrayList<>();
        LocalDateTime dep, ret;     // ret == null: one way
        boolean pets, music, speaking, smoking, shipment;
        String gender = "not_care", desc = "";
        List<Place> out = new ArrayList<>(), back = new ArrayList<>();

        List<Place> path(boolean isReturn) { return isReturn ? back : out; }
        LocalDateTime date(boolean isReturn) { return isReturn ? ret : dep; }
    }

    static final class Booking {
        int id, ride, user, passengers;
        boolean ret;
        String from, to, bookStatus = "waiting", status = "waiting";

        boolean active() { return status.equals("waiting") || status.equals("yes"); }
    }

    static final class Msg {
        int id, from, to;
        String text;
        LocalDateTime at;
        boolean read;
        Integer booking;            // booking card, or null for a plain message
        String snapBook, snapStatus; // booking state when sent; null = show the live state
    }

    static final class Rating {
        int id, from, to, stars, ride;
        String text, role;
        LocalDateTime at;
    }

    static final class Coupon {
        int id, user, ride, booking;
        String type, role, code;
        LocalDateTime issued;
        LocalDate validTill;
    }

    static final class Sub {
        int id, user;
        String from, to;
        LocalDate date;
        final Set<Integer> notified = new LinkedHashSet<>();
    }
}
