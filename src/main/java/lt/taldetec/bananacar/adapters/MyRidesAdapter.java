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

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.RideInnerActivity;
import lt.taldetec.bananacar.databinding.AdapterMyRidesListItemBinding;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Ride;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.widgets.Preferences;

/**
 * The current user's upcoming rides, driven or booked. The driver icon marks the rides the user
 * drives. Tapping a row opens the ride, where a driver also sees and manages the passengers.
 */
public class MyRidesAdapter extends ArrayAdapter<Ride> {
    private final Gson gson = new Gson();

    public MyRidesAdapter(Context context, ArrayList<Ride> rides) {
        super(context, R.layout.adapter_my_rides_list_item, rides);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Ride ride = getItem(position);

        AdapterMyRidesListItemBinding binding;
        if (convertView == null) {
            binding = AdapterMyRidesListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AdapterMyRidesListItemBinding) convertView.getTag();
        }

        binding.date.setText(ride.formatDate());
        binding.pathHtml.setText(Html.fromHtml(ride.getPathHtml()));
        binding.freeSeats.setText(String.valueOf(ride.availableSeats));
        binding.pricePerPerson.setText(formatRidePrice(ride));
        setPreferences(binding.ridePreferences, ride);

        User me = Auth.getInstance().getUser();
        boolean isDriver = me != null && ride.user != null && ride.user.id == me.id;
        binding.driver.setVisibility(isDriver ? View.VISIBLE : View.GONE);

        // Rebound on every call so a recycled row opens the ride it now shows.
        binding.container.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RideInnerActivity.class);
            intent.putExtra(RideInnerActivity.EXTRA_RIDE_JSON, gson.toJson(ride));
            v.getContext().startActivity(intent);
        });

        return convertView;
    }

    /**
     * The price column follows the app country, as on the ride screen.
     */
    static String formatRidePrice(Ride ride) {
        if (Common.isUkraineCountry()) {
            return Common.formatPrice(ride.price_ua);
        } else if (Common.isRussianCountry()) {
            return Common.formatPrice(ride.price_ru);
        }
        return Common.formatPrice(ride.price);
    }

    /**
     * Sets each preference through the per-type setters, which also refresh which icons a
     * restrictions-only widget shows. A ride without a gender preference gets the default,
     * "not_care" (state 2, the order Ride.getPreferenceWithState uses).
     */
    static void setPreferences(Preferences preferences, Ride ride) {
        preferences.setState(Preferences.PrefType.ANIMAL, ride.getPreference(Preferences.PrefType.ANIMAL));
        preferences.setState(Preferences.PrefType.MUSIC, ride.getPreference(Preferences.PrefType.MUSIC));
        preferences.setState(Preferences.PrefType.CHAT, ride.getPreference(Preferences.PrefType.CHAT));
        preferences.setState(Preferences.PrefType.SMOKE, ride.getPreference(Preferences.PrefType.SMOKE));
        preferences.setState(Preferences.PrefType.SHIPMENT, ride.getPreference(Preferences.PrefType.SHIPMENT));
        preferences.setState(Preferences.PrefType.GENDER,
                ride.prefGender != null ? ride.getPreferenceWithState(Preferences.PrefType.GENDER) : 2);
    }
}
