/*
 * Keeps one cached list of car brands for lookups and for single-select lists. On first use it
 * loads the list from an ObscuredSharedPreferences file named "cars". Only if nothing is stored
 * there does it ask CarsRepository, then store the response in memory and in preferences. The API
 * call is asynchronous, so until it answers getCarBrands returns the empty starting list. Once a
 * list has been stored, this class never fetches it again.
 */
package lt.taldetec.bananacar.helpers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.adapters.SingleSelectAdapter;
import lt.taldetec.bananacar.models.CarBrand;
import lt.taldetec.bananacar.repositories.CarsRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;

import org.json.JSONArray;

public class CarsHelper {

    private static CarsHelper instance;

    private CarsRepository carsRepository;
    private ObscuredSharedPreferences preferences = null;

    private ArrayList<CarBrand> carBrands = new ArrayList<>();

    /**
     * The TypeToken subclass keeps the generic type, so Gson builds CarBrand objects as the
     * elements.
     */
    private Type carBrandsType = new TypeToken<ArrayList<CarBrand>>(){}.getType();
    private Gson gson = new Gson();

    private final String PREFS_FILENAME = "cars";
    private final String PREFNAME_CAR_BRANDS = "car_brands";

    private CarsHelper() {
        carsRepository = new CarsRepository();

        preferences = new ObscuredSharedPreferences(
            BaseActivity.getContext(),
            BaseActivity.getContext().getSharedPreferences(PREFS_FILENAME, BaseActivity.MODE_PRIVATE)
        );

        // needRefresh also loads the stored list into carBrands when it finds one.
        if (needRefresh()) {
            loadFromApi();
        }

    }

    public static CarsHelper getInstance() {
        if (instance == null) {
            instance = new CarsHelper();
        }

        return instance;
    }

    public ArrayList<CarBrand> getCarBrands() {
        return this.carBrands;
    }

    private boolean needRefresh() {
        ArrayList<CarBrand> fromPreferences = getCarsBrandsFromPreferences();
        if (fromPreferences != null) {
            carBrands = fromPreferences;
            return false;
        }

        return true;
    }

    private void loadFromApi() {
        carsRepository.getCarBrands(new RequestCallback() {
            @Override
            public void success(JSONArray response) {
                super.success(response);

                // Assigns a new list, so a caller still holding the list from an earlier
                // getCarBrands keeps the old empty one.
                carBrands = gson.fromJson(response.toString(),  carBrandsType);

                saveCarBrandsToPreferences(carBrands);
            }
        });
    }

    private ArrayList<CarBrand> getCarsBrandsFromPreferences() {
        String json = preferences.getString(PREFNAME_CAR_BRANDS, null);
        if (json != null) {
            return gson.fromJson(json, carBrandsType);
        }

        return null;
    }

    private void saveCarBrandsToPreferences(ArrayList<CarBrand> carBrands) {
        String json = gson.toJson(carBrands, carBrandsType);
        preferences.edit().putString(PREFNAME_CAR_BRANDS, json).commit();
    }

    /**
     * Scans the list in order and returns the first brand with that id, or null if there is none
     * or the list has not loaded yet.
     */
    public CarBrand getById(int id) {
        for(CarBrand carBrand : getCarBrands()) {
            if (carBrand.id == id) {
                return carBrand;
            }
        }

        return null;
    }

    public ArrayList<SingleSelectAdapter.Item> getBrandsAsSingleSelectItems() {
        ArrayList<SingleSelectAdapter.Item> result = new ArrayList<>();

        for (CarBrand carBrand : getCarBrands()) {
            // The item key is the id as a string and the label is the brand name, in list order.
            result.add(new SingleSelectAdapter.Item(String.valueOf(carBrand.id), carBrand.name));
        }

        return result;
    }
}
