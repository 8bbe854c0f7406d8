/*
 * Binds each Rating to one list row. The row layout is inflated once, and its view binding is kept
 * in the view's tag so that a recycled row skips the inflate step.
 */
package lt.taldetec.bananacar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.AdapterRatingsViewListItemBinding;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Rating;

/**
 * Reviews a user received: the reviewer's avatar and short name, the stars, the text and the date.
 * Display only.
 */
public class RatingsViewAdapter extends ArrayAdapter<Rating> {

    public RatingsViewAdapter(Context context, ArrayList<Rating> ratings) {
        super(context, R.layout.adapter_ratings_view_list_item, ratings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Rating rating = getItem(position);

        AdapterRatingsViewListItemBinding binding;
        // A null convertView means the list has no row to reuse; otherwise the tag set below on
        // inflation holds that row's binding.
        if (convertView == null) {
            binding = AdapterRatingsViewListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AdapterRatingsViewListItemBinding) convertView.getTag();
        }

        // A missing or empty avatar URL falls back to the default drawable, so a recycled row
        // never keeps the previous reviewer's picture.
        if (rating.senderAvatar != null && rating.senderAvatar.length() > 0) {
            Picasso.get().load(rating.senderAvatar).transform(new CircleTransform()).into(binding.userAvatar);
        } else {
            Picasso.get().load(R.drawable.ic_default_avatar).transform(new CircleTransform()).into(binding.userAvatar);
        }

        binding.userName.setText(rating.shortName());
        binding.ratingStars.setRating(rating.stars);

        // A message of only whitespace counts as none and hides the text view; the text is cleared
        // as well, so a recycled row cannot show an older review.
        if (rating.message != null && rating.message.trim().length() > 0) {
            binding.ratingMessage.setText(rating.message.trim());
            binding.ratingMessage.setVisibility(View.VISIBLE);
        } else {
            binding.ratingMessage.setText("");
            binding.ratingMessage.setVisibility(View.GONE);
        }

        // A null createdAt gives an empty date rather than leaving the previous row's date in
        // place.
        binding.ratingCreatedAt.setText(rating.createdAt != null
                ? Common.getDateFormat().format(rating.createdAt.getTime()) : "");

        return convertView;
    }
}
