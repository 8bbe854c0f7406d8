/*
 * Wraps the views of the user review widget layout in typed fields, so callers reach each child
 * without their own lookups. A caller either calls inflate, which builds the view tree and passes
 * its root to bind, or calls bind directly on a tree it already holds. bind finds the eight
 * required children by id in a fixed order and returns an immutable holder only if every one is
 * present. If a child is absent, the lookup stops at that id and a NullPointerException is thrown
 * that names the missing resource.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class WidgetUserReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final ImageView completed;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final TextView reviewLeft;

  @NonNull
  public final TextView reviewNotLeft;

  @NonNull
  public final TextView userAge;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  private WidgetUserReviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout avatarContainer, @NonNull ImageView completed,
      @NonNull ImageView nextButton, @NonNull TextView reviewLeft,
      @NonNull TextView reviewNotLeft, @NonNull TextView userAge, @NonNull ImageView userAvatar,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.completed = completed;
    this.nextButton = nextButton;
    this.reviewLeft = reviewLeft;
    this.reviewNotLeft = reviewNotLeft;
    this.userAge = userAge;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetUserReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the attributes on the layout's root element are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetUserReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply, but attachment is done by hand below. If
    // attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.widget_user_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetUserReviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.avatar_container;
      RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.completed;
      ImageView completed = ViewBindings.findChildViewById(rootView, id);
      if (completed == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.review_left;
      TextView reviewLeft = ViewBindings.findChildViewById(rootView, id);
      if (reviewLeft == null) {
        break missingId;
      }

      id = R.id.review_not_left;
      TextView reviewNotLeft = ViewBindings.findChildViewById(rootView, id);
      if (reviewNotLeft == null) {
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

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // This point is reached only after all eight lookups succeed. A root that is not a
      // RelativeLayout fails here with a ClassCastException.
      return new WidgetUserReviewBinding((RelativeLayout) rootView, avatarContainer, completed,
          nextButton, reviewLeft, reviewNotLeft, userAge, userAvatar, userName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
