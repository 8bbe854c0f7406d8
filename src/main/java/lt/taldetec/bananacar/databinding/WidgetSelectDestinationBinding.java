/*
 * Binds the select destination layout, a LinearLayout root holding a delete ImageView, a location
 * balloon ImageView and a value TextView, to typed fields. inflate creates the tree and passes the
 * root to bind. bind looks up delete_btn, location_balloon and value_text in that order and builds
 * the binding only when all three exist. container is the root itself, so it and getRoot return
 * the same view.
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

public final class WidgetSelectDestinationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView locationBalloon;

  @NonNull
  public final TextView valueText;

  private WidgetSelectDestinationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView deleteBtn,
      @NonNull ImageView locationBalloon, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.deleteBtn = deleteBtn;
    this.locationBalloon = locationBalloon;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSelectDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSelectDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root for bind.
    // When attachToParent is true, the parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.widget_select_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSelectDestinationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root cast happens first, so a root that is not a LinearLayout fails with
      // ClassCastException before any child is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.delete_btn;
      ImageView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.location_balloon;
      ImageView locationBalloon = ViewBindings.findChildViewById(rootView, id);
      if (locationBalloon == null) {
        break missingId;
      }

      id = R.id.value_text;
      // value_text is also an id in the inline number picker layout; the lookup only searches
      // below this root, so the two layouts do not pick up each other's view.
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new WidgetSelectDestinationBinding((LinearLayout) rootView, container, deleteBtn,
          locationBalloon, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only location_balloon is missing, delete_btn passes and id holds location_balloon at the
    // break, so that name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
