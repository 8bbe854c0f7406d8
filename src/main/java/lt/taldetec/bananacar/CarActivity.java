/*
 * Edits one car, new or existing, through a form of selectable rows, then saves it to the server
 * or deletes it there. When the intent carries a car as JSON, the car is decoded and shown by
 * populateData, and its brand's models are fetched; otherwise a blank Car is edited. Each row's
 * click listener opens a picker dialog with a request code, and onActivityResult writes the chosen
 * value into both the row's text and the shared car field. A model can only be picked once the
 * brand's model list has loaded. A successful save or delete calls pullUser before returning
 * RESULT_OK and finishing.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

import lt.taldetec.bananacar.adapters.SingleSelectAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Callback;
import lt.taldetec.bananacar.helpers.CarsHelper;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Car;
import lt.taldetec.bananacar.repositories.CarsRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.widgets.MarkableSelectRow;
import lt.taldetec.bananacar.widgets.SelectRow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarActivity extends BaseActivity {

    /**
     * Request codes passed to the picker dialogs; onActivityResult switches on them to tell which
     * row a result belongs to.
     */
    private static final int RESULT_BRAND = 0;
    private static final int RESULT_MODEL = 1;
    private static final int RESULT_YEAR = 2;
    private static final int RESULT_COLOR = 3;
    private static final int RESULT_FUEL_TYPE = 4;
    private static final int RESULT_FUEL_USAGE = 5;
    /**
     * Intent extra key holding the car as a Gson JSON string; when it is present, the screen shows
     * and edits that car.
     */
    public static final String EXTRA_CAR = "car";
    /**
     * Span of years in the year picker: the list runs from this many years before the current year
     * up to the current year, so it holds 51 entries.
     */
    private static final int CAR_YEAR_DELTA = 50;

    public MarkableSelectRow brandRow;
    public MarkableSelectRow modelRow;
    public SelectRow yearRow;
    public SelectRow colorRow;
    public Button deleteBtn;
    public Button saveCar;
    public SelectRow fuelTypeRow;
    public SelectRow fuelUsageRow;

    /**
     * Maps each shown fuel-type label to the code stored in car.fuelType; insertion order is kept,
     * so the key list and value list built from it line up position by position.
     */
    private LinkedHashMap<String, String> fuelTypeOptions = new LinkedHashMap<>();
    private ArrayList<String> fuelUsageOptions = new ArrayList<>();
    private CarsRepository carsRepository = new CarsRepository();
    private ProgressDialog progressDialog;
    private Car car;
    private ArrayList<SingleSelectAdapter.Item> colorsOptions;
    private Gson gson = new Gson();
    /**
     * Brand choices loaded once when the activity is built; the index returned by the brand picker
     * points into this list.
     */
    private ArrayList<SingleSelectAdapter.Item> brandOptions = CarsHelper.getInstance().getBrandsAsSingleSelectItems();
    /**
     * Null while no brand is chosen or its models are still loading; in that state the model click
     * listener shows a toast instead of the picker.
     */
    private ArrayList<SingleSelectAdapter.Item> modelOptions = null;
    private ArrayList<String> yearsOptions = new ArrayList<>();
    /**
     * Brand id of the current choice, or -1 when there is none; it also lets a model list fetched
     * for an earlier brand be discarded.
     */
    private int selectedBrandKey = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        colorsOptions = Car.getColorsAsSingleSelectItems(CarActivity.this);
        brandRow = findViewById(R.id.brandRow);
        modelRow = findViewById(R.id.modelRow);
        yearRow = findViewById(R.id.yearRow);
        colorRow = findViewById(R.id.colorRow);
        fuelTypeRow = findViewById(R.id.fuelTypeRow);
        fuelUsageRow = findViewById(R.id.fuelUsageRow);
        deleteBtn = findViewById(R.id.delete_button);
        saveCar = findViewById(R.id.new_car_save);
        new ActionBarDecorator(this, ActionBarDecorator.Type.INNER).setTitle(getIntent().getStringExtra("title"));
        // Must run before any picker opens, since the year, fuel-type and fuel-usage pickers read
        // the lists it fills.
        initOptions();
        brandRow.setOnClickListener(brandClick);
        modelRow.setOnClickListener(modelClick);
        yearRow.setOnClickListener(yearClick);
        colorRow.setOnClickListener(colorClick);
        fuelTypeRow.setOnClickListener(fuelTypeClick);
        fuelUsageRow.setOnClickListener(fuelUsageClick);
        deleteBtn.setOnClickListener(deleteClick);
        saveCar.setOnClickListener(done);
        // The model row stays hidden until a brand is known, either from the incoming car or from
        // the brand picker.
        modelRow.setVisibility(View.GONE);

        if (getIntent().hasExtra(EXTRA_CAR)) {
            // Gson returns null for a null or empty JSON string, and that case falls through to
            // the blank-car branch below.
            car = gson.fromJson(getIntent().getStringExtra(EXTRA_CAR), Car.class);
            if (car != null) {
                deleteBtn.setVisibility(View.VISIBLE);
                // selectedBrandKey is set before populateData so that the model list populateData
                // starts loading passes the brand check when it arrives.
                if (car.brandId > 0)
                    selectedBrandKey = car.brandId;
                populateData();
            }
            else {
                car = new Car();
                // A blank car starts with both brand and model marked; picking a brand clears the
                // brand mark and keeps the model mark until a model is picked.
                brandRow.setMarked(true);
                modelRow.setMarked(true);
            }
        } else {
            car = new Car();
            brandRow.setMarked(true);
            modelRow.setMarked(true);
        }
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reverse slide plays only when the activity is actually closing, mirroring the
        // slide-in set in onCreate.
        if(isFinishing()){
            overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);
        }
    }

    private View.OnClickListener brandClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current brand id goes in as a string key to preselect it, or null when no brand
            // is chosen yet.
            Common.singleSelectDialog(CarActivity.this, getString(R.string.car_brand),
                    selectedBrandKey >= 0 ? String.valueOf(selectedBrandKey) : null,
                    brandOptions, RESULT_BRAND);
        }
    };

    private View.OnClickListener modelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Covers both cases: no brand chosen yet, and the brand's models still downloading.
            if (modelOptions == null) {
                Common.showToast(R.string.validation_select_car_brand, Toast.LENGTH_SHORT);
                return;
            }
            Common.singleSelectDialog(CarActivity.this, getString(R.string.car_model),
                    car.modelId > 0 ? String.valueOf(car.modelId) : null,
                    modelOptions, RESULT_MODEL);
        }
    };

    /**
     * The preselected index is the year's offset from the oldest entry, which lies 50 years back.
     * A car made 3 years ago gives -3 + 50 = 47. With no year, the index is 51 - 6 = 45, the year
     * five before the current one.
     */
    private View.OnClickListener yearClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Preselect the car's year in the list, or a year a few entries before the current one
            Common.stringPickerDialog(CarActivity.this, yearsOptions.toArray(new String[yearsOptions.size()]),
                    getString(R.string.car_year),
                    car.makeYear > 0 ?
                            car.makeYear - Calendar.getInstance().get(Calendar.YEAR) + CAR_YEAR_DELTA : yearsOptions.size() - 6,
                    RESULT_YEAR);
        }
    };

    private View.OnClickListener colorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // car.color is passed as the preselected key, and it is null when no color is set.
            Common.singleSelectDialog(CarActivity.this, getString(R.string.car_color), car.color,
                    colorsOptions, RESULT_COLOR);
        }
    };

    private View.OnClickListener fuelTypeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Labels are shown, and the stored code is found by its position among the values.
            // Because both lists follow the map's order, that position is also the label's index;
            // a diesel car, for example, preselects index 2.
            ArrayList<String> keys = new ArrayList<>(fuelTypeOptions.keySet());
            ArrayList<String> values = new ArrayList<>(fuelTypeOptions.values());
            Common.radioButtonsDialog(CarActivity.this, keys.toArray(new String[keys.size()]),
                    getString(R.string.car_fuel_type), car.fuelType != null ?
                            values.indexOf(car.fuelType) : -1, RESULT_FUEL_TYPE);
        }
    };

    private View.OnClickListener fuelUsageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The options are 1 to 30, so a usage of n sits at index n - 1; for example, 7
            // preselects index 6. A usage of 0 and a usage of -1 both give -1, so nothing is
            // preselected.
            Common.stringPickerDialog(CarActivity.this, fuelUsageOptions.toArray(new String[fuelUsageOptions.size()]),
                    getString(R.string.car_fuel_usage),
                    car.fuel > -1 ? car.fuel - 1 : -1,
                    RESULT_FUEL_USAGE);
        }
    };

    private View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A negative id returns without showing the confirmation dialog.
            if (car.id < 0) {
                return;
            }
            new AlertDialog.Builder(CarActivity.this)
                    .setTitle(R.string.confirm_car_deletion_title)
                    .setMessage(R.string.confirm_car_deletion)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The progress dialog is kept in the field so that
                                    // dismissProgress, done and onConfigurationChanged can close
                                    // it.
                                    progressDialog = Common.progressDialog(R.string.please_wait, CarActivity.this);
                                    carsRepository.deleteCar(car.id, new RequestCallback() {
                                        @Override
                                        public void success(JSONObject jsonObject) {
                                            // The user refresh and the closing steps are posted to
                                            // the UI thread, and finishing waits until pullUser
                                            // has called back.
                                            CarActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pullUser(new Callback() {
                                                        @Override
                                                        public void run() {
                                                            dismissProgress();
                                                            setResult(RESULT_OK);
                                                            Common.showToast(R.string.car_toast_delete_success, Toast.LENGTH_SHORT);
                                                            finish();
                                                        }
                                                    }, false);
                                                }
                                            });
                                            // Called right after posting, so the progress dialog
                                            // closes here without waiting for the user refresh.
                                            done(jsonObject);
                                        }

                                        @Override
                                        public void done(JSONObject jsonObject) {
                                            super.done(jsonObject);
                                            dismissProgress();
                                        }

                                        @Override
                                        public void error(int errCode, JSONObject response) {
                                            super.error(errCode, response);
                                            // The error path also goes through done, so the
                                            // progress dialog closes on failure too.
                                            done(response);
                                        }
                                    });
                                }
                            })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    };

    private View.OnClickListener done = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // car.isValid decides whether saving may start; a car that fails it only gets the
            // model-is-mandatory toast.
            if (!car.isValid()) {
                Common.showToast(R.string.validation_car_model_is_mandatory, Toast.LENGTH_SHORT);
                return;
            }
            // An id above zero marks an existing car and picks the plain wait message instead of
            // the add-new one; the same test later picks the edit or add success toast.
            progressDialog = Common.progressDialog(car.id > 0 ? R.string.please_wait : R.string.car_add_new, CarActivity.this);
            carsRepository.saveCar(car, new RequestCallback() {
                @Override
                public void success(JSONObject jsonObject) {
                    super.success(jsonObject);
                    CarActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closing waits until pullUser calls back, and then dismisses the
                            // dialog, sets RESULT_OK, toasts and finishes, in that order.
                            pullUser(new Callback() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    setResult(RESULT_OK);
                                    Common.showToast(car.id > 0 ?
                                            R.string.car_toast_edit_success :
                                            R.string.car_toast_add_success, Toast.LENGTH_SHORT);
                                    finish();
                                }
                            }, false);
                        }
                    });
                }

                @Override
                public void done(JSONObject jsonObject) {
                    super.done(jsonObject);
                    dismissProgress();
                }

                @Override
                public void error(final int errCode, JSONObject response) {
                    super.error(errCode, response);
                    // The error path also goes through done, which closes the progress dialog.
                    done(response);
                }
            });
        }
    };

    private void initOptions() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The bounds are inclusive: the list runs from 50 years back to the current year, oldest
        // first, giving 51 strings.
        for (int i = currentYear - CAR_YEAR_DELTA; i <= currentYear; i++) {
            yearsOptions.add(String.valueOf(i));
        }

        // The not-specified label maps to an empty code, so picking it stores an empty string in
        // car.fuelType rather than null.
        fuelTypeOptions.put(getString(R.string.common_not_specified), "");
        fuelTypeOptions.put(getString(R.string.car_fuel_type_gasoline), "gasoline");
        fuelTypeOptions.put(getString(R.string.car_fuel_type_diesel), "diesel");
        fuelTypeOptions.put(getString(R.string.car_fuel_type_gas), "gas");
        fuelTypeOptions.put(getString(R.string.common_other), "other");

        // Fuel usage choices are the whole numbers 1 to 30, stored as strings.
        for (int i = 1; i <= 30; i++) {
            fuelUsageOptions.add(String.valueOf(i));
        }
    }

    /**
     * Fills a row only when its field is set: a brand id or fuel usage above zero, or a non-null
     * model title, year, color or fuel type.
     */
    private void populateData() {
        if (car.brandId > 0) {
            // The brand row shows the name CarsHelper finds for the id, and the model row shows
            // the stored modelTitle while the brand's model list loads in the background.
            brandRow.setValueText(CarsHelper.getInstance().getById(car.brandId).name);
            modelRow.setVisibility(View.VISIBLE);
            loadModelsByBrandId(car.brandId);
            if (car.modelTitle != null)
                modelRow.setValueText(car.modelTitle);
        }
        if (car.makeYear > 0) {
            yearRow.setValueText(String.valueOf(car.makeYear));
        }
        if (car.color != null) {
            colorRow.setValueText(Car.getCarColorText(CarActivity.this, car.color));
        }
        if (car.fuelType != null) {
            // Reverse lookup from stored code to label: the code's position among the values
            // indexes the label among the keys.
            fuelTypeRow.setValueText(new ArrayList<>(fuelTypeOptions.keySet()).
                    get(new ArrayList<>(fuelTypeOptions.values()).indexOf(car.fuelType)));
        }
        if (car.fuel > 0) {
            fuelUsageRow.setValueText(String.valueOf(car.fuel));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes any progress dialog before the configuration change is passed on to the
        // superclass.
        dismissProgress();
        super.onConfigurationChanged(newConfig);
    }

    private void loadModelsByBrandId(int brandId) {
        // Cleared first, so the model picker stays blocked until this brand's list arrives.
        modelOptions = null;
        carsRepository.getCarModelsByBrand(brandId, new RequestCallback() {
            @Override
            public void success(JSONArray jsonArray) {
                super.success(jsonArray);
                ArrayList<SingleSelectAdapter.Item> models = new ArrayList<>();
                // Each entry becomes an item keyed by its id string and labelled with its name; an
                // entry whose id or name cannot be read is skipped, and the others are kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject model = jsonArray.getJSONObject(i);
                        models.add(new SingleSelectAdapter.Item(model.getString("id"), model.getString("name")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Offered only once complete, and only while this brand is still the chosen one.
                if (brandId == selectedBrandKey) {
                    modelOptions = models;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RESULT_BRAND:
                // selected_index is a position in brandOptions, and -1 means no selection.
                int brand = data.getIntExtra("selected_index", -1);
                if (brand >= 0) {
                    SingleSelectAdapter.Item selected = brandOptions.get(brand);
                    brandRow.setValueText(selected.value);
                    brandRow.setMarked(false);
                    // Picking a brand resets the model: the model row is marked and shows the
                    // no-value text, the model id becomes -1, and the new brand's model list is
                    // loaded.
                    modelRow.setMarked(true);
                    // Set before loadModelsByBrandId so that this brand's response passes the
                    // brand check, while a pending response for an earlier brand is dropped.
                    selectedBrandKey = Integer.valueOf(selected.key);
                    modelRow.setVisibility(View.VISIBLE);
                    modelRow.setValueText(getString(R.string.settings_no_value));
                    car.modelId = -1;
                    loadModelsByBrandId(Integer.valueOf(selected.key));
                }
                break;
            case RESULT_MODEL:
                int model = data.getIntExtra("selected_index", -1);
                if (model != -1) {
                    SingleSelectAdapter.Item selected = modelOptions.get(model);
                    modelRow.setValueText(selected.value);
                    modelRow.setMarked(false);
                    car.modelId = Integer.valueOf(selected.key);
                }
                break;
            case RESULT_YEAR:
                // The year picker returns the chosen year's text, not its index.
                int year = Integer.valueOf(data.getStringExtra("selected_string"));
                if (year > 0) {
                    yearRow.setValueText(String.valueOf(year));
                    car.makeYear = year;
                }
                break;
            case RESULT_COLOR:
                int color = data.getIntExtra("selected_index", -1);
                if (color >= 0) {
                    SingleSelectAdapter.Item selected = colorsOptions.get(color);
                    car.color = selected.key;
                    colorRow.setValueText(selected.value);
                }
                break;
            case RESULT_FUEL_TYPE:
                // The fuel-type dialog returns the label; only a known label is turned into its
                // code and stored.
                String key = data.getStringExtra("selected_string");
                if (fuelTypeOptions.containsKey(key)) {
                    car.fuelType = fuelTypeOptions.get(key);
                    fuelTypeRow.setValueText(key);
                }
                break;
            case RESULT_FUEL_USAGE:
                // Usage comes back as text, so "7" stores 7; anything not above zero is ignored.
                int fuel = Integer.valueOf(data.getStringExtra("selected_string"));
                if (fuel > 0) {
                    fuelUsageRow.setValueText(String.valueOf(fuel));
                    car.fuel = fuel;
                }
                break;
        }
    }

    /**
     * Does nothing when there is no dialog or it is already closed; an IllegalArgumentException
     * from dismiss is logged, and the reference is then dropped.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }
}
