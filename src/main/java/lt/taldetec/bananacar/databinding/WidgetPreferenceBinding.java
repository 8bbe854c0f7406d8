/*
 * Binds the single preference widget layout, a RelativeLayout root with two ImageViews, to typed
 * fields. inflate builds the view tree and calls bind. bind finds preference_image and then
 * preference_no beneath the root and constructs the binding only if both are present; otherwise it
 * throws naming the first one absent. The container field holds the root itself.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class WidgetPreferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView preferenceImage;

  @NonNull
  public final ImageView preferenceNo;

  private WidgetPreferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView preferenceImage,
      @NonNull ImageView preferenceNo) {
    this.rootView = rootView;
    this.container = container;
    this.preferenceImage = preferenceImage;
    this.preferenceNo = preferenceNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing parent only lets it derive layout params. The
    // addView below performs the attach when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The root must be a RelativeLayout, unlike the LinearLayout roots of the row bindings; any
      // other root type fails here with ClassCastException before any child lookup.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.preference_image;
      ImageView preferenceImage = ViewBindings.findChildViewById(rootView, id);
      if (preferenceImage == null) {
        break missingId;
      }

      id = R.id.preference_no;
      ImageView preferenceNo = ViewBindings.findChildViewById(rootView, id);
      if (preferenceNo == null) {
        break missingId;
      }

      return new WidgetPreferenceBinding((RelativeLayout) rootView, container, preferenceImage,
          preferenceNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
