package lt.taldetec.bananacar.helpers;

import android.content.Context;

/**
 * The rangeseekbar library's dp to px conversion, under the name the app's code uses.
 */
public class PixelUtil {
    public static int dpToPx(Context context, int dp) {
        return org.florescu.android.util.PixelUtil.dpToPx(context, dp);
    }
}
