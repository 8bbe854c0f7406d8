/*
 * Shows the user's message conversations in a list, which the search field filters as the user
 * types. Every resume reloads the list from messagesRepository.myMessages behind a progress
 * dialog. Gson parses the returned JSON array into LastMessage objects, and on the UI thread these
 * either replace the adapter's contents or give way to the empty-state view. Both done overloads
 * close the dialog, and the error path ends in one of them.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lt.taldetec.bananacar.adapters.MyMessagesAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.LastMessage;
import lt.taldetec.bananacar.repositories.MessagesRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMessagesActivity extends BaseActivity {

    //region Properties
    private MessagesRepository messagesRepository = new MessagesRepository();
    /**
     * Parses the JSON array response into LastMessage objects.
     */
    private Gson gson = new Gson();
    //endregion

    //region Views
    public EditText searchMessageInput;
    public ListView messagesList;
    /**
     * The placeholder shown in place of the list when the server returns no messages.
     */
    public LinearLayout noMessagesMessage;

    private ProgressDialog progressDialog;
    //endregion

    private MyMessagesAdapter adapter;

    //region Lifecycle callbacks
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_messages);

        searchMessageInput = findViewById(R.id.search_message);

        //region Search
        searchMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is assigned later in onCreate, but typing is only possible after
                // onCreate returns, so it is set by the time this runs.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //endregion

        messagesList = findViewById(R.id.messages_list);
        noMessagesMessage = findViewById(R.id.no_messages_message);

        new ActionBarDecorator(this, ActionBarDecorator.Type.INNER).setTitle(getString(R.string.title_activity_my_messages));

        // Starts empty. loadMessages fills it on every resume.
        adapter = new MyMessagesAdapter(this, new ArrayList<>());
        messagesList.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current after returning from another screen.
        // Each reload closes the previous progress dialog and opens a new one.
        loadMessages();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes the dialog before the configuration change is applied.
        dismissProgress();
        super.onConfigurationChanged(newConfig);
    }

    private void loadMessages() {
        // Closes any earlier dialog first, so repeated loads do not stack dialogs.
        dismissProgress();
        progressDialog = Common.progressDialog(getString(R.string.please_wait), this);
        messagesRepository.myMessages(new RequestCallback() {

            @Override
            public void error(int statusCode, JSONObject response) {
                // An error leaves the current list as it is and only closes the dialog.
                done(response);
            }

            @Override
            public void done(JSONObject response) {
                super.done(response);
                dismissProgress();
            }

            // A separate done overload exists for array responses, and the success path below
            // calls this one.
            @Override
            public void done(JSONArray response) {
                super.done(response);
                dismissProgress();
            }

            @Override
            public void success(JSONArray response) {
                // The anonymous TypeToken subclass keeps the generic element type so Gson can
                // build LastMessage instances.
                Type listType = new TypeToken<ArrayList<LastMessage>>() {
                }.getType();

                // Parsing happens on the callback's thread; only the view updates are posted to
                // the UI thread.
                final ArrayList<LastMessage> messages = gson.fromJson(response.toString(), listType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty result replaces the adapter's contents and shows the list. An
                        // empty one hides the list and shows the no-messages placeholder.
                        if (messages.size() > 0) {
                            adapter.clear();
                            adapter.addAll(messages);
                            adapter.notifyDataSetChanged();
                            noMessagesMessage.setVisibility(View.GONE);
                            messagesList.setVisibility(View.VISIBLE);
                        } else {
                            noMessagesMessage.setVisibility(View.VISIBLE);
                            messagesList.setVisibility(View.GONE);
                        }
                    }
                });

                // Runs right after the UI update is posted, so the dialog may close before the
                // list redraws.
                done(response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the window is torn down.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * The field is cleared only when dismiss throws. After a normal dismiss it keeps the closed
     * dialog, which isShowing then reports as not showing.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Clearing the field keeps later calls from touching the dialog that failed to
            // dismiss.
            progressDialog = null;
        }
    }
    //endregion
}
