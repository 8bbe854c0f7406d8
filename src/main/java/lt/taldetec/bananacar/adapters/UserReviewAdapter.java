/*
 * Fills one row per fellow-traveller status with the traveller's name, avatar and reviewed mark,
 * keeping each row's binding in its tag so recycled rows are refilled without new lookups.
 */
package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.AdapterUserReviewBinding;
import lt.taldetec.bananacar.models.FellowTravellerStatus;
import lt.taldetec.bananacar.models.Rewards;

/**
 * Fellow travellers of a rewarded ride, each with whether the current user has reviewed them yet.
 * Rows set no click listener; ReviewListActivity opens the review dialog from its
 * OnItemClickListener.
 */
public class UserReviewAdapter extends ArrayAdapter<FellowTravellerStatus> {

    public UserReviewAdapter(Context context, ArrayList<FellowTravellerStatus> reviews) {
        super(context, R.layout.adapter_user_review, reviews);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FellowTravellerStatus status = getItem(position);

        AdapterUserReviewBinding binding;
        // Only a new row is inflated; its binding is stored as the tag so later reuse of the same
        // view skips inflation.
        if (convertView == null) {
            binding = AdapterUserReviewBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AdapterUserReviewBinding) convertView.getTag();
        }

        // A status without a fellowTraveller still renders, with an empty name and a null image
        // passed to the avatar.
        Rewards.FellowTravellers traveller = status.fellowTraveller;
        binding.userReview.setUserName(traveller != null ? traveller.name : "");
        binding.userReview.setUserAvatar(getContext(), traveller != null ? traveller.image : null);
        // Set on every bind, recycled rows included, so the mark comes from this status rather
        // than the row's previous one.
        binding.userReview.setDone(status.reviewed);

        return convertView;
    }
}
