/*
 * Second step of adding or editing a ride: it shows the chosen route's waypoints with a price for
 * each, the car, free seats, description and travel preferences. It then sends the finished ride
 * to the server. All edits are written into the RideRequest held by the hosting AddRideActivity,
 * which is the state shared with the other steps. Each time the page becomes visible, syncRideData
 * reads that ride back into the views. Pressing create validates the car, copies the description
 * and preferences into the ride, and, after the phone check passes, calls createRide.
 */
package lt.taldetec.bananacar.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

import lt.taldetec.bananacar.AddRideActivity;
import lt.taldetec.bananacar.CarActivity;
import lt.taldetec.bananacar.MyRidesActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.adapters.SingleSelectAdapter;
import lt.taldetec.bananacar.dialogs.SingleSelectDialog;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Car;
import lt.taldetec.bananacar.models.RideRequest;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.models.Waypoint;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;
import lt.taldetec.bananacar.widgets.InlineEditNumberPicker;
import lt.taldetec.bananacar.widgets.InlineNumberPicker;
import lt.taldetec.bananacar.widgets.MarkableSelectRow;
import lt.taldetec.bananacar.widgets.Preferences;

import org.json.JSONObject;

public class AddRideSecondFragment extends Fragment {
    /**
     * Taken from the activity when create is pressed; createRide sends this field, so it must be
     * set by the click handler before createRide runs.
     */
    private RideRequest ride;
    private Button createButton;
    private MarkableSelectRow carRow;
    private ViewGroup waypointsContainer;
    private LinearLayout waypointsList;
    private TextView edgeRouteHtml;
    private TextView totalPriceText;
    private CheckBox priceFreeCheck;
    private InlineNumberPicker freeSeatsPicker;
    private EditText descriptionText;

    /**
     * Analytics parameters sent with the AddRide event once the server reports success.
     */
    private Bundle params = new Bundle();
    /**
     * Replaced by the activity ride's waypoint list on each sync; the price widgets call setPrice
     * on its elements and the total is summed from it.
     */
    private ArrayList<Waypoint> waypoints = new ArrayList<>();
    private RidesRepository ridesRepository = new RidesRepository();
    private ViewGroup totalPriceContainer;

    private Preferences ridePreferences;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The layout is inflated once, and every view field is bound before initValues and the
        // listeners use them.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_add_ride_second, container, false);
        priceFreeCheck = root.findViewById(R.id.price_free);

        waypointsContainer = root.findViewById(R.id.waypoints_container);

        waypointsList = root.findViewById(R.id.waypoints_list);
        edgeRouteHtml = root.findViewById(R.id.edge_route_html);
        totalPriceContainer = root.findViewById(R.id.total_price_container);
        totalPriceText = root.findViewById(R.id.total_ride_price);

        carRow = root.findViewById(R.id.car_row);
        ridePreferences = root.findViewById(R.id.ride_preferences);

        freeSeatsPicker = root.findViewById(R.id.book_seats_picker);
        descriptionText = root.findViewById(R.id.description);

        createButton = root.findViewById(R.id.create_button);

        initValues();
        initOnClickListeners();

