/*
 * Holds typed references to the views of the rewards layout, whose root is a LinearLayout, so
 * callers read fields instead of searching by ID. Either inflate overload inflates the layout and
 * passes its root to bind. bind resolves twenty child views by resource ID and hands them to the
 * private constructor, and it can also be called on a view inflated elsewhere. The views form four
 * reward rows: driver carwash, driver coffee, passenger cinema and passenger coffee. Each row has
 * a container, content, icon and next image, plus one count text. Every field is final and, when
 * built through bind, non-null.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Because the
 * constructor is private, instances come only from bind, directly or through inflate.
 */
public final class ActivityRewardsBinding implements ViewBinding {
  /**
   * The layout's own top-level view, kept private and exposed through getRoot with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of four count TextViews, one per reward row, found under the ID driver_carwash_count.
   */
  @NonNull
  public final TextView driverCarwashCount;

  @NonNull
  public final TextView driverCoffeeCount;

  @NonNull
  public final TextView passengerCinemaCount;

  @NonNull
  public final TextView passengerCoffeeCount;

  /**
   * Each row keeps the same four views: a RelativeLayout container, a LinearLayout content, and
   * two ImageViews named icon and next. The same pattern repeats for the other three rows below.
   */
  @NonNull
  public final RelativeLayout rewardDriverCarwashContainer;

  @NonNull
  public final LinearLayout rewardDriverCarwashContent;

  @NonNull
  public final ImageView rewardDriverCarwashIcon;

  @NonNull
  public final ImageView rewardDriverCarwashNext;

  @NonNull
  public final RelativeLayout rewardDriverCoffeeContainer;

  @NonNull
  public final LinearLayout rewardDriverCoffeeContent;

  @NonNull
  public final ImageView rewardDriverCoffeeIcon;

  @NonNull
  public final ImageView rewardDriverCoffeeNext;

  @NonNull
  public final RelativeLayout rewardPassengerCinemaContainer;

  @NonNull
  public final LinearLayout rewardPassengerCinemaContent;

  @NonNull
  public final ImageView rewardPassengerCinemaIcon;

  @NonNull
  public final ImageView rewardPassengerCinemaNext;

  @NonNull
  public final RelativeLayout rewardPassengerCoffeeContainer;

  @NonNull
  public final LinearLayout rewardPassengerCoffeeContent;

  @NonNull
  public final ImageView rewardPassengerCoffeeIcon;

  @NonNull
  public final ImageView rewardPassengerCoffeeNext;

