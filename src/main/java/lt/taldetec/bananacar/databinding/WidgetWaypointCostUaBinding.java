/*
 * Binds the cost layout variant that uses a free-text EditText for the price together with the
 * waypoint text. inflate builds the tree and then calls bind. bind looks up prise_value and then
 * waypoint_html. It throws a NullPointerException naming whichever one is missing first.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;

public final class WidgetWaypointCostUaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText priseValue;

  @NonNull
  public final TextView waypointHtml;

  private WidgetWaypointCostUaBinding(@NonNull LinearLayout rootView,
      @NonNull EditText priseValue, @NonNull TextView waypointHtml) {
    this.rootView = rootView;
    this.priseValue = priseValue;
    this.waypointHtml = waypointHtml;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWaypointCostUaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWaypointCostUaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the parent's layout params are used. A true
    // attachToParent with a null parent throws when addView runs.
    View root = inflater.inflate(R.layout.widget_waypoint_cost_ua, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWaypointCostUaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.prise_value;
      // This is checked first, so if both children are absent, the error names prise_value.
      EditText priseValue = ViewBindings.findChildViewById(rootView, id);
      if (priseValue == null) {
        break missingId;
      }

      id = R.id.waypoint_html;
      TextView waypointHtml = ViewBindings.findChildViewById(rootView, id);
      if (waypointHtml == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. This can throw ClassCastException if the layout's root
      // is another type.
      return new WidgetWaypointCostUaBinding((LinearLayout) rootView, priseValue, waypointHtml);
    }
    // Reached only by a break. getResourceName maps the id to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
