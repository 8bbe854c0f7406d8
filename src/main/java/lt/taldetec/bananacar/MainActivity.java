/*
 * Home screen that, in onCreate, wires the two place fields, the search and offer buttons, the
 * drawer and the help menu, then starts a version check. Each chosen place returns through
 * onActivityResult and is kept as a Place, which the search button turns into Gson JSON extras for
 * RidesSearchActivity. Every resume asks MessagesRepository for the unread count, and server
 * callbacks reach views only through runOnUiThread. Changing the avatar is a chain of results: the
 * photo source choice, then the image that AvatarManager takes to cropping, then the cropped file,
 * which is uploaded.
 */
package lt.taldetec.bananacar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.io.File;

import lt.taldetec.bananacar.databinding.AdapterOptionMenuListItemBinding;
import lt.taldetec.bananacar.dialogs.InfoDialog;
import lt.taldetec.bananacar.dialogs.PhotoDialog;
import lt.taldetec.bananacar.dialogs.PlaceSelectDialog;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.AvatarManager;
import lt.taldetec.bananacar.helpers.SlidingMenu;
import lt.taldetec.bananacar.models.Place;
import lt.taldetec.bananacar.repositories.GCMRepository;
import lt.taldetec.bananacar.repositories.MessagesRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.widgets.SelectDestination;

import org.json.JSONObject;

/**
 * The home screen that sign-in and registration lead to: the ride search form, the offer-a-ride
 * entry, the drawer menu (the action bar's menu button opens and closes it) with the unread
 * messages count, the help pages behind the settings button, the avatar change and the version
 * check.
 */
