package lt.taldetec.bananacar.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.ActivityPhotoDialogBinding;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.models.User;

/**
 * Profile photo dialog: shows the current avatar and lets the user choose where the new one comes
 * from. It only reports the choice (EXTRA_PHOTO_SOURCE = SOURCE_CAMERA or SOURCE_GALLERY with
 * RESULT_OK); the caller then runs helpers.AvatarManager itself, because the camera, gallery and
 * crop results must come back to an activity that stays open.
 */
public class PhotoDialog extends DialogActivity {

    public static final String EXTRA_PHOTO_SOURCE = "photo_source";
    public static final String SOURCE_CAMERA = "camera";
    public static final String SOURCE_GALLERY = "gallery";

    private ActivityPhotoDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPhotoDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        showCurrentAvatar();

        addCancelButton(getString(R.string.action_close), false);
        addActionButtonSmallText(getString(R.string.photo_gallery), v -> choose(SOURCE_GALLERY), false);
        addActionButtonSmallText(getString(R.string.photo_camera), v -> choose(SOURCE_CAMERA), true);
    }

    /**
     * The user's own photo when there is one, otherwise the default avatar; both cropped to a
     * circle like the avatar in the drawer.
     */
    private void showCurrentAvatar() {
        User user = Auth.getInstance().getUser();
        String avatarUrl = user != null ? user.avatarUrl : null;

        if (avatarUrl != null && avatarUrl.length() > 0) {
            binding.defaultUserImageView.setVisibility(View.GONE);
            binding.userImageView.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(avatarUrl)
                    .error(R.drawable.ic_default_avatar)
                    .transform(new CircleTransform())
                    .into(binding.userImageView);
        } else {
            binding.userImageView.setVisibility(View.GONE);
            binding.defaultUserImageView.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(R.drawable.ic_default_avatar)
                    .transform(new CircleTransform())
                    .into(binding.defaultUserImageView);
        }
    }

    private void choose(String source) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_PHOTO_SOURCE, source);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
