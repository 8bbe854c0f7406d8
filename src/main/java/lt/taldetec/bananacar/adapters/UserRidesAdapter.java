package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.AdapterUserRidesListItemBinding;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.models.User;

/**
 * The rides of one user, each marked with whether that user drives it or travels as a passenger.
 * Rows set no click listener; UserRidesActivity opens the ride from its OnItemClickListener.
 */
public class UserRidesAdapter extends ArrayAdapter<Ride> {
    /**
     * The user whose rides these are; set by addAll(rides, owner).
     */
    private User owner;

    public UserRidesAdapter(Context context, ArrayList<Ride> rides) {
        super(context, R.layout.adapter_user_rides_list_item, rides);
    }

    /**
     * Adds the rides of owner, who decides the driver or passenger mark of every row.
     */
    public void addAll(ArrayList<Ride> rides, User owner) {
        this.owner = owner;
        super.addAll(rides);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ride ride = getItem(position);

        AdapterUserRidesListItemBinding binding;
        if (convertView == null) {
            binding = AdapterUserRidesListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AdapterUserRidesListItemBinding) convertView.getTag();
        }

        binding.date.setText(ride.formatDate());
        binding.pathHtml.setText(Html.fromHtml(ride.getPathHtml()));
        binding.freeSeats.setText(String.valueOf(ride.availableSeats));
        binding.pricePerPerson.setText(MyRidesAdapter.formatRidePrice(ride));
        MyRidesAdapter.setPreferences(binding.ridePreferences, ride);

        // The owner drives the ride when it is the ride's user; otherwise the owner has a seat on it.
        // Without a known owner neither mark is shown.
        if (owner == null) {
            binding.driver.setVisibility(View.GONE);
            binding.passenger.setVisibility(View.GONE);
        } else {
            boolean ownerDrives = ride.user != null && ride.user.id == owner.id;
            binding.driver.setVisibility(ownerDrives ? View.VISIBLE : View.GONE);
            binding.passenger.setVisibility(ownerDrives ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }
}
