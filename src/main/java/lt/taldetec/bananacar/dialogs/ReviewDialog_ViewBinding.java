/*
 * Binds ReviewDialog's text input and its RatingStars widget to fields by id, and clears them in
 * unbind. The rating lookup is typed to the app's own RatingStars class, so the layout must use
 * that widget at rating_stars or construction throws. unbind may run only once.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.widgets.RatingStars;

public class ReviewDialog_ViewBinding implements Unbinder {
  private ReviewDialog target;

  public ReviewDialog_ViewBinding(ReviewDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReviewDialog_ViewBinding(ReviewDialog target, View source) {
    this.target = target;

    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", EditText.class);
    target.ratingStars = Utils.findRequiredViewAsType(source, R.id.rating_stars, "field 'ratingStars'", RatingStars.class);
  }

  @Override
  public void unbind() {
    ReviewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInput = null;
    target.ratingStars = null;
  }
}
