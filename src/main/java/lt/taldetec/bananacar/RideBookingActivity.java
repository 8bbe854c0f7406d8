/*
 * Lets the signed-in user book seats on a ride passed in as JSON. onCreate parses the ride extra
 * and finishes the activity when it is missing or unparsable; otherwise it fills in the free seat
 * count, a seat picker bounded by the available seats and a default message. The book button shows
 * a progress dialog and calls BookingRepository.bookRide. Its callback shows a toast, logs a
 * Firebase Analytics "Reserve" event on success and dismisses the dialog in done.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.BookingRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.widgets.InlineNumberPicker;

import org.json.JSONObject;

public class RideBookingActivity extends BaseActivity  {

    /**
     * Key for the Gson-serialized Ride this screen books.
     */
    public static final String EXTRA_RIDE_JSON = "ride_json";

    public TextView freeSeatsText;
    public InlineNumberPicker bookSeatsPeaker;
    public TextView bookingMessage;
    public Button bookRide;

    private Ride ride = null;
    private Gson gson = new Gson();
    private ProgressDialog progressDialog;
    /**
     * The user is taken from Auth once, at construction; its gender and short name drive the
     * request and the default message.
     */
    private User user = Auth.getInstance().getUser();
    private BookingRepository bookingRepository = new BookingRepository();
    /**
     * The bundle is reused across clicks: ITEM_ID is set at click time and logged only when the
     * booking succeeds.
     */
    private Bundle params = new Bundle();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_booking);

        freeSeatsText = findViewById(R.id.free_seats);
        bookSeatsPeaker = findViewById(R.id.book_seats_picker);
        bookingMessage = findViewById(R.id.booking_message);
        bookRide = findViewById(R.id.book_ride_button);
        // The listener is set before the ride is parsed, hence the null check on ride.
        bookRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ride != null) {
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(v.getId()));
                    progressDialog = Common.progressDialog(Common.formatString(R.string.booking_in),
                            RideBookingActivity.this);
                    int seats = (int) bookSeatsPeaker.getValue();
                    // Uses the ids of the first two path entries, so the ride path needs at least
                    // two. The seat count goes to the female or male argument by user gender and
                    // the other gets 0. For example, a female user picking 2 sends 2 and 0, and a
                    // user of any other gender sends 0 for both.
                    bookingRepository.bookRide(ride.id, false, ride.path.get(0).id,
                            ride.path.get(1).id, user.gender == User.Gender.FEMALE ? seats : 0,
                            user.gender == User.Gender.MALE ? seats : 0, bookingMessage.getText().toString(), bookRequestCallback);
                } else {
                    Common.showToast(getString(R.string.error_passing_ride_json), Toast.LENGTH_SHORT);
                }
            }
        });

        new ActionBarDecorator(this, ActionBarDecorator.Type.INNER).setTitle(getString(R.string.ride_booking_information));
        String rideJson = getIntent().getStringExtra(EXTRA_RIDE_JSON);
        if (rideJson == null) {
            Common.showToast(R.string.error_passing_ride_json, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        ride = gson.fromJson(rideJson, Ride.class);
        if(ride == null) {
            Common.showToast(getString(R.string.error_passing_ride_json), Toast.LENGTH_SHORT);
            finish();
            return;
        } else {
            populateInformation(ride);
        }
        // The transition is applied only after a successful parse, because both failure branches
        // return first.
        this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The dialog is dismissed and dropped on a configuration change, so a later done finds it
        // null and skips the dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onConfigurationChanged(newConfig);
    }

    private void populateInformation(Ride ride) {
        freeSeatsText.setText(String.valueOf(ride.availableSeats));
        // Starts at one seat; the upper bound is the ride's available seats.
        bookSeatsPeaker.setValue(1);
        bookSeatsPeaker.setMinValue(1);
        bookSeatsPeaker.setMaxValue(ride.availableSeats);
        bookingMessage.setText(ride.getTripDefaultMessage(this, user.shortName()));
    }

    /**
     * Both success and error end by calling done, so the dialog is dismissed on either outcome;
     * their toasts are posted through runOnUiThread.
     */
    private RequestCallback bookRequestCallback = new RequestCallback() {
        @Override
        public void success(JSONObject data) {
            FirebaseAnalytics.getInstance(RideBookingActivity.this).logEvent("Reserve", params);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Common.showToast(getString(R.string.booking_success), Toast.LENGTH_SHORT);
                }
            });
            done(data);
        }

        @Override
        public void error(int code, JSONObject data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Common.showToast(getString(R.string.booking_fail), Toast.LENGTH_SHORT);
                }
            });
            done(data);
        }

        @Override
        public void done(JSONObject data) {
            // The base done runs first, then the dialog is dismissed if it is still showing, and
            // the field is cleared.
            super.done(data);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    };
}
