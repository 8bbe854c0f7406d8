/*
 * Runs a two-page pager form that builds or edits a RideRequest, which the pages reach through
 * getRide(). onCreate seeds the ride in one of two ways: from a full ride JSON extra, or from
 * separate origin, destination and intermediate-place JSON extras. Pickers and dialogs started
 * with the RESULT_* request codes report back through onActivityResult. It writes the chosen value
 * into the ride, then forwards the result to the current page. checkUserPhone starts a phone flow
 * when the number is unconfirmed: updateUserSetting saves a changed number, a code dialog follows,
 * and RESULT_PHONE_VERIFY marks the phone confirmed and calls createRide on the second page.
 */
package lt.taldetec.bananacar;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lt.taldetec.bananacar.fragments.AddRideFirstFragment;
import lt.taldetec.bananacar.fragments.AddRideSecondFragment;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.InnerReturnCode;
import lt.taldetec.bananacar.models.Place;
import lt.taldetec.bananacar.models.RideRequest;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.RequestCallback;

import org.json.JSONObject;

public class AddRideActivity extends BaseActivity {
    /**
     * getItem handles only indexes 0 and 1, so a count above two would reach its RuntimeException.
     */
    public static final int ADD_PAGES_COUNT = 2;
    public static final int ADD_PAGE_FIRST = 0;
    public static final int ADD_PAGE_SECOND = 1;

    /**
     * Request codes handed to pickers and dialogs. Codes the switch in onActivityResult does not
     * handle, such as RESULT_DATE, reach only the current page.
     */
    public static final int RESULT_DESTINATION_FROM = 1;
    public static final int RESULT_DESTINATION_TO = 2;
    public static final int RESULT_DESTINATION_ADD_INTERMEDIATE_PLACE = 3;
    public static final int RESULT_DESTINATION_WAYPOINT_EDIT = 4;
    public static final int RESULT_SET_CAR = 5;
    public static final int RESULT_DATE = 6;
    public static final int RESULT_TIME = 7;
    public static final int RESULT_BACK_DATE = 8;
    public static final int RESULT_BACK_TIME = 9;
    public static final int RESULT_ADD_CAR = 10;
    public static final int RESULT_PHONE = 11;
    public static final int RESULT_PHONE_VERIFY = 12;
    public static final String EXTRA_RIDE_EDIT = "lt.taldetec.bananacar.edit_ride";
    public static final String EXTRA_RIDE_NEW_MAIN = "lt.taldetec.bananacar.new_main";
    public static final String EXTRA_RIDE_JSON = "ride_json";
    public static final String EXTRA_RIDE_FROM = "destination_from_json";
    public static final String EXTRA_RIDE_INTERMEDIATE = "destination_intermediate_json";
    public static final String EXTRA_RIDE_TO = "destination_to_json";
    public static final String EXTRA_RIDE_ID = "ride_id";

    /**
     * Uses the pattern from Common.getDateTimeFormat() so that date fields in ride JSON extras
     * parse with the app's date-time format.
     */
    private Gson gson = new GsonBuilder().setDateFormat(Common.getDateTimeFormat().toPattern()).create();

