/*
 * Shows paged ride search results between an origin and a destination, and offers a ride
 * subscription form when nothing is found. On every resume that reloads, the page and the
 * accumulated list are reset, the places are read from the intent, and either the plain or the
 * filtered search runs, depending on the stored filter preferences. Both search callbacks append
 * the new page to the list and hand the whole list to the adapter on the UI thread. The scroll
 * listener requests the next page when the list end is reached. The isLoading, noRidesCheck and
 * static flags decide whether a resume or a scroll triggers a load and whether a progress dialog
 * is shown.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.adapters.RidesSearchResultsAdapter;
import lt.taldetec.bananacar.dialogs.DatePickerDialog;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Place;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;
import lt.taldetec.bananacar.widgets.DateTimeDropdown;

import org.json.JSONArray;
import org.json.JSONObject;

public class RidesSearchActivity extends BaseActivity {

    /**
     * One-based page number. It is reset to 1 on every resume that reloads and raised by one each
     * time the list is scrolled to its end.
     */
    private int page;

    private LinearLayout ridesListContainer;
    private RecyclerView ridesList;
    private LinearLayout noRidesFoundNoPlaces;
    private LinearLayout noRidesFound;
    private DateTimeDropdown rideDateNoRides;
    private Button sendPrescriptionNoRides;
    private RidesRepository ridesRepository = new RidesRepository();
    private Gson gson = new Gson();
    private RidesSearchResultsAdapter adapter;
    /**
     * Holds every ride loaded since the last reload on resume. The adapter is always handed this
     * whole list, not just the newest page.
     */
    private ArrayList<Ride> rides = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Date sent with a ride subscription and used as the picker's default. It starts at the moment
     * of creation and changes only through a picker result while the empty-result panel is active.
     */
    private Date subscriptionDate;
    private ProgressDialog progressDialog;
    /**
     * Set from the intent extras on each reloading resume; the filtered search overwrites both
     * with the places stored in the filter preferences.
     */
    private Place fromPlace;
    private Place toPlace;
    /**
     * Blocks scroll-triggered loads while true. A scroll load sets it, and only a page of exactly
     * 20 rides clears it, so after a shorter page no further pages are requested.
     */
    private boolean isLoading;
    /**
     * True once a search between two known places returned nothing, until the filter screen is
     * opened. While set, results are not reloaded and date picker results are handled here instead
     * of by the adapter.
     */
    private boolean noRidesCheck;
    /**
     * Set when the date picker is opened and cleared at the end of every onResume, so the resume
     * that follows the picker skips the progress dialog.
     */
    public static boolean dataPickerCheck;
    /**
     * Also suppresses the progress dialog on resume. It is set by the date field and by an empty
     * result, and cleared when the filter screen is opened.
     */
    private boolean dataPickerDialogCheck;
    /**
     * Request code for the date picker; onActivityResult only reads the picked date when this code
     * comes back.
     */
    public static final int RESULT_PRESCRIPTION_TIME = 133;
    /**
     * When false at onResume or at a scroll to the end, that load is skipped; both places reset it
     * to true afterwards, so it suppresses at most one load at a time.
     */
    public static boolean CHECK_PRESCRIPTION_ITEM_DATE_DIALOG = true;


    /**
     * Intent extra keys whose values are Place objects serialized as JSON with Gson.
     */
    public static final String EXTRA_ORIGIN = "origin";
    public static final String EXTRA_DESTINATION = "destination";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rides_search);

        ridesListContainer = findViewById(R.id.rides_list_container);
        ridesList = findViewById(R.id.rides_list);
        noRidesFound = findViewById(R.id.no_rides_found);
        noRidesFoundNoPlaces = findViewById(R.id.no_rides_found_no_places);
        rideDateNoRides = findViewById(R.id.ride_date_no_rides);
        sendPrescriptionNoRides = findViewById(R.id.prescription_save_no_rides);
        sendPrescriptionNoRides.setOnClickListener(sendPrescriptionOnClick);

        new ActionBarDecorator(this, ActionBarDecorator.Type.INNER)
                .setTitle(getString(R.string.ride_search_results))
                .setConfigureClick(filterSearch);

        // The adapter starts empty; each search callback later replaces its content with the full
        // rides list.
        adapter = new RidesSearchResultsAdapter(this, new ArrayList<Ride>());
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        ridesList.setLayoutManager(layoutManager);
        ridesList.setAdapter(adapter);
        ridesList.setOnScrollListener(scrollListener);

        // The subscription date defaults to now, and the date field label below is built from the
        // same moment.
        subscriptionDate = new Date();

        Calendar cal = Calendar.getInstance();

        rideDateNoRides.setValue(Common.dateToWords(this, cal));
        rideDateNoRides.setOnClickListener(rideDateOnClick);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from the date picker, or after an empty result, no new progress dialog is
        // shown; otherwise any old one is dismissed before a new one replaces it.
        if (!dataPickerCheck && !dataPickerDialogCheck) {
            dismissProgress();
            progressDialog = Common.progressDialog(getString(R.string.please_wait), RidesSearchActivity.this);
        }

        if (CHECK_PRESCRIPTION_ITEM_DATE_DIALOG && !noRidesCheck) {
            // Reset first so the new first page is not appended to rides from an earlier visit.
            updateData();
            fromPlace = gson.fromJson(getIntent().getStringExtra(EXTRA_ORIGIN), Place.class);
            toPlace = gson.fromJson(getIntent().getStringExtra(EXTRA_DESTINATION), Place.class);
            restoreUIcontainersVisibility();
            // Active filter preferences take priority over the intent places, since the filtered
            // search reads its places from the preferences.
            if (RidesSearchFilterActivity.isActiveFilterPrefs(getContext())) {
                loadResultsWithFilters(page);
            } else {
                loadResults(page);
            }
        }

        // Reset after the check so the flag only affects a single resume.
        CHECK_PRESCRIPTION_ITEM_DATE_DIALOG = true;
        dataPickerCheck = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dismisses any open progress dialog before the configuration change is passed on.
        dismissProgress();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unless the empty-result panel is active, results belong to the adapter's own launches
        // and are forwarded to it.
        if (!noRidesCheck) {
            adapter.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case RESULT_PRESCRIPTION_TIME:
                        // A missing extra reads as 0 and is ignored; for example, a returned value
                        // of 1700000000000 becomes the new subscription date and the field shows
                        // it in words.
                        long date = data.getLongExtra("DatePickerDialog_selected_date", 0);
                        if(date > 0){
                            subscriptionDate.setTime(date);

                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(date);

                            rideDateNoRides.setValue(Common.dateToWords(this, cal));
                        }
                        break;
                }
                break;
        }
    }

    View.OnClickListener filterSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search runs again on the way back, also after an empty result.
            noRidesCheck = false;
            // Clearing this lets the next resume show the progress dialog for the repeated search.
            dataPickerDialogCheck = false;
            Intent i = new Intent(getContext(), RidesSearchFilterActivity.class);
            // Places are forwarded only when no filter is active. Each extra is parsed and
            // re-serialized, and a missing extra parses to null, so it is simply left out.
            if (!RidesSearchFilterActivity.isActiveFilterPrefs(getContext())) {
                Place from = gson.fromJson(getIntent().getStringExtra(EXTRA_ORIGIN), Place.class);
                Place to = gson.fromJson(getIntent().getStringExtra(EXTRA_DESTINATION), Place.class);
                if (from != null) {
                    i.putExtra(EXTRA_ORIGIN, gson.toJson(from));
                }
                if (to != null) {
                    i.putExtra(EXTRA_DESTINATION, gson.toJson(to));
                }
            }
            startActivity(i);
        }
    };

    View.OnClickListener rideDateOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both flags are raised so the resume that follows the picker shows no progress
            // dialog.
            dataPickerCheck = true;
            dataPickerDialogCheck = true;
            Intent intent = new Intent(RidesSearchActivity.this, DatePickerDialog.class);
            intent.putExtra("title", getString(R.string.ride_start_date_time));
            // The picker cannot go earlier than the current time and opens on the date chosen so
            // far.
            intent.putExtra("DatePickerDialog_min_date", new Date().getTime());
            intent.putExtra("default_value", subscriptionDate.getTime());
            startActivityForResult(intent, RESULT_PRESCRIPTION_TIME);
        }
    };

    View.OnClickListener sendPrescriptionOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissProgress();
            progressDialog = Common.progressDialog(getString(R.string.please_wait), RidesSearchActivity.this);
            // Unknown places are sent as null ids, and the date is formatted with the shared date
            // format.
            ridesRepository.subscriptRide(fromPlace != null ? fromPlace.placeId : null, toPlace != null ? toPlace.placeId : null, Common.getDateFormat().format(subscriptionDate), new RequestCallback() {

                @Override
                public void done(JSONObject response) {
                    super.done(response);
                    dismissProgress();
                }

                @Override
                public void error(int code, JSONObject response) {
                    super.error(code, response);
                    // An error goes through done so the progress dialog is dismissed in every
                    // outcome.
                    done(response);
                }

                @Override
                public void success(JSONObject result) {
                    super.success(result);
                    // The toast is posted to the UI thread because the callback may run elsewhere.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Common.showToast(R.string.ride_no_more_prescription_done, Toast.LENGTH_SHORT);
                        }
                    });
                    done(result);
                }
            });
        }
    };

    /**
     * Called before every load so an empty-result panel from an earlier search is cleared.
     */
    private void restoreUIcontainersVisibility() {
        ridesListContainer.setVisibility(View.VISIBLE);
        noRidesFound.setVisibility(View.GONE);
        noRidesFoundNoPlaces.setVisibility(View.GONE);
    }

    private void loadResults(int page) {
        // Missing places are sent as empty strings, not null, in this search.
        ridesRepository.findRides(fromPlace == null ? "" : fromPlace.placeId, toPlace != null ? toPlace.placeId : "", page, new RequestCallback() {
            @Override
            public void done(JSONObject response) {
                super.done(response);
                dismissProgress();
            }

            @Override
            public void error(int code, JSONObject response) {
                super.error(code, response);
                done(response);
            }

            @Override
            public void error(int code, String response) {
                super.error(code, response);
                done(response);
                // A string error response closes the screen after the progress dialog has been
                // dismissed.
                finish();
            }

            @Override
            public void done(String response) {
                super.done(response);
                dismissProgress();
            }


            @Override
            public void done(JSONArray array) {
                super.done(array);
                dismissProgress();
            }

            @Override
            public void success(JSONArray array) {
                // The TypeToken carries the generic element type so Gson builds Ride objects
                // instead of plain maps.
                Type listType = new TypeToken<ArrayList<Ride>>() {
                }.getType();
                ArrayList<Ride> pulledRides = new ArrayList<>();
                pulledRides.addAll((ArrayList<Ride>) gson.fromJson(array.toString(), listType));
                // Example: a first page of 20 rides keeps paging enabled; if page 2 then returns 7
                // rides, the adapter receives all 27 with the last flag set to true.
                rides.addAll(pulledRides);
                // This can only be empty when nothing has loaded since the last reload, which in
                // practice means the first page came back empty.
                if (rides.size() > 0) {
                    noRidesCheck = false;
                    // A full page means more results may follow, so paging stays enabled
                    if (pulledRides.size() == 20) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addAll(rides, fromPlace != null ? fromPlace.placeId : null, toPlace != null ? toPlace.placeId : null, false);
                            }
                        });
                        isLoading = false;
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addAll(rides, fromPlace != null ? fromPlace.placeId : null, toPlace != null ? toPlace.placeId : null, true);
                            }
                        });
                    }
                } else {
                    // An empty result hides the list; with both places known, the subscription
                    // panel is shown and further reloads stop, otherwise a plain notice is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ridesListContainer.setVisibility(View.GONE);
                            if (fromPlace != null && toPlace != null) {
                                noRidesFound.setVisibility(View.VISIBLE);
                                noRidesCheck = true;
                            } else {
                                noRidesFoundNoPlaces.setVisibility(View.VISIBLE);
                            }
                            // Set on the UI thread together with the panels, so later resumes skip
                            // the progress dialog.
                            dataPickerDialogCheck = true;
                        }
                    });
                }
                // Always ends through done so the progress dialog is dismissed, whether or not
                // rides came back.
                done(array);
            }
        });
    }


    /**
     * Starts a fresh search: page 1 and an empty accumulated list.
     */
    private void updateData() {
        this.page = 1;
        rides.clear();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The end is reached when the first visible position plus the visible count covers the
            // item total. For example, with 20 items, first visible 14 and 6 visible, 20 >= 20
            // loads page 2. With an empty list the first position is -1, so -1 + 0 < 0 and nothing
            // loads.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
            if (!isLoading) {
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // The page is raised before the request, so each scroll to the end asks for
                    // the next page once, while isLoading blocks repeats.
                    if (CHECK_PRESCRIPTION_ITEM_DATE_DIALOG && !noRidesCheck) {
                        page++;
                        isLoading = true;
                        restoreUIcontainersVisibility();
                        if (RidesSearchFilterActivity.isActiveFilterPrefs(getContext())) {
                            loadResultsWithFilters(page);
                        } else {
                            loadResults(page);
                        }
                    }
                    CHECK_PRESCRIPTION_ITEM_DATE_DIALOG = true;
                }
            }
        }
    };

    private void loadResultsWithFilters(int page) {
        // Every filter value is read from the "searchFilters" preferences at request time, so
        // changes made on the filter screen apply to each page loaded.
        SharedPreferences pref = getContext().getSharedPreferences("searchFilters", MODE_PRIVATE);
        // The places from the preferences replace the intent places, and those are what the
        // adapter and the empty-result check use. An absent place is sent as an empty id.
        fromPlace = gson.fromJson(pref.getString("destinationFrom", ""), Place.class);
        String from = fromPlace != null ? fromPlace.placeId : "";
        toPlace = gson.fromJson(pref.getString("destinationTo", ""), Place.class);
        String to = toPlace != null ? toPlace.placeId : "";
        String date = pref.getString("rideDate", null);
        String timeFrom = pref.getString("rideTimeFrom", null);
        String timeTo = pref.getString("rideTimeTo", null);
        // The price options become the request words "free" and "money", or null when unchecked,
        // so both, one or neither can be sent.
        String priceFree = pref.getBoolean("ridePriceFree", false) == true ? "free" : null;
        String pricePaid = pref.getBoolean("ridePricePaid", false) == true ? "money" : null;
        boolean withPhotoOnly = pref.getBoolean("prefWithPhotoOnly", false);
        boolean animal = pref.getBoolean("prefAnimal", false);
        boolean music = pref.getBoolean("prefMusic", false);
        boolean chat = pref.getBoolean("prefChat", false);
        boolean smoke = pref.getBoolean("prefSmoke", false);
        String gender = pref.getString("prefGender", null);
        ridesRepository.findRides(from, to, date, timeFrom, timeTo, priceFree, pricePaid, withPhotoOnly, animal, music, chat, smoke, gender, page, new RequestCallback() {
            @Override
            public void done(JSONObject response) {
                super.done(response);
                dismissProgress();
            }

            @Override
            public void error(int code, JSONObject response) {
                super.error(code, response);
                done(response);
            }

            @Override
            public void done(JSONArray array) {
                super.done(array);
                dismissProgress();
            }

            @Override
            public void success(JSONArray array) {
                Type listType = new TypeToken<ArrayList<Ride>>() {
                }.getType();
                ArrayList<Ride> pulledRides = new ArrayList<>();
                pulledRides.addAll((ArrayList<Ride>) gson.fromJson(array.toString(), listType));
                rides.addAll(pulledRides);
                // Same handling as the plain search: a full page of 20 keeps paging enabled, a
                // shorter page passes true to the adapter, and an empty first page shows the empty
                // panels.
                if (rides.size() > 0) {
                    noRidesCheck = false;
                    // A full page means more results may follow, so paging stays enabled
                    if (pulledRides.size() == 20) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addAll(rides, fromPlace != null ? fromPlace.placeId : null, toPlace != null ? toPlace.placeId : null, false);
                            }
                        });
                        isLoading = false;
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addAll(rides, fromPlace != null ? fromPlace.placeId : null, toPlace != null ? toPlace.placeId : null, true);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ridesListContainer.setVisibility(View.GONE);
                            if (fromPlace != null && toPlace != null) {
                                noRidesFound.setVisibility(View.VISIBLE);
                                noRidesCheck = true;
                            } else {
                                noRidesFoundNoPlaces.setVisibility(View.VISIBLE);
                            }
                            dataPickerDialogCheck = true;
                        }
                    });
                }
                done(array);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open progress dialog before the activity is torn down.
        dismissProgress();
        super.onDestroy();
    }

    public void dismissProgress() {
        // The dismissal is wrapped because dismiss can throw IllegalArgumentException when the
        // dialog's window is no longer attached. The field is cleared in every case, so later
        // calls do nothing.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            progressDialog = null;
        }
    }
}
