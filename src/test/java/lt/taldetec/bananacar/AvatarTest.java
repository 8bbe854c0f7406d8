/*
 * Drives an avatar change end to end against the test server. A tap on the drawer avatar opens the
 * photo dialog, and the camera choice leads to a capture intent whose output uri the test fills
 * with a 900x600 blue JPEG. The crop screen then cuts the picture, and after the upload the
 * signed-in user's avatarUrl must point at the server. The served image is downloaded and checked
 * to be square, at most 700 pixels wide and still blue in the middle. Native graphics mode gives
 * the bitmaps real pixels, which the JPEG round trip and the colour check need.
 */
package lt.taldetec.bananacar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

import lt.taldetec.bananacar.dialogs.PhotoDialog;
import lt.taldetec.bananacar.helpers.Auth;

/**
 * The drawer's avatar: photo dialog, the host's camera, android-crop, upload and display.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        token = TestApp.account("ava." + UUID.randomUUID() + "@example.com", "secret-1");
    }

    @Test
    public void cameraPhotoIsCroppedUploadedAndShown() throws Exception {
        Auth.getInstance().saveToken(token);
        MainActivity main = (MainActivity) TestApp.launch();
        // Waits for the signed-in user to load before touching the avatar.
        TestApp.await(() -> Auth.getInstance().getUser() != null);

        main.findViewById(R.id.avatar).performClick();
        PhotoDialog photo = (PhotoDialog) TestApp.follow(main);
        button(photo.buttonsContainer, "Take a photo").performClick();
        // Hands the dialog's result back to the main screen, which then starts the camera chooser.
        TestApp.returnResult(main, photo);

        // The host's camera app writes its picture to the EXTRA_OUTPUT uri and answers RESULT_OK.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // 900x600 is wider than it is tall, so a square result later shows that the crop ran.
        Bitmap picture = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        TestApp.idle();

        Activity crop = TestApp.follow(main);
        // The crop frame appears once the picture is loaded in the background; Done does
        // nothing before that, so it is tapped until the screen closes.
        View done = crop.findViewById(com.soundcloud.android.crop.R.id.btn_done);
        TestApp.await(() -> crop.isFinishing() || !done.performClick());
        TestApp.returnResult(main, crop);

        // The avatar URL points at the test server only after the upload's answer has arrived.
        TestApp.await(() -> Auth.getInstance().getUser().avatarUrl.startsWith(TestApp.API_URL));
        String url = Auth.getInstance().getUser().avatarUrl;
        assertEquals(url, TestApp.api("GET", "/users/me", token).getString("avatar"));
        Bitmap served;
        try (InputStream in = new URL(url).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        assertEquals(served.getWidth(), served.getHeight());
        assertTrue(served.getWidth() <= 700);
        int middle = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
        // JPEG is lossy, so pure blue is checked with margins: blue above 240, red and green below
        // 16.
        assertTrue(Color.blue(middle) > 240 && Color.red(middle) < 16 && Color.green(middle) < 16);
    }

    private static View button(ViewGroup buttons, String text) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // contentEquals compares against the button's CharSequence text, which need not be a
            // String.
            if (text.contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }
}
