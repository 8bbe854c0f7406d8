package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;

import lt.taldetec.bananacar.AddRideActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.RideInnerActivity;
import lt.taldetec.bananacar.databinding.AdapterMyRidesArchiveListItemBinding;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.models.Place;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.models.User;

/**
 * The current user's past rides. Tapping a row opens the ride (where its passengers can be
 * reviewed); the repeat button, shown on the rides the user drove, opens a new ride offer with the
 * same route filled in.
 */
public class MyRidesArchiveAdapter extends ArrayAdapter<Ride> {
    private final Gson gson = new Gson();

    public MyRidesArchiveAdapter(Context context, ArrayList<Ride> rides) {
        super(context, R.layout.adapter_my_rides_archive_list_item, rides);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Ride ride = getItem(position);

        AdapterMyRidesArchiveListItemBinding binding;
        if (convertView == null) {
            binding = AdapterMyRidesArchiveListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AdapterMyRidesArchiveListItemBinding) convertView.getTag();
        }

        binding.date.setText(ride.formatDate());
        binding.pathHtml.setText(Html.fromHtml(ride.getPathHtml()));
        binding.freeSeats.setText(String.valueOf(ride.availableSeats));
        binding.pricePerPerson.setText(MyRidesAdapter.formatRidePrice(ride));
        MyRidesAdapter.setPreferences(binding.ridePreferences, ride);

        User me = Auth.getInstance().getUser();
        boolean isDriver = me != null && ride.user != null && ride.user.id == me.id;
        binding.driver.setVisibility(isDriver ? View.VISIBLE : View.GONE);
        // Only a ride of one's own can be offered again; a repeat needs both ends of the route.
        binding.rideRepeat.setVisibility(isDriver && ride.getFromPlace() != null && ride.path.size() > 1
                ? View.VISIBLE : View.GONE);

        // Listeners are rebound on every call so a recycled row acts on the ride it now shows.
        binding.container.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RideInnerActivity.class);
            intent.putExtra(RideInnerActivity.EXTRA_RIDE_JSON, gson.toJson(ride));
            v.getContext().startActivity(intent);
        });

        binding.rideRepeat.setOnClickListener(v -> {
            // The route goes as separate Place extras: AddRideActivity's ride_json is a RideRequest,
            // not a Ride. Dates, car and prices are chosen again for the new ride.
            Intent intent = new Intent(getContext(), AddRideActivity.class);
            intent.putExtra(AddRideActivity.EXTRA_RIDE_FROM, gson.toJson(ride.getFromPlace()));
            intent.putExtra(AddRideActivity.EXTRA_RIDE_TO, gson.toJson(ride.getToPlace()));
            ArrayList<Place> intermediate = ride.getIntermediatePlaces();
            if (intermediate != null) {
                intent.putExtra(AddRideActivity.EXTRA_RIDE_INTERMEDIATE, gson.toJson(intermediate));
            }
            v.getContext().startActivity(intent);
        });

        return convertView;
    }
}