    /**
     * The pager widget, which handles animation and allows swiping horizontally
     * to navigate between pages.
     */
    public ViewPager mPager;
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    public AddRidePagerAdapter mPagerAdapter;
    public boolean newMain;
    public RideRequest ride;
    /**
     * Read once when the activity is built, then read again from Auth after each step that changes
     * the stored user.
     */
    private User user = Auth.getInstance().getUser();
    /**
     * Phone number held when the phone dialog opened. RESULT_PHONE compares the entered number
     * with it to choose between saving a new number and asking for the code.
     */
    private String preChangePhone;
    private int editingWaypointIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ride);

        mPager = findViewById(R.id.pager);

        ActionBarDecorator actionBarDecorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);

        newMain = getIntent().getBooleanExtra(EXTRA_RIDE_NEW_MAIN, false);

        // A full ride JSON wins over the separate place extras, and syncFromDestinations runs on
        // the parsed ride before any page reads it.
        String rideJson = getIntent().getStringExtra(EXTRA_RIDE_JSON);
        if (rideJson != null) {
            ride = gson.fromJson(rideJson, RideRequest.class);
            ride.syncFromDestinations();
        }

        // Reached only when no ride JSON came in. Each of the three place extras may be missing.
        if (ride == null) {
            ride = new RideRequest();

            String fromJson = getIntent().getStringExtra(EXTRA_RIDE_FROM);
            String intermediateJson = getIntent().getStringExtra(EXTRA_RIDE_INTERMEDIATE);
            String toJson = getIntent().getStringExtra(EXTRA_RIDE_TO);

            Place rideFrom = null;
            Place rideTo = null;
            ArrayList<Place> rideIntermediate = null;

            if (fromJson != null) {
                rideFrom = gson.fromJson(fromJson, Place.class);
            }

            if (toJson != null) {
                rideTo = gson.fromJson(toJson, Place.class);
            }

            if (intermediateJson != null) {
                // The TypeToken keeps the generic type, so Gson builds Place elements for the
                // list.
                Type intermediateListType = new TypeToken<ArrayList<Place>>() {}.getType();
                rideIntermediate = gson.fromJson(intermediateJson, intermediateListType);
            }

            // Origin and destination are set together when either is present, so a missing one
            // becomes null. For example, only a from-place leaves destination null.
            if (rideFrom != null || rideTo != null) {
                ride.origin = rideFrom;
                ride.destination = rideTo;
            }

            // Appended to whatever the new ride's intermediate list already holds.
            if (rideIntermediate != null) {
                ride.getIntermediatePlaces().addAll(rideIntermediate);
            }
        }

        boolean rideEdit = getIntent().getBooleanExtra(EXTRA_RIDE_EDIT, false);

        // Edit mode clears willComeBack. getItem also passes the same edit flag to the first page.
        if (rideEdit) {
            actionBarDecorator.setTitle(getString(R.string.ride_edit));
            ride.willComeBack = false;
        } else {
            actionBarDecorator.setTitle(getString(R.string.ride_add));
        }

        // Instantiate a PagerAdapter.
        mPagerAdapter = new AddRidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results change the ride, but cancelled ones are still forwarded to the
        // page below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_DESTINATION_FROM:
                    ride.origin = (Place) data.getSerializableExtra("selected_place");
                    break;

                case RESULT_DESTINATION_TO:
                    ride.destination = (Place) data.getSerializableExtra("selected_place");
                    break;

                case RESULT_DESTINATION_ADD_INTERMEDIATE_PLACE:
                    ride.getIntermediatePlaces().add((Place) data.getSerializableExtra("selected_place"));
                    break;

                case RESULT_SET_CAR:
                    // The picker returns the key as a string, so "12" becomes car id 12.
                    ride.carId = Integer.valueOf(data.getStringExtra("selected_key"));
                    break;

                case RESULT_ADD_CAR:
                    // After a car is added, the user is read again from Auth and the first car in
                    // the list becomes the ride's car.
                    user = Auth.getInstance().getUser();

                    if (user.cars != null && user.cars.size() > 0) {
                        ride.carId = user.cars.get(0).id;
                    }
                    break;

                case RESULT_PHONE:
                    user = Auth.getInstance().getUser();

                    // Trimmed so that surrounding spaces don't count as a changed number.
                    String phone = data.getStringExtra("entered_phone").trim();

                    // A changed number is saved on the server first. The code dialog then opens
                    // from the success callback in updateUserSetting.
                    if (!phone.equals(preChangePhone)) {
                        // phone number has changed, save it and ask for the confirmation code
                        updateUserSetting("phone", true, phone);
                    } else {
                        // phone number was not changed and it is not yet confirmed
                        if (phone.equals(preChangePhone) && !"true".equals(user.phoneConfirmed)) {
                            // Same number but still unconfirmed: nothing is saved, and the code
                            // dialog opens at once.
                            Common.phoneCodeInputDialog(this, getString(R.string.settings_phone_code),
                                    getString(R.string.settings_phone_code_desc), null, RESULT_PHONE_VERIFY);
                        }
                    }
                    break;

                case RESULT_PHONE_VERIFY:
                    // Marks the phone confirmed locally and retries ride creation. The cast
                    // expects the current page to be the second one.
                    Auth.getInstance().updateUserField("is_phone_confirmed", true);
                    user = Auth.getInstance().getUser();
                    ((AddRideSecondFragment) mPagerAdapter.getCurrentFragment()).createRide();
                    break;
            }
        }

        // Pages receive the result after the activity has updated the ride, so they see the new
        // values. Before the pager has set a primary item, the page at its current position gets
        // it.
        mPagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back on the first page leaves the activity. Elsewhere it steps one page back, for
        // example from page 1 to page 0.
        if (mPager.getCurrentItem() == ADD_PAGE_FIRST) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    public RideRequest getRide() {
        return ride;
    }

    public ViewPager getPager() {
        return mPager;
    }

    /**
     * Returns true when the phone is confirmed. Otherwise it shows a toast, remembers the current
     * number, opens the phone dialog with RESULT_PHONE and returns false. The entered number
     * arrives later in onActivityResult.
     */
    public boolean checkUserPhone() {
        if (!userPhoneConfirmed()) {
            Common.showToast(R.string.validation_toast_phone_confirmed, Toast.LENGTH_SHORT);
            preChangePhone = user.phone;
            Common.phoneInputDialog(this, getString(R.string.settings_phone), getString(R.string.settings_phone_desc),
                    user.phone, RESULT_PHONE);

            return false;
        } else {
            return true;
        }
    }

    private boolean userPhoneConfirmed() {
        // Confirmed only when a phone exists and phoneConfirmed is exactly the string "true".
        return user.phone != null && user.phoneConfirmed != null && user.phoneConfirmed.equals("true");
    }

    /**
     * On success, copies the same value into the Auth user, refreshes user and, for a phone
     * number, opens the code dialog. Dialogs and toasts go through runOnUiThread so they run on
     * the main thread whichever thread calls back.
     */
    private void updateUserSetting(String setting, boolean isPhoneNumber, Object value) {
        userRepository.setSetting(setting, value, new RequestCallback() {
            @Override
            public void success(JSONObject object) {
                super.success(object);

                Auth.getInstance().updateUserField(setting, value);
                user = Auth.getInstance().getUser();

                if (isPhoneNumber) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.phoneCodeInputDialog(AddRideActivity.this, getString(R.string.settings_phone_code),
                                    getString(R.string.settings_phone_code_desc), null, RESULT_PHONE_VERIFY);
                        }
                    });
                }
            }

            @Override
            public void error(int code, JSONObject response) {
                // Non-400 errors get the default handling. A 400 body is parsed as
                // InnerReturnCode, and only error code 301 on a phone update shows the
                // already-registered toast. Any other 400 shows nothing.
                if (code != 400) {
                    super.error(code, response);
                } else {
                    InnerReturnCode innerCode = gson.fromJson(response.toString(), InnerReturnCode.class);

                    if (isPhoneNumber && innerCode != null && innerCode.errorCode == 301) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Common.showToast(R.string.register_toast_phone_number_registered, Toast.LENGTH_LONG);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A pager adapter that provides the two pages of the add ride form.
     */
    private class AddRidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Last page the pager made primary; null until the first setPrimaryItem call.
         */
        private Fragment currentFragment = null;

        public AddRidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case ADD_PAGE_FIRST:
                    // The first page learns whether it is editing an existing ride.
                    fragment = AddRideFirstFragment
                            .newInstance(AddRideActivity.this.getIntent().getBooleanExtra(EXTRA_RIDE_EDIT, false));
                    break;
                case ADD_PAGE_SECOND:
                    fragment = new AddRideSecondFragment();
                    break;
                default:
                    throw new RuntimeException("Unexepected AddRidePagerAdapter position: " + position);
            }

            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentFragment = ((Fragment) object);
        }

        public Fragment getCurrentFragment() {
            // Before the pager has set a primary page, asks the adapter for the page at the
            // pager's current position.
            return currentFragment != null ? currentFragment : (Fragment) instantiateItem(mPager, mPager.getCurrentItem());
        }

        @Override
        public int getCount() {
            return ADD_PAGES_COUNT;
        }
    }
}
