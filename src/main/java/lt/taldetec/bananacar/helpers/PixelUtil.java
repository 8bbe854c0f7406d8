package lt.taldetec.bananacar.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

public class PixelUtil {
    /**
     * Converts density-independent pixels to whole pixels with the display density of context,
     * rounding to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }
}
