/*
 * Lists the rides from RidesRepository.myRides that are not past, reloading them each time the
 * screen resumes. onResume calls loadResults, which shows a progress dialog and hands an anonymous
 * RequestCallback to the repository. The callback's success method parses the JSON array with
 * Gson, posts getActiveRides to the UI thread and then calls done to dismiss the dialog.
 * getActiveRides filters out past rides, feeds setRidesAdapter, and toggles the archive link and
 * the second add-ride button. The progressDialog field is shared by loadResults, the callback and
 * onConfigurationChanged; the done methods and onConfigurationChanged set it to null after
 * dismissing it, so later checks skip it.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lt.taldetec.bananacar.adapters.MyRidesAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRidesActivity extends BaseActivity {
    private ListView ridesList;
    private Button addRideButton;
    private Button archiveButton;
    private Button addRideButtonOne;

    /**
     * Created once in onCreate; setRidesAdapter replaces its contents in place rather than
     * building a new adapter.
     */
    private MyRidesAdapter adapter;

    private RidesRepository ridesRepository = new RidesRepository();
    private ProgressDialog progressDialog;
    private LinearLayout archiveContainer;

    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides);

        this.ridesList = findViewById(R.id.rides_list);
        this.addRideButton = findViewById(R.id.add_ride_button);
        this.archiveContainer = findViewById(R.id.archive_container);
        this.addRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyRidesActivity.this, AddRideActivity.class);
                startActivity(intent);
            }
        });

        this.archiveButton = findViewById(R.id.archive);
        this.archiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyRidesActivity.this, MyRidesArchiveActivity.class);
                startActivity(intent);
            }
        });

        this.addRideButtonOne = findViewById(R.id.one_add_ride_button);
        // Opens the same AddRideActivity as addRideButton; getActiveRides shows this button only
        // when no ride was filtered out as past, or when the response was empty or failed to
        // parse.
        this.addRideButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyRidesActivity.this, AddRideActivity.class);
                startActivity(intent);
            }
        });

        ActionBarDecorator actionBarDecorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        actionBarDecorator.setTitle(this.getString(R.string.title_activity_my_rides));

        // The list starts empty, and rows only appear after the first load from onResume, which
        // Android runs after onCreate.
        ArrayList<Ride> rides = new ArrayList<>();
        this.adapter = new MyRidesAdapter(this, rides);
        this.ridesList.setAdapter(this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rides are reloaded on every resume, so a ride added in AddRideActivity shows up on
        // return. Each reload opens a new progress dialog in place of any earlier one.
        this.loadResults();
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles. A
     * request still running then finishes with a null dialog field, so its done methods skip the
     * dismiss.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // dismiss dialog when the configuration changes
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        this.progressDialog = null;

        super.onConfigurationChanged(newConfig);
    }

    private void loadResults() {
        // The old dialog is dismissed before the field is overwritten, otherwise it would stay on
        // screen with nothing left referring to it.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = Common.progressDialog(getString(R.string.please_wait), MyRidesActivity.this);

        this.ridesRepository.myRides(new RequestCallback() {
            @Override
            public void done(JSONArray data) {
                super.done(data);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }

            @Override
            public void done(String message) {
                super.done(message);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }

            @Override
            public void done(JSONObject data) {
                super.done(data);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }

            // Both error overloads forward to a done overload so the dialog is also dismissed when
            // the request fails.
            @Override
            public void error(int statusCode, String justErrorData) {
                super.error(statusCode, justErrorData);

                done(justErrorData);
            }

            @Override
            public void error(int statusCode, JSONObject errors) {
                super.error(statusCode, errors);

                done(errors);
            }

            @Override
            public void success(JSONArray response) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<Ride> at
                // runtime, which Gson needs to build Ride elements.
                Type listType = new TypeToken<ArrayList<Ride>>() {
                }.getType();

                ArrayList<Ride> rides;

                try {
                    rides = gson.fromJson(response.toString(), listType);
                } catch (Exception ex) {
                    Log.e("Exep", ex.getMessage());
                    // A null list makes getActiveRides take its empty branch: the list and the
                    // archive link are hidden and the lone add button is shown.
                    rides = null;
                }
                // rides is assigned in two branches, so it is not effectively final and the
                // Runnable cannot capture it directly.
                final ArrayList<Ride> finalRides = rides;
                MyRidesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getActiveRides(finalRides);
                    }
                });

                // This runs right after the post, so the dialog may close before getActiveRides
                // has filled the list.
                done(response);
            }
        });
    }

    private void getActiveRides(ArrayList<Ride> all) {
        ArrayList<Ride> activeRides = null;
        // Example: of 3 rides with one past, activeRides gets the other 2 and is passed to
        // setRidesAdapter.
        if (all != null && all.size() > 0) {
            activeRides = new ArrayList<>();
            for (int index = 0; index < all.size(); ++index) {
                if (!all.get(index).isPast) {
                    activeRides.add(all.get(index));
                }
            }
            setRidesAdapter(activeRides);

            // some rides are past: show the archive link
            if (!all.equals(activeRides)) {
                this.archiveContainer.setVisibility(View.VISIBLE);
                this.addRideButtonOne.setVisibility(View.GONE);
            } else {
                this.archiveContainer.setVisibility(View.GONE);
                this.addRideButtonOne.setVisibility(View.VISIBLE);
            }
        } else {
            this.ridesList.setVisibility(View.GONE);
            this.archiveContainer.setVisibility(View.GONE);
            this.addRideButtonOne.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On an empty list only the ListView is hidden; the adapter keeps whatever rows it held
     * before.
     */
    private void setRidesAdapter(ArrayList<Ride> response) {
        if (response.size() > 0) {
            this.adapter.clear();
            this.adapter.addAll(response);
            this.adapter.notifyDataSetChanged();

            this.ridesList.setVisibility(View.VISIBLE);
            // Called after the new rows are in the adapter and the list is visible.
            Common.setListViewHeightBasedOnChildren(this.ridesList);
        } else {
            this.ridesList.setVisibility(View.GONE);
        }
    }
}
