/*
 * Holds typed references to the views of the adapter_ratings_view_list_item layout. Both inflate
 * methods lead into bind, and callers can also call bind directly with a view they inflated
 * themselves. bind takes the LinearLayout root as ratingContainer and then resolves five children
 * by id in order. It returns an instance only if all five are found and otherwise throws, naming
 * the first one missing.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.RatingStars;

public final class AdapterRatingsViewListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind passes the root for both.
   */
  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final TextView ratingCreatedAt;

  @NonNull
  public final TextView ratingMessage;

  @NonNull
  public final RatingStars ratingStars;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  private AdapterRatingsViewListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ratingContainer, @NonNull TextView ratingCreatedAt,
      @NonNull TextView ratingMessage, @NonNull RatingStars ratingStars,
      @NonNull ImageView userAvatar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.ratingContainer = ratingContainer;
    this.ratingCreatedAt = ratingCreatedAt;
    this.ratingMessage = ratingMessage;
    this.ratingStars = ratingStars;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRatingsViewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRatingsViewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, because LayoutInflater returns the parent
    // rather than the new view when it attaches itself. The parent is still passed so the root
    // gets matching layout parameters.
    View root = inflater.inflate(R.layout.adapter_ratings_view_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRatingsViewListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so breaking out of this block leaves id set to the view
    // that could not be found.
    missingId: {
      // This cast comes before any lookup, so a root that is not a LinearLayout fails at once with
      // ClassCastException instead of a missing-view error.
      LinearLayout ratingContainer = (LinearLayout) rootView;

      id = R.id.rating_createdAt;
      TextView ratingCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (ratingCreatedAt == null) {
        break missingId;
      }

      id = R.id.rating_message;
      TextView ratingMessage = ViewBindings.findChildViewById(rootView, id);
      if (ratingMessage == null) {
        break missingId;
      }

      id = R.id.rating_stars;
      // The lookup is generic, so the result is cast to RatingStars at this assignment. A view
      // with this id but of a different class throws ClassCastException here rather than producing
      // null.
      RatingStars ratingStars = ViewBindings.findChildViewById(rootView, id);
      if (ratingStars == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new AdapterRatingsViewListItemBinding((LinearLayout) rootView, ratingContainer,
          ratingCreatedAt, ratingMessage, ratingStars, userAvatar, userName);
    }
    // If, say, rating_message is missing, id still holds R.id.rating_message, and the message ends
    // with that resource's full name, of the form package:id/rating_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
