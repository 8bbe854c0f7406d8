/*
 * Displays and sends the chat messages with one other user, identified by the interlocutor id in
 * the launching intent. onCreate wires the views, an action bar whose name and avatar open that
 * user's profile, the input listeners and a local broadcast receiver. onResume loads the
 * conversation behind a progress dialog, and each update broadcast reloads it silently. Loaded
 * messages arrive as a JSON array, are parsed with Gson, sorted by MessageDateComparator and
 * swapped into the adapter on the UI thread. The single progressDialog field is shared by loading
 * and the profile lookup, and dismissProgress clears it on completion and teardown.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import lt.taldetec.bananacar.adapters.InterlocutorMessagesAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.MessageDateComparator;
import lt.taldetec.bananacar.helpers.MessengerUnreadReceiver;
import lt.taldetec.bananacar.models.Message;
import lt.taldetec.bananacar.repositories.MessagesRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity is showing messages between two users
 */
public class InterlocutorMessagesActivity extends BaseActivity implements MessengerUnreadReceiver.OnMessageUpdateClickListener {
  public static final int RESULT_INFO = 1;
  /**
   * intent for passing user id
   */
  public static final String EXTRA_INTERLOCUTOR_ID  = "lt.taldetec.bananacar.interlocutor_id";
  /**
   * intent for passing user short name
   */
  public static final String EXTRA_INTERLOCUTOR_SHORT_NAME = "lt.taldetec.bananacar.interlocutor_name";
  /**
   * intent for passing user avatar
   */
  public static final String EXTRA_INTERLOCUTOR_AVATAR = "lt.taldetec.bananacar.interlocutor_avatar";

  /**
   * messages repository
   */
  private MessagesRepository repository = new MessagesRepository();
  /**
   * parse data
   */
  private Gson gson = new Gson();
  private ActionBarDecorator actionBar;
  private MessengerUnreadReceiver mMessengerUnreadReceiver;

  /**
   * set and show progress bar
   */
  private ProgressDialog progressDialog;
  /**
   * list and adapter to hold user messages
   */
  private InterlocutorMessagesAdapter adapter;

