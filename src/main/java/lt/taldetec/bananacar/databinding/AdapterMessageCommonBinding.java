/*
 * Binds the adapter_message_common row, a LinearLayout root with a single required TextView,
 * interlocutorMessageContent. inflate builds the view tree and hands it to bind, which looks the
 * TextView up by id and throws a NullPointerException naming that id when it is absent.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class AdapterMessageCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView interlocutorMessageContent;

  private AdapterMessageCommonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView interlocutorMessageContent) {
    this.rootView = rootView;
    this.interlocutorMessageContent = interlocutorMessageContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMessageCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMessageCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; addView attaches
    // afterwards when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_message_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMessageCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.interlocutor_message_content;
      TextView interlocutorMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorMessageContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new AdapterMessageCommonBinding((LinearLayout) rootView, interlocutorMessageContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
