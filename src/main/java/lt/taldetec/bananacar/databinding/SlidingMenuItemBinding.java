/*
 * Binds one sliding_menu_item row, a LinearLayout holding an icon, a title and an unread-count
 * text. Either inflate overload builds the row and passes it to bind, which finds the three views
 * in order and only then constructs the object. A missing view ends binding with a
 * NullPointerException that names its ID.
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

/**
 * bind is the only way to get an instance, so icon, title and unreadCount are always non-null.
 */
public final class SlidingMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unreadCount;

  private SlidingMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent given with attachToParent false only supplies layout params; the row is added to the
   * parent only when attachToParent is true, and then parent must not be null.
   */
  @NonNull
  public static SlidingMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the row's own root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.sliding_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also fits a row already inflated from this layout; rootView must be its LinearLayout root.
   */
  @NonNull
  public static SlidingMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      // Checked first, so a row missing both icon and title is reported as missing icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unread_count;
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // Runs only when all three lookups found a view.
      return new SlidingMenuItemBinding((LinearLayout) rootView, icon, title, unreadCount);
    }
    // id is left at the failing lookup's ID, which getResourceName turns into a name such as
    // package:id/unread_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