  public ListView messagesList;
  public EditText sendMessage;
  public ImageView sendMessageBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_interlocutor_messages);

    messagesList = findViewById(R.id.interlocutor_messages_list);
    sendMessage = findViewById(R.id.interlocutor_send_message);
    sendMessageBtn = findViewById(R.id.interlocutor_send_message_btn);

    actionBar = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER).setTitle(getIntent().getStringExtra(EXTRA_INTERLOCUTOR_SHORT_NAME)).setAvatar(getIntent().getStringExtra(EXTRA_INTERLOCUTOR_AVATAR));
    actionBar.setAvatarClick(userViewListener);
    actionBar.setTitleClick(userViewListener);

    // A missing id shows the no-messages toast and finishes, but onCreate still runs to its end
    // after finish().
    if(getIntent().getIntExtra(EXTRA_INTERLOCUTOR_ID, 0) == 0){
      onNoMessagesError(true);
    }

    initEnterMessageListener();

    // Starts empty; loadMessages fills it.
    adapter = new InterlocutorMessagesAdapter(this, new ArrayList<Message>());
    messagesList.setAdapter(adapter);

    initOnClickListeners();

    mMessengerUnreadReceiver = new MessengerUnreadReceiver();
    mMessengerUnreadReceiver.setListener(this);
    // Each UPDATE broadcast on the local bus calls updateCounter, which reloads silently;
    // onDestroy undoes this registration.
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessengerUnreadReceiver,
        new IntentFilter("lt.taldetec.bananacar.intent.filter.UPDATE"));

  }

  public void onConfigurationChanged(Configuration newConfig) {
    dismissProgress();
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads with a progress dialog every time the activity returns to the foreground.
    loadMessages(false);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Personal On click listeners
   */
  private void initOnClickListeners() {

    messagesList.setOnItemClickListener(new ListView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        focusChange(view);
      }
    });

    sendMessage.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is visible only while the field holds text, hiding it again when the
        // field is emptied after sending.
        if(s.length()>0){
          sendMessageBtn.setVisibility(View.VISIBLE);
        }else {
          sendMessageBtn.setVisibility(View.GONE);
        }
      }
      @Override
      public void afterTextChanged(Editable s) {}
    });

    sendMessageBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        sendMessage2Interlocutor(v);
      }
    });
  }

  /**
   * Get all messages with the interlocutor
   */
  public void loadMessages(boolean silent) {
    // Silent reloads leave any dialog alone; a visible load first dismisses the previous dialog so
    // only one is referenced by the field.
    if(!silent){
      dismissProgress();
      progressDialog =  Common.progressDialog(R.string.please_wait, InterlocutorMessagesActivity.this);
    }
    repository.interlocutorMessages(getIntent().getIntExtra(EXTRA_INTERLOCUTOR_ID, 0), new RequestCallback(){
      @Override
      public void success(JSONArray data) {
        final ArrayList<Message> finalMessages = new ArrayList<Message>();
        Type type = new TypeToken<ArrayList<Message>>() { }.getType();
        // Gson turns the array into Message objects, for example two JSON objects become two
        // Message entries before sorting.
        finalMessages.addAll(gson.fromJson(data.toString(), type));
        // Sorting runs on the callback thread, before the list is posted to the UI thread.
        Collections.sort(finalMessages, new MessageDateComparator());
        runOnUiThread(new Runnable() {
          public void run() {
            // An empty result keeps the current list and only shows a toast without finishing, so
            // a silent reload returning [] leaves earlier messages visible.
            if (finalMessages.size() > 0) {
              adapter.clear();
              adapter.addAll(finalMessages);
              adapter.notifyDataSetChanged();
            } else {
              onNoMessagesError(false);
            }
          }
        });
        // Dismisses the dialog whether or not any messages arrived.
        done(data);
      }
      @Override
      public void error(int status, JSONObject response) {
        // The dialog is dismissed first, then the toast is shown and the activity closes.
        done(response);
        runOnUiThread(new Runnable() {
          public void run() {
            onNoMessagesError(true);
          }
        });
      }

      @Override
      public void done(JSONArray response) {
        // Both done overloads dismiss the dialog: this one for array responses, the next for
        // object responses.
        super.done(response);
        dismissProgress();
      }

      @Override
      public void done(JSONObject response) {
        super.done(response);
        dismissProgress();
      }

    });
  }

  /**
   * Initialize message enter key listener
   */
  private void initEnterMessageListener() {
    sendMessage.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_DOWN sends once per key press instead of on both down and up;
        // returning false lets the EditText still process the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
          sendMessage2Interlocutor(v);
        }
        return false;
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every activity result is forwarded to the adapter.
    adapter.onActivityResult(requestCode, resultCode, data);
  }

  public void focusChange(View view){
    sendMessage.clearFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Any view attached to this window works, since only its window token is used.
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * Send Message To interlocutor and clear EditText field
   * @param v view used to hide the keyboard
   */
  public void sendMessage2Interlocutor(View v){
    focusChange(v);
    // The text is read when the request is issued and the field is cleared right after, without
    // waiting for the response; on success the adapter reloads the messages.
    repository.sendMessages(getIntent().getIntExtra(EXTRA_INTERLOCUTOR_ID, 0), sendMessage.getText().toString(), new RequestCallback(){
      @Override
      public void success(JSONObject data) {
        super.success(data);
        adapter.reloadMessages();
      }
    });
   sendMessage.setText("");
  }

  /**
   * Warning toast to show if there is no messages for this interlocutor
   * @param finish close activity after toast
   */
  private void onNoMessagesError(boolean finish){
    // Toast is always shown; the flag decides only whether the activity also closes.
    Common.showToast(R.string.chat_toast_messages_none, Toast.LENGTH_LONG);
    if(finish) {
      this.finish();
    }
  }

  private static SharedPreferences getMessagesPreferences(Context context) {
    return context.getSharedPreferences(PREFS_NOTIFY_MESSAGES, Context.MODE_PRIVATE);
  }

  /**
   * Reload messages silently when an update arrives
   */
  @Override
  public void updateCounter() {
    // Called by the receiver for each update broadcast; silent, so no progress dialog appears.
    loadMessages(true);
  }

  public static final String PREFS_MESSAGE_ID = "lt.taldetec.bananacar.message_id";
  public static final String PREFS_MESSAGE_ID_UPLOADED = "lt.taldetec.bananacar.message_id_uploaded";
  public static final String PREFS_NEW_MESSAGE = "lt.taldetec.bananacar.new_message";
  public static final String PREFS_NOTIFY_MESSAGES = "lt.taldetec.bananacar.notify_messages";

  /**
   * User view activity on user name or image click
   */
  private View.OnClickListener userViewListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Fetches the interlocutor's full profile and opens UserViewActivity with it.
      progressDialog = Common.progressDialog(getString(R.string.login_fetching_user_data), InterlocutorMessagesActivity.this);
      userRepository.getUserById(getIntent().getIntExtra(EXTRA_INTERLOCUTOR_ID, 0), new RequestCallback(){
        @Override
        public void done(JSONObject response) {
          super.done(response);
          dismissProgress();
        }
        @Override
        public void error(int status, JSONObject user) {
          // Both outcomes call done first, so the dialog is closed before the toast or the
          // navigation.
          done(user);
          runOnUiThread(new Runnable() {
            public void run() {
              Common.showToast(R.string.error_passing_user, Toast.LENGTH_SHORT);
            }
          });
        }

        @Override
        public void success(JSONObject user) {
          done(user);
          Intent i = new Intent(BaseActivity.getContext(), UserViewActivity.class);
          // The profile is passed as a JSON string under this key.
          i.putExtra("lt.taldetec.bananacar.user_json", user.toString());
          startActivity(i);
        }
      });
    }
  };

  @Override
  protected void onDestroy() {
    // Clears the listener and unregisters the receiver, matching the registration done in
    // onCreate.
    mMessengerUnreadReceiver.setListener(null);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessengerUnreadReceiver);
    dismissProgress();
    super.onDestroy();
  }

  /**
   * Avoids error java.lang.IllegalArgumentException: View not attached to window manager
   */
  public void dismissProgress(){
    // Dismissing can throw IllegalArgumentException once the window is gone; the finally block
    // nulls the field in every case so later calls skip the stale dialog.
    try {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }catch (IllegalArgumentException e) {
      e.printStackTrace();
    }finally {
      progressDialog = null;
    }
  }
}
