// Stand-in for the old Android support library's Fragment, which Maven Central does not serve:
// android-crop's Crop names it in overloads that the app never calls, so only the type is needed.
package android.support.v4.app;

public class Fragment {
}
