/*
 * Route point with a place id, name, city and three price fields, built empty or from a Place. The
 * MIN_PRICE constants are not used in this class. clone returns a field-by-field copy.
 */
package lt.taldetec.bananacar.models;

import com.google.gson.annotations.SerializedName;

public class Destination implements Cloneable {
    public static final float MIN_PRICE = 1;
    public static final float MIN_PRICE_UA = 10;
    public static final float MIN_PRICE_RU = 0;

    @SerializedName("id")
    public int id;

    @SerializedName("city")
    public String city;

    @SerializedName("name")
    public String name;

    @SerializedName("place_id")
    public String placeId;

    @SerializedName("price")
    public float price;

    @SerializedName("price_ua")
    public float priceUa;

    @SerializedName("price_ru")
    public float priceRu;

    public Destination() {
    }

    /**
     * Uses price 0. priceUa and priceRu stay 0 in this constructor and in the next one.
     */
    public Destination(Place place) {
        this(place, 0);
    }

    /**
     * id -1 marks a destination built from a Place rather than loaded from the server.
     */
    public Destination(Place place, float price) {
        this.id = -1;
        this.placeId = place.placeId;
        this.name = place.value;
        this.city = place.city;
        this.price = price;
    }

    public Destination(Place place, float price, float priceUa, float priceRu) {
        this.id = -1;
        this.placeId = place.placeId;
        this.name = place.value;
        this.city = place.city;
        this.price = price;
        this.priceUa = priceUa;
        this.priceRu = priceRu;
    }

    @Override
    public Destination clone() {
        Destination destination = new Destination();
        destination.id = this.id;
        destination.placeId = this.placeId;
        destination.name = this.name;
        destination.city = this.city;
        destination.price = this.price;
        destination.priceUa = this.priceUa;
        destination.priceRu = this.priceRu;

        return destination;
    }
}
