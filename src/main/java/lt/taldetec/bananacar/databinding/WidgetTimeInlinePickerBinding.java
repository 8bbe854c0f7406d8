/*
 * Binds the time inline picker layout, a LinearLayout root with a from time TextView, a
 * RangeSeekBar and a to time TextView, to typed fields. inflate creates the tree and passes the
 * root to bind. bind looks up from_time, time_changer and to_time in that order and builds the
 * binding only when all three are present. The root is cast only after the lookups, so missing
 * children are reported before a root of the wrong type raises ClassCastException.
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
import lt.taldetec.bananacar.helpers.RangeSeekBar;

public final class WidgetTimeInlinePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fromTime;

  @NonNull
  public final RangeSeekBar timeChanger;

  @NonNull
  public final TextView toTime;

  private WidgetTimeInlinePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView fromTime,
      @NonNull RangeSeekBar timeChanger, @NonNull TextView toTime) {
    this.rootView = rootView;
    this.fromTime = fromTime;
    this.timeChanger = timeChanger;
    this.toTime = toTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTimeInlinePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, since the parent is null and attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTimeInlinePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_time_inline_picker, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because the attach is done by addView rather than by the
      // inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTimeInlinePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.from_time;
      TextView fromTime = ViewBindings.findChildViewById(rootView, id);
      if (fromTime == null) {
        break missingId;
      }

      id = R.id.time_changer;
      // The view with id time_changer must be a RangeSeekBar, since the inferred cast fails with
      // ClassCastException otherwise.
      RangeSeekBar timeChanger = ViewBindings.findChildViewById(rootView, id);
      if (timeChanger == null) {
        break missingId;
      }

      id = R.id.to_time;
      TextView toTime = ViewBindings.findChildViewById(rootView, id);
      if (toTime == null) {
        break missingId;
      }

      return new WidgetTimeInlinePickerBinding((LinearLayout) rootView, fromTime, timeChanger,
          toTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With time_changer missing, id holds that value at the break, so the message names
    // time_changer and to_time is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
