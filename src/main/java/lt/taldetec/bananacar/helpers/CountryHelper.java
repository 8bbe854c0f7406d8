package lt.taldetec.bananacar.helpers;

import java.util.ArrayList;

import lt.taldetec.bananacar.models.Country;
import lt.taldetec.bananacar.repositories.CountryRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;

import org.json.JSONArray;

/**
 * Singleton cache of the country list, fetched from the API once per process.
 */
public class CountryHelper {

    private static CountryHelper instance;

    private ArrayList<Country> countries = new ArrayList<>();

    private CountryHelper() {
        // Asynchronous. Until success arrives, getCountries returns the empty list.
        new CountryRepository().getCountries(new RequestCallback() {
            @Override
            public void success(JSONArray response) {
                super.success(response);

                ArrayList<Country> loaded = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    loaded.add(new Country(response.optJSONObject(i)));
                }
                countries = loaded;
            }
        });
    }

    public static CountryHelper getInstance() {
        if (instance == null) {
            instance = new CountryHelper();
        }

        return instance;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    /**
     * Codes are compared ignoring case. Returns null for an unknown code or before the list loads.
     */
    public Country getByCode(String code) {
        for (Country country : countries) {
            if (country.code.equalsIgnoreCase(code)) {
                return country;
            }
        }

        return null;
    }
}
