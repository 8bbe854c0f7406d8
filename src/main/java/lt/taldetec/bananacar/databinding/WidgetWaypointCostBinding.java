/*
 * Binds the layout that pairs a waypoint text with a cost picker, exposing both as typed fields.
 * inflate creates the tree and passes it to bind. bind looks up cost_picker and then
 * waypoint_html. If either is absent, it throws a NullPointerException that names that id.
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
import lt.taldetec.bananacar.widgets.InlineNumberPicker;

public final class WidgetWaypointCostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InlineNumberPicker costPicker;

  @NonNull
  public final TextView waypointHtml;

  private WidgetWaypointCostBinding(@NonNull LinearLayout rootView,
      @NonNull InlineNumberPicker costPicker, @NonNull TextView waypointHtml) {
    this.rootView = rootView;
    this.costPicker = costPicker;
    this.waypointHtml = waypointHtml;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWaypointCostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWaypointCostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation. A true flag with a null parent throws
    // when addView is called.
    View root = inflater.inflate(R.layout.widget_waypoint_cost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWaypointCostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.cost_picker;
      InlineNumberPicker costPicker = ViewBindings.findChildViewById(rootView, id);
      if (costPicker == null) {
        break missingId;
      }

      id = R.id.waypoint_html;
      TextView waypointHtml = ViewBindings.findChildViewById(rootView, id);
      if (waypointHtml == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type fails here even
      // when both children were found.
      return new WidgetWaypointCostBinding((LinearLayout) rootView, costPicker, waypointHtml);
    }
    // getResourceName gives the full resource name for the message, such as the package, the id
    // type and the entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
