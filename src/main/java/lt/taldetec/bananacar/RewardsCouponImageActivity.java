/*
 * Shows one coupon from the URL given in the intent extra in a WebView, and routes PDF links
 * through an online document viewer URL.
 */
package lt.taldetec.bananacar;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lt.taldetec.bananacar.helpers.ActionBarDecorator;

public class RewardsCouponImageActivity extends AppCompatActivity
{
    public static final String EXTRA_JSON_COUPONS_URL = "lt.taldetec.bananacar.COUPONS_URL";
    private ActionBarDecorator mActionBar;
    private WebView            couponImage;
    private String             couponImageUrl;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_coupon_image);
        mActionBar = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        mActionBar.setTitle(getString(R.string.coupon_codes));
        couponImage = findViewById(R.id.coupon_image);

        // The extra must be present: endsWith on a null URL would throw before anything loads.
        couponImageUrl = getIntent().getStringExtra(EXTRA_JSON_COUPONS_URL);

        // PDFs are shown through an online document viewer
        if (couponImageUrl.endsWith(".pdf"))
        {
            try
            {
                // The coupon URL is percent-encoded so it passes to the viewer as a single query
                // parameter value.
                couponImageUrl =
                        "http://docs.google.com/viewer?url=" + URLEncoder.encode(couponImageUrl,
                                "UTF-8");
            } catch (final UnsupportedEncodingException e)
            {
                // If encoding fails, the URL keeps its original value and the PDF link is loaded
                // directly.
                e.printStackTrace();
            }
        }

        couponImage.getSettings().setJavaScriptEnabled(true);
        couponImage.getSettings().setPluginState(WebSettings.PluginState.ON);
        couponImage.loadUrl(couponImageUrl);
    }
}
