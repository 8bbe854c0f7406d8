/*
 * Shows one ride and lets the signed-in user book a place on it or leave it. onCreate takes the
 * ride from the intent, either as JSON or as an id. loadRide uses the parsed ride or fetches it,
 * then populateInformation fills the screen. getRideBookingStatus then asks the server for this
 * user's booking, and that booking decides which action panel bookingResultUIset shows. Booking
 * goes through checkUserPhone, which needs a confirmed phone and may first loop through the
 * phone-entry and code dialogs via onActivityResult. The fields ride, booking, user and
 * progressDialog are shared by all these callbacks, and each request's done callback dismisses and
 * clears progressDialog.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lt.taldetec.bananacar.adapters.PessangerViewAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.InnerReturnCode;
import lt.taldetec.bananacar.models.Booking;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.BookingRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;
import lt.taldetec.bananacar.repositories.UserRepository;
import lt.taldetec.bananacar.widgets.Preferences;

import org.json.JSONObject;

public class RideInnerActivity extends BaseActivity {

    /**
     * Request codes passed to Common's phone and code dialogs and matched against requestCode in
     * onActivityResult. RESULT_PHONE follows phone entry; RESULT_PHONE_VERIFY follows code entry.
     */
    public static final int RESULT_PHONE = 2;
    public static final int RESULT_PHONE_VERIFY = 3;

    /**
     * A parsable JSON extra is used directly. Otherwise the ride is fetched by EXTRA_RIDE_ID,
     * where 0 counts as absent.
     */
    public static final String EXTRA_RIDE_JSON = "ride_json";
    public static final String EXTRA_RIDE_ID = "ride_id";

    /**
     * Read only when the ride is fetched by id, as the second argument to getRide.
     */
    public static final String EXTRA_RIDE_IS_RETURN = "ride_is_return";

    /**
     * Indented fields are the views inside the container declared just above them.
     */
    private LinearLayout userContainer;
        private ImageView userAvatarImage;
        private TextView userNameText;
        private TextView userAgeText;
        private TextView userRating;
        private TextView userRatingDetails;

    private TextView dateText;
        private TextView pathHtml;

    private TextView carNameText;
        private TextView carMakeYearText;

    private LinearLayout prefsContainer;
        private Preferences ridePreferences;

    private TextView freeSeatsText;
    private TextView pricePerPersonText;
    private LinearLayout commentsContainer;
        private TextView rideComments;

    /**
     * Booking panels. bookingResultUIset hides them all and then shows at most the ones matching
     * the current booking.
     */
    private LinearLayout bookingResultAccepted;
        private Button bookingWillNoGo;

    private LinearLayout bookingResultCancelled;
        private Button bookingCancelled;

    private LinearLayout bookingResultDriverCancel;
        private Button bookingDriverCancel;

    private LinearLayout bookingResultWait;
        private Button bookingDeclineNoGo;

    private LinearLayout bookingResultBlock;
    private LinearLayout bookingResultIsPast;

    private TextView ridePassengersTitle;
    private ListView ridePassengers;

    private Button reservePlace;

    /**
     * ride stays null until it is parsed from the intent or fetched. booking stays null until a
     * status check succeeds.
     */
    private Ride ride = null;
    private Booking booking = null;

    private PessangerViewAdapter adapter;
    private ProgressDialog progressDialog;
    private Gson gson = new Gson();
    /**
     * Taken from Auth when the activity is constructed, then re-read after phone checks and
     * setting updates so the phone fields are current.
     */
    private User user = Auth.getInstance().getUser();

    // repositories
    private UserRepository userRepository = new UserRepository();
    private BookingRepository bookingRepository = new BookingRepository();
    private RidesRepository ridesRepository = new RidesRepository();

    /**
     * The phone held before the phone-entry dialog opens. onActivityResult compares it with the
     * entered value to decide whether the server must be updated.
     */
    private String preChangePhone;

    /**
     * Analytics bundle. Each button click overwrites ITEM_ID with the clicked view's id, and the
     * bundle is logged when a booking or cancellation succeeds.
     */
    private Bundle params = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_inner);

        this.dateText = findViewById(R.id.date_text);
        this.pathHtml = findViewById(R.id.path_html);
        this.carNameText = findViewById(R.id.car_name);
        this.carMakeYearText = findViewById(R.id.car_make_year);
        this.prefsContainer = findViewById(R.id.preferences_container);
        this.ridePreferences = findViewById(R.id.ride_preferences);
        this.freeSeatsText = findViewById(R.id.free_seats);
        this.pricePerPersonText = findViewById(R.id.price_per_person);
        this.userContainer = findViewById(R.id.user_container);
        this.userAvatarImage = findViewById(R.id.user_avatar);
        this.userNameText = findViewById(R.id.user_name);
        this.userAgeText = findViewById(R.id.user_age);
        this.userRating = findViewById(R.id.user_rating);
        this.userRatingDetails = findViewById(R.id.user_rating_details);
        this.reservePlace = findViewById(R.id.reserve_place);
        this.bookingResultAccepted = findViewById(R.id.booking_result_accepted);
        this.bookingWillNoGo = findViewById(R.id.booking_accepted);
        this.bookingResultCancelled = findViewById(R.id.booking_result_cancelled);
        this.bookingCancelled = findViewById(R.id.booking_cancelled);
        this.bookingResultDriverCancel = findViewById(R.id.booking_result_driver_cancel);
        this.bookingDriverCancel = findViewById(R.id.booking_driver_cancel);
        this.bookingResultWait = findViewById(R.id.booking_result_wait);
        this.bookingDeclineNoGo = findViewById(R.id.booking_decline_no_go);
        this.bookingResultBlock = findViewById(R.id.booking_result_block);
        this.bookingResultIsPast = findViewById(R.id.booking_result_is_past);
        this.ridePassengersTitle = findViewById(R.id.ride_passengers_title);
        this.ridePassengers = findViewById(R.id.ride_passengers);
        this.rideComments = findViewById(R.id.ride_comment);
        this.commentsContainer = findViewById(R.id.comment_container);

        ActionBarDecorator actionBarDecorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        actionBarDecorator.setTitle(getString(R.string.ride_information));

        this.adapter = new PessangerViewAdapter(this, new ArrayList<>());
        this.ridePassengers.setAdapter(this.adapter);

        // If the JSON extra fails to parse, the exception is only logged and ride stays null, so
        // the id fallback below can still load it.
        String rideJson = getIntent().getStringExtra(EXTRA_RIDE_JSON);
        int rideId = getIntent().getIntExtra(EXTRA_RIDE_ID, 0);

        if(rideJson != null) {
            try {
                ride = gson.fromJson(rideJson, Ride.class);
            } catch (Exception e) {
                Log.d("Ride", e.getMessage());
            }

            // A bad JSON extra with no id gives up here. A bad JSON extra with an id falls through
            // to loadRide, which fetches the ride.
            if(ride == null && rideId == 0) {
                onLoadErrorFinish();

                return;
            }
        } else if(rideJson == null && rideId == 0) {
            // With neither extra, the activity closes before any request is made or listener is
            // set.
            onLoadErrorFinish();

            return;
        }

        loadRide();

        // The reverse animation is applied in onPause when the activity finishes.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        initOnClickListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dismisses the dialog and drops the reference. When the pending request later calls done,
        // it finds null and skips the dismissal.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;

        super.onConfigurationChanged(newConfig);
    }

    private void initOnClickListeners() {
        // Reserving, and the retry buttons in the cancelled and driver-cancelled panels, all go
        // through the phone check before booking. The two "no go" buttons below instead open the
        // leave-ride confirmation.
        this.reservePlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(v.getId()));

                checkUserPhone();
            }
        });

        this.bookingCancelled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(v.getId()));

                checkUserPhone();
            }
        });

        this.bookingDriverCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(v.getId()));

                checkUserPhone();
            }
        });

        this.bookingWillNoGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(v.getId()));

                cancelBooking();
            }
        });

        this.bookingDeclineNoGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(v.getId()));

                cancelBooking();
            }
        });

        this.userContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the driver block on your own ride does nothing, so drivers never open
                // their own profile here.
                if(Auth.getInstance().getUser().id == ride.user.id) {
                    return;
                }

                progressDialog = Common.progressDialog(getString(R.string.login_fetching_user_data), RideInnerActivity.this);

                // Fetches the driver's full profile. On success it opens UserViewActivity with the
                // raw response, the ride id and, when a booking is held, whether its status is
                // "yes".
                userRepository.getUserById(ride.user.id, new RequestCallback() {
                    @Override
                    public void done(JSONObject response) {
                        super.done(response);
                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        progressDialog = null;
                    }

                    @Override
                    public void error(int statusCode, JSONObject response) {
                        // Only done is called here, not the base error handler. It dismisses the
                        // dialog before the toast is posted.
                        done(response);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Common.showToast(R.string.error_passing_user, Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    @Override
                    public void success(final JSONObject response) {
                        done(response);

                        Intent intent = new Intent(getContext(), UserViewActivity.class);
                        intent.putExtra("lt.taldetec.bananacar.user_json", response.toString());
                        intent.putExtra("lt.taldetec.bananacar.EXTRA_RIDE_ID", ride.id);

                        if(booking != null) {
                            intent.putExtra("lt.taldetec.bananacar.EXTRA_RIDE_BOOKING_STATUS", "yes".equals(booking.status));
                        }

                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The reverse slide plays only when the activity is really closing, not when it merely
        // goes to the background.
        if(isFinishing()) {
            overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);
        }
    }

    private void loadRide() {
        // With no ride parsed from the intent, it is fetched by id and by the return flag. A failed
        // request or a null parse result closes the activity with the same error toast as a bad
        // intent.
        if(ride == null) {
            progressDialog = Common.progressDialog(getContext().getString(R.string.please_wait), RideInnerActivity.this);

            // The id and return flag are read again from the intent, so they match what onCreate
            // checked.
            ridesRepository.getRide(getIntent().getIntExtra(EXTRA_RIDE_ID, 0),
                    getIntent().getBooleanExtra(EXTRA_RIDE_IS_RETURN, false),
                    new RequestCallback() {
                        @Override
                        public void done(JSONObject response) {
                            super.done(response);

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            progressDialog = null;
                        }

                        @Override
                        public void error(int statusCode, JSONObject response) {
                            super.error(statusCode, response);

                            done(response);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadErrorFinish();
                                }
                            });
                        }

                        @Override
                        public void success(JSONObject response) {
                            // The dialog is dismissed before parsing, so a parse exception cannot
                            // leave it on screen.
                            done(response);

                            // Parsing happens on the callback thread, and only the view updates
                            // are posted to the UI thread.
                            ride = gson.fromJson(response.toString(), Ride.class);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ride != null) {
                                        populateInformation();
                                    } else {
                                        onLoadErrorFinish();
                                    }
                                }
                            });
                        }
                    });
        } else {
            populateInformation();
        }
    }

    private void populateInformation() {
        // ride.car and ride.user are dereferenced without null checks, so a ride given to this
        // method must include both.
        this.dateText.setText(this.ride.formatDate());
        this.pathHtml.setText(Html.fromHtml(this.ride.getPathHtml()));
        this.carNameText.setText(this.ride.car.name);

        this.carMakeYearText.setText(String.valueOf(this.ride.car.makeYear));

        this.freeSeatsText.setText(String.valueOf(this.ride.availableSeats));

        // Which price field is shown depends on the country, checked in this order: Ukraine uses
        // price_ua, Russia uses price_ru, and any other country uses price.
        if(Common.isUkraineCountry()) {
            this.pricePerPersonText.setText(Common.formatPrice(this.ride.price_ua));
        } else if(Common.isRussianCountry()) {
            this.pricePerPersonText.setText(Common.formatPrice(this.ride.price_ru));
        } else {
            this.pricePerPersonText.setText(Common.formatPrice(this.ride.price));
        }

        // The comments block is only ever made visible here, never hidden. A ride with an empty
        // description keeps the layout's initial visibility.
        if(this.ride.description != null && !this.ride.description.isEmpty()) {
            this.commentsContainer.setVisibility(View.VISIBLE);
            this.rideComments.setText(String.valueOf(this.ride.description));
        }

        // When setState returns true, the whole preferences block is hidden. Gender is passed
        // through getPreferenceWithState, while the other five flags use getPreference.
        if(this.ridePreferences.setState(
                this.ride.getPreference(Preferences.PrefType.ANIMAL),
                this.ride.getPreference(Preferences.PrefType.MUSIC),
                this.ride.getPreference(Preferences.PrefType.CHAT),
                this.ride.getPreference(Preferences.PrefType.SMOKE),
                this.ride.getPreferenceWithState(Preferences.PrefType.GENDER),
                this.ride.getPreference(Preferences.PrefType.SHIPMENT)
        )) {
            this.prefsContainer.setVisibility(View.GONE);
        }

        // Without an avatar URL, the image view keeps its layout content.
        if(this.ride.user.avatarUrl != null) {
            Picasso.get().load(this.ride.user.avatarUrl).transform(new CircleTransform()).into(this.userAvatarImage);
        }

        this.userNameText.setText(this.ride.user.shortName());
        this.userAgeText.setText(this.ride.user.formatAge());

        // Without a rating object, the stars and details views are left unset.
        if(this.ride.user.rating != null) {
            this.userRating.setText(String.valueOf(this.ride.user.rating.stars));
            this.userRatingDetails.setText(this.ride.user.formatRatingReviewDetails());
        }

        // setRideInfo runs before the rows are added, so each row knows the ride id and whether it
        // is past. The height helper runs after addAll, so it works on the new rows.
        if(this.ride.bookings != null && this.ride.bookings.size() > 0) {
            this.adapter.clear();
            this.adapter.setRideInfo(this.ride.id, this.ride.isPast);
            this.adapter.addAll(this.ride.bookings);

            this.ridePassengersTitle.setVisibility(View.VISIBLE);
            this.ridePassengers.setVisibility(View.VISIBLE);

            Common.setListViewHeightBasedOnChildren(this.ridePassengers);

            this.adapter.notifyDataSetChanged();
        } else {
            this.ridePassengersTitle.setVisibility(View.GONE);
            this.ridePassengers.setVisibility(View.GONE);
        }

        // The booking status is requested on every populate, after the static details are on
        // screen.
        getRideBookingStatus();
    }

    private void getRideBookingStatus() {
        // This assignment replaces any dialog reference still held, so only the latest one is
        // dismissed by done.
        progressDialog = Common.progressDialog(getString(R.string.booking_status_check), RideInnerActivity.this);

        bookingRepository.rideBookingStatus(this.ride.id, this.ride.isReturn, new RequestCallback() {
            @Override
            public void success(final JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The parsed booking replaces the field before the panels are rebuilt,
                        // because bookingResultUIset reads this.booking.
                        booking = gson.fromJson(response.toString(), Booking.class);

                        bookingResultUIset(booking.status);
                    }
                });

                // done runs right after the UI update is posted, so the dialog may close before
                // the panels change.
                done(response);
            }

            @Override
            public void error(int statusCode, JSONObject response) {
                done(response);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The panels are recomputed from whatever booking is already held. With
                        // none, the user sees the reserve button, or the past notice for a past
                        // ride.
                        bookingResultUIset("normal");
                    }
                });
            }

            @Override
            public void done(JSONObject response) {
                super.done(response);

                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }
        });
    }

    public void bookRidePlace() {
        // The first two path entries are sent as the booking's points, so ride.path needs at least
        // two elements. The gender flags are sent as 1/0 pairs: a female user sends 1,0, a male
        // user 0,1, and any other value 0,0.
        progressDialog = Common.progressDialog(getString(R.string.booking_in), RideInnerActivity.this);

        bookingRepository.bookRide(this.ride.id,
                this.ride.isReturn,
                this.ride.path.get(0).id,
                this.ride.path.get(1).id,
                Auth.getInstance().getUser().gender == User.Gender.FEMALE ? 1 : 0,
                Auth.getInstance().getUser().gender == User.Gender.MALE ? 1 : 0,
                this.ride.getTripDefaultMessage(this, this.user.shortName()), new RequestCallback() {
                    @Override
                    public void success(JSONObject response) {
                        // The booking dialog is dismissed first, so the status check can open its
                        // own dialog without two being on screen.
                        done(response);

                        FirebaseAnalytics.getInstance(RideInnerActivity.this).logEvent("Reserve", params);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-querying the status switches the screen from the reserve
                                // button to the panel for the new booking.
                                getRideBookingStatus();
                            }
                        });
                    }

                    @Override
                    public void error(int statusCode, JSONObject response) {
                        done(response);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Common.showToast(getString(R.string.booking_fail), Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    @Override
                    public void done(JSONObject response) {
                        super.done(response);

                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        progressDialog = null;
                    }
                });
    }


    public void cancelBooking() {
        // Reached only from the accepted and waiting panels. Those appear only for a loaded
        // booking with status "yes" or "waiting", so booking is non-null when booking.bookingId is
        // read. The negative button just closes the dialog.
        new AlertDialog.Builder(RideInnerActivity.this)
                .setTitle(R.string.chat_booking_decision_decline)
                .setMessage(R.string.chat_booking_leave_ride_confirmation)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        progressDialog = Common.progressDialog(getString(R.string.booking_canceling), RideInnerActivity.this);

                        bookingRepository.cancelBooking(booking.bookingId,
                                "Cancel Reason", new RequestCallback() {
                                    @Override
                                    public void success(JSONObject response) {
                                        done(response);

                                        FirebaseAnalytics.getInstance(RideInnerActivity.this).logEvent("Passenger_Cancellation", params);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getRideBookingStatus();
                                            }
                                        });
                                    }

                                    @Override
                                    public void error(int statusCode, JSONObject response) {
                                        // A failed cancellation shows no toast here; done only
                                        // dismisses the dialog, and the panels stay as they were.
                                        super.error(statusCode, response);

                                        done(response);
                                    }

                                    @Override
                                    public void done(JSONObject response) {
                                        super.done(response);

                                        if(progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        progressDialog = null;
                                    }
                                });
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void bookingResultUIset(String bookingStatus) {
        // Everything is hidden first, so switching from one status to another never leaves the old
        // panel visible.
        this.reservePlace.setVisibility(View.GONE);
        this.bookingResultAccepted.setVisibility(View.GONE);
        this.bookingResultCancelled.setVisibility(View.GONE);
        this.bookingResultDriverCancel.setVisibility(View.GONE);
        this.bookingResultWait.setVisibility(View.GONE);
        this.bookingResultBlock.setVisibility(View.GONE);
        this.bookingResultIsPast.setVisibility(View.GONE);

        // The driver of the ride gets no booking panel or reserve button at all.
        if(Auth.getInstance().getUser().id == this.ride.user.id) return;

        // The status argument is not read; the decision uses this.booking. A null booking, a null
        // status or "normal" all take the final branch. A status not listed below leaves every
        // panel hidden.
        if(this.booking != null && this.booking.status != null && !this.booking.status.equals("normal")) {
            if(this.booking.status.equals("yes")) {
                this.bookingResultAccepted.setVisibility(View.VISIBLE);
            } else if(this.booking.status.equals("no")) {
                // "no" reuses the driver-cancel panel without touching its retry button, which
                // keeps its earlier visibility.
                this.bookingResultDriverCancel.setVisibility(View.VISIBLE);
            } else if(this.booking.status.equals("waiting")) {
                this.bookingResultWait.setVisibility(View.VISIBLE);
            } else if(this.booking.status.equals("cancel")) {
                this.bookingResultCancelled.setVisibility(View.VISIBLE);

                // Example: status "cancel" on a past ride shows the cancelled panel with the past
                // notice and hides the retry button; on a future ride the retry button is shown
                // instead.
                if(this.ride.isPast) {
                    this.bookingCancelled.setVisibility(View.GONE);
                    this.bookingResultIsPast.setVisibility(View.VISIBLE);
                } else {
                    this.bookingCancelled.setVisibility(View.VISIBLE);
                }
            } else if(this.booking.status.equals("driver_cancel")) {
                this.bookingResultDriverCancel.setVisibility(View.VISIBLE);

                if(this.ride.isPast) {
                    this.bookingResultIsPast.setVisibility(View.VISIBLE);
                    this.bookingDriverCancel.setVisibility(View.GONE);
                } else {
                    this.bookingDriverCancel.setVisibility(View.VISIBLE);
                }
            } else if(booking.status.equals("aborted")) {
                bookingResultBlock.setVisibility(View.VISIBLE);
            }
        } else {
            if(this.ride.isPast) {
                this.bookingResultIsPast.setVisibility(View.VISIBLE);
            } else {
                this.reservePlace.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a dismissed dialog, change nothing, so the user
        // must tap the button again.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case RESULT_PHONE_VERIFY:
                    // The confirmation is recorded locally and the user is re-read. checkUserPhone
                    // then finds the phone confirmed and goes straight to bookRidePlace.
                    Auth.getInstance().updateUserField("is_phone_confirmed", true);

                    user = Auth.getInstance().getUser();

                    // user verified its phone ownership
                    checkUserPhone();

                    break;

                case RESULT_PHONE:
                    user = Auth.getInstance().getUser();

                    // The dialog's result must carry "entered_phone". It is trimmed before
                    // comparison, so surrounding spaces alone do not count as a change.
                    String editedPhone = data.getStringExtra("entered_phone").trim();

                    // A changed number is sent to the server, and its success handler opens the
                    // code dialog. An unchanged but unconfirmed number opens the code dialog
                    // directly. An unchanged, confirmed number does nothing.
                    if(!editedPhone.equals(preChangePhone)) {
                        updateUserSetting("phone", true, editedPhone);
                    } else {
                        if(editedPhone.equals(preChangePhone) && !"true".equals(user.phoneConfirmed)) {
                            Common.phoneCodeInputDialog(this,
                                    getString(R.string.settings_phone_code),
                                    getString(R.string.settings_phone_code_desc),
                                    null,
                                    RESULT_PHONE_VERIFY);
                        }
                    }
                    break;
            }
        }
    }

    private void onLoadErrorFinish() {
        // Shared by a missing or bad intent and by a failed or empty fetch, so all of them show
        // the same toast.
        Common.showToast(getString(R.string.error_passing_ride_json), Toast.LENGTH_SHORT);

        finish();
    }

    private void checkUserPhone() {
        // Only exactly zero seats blocks booking and shows the info dialog; any other count
        // continues to the phone check.
        if(this.ride.availableSeats != 0) {
            if(!userPhoneConfirmed()) {
                Common.showToast(R.string.validation_toast_phone_confirmed_for_book, Toast.LENGTH_SHORT);

                // The current phone is remembered and pre-filled in the entry dialog, so
                // onActivityResult can tell whether the user changed it.
                this.preChangePhone = this.user.phone;

                Common.phoneInputDialog(RideInnerActivity.this,
                        getString(R.string.settings_phone),
                        getString(R.string.settings_phone_desc),
                        this.user.phone,
                        RESULT_PHONE);
            } else {
                bookRidePlace();
            }
        } else {
            new AlertDialog.Builder(RideInnerActivity.this)
                    .setTitle(R.string.ride_no_free_status)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNegativeButton(android.R.string.ok, null).show();
        }
    }

    private boolean userPhoneConfirmed() {
        // The user is re-read from Auth first, so a confirmation recorded after the activity was
        // built is seen. The phone counts as confirmed only when it is present and phoneConfirmed
        // is the string "true".
        this.user = Auth.getInstance().getUser();

        return this.user.phone != null && this.user.phoneConfirmed != null
                && this.user.phoneConfirmed.equals("true");
    }

    private void updateUserSetting(final String setting, final boolean isPhoneNumber, final Object value) {
        userRepository.setSetting(setting, value, new RequestCallback() {
            @Override
            public void success(JSONObject response) {
                super.success(response);

                // The cached user in Auth is updated only after the server accepts the value, and
                // the local copy is refreshed from it.
                Auth.getInstance().updateUserField(setting, value);

                user = Auth.getInstance().getUser();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only phone updates lead on to the code dialog; other settings stop after
                        // the cache update.
                        if(isPhoneNumber) {
                            Common.phoneCodeInputDialog(RideInnerActivity.this,
                                    getString(R.string.settings_phone_code),
                                    getString(R.string.settings_phone_code_desc),
                                    null,
                                    RESULT_PHONE_VERIFY);
                        }
                    }
                });
            }

            @Override
            public void error(int statusCode, JSONObject response) {
                switch (statusCode) {
                    case 400:
                        // A 400 body is parsed as an InnerReturnCode. For a phone update, error
                        // code 301 shows the number-already-registered toast. Other 400 codes are
                        // dropped without any message.
                        InnerReturnCode irc = gson.fromJson(response.toString(), InnerReturnCode.class);

                        if(isPhoneNumber && irc != null) {
                            if(irc.errorCode == 301) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Common.showToast(R.string.register_toast_phone_number_registered, Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        }
                        break;

                    default:
                        // Any status other than 400 is left to the base callback's error handling.
                        super.error(statusCode, response);
                        break;
                }
            }
        });
    }
}
