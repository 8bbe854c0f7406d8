/*
 * Shows the rides of another user, whose data arrives as JSON in the launching intent. onCreate
 * parses that user, sets the action bar title and avatar, and attaches an adapter that starts
 * empty. onResume reloads the rides from the server, and the success callback refills the adapter
 * on the UI thread. Tapping a ride opens its detail screen with the ride as JSON, and tapping the
 * title or avatar fetches the user again before opening their profile. One progressDialog field is
 * shared by these loading paths and is cleared on a configuration change.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lt.taldetec.bananacar.adapters.UserRidesAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRidesActivity extends BaseActivity {
    /**
     * The extra holds a JSON-serialized User. onCreate parses it with Gson.
     */
    public static String FOLLOWING_USER_JSON = "followingUserId";

    /**
     * Each loading path dismisses this dialog in its done callback and sets the field to null, so
     * later checks skip it.
     */
    private ProgressDialog progressDialog;

    private Gson gson = new Gson();

    private User mUser;

    private RidesRepository ridesRepository = new RidesRepository();

    /* UI elements */
    private ListView ridesList;
    private ActionBarDecorator actionBar;

    /* adapter */
    private UserRidesAdapter adapter;

    /* rides array list */
    private ArrayList<Ride> rides;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_followers_rides);
        Intent intent = getIntent();
        String userJsonString = intent.getStringExtra(FOLLOWING_USER_JSON);
        // mUser supplies the title and avatar, and its id is used by both the rides request and
        // the profile request.
        mUser = gson.fromJson(userJsonString, User.class);

        ridesList = findViewById(R.id.followers_rides_list);
        // The empty view is shown while the adapter has no rows.
        ridesList.setEmptyView(findViewById(R.id.empty_viev));

        actionBar = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        actionBar.setTitle(mUser.shortName())
                .setAvatar(mUser.avatarUrl);
        actionBar.setAvatarClick(userViewListener);
        actionBar.setTitleClick(userViewListener);

        // The adapter starts empty. setAdapter refills this same adapter after each load instead
        // of replacing it.
        adapter = new UserRidesAdapter(UserRidesActivity.this, new ArrayList<Ride>());
        ridesList.setAdapter(adapter);

        ridesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent rideIntent = new Intent(UserRidesActivity.this, RideInnerActivity.class);
                // The ride is taken from the adapter, whose rows the positions belong to.
                rideIntent.putExtra("ride_json", gson.toJson(adapter.getItem(position)));
                startActivity(rideIntent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here means the rides refresh whenever the screen comes back, for example after
        // returning from a ride's detail screen.
        loadRides();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The dialog is dismissed and dropped before the configuration changes. A done callback
        // that arrives later finds null and does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Preload rides from API
     */
    private void loadRides() {
        // A dialog left over from an earlier load is closed before a new one opens, so repeated
        // resumes do not stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = Common.progressDialog(getString(R.string.please_wait), UserRidesActivity.this);

        ridesRepository.getUserRides(mUser.id, new RequestCallback() {
            @Override
            public void done(JSONArray resultArray) {
                super.done(resultArray);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }

            @Override
            public void done(JSONObject resultObject) {
                super.done(resultObject);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = null;
            }

            @Override
            public void success(JSONArray resultArray) {
                // TypeToken keeps the generic element type, so Gson builds Ride objects instead of
                // plain maps.
                Type type = new TypeToken<ArrayList<Ride>>() {
                }.getType();
                rides = gson.fromJson(resultArray.toString(), type);

                // The list is handed to the adapter on the UI thread. done is then called directly
                // so the dialog closes on success.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAdapter(rides);
                    }
                });

                done(resultArray);
            }

            @Override
            public void error(int code, JSONObject errorObject) {
                super.error(code, errorObject);
                // Calling done here closes the dialog on error as well.
                done(errorObject);
            }

        });
    }


    private void setAdapter(ArrayList<Ride> ridesArray) {
        adapter.clear();
        // The adapter also receives mUser along with the rides.
        adapter.addAll(ridesArray, mUser);
        adapter.notifyDataSetChanged();
    }

    private View.OnClickListener userViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // This opens a second loading dialog for the profile fetch, reusing the same field.
            progressDialog = Common.progressDialog(
                    getString(R.string.login_fetching_user_data),
                    UserRidesActivity.this
            );

            userRepository.getUserById(mUser.id, new RequestCallback() {
                @Override
                public void done(JSONObject resultObject) {
                    super.done(resultObject);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    progressDialog = null;
                }

                @Override
                public void error(int code, JSONObject errorObject) {
                    // Both outcomes call done first, so the dialog closes before the toast appears
                    // or the next screen opens.
                    done(errorObject);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.showToast(R.string.error_passing_user, Toast.LENGTH_SHORT);
                        }
                    });
                }

                @Override
                public void success(JSONObject resultObject) {
                    done(resultObject);
                    // The freshly fetched JSON is passed on, not the copy from this activity's
                    // intent.
                    Intent intent = new Intent(BaseActivity.getContext(), UserViewActivity.class);
                    intent.putExtra(
                            "lt.taldetec.bananacar.user_json",
                            resultObject.toString());

                    startActivity(intent);
                }
            });

        }
    };
}
