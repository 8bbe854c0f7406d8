/*
 * Binds the activity_registration_form layout, whose root is a ScrollView, to typed fields: five
 * UserSelectRow fields, two PasswordSelectRow fields, a TextView and a registration button.
 * inflate builds the view tree and passes it to bind. bind looks up all nine children by id before
 * constructing, so a returned binding has every field set. A layout edit that drops or retypes any
 * of these views makes bind throw instead of returning a partial binding.
 */
package lt.taldetec.bananacar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.PasswordSelectRow;
import lt.taldetec.bananacar.widgets.UserSelectRow;

public final class ActivityRegistrationFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final UserSelectRow birthdayRow;

  @NonNull
  public final PasswordSelectRow confirmPasswordRow;

  @NonNull
  public final UserSelectRow emailRow;

  @NonNull
  public final UserSelectRow firstNameRow;

  @NonNull
  public final UserSelectRow genderRow;

  /**
   * Looked up under interlocutor_message_date_exact; the id name is used as it stands.
   */
  @NonNull
  public final TextView interlocutorMessageDateExact;

  @NonNull
  public final UserSelectRow lastNameRow;

  @NonNull
  public final PasswordSelectRow passwordRow;

  @NonNull
  public final Button registrationButton;

  /**
   * Takes the nine children in alphabetical order of their ids, which is also the order in which
   * bind checks them.
   */
  private ActivityRegistrationFormBinding(@NonNull ScrollView rootView,
      @NonNull UserSelectRow birthdayRow, @NonNull PasswordSelectRow confirmPasswordRow,
      @NonNull UserSelectRow emailRow, @NonNull UserSelectRow firstNameRow,
      @NonNull UserSelectRow genderRow, @NonNull TextView interlocutorMessageDateExact,
      @NonNull UserSelectRow lastNameRow, @NonNull PasswordSelectRow passwordRow,
      @NonNull Button registrationButton) {
    this.rootView = rootView;
    this.birthdayRow = birthdayRow;
    this.confirmPasswordRow = confirmPasswordRow;
    this.emailRow = emailRow;
    this.firstNameRow = firstNameRow;
    this.genderRow = genderRow;
    this.interlocutorMessageDateExact = interlocutorMessageDateExact;
    this.lastNameRow = lastNameRow;
    this.passwordRow = passwordRow;
    this.registrationButton = registrationButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below attaches it when requested, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_registration_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookups run in alphabetical order, so when several rows are missing the error names
      // the earliest, for example birthdayRow before passwordRow.
      id = R.id.birthdayRow;
      // The result type is inferred from the variable, so a view with this id that is not a
      // UserSelectRow throws ClassCastException instead of being reported as missing.
      UserSelectRow birthdayRow = ViewBindings.findChildViewById(rootView, id);
      if (birthdayRow == null) {
        break missingId;
      }

      id = R.id.confirmPasswordRow;
      PasswordSelectRow confirmPasswordRow = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordRow == null) {
        break missingId;
      }

      id = R.id.emailRow;
      UserSelectRow emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.firstNameRow;
      UserSelectRow firstNameRow = ViewBindings.findChildViewById(rootView, id);
      if (firstNameRow == null) {
        break missingId;
      }

      id = R.id.genderRow;
      UserSelectRow genderRow = ViewBindings.findChildViewById(rootView, id);
      if (genderRow == null) {
        break missingId;
      }

      id = R.id.interlocutor_message_date_exact;
      TextView interlocutorMessageDateExact = ViewBindings.findChildViewById(rootView, id);
      if (interlocutorMessageDateExact == null) {
        break missingId;
      }

      id = R.id.lastNameRow;
      UserSelectRow lastNameRow = ViewBindings.findChildViewById(rootView, id);
      if (lastNameRow == null) {
        break missingId;
      }

      id = R.id.passwordRow;
      PasswordSelectRow passwordRow = ViewBindings.findChildViewById(rootView, id);
      if (passwordRow == null) {
        break missingId;
      }

      id = R.id.registration_button;
      Button registrationButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all nine lookups pass.
      return new ActivityRegistrationFormBinding((ScrollView) rootView, birthdayRow,
          confirmPasswordRow, emailRow, firstNameRow, genderRow, interlocutorMessageDateExact,
          lastNameRow, passwordRow, registrationButton);
    }
    // The name comes from the root's resources, for example
    // lt.taldetec.bananacar:id/registration_button when only the button was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
