package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.AdapterMyFollowersListItemBinding;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.models.User;

/**
 * The users the current user follows: avatar, short name, age and the number of active rides.
 * Rows set no click listener, so the list's OnItemClickListener (FollowersActivity opens the
 * user's rides) receives the taps.
 */
public class MyFollowersAdapter extends ArrayAdapter<User> {

    public MyFollowersAdapter(Context context, ArrayList<User> users) {
        super(context, R.layout.adapter_my_followers_list_item, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = getItem(position);

        AdapterMyFollowersListItemBinding binding;
        if (convertView == null) {
            binding = AdapterMyFollowersListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AdapterMyFollowersListItemBinding) convertView.getTag();
        }

        if (user.avatarUrl != null && user.avatarUrl.length() > 0) {
            Picasso.get().load(user.avatarUrl).transform(new CircleTransform()).into(binding.followersUserAvatar);
        } else {
            Picasso.get().load(R.drawable.ic_default_avatar).transform(new CircleTransform()).into(binding.followersUserAvatar);
        }

        binding.followersUserName.setText(user.shortName());
        binding.followersUserAge.setText(user.formatAge());

        // The ride counter is shown only for users who have active rides.
        if (user.activeRideCount > 0) {
            binding.rideCount.setText(String.valueOf(user.activeRideCount));
            binding.rightMassegeContainer.setVisibility(View.VISIBLE);
        } else {
            binding.rideCount.setText("");
            binding.rightMassegeContainer.setVisibility(View.GONE);
        }

        return convertView;
    }
}
