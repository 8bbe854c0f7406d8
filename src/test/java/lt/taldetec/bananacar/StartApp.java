package lt.taldetec.bananacar;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): Robolectric plays the phone. The API replacement starts, the
 * launcher activity that the manifest names is started through the package manager's launch
 * intent, the app's own redirects are followed, and the screen is written to
 * target/start-screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = TestApp.launch();
        while (activity.isFinishing()) {
            activity = TestApp.follow(activity);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + "; screen written to " + out.getAbsolutePath());
        assertTrue(out.length() > 0);
    }
}
