/*
 * Builds and drives the left navigation drawer of a BaseActivity: the constructor finds the
 * drawer, header, name, list and avatar views, fills a MenuItemsAdapter with five entries tagged
 * by ITEM_* ids and attaches the click listeners. The header's name and avatar are filled by
 * populateMenuView the first time the drawer starts settling open, guarded by the populated flag.
 * A menu click dispatches on the item's id and then calls toggle, which closes the open drawer.
 * Logout runs through unsubscribeOnNotification, which unregisters the Firebase token via
 * GCMRepository and only on success logs out and opens LoginActivity.
 */
package lt.taldetec.bananacar.helpers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.FollowersActivity;
import lt.taldetec.bananacar.LoginActivity;
import lt.taldetec.bananacar.MyMessagesActivity;
import lt.taldetec.bananacar.MyRidesActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.SettingsActivity;
import lt.taldetec.bananacar.adapters.MenuItem;
import lt.taldetec.bananacar.adapters.MenuItemsAdapter;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.GCMRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlidingMenu {
    protected BaseActivity activity;
    /**
     * Holds this so the anonymous item listener can call toggle, since inside that listener this
     * means the listener.
     */
    private SlidingMenu slidingMenu;

    protected DrawerLayout mDrawerLayout;
    LinearLayout headerContainer;
    TextView username;
    ListView menuList;

    ImageView avatarView;

    /**
     * Every open, close and isDrawerOpen call uses this one side.
     */
    private static final int DRAWER_GRAVITY = Gravity.LEFT;
    /**
     * Set to true after the drawer listener's first populateMenuView call. Nothing here resets it,
     * so that listener fills the header at most once.
     */
    private boolean populated = false;
    private MenuItemsAdapter adapter;
    /**
     * Request code handed to Common.photoDialog when the avatar is tapped.
     */
    public static final int CODE_PHOTO_REQUEST_INTENT = 212;

    /**
     * These are ids stored in each MenuItem, not list positions: ITEM_GIFTS gets no entry, so
     * ITEM_FOLLOW (3) sits at position 2. onItemClick and setMessagesUnreadCount match items by
     * these ids.
     */
    private static final int ITEM_TRIPS = 0;
    private static final int ITEM_MESSAGES = 1;
    private static final int ITEM_GIFTS = 2;
    private static final int ITEM_FOLLOW = 3;
    private static final int ITEM_SETTINGS = 4;
    private static final int ITEM_LOGOUT = 5;

    /**
     * Kept in a field so the asynchronous token and request callbacks in unsubscribeOnNotification
     * can dismiss the same dialog.
     */
    private ProgressDialog progressDialog;
    private GCMRepository gcmRepository = new GCMRepository();

    public SlidingMenu(BaseActivity activity) {
        this.activity = activity;
        this.slidingMenu = this;

        mDrawerLayout = activity.findViewById(R.id.drawer_layout);

        headerContainer = activity.findViewById(R.id.header);
        username = activity.findViewById(R.id.user_name);
        menuList = activity.findViewById(R.id.menu_list);
        avatarView = activity.findViewById(R.id.avatar);

        // The order of the add calls is the order shown in the list.
        adapter = new MenuItemsAdapter(activity, new ArrayList<>());
        adapter.add(new MenuItem(activity.getString(R.string.sliding_menu_rides), R.drawable.ic_menu_car_no_border, ITEM_TRIPS));
        adapter.add(new MenuItem(activity.getString(R.string.sliding_menu_messages), R.drawable.ic_menu_message_no_border, ITEM_MESSAGES));

        adapter.add(new MenuItem(activity.getString(R.string.sliding_menu_followers), R.drawable.ic_following, ITEM_FOLLOW));
        adapter.add(new MenuItem(activity.getString(R.string.sliding_menu_settings), R.drawable.ic_menu_setting_no_border, ITEM_SETTINGS));
        adapter.add(new MenuItem(activity.getString(R.string.sliding_menu_exit), R.drawable.ic_menu_exit_no_border, ITEM_LOGOUT));

        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(onMenuItemClick);

        // The toggle gets a null toolbar and is used only for its state callback, which fills the
        // header lazily.
        mDrawerLayout.setDrawerListener(new ActionBarDrawerToggle(activity, mDrawerLayout, null, R.string.action_open, R.string.action_close) {

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);

                // STATE_SETTLING while the drawer is not yet open means it is moving toward open.
                // This holds for a programmatic open and for a released drag, so the header is
                // filled before the first open finishes.
                if (!populated && newState == DrawerLayout.STATE_SETTLING && !mDrawerLayout.isDrawerOpen(DRAWER_GRAVITY)) {
                    populateMenuView();
                    populated = true;
                }
            }
        });

        username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the user first and opens SettingsActivity only from the callback. The
                // drawer is closed right away without waiting for it.
                activity.pullUser(new Callback() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(activity, SettingsActivity.class));
                    }
                }, true);
                mDrawerLayout.closeDrawers();
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the photo dialog; the drawer stays open.
                Common.photoDialog(activity, CODE_PHOTO_REQUEST_INTENT);
            }
        });
    }

    /**
     * Looks up the clicked entry by position, then switches on its id, so reordering the add calls
     * does not change which screen each entry opens.
     */
    private AdapterView.OnItemClickListener onMenuItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuItem item = adapter.getItem(position);
            switch (item.itemId) {

                case ITEM_MESSAGES: {
                    // Messages, like settings, waits for pullUser's callback before starting its
                    // activity. Trips and followers start their activities at once.
                    activity.pullUser(new Callback() {
                        @Override
                        public void run() {
                            activity.startActivity(new Intent(activity, MyMessagesActivity.class));
                        }
                    }, true);
                }
                break;

                case ITEM_FOLLOW: {
                    Intent followingIntent = new Intent(activity, FollowersActivity.class);
                    activity.startActivity(followingIntent);
                }
                break;

                case ITEM_SETTINGS:
                    activity.pullUser(new Callback() {
                        @Override
                        public void run() {
                            activity.startActivity(new Intent(activity, SettingsActivity.class));
                        }
                    }, true);
                    break;

                // Clears notifications, then starts the asynchronous unsubscribe. The toggle below
                // still runs at once, so the drawer closes while the dialog is showing.
                case ITEM_LOGOUT:
                    Notification.removeAllNotifications(activity);
                    unsubscribeOnNotification();
                    break;

                case ITEM_TRIPS: {
                    Intent myRidesIntent = new Intent(activity, MyRidesActivity.class);
                    activity.startActivity(myRidesIntent);
                }
                break;

                // None of the five items added in the constructor reaches this branch; an item
                // with any other id would only show a toast with its title.
                default:
                    Toast.makeText(mDrawerLayout.getContext().getApplicationContext(), "Opening " + item.title, Toast.LENGTH_SHORT).show();
                    break;

            }
            // Runs after every branch. The drawer is open when an item is tapped, so this closes
            // it.
            slidingMenu.toggle();

        }

    };

    /**
     * Shows a progress dialog, fetches the Firebase messaging token and unregisters this device
     * with it. Only a successful unregister logs out, opens LoginActivity and finishes this
     * activity. A failed token task logs a warning, and it and an empty token send nothing; both
     * dismiss the dialog.
     */
    public void unsubscribeOnNotification() {
        progressDialog = Common.progressDialog(
                Common.formatString(R.string.login_logging_in),
                activity);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                (Task<String> task) -> {

            if (!task.isSuccessful()) {
                Log.w("SlidingMenu", "getInstanceId failed", task.getException());
                progressDialog.dismiss();
                return;
            }

            String token = task.getResult();

            // An empty token only dismisses the dialog, so the user stays logged in.
            if (token.isEmpty()) {
                progressDialog.dismiss();
            } else {
                gcmRepository.unregisterDevice(token, new RequestCallback() {

                    @Override
                    public void success(JSONObject response) {
                        super.success(response);
                        // Logout, the LoginActivity start and finish happen only here. The toast
                        // goes through runOnUiThread because this callback's thread is not fixed
                        // by the code shown.
                        Auth.getInstance().logout();
                        activity.runOnUiThread(() -> Common.showToast(R.string.login_logout_success, Toast.LENGTH_LONG));
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    }

                    @Override
                    public void done(JSONArray response) {
                        super.done(response);
                    }

                    @Override
                    public void error(int errorStatus, JSONObject jsonObject) {
                        super.error(errorStatus, jsonObject);

                        // Dismisses only a showing dialog, then clears the field. If
                        // done(JSONObject) runs afterwards, its null check then skips the dismiss.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                    }

                    @Override
                    public void done(JSONObject response) {
                        super.done(response);

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Flips the drawer on DRAWER_GRAVITY. From a menu click the drawer is open, so the call closes
     * it.
     */
    public void toggle() {
        if (mDrawerLayout.isDrawerOpen(DRAWER_GRAVITY)) {
            mDrawerLayout.closeDrawer(DRAWER_GRAVITY);
        } else {
            mDrawerLayout.openDrawer(DRAWER_GRAVITY);
        }
    }

    /**
     * A null user leaves the header unchanged. A null or empty avatarUrl loads ic_default_avatar.
     * Both paths apply CircleTransform, so the avatar always shows as a circle.
     */
    public void populateMenuView() {
        User user = Auth.getInstance().getUser();
        if (null != user) {
            username.setText(user.shortName());
            if (user.avatarUrl != null && user.avatarUrl.length() > 0) {
                Picasso.get().load(user.avatarUrl).transform(new CircleTransform()).into(avatarView);
            } else {
                Picasso.get().load(R.drawable.ic_default_avatar).transform(new CircleTransform()).into(avatarView);
            }
        }
    }

    /**
     * Writes the URL into Auth's user under "avatar" before loading it. A null or empty URL is
     * still stored and shows the default drawable.
     */
    public void updateUserAvatar(final String avatarUrl) {
        Auth.getInstance().updateUserField("avatar", avatarUrl);
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            Picasso.get().load(avatarUrl).transform(new CircleTransform()).into(avatarView);
        } else {
            Picasso.get().load(R.drawable.ic_default_avatar).transform(new CircleTransform()).into(avatarView);
        }
    }

    /**
     * Finds the messages entry by id rather than by position and refreshes the list only when that
     * entry exists. The loop stops at the first match.
     */
    public void setMessagesUnreadCount(int count) {
        for (int i = 0; i < adapter.getCount(); ++i) {
            MenuItem item = adapter.getItem(i);
            if (item.itemId == ITEM_MESSAGES) {
                item.unreadCount = count;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