        return root;
    }

    private void initOnClickListeners() {

        // A free ride hides both the total price and the per-waypoint prices; the flag goes
        // straight into the activity's ride rather than the local field.
        priceFreeCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int visible = isChecked ? View.GONE : View.VISIBLE;
            ((AddRideActivity) getActivity()).getRide().isFree = isChecked;
            totalPriceContainer.setVisibility(visible);
            waypointsContainer.setVisibility(visible);
        });

        createButton.setOnClickListener(view -> {
            ride = getRide();

            // If car not selected
            if (ride.carId < 1) {
                Common.showToast(R.string.validation_car_model_is_mandatory, Toast.LENGTH_SHORT);
                carRow.setMarked(true);
                return;
            }

            // Uses the waypoints from the last sync, including any prices the user edited.
            ride.formatFinalDestinations(waypoints);
            ride.description = descriptionText.getText().toString();

            // Set user preferences
            ride.preferencesPets = ridePreferences.getState(Preferences.PrefType.ANIMAL);
            ride.preferencesMusic = ridePreferences.getState(Preferences.PrefType.MUSIC);
            ride.preferencesSpeaking = ridePreferences.getState(Preferences.PrefType.CHAT);
            ride.preferencesSmoking = ridePreferences.getState(Preferences.PrefType.SMOKE);
            // Default kept if the gender state is not 0, 1 or 2; syncRideData uses the reverse
            // mapping.
            ride.preferencesGender = "not_care";

            int genderPref = ridePreferences.getState(Preferences.PrefType.GENDER, true);

            switch (genderPref) {
                case 0:
                    ride.preferencesGender = "male";
                    break;
                case 1:
                    ride.preferencesGender = "female";
                    break;
                case 2:
                    ride.preferencesGender = "not_care";
                    break;
            }

            ride.preferencesShipment = ridePreferences.getState(Preferences.PrefType.SHIPMENT);

            // The ride is sent only if the activity's phone check returns true.
            if (((AddRideActivity) getActivity()).checkUserPhone()) {
                createRide();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(view.getId()));
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Pages can be created before earlier steps finish, so the fields are refreshed from
            // the activity's ride whenever this page is shown.
            syncRideData();
        }
    }

    public void initValues() {
        carRow.setOnClickListener(carRowClick);
        freeSeatsPicker.setOnChanged(freeSeatsChange);

        // A positive id means an existing ride is being edited, so the button reads as saving
        // changes.
        if (getRide().id > 0) {
            createButton.setText(R.string.action_save_changes);
        }
    }

    public void syncRideData() {
        RideRequest parentRide = ((AddRideActivity) getActivity()).getRide();
        waypoints = parentRide.getWaypoints();

        // With no waypoints the method stops here, so car, seats, description and preferences are
        // not refreshed either.
        if (waypoints == null || waypoints.size() == 0) {
            return;
        }

        edgeRouteHtml.setText(Html.fromHtml(parentRide.getEdgeRouteHtml()));

        // The country picks one of three price widgets, and recalculateTotalPrice uses the same
        // country test to format the total.
        if (Common.isUkraineCountry()) {
            populateUaWaypoints();
        } else if (Common.isRussianCountry()) {
            populateWaypointsRu();
        } else {
            populateWaypoints();
        }

        recalculateTotalPrice();

        populateCar(parentRide.carId);

        priceFreeCheck.setChecked(parentRide.isFree);
        freeSeatsPicker.setValue(parentRide.seats);

        descriptionText.setText(parentRide.description);

        // Reverse of the mapping used on create: "not_care" gives 2, "female" gives 1, and "male"
        // or any other value gives 0.
        int genderPref = 0;
        if (parentRide.preferencesGender.equals("not_care")) {
            genderPref = 2;
        } else if (parentRide.preferencesGender.equals("female")) {
            genderPref = 1;
        }

        ridePreferences.setState(
            parentRide.preferencesPets,
            parentRide.preferencesMusic,
            parentRide.preferencesSpeaking,
            parentRide.preferencesSmoking,
            genderPref,
            parentRide.preferencesShipment
        );
    }

    private void populateWaypoints() {
        waypointsList.removeAllViews();

        // Each waypoint row shows its price rounded for display, while the stored price keeps the
        // exact picker value; for example, 7.6 is stored as 7.6 but shown as 8.
        for (Waypoint w: waypoints) {
            View mView = getActivity().getLayoutInflater().inflate(R.layout.widget_waypoint_cost, null);
            TextView wpHtml = mView.findViewById(R.id.waypoint_html);
            InlineNumberPicker costPicker = mView.findViewById(R.id.cost_picker);

            wpHtml.setText(Html.fromHtml(w.getHtml()));

            costPicker.setFormatValue(R.string.price_format_point, Math.round(w.getPrice()));

            costPicker.setOnChanged((float val) -> {
                costPicker.setFormatValue(R.string.price_format_point, Math.round(val));
                w.setPrice(val);
                recalculateTotalPrice();
            });

            waypointsList.addView(mView);
        }

        recalculateTotalPrice();
    }

    private void populateWaypointsRu() {
        waypointsList.removeAllViews();

        for (Waypoint w: waypoints) {
            View mView = getActivity().getLayoutInflater().inflate(R.layout.widget_waypoint_cost_ru, null);
            TextView wpHtml = mView.findViewById(R.id.waypoint_html);
            InlineEditNumberPicker costPicker = mView.findViewById(R.id.cost_picker);

            wpHtml.setText(Html.fromHtml(w.getHtml()));

            // A stored price of exactly 1 is shown and kept as 0 in this variant; the picker's
            // minimum is 0.
            if (w.getPrice() == 1f) {
                w.setPrice(0f);
            }

            // The float price is truncated for the picker; for example, 12.9 is shown as 12.
            costPicker.setValue((int) w.getPrice(), true);
            costPicker.setMinValue(0);

            costPicker.setOnChanged(val -> {
                w.setPrice(val);
                recalculateTotalPrice();
            });

            waypointsList.addView(mView);
        }

        recalculateTotalPrice();
    }

    private void populateUaWaypoints() {
        waypointsList.removeAllViews();

        for (Waypoint w: waypoints) {
            View mView = getActivity().getLayoutInflater().inflate(R.layout.widget_waypoint_cost_ua, null);
            TextView wpHtml = mView.findViewById(R.id.waypoint_html);
            EditText costPicker = mView.findViewById(R.id.prise_value);

            wpHtml.setText(Html.fromHtml(w.getHtml()));

            // A stored price of exactly 1 is replaced with 10 in this variant.
            if (w.getPrice() == 1f) {
                w.setPrice(10f);
            }

            // The text is set before the watcher is attached, so this initial value does not
            // trigger onTextChanged.
            costPicker.setText(String.valueOf(Math.round(w.getPrice())));
            costPicker.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field counts as a price of 0 rather than keeping the old value.
                    if (!s.toString().isEmpty()) {
                        w.setPrice(Float.valueOf(s.toString()));
                        recalculateTotalPrice();
                    } else {
                        w.setPrice(Float.valueOf(0));
                        recalculateTotalPrice();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Reads the rounded text back into the waypoint, so the stored price becomes whole;
            // for example, 7.6 is shown as "8" and stored as 8.0.
            w.setPrice(Float.valueOf(costPicker.getText().toString()));

            recalculateTotalPrice();
            waypointsList.addView(mView);
        }

        recalculateTotalPrice();
    }

    private void recalculateTotalPrice()
    {
        // The total is the plain sum of all waypoint prices; an empty list gives 0.
        float total = 0f;
        for (Waypoint w : waypoints)
            total += w.getPrice();

        // The Ukrainian and Russian formats show the total truncated toward zero; for example,
        // 12.7 is shown as 12.
        int totalInt = (int) total;

        if (Common.isUkraineCountry()) {
            totalPriceText.setText(getString(R.string.price_format_universal_ua, totalInt));
        } else if (Common.isRussianCountry()) {
            totalPriceText.setText(getString(R.string.price_format_universal_ru, totalInt));
        } else {

            // Elsewhere at most one decimal is kept and a zero fraction is dropped; for example,
            // 12.0 is shown as "12" and 12.34 as "12.3".
            DecimalFormat df = new DecimalFormat("0.#");
            totalPriceText.setText(getString(R.string.price_format_universal, df.format(total)));
        }
    }

    private void populateCar(int carId)
    {
        // Use default car if not selected and only one car exists
        if (carId < 1) {
            User u = Auth.getInstance().getUser();

            if (u.cars != null && u.cars.size() == 1) {
                carId = u.cars.get(0).id;
            } else return;
        }

        // A found car is shown and its id written back into the activity's ride; an id that
        // matches none of the user's cars clears the row text.
        Car car = Auth.getInstance().getUser().getCarById(carId);
        if (car != null) {
            carRow.setValueText(car.getName());
            ((AddRideActivity) getActivity()).getRide().carId = car.id;
        } else {
            carRow.setValueText(null);
        }
    }

    private View.OnClickListener carRowClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears the mark left by a failed create attempt.
            carRow.setMarked(false);
            ArrayList<SingleSelectAdapter.Item> cars = new ArrayList<>();
            User u = Auth.getInstance().getUser();

            // Fill with available cars
            if (u.cars != null && u.cars.size() > 0) {
                for (Car c: u.cars) {
                    // The car id, converted to a string, is the option key that onActivityResult
                    // later relies on.
                    cars.add(new SingleSelectAdapter.Item(String.valueOf(c.id), c.getName()));
                }
            }

            RideRequest ride = ((AddRideActivity) getActivity()).getRide();

            // If we have them
            if (cars.size() > 0) {
                Intent intent = new Intent(getActivity(), SingleSelectDialog.class);
                intent.putExtra("options", cars);

                if (ride.carId > 0) {
                    // Preselects the current car in the dialog.
                    intent.putExtra("selected_key", String.valueOf(ride.carId));

                }

                // RESULT_SET_CAR must match the check in onActivityResult.
                getActivity().startActivityForResult(intent, AddRideActivity.RESULT_SET_CAR);
            } else {
                // With no cars to choose from, the user is sent to add one instead.
                Common.showToast(R.string.validation_toast_add_car, Toast.LENGTH_LONG);
                Intent intentCar = new Intent(getActivity(), CarActivity.class);
                intentCar.putExtra("title", getString(R.string.car_add_action));
                // RESULT_ADD_CAR is handled like RESULT_SET_CAR. Once the new car is added,
                // populateCar auto-selects it if it is the user's only car.
                getActivity().startActivityForResult(intentCar, AddRideActivity.RESULT_ADD_CAR);

            }
        }
    };

    private InlineNumberPicker.OnValueChanged freeSeatsChange = new InlineNumberPicker.OnValueChanged() {
        @Override
        public void onChange(float newVal) {
            // The picker reports a float, which is truncated to a whole seat count.
            getRide().seats = (int) newVal;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RideRequest ride = getRide();

        // Cancelled results are ignored; otherwise both car requests refresh the car row from the
        // ride's current carId.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AddRideActivity.RESULT_SET_CAR || requestCode == AddRideActivity.RESULT_ADD_CAR) {
                populateCar(ride.carId);
            }
        }
    }

    private RideRequest getRide()
    {
        return ((AddRideActivity) getActivity()).getRide();
    }

    public void createRide() {

        // The dialog stays open until the callback calls done, which both success and error do.
        ProgressDialog progressDialog = Common.progressDialog(getString(R.string.please_wait), getActivity());

        ridesRepository.createRide(ride, new RequestCallback() {
            @Override
            public void done(JSONObject response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void success(JSONObject response) {
                // Obtain the FirebaseAnalytics instance.
                FirebaseAnalytics.getInstance(getContext()).logEvent("AddRide", params);
                done(response);

                // The toast and the closing of the activity are posted to the main thread. The id
                // check picks the updated message for an existing ride and the added message for a
                // new one.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Common.showToast(
                        ride.id > 0
                            ? R.string.ride_toast_updated_successfully
                            : R.string.ride_toast_added_successfully,
                        Toast.LENGTH_SHORT
                    );

                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                });

                // When the activity's newMain flag is set, the list of the user's rides is also
                // opened.
                if(((AddRideActivity) getActivity()).newMain) {
                    Intent intent = new Intent(getActivity(), MyRidesActivity.class);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void error(int status, JSONObject response) {
                // Only the default error handling runs before the dialog is dismissed; the
                // activity stays open so the user can try again.
                super.error(status, response);
                done(response);
            }
        });
    }
}
