/*
 * Holds the views of the activity_photo_dialog layout: a LinearLayout root with two image views,
 * looked up as default_user_image_view and user_image_view. Instances come only from bind, reached
 * directly or through inflate. bind confirms that both images exist before it builds a binding.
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

public final class ActivityPhotoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView defaultUserImageView;

  @NonNull
  public final ImageView userImageView;

  private ActivityPhotoDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView defaultUserImageView, @NonNull ImageView userImageView) {
    this.rootView = rootView;
    this.defaultUserImageView = defaultUserImageView;
    this.userImageView = userImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which leaves the caller to place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the layout params right for it. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_photo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookups run in field order, so if both images are missing the error names
      // default_user_image_view.
      id = R.id.default_user_image_view;
      ImageView defaultUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (defaultUserImageView == null) {
        break missingId;
      }

      id = R.id.user_image_view;
      ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, but only after both
      // images were found.
      return new ActivityPhotoDialogBinding((LinearLayout) rootView, defaultUserImageView,
          userImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
