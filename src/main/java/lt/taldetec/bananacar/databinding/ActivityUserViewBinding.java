/*
 * Binds the user-profile layout, whose root is a ScrollView, to typed fields so callers reach each
 * child view without doing their own lookups. Callers either call inflate, which builds the layout
 * and passes its root to bind, or call bind directly on a root they already hold. bind looks up
 * each required child by resource ID, stops at the first one absent and throws naming that ID.
 * Otherwise it hands every view to the private constructor, so each instance holds a complete set
 * of non-null views, fixed for its lifetime, and getRoot returns the root they were found under.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.ImageButtonAction;

public final class ActivityUserViewBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot. bind passes the same object here and as
   * scrollContainer, so these two fields always refer to one view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View blankSpace;

  @NonNull
  public final ImageButtonAction leftReview;

  @NonNull
  public final TextView noReview;

  /**
   * Not a separate child: this is the root itself, taken by a cast in bind rather than found by
   * lookup.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView userAge;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userCar;

  @NonNull
  public final LinearLayout userCarContainer;

  @NonNull
  public final TextView userCarMakeYear;

  @NonNull
  public final TextView userDescription;

  @NonNull
  public final ImageView userFb;

  @NonNull
  public final LinearLayout userFbContainer;

  @NonNull
  public final TextView userFbFriends;

  @NonNull
  public final TextView userFbMutualFriends;

  @NonNull
  public final Button userFollow;

  @NonNull
  public final ImageView userGooglePlus;

  @NonNull
  public final TextView userGooglePlusFriends;

  @NonNull
  public final LinearLayout userGpContainer;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  @NonNull
  public final LinearLayout userPhoneContainer;

  @NonNull
  public final TextView userRating;

  @NonNull
  public final LinearLayout userRatingContainer;

  @NonNull
  public final TextView userRatingDetails;

  @NonNull
  public final ListView userReviews;

  @NonNull
  public final TextView userReviewsTitle;

  @NonNull
  public final TextView userTrips;

  @NonNull
  public final LinearLayout userTripsContainer;

  @NonNull
  public final Button userUnfollow;

  @NonNull
  public final ImageView userVk;

  @NonNull
  public final LinearLayout userVkContainer;

  @NonNull
  public final TextView userVkFriends;

  @NonNull
  public final Button writeMessage;

  /**
   * Private, so bind is the only way to create an instance, and that is what guarantees every
   * field is non-null. Many parameters share a type, such as TextView or LinearLayout. Swapping
   * two of them here or in bind's call would still compile but would bind the wrong views, so the
   * order must match the call in bind exactly.
   */
  private ActivityUserViewBinding(@NonNull ScrollView rootView, @NonNull View blankSpace,
      @NonNull ImageButtonAction leftReview, @NonNull TextView noReview,
      @NonNull ScrollView scrollContainer, @NonNull TextView userAge,
      @NonNull ImageView userAvatar, @NonNull TextView userCar,
      @NonNull LinearLayout userCarContainer, @NonNull TextView userCarMakeYear,
      @NonNull TextView userDescription, @NonNull ImageView userFb,
      @NonNull LinearLayout userFbContainer, @NonNull TextView userFbFriends,
      @NonNull TextView userFbMutualFriends, @NonNull Button userFollow,
      @NonNull ImageView userGooglePlus, @NonNull TextView userGooglePlusFriends,
      @NonNull LinearLayout userGpContainer, @NonNull TextView userName,
      @NonNull TextView userPhone, @NonNull LinearLayout userPhoneContainer,
      @NonNull TextView userRating, @NonNull LinearLayout userRatingContainer,
      @NonNull TextView userRatingDetails, @NonNull ListView userReviews,
      @NonNull TextView userReviewsTitle, @NonNull TextView userTrips,
      @NonNull LinearLayout userTripsContainer, @NonNull Button userUnfollow,
      @NonNull ImageView userVk, @NonNull LinearLayout userVkContainer,
      @NonNull TextView userVkFriends, @NonNull Button writeMessage) {
    this.rootView = rootView;
    this.blankSpace = blankSpace;
    this.leftReview = leftReview;
    this.noReview = noReview;
    this.scrollContainer = scrollContainer;
    this.userAge = userAge;
    this.userAvatar = userAvatar;
    this.userCar = userCar;
    this.userCarContainer = userCarContainer;
    this.userCarMakeYear = userCarMakeYear;
    this.userDescription = userDescription;
    this.userFb = userFb;
    this.userFbContainer = userFbContainer;
    this.userFbFriends = userFbFriends;
    this.userFbMutualFriends = userFbMutualFriends;
    this.userFollow = userFollow;
    this.userGooglePlus = userGooglePlus;
    this.userGooglePlusFriends = userGooglePlusFriends;
    this.userGpContainer = userGpContainer;
    this.userName = userName;
    this.userPhone = userPhone;
    this.userPhoneContainer = userPhoneContainer;
    this.userRating = userRating;
    this.userRatingContainer = userRatingContainer;
    this.userRatingDetails = userRatingDetails;
    this.userReviews = userReviews;
    this.userReviewsTitle = userReviewsTitle;
    this.userTrips = userTrips;
    this.userTripsContainer = userTripsContainer;
    this.userUnfollow = userUnfollow;
    this.userVk = userVk;
    this.userVkContainer = userVkContainer;
    this.userVkFriends = userVkFriends;
    this.writeMessage = writeMessage;
  }

  /**
   * The return type is narrowed from View to ScrollView, so callers get the scroll view's own
   * methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no parent to build layout params
   * from, and the caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityUserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to its type from
    // the root's layout attributes. Attach stays false here, and the view is added once, below,
    // only when asked.
    View root = inflater.inflate(R.layout.activity_user_view, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind means a freshly inflated layout that lacks a required child fails in
    // exactly the same way as a direct bind call.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. It must be a ScrollView that contains every ID looked up
   * below, or this method throws.
   */
  @NonNull
  public static ActivityUserViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before searching, so a break out of this block leaves id
    // holding the first view that was not found. The lookups run in the order shown, which decides
    // which ID is reported when several are absent. Example: if blank_space, left_review and
    // no_review are found but user_age is not, the break skips every later lookup and the
    // exception names user_age.
    missingId: {
      id = R.id.blank_space;
      View blankSpace = ViewBindings.findChildViewById(rootView, id);
      if (blankSpace == null) {
        break missingId;
      }

      id = R.id.left_review;
      // The lookup's generic result is cast to the assignment's type. If a view with this ID
      // exists but is not an ImageButtonAction, this line throws ClassCastException rather than
      // breaking to the missing-ID message.
      ImageButtonAction leftReview = ViewBindings.findChildViewById(rootView, id);
      if (leftReview == null) {
        break missingId;
      }

      id = R.id.no_review;
      TextView noReview = ViewBindings.findChildViewById(rootView, id);
      if (noReview == null) {
        break missingId;
      }

      // The scroll container is the root itself, so it is cast rather than searched for. A root of
      // another type throws ClassCastException here, after the first three children were already
      // found. The same cast is repeated for the constructor's first argument.
      ScrollView scrollContainer = (ScrollView) rootView;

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

      id = R.id.user_car;
      TextView userCar = ViewBindings.findChildViewById(rootView, id);
      if (userCar == null) {
        break missingId;
      }

      id = R.id.user_car_container;
      LinearLayout userCarContainer = ViewBindings.findChildViewById(rootView, id);
      if (userCarContainer == null) {
        break missingId;
      }

      id = R.id.user_car_make_year;
      TextView userCarMakeYear = ViewBindings.findChildViewById(rootView, id);
      if (userCarMakeYear == null) {
        break missingId;
      }

      id = R.id.user_description;
      TextView userDescription = ViewBindings.findChildViewById(rootView, id);
      if (userDescription == null) {
        break missingId;
      }

      id = R.id.user_fb;
      ImageView userFb = ViewBindings.findChildViewById(rootView, id);
      if (userFb == null) {
        break missingId;
      }

      id = R.id.user_fb_container;
      LinearLayout userFbContainer = ViewBindings.findChildViewById(rootView, id);
      if (userFbContainer == null) {
        break missingId;
      }

      id = R.id.user_fb_friends;
      TextView userFbFriends = ViewBindings.findChildViewById(rootView, id);
      if (userFbFriends == null) {
        break missingId;
      }

      id = R.id.user_fb_mutual_friends;
      TextView userFbMutualFriends = ViewBindings.findChildViewById(rootView, id);
      if (userFbMutualFriends == null) {
        break missingId;
      }

      id = R.id.user_follow;
      Button userFollow = ViewBindings.findChildViewById(rootView, id);
      if (userFollow == null) {
        break missingId;
      }

      id = R.id.user_googlePlus;
      ImageView userGooglePlus = ViewBindings.findChildViewById(rootView, id);
      if (userGooglePlus == null) {
        break missingId;
      }

      id = R.id.user_googlePlus_friends;
      TextView userGooglePlusFriends = ViewBindings.findChildViewById(rootView, id);
      if (userGooglePlusFriends == null) {
        break missingId;
      }

      id = R.id.user_gp_container;
      LinearLayout userGpContainer = ViewBindings.findChildViewById(rootView, id);
      if (userGpContainer == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_phone;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.user_phone_container;
      LinearLayout userPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneContainer == null) {
        break missingId;
      }

      id = R.id.user_rating;
      TextView userRating = ViewBindings.findChildViewById(rootView, id);
      if (userRating == null) {
        break missingId;
      }

      id = R.id.user_rating_container;
      LinearLayout userRatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (userRatingContainer == null) {
        break missingId;
      }

      id = R.id.user_rating_details;
      TextView userRatingDetails = ViewBindings.findChildViewById(rootView, id);
      if (userRatingDetails == null) {
        break missingId;
      }

      // The reviews list must be a ListView; any other view carrying this ID fails at this
      // assignment.
      id = R.id.user_reviews;
      ListView userReviews = ViewBindings.findChildViewById(rootView, id);
      if (userReviews == null) {
        break missingId;
      }

      id = R.id.user_reviews_title;
      TextView userReviewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (userReviewsTitle == null) {
        break missingId;
      }

      id = R.id.user_trips;
      TextView userTrips = ViewBindings.findChildViewById(rootView, id);
      if (userTrips == null) {
        break missingId;
      }

      id = R.id.user_trips_container;
      LinearLayout userTripsContainer = ViewBindings.findChildViewById(rootView, id);
      if (userTripsContainer == null) {
        break missingId;
      }

      id = R.id.user_unfollow;
      Button userUnfollow = ViewBindings.findChildViewById(rootView, id);
      if (userUnfollow == null) {
        break missingId;
      }

      id = R.id.user_vk;
      ImageView userVk = ViewBindings.findChildViewById(rootView, id);
      if (userVk == null) {
        break missingId;
      }

      id = R.id.user_vk_container;
      LinearLayout userVkContainer = ViewBindings.findChildViewById(rootView, id);
      if (userVkContainer == null) {
        break missingId;
      }

      id = R.id.user_vk_friends;
      TextView userVkFriends = ViewBindings.findChildViewById(rootView, id);
      if (userVkFriends == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, no break remains, so control falls through to
      // the return below.
      id = R.id.write_message;
      Button writeMessage = ViewBindings.findChildViewById(rootView, id);
      if (writeMessage == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so no argument passed here is null.
      return new ActivityUserViewBinding((ScrollView) rootView, blankSpace, leftReview, noReview,
          scrollContainer, userAge, userAvatar, userCar, userCarContainer, userCarMakeYear,
          userDescription, userFb, userFbContainer, userFbFriends, userFbMutualFriends, userFollow,
          userGooglePlus, userGooglePlusFriends, userGpContainer, userName, userPhone,
          userPhoneContainer, userRating, userRatingContainer, userRatingDetails, userReviews,
          userReviewsTitle, userTrips, userTripsContainer, userUnfollow, userVk, userVkContainer,
          userVkFriends, writeMessage);
    }
    // Turns the numeric ID into its resource name, such as
    // "lt.taldetec.bananacar:id/user_phone", so the message names the view instead of showing
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing after the labelled block means the constructor is never reached with a missing
    // view, so callers never get a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