  /**
   * Only stores the references and does no lookup or checks, so its caller must pass views already
   * resolved, as bind does.
   */
  private ActivityRewardsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView driverCarwashCount, @NonNull TextView driverCoffeeCount,
      @NonNull TextView passengerCinemaCount, @NonNull TextView passengerCoffeeCount,
      @NonNull RelativeLayout rewardDriverCarwashContainer,
      @NonNull LinearLayout rewardDriverCarwashContent, @NonNull ImageView rewardDriverCarwashIcon,
      @NonNull ImageView rewardDriverCarwashNext,
      @NonNull RelativeLayout rewardDriverCoffeeContainer,
      @NonNull LinearLayout rewardDriverCoffeeContent, @NonNull ImageView rewardDriverCoffeeIcon,
      @NonNull ImageView rewardDriverCoffeeNext,
      @NonNull RelativeLayout rewardPassengerCinemaContainer,
      @NonNull LinearLayout rewardPassengerCinemaContent,
      @NonNull ImageView rewardPassengerCinemaIcon, @NonNull ImageView rewardPassengerCinemaNext,
      @NonNull RelativeLayout rewardPassengerCoffeeContainer,
      @NonNull LinearLayout rewardPassengerCoffeeContent,
      @NonNull ImageView rewardPassengerCoffeeIcon, @NonNull ImageView rewardPassengerCoffeeNext) {
    this.rootView = rootView;
    this.driverCarwashCount = driverCarwashCount;
    this.driverCoffeeCount = driverCoffeeCount;
    this.passengerCinemaCount = passengerCinemaCount;
    this.passengerCoffeeCount = passengerCoffeeCount;
    this.rewardDriverCarwashContainer = rewardDriverCarwashContainer;
    this.rewardDriverCarwashContent = rewardDriverCarwashContent;
    this.rewardDriverCarwashIcon = rewardDriverCarwashIcon;
    this.rewardDriverCarwashNext = rewardDriverCarwashNext;
    this.rewardDriverCoffeeContainer = rewardDriverCoffeeContainer;
    this.rewardDriverCoffeeContent = rewardDriverCoffeeContent;
    this.rewardDriverCoffeeIcon = rewardDriverCoffeeIcon;
    this.rewardDriverCoffeeNext = rewardDriverCoffeeNext;
    this.rewardPassengerCinemaContainer = rewardPassengerCinemaContainer;
    this.rewardPassengerCinemaContent = rewardPassengerCinemaContent;
    this.rewardPassengerCinemaIcon = rewardPassengerCinemaIcon;
    this.rewardPassengerCinemaNext = rewardPassengerCinemaNext;
    this.rewardPassengerCoffeeContainer = rewardPassengerCoffeeContainer;
    this.rewardPassengerCoffeeContent = rewardPassengerCoffeeContent;
    this.rewardPassengerCoffeeIcon = rewardPassengerCoffeeIcon;
    this.rewardPassengerCoffeeNext = rewardPassengerCoffeeNext;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, narrowing the ViewBinding return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params are built for it.
   * Attaching is done by addView instead, because inflating with attach set would return the
   * parent rather than the layout root that bind needs. When attachToParent is true, parent must
   * be non-null.
   */
  @NonNull
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected IDs. It throws NullPointerException for a
   * missing child, and ClassCastException if rootView is not a LinearLayout.
   */
  @NonNull
  public static ActivityRewardsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A null from any lookup breaks out of this labelled block, which skips the constructor call
    // and leaves id holding the ID that failed. For example, if driver_coffee_count is absent, id
    // is R.id.driver_coffee_count when control reaches the throw, and the later lookups are never
    // tried.
    missingId: {
      id = R.id.driver_carwash_count;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null rather than throwing when nothing matches.
      TextView driverCarwashCount = ViewBindings.findChildViewById(rootView, id);
      if (driverCarwashCount == null) {
        break missingId;
      }

      id = R.id.driver_coffee_count;
      TextView driverCoffeeCount = ViewBindings.findChildViewById(rootView, id);
      if (driverCoffeeCount == null) {
        break missingId;
      }

      id = R.id.passenger_cinema_count;
      TextView passengerCinemaCount = ViewBindings.findChildViewById(rootView, id);
      if (passengerCinemaCount == null) {
        break missingId;
      }

      id = R.id.passenger_coffee_count;
      TextView passengerCoffeeCount = ViewBindings.findChildViewById(rootView, id);
      if (passengerCoffeeCount == null) {
        break missingId;
      }

      // Container, content, icon and next are fetched in that order for each row. So the order of
      // rows and views here decides which ID is reported when several are missing.
      id = R.id.reward_driver_carwash_container;
      RelativeLayout rewardDriverCarwashContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardDriverCarwashContainer == null) {
        break missingId;
      }

      id = R.id.reward_driver_carwash_content;
      LinearLayout rewardDriverCarwashContent = ViewBindings.findChildViewById(rootView, id);
      if (rewardDriverCarwashContent == null) {
        break missingId;
      }

      id = R.id.reward_driver_carwash_icon;
      ImageView rewardDriverCarwashIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardDriverCarwashIcon == null) {
        break missingId;
      }

      id = R.id.reward_driver_carwash_next;
      ImageView rewardDriverCarwashNext = ViewBindings.findChildViewById(rootView, id);
      if (rewardDriverCarwashNext == null) {
        break missingId;
      }

      id = R.id.reward_driver_coffee_container;
      RelativeLayout rewardDriverCoffeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardDriverCoffeeContainer == null) {
        break missingId;
      }

      id = R.id.reward_driver_coffee_content;
      LinearLayout rewardDriverCoffeeContent = ViewBindings.findChildViewById(rootView, id);
      if (rewardDriverCoffeeContent == null) {
        break missingId;
      }

      id = R.id.reward_driver_coffee_icon;
      ImageView rewardDriverCoffeeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardDriverCoffeeIcon == null) {
        break missingId;
      }

      id = R.id.reward_driver_coffee_next;
      ImageView rewardDriverCoffeeNext = ViewBindings.findChildViewById(rootView, id);
      if (rewardDriverCoffeeNext == null) {
        break missingId;
      }

      id = R.id.reward_passenger_cinema_container;
      RelativeLayout rewardPassengerCinemaContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardPassengerCinemaContainer == null) {
        break missingId;
      }

      id = R.id.reward_passenger_cinema_content;
      LinearLayout rewardPassengerCinemaContent = ViewBindings.findChildViewById(rootView, id);
      if (rewardPassengerCinemaContent == null) {
        break missingId;
      }

      id = R.id.reward_passenger_cinema_icon;
      ImageView rewardPassengerCinemaIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardPassengerCinemaIcon == null) {
        break missingId;
      }

      id = R.id.reward_passenger_cinema_next;
      ImageView rewardPassengerCinemaNext = ViewBindings.findChildViewById(rootView, id);
      if (rewardPassengerCinemaNext == null) {
        break missingId;
      }

      id = R.id.reward_passenger_coffee_container;
      RelativeLayout rewardPassengerCoffeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardPassengerCoffeeContainer == null) {
        break missingId;
      }

      id = R.id.reward_passenger_coffee_content;
      LinearLayout rewardPassengerCoffeeContent = ViewBindings.findChildViewById(rootView, id);
      if (rewardPassengerCoffeeContent == null) {
        break missingId;
      }

      id = R.id.reward_passenger_coffee_icon;
      ImageView rewardPassengerCoffeeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardPassengerCoffeeIcon == null) {
        break missingId;
      }

      id = R.id.reward_passenger_coffee_next;
      ImageView rewardPassengerCoffeeNext = ViewBindings.findChildViewById(rootView, id);
      if (rewardPassengerCoffeeNext == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityRewardsBinding((LinearLayout) rootView, driverCarwashCount,
          driverCoffeeCount, passengerCinemaCount, passengerCoffeeCount,
          rewardDriverCarwashContainer, rewardDriverCarwashContent, rewardDriverCarwashIcon,
          rewardDriverCarwashNext, rewardDriverCoffeeContainer, rewardDriverCoffeeContent,
          rewardDriverCoffeeIcon, rewardDriverCoffeeNext, rewardPassengerCinemaContainer,
          rewardPassengerCinemaContent, rewardPassengerCinemaIcon, rewardPassengerCinemaNext,
          rewardPassengerCoffeeContainer, rewardPassengerCoffeeContent, rewardPassengerCoffeeIcon,
          rewardPassengerCoffeeNext);
    }
    // Turns the numeric ID into its full resource name for the message. getResourceName throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time, rather than when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
