/*
 * Binds the interlocutor-messages list-item layout, rooted at a LinearLayout, to its content
 * frame, its message container, its exact-date text and its side container. Callers get an
 * instance either from inflate, which inflates the layout and delegates to bind, or from bind on
 * an existing root. bind searches the four IDs in order and throws naming the first one absent.
 * Otherwise it passes every view to the private constructor, so no field is ever null. No public
 * field aliases the root; each one is a separate child found by lookup.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class AdapterInterlocutorMessagesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so whatever child carries this ID must be a FrameLayout, or bind throws
   * ClassCastException at its lookup.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout interlocutorMessageContainer;

  @NonNull
  public final TextView interlocutorMessageDateExact;

  @NonNull
  public final LinearLayout sideMessageContainer;

  /**
   * Private, so bind is the only way to build an instance. interlocutorMessageContainer and
   * sideMessageContainer share the LinearLayout type, so swapping them here or in bind's call
   * would compile but would bind each field to the other view.
   */
  private AdapterInterlocutorMessagesListItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout content, @NonNull LinearLayout interlocutorMessageContainer,
      @NonNull TextView interlocutorMessageDateExact,
      @NonNull LinearLayout sideMessageContainer) {
    this.rootView = rootView;
    this.content = content;
    this.interlocutorMessageContainer = interlocutorMessageContainer;
    this.interlocutorMessageDateExact = interlocutorMessageDateExact;
    this.sideMessageContainer = sideMessageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterInterlocutorMessagesListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterInterlocutorMessagesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching happens below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_interlocutor_messages_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterInterlocutorMessagesListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each search, so on a break it names the missing view. If content and
      // interlocutor_message_container exist but interlocutor_message_date_exact does not, the
      // exception names that ID and side_message_container is never searched.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.interlocutor_message_container;
      LinearLayout interlocutorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorMessageContainer == null) {
        break missingId;
      }

      id = R.id.interlocutor_message_date_exact;
      TextView interlocutorMessageDateExact = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorMessageDateExact == null) {
        break missingId;
      }

      id = R.id.side_message_container;
      LinearLayout sideMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideMessageContainer == null) {
        break missingId;
      }

      // The root is cast here rather than looked up. A root that is not a LinearLayout throws
      // ClassCastException even after all four children were found.
      return new AdapterInterlocutorMessagesListItemBinding((LinearLayout) rootView, content,
          interlocutorMessageContainer, interlocutorMessageDateExact, sideMessageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Because the throw follows the labelled block, a missing view always ends in this exception,
    // and the constructor never runs with a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