public class MainActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart only by this
     * code, so each must differ from the others and from SlidingMenu.CODE_PHOTO_REQUEST_INTENT.
     */
    private static final int RESULT_FROM = 1;
    private static final int RESULT_TO = 2;
    private static final int RESULT_UPDATE = 3;
    private static final int RESULT_IMAGE = 213;
    private static final int RESULT_CROP = 214;

    /**
     * HELP_PAGES and HELP_TITLES are matched by index: a row's position picks both its title and
     * the HelpType it opens. Both must list the pages in the same order, and HELP_TITLES must not
     * be longer than the enum. Example: tapping row 1, the FAQ title, opens HELP_PAGES[1].
     */
    private static final HelpActivity.HelpType[] HELP_PAGES = HelpActivity.HelpType.values();
    private static final int[] HELP_TITLES = {R.string.option_menu_rules, R.string.option_menu_faq,
            R.string.option_menu_privacy, R.string.option_menu_terms, R.string.option_menu_contacts};

    private final Gson gson = new Gson();
    /**
     * Created in onCreate; it later receives the unread count and the new avatar URL.
     */
    private SlidingMenu slidingMenu;
    private ActionBarDecorator actionBarDecorator;
    private SelectDestination destinationFrom;
    private SelectDestination destinationTo;
    /**
     * Null until a place is picked, and again after its delete button is tapped; a null place is
     * left out of the search intent.
     */
    private Place fromPlace;
    private Place toPlace;
    /**
     * Created only when the photo request result arrives, then reused by the image and crop
     * results that follow it.
     */
    private AvatarManager avatarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        slidingMenu = new SlidingMenu(this);
        actionBarDecorator = new ActionBarDecorator(this, ActionBarDecorator.Type.MAIN);
        actionBarDecorator.setOnMenuClick(v -> slidingMenu.toggle());
        actionBarDecorator.setSettingsClick(v -> showHelpMenu());

        destinationFrom = findViewById(R.id.destination_from);
        destinationTo = findViewById(R.id.destination_to);
        destinationFrom.setOnClickListener(v -> selectPlace(R.string.common_from, RESULT_FROM));
        destinationTo.setOnClickListener(v -> selectPlace(R.string.common_to, RESULT_TO));
        // Deleting drops the kept Place, so the next search sends no origin.
        destinationFrom.setOnDeleteClickListener(v -> fromPlace = null);
        destinationTo.setOnDeleteClickListener(v -> toPlace = null);

        findViewById(R.id.search_button).setOnClickListener(v -> {
            // A former search's filter would replace these places in RidesSearchActivity.
            getSharedPreferences("searchFilters", MODE_PRIVATE).edit().clear().apply();
            Intent intent = new Intent(this, RidesSearchActivity.class);
            if (fromPlace != null) {
                // The Place travels as a Gson JSON string, which RidesSearchActivity reads back
                // from this extra.
                intent.putExtra(RidesSearchActivity.EXTRA_ORIGIN, gson.toJson(fromPlace));
            }
            if (toPlace != null) {
                intent.putExtra(RidesSearchActivity.EXTRA_DESTINATION, gson.toJson(toPlace));
            }
            startActivity(intent);
        });
        findViewById(R.id.offer_ride_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, AddRideActivity.class);
            intent.putExtra(AddRideActivity.EXTRA_RIDE_NEW_MAIN, true);
            startActivity(intent);
        });

        // Runs once per onCreate, not on every resume.
        checkVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the request when the screen is closing, since its callback would update views of a
        // finishing activity.
        if (!isFinishing()) {
            updateUnreadCount();
        }
    }

    private void selectPlace(int titleRes, int requestCode) {
        Intent intent = new Intent(this, PlaceSelectDialog.class);
        intent.putExtra("title", getString(titleRes));
        startActivityForResult(intent, requestCode);
    }

    /**
     * The count goes on the action bar's badge and on the drawer's messages item.
     */
    private void updateUnreadCount() {
        new MessagesRepository().unreadMessagesCount(new RequestCallback() {
            @Override
            public void success(JSONObject response) {
                super.success(response);
                // A null response or a missing "count" key gives 0, because optInt defaults to 0.
                int count = response != null ? response.optInt("count") : 0;
                runOnUiThread(() -> {
                    // The callback may run off the UI thread, so the badge and the drawer item are
                    // updated through runOnUiThread.
                    actionBarDecorator.setUnreadCount(count);
                    slidingMenu.setMessagesUnreadCount(count);
                });
            }

            @Override
            public void error(int code, JSONObject response) {
            }
        });
    }

    /**
     * When the server no longer serves this version, the user is asked to update; cancelling
     * closes the app.
     */
    private void checkVersion() {
        new GCMRepository().updateApp(new RequestCallback() {
            @Override
            public void success(JSONObject response) {
                super.success(response);
                // A null response or a missing key means no update is needed, because optBoolean
                // defaults to false.
                if (response != null && response.optBoolean("update_required")) {
                    Intent intent = new Intent(MainActivity.this, InfoDialog.class);
                    intent.putExtra(InfoDialog.EXTRA_INFO, getString(R.string.app_update_required));
                    intent.putExtra(InfoDialog.EXTRA_CHECK_EXIT, true);
                    // The dialog's OK result comes back as RESULT_UPDATE, which opens the store
                    // page in onActivityResult.
                    runOnUiThread(() -> startActivityForResult(intent, RESULT_UPDATE));
                }
            }
        });
    }

    private void showHelpMenu() {
        // getView inflates a new row for every position and does not reuse convertView. The
        // adapter items only set the row count; each title is taken from HELP_TITLES by position.
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.adapter_option_menu_list_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                AdapterOptionMenuListItemBinding item =
                        AdapterOptionMenuListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                // Every help row shows the same system info icon.
                item.icon.setImageResource(android.R.drawable.ic_menu_info_details);
                item.title.setText(HELP_TITLES[position]);
                return item.getRoot();
            }
        };
        for (int title : HELP_TITLES) {
            adapter.add(title);
        }
        new AlertDialog.Builder(this)
                .setAdapter(adapter, (dialog, which) -> {
                    Intent intent = new Intent(this, HelpActivity.class);
                    // which is the tapped row's position, so it indexes HELP_PAGES in step with
                    // HELP_TITLES.
                    intent.putExtra(HelpActivity.EXTRA_HELP_TYPE, HELP_PAGES[which]);
                    startActivity(intent);
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is dropped here, including a cancelled update dialog, photo
        // source choice, image or crop.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_FROM:
                // PlaceSelectDialog returns the chosen Place as a Serializable under
                // "selected_place".
                fromPlace = (Place) data.getSerializableExtra("selected_place");
                destinationFrom.setValue(fromPlace.getBestTitle());
                break;
            case RESULT_TO:
                toPlace = (Place) data.getSerializableExtra("selected_place");
                destinationTo.setValue(toPlace.getBestTitle());
                break;
            case RESULT_UPDATE:
                // Opens the store listing through a market: URI built from this app's own package
                // name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                break;
            case SlidingMenu.CODE_PHOTO_REQUEST_INTENT:
                // A new AvatarManager per photo request; the RESULT_IMAGE and RESULT_CROP cases
                // that follow use this instance.
                avatarManager = new AvatarManager(this);
                // The camera is used only when the dialog reports SOURCE_CAMERA; any other or
                // missing source falls back to the file chooser.
                if (PhotoDialog.SOURCE_CAMERA.equals(data.getStringExtra(PhotoDialog.EXTRA_PHOTO_SOURCE))) {
                    avatarManager.getImage(RESULT_IMAGE);
                } else {
                    startActivityForResult(avatarManager.getFileChooserIntent(), RESULT_IMAGE);
                }
                break;
            case RESULT_IMAGE:
                // RESULT_CROP is handed over as the request code of the crop step, so its result
                // returns to the RESULT_CROP case below.
                avatarManager.handleFullsizeImage(RESULT_CROP, resultCode, data);
                break;
            case RESULT_CROP:
                uploadAvatar(avatarManager.getCroppedFile());
                break;
        }
    }

    private void uploadAvatar(File file) {
        // userRepository comes from BaseActivity. On success, the "avatar" URL from the server
        // replaces the picture in the drawer.
        userRepository.uploadAvatar(file, new RequestCallback() {
            @Override
            public void success(JSONObject response) {
                super.success(response);
                if (response != null) {
                    // optString gives an empty string when the key is missing, and that string is
                    // passed on as the URL.
                    String url = response.optString("avatar");
                    runOnUiThread(() -> slidingMenu.updateUserAvatar(url));
                }
            }
        });
    }
}
