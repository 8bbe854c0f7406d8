/*
 * Binds the sliding_menu layout, whose root is a LinearLayout, giving typed access to the header,
 * avatar images, user name and the ListView of menu entries. inflate creates the tree and calls
 * bind, which looks up five IDs and uses the root itself for the sixth field. Views are found once
 * and kept in final fields. A missing ID ends binding with a NullPointerException naming it.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

/**
 * Created only through bind, since the constructor is private.
 */
public final class SlidingMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView avatarPhoto;

  @NonNull
  public final LinearLayout header;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself instead of looking
   * up an ID.
   */
  @NonNull
  public final LinearLayout leftDrawer;

  @NonNull
  public final ListView menuList;

  @NonNull
  public final TextView userName;

  private SlidingMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView avatarPhoto, @NonNull LinearLayout header,
      @NonNull LinearLayout leftDrawer, @NonNull ListView menuList, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarPhoto = avatarPhoto;
    this.header = header;
    this.leftDrawer = leftDrawer;
    this.menuList = menuList;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root, so bind sees the LinearLayout
    // and not the parent.
    View root = inflater.inflate(R.layout.sliding_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since it is cast both for leftDrawer and for the constructor.
   */
  @NonNull
  public static SlidingMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_photo;
      ImageView avatarPhoto = ViewBindings.findChildViewById(rootView, id);
      if (avatarPhoto == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // No lookup is done, so this field can never cause a missing-ID failure; id still holds
      // R.id.header, but the next assignment replaces it before any break can happen.
      LinearLayout leftDrawer = (LinearLayout) rootView;

      // Lookup order decides what is reported: a layout missing both menu_list and user_name fails
      // naming menu_list.
      id = R.id.menu_list;
      ListView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new SlidingMenuBinding((LinearLayout) rootView, avatar, avatarPhoto, header,
          leftDrawer, menuList, userName);
    }
    // Reports the ID whose lookup failed, converted by getResourceName into a name such as
    // package:id/menu_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
