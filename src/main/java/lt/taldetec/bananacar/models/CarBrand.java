/*
 * Id and name of a car brand, read from a JSONObject, where missing keys become 0 and "", or given
 * directly.
 */
package lt.taldetec.bananacar.models;

import org.json.JSONObject;

public class CarBrand {
    public int id;

    public String name;

    public CarBrand(JSONObject jsonCar) {
        this.id = jsonCar.optInt("id");
        this.name = jsonCar.optString("name");
    }

    public CarBrand(int id, String name) {
        this.id = id;
        this.name = name;
    }

}
