/*
 * Binds the preferences layout, a LinearLayout root that holds one PreferenceWithState and five
 * Preference views, to typed fields. inflate creates the tree and calls bind. bind checks the six
 * children in the fixed order gender, music, pets, shipment, smoking, speak and stops at the first
 * one missing, so a binding exists only when all six were found. prefContainer is the root itself
 * rather than a separate child, so it and getRoot return the same view.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.Preference;
import lt.taldetec.bananacar.widgets.PreferenceWithState;

public final class WidgetPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout prefContainer;

  @NonNull
  public final PreferenceWithState prefGender;

  @NonNull
  public final Preference prefMusic;

  @NonNull
  public final Preference prefPets;

  @NonNull
  public final Preference prefShipment;

  @NonNull
  public final Preference prefSmoking;

  @NonNull
  public final Preference prefSpeak;

  private WidgetPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout prefContainer, @NonNull PreferenceWithState prefGender,
      @NonNull Preference prefMusic, @NonNull Preference prefPets, @NonNull Preference prefShipment,
      @NonNull Preference prefSmoking, @NonNull Preference prefSpeak) {
    this.rootView = rootView;
    this.prefContainer = prefContainer;
    this.prefGender = prefGender;
    this.prefMusic = prefMusic;
    this.prefPets = prefPets;
    this.prefShipment = prefShipment;
    this.prefSmoking = prefSmoking;
    this.prefSpeak = prefSpeak;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root that the caller must add to
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_preferences, parent, false);
    // parent must be non-null here, since the attach is done by this explicit addView and not by
    // the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferencesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when all six children exist.
      LinearLayout prefContainer = (LinearLayout) rootView;

      id = R.id.pref_gender;
      // The target type comes from this variable, so the view with id pref_gender must be a
      // PreferenceWithState; a view of another type there raises ClassCastException instead of the
      // missing-view error.
      PreferenceWithState prefGender = ViewBindings.findChildViewById(rootView, id);
      if (prefGender == null) {
        break missingId;
      }

      id = R.id.pref_music;
      Preference prefMusic = ViewBindings.findChildViewById(rootView, id);
      if (prefMusic == null) {
        break missingId;
      }

      id = R.id.pref_pets;
      Preference prefPets = ViewBindings.findChildViewById(rootView, id);
      if (prefPets == null) {
        break missingId;
      }

      id = R.id.pref_shipment;
      Preference prefShipment = ViewBindings.findChildViewById(rootView, id);
      if (prefShipment == null) {
        break missingId;
      }

      id = R.id.pref_smoking;
      Preference prefSmoking = ViewBindings.findChildViewById(rootView, id);
      if (prefSmoking == null) {
        break missingId;
      }

      id = R.id.pref_speak;
      Preference prefSpeak = ViewBindings.findChildViewById(rootView, id);
      if (prefSpeak == null) {
        break missingId;
      }

      return new WidgetPreferencesBinding((LinearLayout) rootView, prefContainer, prefGender,
          prefMusic, prefPets, prefShipment, prefSmoking, prefSpeak);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if pref_pets and pref_speak are both absent, the block breaks at pref_pets with id
    // still holding that value. The message then names pref_pets, and shipment, smoking and speak
    // are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
