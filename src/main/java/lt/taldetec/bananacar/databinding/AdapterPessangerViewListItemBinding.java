/*
 * Holds typed references to the views of the adapter_pessanger_view_list_item layout, so callers
 * can reach them without doing their own id lookups. Callers either go through one of the two
 * inflate methods, both of which end in bind, or pass an already inflated view straight to bind.
 * bind looks up nine children by id in a fixed order and builds the object only once all of them
 * are found, so a constructed instance never holds a null view. The root must be a RelativeLayout,
 * and it is stored twice: once as the value of getRoot and once as userContainer.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class AdapterPessangerViewListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bookingCanceled;

  @NonNull
  public final LinearLayout pessangerActionsContainer;

  @NonNull
  public final Button pessangerDecline;

  @NonNull
  public final Button pessangerMessage;

  @NonNull
  public final TextView userAge;

  @NonNull
  public final ImageView userAvatar;

  /**
   * This is the same RelativeLayout object as rootView, because bind passes the root for both
   * constructor arguments.
   */
  @NonNull
  public final RelativeLayout userContainer;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userRating;

  @NonNull
  public final TextView userRatingDetails;

  private AdapterPessangerViewListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bookingCanceled, @NonNull LinearLayout pessangerActionsContainer,
      @NonNull Button pessangerDecline, @NonNull Button pessangerMessage,
      @NonNull TextView userAge, @NonNull ImageView userAvatar,
      @NonNull RelativeLayout userContainer, @NonNull TextView userName,
      @NonNull TextView userRating, @NonNull TextView userRatingDetails) {
    this.rootView = rootView;
    this.bookingCanceled = bookingCanceled;
    this.pessangerActionsContainer = pessangerActionsContainer;
    this.pessangerDecline = pessangerDecline;
    this.pessangerMessage = pessangerMessage;
    this.userAge = userAge;
    this.userAvatar = userAvatar;
    this.userContainer = userContainer;
    this.userName = userName;
    this.userRating = userRating;
    this.userRatingDetails = userRatingDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPessangerViewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPessangerViewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when the caller asked for it. With attachment on,
    // LayoutInflater returns the parent instead of the inflated view. Attaching through the
    // explicit addView below keeps the inflated root as the value that bind receives, while the
    // parent is still used to build its layout parameters.
    View root = inflater.inflate(R.layout.adapter_pessanger_view_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPessangerViewListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before it searches. When a search fails and breaks out of
    // this block, id still names the missing view. Only the first absent view in this order is
    // reported, and the views after it are not checked.
    missingId: {
      id = R.id.booking_canceled;
      LinearLayout bookingCanceled = ViewBindings.findChildViewById(rootView, id);
      if (bookingCanceled == null) {
        break missingId;
      }

      id = R.id.pessanger_actions_container;
      LinearLayout pessangerActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (pessangerActionsContainer == null) {
        break missingId;
      }

      id = R.id.pessanger_decline;
      Button pessangerDecline = ViewBindings.findChildViewById(rootView, id);
      if (pessangerDecline == null) {
        break missingId;
      }

      id = R.id.pessanger_message;
      Button pessangerMessage = ViewBindings.findChildViewById(rootView, id);
      if (pessangerMessage == null) {
        break missingId;
      }

      id = R.id.user_age;
      TextView userAge = ViewBindings.findChildViewById(rootView, id);
      if (userAge == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // No lookup is needed here because the container is the root itself. If the root is not a
      // RelativeLayout, this cast throws ClassCastException, but only after the six lookups above
      // have succeeded.
      RelativeLayout userContainer = (RelativeLayout) rootView;

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_rating;
      TextView userRating = ViewBindings.findChildViewById(rootView, id);
      if (userRating == null) {
        break missingId;
      }

      id = R.id.user_rating_details;
      TextView userRatingDetails = ViewBindings.findChildViewById(rootView, id);
      if (userRatingDetails == null) {
        break missingId;
      }

      return new AdapterPessangerViewListItemBinding((RelativeLayout) rootView, bookingCanceled,
          pessangerActionsContainer, pessangerDecline, pessangerMessage, userAge, userAvatar,
          userContainer, userName, userRating, userRatingDetails);
    }
    // For example, if pessanger_decline is absent, id still holds R.id.pessanger_decline.
    // getResourceName then gives a name of the form package:id/pessanger_decline, and that name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
