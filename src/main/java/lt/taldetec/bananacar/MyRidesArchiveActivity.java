/*
 * Lists the rides whose isPast flag is true, using the same RidesRepository.myRides request as
 * MyRidesActivity and filtering on the client. onResume calls loadMyRides, which shows a progress
 * dialog. The callback's success method parses the JSON array with Gson, posts getArchiveRides to
 * the UI thread and then calls done to dismiss the dialog. getArchiveRides filters the rides, and
 * setRidesAdapter either fills the adapter or hides the ListView. The progressDialog field is
 * shared between loadMyRides and the callback's done methods, which set it to null after
 * dismissing it.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lt.taldetec.bananacar.adapters.MyRidesArchiveAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRidesArchiveActivity extends BaseActivity {
    private ListView ridesList;

    private MyRidesArchiveAdapter adapter;

    private RidesRepository ridesRepository = new RidesRepository();
    private ProgressDialog progressDialog;

    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rides_archive);

        ActionBarDecorator actionBarDecorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        actionBarDecorator.setTitle(this.getString(R.string.title_activity_my_rides_archive));

        this.ridesList = findViewById(R.id.archive_rides_list);

        ArrayList<Ride> rides = new ArrayList<>();
        this.adapter = new MyRidesArchiveAdapter(this, rides);
        this.ridesList.setAdapter(this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rides are reloaded on every resume, and each reload opens a new progress dialog in place
        // of any earlier one.
        this.loadMyRides();
    }

    private void loadMyRides() {
        // The earlier dialog is dismissed before a new one replaces it in the field, so no dialog
        // is left on screen without a reference.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = Common.progressDialog(this.getString(R.string.please_wait), MyRidesArchiveActivity.this);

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
            public void done(JSONObject data) {
                super.done(data);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }

            @Override
            public void error(int statusCode, JSONObject errors) {
                super.error(statusCode, errors);

                // Forwards to done(JSONObject) so the dialog also closes when the request fails.
                done(errors);
            }

            @Override
            public void success(JSONArray response) {
                // The TypeToken subclass carries the generic type ArrayList<Ride> into Gson at
                // runtime.
                Type listType = new TypeToken<ArrayList<Ride>>() {
                }.getType();

                // Parse exceptions are not caught here.
                final ArrayList<Ride> rides = gson.fromJson(response.toString(), listType);

                MyRidesArchiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This touches views, so it is posted to the UI thread rather than run
                        // directly in the callback.
                        getArchiveRides(rides);
                    }
                });

                // This is called right after the post, so the dialog may close before the list is
                // filled.
                done(response);
            }
        });
    }

    /**
     * Keeps the rides whose isPast is true. all must be non-null, and an empty response hides the
     * list.
     */
    private void getArchiveRides(ArrayList<Ride> all) {
        ArrayList<Ride> pastRides = null;
        if (all.size() > 0) {
            pastRides = new ArrayList<>();
            for (int index = 0; index < all.size(); ++index) {
                if (all.get(index).isPast) {
                    pastRides.add(all.get(index));
                }
            }
            // Example: 5 rides with 2 past give 2 rows; if none are past, pastRides is empty and
            // setRidesAdapter hides the list.
            setRidesAdapter(pastRides);
        } else {
            setRidesAdapter(new ArrayList<Ride>());
        }
    }

    /**
     * The adapter made in onCreate is reused; on empty input the ListView is hidden and the
     * adapter keeps its earlier rows.
     */
    private void setRidesAdapter(ArrayList<Ride> response) {
        if (response.size() > 0) {
            this.adapter.clear();
            this.adapter.addAll(response);
            this.adapter.notifyDataSetChanged();

            this.ridesList.setVisibility(View.VISIBLE);
        } else {
            this.ridesList.setVisibility(View.GONE);
        }
    }
}
