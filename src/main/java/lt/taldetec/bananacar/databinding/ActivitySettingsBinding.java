/*
 * Holds typed references to the settings layout: a ScrollView root containing text views, a
 * button, linear layouts and custom UserSelectRow, StatusSelectRow and Preferences widgets. A
 * caller gets an instance either from inflate, which builds the tree from
 * R.layout.activity_settings and passes its root to bind, or by calling bind on a view already
 * inflated. bind looks up all twelve child views by id and either returns a binding with every
 * field set or throws, so no field of a returned instance is null.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.Preferences;
import lt.taldetec.bananacar.widgets.StatusSelectRow;
import lt.taldetec.bananacar.widgets.UserSelectRow;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot; its type must match the cast made in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView accountDelete;

  @NonNull
  public final Button addCarBtn;

  @NonNull
  public final UserSelectRow birthdayRow;

  @NonNull
  public final LinearLayout carsList;

  @NonNull
  public final UserSelectRow cityRow;

  @NonNull
  public final UserSelectRow countryRow;

  @NonNull
  public final LinearLayout descriptionRow;

  @NonNull
  public final TextView descriptionValue;

  @NonNull
  public final StatusSelectRow emailRow;

  @NonNull
  public final UserSelectRow genderRow;

  @NonNull
  public final StatusSelectRow phoneRow;

  @NonNull
  public final Preferences ridePreferences;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView accountDelete, @NonNull Button addCarBtn,
      @NonNull UserSelectRow birthdayRow, @NonNull LinearLayout carsList,
      @NonNull UserSelectRow cityRow, @NonNull UserSelectRow countryRow,
      @NonNull LinearLayout descriptionRow, @NonNull TextView descriptionValue,
      @NonNull StatusSelectRow emailRow, @NonNull UserSelectRow genderRow,
      @NonNull StatusSelectRow phoneRow, @NonNull Preferences ridePreferences) {
    this.rootView = rootView;
    this.accountDelete = accountDelete;
    this.addCarBtn = addCarBtn;
    this.birthdayRow = birthdayRow;
    this.carsList = carsList;
    this.cityRow = cityRow;
    this.countryRow = countryRow;
    this.descriptionRow = descriptionRow;
    this.descriptionValue = descriptionValue;
    this.emailRow = emailRow;
    this.genderRow = genderRow;
    this.phoneRow = phoneRow;
    this.ridePreferences = ridePreferences;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is not attached and gets no layout parameters from a
   * container; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can use parent to build the
    // root's layout parameters while attaching happens below; parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws only after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Each lookup stores its id in id before searching, so when a lookup returns null and breaks out
   * of the labeled block, id still names the missing view.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.account_delete;
      AppCompatTextView accountDelete = ViewBindings.findChildViewById(rootView, id);
      // A null here means the view lacks account_delete; the break skips all eleven later lookups,
      // so only the first absent view is reported.
      if (accountDelete == null) {
        break missingId;
      }

      id = R.id.add_car_btn;
      Button addCarBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCarBtn == null) {
        break missingId;
      }

      id = R.id.birthdayRow;
      UserSelectRow birthdayRow = ViewBindings.findChildViewById(rootView, id);
      if (birthdayRow == null) {
        break missingId;
      }

      id = R.id.cars_list;
      LinearLayout carsList = ViewBindings.findChildViewById(rootView, id);
      if (carsList == null) {
        break missingId;
      }

      id = R.id.cityRow;
      UserSelectRow cityRow = ViewBindings.findChildViewById(rootView, id);
      if (cityRow == null) {
        break missingId;
      }

      id = R.id.countryRow;
      UserSelectRow countryRow = ViewBindings.findChildViewById(rootView, id);
      if (countryRow == null) {
        break missingId;
      }

      id = R.id.description_row;
      LinearLayout descriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (descriptionRow == null) {
        break missingId;
      }

      id = R.id.description_value;
      TextView descriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (descriptionValue == null) {
        break missingId;
      }

      id = R.id.emailRow;
      StatusSelectRow emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.genderRow;
      UserSelectRow genderRow = ViewBindings.findChildViewById(rootView, id);
      if (genderRow == null) {
        break missingId;
      }

      id = R.id.phoneRow;
      StatusSelectRow phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      id = R.id.ride_preferences;
      Preferences ridePreferences = ViewBindings.findChildViewById(rootView, id);
      if (ridePreferences == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView, for example when bind
      // is given a view from a different layout.
      return new ActivitySettingsBinding((ScrollView) rootView, accountDelete, addCarBtn,
          birthdayRow, carsList, cityRow, countryRow, descriptionRow, descriptionValue, emailRow,
          genderRow, phoneRow, ridePreferences);
    }
    // Reached only through a break. This turns the numeric id into its resource name, such as
    // lt.taldetec.bananacar:id/cars_list, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
