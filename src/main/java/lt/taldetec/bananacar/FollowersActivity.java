/*
 * Shows the users returned by the repository's getFollowingUsers call and opens a user's rides
 * screen when a row is tapped. onCreate wires up an initially empty adapter and an empty-state
 * view. onResume reloads the list from the server each time the screen comes to the foreground.
 * loadUsers shows a progress dialog, decodes the JSON array with Gson into the users field,
 * replaces the adapter's contents on the UI thread and closes the dialog in done.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lt.taldetec.bananacar.adapters.MyFollowersAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.UserRepository;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowersActivity extends BaseActivity {

    private MyFollowersAdapter mAdapter;
    private UserRepository mUserRepository = new UserRepository();
    private ArrayList<User> users;
    private ProgressDialog progressDialog;
    private Gson gson = new Gson();
    private ListView usersList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_followers);
        new ActionBarDecorator(this, ActionBarDecorator.Type.INNER).setTitle(getString(R.string.title_activity_my_followers));
        usersList = findViewById(R.id.followers_list);
        // The ListView shows this view whenever the adapter holds no rows, including before the
        // first load completes.
        usersList.setEmptyView(findViewById(R.id.empty_view));
        mAdapter = new MyFollowersAdapter(this, new ArrayList<User>());
        usersList.setAdapter(mAdapter);
        usersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                Intent showUser = new Intent(FollowersActivity.this, UserRidesActivity.class);
                // The whole User goes as JSON under FOLLOWING_USER_JSON. The position indexes the
                // adapter, which holds the rows shown.
                showUser.putExtra(UserRidesActivity.FOLLOWING_USER_JSON, new Gson().toJson(mAdapter.getItem(position)));
                startActivity(showUser);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the screen returns to the
        // foreground.
        loadUsers();
    }

    private void loadUsers() {
        // Closes a dialog left open by an earlier load so that two dialogs never stack.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = Common.progressDialog(getString(R.string.please_wait), FollowersActivity.this);
        mUserRepository.getFollowingUsers(new RequestCallback() {
            @Override
            public void error(int errCode, JSONObject response) {
                super.error(errCode, response);
            }

            @Override
            public void success(final JSONArray jsonArray) {
                // The TypeToken supplies the generic ArrayList<User> type that Gson needs to build
                // User objects rather than plain maps.
                Type resultType = new TypeToken<ArrayList<User>>() {
                }.getType();
                users = gson.fromJson(jsonArray.toString(), resultType);
                // Adapter changes are posted to the UI thread; clear followed by addAll replaces
                // the rows instead of appending to them.
                FollowersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.clear();
                        mAdapter.addAll(users);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Closes the progress dialog right after the adapter update is posted.
                done(jsonArray);
            }

            @Override
            public void done(JSONArray jsonArray) {
                // Both done overloads close the dialog and clear the field, so array and object
                // responses end the same way.
                super.done(jsonArray);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

            @Override
            public void done(JSONObject jsonObject) {
                super.done(jsonObject);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        });
    }

}
