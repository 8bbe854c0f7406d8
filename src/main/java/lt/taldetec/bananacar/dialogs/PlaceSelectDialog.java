/*
 * Lets the user pick a place from the stored recent places or from autocomplete suggestions
 * fetched over HTTP. Each edit of the search field goes through onQueryChanged. It withdraws the
 * pending delayed search and cancels any request in flight, then either refills the list from
 * Place.readLastPlaces or schedules searchRunnable. search builds the request, keeps it in
 * currentCall and parses the JSON reply on OkHttp's thread. The resulting rows reach the adapter
 * only on the UI thread, and only while isCurrent holds for that call and query. A row tap goes to
 * select, which stores a copy among the recent places and finishes with the result.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lt.taldetec.bananacar.BaseActivity;
import lt.taldetec.bananacar.BuildConfig;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityPlaceSelectBinding;
import lt.taldetec.bananacar.databinding.ActivitySingleSelectItemBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Place;
import lt.taldetec.bananacar.repositories.ok_http_client.Client;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen place picker. With an empty search it lists the recently picked places; otherwise it
 * asks Google's Places autocomplete web service. A tap returns RESULT_OK with the Place under
 * EXTRA_SELECTED_PLACE and records it among the recent places.
 */
public class PlaceSelectDialog extends BaseActivity {

    /**
     * The caller reads the picked Place under this key; Place must be a type Intent.putExtra
     * accepts for this to compile.
     */
    public static final String EXTRA_SELECTED_PLACE = "selected_place";

    /**
     * The system property bananacar.places_url, when set, points the search at another server
     * (the stand-in used by runs and tests).
     */
    private static final String PLACES_URL = System.getProperty("bananacar.places_url", "https://maps.googleapis.com");
    /**
     * Appended to PLACES_URL and parsed in search, which then adds the input and key query
     * parameters.
     */
    private static final String AUTOCOMPLETE_PATH = "/maps/api/place/autocomplete/json";
    /**
     * Typing pauses shorter than this do not start a request.
     */
    private static final long SEARCH_DELAY_MS = 300;

    /**
     * Set in onCreate before the adapter and the text watcher, which both rely on the inflated
     * views.
     */
    private ActivityPlaceSelectBinding binding;
    private PlacesAdapter adapter;
    /**
     * One client per screen; search and onQueryChanged cancel the previous request before another
     * starts.
     */
    private final OkHttpClient client = Client.getNewHttpClient();
    /**
     * Main-looper handler for the delayed searchRunnable; onDestroy clears all of its callbacks
     * and messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The request whose reply may still update the list, or null when none is pending. It is only
     * read and written on the main thread, including inside the runOnUiThread blocks of the
     * callbacks.
     */
    private Call currentCall;
    /**
     * The trimmed text of the search field. searchRunnable reads it when it fires, so a search
     * always uses the latest text, and replies are matched against it.
     */
    private String currentQuery = "";

    /**
     * One list row: the place to return and the text to show for it.
     */
    private static class Row {
        final Place place;
        /**
         * The description from the service, or labelOf the place for recent entries.
         */
        final String label;

        Row(Place place, String label) {
            this.place = place;
            this.label = label;
        }
    }

    /**
     * The adapter is attached before the text watcher and showLastPlaces, since both end in
     * adapter.setRows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPlaceSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBarDecorator decorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        // Reads the title under DialogActivity's EXTRA_TITLE key, the same key Common.dialogIntent
        // fills.
        decorator.setTitle(getIntent().getStringExtra(DialogActivity.EXTRA_TITLE));

        adapter = new PlacesAdapter(this);
        binding.itemsList.setAdapter(adapter);

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only afterTextChanged reacts, once per edit, and it passes the full current
                // text.
                onQueryChanged(editable.toString());
            }
        });

        // Fills the list with the recent places before anything is typed.
        showLastPlaces();

        // Animation
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);       // Open
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The close animation is set only when the activity is really leaving, not when another
        // screen merely covers it.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_out_reverse, R.anim.slide_in_reverse);   // Close
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending searchRunnable keeps a request from starting after destruction.
        // Cancelling the call makes a late reply stop at onFailure's isCanceled check or fail
        // isCurrent.
        handler.removeCallbacksAndMessages(null);
        cancelCurrentCall();
        super.onDestroy();
    }

    /**
     * A single shared instance is posted, so removeCallbacks(searchRunnable) can withdraw the
     * previously posted one.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            search(currentQuery);
        }
    };

    /**
     * Example: typing "Vil" quickly posts and withdraws the runnable three times; only the last
     * one runs, with currentQuery "Vil", 300 ms after the final key. Clearing the field cancels
     * everything and shows the recent places at once.
     */
    private void onQueryChanged(String text) {
        // Trimming makes "  " count as empty and keeps " Vilnius" equal to "Vilnius" when
        // isCurrent compares queries.
        currentQuery = text.trim();
        handler.removeCallbacks(searchRunnable);
        // Cancelling here, not only in search, stops an older reply from replacing the list while
        // the new text waits out its delay.
        cancelCurrentCall();

        if (currentQuery.isEmpty()) {
            showLastPlaces();
        } else {
            handler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
        }
    }

