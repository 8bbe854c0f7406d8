package lt.taldetec.bananacar;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "lt.taldetec.bananacar";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.3.14";
  public static final int VERSION_CODE = 66;
  public static final String MAPS_API_KEY = "YOUR_MAPS_API_KEY";
  public static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";
}
