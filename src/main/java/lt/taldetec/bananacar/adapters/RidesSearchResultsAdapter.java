/*
 * Drives a RecyclerView of search results with two view types: ride cards at positions below
 * rides.size(), and, when hasFooter holds, one footer at position rides.size(). The activity
 * replaces the whole list through addAll and forwards date picker results to onActivityResult,
 * which updates subscriptionDate. The footer reads that date and the subscribing flag on every
 * bind. subscribe posts its state changes to the main thread and re-binds only the footer. A
 * footer date tap sets static flags on RidesSearchActivity before it opens the picker.
 */
package lt.taldetec.bananacar.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.RideInnerActivity;
import lt.taldetec.bananacar.RidesSearchActivity;
import lt.taldetec.bananacar.databinding.AdapterRidesListItemBinding;
import lt.taldetec.bananacar.databinding.AdapterRidesNoMoreTripsListItemBinding;
import lt.taldetec.bananacar.dialogs.DatePickerDialog;
import lt.taldetec.bananacar.dialogs.DialogActivity;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;

import org.json.JSONObject;

/**
 * Search results: one card per ride, and after the last page a footer that subscribes the user to
 * the searched route for a chosen date. Tapping a card opens the ride.
 */
public class RidesSearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and checked again in onCreateViewHolder.
     */
    private static final int TYPE_RIDE = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final Gson gson = new Gson();
    private final RidesRepository ridesRepository = new RidesRepository();
    /**
     * Repository callbacks may arrive off the main thread, so every UI state change they cause is
     * posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The adapter's own copy of the rides shown; addAll replaces it rather than changing it in
     * place.
     */
    private ArrayList<Ride> rides;
    private String fromPlaceId;
    private String toPlaceId;
    /**
     * Set by addAll; together with both place ids it decides whether the footer exists.
     */
    private boolean lastPage;

    /**
     * Date of the route subscription offered in the footer; starts as today.
     */
    private Date subscriptionDate = new Date();
    /**
     * True while a subscription request is running; it blocks a second request and shows the
     * footer's progress bar.
     */
    private boolean subscribing;

    /**
     * A new adapter has no route and lastPage false, so no footer appears until addAll supplies
     * them.
     */
    public RidesSearchResultsAdapter(Context context, ArrayList<Ride> rides) {
        this.context = context;
        // The list is copied, so later changes to the caller's list cannot alter the items without
        // a notify.
        this.rides = new ArrayList<>(rides);
    }

    /**
     * Shows allRides, the whole list loaded so far, in place of the previous one. The list is
     * copied, since the activity clears its own list when it reloads. With lastPage, the
     * subscription footer for the route fromPlaceId to toPlaceId follows the rides.
     */
    public void addAll(ArrayList<Ride> allRides, String fromPlaceId, String toPlaceId, boolean lastPage) {
        this.rides = new ArrayList<>(allRides);
        this.fromPlaceId = fromPlaceId;
        this.toPlaceId = toPlaceId;
        this.lastPage = lastPage;
        // The whole set may change, including whether the footer exists at all, so a full refresh
        // is used.
        notifyDataSetChanged();
    }

    /**
     * RidesSearchActivity hands over its results while rides are listed; the footer's date
     * picker answers here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancelled picker or a missing intent is ignored.
        if (resultCode != Activity.RESULT_OK || data == null
                || requestCode != RidesSearchActivity.RESULT_PRESCRIPTION_TIME) {
            return;
        }
        // A missing extra reads as 0 and is skipped, keeping the date chosen before.
        long date = data.getLongExtra(DatePickerDialog.EXTRA_SELECTED_DATE, 0);
        if (date > 0) {
            subscriptionDate = new Date(date);
            if (hasFooter()) {
                // The footer sits right after the last ride, so with 5 rides it is position 5, and
                // only that item is re-bound.
                notifyItemChanged(rides.size());
            }
        }
    }

    /**
     * The footer needs a route to subscribe to, so both places must be known.
     */
    private boolean hasFooter() {
        // Example: lastPage true with an empty toPlaceId gives no footer, and getItemCount returns
        // just rides.size().
        return lastPage && fromPlaceId != null && !fromPlaceId.isEmpty()
                && toPlaceId != null && !toPlaceId.isEmpty();
    }

    @Override
    public int getItemCount() {
        return rides.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past rides.size() can only be the footer, since getItemCount adds at
        // most one item.
        return position < rides.size() ? TYPE_RIDE : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(AdapterRidesNoMoreTripsListItemBinding.inflate(inflater, parent, false));
        }
        return new RideViewHolder(AdapterRidesListItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by onCreateViewHolder from the view type, decides which bind
        // step runs.
        if (holder instanceof RideViewHolder) {
            bindRide(((RideViewHolder) holder).binding, rides.get(position));
        } else {
            bindFooter(((FooterViewHolder) holder).binding);
        }
    }

    private void bindRide(AdapterRidesListItemBinding binding, final Ride ride) {
        // Every field is set in both branches, so a recycled card never keeps another ride's
        // values; a make year of 0 or less shows blank.
        if (ride.car != null) {
            binding.carName.setText(ride.car.getName());
            binding.carMakeYear.setText(ride.car.makeYear > 0 ? String.valueOf(ride.car.makeYear) : "");
        } else {
            binding.carName.setText("");
            binding.carMakeYear.setText("");
        }

        binding.date.setText(ride.formatDate());
        binding.pathHtml.setText(Html.fromHtml(ride.getPathHtml()));
        binding.freeSeats.setText(String.valueOf(ride.availableSeats));
        // Price and preference icons use MyRidesAdapter's helpers, so they match the other ride
        // lists.
        binding.pricePerPerson.setText(MyRidesAdapter.formatRidePrice(ride));
        MyRidesAdapter.setPreferences(binding.ridePreferences, ride);

        if (ride.user != null && ride.user.avatarUrl != null && ride.user.avatarUrl.length() > 0) {
            Picasso.get().load(ride.user.avatarUrl).transform(new CircleTransform()).into(binding.userAvatar);
        } else {
            Picasso.get().load(R.drawable.ic_default_avatar).transform(new CircleTransform()).into(binding.userAvatar);
        }
        binding.userName.setText(ride.user != null ? ride.user.shortName() : "");
        binding.userAge.setText(ride.user != null ? ride.user.formatAge() : "");
        if (ride.user != null && ride.user.rating != null) {
            binding.userRating.setText(String.valueOf(ride.user.rating.stars));
            binding.userRatingDetails.setText(ride.user.formatRatingReviewDetails());
        } else {
            binding.userRating.setText("");
            binding.userRatingDetails.setText("");
        }

        // Rebound on every bind so a recycled card opens the ride it now shows.
        binding.container.setOnClickListener(v -> {
            Intent intent = new Intent(context, RideInnerActivity.class);
            intent.putExtra(RideInnerActivity.EXTRA_RIDE_JSON, gson.toJson(ride));
            v.getContext().startActivity(intent);
        });
    }

    private void bindFooter(final AdapterRidesNoMoreTripsListItemBinding binding) {
        // The date is turned into words through a Calendar set to subscriptionDate.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(subscriptionDate);
        binding.rideDate.setValue(Common.dateToWords(context, calendar));

        // setSubscribing re-binds the footer, so the progress bar and the disabled button follow
        // the running request.
        binding.progressBar.setVisibility(subscribing ? View.VISIBLE : View.GONE);
        binding.prescriptionSave.setEnabled(!subscribing);

        binding.rideDate.setOnClickListener(v -> {
            // The activity must neither reload the results nor show its progress dialog when it
            // resumes from the picker, or the list (and this footer's date) would be rebuilt.
            RidesSearchActivity.dataPickerCheck = true;
            RidesSearchActivity.CHECK_PRESCRIPTION_ITEM_DATE_DIALOG = false;

            Intent intent = new Intent(context, DatePickerDialog.class);
            intent.putExtra(DialogActivity.EXTRA_TITLE, context.getString(R.string.ride_start_date_time));
            // Today is the earliest date the picker allows, and the current subscription date is
            // preselected.
            intent.putExtra(DatePickerDialog.EXTRA_MIN_DATE, new Date().getTime());
            // The result returns to the activity, which passes it to onActivityResult here; the
            // cast needs the adapter to have been built with an Activity context.
            intent.putExtra(DialogActivity.EXTRA_DEFAULT_VALUE, subscriptionDate.getTime());
            ((Activity) context).startActivityForResult(intent, RidesSearchActivity.RESULT_PRESCRIPTION_TIME);
        });

        binding.prescriptionSave.setOnClickListener(v -> subscribe());
    }

    /**
     * Subscribes to the searched route for the footer's date; the footer shows its progress bar
     * meanwhile.
     */
    private void subscribe() {
        // Guards against a second tap while a request is still running.
        if (subscribing) {
            return;
        }
        setSubscribing(true);

        // The place ids come from the last addAll, and the date is sent as a string in Common's
        // date format.
        ridesRepository.subscriptRide(fromPlaceId, toPlaceId, Common.getDateFormat().format(subscriptionDate), new RequestCallback() {
            // Both error overloads clear the flag, so the button is enabled again whatever form
            // the failure takes; success also shows a confirmation toast.
            @Override
            public void error(int code, JSONObject response) {
                super.error(code, response);
                mainHandler.post(() -> setSubscribing(false));
            }

            @Override
            public void error(int code, String response) {
                super.error(code, response);
                mainHandler.post(() -> setSubscribing(false));
            }

            @Override
            public void success(JSONObject response) {
                super.success(response);
                mainHandler.post(() -> {
                    setSubscribing(false);
                    Common.showToast(R.string.ride_no_more_prescription_done, Toast.LENGTH_SHORT);
                });
            }
        });
    }

    /**
     * Reached through mainHandler from the callbacks; if the footer is gone, only the flag
     * changes, and the next bind reads it.
     */
    private void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
        if (hasFooter()) {
            notifyItemChanged(rides.size());
        }
    }

    /**
     * The holder keeps the binding, so onBindViewHolder reaches the card's views without looking
     * them up.
     */
    static class RideViewHolder extends RecyclerView.ViewHolder {
        final AdapterRidesListItemBinding binding;

        RideViewHolder(AdapterRidesListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final AdapterRidesNoMoreTripsListItemBinding binding;

        FooterViewHolder(AdapterRidesNoMoreTripsListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
