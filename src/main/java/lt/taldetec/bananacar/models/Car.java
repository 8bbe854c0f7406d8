/*
 * Car model filled either by Gson through its serialized names or by the JSONObject constructor.
 * Numeric fields default to -1 for unset, and isValid checks only modelId. A static map links
 * six-digit hex colour codes to string resources. getColorsAsSingleSelectItems turns that map into
 * picker items, and getCarColorText turns one code into its label.
 */
package lt.taldetec.bananacar.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.adapters.SingleSelectAdapter;
import lt.taldetec.bananacar.helpers.Common;

import org.json.JSONObject;

public class Car {
    @SerializedName("id")
    public int id = -1;

    @SerializedName("name")
    public String name;

    @SerializedName("car_brand_id")
    public int brandId = -1;

    @SerializedName("car_brand")
    public String brandTitle;

    @SerializedName("car_model_id")
    public int modelId = -1;

    @SerializedName("car_model")
    public String modelTitle;

    @SerializedName("make_year")
    public int makeYear = -1;

    @SerializedName("color")
    public String color;

    @SerializedName("fuel")
    public int fuel = -1;

    @SerializedName("fuel_type")
    public String fuelType;

    public Car() {}

    /**
     * Reads only ids, year, colour, fuel and fuel type, with -1 for missing numbers. name,
     * brandTitle and modelTitle stay null, so getName then formats two nulls.
     */
    public Car(JSONObject jsonCar)
    {
        this.id = jsonCar.optInt("id", -1);
        this.brandId = jsonCar.optInt("car_brand_id", -1);
        this.modelId = jsonCar.optInt("car_model_id", -1);
        this.makeYear = jsonCar.optInt("make_year", -1);
        this.color = jsonCar.optString("color");
        this.fuel = jsonCar.optInt("fuel", -1);
        this.fuelType = jsonCar.optString("fuel_type");
    }

    /**
     * An explicit name wins; otherwise the name is brand and model joined by a space.
     */
    public String getName() {
        if (null != name)
            return name;

        return Common.formatString("%s %s", brandTitle, modelTitle);
    }

    /**
     * Keys are upper-case hex codes without '#', and lookups are exact, so "ffffff" does not match
     * "FFFFFF".
     */
    public static HashMap<String, Integer> colors = new HashMap<>();
    static {
        Car.colors.put("000000", R.string.color_black);
        Car.colors.put("0000FF", R.string.color_blue);
        Car.colors.put("008040", R.string.color_dark_green);
        Car.colors.put("00FF00", R.string.color_green);
        Car.colors.put("336699", R.string.color_dark_blue);
        Car.colors.put("808080", R.string.color_dark_grey);
        Car.colors.put("8F13B9", R.string.color_purple);
        Car.colors.put("996633", R.string.color_brown);
        Car.colors.put("9B0004", R.string.color_claret);
        Car.colors.put("B7FDB5", R.string.color_light_green);
        Car.colors.put("BBBBFD", R.string.color_light_blue);
        Car.colors.put("C0C0C0", R.string.color_light_grey);
        Car.colors.put("DDC2FE", R.string.color_mauve);
        Car.colors.put("FF0000", R.string.color_red);
        Car.colors.put("FF04FF", R.string.color_pink);
        Car.colors.put("FFAD5B", R.string.color_orange);
        Car.colors.put("FFFF80", R.string.color_yellow);
        Car.colors.put("FFFFFF", R.string.color_white);
        Car.colors.put("A0A0A0", R.string.color_silver);
        Car.colors.put("988800", R.string.color_gold);
        Car.colors.put("F5F1DE", R.string.color_beige);
        Car.colors.put("687894", R.string.color_wet_asphalt);
    }

    public boolean isValid() {
        return modelId >= 0;
    }

    /**
     * Items are sorted by string resource id ascending (order true), not by label. The
     * iterator.remove calls empty only the sorted copy, never colors.
     */
    public static ArrayList<SingleSelectAdapter.Item> getColorsAsSingleSelectItems(Context context) {
        ArrayList<SingleSelectAdapter.Item> items = new ArrayList<>();
        Map<String, Integer> sortedMap = sortByComparator(colors, true);

        Iterator<Map.Entry<String, Integer>> iterator = sortedMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            items.add(new SingleSelectAdapter.Item(entry.getKey(), context.getString(entry.getValue())));
            iterator.remove();
        }

        return items;
    }

    /**
     * An unknown code, including the "" that optString gives for a missing colour, returns an
     * empty string.
     */
    public static String getCarColorText(Context context, String color) {
        Integer colorResourceId = Car.colors.get(color);
        if (colorResourceId != null) {
            return context.getString(colorResourceId);
        } else {
            return "";
        }
    }

    /**
     * Sorts the entries by their Integer values, ascending when order is true and descending
     * otherwise. Ties keep their HashMap iteration order, because Collections.sort is stable.
     */
    private static Map<String, Integer> sortByComparator(Map<String, Integer> unsortMap, final boolean order) {
        List<Map.Entry<String, Integer>> list = new LinkedList<>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> o1,
                               Map.Entry<String, Integer> o2) {
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                } else {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }
}