    /**
     * Entries that are null or lack a placeId are skipped; an empty stored list leaves the list
     * empty.
     */
    private void showLastPlaces() {
        ArrayList<Row> rows = new ArrayList<>();
        for (Place place : Place.readLastPlaces(this)) {
            if (place != null && place.placeId != null) {
                rows.add(new Row(place, labelOf(place)));
            }
        }
        adapter.setRows(rows);
    }

    /**
     * Examples: value "Gedimino pr." with city "Vilnius" gives "Gedimino pr., Vilnius"; value
     * "Vilnius" with city "Vilnius" gives "Vilnius"; a null value with city "Kaunas" gives
     * "Kaunas"; no city gives the value or an empty text.
     */
    private static String labelOf(Place place) {
        String name = place.value != null ? place.value : "";
        if (place.city != null && place.city.length() > 0 && !place.city.equals(name)) {
            return name.isEmpty() ? place.city : name + ", " + place.city;
        }
        return name;
    }

    /**
     * Nulling the field after cancel makes isCurrent fail for that call from then on.
     */
    private void cancelCurrentCall() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    private void search(final String query) {
        // If the URL cannot be parsed the method returns quietly and the list stays as it was.
        HttpUrl base = HttpUrl.parse(PLACES_URL + AUTOCOMPLETE_PATH);
        if (base == null) {
            return;
        }
        // addQueryParameter percent-encodes the values, so spaces and commas in the typed text
        // need no escaping here.
        HttpUrl url = base.newBuilder()
                .addQueryParameter("input", query)
                .addQueryParameter("key", BuildConfig.PLACES_API_KEY)
                .build();

        // Usually already null after onQueryChanged; this keeps two calls from ever being current
        // at once.
        cancelCurrentCall();
        final Call call = client.newCall(new Request.Builder().url(url).get().build());
        // Set before enqueue so that even a very fast reply finds its own call as currentCall.
        currentCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call was replaced or the screen closed, so no toast is shown for it.
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(() -> {
                    if (isCurrent(call, query)) {
                        Common.showToast(R.string.error_fetching_data, Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Parsing runs here on OkHttp's thread. rows stays null on an HTTP error, a
                // missing body, a read failure, bad JSON or a status other than OK or
                // ZERO_RESULTS, and null becomes the error toast.
                List<Row> rows = null;
                // try-with-resources closes the body whether or not parsing succeeds.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        rows = parsePredictions(new JSONObject(body.string()));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

                final List<Row> result = rows;
                runOnUiThread(() -> {
                    // A reply to an older query, or one that arrives after the screen closed, is
                    // dropped.
                    if (!isCurrent(call, query)) {
                        return;
                    }
                    // The reply has been used, so no request is pending any more.
                    currentCall = null;
                    if (result == null) {
                        Common.showToast(R.string.error_fetching_data, Toast.LENGTH_SHORT);
                    } else {
                        adapter.setRows(result);
                    }
                });
            }
        });
    }

    /**
     * A reply counts only while the activity is not finishing, its call is still currentCall, and
     * its query still equals the trimmed field text.
     */
    private boolean isCurrent(Call call, String query) {
        return !isFinishing() && call == currentCall && query.equals(currentQuery);
    }

    /**
     * Returns the rows for status OK, an empty list for ZERO_RESULTS and null for any other
     * status (REQUEST_DENIED, OVER_QUERY_LIMIT, INVALID_REQUEST, UNKNOWN_ERROR).
     */
    private static List<Row> parsePredictions(JSONObject json) {
        // optString yields an empty text when status is absent, which falls through to the null
        // branch.
        String status = json.optString("status");
        ArrayList<Row> rows = new ArrayList<>();

        if ("ZERO_RESULTS".equals(status)) {
            return rows;
        }
        if (!"OK".equals(status)) {
            return null;
        }

        // With status OK, a missing predictions array gives an empty list rather than an error.
        JSONArray predictions = json.optJSONArray("predictions");
        if (predictions == null) {
            return rows;
        }

        for (int i = 0; i < predictions.length(); i++) {
            JSONObject prediction = predictions.optJSONObject(i);
            if (prediction == null) {
                continue;
            }
            // Predictions without a place_id are left out, as every Place is built around it.
            String placeId = prediction.optString("place_id", "");
            if (placeId.isEmpty()) {
                continue;
            }
            String description = prediction.optString("description", "");

            JSONObject formatting = prediction.optJSONObject("structured_formatting");
            String mainText = formatting != null ? formatting.optString("main_text", "") : "";
            String secondaryText = formatting != null ? formatting.optString("secondary_text", "") : "";
            if (mainText.isEmpty()) {
                // Without structured formatting the description's first part is the name.
                String[] parts = description.split(",", 2);
                // Example: description "Kaunas, Lithuania" without structured formatting gives
                // main text "Kaunas" and secondary text "Lithuania". A description without a comma
                // leaves the secondary text empty.
                mainText = parts[0].trim();
                secondaryText = parts.length > 1 ? parts[1].trim() : "";
            }

            // When types is absent, hasType returns false for both flags.
            JSONArray types = prediction.optJSONArray("types");
            boolean isLocality = hasType(types, "locality");
            boolean isStreet = hasType(types, "route") || hasType(types, "street_address");

            // "Gedimino prospektas" / "Vilnius, Lithuania" gives city Vilnius (the secondary
            // text's first part). A city itself has only the country as secondary text
            // ("Vilnius" / "Lithuania"), so there its own name is the city.
            String city;
            if (isLocality || secondaryText.isEmpty()) {
                city = mainText;
            } else if (secondaryText.contains(",")) {
                city = secondaryText.split(",")[0].trim();
            } else if (isStreet) {
                // A street whose secondary text has no comma, for example "Vilnius", takes that
                // whole text as its city.
                city = secondaryText.trim();
            } else {
                // Any other single-part secondary text, such as a country alone, is not used as a
                // city; the place's own name is used instead.
                city = mainText;
            }

            Place place = new Place(placeId, mainText, city);
            // street is set only for streets whose derived city differs from their name.
            if (isStreet && !city.equals(mainText)) {
                place.street = mainText;
            }

            // The service's full description is the label when present; otherwise labelOf builds
            // one.
            rows.add(new Row(place, description.isEmpty() ? labelOf(place) : description));
        }

        return rows;
    }

    private static boolean hasType(JSONArray types, String type) {
        if (types == null) {
            return false;
        }
        for (int i = 0; i < types.length(); i++) {
            if (type.equals(types.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private void select(Place picked) {
        // A fresh copy is returned: addLastPlace stamps lastPick on the place it is given, and the
        // callers send the place on as JSON.
        Place result = new Place(picked.placeId, picked.value, picked.city);
        result.street = picked.street;
        // Only the returned copy carries id; the copy stored as recent gets placeId, value, city
        // and street.
        result.id = picked.id;

        // A separate copy goes to addLastPlace, so whatever it changes never reaches the returned
        // place.
        Place recent = new Place(picked.placeId, picked.value, picked.city);
        recent.street = picked.street;
        Place.addLastPlace(this, recent);

        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_SELECTED_PLACE, result);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Its contents change only through setRows, which replaces all rows at once.
     */
    private class PlacesAdapter extends ArrayAdapter<Row> {

        PlacesAdapter(Context context) {
            super(context, R.layout.activity_single_select_item, new ArrayList<Row>());
        }

        void setRows(List<Row> rows) {
            // With auto-notify off, clear and addAll do not each redraw the list.
            // notifyDataSetChanged then redraws once and, in ArrayAdapter, switches auto-notify
            // back on.
            setNotifyOnChange(false);
            clear();
            addAll(rows);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActivitySingleSelectItemBinding item;
            if (convertView == null) {
                item = ActivitySingleSelectItemBinding.inflate(getLayoutInflater(), parent, false);
                // The binding is kept in the tag so a recycled row view skips the view lookups.
                item.getRoot().setTag(item);
            } else {
                item = (ActivitySingleSelectItemBinding) convertView.getTag();
            }

            final Row row = getItem(position);
            item.itemValue.setText(row.label);
            // The check mark of the shared row layout is hidden, as no place is preselected here.
            item.selected.setVisibility(View.GONE);
            // The listener is set again on every bind, so a recycled row picks the place at its
            // current position.
            item.container.setOnClickListener(v -> select(row.place));

            return item.getRoot();
        }
    }
}
