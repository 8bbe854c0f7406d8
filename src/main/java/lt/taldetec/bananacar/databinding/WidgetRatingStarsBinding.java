/*
 * Binds the rating stars layout, a LinearLayout root with five ImageViews, to one field per star.
 * inflate creates the tree and calls bind. bind looks up rating_star_1 through rating_star_5 in
 * that order, stops at the first one missing and throws with its resource name. The stars are held
 * as five separate final fields rather than an array, each fixed at bind time.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class WidgetRatingStarsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ratingStar1;

  @NonNull
  public final ImageView ratingStar2;

  @NonNull
  public final ImageView ratingStar3;

  @NonNull
  public final ImageView ratingStar4;

  @NonNull
  public final ImageView ratingStar5;

  private WidgetRatingStarsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ratingStar1,
      @NonNull ImageView ratingStar2, @NonNull ImageView ratingStar3,
      @NonNull ImageView ratingStar4, @NonNull ImageView ratingStar5) {
    this.rootView = rootView;
    this.ratingStar1 = ratingStar1;
    this.ratingStar2 = ratingStar2;
    this.ratingStar3 = ratingStar3;
    this.ratingStar4 = ratingStar4;
    this.ratingStar5 = ratingStar5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRatingStarsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; nothing is attached because the parent is null and attachToParent
    // is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRatingStarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that bind always receives the inflated root
    // itself. With attachToRoot true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.widget_rating_stars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRatingStarsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rating_star_1;
      ImageView ratingStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar1 == null) {
        break missingId;
      }

      id = R.id.rating_star_2;
      ImageView ratingStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar2 == null) {
        break missingId;
      }

      id = R.id.rating_star_3;
      ImageView ratingStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar3 == null) {
        break missingId;
      }

      id = R.id.rating_star_4;
      ImageView ratingStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar4 == null) {
        break missingId;
      }

      id = R.id.rating_star_5;
      ImageView ratingStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar5 == null) {
        break missingId;
      }

      // The root cast comes after the five lookups, so missing stars are reported before a root of
      // the wrong type raises ClassCastException.
      return new WidgetRatingStarsBinding((LinearLayout) rootView, ratingStar1, ratingStar2,
          ratingStar3, ratingStar4, ratingStar5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with stars 3 and 5 absent, the block breaks with id set to rating_star_3. The
    // message names rating_star_3, and stars 4 and 5 are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
