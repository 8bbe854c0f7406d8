/*
 * Binds the messages screen layout: a messages list, a noMessagesMessage container and a
 * searchMessage text field under a LinearLayout root. inflate inflates the layout and forwards to
 * bind. bind looks up all three ids in a fixed order and returns a populated binding, or throws
 * with the name of the first id not found. The fields are final and set once in the private
 * constructor.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class ActivityMyMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView messagesList;

  @NonNull
  public final LinearLayout noMessagesMessage;

  @NonNull
  public final EditText searchMessage;

  private ActivityMyMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull ListView messagesList, @NonNull LinearLayout noMessagesMessage,
      @NonNull EditText searchMessage) {
    this.rootView = rootView;
    this.messagesList = messagesList;
    this.noMessagesMessage = noMessagesMessage;
    this.searchMessage = searchMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyMessagesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the error below.
    missingId: {
      id = R.id.messages_list;
      ListView messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.no_messages_message;
      LinearLayout noMessagesMessage = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesMessage == null) {
        break missingId;
      }

      id = R.id.search_message;
      // findChildViewById is generic, so the result is cast to EditText at assignment; a view of
      // another type under this id throws ClassCastException.
      EditText searchMessage = ViewBindings.findChildViewById(rootView, id);
      if (searchMessage == null) {
        break missingId;
      }

      return new ActivityMyMessagesBinding((LinearLayout) rootView, messagesList,
          noMessagesMessage, searchMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
