/*
 * Binds one adapter_my_messages_list_item row: the interlocutor's avatar and name, the last
 * message text and date, an unread counter and a right-hand LinearLayout. Both inflate overloads
 * end in bind, which resolves children by id one at a time and builds the object only after every
 * lookup succeeds. lastMessageContainer is not looked up; it is the root LinearLayout itself, so
 * it and getRoot refer to the same view. A missing child makes bind throw a NullPointerException
 * whose message holds that id's resource name.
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

public final class AdapterMyMessagesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView interlocutorAvatar;

  @NonNull
  public final LinearLayout lastMessageContainer;

  @NonNull
  public final TextView lastMessageContent;

  @NonNull
  public final TextView lastMessageDate;

  @NonNull
  public final TextView lastMessageInterlocutor;

  @NonNull
  public final LinearLayout rightMassegeContainer;

  @NonNull
  public final TextView unreadCount;

  private AdapterMyMessagesListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView interlocutorAvatar, @NonNull LinearLayout lastMessageContainer,
      @NonNull TextView lastMessageContent, @NonNull TextView lastMessageDate,
      @NonNull TextView lastMessageInterlocutor, @NonNull LinearLayout rightMassegeContainer,
      @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.interlocutorAvatar = interlocutorAvatar;
    this.lastMessageContainer = lastMessageContainer;
    this.lastMessageContent = lastMessageContent;
    this.lastMessageDate = lastMessageDate;
    this.lastMessageInterlocutor = lastMessageInterlocutor;
    this.rightMassegeContainer = rightMassegeContainer;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyMessagesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyMessagesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params; attaching is done by addView, so attachToParent set
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_my_messages_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyMessagesListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The avatar is checked before the root is cast, so a missing interlocutor_avatar is
      // reported even when the root is not a LinearLayout.
      id = R.id.interlocutor_avatar;
      ImageView interlocutorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorAvatar == null) {
        break missingId;
      }

      // The cast sits between lookups: any failure after the avatar check can be reported only
      // once this cast has succeeded, and a root of another type throws ClassCastException here.
      LinearLayout lastMessageContainer = (LinearLayout) rootView;

      id = R.id.last_message_content;
      TextView lastMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageContent == null) {
        break missingId;
      }

      id = R.id.last_message_date;
      TextView lastMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageDate == null) {
        break missingId;
      }

      id = R.id.last_message_interlocutor;
      TextView lastMessageInterlocutor = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageInterlocutor == null) {
        break missingId;
      }

      id = R.id.right_massege_container;
      LinearLayout rightMassegeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightMassegeContainer == null) {
        break missingId;
      }

      id = R.id.unread_count;
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      return new AdapterMyMessagesListItemBinding((LinearLayout) rootView, interlocutorAvatar,
          lastMessageContainer, lastMessageContent, lastMessageDate, lastMessageInterlocutor,
          rightMassegeContainer, unreadCount);
    }
    // Example: if only unread_count is absent, every earlier lookup passes, id ends as
    // R.id.unread_count, and its package:id/unread_count name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
