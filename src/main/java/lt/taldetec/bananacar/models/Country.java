/*
 * Country code and name, read from a JSONObject, where missing keys become "", or passed in
 * directly to the second constructor.
 */
package lt.taldetec.bananacar.models;

import org.json.JSONObject;

public class Country {
    public String code;

    public String name;

    public Country(JSONObject jsonCountry) {
        this.code = jsonCountry.optString("code");
        this.name = jsonCountry.optString("name");
    }

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

}
