/*
 * Exercises the car screens opened from settings against the test server, tapping rows that open
 * picker screens and passing their results back by hand. The helpers chain into one flow:
 * addCarScreen or a tap on a car row opens CarActivity, choose and spin fill its rows through
 * dialog activities, chooseModel waits for the model list that loads after a brand is chosen, and
 * save waits for the screen to close and feeds its result back to settings. Each test then checks
 * the server through cars() and the settings list through row(). Offline and online switches check
 * the error toasts when the server answers with a gateway page or not at all.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;

import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.CarsHelper;

/**
 * The user's cars, from the settings screen: add, edit, delete, and the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // Each test gets its own random account, so its car list starts empty.
        token = TestApp.account("car." + UUID.randomUUID() + "@example.com", "secret-1");
        Auth.getInstance().saveToken(token);
    }

    private JSONArray cars() throws Exception {
        // The server's car list sits under the "list" key.
        return TestApp.api("GET", "/cars", token).getJSONArray("list");
    }

    /** A car made through the replacement's own endpoint (JSON, as the app sends it). */
    private void carOnServer(String json) throws Exception {
        TestApp.apiJson("POST", "/cars", token, new JSONObject(json));
    }

    private static CarActivity addCarScreen(SettingsActivity settings) throws Exception {
        // The add button is tapped only after the brand list has loaded, so the brand row has
        // options to pick.
        TestApp.await(() -> !CarsHelper.getInstance().getCarBrands().isEmpty());
        settings.findViewById(R.id.add_car_btn).performClick();
        return (CarActivity) TestApp.follow(settings);
    }

    private static void choose(CarActivity car, int rowId, String option) throws Exception {
        // tap opens the row's picker, pick selects an option by its text, and returnResult
        // delivers the picker's result back to the car screen.
        Activity dialog = SettingsTest.tap(car, rowId);
        SettingsTest.pick(dialog, R.id.items_list, option);
        TestApp.returnResult(car, dialog);
    }

    /** The model list arrives after the brand is chosen; until then the row asks for a brand. */
    private static void chooseModel(CarActivity car, String model) throws Exception {
        // Keeps clicking the model row until a picker actually starts, since before the models
        // arrive a click only shows a toast.
        TestApp.await(() -> {
            car.modelRow.findViewById(R.id.container).performClick();
            return shadowOf(car).peekNextStartedActivity() != null;
        });
        choose(car, R.id.modelRow, model);
    }

    private static void spin(CarActivity car, int rowId, String value) throws Exception {
        DialogActivity dialog = (DialogActivity) SettingsTest.tap(car, rowId);
        NumberPicker picker = dialog.findViewById(R.id.picker);
        // Sets the picker to the position of the wanted text among its displayed values, so the
        // row receives that value.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        TestApp.confirm(dialog);
        TestApp.returnResult(car, dialog);
    }

    private static void save(SettingsActivity settings, CarActivity car) throws Exception {
        car.saveCar.performClick();
        // The screen closes only after the server has accepted the car.
        TestApp.await(car::isFinishing);
        // Passing the result back lets settings refresh its car list before the rows are read.
        TestApp.returnResult(settings, car);
    }

    private static String row(SettingsActivity settings, int index, int id) {
        LinearLayout list = settings.findViewById(R.id.cars_list);
        // Reads one TextView of the index-th car row, e.g. index 0 with R.id.make_year gives
        // "2015" in the first test.
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void carIsAddedWithBrandModelColourYearAndFuel() throws Exception {
        SettingsActivity settings = SettingsTest.openSettings();
        CarActivity car = addCarScreen(settings);

        // A gateway's error page in place of the models is told as the gateway's error.
        TestApp.offline("<html><body><h1>502 Bad Gateway</h1></body></html>");
        // With the gateway page in place, the brand choice fails and the toast carries the code
        // "502".
        choose(car, R.id.brandRow, "Toyota");
        TestApp.await(() -> car.getString(R.string.server_error_with_code, "502").equals(ShadowToast.getTextOfLatestToast()));
        TestApp.online();
        // Back online, the same brand is chosen again so that the models load.
        choose(car, R.id.brandRow, "Toyota");
        chooseModel(car, "Corolla");
        spin(car, R.id.yearRow, "2015");
        choose(car, R.id.colorRow, "Red");
        choose(car, R.id.fuelTypeRow, "Diesel");
        spin(car, R.id.fuelUsageRow, "7");
        save(settings, car);

        assertEquals(settings.getString(R.string.car_toast_add_success), ShadowToast.getTextOfLatestToast());
        JSONObject saved = cars().getJSONObject(0);
        assertEquals("Toyota Corolla", saved.getString("name"));
        assertEquals(2015, saved.getInt("make_year"));
        // Red is stored as the hex colour "FF0000", and Diesel as the lower-case "diesel".
        assertEquals("FF0000", saved.getString("color"));
        assertEquals("diesel", saved.getString("fuel_type"));
        assertEquals(7, saved.getInt("fuel"));
        // The name column in settings shows only the brand, while the server keeps brand and model
        // together.
        assertEquals("Toyota", row(settings, 0, R.id.name));
        assertEquals("2015", row(settings, 0, R.id.make_year));
        assertEquals("Red", row(settings, 0, R.id.color));
    }

    @Test
    public void carIsEditedFromItsRowInSettings() throws Exception {
        // The car made with model id 1 opens as Audi A1, as the asserts below check.
        carOnServer("{\"car_model_id\": 1, \"make_year\": 2010, \"color\": \"000000\"}");
        SettingsActivity settings = SettingsTest.openSettings();

        CarActivity car = (CarActivity) SettingsTest.tap(settings, R.id.cars_list);
        assertEquals("Audi", car.brandRow.getValueText());
        assertEquals("A1", car.modelRow.getValueText());
        chooseModel(car, "Q5");
        spin(car, R.id.yearRow, "2012");
        // Without a connection the save stops waiting and says it failed.
        TestApp.offline(null);
        car.saveCar.performClick();
        // With no answer at all, the toast carries an empty code.
        TestApp.await(() -> car.getString(R.string.server_error_with_code, "").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(car.isFinishing());
        TestApp.online();
        save(settings, car);

        assertEquals(settings.getString(R.string.car_toast_edit_success), ShadowToast.getTextOfLatestToast());
        // Still one car, so saving an opened car edits it instead of adding another.
        assertEquals(1, cars().length());
        assertEquals("Audi Q5", cars().getJSONObject(0).getString("name"));
        assertEquals(2012, cars().getJSONObject(0).getInt("make_year"));
        // The colour set on the server is kept, since the form never touched it.
        assertEquals("000000", cars().getJSONObject(0).getString("color"));
        assertEquals("2012", row(settings, 0, R.id.make_year));
    }

    @Test
    public void carIsDeletedAfterConfirming() throws Exception {
        carOnServer("{\"car_model_id\": 1}");
        SettingsActivity settings = SettingsTest.openSettings();

        CarActivity car = (CarActivity) SettingsTest.tap(settings, R.id.cars_list);
        car.deleteBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(car::isFinishing);
        TestApp.returnResult(settings, car);

        assertEquals(settings.getString(R.string.car_toast_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, cars().length());
        // Settings shows no rows once the deleted car's result has come back.
        assertEquals(0, ((LinearLayout) settings.findViewById(R.id.cars_list)).getChildCount());
    }

    @Test
    public void carFormRefusesACarWithoutAModel() throws Exception {
        SettingsActivity settings = SettingsTest.openSettings();
        CarActivity car = addCarScreen(settings);
        String mandatory = car.getString(R.string.validation_car_model_is_mandatory);

        car.modelRow.findViewById(R.id.container).performClick();
        TestApp.idle();
        // Before a brand is chosen, the model row only toasts and starts no picker.
        assertEquals(car.getString(R.string.validation_select_car_brand), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(car).peekNextStartedActivity());

        car.saveCar.performClick();
        TestApp.idle();
        assertEquals(mandatory, ShadowToast.getTextOfLatestToast());

        // A model belongs to its brand: choosing another brand drops it.
        choose(car, R.id.brandRow, "Volvo");
        chooseModel(car, "XC60");
        choose(car, R.id.brandRow, "Skoda");
        // Clearing the toasts makes the next check see a toast raised by this save, not the
        // earlier one.
        ShadowToast.reset();
        car.saveCar.performClick();
        TestApp.idle();
        assertEquals(mandatory, ShadowToast.getTextOfLatestToast());
        assertFalse(car.isFinishing());
        assertEquals(0, cars().length());
        // The model row stays visible after the brand change, even though the model chosen before
        // was dropped.
        assertTrue(car.modelRow.getVisibility() == View.VISIBLE);
    }
}
