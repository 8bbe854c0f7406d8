/*
 * Binds PhotoDialog's two image views, the user photo and the default photo, to fields by id, and
 * clears both in unbind. Both views must exist in the layout as ImageView or the constructor
 * throws. Calling unbind a second time also throws.
 */
package lt.taldetec.bananacar.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lt.taldetec.bananacar.R;

public class PhotoDialog_ViewBinding implements Unbinder {
  private PhotoDialog target;

  public PhotoDialog_ViewBinding(PhotoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoDialog_ViewBinding(PhotoDialog target, View source) {
    this.target = target;

    target.photoUserView = Utils.findRequiredViewAsType(source, R.id.user_image_view, "field 'photoUserView'", ImageView.class);
    target.defaultPhotoUserView = Utils.findRequiredViewAsType(source, R.id.default_user_image_view, "field 'defaultPhotoUserView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoUserView = null;
    target.defaultPhotoUserView = null;
  }
}
