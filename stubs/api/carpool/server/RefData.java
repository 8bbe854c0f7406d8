// Stand-in for the BananaCar app's API server (the real one cannot be had): reference data it
// serves, i.e. the country list and the car brands with their models (car-brands.json, next to this
// file). No accounts, no rides.
package carpool.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RefData {
    private RefData() {}

    static final String[][] COUNTRIES = {
        {"lt", "Lithuania"}, {"lv", "Latvia"}, {"ee", "Estonia"}, {"pl", "Poland"}, {"ru", "Russia"},
        {"ua", "Ukraine"}, {"by", "Belarus"}, {"md", "Moldova"}, {"ge", "Georgia"}, {"fi", "Finland"},
        {"se", "Sweden"}, {"no", "Norway"}, {"dk", "Denmark"}, {"de", "Germany"}, {"nl", "Netherlands"},
        {"be", "Belgium"}, {"fr", "France"}, {"es", "Spain"}, {"it", "Italy"}, {"at", "Austria"},
        {"ch", "Switzerland"}, {"cz", "Czech Republic"}, {"sk", "Slovakia"}, {"hu", "Hungary"},
        {"ro", "Romania"}, {"bg", "Bulgaria"}, {"gb", "United Kingdom"}, {"ie", "Ireland"},
        {"us", "United States"},
    };

    /** brand id -> name; model id -> {brand id, model name}. Model ids are unique over all brands. */
    static final Map<Integer, String> BRAND = new LinkedHashMap<>();
    static final Map<Integer, Object[]> MODEL = new LinkedHashMap<>();
    static final Map<Integer, List<Integer>> MODELS_OF = new LinkedHashMap<>();

    static {
        int brandId = 0, modelId = 0;
        try (InputStream in = RefData.class.getResourceAsStream("car-brands.json")) {
            JSONArray brands = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("brands");
            for (int i = 0; i < brands.length(); i++) {
                BRAND.put(++brandId, brands.getJSONObject(i).getString("name"));
                JSONArray models = brands.getJSONObject(i).getJSONArray("models");
                List<Integer> ids = new ArrayList<>();
                for (int j = 0; j < models.length(); j++) {
                    MODEL.put(++modelId, new Object[] {brandId, models.getString(j)});
                    ids.add(modelId);
                }
                MODELS_OF.put(brandId, ids);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("car-brands.json", e);
        }
    }

    static boolean isCountry(String code) {
        for (String[] c : COUNTRIES) if (c[0].equals(code)) return true;
        return false;
    }

    /** Car colour keys the app knows (models/Car.colors). */
    static final List<String> COLORS = List.of("000000", "0000FF", "008040", "00FF00", "336699",
        "808080", "8F13B9", "996633", "9B0004", "B7FDB5", "BBBBFD", "C0C0C0", "DDC2FE", "FF0000",
        "FF04FF", "FFAD5B", "FFFF80", "FFFFFF", "A0A0A0", "988800", "F5F1DE", "687894");

    static final List<String> FUEL_TYPES = List.of("", "gasoline", "diesel", "gas", "other");
}
